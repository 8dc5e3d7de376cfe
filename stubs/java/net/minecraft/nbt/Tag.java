// Stand-in for Minecraft 26.1's NBT Tag.
package net.minecraft.nbt;

import java.util.Optional;

public interface Tag {
    default Optional<String> asString() {
        return Optional.empty();
    }

    Tag copy();
}
