// Stand-in for Minecraft 26.1's BlockEntityRendererProvider and its context.
package net.minecraft.client.renderer.blockentity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.resources.model.sprite.SpriteGetter;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityRendererProvider<T extends BlockEntity, S extends BlockEntityRenderState> {
    BlockEntityRenderer<T, S> create(Context context);

    class Context {
        private final SpriteGetter sprites;

        public Context(SpriteGetter sprites) {
            this.sprites = sprites;
        }

        /**
         * Makes one empty part per listed name, with no cubes; Minecraft bakes the registered
         * layer definition and throws for an unknown layer.
         */
        public ModelPart bakeLayer(ModelLayerLocation layer) {
            Map<String, ModelPart> parts = new LinkedHashMap<>();
            layer.parts().forEach(part -> parts.put(part, new ModelPart(Map.of())));
            return new ModelPart(parts);
        }

        public SpriteGetter sprites() {
            return sprites;
        }
    }
}
