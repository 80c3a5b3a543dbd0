/*
 * Bukkit plugin entry point that, on enable, hands six item commands to CommandListener executors,
 * registers six permission nodes and writes the default config to disk. It also handles the reload
 * commands itself, gating them on a permission name read from the config.
 */
package org.fenmenex.swordasker;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{
    public final Logger logger = Logger.getLogger("Minecraft");
    public PluginManager pm;
    public CommandListener cl;
    public boolean enable = true;
    public boolean enablePrivateMessaging = true;
    
    public Permission sword = new Permission("swordasker.sword");
    public Permission bow = new Permission("swordasker.bow");
    public Permission arrow = new Permission("swordasker.arrow");
    public Permission drug = new Permission("swordasker.drug");
    public Permission flint = new Permission("swordasker.flint");
    public Permission rod = new Permission("swordasker.rod");

	public void onEnable()
    {
        pm = Bukkit.getServer().getPluginManager();
        logger.info("[Sword Asker] has been Enabled");
        // Each command gets its own CommandListener instance, all of which share this plugin
        // object.
        getCommand("sword").setExecutor(new CommandListener(this));
        getCommand("bow").setExecutor(new CommandListener(this));
        getCommand("arrow").setExecutor(new CommandListener(this));
        getCommand("drug").setExecutor(new CommandListener(this));
        getCommand("flint").setExecutor(new CommandListener(this));
        getCommand("rod").setExecutor(new CommandListener(this));
        
        // Bukkit's plugin manager throws IllegalArgumentException if a permission with the same
        // name is already registered.
        pm.addPermission(sword);
        pm.addPermission(bow);
        pm.addPermission(arrow);
        pm.addPermission(drug);
        pm.addPermission(rod);
        pm.addPermission(flint);
        
        // Fills in any keys missing from the config file using the bundled defaults, and
        // saveConfig then writes the result to disk.
        getConfig().options().copyDefaults(true);
        saveConfig();
    }
    
 
    public void onDisable()
    {
        logger.info("[Sword Asker] has been Disabled");
    }
    
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
    	if (cmd.getName().equalsIgnoreCase("swordaskerreload")
    		|| cmd.getName().equalsIgnoreCase("sareload")
			|| cmd.getName().equalsIgnoreCase("sar")){
    		// The node is built from the config, so "enable.permission: swordasker" requires
    		// "swordasker.reload".
    		if(sender.hasPermission(getConfig().getString("enable.permission") + "." + "reload")) {
    			reloadConfig();
    			// Saving right after reloading writes the freshly read file straight back to disk.
    			saveConfig();
    			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("prefix")) + ChatColor.GREEN + "--- Configuration File Reloaded. ---");
    			return true;
    			}
    		sender.sendMessage(ChatColor.DARK_RED + "You do not have access to that command.");
    		return true;
    	}
	// Returning false for any other command name lets Bukkit show that command's usage message.
	return false;
    }
}
