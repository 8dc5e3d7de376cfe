// Stand-in for Minecraft 26.1's UUIDUtil: a codec for UUIDs (stored here as a string tag).
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.StringTag;

public final class UUIDUtil {
    public static final Codec<UUID> CODEC = Codec.of(uuid -> StringTag.valueOf(uuid.toString()), tag -> tag.asString().flatMap(text -> {
        try {
            return Optional.of(UUID.fromString(text));
        } catch (IllegalArgumentException exception) {
            return Optional.empty();
        }
    }));

    private UUIDUtil() {
    }
}
