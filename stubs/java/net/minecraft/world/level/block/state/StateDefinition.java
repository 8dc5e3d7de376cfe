// Stand-in for Minecraft 26.1's StateDefinition: the properties a block's states carry.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.world.level.block.state.properties.EnumProperty;

public class StateDefinition<O, S> {
    private final S any;

    private StateDefinition(S any) {
        this.any = any;
    }

    /**
     * The state with every property at its first value.
     */
    public S any() {
        return any;
    }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<EnumProperty<?>, Enum<?>> firstValues = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(EnumProperty<?>... properties) {
            for (EnumProperty<?> property : properties) {
                firstValues.put(property, property.possibleValues().get(0));
            }
            return this;
        }

        /**
         * Only the one state with every first value is made, while the game builds a state for
         * each combination of values.
         */
        public StateDefinition<O, S> create(BiFunction<O, Map<EnumProperty<?>, Enum<?>>, S> factory) {
            return new StateDefinition<>(factory.apply(owner, firstValues));
        }
    }
}
