// Stand-in for Minecraft 26.1's PlacementInfo: a recipe's ingredients.
package net.minecraft.world.item.crafting;

import java.util.List;

public record PlacementInfo(List<Ingredient> ingredients) {
}
