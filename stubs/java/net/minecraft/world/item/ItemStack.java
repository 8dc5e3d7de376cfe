// Stand-in for Minecraft 26.1's ItemStack: an item, a count and components (custom data, damage).
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    /**
     * An empty compound is the empty stack; an unknown item id does not decode.
     */
    public static final Codec<ItemStack> OPTIONAL_CODEC = Codec.of(ItemStack::save, ItemStack::load);

    @Nullable
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    /**
     * Gives null for an empty stack, unlike Minecraft, where an empty stack reports air.
     */
    @Nullable
    public Item getItem() {
        return isEmpty() ? null : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack result = copyWithCount(taken);
        shrink(taken);
        return result;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, newCount);
        copy.components.putAll(components);
        return copy;
    }

    public int getMaxStackSize() {
        return isEmpty() ? 64 : item.getDefaultMaxStackSize();
    }

    public boolean isDamageableItem() {
        return !isEmpty() && item.getMaxDamage() > 0;
    }

    public int getMaxDamage() {
        return isEmpty() ? 0 : item.getMaxDamage();
    }

    public int getDamageValue() {
        Integer damage = get(DataComponents.DAMAGE);
        return damage == null ? 0 : damage;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    /**
     * Always the translated description id; Minecraft's also checks the custom name and item name
     * components first.
     */
    public Component getHoverName() {
        return Component.translatable(item.getDescriptionId());
    }

    public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
        return first.getItem() == second.getItem() && first.components.equals(second.components);
    }

    /**
     * Writes only custom data and damage, whereas Minecraft's codec saves every changed component.
     */
    private static Tag save(ItemStack stack) {
        CompoundTag tag = new CompoundTag();
        if (stack.isEmpty()) {
            return tag;
        }
        tag.putString("id", BuiltInRegistries.ITEM.getKey(stack.item).toString());
        tag.putInt("count", stack.count);
        CompoundTag components = new CompoundTag();
        if (stack.get(DataComponents.CUSTOM_DATA) != null) {
            components.put("minecraft:custom_data", stack.get(DataComponents.CUSTOM_DATA).copyTag());
        }
        if (stack.get(DataComponents.DAMAGE) != null) {
            components.putInt("minecraft:damage", stack.getDamageValue());
        }
        if (!components.isEmpty()) {
            tag.put("components", components);
        }
        return tag;
    }

    private static Optional<ItemStack> load(Tag tag) {
        if (!(tag instanceof CompoundTag compound)) {
            return Optional.empty();
        }
        if (compound.isEmpty()) {
            return Optional.of(EMPTY);
        }
        Identifier id = Identifier.tryParse(compound.getStringOr("id", ""));
        Optional<Item> item = id == null ? Optional.empty() : BuiltInRegistries.ITEM.getOptional(id);
        // A missing count gives zero and so no stack, whereas Minecraft's codec reads it as one.
        int count = compound.getIntOr("count", 0);
        if (item.isEmpty() || count <= 0) {
            return Optional.empty();
        }
        ItemStack stack = new ItemStack(item.get(), count);
        CompoundTag components = compound.getCompoundOrEmpty("components");
        if (components.get("minecraft:custom_data") instanceof CompoundTag customData) {
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(customData));
        }
        if (components.contains("minecraft:damage")) {
            stack.set(DataComponents.DAMAGE, components.getIntOr("minecraft:damage", 0));
        }
        return Optional.of(stack);
    }

    @Override
    public String toString() {
        return getCount() + " " + (isEmpty() ? "minecraft:air" : item) + (components.isEmpty() ? "" : " " + components.values());
    }
}
