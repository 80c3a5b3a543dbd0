/*
 * Handles the sword command. A permitted sender names an online player, and that player is told to
 * hand over their sword. The sender is told to act if they don't, and watchers with the see
 * permission or op status are notified. A chain of scheduler tasks then sends a second-by-second
 * countdown to both the target and the sender, ending with a warning. The plugin instance supplies
 * the permission checked here and owns every scheduled task.
 */
package org.fenmenex.swordasker;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandListener implements CommandExecutor
{
	/**
	 * Set once by the constructor, then read for the swordAsker permission and passed as the owner
	 * of each countdown task.
	 */
	private SwordAsker plugin;

	public CommandListener(SwordAsker instance) 
	{
		plugin = instance;
	}

	/**
	 * A successful request and the player-not-found branch return true; the usage error and a
	 * denial reach the final return false.
	 */
	public boolean onCommand(final CommandSender sender, Command cmd, String commandLabel, String[] args) 
	{
		String command = cmd.getName();

		// Access needs the plugin's Permission object or op status. Without either, or for a
		// different command name, the denial message is sent and the method returns false.
		if (command.equalsIgnoreCase("sword") && (sender.hasPermission(plugin.swordAsker) || sender.isOp()))
		{
			// With no arguments, only the usage message is sent.
			if (args.length == 0)
			{
				sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "Very few arguments, usage /sword <player>");

			}
			else if (args.length == 1 && sender.getServer().getPlayer(args[0]) != null)
			{
				// Both this and sender are final so the anonymous Runnables below can capture them
				// and keep using them for the whole countdown.
				final Player targetPlayer = sender.getServer().getPlayer(args[0]);
				targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_PURPLE + " asked for your sword please hand it over you have 5 seconds." );
				sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "If " + ChatColor.AQUA + targetPlayer.getDisplayName() + ChatColor.DARK_PURPLE + " does not hand over the contraband item in 5 seconds jail or kill them.");
				for(Player p : Bukkit.getOnlinePlayers())
				{
					// The sender is skipped by name comparison but the target is not, so a target
					// holding the see permission also receives this notice.
					if ((p.hasPermission("contrabandasker.see") || p.isOp()) && !p.getName().equals(sender.getName()))
					{
						p.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_PURPLE + " has asked for " + ChatColor.AQUA + targetPlayer.getName() + ChatColor.AQUA + "'s" + ChatColor.DARK_PURPLE +" sword!");
					}
				}

				// Countdown from 5 to 1, one message per second (20 ticks), then a final warning
				Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
					public void run()
					{
						targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "5");
						sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "5");
						// Each task schedules the next after sending its own messages, so the
						// delays add up: 5 at 20 ticks, 4 at 40, 3 at 60, 2 at 80, 1 at 100 and
						// the warning at 120 ticks.
						Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
							public void run()
							{
								targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "4");
								sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "4");
								Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
									public void run()
									{
										targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "3");
										sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "3");
										Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
											public void run()
											{

												targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "2");
												sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "2");
												Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
													public void run()
													{
														targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "1");
														sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "1");
														Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
															public void run()
															{
																// This innermost task schedules nothing further, so
																// the chain ends here.
																targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "If you have not gave the sword over the sword to " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_PURPLE + " you may be jailed or killed.");
																sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "If " + ChatColor.AQUA + targetPlayer.getDisplayName() + ChatColor.DARK_PURPLE + " has not handed over the sword, jail or kill them.");
															}}, 20L);
													}}, 20L);
											}}, 20L);
									}}, 20L);
							}}, 20L);

					}}, 20L);
				return true;

			}
			else
			{
				sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.RED + " Player not found.");
				return true;
			}

		}
		else
		{
			sender.sendMessage(ChatColor.DARK_RED + "You do not have have access to that command!");
		}

		return false;
	}
}
