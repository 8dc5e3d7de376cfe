// Stand-in for Minecraft 26.1's LidBlockEntity.
package net.minecraft.world.level.block.entity;

public interface LidBlockEntity {
    float getOpenNess(float partialTick);
}
