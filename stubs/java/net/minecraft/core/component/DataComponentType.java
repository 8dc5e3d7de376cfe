// Stand-in for Minecraft 26.1's DataComponentType: a named kind of item stack component.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
