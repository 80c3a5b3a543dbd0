// Stand-in of the Minecraft server (1.5.2 era), written from this project's calls; not the real server.
package org.bukkit.craftbukkit.v1_5_R2.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_5_R2.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;

/** An online player; what is sent to them is printed by the server. */
public class CraftPlayer implements Player {
    private final CraftServer server;
    private final String name;
    private final boolean op;
    private final Set<String> permissions = new HashSet<>();

    public CraftPlayer(CraftServer server, String name, boolean op) {
        this.server = server;
        this.name = name;
        this.op = op;
    }

    public void grant(String node) {
        permissions.add(node.toLowerCase());
    }

    public void sendMessage(String message) {
        server.deliver(name, message);
    }

    public Server getServer() {
        return server;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public boolean hasPermission(String node) {
        return op || permissions.contains(node.toLowerCase());
    }

    public boolean hasPermission(Permission perm) {
        return hasPermission(perm.getName());
    }
}
