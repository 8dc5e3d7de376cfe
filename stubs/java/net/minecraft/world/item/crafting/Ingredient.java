// Stand-in for Minecraft 26.1's Ingredient: the items that may fill one recipe slot.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record Ingredient(List<Item> options) {
    public Stream<Holder<Item>> items() {
        return options.stream().map(Holder::direct);
    }

    public boolean isEmpty() {
        return options.isEmpty();
    }

    public boolean test(ItemStack stack) {
        return options.contains(stack.getItem());
    }
}
