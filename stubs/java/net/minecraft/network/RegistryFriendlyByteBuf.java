// Stand-in for Minecraft 26.1's network buffer: bytes written by the server and read by the client.
package net.minecraft.network;

import java.nio.ByteBuffer;

public class RegistryFriendlyByteBuf {
    private final ByteBuffer buffer = ByteBuffer.allocate(1024);
    private boolean reading;

    public void writeInt(int value) {
        buffer.putInt(value);
    }

    public int readInt() {
        if (!reading) {
            buffer.flip();
            reading = true;
        }
        return buffer.getInt();
    }
}
