// Stand-in for Minecraft 26.1's ItemStackTemplate: an item and count that stacks are created from.
package net.minecraft.world.item;

public record ItemStackTemplate(Item item, int count) {
    public ItemStack create() {
        return new ItemStack(item, count);
    }
}
