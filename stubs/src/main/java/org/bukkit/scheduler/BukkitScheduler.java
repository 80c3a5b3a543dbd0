// Stand-in of the Bukkit server API (1.5.2 era), written from this project's calls; not the real server.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public interface BukkitScheduler {
    /** Runs the task on the server thread the given number of ticks (20 a second) from now. */
    void runTaskLater(JavaPlugin plugin, Runnable task, long delay);
}
