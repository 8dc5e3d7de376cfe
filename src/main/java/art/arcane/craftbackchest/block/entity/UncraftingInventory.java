package art.arcane.craftbackchest.block.entity;

import net.minecraft.world.item.ItemStack;

/**
 * Slot-indexed item storage shared by the chest and its scratch copies.
 */
public interface UncraftingInventory {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    void setStackInSlot(int slot, ItemStack stack);

    /**
     * Removes up to amount from the slot and returns what was removed.
     */
    ItemStack extractItem(int slot, int amount);

    /**
     * Returns the part of the stack that did not fit.
     */
    ItemStack insertItem(int slot, ItemStack stack);

    default boolean hasAnyItems() {
        for (int slot = 0; slot < getSlots(); slot++) {
            if (!getStackInSlot(slot).isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
