// Stand-in of the Bukkit server API (1.5.2 era), written from this project's calls; not the real server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.net.URLClassLoader;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

/** Base of a plug-in's main class; the server creates it and calls initialize before onEnable. */
public abstract class JavaPlugin implements CommandExecutor {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private URLClassLoader source;
    private FileConfiguration config;

    /** source reads the plug-in's own files (plugin.yml, config.yml) from its jar or folder. */
    public final void initialize(Server server, PluginDescriptionFile description, File dataFolder, URLClassLoader source) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.source = source;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /** Handles the plug-in's commands that have no executor of their own. */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public PluginCommand getCommand(String name) {
        return server.getPluginCommand(name);
    }

    public final Server getServer() {
        return server;
    }

    public final PluginDescriptionFile getDescription() {
        return description;
    }

    /** The plug-in's data folder config.yml, with the config.yml in its jar as defaults. */
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        try {
            config = FileConfiguration.load(new File(dataFolder, "config.yml"), source.findResource("config.yml"));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot load config.yml of " + description.getName(), e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not save config.yml of " + description.getName(), e);
        }
    }
}
