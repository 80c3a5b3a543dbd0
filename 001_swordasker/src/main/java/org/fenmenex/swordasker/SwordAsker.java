/*
 * Plugin entry point that, when enabled, binds nine command names to their executors and registers
 * ten permission nodes with the server's plugin manager. Each executor is built with this plugin
 * instance so it can read the public Permission fields. The node strings here are the ones those
 * executors test.
 */
package org.fenmenex.swordasker;

import java.util.logging.Logger;

import org.bukkit.command.CommandExecutor;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.fenmenex.swordasker.arrow.CommandListenerArrow;
import org.fenmenex.swordasker.bow.CommandListenerBow;
import org.fenmenex.swordasker.drug.CommandListenerDrug;
import org.fenmenex.swordasker.flint.CommandListenerFlint;
import org.fenmenex.swordasker.rod.CommandListenerFishingRod;
import org.fenmenex.swordasker.sword.CommandListener;

public class SwordAsker extends JavaPlugin implements CommandExecutor {
	private final Logger log = Logger.getLogger("Minecraft");
	private PluginManager pm;

	/**
	 * Public so the command executors can test senders against them; each one is registered in
	 * onEnable.
	 */
	public Permission swordAsker = new Permission("swordasker.sword");
	public Permission bowAsker = new Permission("swordasker.bow");
	public Permission arrowAsker = new Permission("swordasker.arrow");
	public Permission drugAsker = new Permission("swordasker.drug");
	/**
	 * The broadcast loops in the executors check this node by its string rather than through this
	 * field.
	 */
	public Permission seeAsker = new Permission("swordasker.see");
	public Permission flintAsker = new Permission("swordasker.flint");
	public Permission rodAsker = new Permission("swordasker.rod");
	public Permission pvp1Abuse = new Permission("swordasker.pvp1");
	public Permission pvp2Abuse = new Permission("swordasker.pvp2");
	public Permission wheatAsker = new Permission("swordasker.wheat");
	
	public void onEnable() {
		pm = getServer().getPluginManager();
		log.info("[Sword Asker] has been Enabled!");
		// Each name has to be declared in the plugin's plugin.yml, since getCommand returns null
		// for an unknown command. setExecutor would then throw, and the rest of onEnable would not
		// run.
		getCommand("sword").setExecutor(new CommandListener(this));
		getCommand("bow").setExecutor(new CommandListenerBow(this));
		getCommand("arrow").setExecutor(new CommandListenerArrow(this));
		getCommand("drug").setExecutor(new CommandListenerDrug(this));
		getCommand("flint").setExecutor(new CommandListenerFlint(this));
		getCommand("rod").setExecutor(new CommandListenerFishingRod(this));
		getCommand("pvp1").setExecutor(new CommandListenerPvP1(this));
		getCommand("pvp2").setExecutor(new CommandListenerPvP2(this));
		getCommand("wheat").setExecutor(new CommandListenerWheat(this));

		pm.addPermission(swordAsker);
		pm.addPermission(bowAsker);
		pm.addPermission(arrowAsker);
		pm.addPermission(drugAsker);
		pm.addPermission(seeAsker);
		pm.addPermission(flintAsker);
		pm.addPermission(rodAsker);
		pm.addPermission(pvp1Abuse);
		pm.addPermission(pvp2Abuse);
		pm.addPermission(wheatAsker);
	}

	public void onDisable() {
		log.info("[Sword Asker] has been Disabled!");
	}
}
