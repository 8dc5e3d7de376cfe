// Stand-in for Minecraft 26.1's ContainerOpenersCounter: counts the players viewing a container.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ContainerOpenersCounter {
    private static final int CHECK_TICK_DELAY = 5;
    private int openCount;

    protected abstract void onOpen(Level level, BlockPos pos, BlockState state);

    protected abstract void onClose(Level level, BlockPos pos, BlockState state);

    protected abstract void openerCountChanged(Level level, BlockPos pos, BlockState state, int oldCount, int newCount);

    public abstract boolean isOwnContainer(Player player);

    /**
     * The range argument is ignored here, and unlike the game no container open or close game
     * event is sent.
     */
    public void incrementOpeners(Player player, Level level, BlockPos pos, BlockState state, double maxInteractionRange) {
        int oldCount = openCount++;
        if (oldCount == 0) {
            onOpen(level, pos, state);
            scheduleRecheck(level, pos, state);
        }
        openerCountChanged(level, pos, state, oldCount, openCount);
    }

    public void decrementOpeners(Player player, Level level, BlockPos pos, BlockState state) {
        int oldCount = openCount--;
        if (openCount == 0) {
            onClose(level, pos, state);
        }
        openerCountChanged(level, pos, state, oldCount, openCount);
    }

    /**
     * Recounts the players whose open menu is this container, for menus that closed unnoticed.
     */
    public void recheckOpeners(Level level, BlockPos pos, BlockState state) {
        // Every player in the level whose menu is this container counts here, with no distance
        // limit.
        int count = (int) ((ServerLevel) level).players().stream().filter(this::isOwnContainer).count();
        int oldCount = openCount;
        if (oldCount != count) {
            openCount = count;
            if (count == 0) {
                onClose(level, pos, state);
            } else if (oldCount == 0) {
                onOpen(level, pos, state);
            }
            openerCountChanged(level, pos, state, oldCount, count);
        }
        if (openCount > 0) {
            scheduleRecheck(level, pos, state);
        }
    }

    private static void scheduleRecheck(Level level, BlockPos pos, BlockState state) {
        ((ServerLevel) level).scheduleTick(pos, state.getBlock(), CHECK_TICK_DELAY);
    }
}
