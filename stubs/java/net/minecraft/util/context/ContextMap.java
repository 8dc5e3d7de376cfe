// Stand-in for Minecraft 26.1's ContextMap: what recipe displays are resolved against.
package net.minecraft.util.context;

import net.minecraft.world.level.Level;

public record ContextMap(Level level) {
}
