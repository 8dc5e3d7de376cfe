/*
 * Binds the mod's registered uncrafting chest menu type and block to the shared menu, offering
 * both the position-based and the block-entity-based constructors.
 */
package art.arcane.craftbackchest.menu;

import art.arcane.craftbackchest.CraftbackChestMod;
import art.arcane.craftbackchest.block.entity.UncraftingChestBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;

public class UncraftingChestMenu extends CommonUncraftingChestMenu {
    /**
     * Builds from a block position, looking the chest up in the player's level.
     */
    public UncraftingChestMenu(int containerId, Inventory playerInventory, BlockPos blockPos) {
        super(CraftbackChestMod.UNCRAFTING_CHEST_MENU, CraftbackChestMod.UNCRAFTING_CHEST_BLOCK, containerId, playerInventory, blockPos);
    }

    public UncraftingChestMenu(int containerId, Inventory playerInventory, UncraftingChestBlockEntity blockEntity) {
        super(CraftbackChestMod.UNCRAFTING_CHEST_MENU, CraftbackChestMod.UNCRAFTING_CHEST_BLOCK, containerId, playerInventory, blockEntity);
    }
}
