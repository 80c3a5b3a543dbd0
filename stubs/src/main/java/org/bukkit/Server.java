// Stand-in of the Bukkit server API (1.5.2 era), written from this project's calls; not the real server.
package org.bukkit;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    Player[] getOnlinePlayers();

    /** The online player with this exact name, else the one whose name starts so; case is ignored. */
    Player getPlayer(String name);

    /** Sends the message to every online player and the console; returns the number of players. */
    int broadcastMessage(String message);

    PluginCommand getPluginCommand(String name);
}
