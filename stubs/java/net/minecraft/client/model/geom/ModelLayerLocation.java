// Stand-in for Minecraft 26.1's ModelLayerLocation: a model layer and the parts it defines.
package net.minecraft.client.model.geom;

import java.util.List;

import net.minecraft.resources.Identifier;

public record ModelLayerLocation(Identifier model, String layer, List<String> parts) {
}
