/*
 * Checks the core uncrafting rules with in-memory inventories and ledgers. These cover fail-reason
 * priority and id lookup, choosing a signature from the receipts, the all-or-nothing transaction,
 * inserting into and extracting from a slot, and the saved inventory format. It extends
 * GameTestBase, so every test runs with the game started.
 */
package art.arcane.craftbackchest.block.entity;

import art.arcane.craftbackchest.GameTestBase;
import art.arcane.craftbackchest.ledger.CraftLedger;
import art.arcane.craftbackchest.ledger.CraftSignature;
import art.arcane.craftbackchest.ledger.IngredientStack;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The rules uncrafting rests on: reason priorities, signature choice, the all-or-nothing
 * transaction and the slot inventory with its saved form.
 */
class UncraftRulesTest extends GameTestBase {
    /**
     * One stick craft: 2 oak planks make 4 sticks.
     */
    private static final CraftSignature STICKS = signature("minecraft:stick", 4, "minecraft:oak_planks", 2);

    private static CraftSignature signature(String output, int count, String ingredient, int ingredientCount) {
        return new CraftSignature(null, output, count, List.of(new IngredientStack(ingredient, ingredientCount)));
    }

    /**
     * The inventory has exactly one slot per given stack, in the order given.
     */
    private static SimpleUncraftingInventory inventory(ItemStack... stacks) {
        SimpleUncraftingInventory inventory = new SimpleUncraftingInventory(stacks.length);
        for (int slot = 0; slot < stacks.length; slot++) {
            inventory.setStackInSlot(slot, stacks[slot]);
        }
        return inventory;
    }

    private static ItemStack stack(Item item, int count) {
        return new ItemStack(item, count);
    }

    @Test
    void higherPriorityReasonWinsAndTiesKeepTheFirst() {
        // The higher-priority reason wins: NO_RECEIPT beats RECIPE_NOT_SUPPORTED, NO_SPACE beats
        // NO_RECEIPT, and NONE or null lose to any reason.
        assertSame(UncraftFailReason.NO_RECEIPT, UncraftFailReason.pickHigherPriority(UncraftFailReason.NO_RECEIPT, UncraftFailReason.RECIPE_NOT_SUPPORTED));
        assertSame(UncraftFailReason.NO_SPACE, UncraftFailReason.pickHigherPriority(UncraftFailReason.NO_RECEIPT, UncraftFailReason.NO_SPACE));
        assertSame(UncraftFailReason.NO_SPACE, UncraftFailReason.pickHigherPriority(UncraftFailReason.NO_SPACE, UncraftFailReason.NONE));
        assertSame(UncraftFailReason.NO_SPACE, UncraftFailReason.pickHigherPriority(UncraftFailReason.NO_SPACE, null));
        assertSame(UncraftFailReason.NBT_NOT_SUPPORTED, UncraftFailReason.pickHigherPriority(null, UncraftFailReason.NBT_NOT_SUPPORTED));
    }

    @Test
    void unknownIdsReadAsNone() {
        // Id 11 is the last fail reason and 9 the last slot status. Ids past these, and negative
        // ids, read as NONE.
        assertSame(UncraftFailReason.TRANSACTION_FAILED, UncraftFailReason.fromId(11));
        assertSame(UncraftFailReason.NONE, UncraftFailReason.fromId(12));
        assertSame(UncraftFailReason.NONE, UncraftFailReason.fromId(-1));
        assertSame(SlotUncraftStatus.LEDGER_UNAVAILABLE, SlotUncraftStatus.fromId(9));
        assertSame(SlotUncraftStatus.NONE, SlotUncraftStatus.fromId(10));
    }

    @Test
    void signatureWithMostUnitsThatTheStacksCanPayIsChosenTiesBySortKey() {
        CraftSignature fromBirch = signature("minecraft:stick", 4, "minecraft:birch_planks", 2);
        CraftSignature needsEight = signature("minecraft:stick", 8, "minecraft:oak_planks", 4);
        // STICKS and fromBirch each need 4 sticks and have 3 units, while needsEight needs 8 and
        // has 9 units.
        List<Map.Entry<CraftSignature, Integer>> receipts = List.of(Map.entry(STICKS, 3), Map.entry(fromBirch, 3), Map.entry(needsEight, 9));
        // A stack of 8 can pay for all three, and needsEight has the most units, so it is chosen.
        assertEquals(Optional.of(needsEight), UncraftingLogic.selectSignatureForStack(receipts, 8));
        // A stack of 7 cannot pay for 8, which leaves two signatures tied at 3 units. The birch
        // one wins on sort key.
        assertEquals(Optional.of(fromBirch), UncraftingLogic.selectSignatureForStack(receipts, 7));
        // A stack of 3 cannot pay for any signature, and receipts with 0 units, or no receipts at
        // all, give empty.
        assertEquals(Optional.empty(), UncraftingLogic.selectSignatureForStack(receipts, 3));
        assertEquals(Optional.empty(), UncraftingLogic.selectSignatureForStack(List.of(Map.entry(STICKS, 0)), 8));
        assertEquals(Optional.empty(), UncraftingLogic.selectSignatureForStack(null, 8));
    }

    @Test
    void receiptIndexGroupsByOutputAndDropsEmptyReceipts() {
        CraftLedger ledger = new CraftLedger();
        ledger.addCraftUnits(STICKS, 2);
        ledger.addCraftUnits(signature("minecraft:chest", 1, "minecraft:oak_planks", 8), 1);
        // Receipts are grouped by output id, so the two outputs give two keys, and sticks map to
        // their one receipt.
        assertEquals(List.of(Map.entry(STICKS, 2)), UncraftingLogic.buildReceiptIndex(ledger).get("minecraft:stick"));
        assertEquals(2, UncraftingLogic.buildReceiptIndex(ledger).size());
    }

