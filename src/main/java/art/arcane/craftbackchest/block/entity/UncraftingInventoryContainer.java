/*
 * Wraps an UncraftingInventory as a vanilla Container, so a menu's slots read and write the
 * wrapped inventory's stacks with no copy held in between. Size, emptiness, reads and removals all
 * forward to the inventory. setChanged reaches a block entity only when the wrapped inventory is
 * one.
 */
package art.arcane.craftbackchest.block.entity;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Vanilla Container view over an uncrafting inventory, so menu slots read and write the same
 * stacks.
 */
public class UncraftingInventoryContainer implements Container {
    /**
     * The wrapper holds the inventory it was given, so edits made through it land on that object.
     */
    private final UncraftingInventory inventory;

    public UncraftingInventoryContainer(UncraftingInventory inventory) {
        this.inventory = inventory;
    }

    @Override
    public int getContainerSize() {
        return inventory.getSlots();
    }

    @Override
    public boolean isEmpty() {
        // Empty means hasAnyItems found no non-empty slot, which is always the case when the
        // inventory has zero slots.
        return !inventory.hasAnyItems();
    }

    @Override
    public ItemStack getItem(int slot) {
        return inventory.getStackInSlot(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        return inventory.extractItem(slot, amount);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Returns the stack that was in the slot and leaves ItemStack.EMPTY in its place, without
        // calling setChanged.
        ItemStack stack = inventory.getStackInSlot(slot);
        inventory.setStackInSlot(slot, ItemStack.EMPTY);
        return stack;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        inventory.setStackInSlot(slot, stack);
    }

    /**
     * Stacks changed in place by a menu mark the owning chest changed.
     */
    @Override
    public void setChanged() {
        // Scratch inventories that are not block entities get nothing here, so only the chest is
        // marked for saving.
        if (inventory instanceof BlockEntity blockEntity) {
            blockEntity.setChanged();
        }
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public void clearContent() {
        // Each slot is emptied through setStackInSlot, one at a time.
        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            inventory.setStackInSlot(slot, ItemStack.EMPTY);
        }
    }
}
