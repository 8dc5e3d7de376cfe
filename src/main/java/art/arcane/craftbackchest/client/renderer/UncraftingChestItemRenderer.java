/*
 * Draws an item by rendering a block entity in its place. On the first render call it asks the
 * supplier for a block state, builds one block entity from it with the factory, and caches that
 * entity for every later call. Each call then hands the cached entity, with the pose stack,
 * buffers, light and overlay it received, to the dispatcher's m_112272_. Until the supplier yields
 * a non-null state, nothing is drawn and creation is retried on the next call.
 */
package art.arcane.craftbackchest.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class UncraftingChestItemRenderer extends BlockEntityWithoutLevelRenderer {

    /**
     * A null result makes rendering skip drawing and leaves the cache empty, so the next call asks
     * again.
     */
    private final Supplier<@Nullable BlockState> fallbackStateSupplier;
    private final Function<BlockState, ? extends BlockEntity> blockEntityFactory;
    /**
     * Built at most once per renderer and reused for every stack, so data carried by an individual
     * ItemStack never reaches it.
     */
    private BlockEntity renderBlockEntity;

    public UncraftingChestItemRenderer(Supplier<@Nullable BlockState> fallbackStateSupplier,
                                       Function<BlockState, ? extends BlockEntity> blockEntityFactory) {
        // Takes the dispatcher and model set that the superclass needs from the Minecraft instance
        // rather than from the caller.
        this(Minecraft.m_91087_().m_167982_(),
                Minecraft.m_91087_().m_167973_(),
                fallbackStateSupplier,
                blockEntityFactory);
    }

    private UncraftingChestItemRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet modelSet,
                                        Supplier<@Nullable BlockState> fallbackStateSupplier,
                                        Function<BlockState, ? extends BlockEntity> blockEntityFactory) {
        super(dispatcher, modelSet);
        this.fallbackStateSupplier = fallbackStateSupplier;
        this.blockEntityFactory = blockEntityFactory;
    }

    /**
     * The stack and display context are ignored, so every item using this renderer draws the same
     * cached block entity.
     */
    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
                          MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // Lazily create the block entity used for item rendering
        if (this.renderBlockEntity == null) {
            BlockState state = fallbackStateSupplier.get();
            // Without a state there is nothing to build, so this frame draws nothing and
            // renderBlockEntity stays null for a retry.
            if (state == null) {
                return;
            }
            this.renderBlockEntity = blockEntityFactory.apply(state);
        }

        // Fetches the dispatcher again on each call instead of using the one passed to the
        // superclass.
        Minecraft.m_91087_().m_167982_().m_112272_(this.renderBlockEntity, poseStack,
                bufferSource, packedLight, packedOverlay);
    }
}
