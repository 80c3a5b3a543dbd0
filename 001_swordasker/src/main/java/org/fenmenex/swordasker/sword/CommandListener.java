/*
 * Handles the /sword command. After checking permission and arguments, it sends the named online
 * player a demand to hand over their sword and tells the sender. It also notifies other online
 * players who have the watch permission or operator status. It then starts a chain of delayed
 * scheduler tasks, each scheduling the next, that sends a countdown from 5 to 1 and a final jail
 * warning to both the target and the sender.
 */
package org.fenmenex.swordasker.sword;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.fenmenex.swordasker.SwordAsker;

public class CommandListener implements CommandExecutor {
	/**
	 * Plugin instance that supplies the permission checked for /sword and owns the scheduled
	 * countdown tasks.
	 */
	private SwordAsker plugin;
	public CommandListener(SwordAsker instance)
	{
		plugin = instance;
	}
	@Override
	public boolean onCommand(final CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		String command = cmd.getName();

		// A command name other than "sword" gets the same denial as a missing permission; both
		// this path and the empty-argument path fall through to the final return false.
		if(!command.equalsIgnoreCase("sword") || (!sender.hasPermission(plugin.swordAsker) && !sender.isOp()))
		{
			sender.sendMessage(ChatColor.DARK_RED + "You do not have access to that command!");
		}
		else if (args.length == 0)
		{
			sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "Very few arguments, usage /sword <player>");
		}
		else
		{
			// Exactly one argument naming an online player is required; two or more arguments, or
			// an unknown name, both get the not-found reply below.
			if (args.length == 1 && sender.getServer().getPlayer(args[0]) != null)
			{
				// Declared final so the nested countdown tasks can capture it, along with the
				// final sender parameter.
				final Player targetPlayer = sender.getServer().getPlayer(args[0]);
				targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " +  ChatColor.AQUA + sender.getName() + ChatColor.DARK_PURPLE + " asked for your sword please hand it over you have 5 seconds.");
				sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "If " + ChatColor.AQUA + targetPlayer.getDisplayName() + ChatColor.DARK_PURPLE + " does not hand over the contraband item in 5 seconds jail them.");

				for(Player onlinePlayer : Bukkit.getOnlinePlayers()) {
					// The sender is skipped here because they already received their own
					// instruction message above.
					if((onlinePlayer.hasPermission("swordasker.see") || onlinePlayer.isOp()) && onlinePlayer.getName() != sender.getName())
					{
						onlinePlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_PURPLE + " has asked for " + ChatColor.AQUA + targetPlayer.getName() + ChatColor.AQUA + "'s" + ChatColor.DARK_PURPLE + " sword!");
					}
				}
				// Countdown: one message per second (20 ticks), then the final warning
				Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
					// Each run sends its number and then schedules the next step 20 ticks later,
					// so "5" appears 20 ticks after the command, "4" at 40, and so on down to "1"
					// at 100 ticks.
					public void run()
					{
						targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "5");
						sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "5");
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
														// This last task fires 120 ticks after the command,
														// about six seconds at the usual 20 ticks per
														// second.
														Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
															public void run()
															{
																targetPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "If you have not gave the sword over to " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_PURPLE + " you may be jailed.");
																sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "If " + ChatColor.AQUA + targetPlayer.getDisplayName() + ChatColor.DARK_PURPLE + " has not gave the sword, jail them.");
															}}, 20L);
													}}, 20L);
											}}, 20L);
									}}, 20L);
							}}, 20L);
					}}, 20L);

				// Returns right after scheduling; the countdown runs later on the server's main
				// thread, so the command does not block.
				return true;
			}
			else
			{
				sender.sendMessage(ChatColor.RED + "Player not found.");
				return true;
			}
		}
		// Reached only from the denial and no-argument branches; returning false lets Bukkit show
		// the command's usage text from the plugin description.
		return false;
	}

}
