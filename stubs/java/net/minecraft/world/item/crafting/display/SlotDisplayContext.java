// Stand-in for Minecraft 26.1's SlotDisplayContext.
package net.minecraft.world.item.crafting.display;

import net.minecraft.util.context.ContextMap;
import net.minecraft.world.level.Level;

public final class SlotDisplayContext {
    private SlotDisplayContext() {
    }

    public static ContextMap fromLevel(Level level) {
        // Only the level goes in; Minecraft's also adds fuel values and registries.
        return new ContextMap(level);
    }
}
