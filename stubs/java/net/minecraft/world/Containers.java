// Stand-in for Minecraft 26.1's Containers: drops a stack into the level.
package net.minecraft.world;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {
    }

    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        if (level instanceof ServerLevel serverLevel && !stack.isEmpty()) {
            serverLevel.dropItem(x, y, z, stack);
        }
    }
}
