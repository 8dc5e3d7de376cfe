// Stand-in for Minecraft 26.1's CraftingRecipe: a grid recipe whose used-up items may leave remainders.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

public interface CraftingRecipe extends Recipe<CraftingInput> {
    @Override
    default RecipeType<?> getType() {
        return RecipeType.CRAFTING;
    }

    default NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
        NonNullList<ItemStack> remainders = NonNullList.withSize(input.size(), ItemStack.EMPTY);
        for (int slot = 0; slot < input.size(); slot++) {
            ItemStack stack = input.getItem(slot);
            ItemStackTemplate remainder = stack.isEmpty() ? null : stack.getItem().getCraftingRemainder();
            if (remainder != null) {
                remainders.set(slot, remainder.create());
            }
        }
        return remainders;
    }
}
