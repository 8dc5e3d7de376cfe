// Stand-in for Minecraft 26.1's TagValueInput: saved data read from a compound tag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

public record TagValueInput(CompoundTag tag) implements ValueInput {
    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        return tag.read(key, codec);
    }
}
