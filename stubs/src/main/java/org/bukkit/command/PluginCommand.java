// Stand-in of the Bukkit server API (1.5.2 era), written from this project's calls; not the real server.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

/** A command declared in a plug-in's plugin.yml; with no executor set, the plug-in itself handles it. */
public final class PluginCommand extends Command {
    private final JavaPlugin owningPlugin;
    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(String name, String usage, JavaPlugin owningPlugin) {
        super(name);
        this.usage = usage;
        this.owningPlugin = owningPlugin;
        this.executor = owningPlugin;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor == null ? owningPlugin : executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean handled = executor.onCommand(sender, this, label, args);
        if (!handled && usage != null) {
            sender.sendMessage(usage.replace("<command>", label));
        }
        return handled;
    }
}
