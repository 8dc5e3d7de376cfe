// Stand-in for Minecraft 26.1's StringTag.
package net.minecraft.nbt;

import java.util.Optional;

public record StringTag(String value) implements Tag {
    public static StringTag valueOf(String value) {
        return new StringTag(value);
    }

    @Override
    public Optional<String> asString() {
        return Optional.of(value);
    }

    @Override
    public Tag copy() {
        return this;
    }

    /**
     * Nothing is escaped here, unlike the game's SNBT quoting.
     */
    @Override
    public String toString() {
        return '"' + value + '"';
    }
}
