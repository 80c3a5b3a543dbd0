/*
 * Handles /pvp2, the second-offence step after /pvp1: the named online player is told of a
 * repeated PvP-abuse claim and the sender is told they may jail that player. Other swordasker.see
 * holders and ops are notified. It checks the plugin's pvp2Abuse node and uses the same argument
 * and reply rules as the first-offence command.
 */
package org.fenmenex.swordasker;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandListenerPvP2 implements CommandExecutor {
	private SwordAsker plugin;
	public CommandListenerPvP2(SwordAsker instance){
		plugin = instance;
	}
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		String command = cmd.getName();
		 if (command.equalsIgnoreCase("pvp2") && (sender.hasPermission(plugin.pvp2Abuse) || sender.isOp())) {
			 if(args.length == 0) {
				 sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "Very few arguments, usage /pvp2 <player>");
			 }
			 else if (args.length == 1 && sender.getServer().getPlayer(args[0])!=null) {
				 Player targetPlayer1 = sender.getServer().getPlayer(args[0]);
				 targetPlayer1.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_PURPLE + " claims that you pvp abused twice.");
				 sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "You may jail " + ChatColor.AQUA + targetPlayer1.getDisplayName() + ChatColor.DARK_PURPLE + " for pvp abusing twice.");
				 for(Player p:Bukkit.getOnlinePlayers()) {
						// The sender is skipped here because they already got their own
						// confirmation. Ops are included whether or not they hold the see node.
						if ((p.hasPermission("swordasker.see") || p.isOp()) && p.getName() != sender.getName()) {
							p.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_PURPLE + " claims that " + ChatColor.AQUA + targetPlayer1.getName() + ChatColor.AQUA + " pvp abused twice.");
						}
				 }
				 return true;
			 }
			 else {
				 sender.sendMessage(ChatColor.RED + "Player not found.");
				 return true;
			 }
		 }
		 else {
 			 sender.sendMessage(ChatColor.DARK_RED + "You do not have access to that command!");
 		 }
		// Reached after the no-argument error or the access-denied message. A false return lets
		// Bukkit also send the command's usage text, if one is defined.
		return false;
	 }
}
