// Stand-in for Minecraft 26.1's ResultContainer: the crafting result slot and the recipe that made it.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.jetbrains.annotations.Nullable;

public class ResultContainer extends SimpleContainer {
    @Nullable
    private RecipeHolder<?> recipeUsed;

    public ResultContainer() {
        super(1);
    }

    /**
     * Taking from the result always takes the whole stack.
     */
    @Override
    public ItemStack removeItem(int slot, int amount) {
        return removeItemNoUpdate(slot);
    }

    public void setRecipeUsed(@Nullable RecipeHolder<?> recipe) {
        recipeUsed = recipe;
    }

    @Nullable
    public RecipeHolder<?> getRecipeUsed() {
        return recipeUsed;
    }
}
