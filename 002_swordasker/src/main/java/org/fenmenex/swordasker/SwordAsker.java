/*
 * Plugin entry point. On enable it logs colored startup lines, hooks the sword command to a
 * CommandListener and registers the permission that listener checks. On disable it logs one plain
 * line.
 */
package org.fenmenex.swordasker;

import java.util.logging.Logger;

import org.bukkit.craftbukkit.v1_5_R2.command.ColouredConsoleSender;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class SwordAsker extends JavaPlugin{

	private final Logger log = Logger.getLogger("Minecraft");
	/**
	 * ANSI escape sequences for red, magenta and white. Each startup log line ends by switching
	 * back to white.
	 */
	public static final String CA_RED = "\033[31m";
	public static final String CA_MAGENTA = "\033[35m";
	public static final String CA_WHITE = "\033[37m";
	private PluginManager pm;
	public ColouredConsoleSender console;
	/**
	 * Public so CommandListener can test senders against it. It is added to the plugin manager in
	 * onEnable.
	 */
	public Permission swordAsker = new Permission("swordasker.sword");


	public void onEnable()
	{
		this.pm = getServer().getPluginManager();
		this.log.info(CA_WHITE + "[" + CA_MAGENTA + this.getDescription().getFullName() + CA_WHITE + "]" + CA_RED + " is now enabled!" + CA_WHITE);
		this.log.info(CA_WHITE + "[" + CA_MAGENTA + this.getDescription().getFullName() + CA_WHITE + "]" + CA_RED + " Visit http://plugins.example/profiles/SAMPLEAUTHOR" + " and view our other plugins!" + CA_WHITE);
		this.log.info(CA_WHITE + "[" + CA_MAGENTA + this.getDescription().getFullName() + CA_WHITE + "]" + CA_RED + " (c) All rights reserved by SAMPLEAUTHOR 2013" + CA_WHITE);
		getCommand("sword").setExecutor(new CommandListener(this));
		pm.addPermission(swordAsker);
	}
	public void onDisable()
	{
		this.log.info(this.getDescription().getFullName() + " is now disabled!");
	}
}
