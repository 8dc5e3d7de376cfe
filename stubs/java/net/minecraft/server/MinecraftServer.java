// Stand-in for Minecraft 26.1's server: one level, its players, recipes, block loot and commands; saves and loads them.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

import org.jetbrains.annotations.Nullable;

public class MinecraftServer {
    private final Minecraft client = new Minecraft();
    private final PlayerList playerList = new PlayerList(this);
    /**
     * Saved players and blocks live only in these in-memory maps, unlike the game, which writes
     * them to the world's files.
     */
    private final Map<UUID, CompoundTag> savedPlayers = new HashMap<>();
    private final Map<BlockPos, SavedBlock> savedBlocks = new LinkedHashMap<>();
    private final Map<Block, Item> blockLoot = new HashMap<>();
    private ServerLevel level;
    private RecipeManager recipeManager;
    private CommandDispatcher<CommandSourceStack> dispatcher;

    /**
     * Reads recipes and loot tables, builds the commands, fires SERVER_STARTING, then loads the
     * saved blocks.
     */
    public void start() {
        recipeManager = new RecipeManager();
        blockLoot.clear();
        // For each block this keeps only the item named by the first entry of the first pool,
        // unlike the game, which rolls the whole loot table with its conditions and functions.
        ResourceManager.listJson("data", "loot_table/blocks").forEach((id, json) -> blockLoot.put(
                BuiltInRegistries.BLOCK.getOptional(id).orElseThrow(),
                BuiltInRegistries.ITEM.getOptional(Identifier.parse(json.getAsJsonObject().getAsJsonArray("pools").get(0).getAsJsonObject()
                        .getAsJsonArray("entries").get(0).getAsJsonObject().get("name").getAsString())).orElseThrow()));
        dispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext() {
        }, Commands.CommandSelection.DEDICATED);
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
        level = new ServerLevel(this);
        client.connect();
        savedBlocks.forEach((pos, saved) -> {
            level.setBlock(pos, saved.state());
            if (level.getBlockEntity(pos) != null) {
                level.getBlockEntity(pos).loadWithComponents(saved.tag());
                level.sendBlockUpdated(pos, saved.state(), saved.state(), Block.UPDATE_ALL);
            }
        });
        savedBlocks.clear();
    }

    /**
     * Saves and removes every player, then saves every block entity and its block.
     */
    public List<ServerPlayer> stop() {
        List<ServerPlayer> online = List.copyOf(playerList.getPlayers());
        online.forEach(playerList::remove);
        for (BlockEntity blockEntity : level.blockEntities().values()) {
            savedBlocks.put(blockEntity.getBlockPos(), new SavedBlock(blockEntity.getBlockState(), blockEntity.saveWithoutMetadata()));
        }
        return online;
    }

    public void restart() {
        List<ServerPlayer> online = stop();
        start();
        online.forEach(player -> playerList.placeNewPlayer(player.getName().getString(), false));
    }

    /**
     * One server tick: the level, then menus that are no longer valid close, then menus sync.
     */
    public void tick() {
        level.tick();
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            if (player.containerMenu != null && !player.containerMenu.stillValid(player)) {
                player.closeContainer();
            }
        }
        syncMenus();
    }

    /**
     * What the network does: each open menu's slots and data are copied to the client's menu.
     */
    public void syncMenus() {
        for (ServerPlayer player : playerList.getPlayers()) {
            if (player.containerMenu != null) {
                client.syncMenu(player, player.containerMenu);
            }
        }
    }

    public void runCommand(String command, CommandSourceStack source) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException exception) {
            source.sendFailure(Component.literal(exception.getMessage()));
        }
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, new PermissionSet(4));
    }

    public CommandSourceStack createCommandSourceStack(ServerPlayer player) {
        return new CommandSourceStack(this, player, new PermissionSet(playerList.isOp(player) ? 4 : 0));
    }

    public void savePlayerData(ServerPlayer player) {
        CompoundTag tag = new CompoundTag();
        player.saveWithoutId(new TagValueOutput(tag));
        savedPlayers.put(player.getUUID(), tag);
    }

    public void loadPlayerData(ServerPlayer player) {
        CompoundTag tag = savedPlayers.get(player.getUUID());
        if (tag != null) {
            player.load(new TagValueInput(tag));
        }
    }

    @Nullable
    public Item getBlockLoot(Block block) {
        return blockLoot.get(block);
    }

    public ServerLevel overworld() {
        return level;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public Minecraft client() {
        return client;
    }

    private record SavedBlock(BlockState state, CompoundTag tag) {
    }
}
