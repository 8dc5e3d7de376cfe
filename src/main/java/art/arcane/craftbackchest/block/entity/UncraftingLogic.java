/*
 * Stateless helpers that turn items in an uncrafting inventory back into the ingredients recorded
 * in a craft ledger. buildReceiptIndex groups usable ledger entries by output item id, and
 * resolveSlotStatus uses that index per slot: it picks a signature for the combined count of
 * identical stacks, then dry-runs the exchange on a copy to tell READY from NO_SPACE.
 * executeUncraftTransaction takes one craft unit from the ledger before touching the inventory. If
 * the exchange fails, the inventory is rolled back from a snapshot and the unit is returned. When
 * no receipt exists, the level's crafting recipes are scanned to explain why, with the result
 * cached per item id in a map the caller owns.
 */
package art.arcane.craftbackchest.block.entity;

import art.arcane.craftbackchest.ledger.CraftSignature;
import art.arcane.craftbackchest.ledger.ICraftLedger;
import art.arcane.craftbackchest.ledger.IngredientStack;
import art.arcane.craftbackchest.platform.CraftbackChestServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplayContext;

import org.jetbrains.annotations.Nullable;

public final class UncraftingLogic {
    private UncraftingLogic() {
    }

    /**
     * Drops entries with null or non-positive units, so the selector never sees spent receipts. An
     * output with no usable entries gets no key at all, and lookups for it return null. Each list
     * keeps the iteration order of the ledger's entry map.
     */
    public static Map<String, List<Map.Entry<CraftSignature, Integer>>> buildReceiptIndex(ICraftLedger ledger) {
        Map<String, List<Map.Entry<CraftSignature, Integer>>> receiptsByOutput = new HashMap<>();
        for (Map.Entry<CraftSignature, Integer> entry : ledger.getEntries().entrySet()) {
            Integer craftUnits = entry.getValue();
            if (craftUnits == null || craftUnits <= 0) {
                continue;
            }
            receiptsByOutput.computeIfAbsent(entry.getKey().outputItemId(), ignored -> new ArrayList<>()).add(entry);
        }
        return receiptsByOutput;
    }

