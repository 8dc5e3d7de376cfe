// Stand-in for Minecraft 26.1's PermissionCheck: the operator level a command needs.
package net.minecraft.server.permissions;

public record PermissionCheck(int requiredLevel) {
    public boolean check(PermissionSet permissions) {
        return permissions.level() >= requiredLevel;
    }
}
