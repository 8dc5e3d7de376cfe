/*
 * Concrete chest block for this loader: the shared base class asks createBlockEntity for an
 * entity, and this supplies an UncraftingChestBlockEntity, whose type is registered in
 * CraftbackChestMod.
 */
package art.arcane.craftbackchest.block;

import art.arcane.craftbackchest.block.entity.CommonUncraftingChestBlockEntity;
import art.arcane.craftbackchest.block.entity.UncraftingChestBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class UncraftingChestBlock extends CommonUncraftingChestBlock {
    public UncraftingChestBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected CommonUncraftingChestBlockEntity createBlockEntity(BlockPos pos, BlockState blockState) {
        return new UncraftingChestBlockEntity(pos, blockState);
    }
}
