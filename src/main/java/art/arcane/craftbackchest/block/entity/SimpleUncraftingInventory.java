/*
 * Fixed-size list of item stacks behind UncraftingInventory. A change listener runs after each
 * call that alters contents; the silent setter does not run it. Extract splits the slot's live
 * stack. Insert fills an empty slot or tops up a matching stack and returns what didn't fit, never
 * altering the caller's stack. copyOf makes a deep copy with a no-op listener.
 */
package art.arcane.craftbackchest.block.entity;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public final class SimpleUncraftingInventory implements UncraftingInventory {
    private final NonNullList<ItemStack> stacks;
    private final Runnable changeListener;

    /**
     * No-op listener, for copies and inventories nobody observes.
     */
    public SimpleUncraftingInventory(int size) {
        this(size, () -> {
        });
    }

    public SimpleUncraftingInventory(int size, Runnable changeListener) {
        this.stacks = NonNullList.withSize(size, ItemStack.EMPTY);
        this.changeListener = changeListener;
    }

    public static SimpleUncraftingInventory copyOf(UncraftingInventory source) {
        SimpleUncraftingInventory copy = new SimpleUncraftingInventory(source.getSlots());
        for (int index = 0; index < source.getSlots(); index++) {
            copy.stacks.set(index, source.getStackInSlot(index).copy());
        }

        return copy;
    }

    @Override
    public int getSlots() {
        return this.stacks.size();
    }

    @Override
    public ItemStack getStackInSlot(int slotIndex) {
        return this.stacks.get(slotIndex);
    }

    /**
     * Lets loaders such as UncraftingInventoryNbt restore slots without firing the listener.
     */
    public void setStackInSlotSilently(int slotIndex, ItemStack stack) {
        this.setStackInternal(slotIndex, stack, false);
    }

    @Override
    public void setStackInSlot(int slotIndex, ItemStack stack) {
        this.setStackInternal(slotIndex, stack, true);
    }

    @Override
    public ItemStack extractItem(int slotIndex, int amount) {
        if (amount <= 0) {
            return ItemStack.EMPTY;
        }

        ItemStack stack = this.stacks.get(slotIndex);
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }

        // split removes up to amount from the live stack; e.g. 10 in slot with amount 16 returns
        // 10 and leaves 0, so the slot is reset to EMPTY.
        ItemStack result = stack.split(amount);
        if (stack.isEmpty()) {
            this.stacks.set(slotIndex, ItemStack.EMPTY);
        }

        this.changeListener.run();
        return result;
    }

    @Override
    public ItemStack insertItem(int slotIndex, ItemStack stack) {
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }

        ItemStack existing = this.stacks.get(slotIndex);
        if (existing.isEmpty()) {
            // Stores a copy of the whole stack, even if its count is above the max stack size.
            this.stacks.set(slotIndex, stack.copy());
            this.changeListener.run();
            return ItemStack.EMPTY;
        }

        if (!ItemStack.isSameItemSameComponents(existing, stack)) {
            return stack.copy();
        }

        // The smaller max of the two stacks caps the slot; e.g. existing 60 of max 64 plus 10
        // incoming moves 4 and returns 6.
        int limit = Math.min(existing.getMaxStackSize(), stack.getMaxStackSize());
        int moved = Math.min(limit - existing.getCount(), stack.getCount());
        // A full slot moves nothing and does not run the listener.
        if (moved <= 0) {
            return stack.copy();
        }

        existing.grow(moved);
        ItemStack remainder = stack.copy();
        remainder.shrink(moved);
        this.changeListener.run();
        return remainder;
    }

    private void setStackInternal(int slotIndex, ItemStack stack, boolean notifyListener) {
        // Copying means later changes to the caller's stack don't reach the slot.
        this.stacks.set(slotIndex, stack.copy());
        if (notifyListener) {
            this.changeListener.run();
        }
    }
}