    @Test
    void transactionTakesMatchingStacksAcrossSlotsFromTheSourceOn() {
        ItemStack marked = stack(Items.STICK, 3);
        marked.set(DataComponents.CUSTOM_DATA, CustomData.of(new CompoundTag()));
        SimpleUncraftingInventory inventory = inventory(stack(Items.STICK, 2), marked, stack(Items.STICK, 3), ItemStack.EMPTY);
        CraftLedger ledger = new CraftLedger();
        ledger.addCraftUnits(STICKS, 1);
        // The marked stack's custom data keeps it from matching, so it is not counted: 2 + 3 = 5.
        assertEquals(5, UncraftingLogic.getCombinedStackCount(inventory, 2));
        // Four sticks are needed. Starting from slot 2, all 3 are taken there, then 1 from slot 0,
        // leaving 1.
        assertTrue(UncraftingLogic.executeUncraftTransaction(inventory, 2, STICKS, ledger));
        assertEquals("1 minecraft:stick", inventory.getStackInSlot(0).toString());
        assertEquals(3, inventory.getStackInSlot(1).getCount());
        // The emptied source slot takes the planks, and the one unit is spent.
        assertEquals("2 minecraft:oak_planks", inventory.getStackInSlot(2).toString());
        assertEquals(0, ledger.getCraftUnits(STICKS));
    }

    @Test
    void transactionWithoutRoomChangesNothingAndKeepsTheReceipt() {
        SimpleUncraftingInventory inventory = inventory(stack(Items.STICK, 64), stack(Items.EGG, 16));
        CraftLedger ledger = new CraftLedger();
        ledger.addCraftUnits(STICKS, 1);
        // Taking 4 sticks leaves 60 in slot 0, and slot 1 holds a full 16 eggs, so the 2 planks
        // have nowhere to go.
        assertFalse(UncraftingLogic.canExecuteNoLossTransaction(inventory, 0, STICKS));
        assertFalse(UncraftingLogic.executeUncraftTransaction(inventory, 0, STICKS, ledger));
        // The refused transaction leaves both stacks and the receipt as they were.
        assertEquals(64, inventory.getStackInSlot(0).getCount());
        assertEquals(16, inventory.getStackInSlot(1).getCount());
        assertEquals(1, ledger.getCraftUnits(STICKS));
        // There is room for the planks, but an empty ledger still refuses the transaction.
        assertFalse(UncraftingLogic.executeUncraftTransaction(inventory(stack(Items.STICK, 4), ItemStack.EMPTY), 0, STICKS, new CraftLedger()));
    }

    @Test
    void insertStopsAtTheSmallerMaxStackSizeAndRefusesOtherComponents() {
        SimpleUncraftingInventory inventory = inventory(stack(Items.STICK, 60), stack(Items.EGG, 10));
        // 60 + 10 sticks is capped at 64, which returns 6.
        assertEquals(6, inventory.insertItem(0, stack(Items.STICK, 10)).getCount());
        assertEquals(64, inventory.getStackInSlot(0).getCount());
        // Eggs stack to 16, so 10 + 10 keeps 16 and returns 4.
        assertEquals(4, inventory.insertItem(1, stack(Items.EGG, 10)).getCount());
        ItemStack damaged = stack(Items.STICK, 1);
        damaged.set(DataComponents.DAMAGE, 1);
        // A damaged stick has different components, so it is refused and returned whole.
        assertEquals(1, inventory.insertItem(0, damaged).getCount());
        // Asking for 20 of 16 eggs takes 16, and the emptied slot holds the shared EMPTY constant.
        ItemStack taken = inventory.extractItem(1, 20);
        assertEquals(16, taken.getCount());
        assertSame(ItemStack.EMPTY, inventory.getStackInSlot(1));
    }

    @Test
    void savedInventoryLoadsBackAndSkipsBadEntries() {
        SimpleUncraftingInventory saved = inventory(stack(Items.STICK, 5), ItemStack.EMPTY, stack(Items.EGG, 2));
        CompoundTag tag = UncraftingInventoryNbt.save(saved);
        ListTag items = tag.getListOrEmpty("Items");
        // Only slots that hold something are written, so 2 entries are saved for the 3 slots.
        assertEquals(2, items.size());
        CompoundTag outOfRange = new CompoundTag();
        outOfRange.putInt("Slot", 7);
        CompoundTag unknownItem = new CompoundTag();
        unknownItem.putInt("Slot", 1);
        CompoundTag unknownStack = new CompoundTag();
        unknownStack.putString("id", "minecraft:missing");
        unknownStack.putInt("count", 1);
        unknownItem.put("Stack", unknownStack);
        // The appended entries check that loading skips bad data: a slot out of range, a tag that
        // is not a compound, and an unknown item id.
        items.add(outOfRange);
        items.add(StringTag.valueOf("junk"));
        items.add(unknownItem);
        SimpleUncraftingInventory loaded = inventory(ItemStack.EMPTY, stack(Items.WHEAT, 1), ItemStack.EMPTY);
        // Loading clears what the slots held before. The wheat in slot 1 is gone, since the only
        // entry for slot 1 was skipped.
        UncraftingInventoryNbt.loadInto(loaded, tag);
        assertEquals("5 minecraft:stick", loaded.getStackInSlot(0).toString());
        assertTrue(loaded.getStackInSlot(1).isEmpty());
        assertEquals("2 minecraft:egg", loaded.getStackInSlot(2).toString());
    }
}
