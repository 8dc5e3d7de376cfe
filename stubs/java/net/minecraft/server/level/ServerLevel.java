// Stand-in for Minecraft 26.1's ServerLevel: scheduled block ticks, block events, sounds and drops, mirrored to the client.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private long gameTime;

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public RecipeManager recipeAccess() {
        return server.getRecipeManager();
    }

    public List<ServerPlayer> players() {
        return server.getPlayerList().getPlayers();
    }

    @Override
    public void setBlock(BlockPos pos, BlockState state) {
        super.setBlock(pos, state);
        // The new state is written straight into the client's level object here, where Minecraft's
        // server level sends block-update packets to the players instead.
        server.client().level().setBlock(pos, state);
        sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
    }

    @Override
    public void removeBlock(BlockPos pos) {
        super.removeBlock(pos);
        server.client().level().removeBlock(pos);
    }

    /**
     * Breaks the block: the block entity's side effects, then the loot table's drop.
     */
    public void destroyBlock(BlockPos pos) {
        BlockState state = getBlockState(pos);
        if (state == null) {
            return;
        }
        BlockEntity blockEntity = getBlockEntity(pos);
        if (blockEntity != null) {
            blockEntity.preRemoveSideEffects(pos, state);
        }
        // Only one item of the server's single loot entry is dropped here, where Minecraft rolls
        // the block's loot table, which can give several stacks, random counts or nothing.
        Item loot = server.getBlockLoot(state.getBlock());
        if (loot != null) {
            dropItem(pos.getX(), pos.getY(), pos.getZ(), new ItemStack(loot));
        }
        removeBlock(pos);
    }

    public void dropItem(double x, double y, double z, ItemStack stack) {
        Main.report("dropped " + stack + " at " + x + " " + y + " " + z);
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity blockEntity = getBlockEntity(pos);
        if (blockEntity != null && blockEntity.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket packet) {
            server.client().level().handleBlockEntityData(packet);
        }
    }

    /**
     * A block event that the block handles here is sent on to the client.
     */
    @Override
    public void blockEvent(BlockPos pos, Block block, int id, int param) {
        BlockState state = getBlockState(pos);
        // The event runs at once here, where Minecraft queues block events and runs them at the
        // end of the tick before sending them to nearby players.
        if (state != null && state.is(block) && state.triggerEvent(this, pos, id, param)) {
            Main.report("block event " + id + "," + param + " at " + pos);
            server.client().level().blockEvent(pos, block, id, param);
        }
    }

    @Override
    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Main.report("sound " + sound.location() + " at " + x + " " + y + " " + z);
    }

    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos, block, gameTime + delay));
    }

    public void tick() {
        gameTime++;
        for (ScheduledTick scheduled : new ArrayList<>(scheduledTicks)) {
            if (scheduled.dueTime() <= gameTime) {
                scheduledTicks.remove(scheduled);
                BlockState state = getBlockState(scheduled.pos());
                if (state != null && state.is(scheduled.block())) {
                    state.tick(this, scheduled.pos());
                }
            }
        }
        tickBlockEntities();
    }

    private record ScheduledTick(BlockPos pos, Block block, long dueTime) {
    }
}
