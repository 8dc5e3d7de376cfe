// Stand-in for Minecraft 26.1's BlockState: a block with property values, compared by value.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

public final class BlockState {
    private final Block block;
    private final Map<EnumProperty<?>, Enum<?>> values;

    public BlockState(Block block, Map<EnumProperty<?>, Enum<?>> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean hasProperty(EnumProperty<?> property) {
        return values.containsKey(property);
    }

    public <T extends Enum<T>> T getValue(EnumProperty<T> property) {
        if (!hasProperty(property)) {
            throw new IllegalArgumentException("Cannot get property " + property.name() + " as it does not exist in " + this);
        }
        return property.type().cast(values.get(property));
    }

    /**
     * Unlike the game, which rejects a value outside the property's allowed values and returns a
     * shared existing state, this accepts any constant of the enum and builds a new state.
     */
    public <T extends Enum<T>> BlockState setValue(EnumProperty<T> property, T value) {
        getValue(property);
        Map<EnumProperty<?>, Enum<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
        return block.useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
    }

    public void tick(ServerLevel level, BlockPos pos) {
        block.tick(this, level, pos, level.getRandom());
    }

    public boolean triggerEvent(Level level, BlockPos pos, int id, int param) {
        return block.triggerEvent(this, level, pos, id, param);
    }

    /**
     * Equal by block and values here, whereas the game's states are single shared instances
     * compared by identity.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof BlockState state && state.block == block && state.values.equals(values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }

    @Override
    public String toString() {
        return BuiltInRegistries.BLOCK.getKey(block) + values.entrySet().stream()
                .map(entry -> entry.getKey().name() + "=" + entry.getValue().name().toLowerCase())
                .collect(Collectors.joining(",", "[", "]"));
    }
}
