// Stand-in for Minecraft 26.1's CommandBuildContext: the registries commands are built against.
package net.minecraft.commands;

public interface CommandBuildContext {
}
