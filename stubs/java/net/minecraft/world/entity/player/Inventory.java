// Stand-in for Minecraft 26.1's player Inventory: 9 hotbar slots then 27 main slots.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public final Player player;

    public Inventory(Player player) {
        // Only the 36 main slots exist here; Minecraft's inventory also holds armour and offhand
        // slots.
        super(36);
        this.player = player;
    }

    /**
     * Tops up stacks of the same item, then fills empty slots; what does not fit stays in the
     * stack.
     */
    public boolean add(ItemStack stack) {
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int slot = 0; slot < getContainerSize() && !stack.isEmpty(); slot++) {
                ItemStack existing = getItem(slot);
                if (pass == 0 && !existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack)) {
                    int moved = Math.max(0, Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount()));
                    existing.grow(moved);
                    stack.shrink(moved);
                } else if (pass == 1 && existing.isEmpty()) {
                    setItem(slot, stack.split(stack.getMaxStackSize()));
                }
            }
        }
        return stack.isEmpty();
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        for (int slot = 0; slot < getContainerSize(); slot++) {
            if (!getItem(slot).isEmpty()) {
                tag.store(Integer.toString(slot), ItemStack.OPTIONAL_CODEC, getItem(slot));
            }
        }
        return tag;
    }

    public void load(CompoundTag tag) {
        for (int slot = 0; slot < getContainerSize(); slot++) {
            setItem(slot, tag.read(Integer.toString(slot), ItemStack.OPTIONAL_CODEC).orElse(ItemStack.EMPTY));
        }
    }
}
