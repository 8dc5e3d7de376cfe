// Stand-in for Minecraft 26.1's HolderLookup: only the provider type that is passed along.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
