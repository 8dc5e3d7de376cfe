/*
 * Game tests of the chest's rules: one status per slot, overall fail reasons, ledger sharing,
 * sleeping when idle, and repairing bad saved values. Most tests start from the shared scenario:
 * Steve holds two stick receipts and has the chest open at 0 64 0.
 */
package art.arcane.craftbackchest.block.entity;

import art.arcane.craftbackchest.CraftbackChestMod;
import art.arcane.craftbackchest.GameTestBase;

import java.nio.file.Files;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The chest's fail reasons, slot statuses, ledger sharing, dormancy and saved data.
 */
class ChestRulesTest extends GameTestBase {
    /**
     * Advances the game the given number of ticks, then reads the chest's latest overall reason.
     */
    private UncraftFailReason reasonAfter(int ticks) {
        run("tick " + ticks);
        return chest().getLastFailReason();
    }

    /**
     * Steve's chest holds his 8 sticks, with the menu closed.
     */
    private void sticksInClosedChest() {
        steveWithSticksAndOpenChest();
        // Moving menu slot 83 puts Steve's 8 sticks into chest slot 0.
        run("move Steve 83", "close Steve");
    }

    @Test
    void eachBlockedStackReportsItsReasonAndStatus() {
        steveWithSticksAndOpenChest();
        ItemStack sword = new ItemStack(Items.WOODEN_SWORD);
        sword.set(DataComponents.DAMAGE, 3);
        CompoundTag note = new CompoundTag();
        note.putString("note", "gift");
        ItemStack marked = new ItemStack(Items.OAK_PLANKS);
        marked.set(DataComponents.CUSTOM_DATA, CustomData.of(note));
        // The statuses pair with the stacks in order. 3 sticks are fewer than the 4 a craft
        // yields, the sword is damaged, cake has no supported recipe, the planks carry custom
        // data, and eggs have no receipt.
        ItemStack[] stacks = {new ItemStack(Items.STICK, 3), sword, new ItemStack(Items.CAKE), marked, new ItemStack(Items.EGG)};
        SlotUncraftStatus[] expected = {SlotUncraftStatus.NEED_MORE_OUTPUT, SlotUncraftStatus.REQUIRES_FULL_DURABILITY,
                SlotUncraftStatus.RECIPE_NOT_SUPPORTED, SlotUncraftStatus.NBT_NOT_SUPPORTED, SlotUncraftStatus.NO_RECEIPT};
        for (int slot = 0; slot < stacks.length; slot++) {
            chest().setStackInSlot(slot, stacks[slot]);
        }
        // A single tick is enough to fill in the status of every slot.
        run("tick 1");
        for (int slot = 0; slot < stacks.length; slot++) {
            assertEquals(expected[slot].id(), chest().getSlotStatusId(slot), "slot " + slot);
        }
        // Among these blocked stacks the overall reason settles on NO_RECEIPT.
        assertSame(UncraftFailReason.NO_RECEIPT, reasonAfter(45));
        // A full 4-stick craft matches Steve's receipt, so the slot becomes READY.
        chest().setStackInSlot(0, new ItemStack(Items.STICK, 4));
        run("tick 1");
        assertEquals(SlotUncraftStatus.READY.id(), chest().getSlotStatusId(0));
    }

    @Test
    void noLinkedPlayerOrNoneOnlineStopsTheChest() {
        sticksInClosedChest();
        run("leave Steve");
        // Steve is linked but offline, so the chest stops with PLAYER_OFFLINE.
        assertSame(UncraftFailReason.PLAYER_OFFLINE, reasonAfter(60));
        // A chest set straight into the world has never been used, so no player is linked to it.
        server.overworld().setBlock(new BlockPos(2, 64, 0), CraftbackChestMod.UNCRAFTING_CHEST_BLOCK.defaultBlockState());
        CommonUncraftingChestBlockEntity unlinked = (CommonUncraftingChestBlockEntity) server.overworld().getBlockEntity(new BlockPos(2, 64, 0));
        unlinked.setStackInSlot(0, new ItemStack(Items.STICK, 4));
        run("tick 60");
        assertSame(UncraftFailReason.NO_LAST_PLAYER, unlinked.getLastFailReason());
    }

