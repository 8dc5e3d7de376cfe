// Stand-in for Minecraft 26.1's TransientCraftingContainer: a player's crafting grid.
package net.minecraft.world.inventory;

import java.util.stream.IntStream;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;

public class TransientCraftingContainer extends SimpleContainer implements CraftingContainer {
    public TransientCraftingContainer(int width, int height) {
        super(width * height);
    }

    @Override
    public CraftingInput asCraftInput() {
        // Lists every slot flat; Minecraft's crafting input also keeps the grid's width and
        // height.
        return new CraftingInput(IntStream.range(0, getContainerSize()).mapToObj(this::getItem).map(ItemStack::copy).toList());
    }
}
