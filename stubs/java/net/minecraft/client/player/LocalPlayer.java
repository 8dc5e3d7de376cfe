// Stand-in for Minecraft 26.1's LocalPlayer: a player's copy on the client.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ClientLevel level;

    public LocalPlayer(ClientLevel level, UUID uuid, String name) {
        super(uuid, name);
        this.level = level;
    }

    @Override
    public ClientLevel level() {
        return level;
    }
}
