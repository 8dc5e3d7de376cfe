// Stand-in for Minecraft 26.1's Packet: something the server sends to a client.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