    /**
     * Mixes every slot index into the hash, empty slots included, so moving a stack to another
     * slot changes the result. For non-empty stacks it adds the item id hash, count, damage and
     * custom data tag hash. Components other than custom data are not mixed in. Long overflow
     * simply wraps.
     */
    public static long computeInventoryFingerprint(UncraftingInventory inventory) {
        long hash = 1125899906842597L;
        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            ItemStack stack = inventory.getStackInSlot(slot);
            hash = 31L * hash + slot;
            if (stack.isEmpty()) {
                continue;
            }
            String itemId = CraftbackChestServices.platform().getItemId(stack.getItem());
            hash = 31L * hash + (itemId != null ? itemId.hashCode() : 0);
            hash = 31L * hash + stack.getCount();
            hash = 31L * hash + stack.getDamageValue();
            CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
            hash = 31L * hash + (customData != null ? customData.copyTag().hashCode() : 0);
        }
        return hash;
    }

    /**
     * Only a present and non-empty custom data component blocks uncrafting; an empty component is
     * allowed.
     */
    public static boolean hasDisallowedUncraftNbt(ItemStack stack) {
        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        return customData != null && !customData.isEmpty();
    }

    /**
     * Skips entries whose signature or units are missing, whose units are not positive, or whose
     * per-unit output exceeds availableCount. Among the rest it keeps the one with the most units.
     * For example, with 3 and 5 units it picks 5; with 12 items available, a signature that needs
     * 16 per unit is never considered. Returns empty when nothing qualifies.
     */
    public static Optional<CraftSignature> selectSignatureForStack(@Nullable List<Map.Entry<CraftSignature, Integer>> candidateEntries, int availableCount) {
        if (candidateEntries == null || candidateEntries.isEmpty()) {
            return Optional.empty();
        }

        CraftSignature bestSignature = null;
        int bestCraftUnits = Integer.MIN_VALUE;
        String bestSortKey = null;

        for (Map.Entry<CraftSignature, Integer> entry : candidateEntries) {
            CraftSignature signature = entry.getKey();
            Integer craftUnits = entry.getValue();
            if (signature == null || craftUnits == null || craftUnits <= 0 || availableCount < signature.outputCountPerCraftUnit()) {
                continue;
            }
            if (bestSignature == null || craftUnits > bestCraftUnits) {
                bestSignature = signature;
                bestCraftUnits = craftUnits;
                // A new leader invalidates the cached key, which is rebuilt lazily only if a tie
                // appears.
                bestSortKey = null;
                continue;
            }
            // Ties on craft units are broken by the lexicographically smallest sort key
            if (craftUnits == bestCraftUnits) {
                String currentSortKey = signatureSortKey(signature);
                if (bestSortKey == null) {
                    bestSortKey = signatureSortKey(bestSignature);
                }
                if (currentSortKey.compareTo(bestSortKey) < 0) {
                    bestSignature = signature;
                    bestSortKey = currentSortKey;
                }
            }
        }

        return Optional.ofNullable(bestSignature);
    }

    /**
     * Sums the counts of every slot holding the same item with the same components, the source
     * slot included. For example, 40 in slot 0 and 30 in slot 5 give 70. Returns 0 when the source
     * slot is empty.
     */
    public static int getCombinedStackCount(UncraftingInventory inventory, int sourceSlot) {
        ItemStack sourceStack = inventory.getStackInSlot(sourceSlot);
        if (sourceStack.isEmpty()) {
            return 0;
        }

        int combinedCount = 0;
        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            ItemStack candidateStack = inventory.getStackInSlot(slot);
            if (canCombineForUncraft(sourceStack, candidateStack)) {
                combinedCount += candidateStack.getCount();
            }
        }
        return combinedCount;
    }

    /**
     * Runs the exchange on a copy, so the live inventory is left unchanged; the ledger is not
     * consulted here.
     */
    public static boolean canExecuteNoLossTransaction(UncraftingInventory inventory, int sourceSlot, CraftSignature signature) {
        SimpleUncraftingInventory simulatedInventory = SimpleUncraftingInventory.copyOf(inventory);
        return performInventoryTransaction(simulatedInventory, sourceSlot, signature);
    }

    /**
     * The unit is removed first, so a failed removal leaves the inventory untouched. On an
     * inventory failure the inventory has already been restored, and the unit is added back so the
     * ledger matches the unchanged items.
     */
    public static boolean executeUncraftTransaction(UncraftingInventory inventory, int sourceSlot, CraftSignature signature, ICraftLedger ledger) {
        if (!ledger.removeCraftUnits(signature, 1)) {
            return false;
        }

        if (performInventoryTransaction(inventory, sourceSlot, signature)) {
            return true;
        }

        ledger.addCraftUnits(signature, 1);
        return false;
    }

    /**
     * Checks run in this order: empty, damaged, custom data, unknown id, then receipts. The
     * combined count lets outputs split across several slots satisfy one craft unit.
     * NEED_MORE_OUTPUT means receipts exist but none fits the available count. Only the no-receipt
     * case scans recipes, and its reason is cached by output id in the caller's map.
     */
    public static SlotUncraftStatus resolveSlotStatus(UncraftingInventory inventory,
                                                      int slot,
                                                      Map<String, List<Map.Entry<CraftSignature, Integer>>> receiptsByOutput,
                                                      Map<String, UncraftFailReason> missingReceiptReasonCache,
                                                      ServerLevel level) {
        ItemStack stack = inventory.getStackInSlot(slot);
        if (stack.isEmpty()) {
            return SlotUncraftStatus.NONE;
        }
        if (stack.isDamageableItem() && stack.getDamageValue() != 0) {
            return SlotUncraftStatus.REQUIRES_FULL_DURABILITY;
        }
        if (hasDisallowedUncraftNbt(stack)) {
            return SlotUncraftStatus.NBT_NOT_SUPPORTED;
        }

        String outputItemId = CraftbackChestServices.platform().getItemId(stack.getItem());
        if (outputItemId == null) {
            return SlotUncraftStatus.NO_RECEIPT;
        }

        int combinedCount = getCombinedStackCount(inventory, slot);
        List<Map.Entry<CraftSignature, Integer>> outputReceipts = receiptsByOutput.get(outputItemId);
        Optional<CraftSignature> signatureOptional = selectSignatureForStack(outputReceipts, combinedCount);
        if (signatureOptional.isPresent()) {
            return canExecuteNoLossTransaction(inventory, slot, signatureOptional.get())
                ? SlotUncraftStatus.READY
                : SlotUncraftStatus.NO_SPACE;
        }

        if (outputReceipts != null && !outputReceipts.isEmpty()) {
            return SlotUncraftStatus.NEED_MORE_OUTPUT;
        }

        UncraftFailReason reason = missingReceiptReasonCache.computeIfAbsent(outputItemId, key -> resolveMissingReceiptReason(key, level));
        return reason == UncraftFailReason.RECIPE_NOT_SUPPORTED
            ? SlotUncraftStatus.RECIPE_NOT_SUPPORTED
            : SlotUncraftStatus.NO_RECEIPT;
    }

    /**
     * Gives RECIPE_NOT_SUPPORTED only when at least one crafting recipe yields the item and every
     * such recipe has an ingredient with a crafting remainder. Once both kinds have been seen the
     * answer must be NO_RECEIPT, so the scan stops early. For example, no matching recipe gives
     * NO_RECEIPT, and one matching recipe with remainders gives RECIPE_NOT_SUPPORTED.
     */
    public static UncraftFailReason resolveMissingReceiptReason(String outputItemId, ServerLevel level) {
        boolean sawMatchingRecipe = false;
        boolean sawSupportedRecipe = false;
        boolean sawUnsupportedRecipe = false;

        ContextMap displayContext = SlotDisplayContext.fromLevel(level);

        for (RecipeHolder<?> recipeHolder : level.recipeAccess().getRecipes()) {
            if (!(recipeHolder.value() instanceof CraftingRecipe recipe) || !recipeProducesOutput(recipe, outputItemId, displayContext)) {
                continue;
            }

            sawMatchingRecipe = true;
            if (recipeHasContainerRemainders(recipe)) {
                sawUnsupportedRecipe = true;
            } else {
                sawSupportedRecipe = true;
            }

            if (sawSupportedRecipe && sawUnsupportedRecipe) {
                break;
            }
        }

        if (!sawMatchingRecipe || !sawUnsupportedRecipe || sawSupportedRecipe) {
            return UncraftFailReason.NO_RECEIPT;
        }

        return UncraftFailReason.RECIPE_NOT_SUPPORTED;
    }

    /**
     * Compares only the item id of the first stack resolved from each display's result; count and
     * components are ignored.
     */
    private static boolean recipeProducesOutput(CraftingRecipe recipe, String outputItemId, ContextMap displayContext) {
        for (RecipeDisplay display : recipe.display()) {
            ItemStack resultStack = display.result().resolveForFirstStack(displayContext);
            if (resultStack.isEmpty()) {
                continue;
            }
            String recipeOutputId = CraftbackChestServices.platform().getItemId(resultStack.getItem());
            if (outputItemId.equals(recipeOutputId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the snapshot before any change, because each failure path restores the whole inventory
     * from it. Outputs are consumed before ingredients are inserted, so ingredients can land in
     * slots the consumed outputs freed. An ingredient that resolves to an empty stack also counts
     * as failure.
     */
    private static boolean performInventoryTransaction(UncraftingInventory inventory, int sourceSlot, CraftSignature signature) {
        SimpleUncraftingInventory snapshot = SimpleUncraftingInventory.copyOf(inventory);
        if (!consumeOutputAcrossMatchingSlots(inventory, sourceSlot, signature.outputCountPerCraftUnit())) {
            restoreInventory(inventory, snapshot);
            return false;
        }

        for (IngredientStack ingredient : signature.ingredients()) {
            ItemStack ingredientStack = ingredient.toStack();
            if (ingredientStack.isEmpty()) {
                restoreInventory(inventory, snapshot);
                return false;
            }

            ItemStack remaining = insertIntoInventory(inventory, ingredientStack);
            if (!remaining.isEmpty()) {
                restoreInventory(inventory, snapshot);
                return false;
            }
        }

        return true;
    }

    /**
     * Any ingredient alternative with a non-empty remainder marks the recipe, even when other
     * alternatives for that slot have none.
     */
    private static boolean recipeHasContainerRemainders(CraftingRecipe recipe) {
        for (Ingredient ingredient : recipe.placementInfo().ingredients()) {
            if (ingredient == null || ingredient.isEmpty()) {
                continue;
            }
            List<Holder<Item>> options = ingredient.items().toList();
            for (Holder<Item> option : options) {
                ItemStack stack = new ItemStack(option.value());
                ItemStackTemplate remainder = stack.getItem().getCraftingRemainder();
                if (!stack.isEmpty() && remainder != null && !remainder.create().isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Visits slots starting at sourceSlot and wrapping around; with 8 slots and source 6 the order
     * is 6, 7, 0, 1 through 5. The source stack is therefore drained first. Succeeds only when
     * exactly requiredCount was extracted; partial extraction is left in place for the caller to
     * restore.
     */
    private static boolean consumeOutputAcrossMatchingSlots(UncraftingInventory inventory, int sourceSlot, int requiredCount) {
        ItemStack sourceStack = inventory.getStackInSlot(sourceSlot);
        if (sourceStack.isEmpty()) {
            return false;
        }

        // Copied because extraction can empty the source stack, and the copy keeps later matches
        // comparing against the original item and components.
        ItemStack sourceTemplate = sourceStack.copy();
        int remaining = requiredCount;
        for (int slotOffset = 0; slotOffset < inventory.getSlots() && remaining > 0; slotOffset++) {
            int slot = (sourceSlot + slotOffset) % inventory.getSlots();
            ItemStack candidateStack = inventory.getStackInSlot(slot);
            if (!canCombineForUncraft(sourceTemplate, candidateStack)) {
                continue;
            }

            ItemStack extracted = inventory.extractItem(slot, remaining);
            remaining -= extracted.getCount();
        }

        return remaining == 0;
    }

    private static boolean canCombineForUncraft(ItemStack sourceStack, ItemStack candidateStack) {
        return !sourceStack.isEmpty()
            && !candidateStack.isEmpty()
            && ItemStack.isSameItemSameComponents(sourceStack, candidateStack);
    }

    /**
     * Writes every snapshot slot back over the inventory, so the snapshot must have at least as
     * many slots.
     */
    private static void restoreInventory(UncraftingInventory inventory, SimpleUncraftingInventory snapshot) {
        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            inventory.setStackInSlot(slot, snapshot.getStackInSlot(slot));
        }
    }

    /**
     * Builds a key such as output|count|ingredient x count; followed by |recipeId when present,
     * giving a deterministic order for tie-breaking.
     */
    private static String signatureSortKey(CraftSignature signature) {
        StringBuilder key = new StringBuilder();
        key.append(signature.outputItemId()).append('|').append(signature.outputCountPerCraftUnit()).append('|');
        for (IngredientStack ingredient : signature.ingredients()) {
            key.append(ingredient.itemId()).append('x').append(ingredient.count()).append(';');
        }
        if (signature.recipeId() != null) {
            key.append('|').append(signature.recipeId());
        }
        return key.toString();
    }

    /**
     * Offers the stack to slots in index order, passing each leftover to the next slot, and
     * returns whatever did not fit.
     */
    private static ItemStack insertIntoInventory(UncraftingInventory inventory, ItemStack stack) {
        ItemStack remaining = stack.copy();
        for (int slot = 0; slot < inventory.getSlots() && !remaining.isEmpty(); slot++) {
            remaining = inventory.insertItem(slot, remaining);
        }
        return remaining;
    }
}
