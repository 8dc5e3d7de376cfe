// Stand-in for Minecraft 26.1's ContainerData: ints a menu sends to the client.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
