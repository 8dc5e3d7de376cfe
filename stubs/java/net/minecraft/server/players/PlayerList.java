// Stand-in for Minecraft 26.1's PlayerList: the online players, operators, joining, leaving and respawning.
package net.minecraft.server.players;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    @Nullable
    public ServerPlayer getPlayer(UUID uuid) {
        return players.stream().filter(player -> player.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    @Nullable
    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(player -> player.getName().getString().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public boolean isOp(ServerPlayer player) {
        return ops.contains(player.getUUID());
    }

    /**
     * An offline-mode player: the UUID comes from the name, and saved data is loaded. A copy already
     * online leaves first, as a second login with the same name replaces the first.
     */
    public ServerPlayer placeNewPlayer(String name, boolean op) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer online = getPlayer(uuid);
        if (online != null) {
            remove(online);
        }
        if (op) {
            ops.add(uuid);
        }
        ServerPlayer player = new ServerPlayer(server, uuid, name);
        server.loadPlayerData(player);
        players.add(player);
        server.client().addPlayer(player);
        return player;
    }

    public void remove(ServerPlayer player) {
        player.closeContainer();
        server.savePlayerData(player);
        players.remove(player);
        server.client().removePlayer(player);
    }

    /**
     * A new player object replaces the dead one and takes over what it keeps.
     */
    public ServerPlayer respawn(ServerPlayer oldPlayer) {
        ServerPlayer newPlayer = new ServerPlayer(server, oldPlayer.getUUID(), oldPlayer.getName().getString());
        newPlayer.restoreFrom(oldPlayer, false);
        players.set(players.indexOf(oldPlayer), newPlayer);
        return newPlayer;
    }
}
