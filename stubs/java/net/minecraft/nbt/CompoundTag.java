// Stand-in for Minecraft 26.1's CompoundTag: named tags, compared by value.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.Nullable;

public final class CompoundTag implements Tag {
    public static final Codec<CompoundTag> CODEC = Codec.of(CompoundTag::copy,
            tag -> tag instanceof CompoundTag compound ? Optional.of(compound.copy()) : Optional.empty());

    /**
     * Keeps insertion order, so toString lists keys in the order they were put; the game's
     * CompoundTag holds a HashMap with no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /**
     * Returns nothing here, while the game's put returns the tag it replaced, or null.
     */
    public void put(String key, Tag tag) {
        tags.put(key, tag);
    }

    public void putInt(String key, int value) {
        put(key, new NumericTag.IntTag(value));
    }

    public void putLong(String key, long value) {
        put(key, new NumericTag.LongTag(value));
    }

    public void putBoolean(String key, boolean value) {
        put(key, new NumericTag.ByteTag((byte) (value ? 1 : 0)));
    }

    public void putString(String key, String value) {
        put(key, StringTag.valueOf(value));
    }

    @Nullable
    public Tag get(String key) {
        return tags.get(key);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public int getIntOr(String key, int fallback) {
        return get(key) instanceof NumericTag number ? number.intValue() : fallback;
    }

    public long getLongOr(String key, long fallback) {
        return get(key) instanceof NumericTag number ? number.longValue() : fallback;
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        return get(key) instanceof NumericTag number ? number.longValue() != 0 : fallback;
    }

    public Optional<String> getString(String key) {
        Tag tag = get(key);
        return tag == null ? Optional.empty() : tag.asString();
    }

    public String getStringOr(String key, String fallback) {
        return getString(key).orElse(fallback);
    }

    public CompoundTag getCompoundOrEmpty(String key) {
        return get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    public ListTag getListOrEmpty(String key) {
        return get(key) instanceof ListTag list ? list : new ListTag();
    }

    public <T> void store(String key, Codec<T> codec, T value) {
        put(key, codec.encode(value));
    }

    public <T> void storeNullable(String key, Codec<T> codec, @Nullable T value) {
        if (value != null) {
            store(key, codec, value);
        }
    }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag tag = get(key);
        return tag == null ? Optional.empty() : codec.decode(tag);
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag compound && compound.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        tags.forEach((key, tag) -> text.append(text.length() > 1 ? "," : "").append(key).append(':').append(tag));
        return text.append('}').toString();
    }
}
