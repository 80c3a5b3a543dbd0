/*
 * Runs the drug and da commands the same way. After the name and permission check, a named online
 * player is asked for their drug item and the sender is told to jail them if it isn't handed over.
 * Online holders of swordasker.see or op are notified as well. Scheduler tasks chained 20 ticks
 * apart then count 5 down to 1 and send a final warning to the target and the sender. The plugin
 * instance gives the drugAsker permission and owns the tasks.
 */
package org.fenmenex.swordasker.drug;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.fenmenex.swordasker.SwordAsker;

public class CommandListenerDrug implements CommandExecutor {
	
	/**
	 * Read for the drugAsker permission and passed to the scheduler as owner of every delayed
	 * task.
	 */
	private SwordAsker plugin;
	
	public CommandListenerDrug(SwordAsker instance) {
		plugin = instance;
	}

	/**
	 * A false return lets Bukkit print the usage text. That happens only when access is denied or
	 * no argument is given.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		String command = cmd.getName();

		// Java binds && tighter than ||, so access is denied if the name is neither drug nor da,
		// or if the sender has neither drugAsker nor op.
		if(!command.equalsIgnoreCase("drug") && !command.equalsIgnoreCase("da") || (!sender.hasPermission(plugin.drugAsker) && !sender.isOp())) {
			sender.sendMessage(ChatColor.DARK_RED + "You do not have access to that command!");	
		} else {
			// The error message is sent here, and execution then continues to return false, which
			// adds Bukkit's usage output.
			if(args.length == 0) {
				sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "Very few arguments, usage /drug <player>");
			} else if(args.length == 1  && sender.getServer().getPlayer(args[0]) != null) {

				// This repeats the lookup from the condition. The final modifier lets the
				// anonymous Runnables below use the player.
				final Player targetPlayer1 = sender.getServer().getPlayer(args[0]);
				
				targetPlayer1.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_PURPLE + " asked for your drug item please hand it over you have 5 seconds.");
				sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "If " + ChatColor.AQUA + targetPlayer1.getDisplayName() + ChatColor.DARK_PURPLE + " does not hand over the drug item in 5 seconds jail them.");
				// The loop goes through every online player and keeps those with swordasker.see or
				// op status.
				for(Player p: Bukkit.getOnlinePlayers()) {
					if(p.hasPermission("swordasker.see") || p.isOp()) {
						if (p.getName() != sender.getName()) {
						p.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_PURPLE + " has asked for " + ChatColor.AQUA + targetPlayer1.getName() + ChatColor.AQUA + "'s" + ChatColor.DARK_PURPLE + " drug item!");
						}
					}
				}
				// Each nested task is scheduled 20 ticks after the one before it fires. For
				// example, 5 shows about one second after the command, 1 after about five seconds,
				// and the jail warning after about six.
				Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
					public void run() {
						targetPlayer1.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "5");
						sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "5");
						Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
							public void run() {
								targetPlayer1.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "4");
								sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "4");
								Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
									public void run() {
										targetPlayer1.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "3");
										sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "3");
										Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
											public void run() {
												targetPlayer1.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "2");
												sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "2");
												Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
													public void run() {
														targetPlayer1.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "1");
														sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "1");
														// This is the sixth and final task. It sends the
														// jail warning to both parties and stops the chain.
														Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
															public void run() {
																targetPlayer1.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "If you have not gave the drug item over to " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_PURPLE + " you may be jailed.");
																sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "If " + ChatColor.AQUA + targetPlayer1.getDisplayName() + ChatColor.DARK_PURPLE + " has not gave the drug item, jail them.");
															}
														}, 20L);
													}
												}, 20L);
											}
										}, 20L);
									}
								}, 20L);
							}
						}, 20L);
					}
				}, 20L);
				// The method returns right after queuing the first task, while the countdown
				// continues on later ticks.
				return true;
			} else {
				// Reached for an unknown player name and also for any call with more than one
				// argument.
				sender.sendMessage(ChatColor.RED + "Player not found.");
				// This branch and a started countdown return true. All other paths reach return false.
				return true;
			}
		}
		return false;

	}

}
