// Stand-in for Minecraft 26.1's Direction: the four horizontal ones.
package net.minecraft.core;

public enum Direction {
    NORTH(180.0F),
    SOUTH(0.0F),
    WEST(90.0F),
    EAST(270.0F);

    private final float yRot;

    Direction(float yRot) {
        this.yRot = yRot;
    }

    public float toYRot() {
        return yRot;
    }

    public Direction getOpposite() {
        return switch (this) {
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }
}
