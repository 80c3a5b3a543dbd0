/*
 * Handles /arrow: a permitted sender names an online player, who is told to hand over an arrow
 * within five seconds, while the sender and other swordasker.see holders or ops are informed. It
 * then chains six delayed tasks on the Bukkit scheduler, each scheduling the next when it runs.
 * Together they count 5 down to 1 to both the target and the sender and end with a jail warning.
 * Nothing checks the target's inventory; the countdown only sends messages.
 */
package org.fenmenex.swordasker.arrow;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.fenmenex.swordasker.SwordAsker;

public class CommandListenerArrow implements CommandExecutor {
	private SwordAsker plugin;
	public CommandListenerArrow(SwordAsker instance){
		plugin = instance;
	}
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		String command = cmd.getName();
		 // Ops pass even without swordasker.arrow. Anyone else gets the denied message and the
		 // false return at the end.
		 if (command.equalsIgnoreCase("arrow") && (sender.hasPermission(plugin.arrowAsker) || sender.isOp())) {
			 if(args.length == 0) {
				 sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "Very few arguments, usage /arrow <player>");
			 }
			 else if (args.length == 1 && sender.getServer().getPlayer(args[0])!=null) {
				 // Declared final so the anonymous Runnables below can capture it. The sender
				 // parameter is captured as well, since it is never reassigned.
				 final Player targetPlayer1 = sender.getServer().getPlayer(args[0]);
				 targetPlayer1.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_PURPLE + " asked for your arrow please hand it over you have 5 seconds.");
				 sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "If " + ChatColor.AQUA + targetPlayer1.getDisplayName() + ChatColor.DARK_PURPLE + " does not hand over the arrow in 5 seconds jail or kill them."); 
				 for(Player p:Bukkit.getOnlinePlayers()) {
						if ((p.hasPermission("swordasker.see") || p.isOp()) && p.getName() != sender.getName()) {
							p.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_PURPLE + " has asked for " + ChatColor.AQUA + targetPlayer1.getName() + ChatColor.AQUA + "'s" + ChatColor.DARK_PURPLE + " arrow!");
						}
				 }
				 // Countdown from 5, one step every 20 ticks, then a final warning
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
														 Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
															 public void run() {
																 targetPlayer1.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "If you have not gave the arrow over to " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_PURPLE + " you may be jailed.");
																 sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "If " + ChatColor.AQUA + targetPlayer1.getDisplayName() + ChatColor.DARK_PURPLE + " has not gave the arrow, jail them."); 
														 	}
													 	},20);
												 	}
												 },20);
										 	}
										 },20);
									 	}
								 	},20);
							 	}
						 	},20);
					 	}
				 	},20);
				 // Returns at once. The scheduled tasks keep running after onCommand has finished
				 // and hold the target and the sender until the last one fires.
				 return true;
			 }
			 else {
				 sender.sendMessage(ChatColor.RED + "Player not found.");
				 return true;
			 }
		 }
		 else {
 			 // Reached on a failed command-name check as well as a failed permission check, though
 			 // onEnable binds this executor only to arrow.
 			 sender.sendMessage(ChatColor.DARK_RED + "You do not have access to that command!");
 		 }
		return false;
	 }
}
