/*
 * Converts an UncraftingInventory to and from an NBT compound holding a Size int and an Items
 * list. The list keeps only non-empty slots, each as its Slot index and encoded Stack. Loading
 * clears every slot first, then fills slots from the list, skipping bad entries. A
 * SimpleUncraftingInventory is written silently, so a load doesn't fire its change listener.
 */
package art.arcane.craftbackchest.block.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public final class UncraftingInventoryNbt {
    private static final String ITEMS_TAG = "Items";
    private static final String SLOT_TAG = "Slot";
    private static final String STACK_TAG = "Stack";
    private static final String SIZE_TAG = "Size";

    private UncraftingInventoryNbt() {
    }

    public static CompoundTag save(UncraftingInventory inventory) {
        CompoundTag root = new CompoundTag();
        // loadInto does not read Size; the target inventory's own slot count bounds what is
        // restored.
        root.putInt(SIZE_TAG, inventory.getSlots());
        ListTag items = new ListTag();

        for (int slotIndex = 0; slotIndex < inventory.getSlots(); slotIndex++) {
            ItemStack stack = inventory.getStackInSlot(slotIndex);
            // Empty slots are left out; loading clears every slot first, so they still come back
            // empty.
            if (stack.isEmpty()) {
                continue;
            }

            CompoundTag slotTag = new CompoundTag();
            slotTag.putInt(SLOT_TAG, slotIndex);
            slotTag.store(STACK_TAG, ItemStack.OPTIONAL_CODEC, stack);
            items.add(slotTag);
        }

        root.put(ITEMS_TAG, items);
        return root;
    }

    public static void loadInto(UncraftingInventory inventory, CompoundTag root) {
        for (int slotIndex = 0; slotIndex < inventory.getSlots(); slotIndex++) {
            // Clearing first makes slots absent from the list end up empty instead of keeping old
            // stacks.
            setStack(inventory, slotIndex, ItemStack.EMPTY);
        }

        // With no Items list, the inventory is left fully cleared.
        if (!root.contains(ITEMS_TAG)) {
            return;
        }

        ListTag items = root.getListOrEmpty(ITEMS_TAG);
        for (int listIndex = 0; listIndex < items.size(); listIndex++) {
            Tag entryTag = items.get(listIndex);
            if (!(entryTag instanceof CompoundTag slotTag)) {
                continue;
            }

            // A missing Slot reads as -1 and fails the range check; indices past the end are
            // dropped too, e.g. Slot 54 on a 54-slot inventory.
            int slotIndex = slotTag.getIntOr(SLOT_TAG, -1);
            if (slotIndex < 0 || slotIndex >= inventory.getSlots()) {
                continue;
            }

            // A stack that fails to decode becomes EMPTY.
            setStack(inventory, slotIndex, slotTag.read(STACK_TAG, ItemStack.OPTIONAL_CODEC).orElse(ItemStack.EMPTY));
        }
    }

    /**
     * Only SimpleUncraftingInventory offers a silent setter; other inventories go through
     * setStackInSlot.
     */
    private static void setStack(UncraftingInventory inventory, int slotIndex, ItemStack stack) {
        if (inventory instanceof SimpleUncraftingInventory simpleInventory) {
            simpleInventory.setStackInSlotSilently(slotIndex, stack);
            return;
        }

        inventory.setStackInSlot(slotIndex, stack);
    }
}
