// Stand-in for Minecraft 26.1's ChestLidController: the lid moves 0.1 a tick towards open or closed.
package net.minecraft.world.level.block.entity;

public class ChestLidController {
    private boolean shouldBeOpen;
    private float openness;
    private float previousOpenness;

    public void tickLid() {
        previousOpenness = openness;
        openness = shouldBeOpen ? Math.min(openness + 0.1F, 1.0F) : Math.max(openness - 0.1F, 0.0F);
    }

    public float getOpenness(float partialTick) {
        return previousOpenness + partialTick * (openness - previousOpenness);
    }

    public void shouldBeOpen(boolean open) {
        shouldBeOpen = open;
    }
}
