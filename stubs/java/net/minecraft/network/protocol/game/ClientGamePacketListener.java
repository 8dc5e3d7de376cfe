// Stand-in for Minecraft 26.1's client-side packet listener type.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
