// Stand-in of the Bukkit server API (1.5.2 era), written from this project's calls; not the real server.
package org.bukkit.command;

public interface CommandExecutor {
    /** Returning false sends the sender the command's usage line. */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
