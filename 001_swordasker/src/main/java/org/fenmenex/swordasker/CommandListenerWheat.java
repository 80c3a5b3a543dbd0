/*
 * Handles the /wheat command: a sender who holds the plugin's wheat permission or is an operator
 * names one online player, who is told to hand over their wheat. The sender gets a matching
 * notice, and other online players with swordasker.see or operator status are told about the
 * request. Six chained one-shot scheduler tasks then count down from 5 to 1 to both parties and
 * end with a final warning. Nothing is tracked between calls: each run of the command starts its
 * own independent chain of tasks.
 */
package org.fenmenex.swordasker;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandListenerWheat implements CommandExecutor { 
	/**
	 * Used as the owning plugin for scheduled tasks and as the source of the permission node
	 * checked in onCommand.
	 */
	private SwordAsker plugin;
	public CommandListenerWheat(SwordAsker instance) {
		plugin = instance;
	}
	/**
	 * Returning false makes Bukkit show the command's usage text, so false is returned for a
	 * missing argument and for a denied sender, and true otherwise.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel,
			String[] args) {
		String command = cmd.getName();
		//checks if command was /wheat
		if (command.equalsIgnoreCase("wheat") && (sender.hasPermission(plugin.wheatAsker) || sender.isOp())) {
			//checks if there was less than one argument in the command
			if (args.length == 0) {
				sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "Very few arguments, usage /wheat <player>");
				// The sender gets both the error line above and the usage text from this false
				// return.
				return false;
			}
			// With two or more arguments this block is skipped, and the sender gets the same
			// "Player not found" reply as for an offline name.
			if (args.length == 1) {
				//checks if there is a player with that name
				if (sender.getServer().getPlayer(args[0]) != null) {
					// The reference is final because the nested Runnables read it after onCommand
					// has returned.
					final Player targetPlayer1 = sender.getServer().getPlayer(args[0]);
					targetPlayer1.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_PURPLE + " asked for your wheat please hand it over you have 5 seconds.");
					sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE  +"If " + ChatColor.AQUA + targetPlayer1.getDisplayName() + ChatColor.DARK_PURPLE + " does not hand over the wheat in 5 seconds jail or kill them.");
					// The sender is skipped by name because they already got their own notice, so
					// a watcher who issues the command is not told twice.
					for (Player p : Bukkit.getOnlinePlayers()) {
					    if (p.hasPermission("swordasker.see") || p.isOp()) {
					    	if (!p.getName().equals(sender.getName())) {
					    		p.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_PURPLE + " has asked for " + ChatColor.AQUA + targetPlayer1.getName() + ChatColor.AQUA + "'s" + ChatColor.DARK_PURPLE + " wheat!");
					    	}
					    }
					}
					// countdown: each step runs one second (20 ticks) after the previous one
					Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {

			            @Override
			            public void run() {
			               // This first task fires 20 ticks after the command, so "5" appears one
			               // second in, not at once. In the same way, "1" arrives at tick 100.
			               targetPlayer1.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE  + "5");
			               sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE  + "5");
				        		//delay a bit
				        		Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {

						            @Override
						            public void run() {
						               targetPlayer1.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE  + "4");
						               sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE  + "4");
							        		//delay a bit
							        		Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {

									            @Override
									            public void run() {
									               targetPlayer1.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE  + "3");
									               sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE  + "3");
										        		//delay a bit
										        		Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {

												            @Override
												            public void run() {
												               targetPlayer1.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE  + "2");
												               sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE  + "2");
													        		//delay a bit
													        		Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {

															            @Override
															            public void run() {
															               targetPlayer1.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE  + "1");
															               sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE  + "1");
																        		//delay a bit
																        		Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {

																		            @Override
																		            public void run() {
																		               // Six tasks of 20 ticks each put this final warning
																		               // at tick 120, about six seconds after the command
																		               // at the normal rate of 20 ticks per second. Nothing
																		               // checks whether the wheat was handed over, so the
																		               // same text is always sent.
																		               targetPlayer1.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE  + "If you have not gave the wheat over to " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_PURPLE + " you may be jailed or killed.");
																		               sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE  + "If " + ChatColor.AQUA + targetPlayer1.getDisplayName() + ChatColor.DARK_PURPLE + " has not handed over the wheat, jail or kill them.");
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
					// The return follows the scheduling at once, since the countdown runs later on
					// the server's main thread and does not block.
					return true;
				}
			}
			// Also reached when the named player is not online, in which case getPlayer returned
			// null.
			sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.RED + " Player not found.");
			return true;
		} else sender.sendMessage(ChatColor.DARK_RED + "You do not have access to that command!");
		// Also reached when the permission check fails.
		return false;
		
	}
}