    @Test
    void fullChestWaitsWithNoSpaceAndLosesNothing() {
        sticksInClosedChest();
        // Sixteen eggs fill a slot, so slots 1 to 53 are full. With 64 sticks in slot 0, the 2
        // planks have nowhere to go.
        for (int slot = 1; slot < 54; slot++) {
            chest().setStackInSlot(slot, new ItemStack(Items.EGG, 16));
        }
        chest().setStackInSlot(0, new ItemStack(Items.STICK, 64));
        assertSame(UncraftFailReason.NO_SPACE, reasonAfter(41));
        // The sticks and both receipts stay untouched while the chest waits.
        assertEquals(64, chest().getStackInSlot(0).getCount());
        assertEquals(2, ledger("Steve").getEntries().values().iterator().next());
        // Freeing the last slot lets the next uncraft put the planks there within 10 ticks.
        chest().setStackInSlot(53, ItemStack.EMPTY);
        run("tick 10");
        assertEquals("2 minecraft:oak_planks", chest().getStackInSlot(53).toString());
    }

    @Test
    void sharedLedgersLetAnyLinkedPlayersReceiptsPay() throws Exception {
        sticksInClosedChest();
        // Alex has crafted nothing, but his use links him while shared ledgers let Steve's receipt
        // pay, so 8 sticks become 4.
        run("join Alex", "use Alex 0 64 0", "close Alex", "tick 45");
        assertEquals(4, chest().getStackInSlot(0).getCount());
        // With sharing off after a restart, Alex used the chest last and has no receipts, so
        // nothing is uncrafted even though Steve still holds one.
        Files.writeString(CONFIG_FILE, "sharedLedgers=false\n");
        run("restart", "use Alex 0 64 0", "close Alex");
        assertSame(UncraftFailReason.NO_RECEIPT, reasonAfter(60));
        assertEquals(4, chest().getStackInSlot(0).getCount());
    }

    @Test
    void idleChestSleepsUntilItsContentsChange() {
        steveWithSticksAndOpenChest();
        // The ledger is emptied before the sticks are stored, so the chest ends up with
        // NO_RECEIPT.
        run("craftback ledger reset Steve", "move Steve 83", "close Steve");
        assertSame(UncraftFailReason.NO_RECEIPT, reasonAfter(60));
        // A new receipt alone does not wake the idle chest: after 100 ticks it still holds 8
        // sticks.
        run("craft Steve minecraft:oak_planks minecraft:oak_planks", "tick 100");
        assertEquals(8, chest().getStackInSlot(0).getCount());
        // Changing the contents wakes it, and one craft is undone within 60 ticks.
        chest().setStackInSlot(5, new ItemStack(Items.EGG));
        run("tick 60");
        assertEquals(4, chest().getStackInSlot(0).getCount());
    }

    @Test
    void savedChestDataLoadsBackAndBadValuesAreRepaired() {
        sticksInClosedChest();
        run("tick 20");
        CompoundTag tag = new CompoundTag();
        chest().saveChestData(tag);
        UUID steve = player("Steve").getUUID();
        // Each bad value tests one repair: -5 reads back as 0, -1 reads back as 53, and a
        // malformed UUID is dropped.
        tag.putInt("WakeupDelayRemaining", -5);
        tag.putInt("NextScanStartSlot", -1);
        ListTag linked = new ListTag();
        linked.add(StringTag.valueOf("not-a-uuid"));
        tag.put("LinkedPlayers", linked);
        UncraftingChestBlockEntity loaded = new UncraftingChestBlockEntity(new BlockPos(0, 0, 0), CraftbackChestMod.UNCRAFTING_CHEST_BLOCK.defaultBlockState());
        loaded.loadChestData(tag);
        CompoundTag reloaded = new CompoundTag();
        loaded.saveChestData(reloaded);
        assertEquals(0, reloaded.getIntOr("WakeupDelayRemaining", -1));
        assertEquals(53, reloaded.getIntOr("NextScanStartSlot", -1));
        // The cooldown was not changed, so it must load back as it was saved.
        assertEquals(tag.getIntOr("UncraftCooldownRemaining", -1), reloaded.getIntOr("UncraftCooldownRemaining", -2));
        assertEquals(steve.toString(), reloaded.getListOrEmpty("LinkedPlayers").get(0).asString().orElseThrow());
        // Even with the list replaced by a bad entry, the reloaded data links Steve alone.
        assertEquals(1, reloaded.getListOrEmpty("LinkedPlayers").size());
        assertEquals(8, loaded.getStackInSlot(0).getCount());
        // The stacks load back too, and a freshly loaded chest reports WAITING_WAKEUP.
        assertSame(UncraftFailReason.WAITING_WAKEUP, loaded.getLastFailReason());
    }
}
