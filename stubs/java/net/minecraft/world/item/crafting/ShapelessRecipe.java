// Stand-in for Minecraft 26.1's ShapelessRecipe: each ingredient matched by one grid item, in any order.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.level.Level;

public record ShapelessRecipe(ItemStackTemplate result, List<Ingredient> ingredients) implements CraftingRecipe {
    @Override
    public boolean matches(CraftingInput input, Level level) {
        List<ItemStack> stacks = input.items().stream().filter(stack -> !stack.isEmpty()).toList();
        return stacks.size() == ingredients.size() && assign(stacks, 0, new ArrayList<>(ingredients));
    }

    private static boolean assign(List<ItemStack> stacks, int index, List<Ingredient> open) {
        if (index == stacks.size()) {
            return true;
        }
        for (int option = 0; option < open.size(); option++) {
            Ingredient ingredient = open.get(option);
            if (ingredient.test(stacks.get(index))) {
                open.remove(option);
                if (assign(stacks, index + 1, open)) {
                    return true;
                }
                open.add(option, ingredient);
            }
        }
        return false;
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        return result.create();
    }

    @Override
    public PlacementInfo placementInfo() {
        return new PlacementInfo(ingredients);
    }

    @Override
    public List<RecipeDisplay> display() {
        // Only a result is shown here; Minecraft's shapeless display also lists the ingredients
        // and the crafting station.
        return List.of(() -> context -> result.create());
    }
}
