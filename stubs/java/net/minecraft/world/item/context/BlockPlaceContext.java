// Stand-in for Minecraft 26.1's BlockPlaceContext: where a player places a block and which way they look.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class BlockPlaceContext {
    private final Player player;
    private final BlockPos pos;
    private final Direction lookDirection;

    public BlockPlaceContext(Player player, BlockPos pos, Direction lookDirection) {
        this.player = player;
        this.pos = pos;
        this.lookDirection = lookDirection;
    }

    public Direction getHorizontalDirection() {
        return lookDirection;
    }

    public BlockPos getClickedPos() {
        return pos;
    }

    public Level getLevel() {
        return player.level();
    }
}
