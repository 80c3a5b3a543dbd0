/*
 * Handles /pvp1: a permitted sender names an online player, who is warned of a first PvP-abuse
 * claim. The sender is told they may jail that player on a repeat, and every other online holder
 * of swordasker.see, or any op, gets a notice. The executor keeps the plugin only to read its
 * pvp1Abuse permission.
 */
package org.fenmenex.swordasker;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandListenerPvP1 implements CommandExecutor {
	private SwordAsker plugin;
	public CommandListenerPvP1(SwordAsker instance){
		plugin = instance;
	}
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		String command = cmd.getName();
		 // Both the command name and the sender's rights gate everything. Ops pass even without
		 // the node, and anyone else gets the access-denied message and a false return.
		 if (command.equalsIgnoreCase("pvp1") && (sender.hasPermission(plugin.pvp1Abuse) || sender.isOp())) {
			 if(args.length == 0) {
				 sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "Very few arguments, usage /pvp1 <player>");
			 }
			 else if (args.length == 1 && sender.getServer().getPlayer(args[0])!=null) {
				 Player targetPlayer1 = sender.getServer().getPlayer(args[0]);
				 targetPlayer1.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_PURPLE + " claims that you pvp abused if this happens again, action will be taken.");
				 sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.DARK_PURPLE + "If " + ChatColor.AQUA + targetPlayer1.getDisplayName() + ChatColor.DARK_PURPLE + " pvp abuses again you may jail them.");
				 for(Player p:Bukkit.getOnlinePlayers()) {
						if ((p.hasPermission("swordasker.see") || p.isOp()) && p.getName() != sender.getName()) {
							p.sendMessage(ChatColor.WHITE + "[" + ChatColor.AQUA + "Sword Asker" + ChatColor.WHITE + "] " + ChatColor.AQUA + sender.getName() + ChatColor.DARK_PURPLE + " claims that " + ChatColor.AQUA + targetPlayer1.getName() + ChatColor.AQUA + " pvp abused.");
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
		return false;
	 }
}
