// Stand-in for Minecraft 26.1's CommandSourceStack: who runs a command and where its replies go.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;

import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {
    private final MinecraftServer server;
    @Nullable
    private final ServerPlayer player;
    private final PermissionSet permissions;

    public CommandSourceStack(MinecraftServer server, @Nullable ServerPlayer player, PermissionSet permissions) {
        this.server = server;
        this.player = player;
        this.permissions = permissions;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public PermissionSet permissions() {
        return permissions;
    }

    /**
     * With allowLogging the message also goes to every other online operator, and to the console.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        Component text = message.get();
        send(text);
        // Broadcasts without checking the command-feedback and admin-logging game rules that
        // Minecraft checks first.
        if (allowLogging) {
            String name = player == null ? "Server" : player.getName().getString();
            Component broadcast = Component.literal("[" + name + ": " + text.getString() + "]");
            server.getPlayerList().getPlayers().stream()
                    .filter(other -> other != player && server.getPlayerList().isOp(other))
                    .forEach(other -> other.sendSystemMessage(broadcast));
            if (player != null) {
                Main.report("console <- " + broadcast.getString());
            }
        }
    }

    public void sendFailure(Component message) {
        // Marks failure with an "(error)" prefix where Minecraft colours the message red.
        send(Component.literal("(error) " + message.getString()));
    }

    private void send(Component message) {
        if (player != null) {
            player.sendSystemMessage(message);
        } else {
            Main.report("console <- " + message.getString());
        }
    }
}
