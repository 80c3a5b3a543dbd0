// Stand-in of the Minecraft server (1.5.2 era), written from this project's calls; not the real server.
package org.bukkit.craftbukkit.v1_5_R2.command;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_5_R2.CraftServer;
import org.bukkit.permissions.Permission;

/** The server console: it holds every permission, and its messages are printed by the server. */
public class ColouredConsoleSender implements CommandSender {
    private final CraftServer server;

    public ColouredConsoleSender(CraftServer server) {
        this.server = server;
    }

    public void sendMessage(String message) {
        server.deliver(getName(), message);
    }

    public Server getServer() {
        return server;
    }

    public String getName() {
        return "CONSOLE";
    }

    public boolean isOp() {
        return true;
    }

    public boolean hasPermission(String name) {
        return true;
    }

    public boolean hasPermission(Permission perm) {
        return true;
    }
}
