// Stand-in for Minecraft 26.1's ModelLayers: the chest layer.
package net.minecraft.client.model.geom;

import java.util.List;

import net.minecraft.resources.Identifier;

public final class ModelLayers {
    public static final ModelLayerLocation CHEST = new ModelLayerLocation(Identifier.withDefaultNamespace("chest"), "main", List.of("bottom", "lid", "lock"));

    private ModelLayers() {
    }
}
