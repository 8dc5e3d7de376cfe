/*
 * Defines a chest block that faces horizontally and hands creation of its block entity to a
 * subclass. On the server, an empty-handed use opens the chest menu through the platform service.
 * Its block state holds only FACING, which starts as north and is set at placement so the front
 * faces whoever placed it. Scheduled block ticks, block events and per-tick updates are all passed
 * to the CommonUncraftingChestBlockEntity at the same position. Every path checks the entity's
 * type first and quietly does nothing when another entity, or none, is there.
 */
package art.arcane.craftbackchest.block;

import art.arcane.craftbackchest.block.entity.CommonUncraftingChestBlockEntity;
import art.arcane.craftbackchest.platform.CraftbackChestServices;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Shared chest block. Loader-specific subclasses only choose the concrete block entity class.
 */
public abstract class CommonUncraftingChestBlock extends Block implements EntityBlock {
    /**
     * Vanilla's horizontal facing property, so a state can only face north, south, east or west.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    protected CommonUncraftingChestBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // This default can only be set because createBlockStateDefinition registers FACING.
        // getStateForPlacement builds on this default state.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    /**
     * newBlockEntity only forwards here, so every entity this block creates is a
     * CommonUncraftingChestBlockEntity of the subclass's choosing.
     */
    protected abstract CommonUncraftingChestBlockEntity createBlockEntity(BlockPos pos, BlockState blockState);

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState blockState) {
        return createBlockEntity(pos, blockState);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // If FACING were not added here, the setValue calls in the constructor and at placement
        // would throw, because the property would be unknown to the state.
        builder.add(FACING);
    }

    /**
     * The chest front faces the placing player.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Turning the placer's horizontal direction around points the front back at them. For
        // example, a player facing east gets facing=west, as JobsTest expects after "place Steve 0
        // 64 0 east".
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState blockState, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The menu opens only on the server and only for a ServerPlayer standing at a chest
        // entity. SUCCESS is still returned on both sides and when the entity is missing, so the
        // click is consumed either way.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof CommonUncraftingChestBlockEntity chest) {
            // The position passes to the platform's openMenu together with the chest. On Fabric
            // the client also gets it as the screen-opening data.
            CraftbackChestServices.platform().openMenu(serverPlayer, chest, pos);
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * The openers counter schedules this tick to recount the players viewing the chest.
     */
    @Override
    protected void tick(BlockState blockState, ServerLevel level, BlockPos pos, RandomSource random) {
        // A scheduled tick that arrives after the block entity is gone does nothing.
        if (level.getBlockEntity(pos) instanceof CommonUncraftingChestBlockEntity chest) {
            chest.recheckOpen();
        }
    }

    @Override
    protected boolean triggerEvent(BlockState blockState, Level level, BlockPos pos, int id, int param) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        // Returns false when there is no block entity at the position. Otherwise the block
        // entity's own triggerEvent decides, receiving the id and parameter unchanged.
        return blockEntity != null && blockEntity.triggerEvent(id, param);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState blockState, BlockEntityType<T> type) {
        // The ticker is returned for any entity type it is asked about. The instanceof check
        // inside each lambda skips entities that are not chests, which keeps the generic cast
        // harmless.
        if (level.isClientSide()) {
            return (tickLevel, pos, state, blockEntity) -> {
                if (blockEntity instanceof CommonUncraftingChestBlockEntity chest) {
                    CommonUncraftingChestBlockEntity.clientTick(tickLevel, pos, state, chest);
                }
            };
        }
        // The server-side ticker drives serverTick. The client side above drives clientTick
        // instead.
        return (tickLevel, pos, state, blockEntity) -> {
            if (blockEntity instanceof CommonUncraftingChestBlockEntity chest) {
                CommonUncraftingChestBlockEntity.serverTick(tickLevel, pos, state, chest);
            }
        };
    }
}
