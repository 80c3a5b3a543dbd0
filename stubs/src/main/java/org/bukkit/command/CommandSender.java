// Stand-in of the Bukkit server API (1.5.2 era), written from this project's calls; not the real server.
package org.bukkit.command;

import org.bukkit.Server;
import org.bukkit.permissions.Permission;

public interface CommandSender {
    void sendMessage(String message);

    Server getServer();

    String getName();

    boolean isOp();

    /** An op holds every permission; anyone else only the nodes granted. */
    boolean hasPermission(String name);

    boolean hasPermission(Permission perm);
}
