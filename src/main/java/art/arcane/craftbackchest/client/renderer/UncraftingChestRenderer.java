/*
 * Draws the uncrafting chest block entity with the vanilla chest model and one fixed sprite.
 * extractRenderState copies the block's facing and an eased lid openness into a per-frame render
 * state. submit then reads only that state: it rotates the pose about the block centre and passes
 * the model, openness, light and break progress to the collector. The model and the sprite getter
 * are built once per renderer from the provider context.
 */
package art.arcane.craftbackchest.client.renderer;

import art.arcane.craftbackchest.block.CommonUncraftingChestBlock;
import art.arcane.craftbackchest.block.entity.CommonUncraftingChestBlockEntity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.object.chest.ChestModel;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.sprite.SpriteGetter;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class UncraftingChestRenderer<T extends CommonUncraftingChestBlockEntity> implements BlockEntityRenderer<T, UncraftingChestRenderer.UncraftingChestRenderState> {

    /**
     * The sprite is looked up on the chest atlas sheet under this mod's namespace, so the texture
     * has to be stitched into that sheet for it to resolve.
     */
    private static final SpriteId NORMAL_SPRITE = new SpriteId(Sheets.CHEST_SHEET, Identifier.parse("craftback_chest:entity/chest/normal"));

    private final ChestModel model;
    private final SpriteGetter sprites;

    public UncraftingChestRenderer(BlockEntityRendererProvider.Context context) {
        // Bakes the vanilla chest layer once, and every chest drawn by this renderer shares that
        // model instance.
        this.model = new ChestModel(context.bakeLayer(ModelLayers.CHEST));
        this.sprites = context.sprites();
    }

    @Override
    public UncraftingChestRenderState createRenderState() {
        return new UncraftingChestRenderState();
    }

    @Override
    public void extractRenderState(
            T blockEntity,
            UncraftingChestRenderState renderState,
            float partialTick,
            Vec3 cameraPosition,
            ModelFeatureRenderer.CrumblingOverlay crumblingOverlay
    ) {
        // The base call fills the shared fields, such as lightCoords and breakProgress, that
        // submit reads later.
        BlockEntityRenderer.super.extractRenderState(blockEntity, renderState, partialTick, cameraPosition, crumblingOverlay);
        BlockState blockState = blockEntity.getBlockState();
        // A block state without the FACING property falls back to the south yaw, so yRotation is
        // always set.
        renderState.yRotation = blockState.hasProperty(CommonUncraftingChestBlock.FACING)
                ? blockState.getValue(CommonUncraftingChestBlock.FACING).toYRot()
                : Direction.SOUTH.toYRot();
        // Applies a cubic ease-out, 1 - (1 - t)^3, which keeps 0 at 0 and 1 at 1 but moves the lid
        // fast at first. For example, t = 0.5 gives 1 - 0.5 = 0.5, cubed to 0.125, so the stored
        // openness is 0.875.
        float openness = blockEntity.getOpenNess(partialTick);
        openness = 1.0F - openness;
        renderState.openness = 1.0F - openness * openness * openness;
    }

    @Override
    public void submit(
            UncraftingChestRenderState renderState,
            PoseStack poseStack,
            SubmitNodeCollector collector,
            CameraRenderState cameraRenderState
    ) {
        // Push and pop keep this rotation from leaking into later submissions that use the same
        // pose stack.
        poseStack.pushPose();
        // Translating to the block centre before rotating, and back afterwards, turns the model
        // about its middle instead of about the block corner.
        poseStack.translate(0.5F, 0.5F, 0.5F);
        poseStack.mulPose(Axis.YP.rotationDegrees(-renderState.yRotation));
        poseStack.translate(-0.5F, -0.5F, -0.5F);

        // Openness is passed to the model as its animation state, and breakProgress lets the
        // crumbling overlay show while the block is being mined.
        collector.submitModel(
                model,
                renderState.openness,
                poseStack,
                renderState.lightCoords,
                OverlayTexture.NO_OVERLAY,
                -1,
                NORMAL_SPRITE,
                sprites,
                0,
                renderState.breakProgress
        );

        poseStack.popPose();
    }

    /**
     * Holds what submit needs beyond the base state: lid openness from 0 to 1 and yaw in degrees.
     */
    public static class UncraftingChestRenderState extends BlockEntityRenderState {
        public float openness;
        public float yRotation;
    }
}
