// Stand-in for Minecraft 26.1's PermissionSet: what a command source may do, as an operator level.
package net.minecraft.server.permissions;

public record PermissionSet(int level) {
}
