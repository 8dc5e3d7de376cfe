// Stand-in for Minecraft 26.1's RecipeDisplay: what a recipe shows as its result.
package net.minecraft.world.item.crafting.display;

public interface RecipeDisplay {
    SlotDisplay result();
}
