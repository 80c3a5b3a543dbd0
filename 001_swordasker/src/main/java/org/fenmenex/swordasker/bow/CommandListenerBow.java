/*
 * Runs the bow and ba commands. After checking the command name and the sender's permission, it
 * tells one named online player to hand over a bow and tells the sender to jail them if they
 * don't. It also notifies online players who hold swordasker.see or are op. A chain of scheduler
 * tasks, each scheduling the next 20 ticks later, then sends 5 down to 1 and a closing warning to
 * both the target and the sender. The plugin instance supplies the required permission and owns
 * every scheduled task.
 */
package org.fenmenex.swordasker.bow;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.fenmenex.swordasker.SwordAsker;

public class CommandListenerBow implements CommandExecutor {
	
	/**
	 * Kept so onCommand can read the plugin's bowAsker permission and register delayed tasks under
	 * this plugin.
	 */
	private SwordAsker plugin;
	
	public CommandListenerBow(SwordAsker instance) {
		plugin = instance;
	}

	/**
	 * Returning false makes Bukkit show the command's usage text, so only the access-denied and
	 * no-argument paths trigger it.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		String command = cmd.getName();
		
		// By Java precedence this reads as (name is neither bow nor ba) OR (sender lacks bowAsker
		// and is not op). Either case alone denies access and falls through to return false.
		if(!command.equalsIgnoreCase("bow") && !command.equalsIgnoreCase("ba") || (!sender.hasPermission(plugin.bowAsker) && !sender.isOp())) {
			sender.sendMessage(ChatColor.DARK_RED + "You do not have access to that command!");	
		} else {
			// With no arguments the error is sent and control also reaches return false, so Bukkit
			// shows the usage text as well.
			if(args.length == 0) {
				sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "Very few arguments, usage /bow <player>");
			} else if(args.length == 1  && sender.getServer().getPlayer(args[0]) != null) {

				// The player is looked up a second time here, after the same lookup in the
				// condition. It is final so the nested Runnables can capture it.
				final Player targetPlayer1 = sender.getServer().getPlayer(args[0]);
				
				targetPlayer1.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_PURPLE + " asked for your bow please hand it over you have 5 seconds.");
				sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "If " + ChatColor.AQUA + targetPlayer1.getDisplayName() + ChatColor.DARK_PURPLE + " does not hand over the bow in 5 seconds jail them.");
				// Each online player with swordasker.see or op is considered for the broadcast,
				// even if they are the target.
				for(Player p: Bukkit.getOnlinePlayers()) {
					if(p.hasPermission("swordasker.see") || p.isOp()) {
						if (p.getName() != sender.getName()) {
						p.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_PURPLE + " has asked for " + ChatColor.AQUA + targetPlayer1.getName() + ChatColor.AQUA + "'s" + ChatColor.DARK_PURPLE + " bow!");
						}
					}
				}
				// Each task waits 20 ticks, which is about one second at the normal 20 ticks per
				// second. Traced from the command, 5 arrives at tick 20, 4 at 40, 3 at 60, 2 at
				// 80, 1 at 100 and the final warning at 120. Each step schedules the next only
				// after it has run.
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
														// This last task sends the closing warning and
														// schedules nothing further, so the chain ends here.
														Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
															public void run() {
																targetPlayer1.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "If you have not gave the bow over to " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_PURPLE + " you may be jailed.");
																sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "If " + ChatColor.AQUA + targetPlayer1.getDisplayName() + ChatColor.DARK_PURPLE + " has not gave the bow, jail them.");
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
				// A started countdown reports success at once. The scheduled messages still arrive
				// later without blocking this call.
				return true;
			} else {
				// Any unknown name reaches this branch, and so does any call with two or more
				// arguments, even when the first names an online player.
				sender.sendMessage(ChatColor.RED + "Player not found.");
				// This branch and a started countdown return true. Every other path returns false.
				return true;
			}
		}
		return false;

	}

}
