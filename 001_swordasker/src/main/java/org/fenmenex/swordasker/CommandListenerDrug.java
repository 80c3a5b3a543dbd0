/*
 * Runs the drug command. A player names exactly one target, who is warned to hand over drug items,
 * and both players then receive a timed countdown and a closing notice. The method filters in
 * order: non-player senders, wrong command name or missing permission, no arguments, then too many
 * arguments or an unknown name. A valid target leads to a chain of scheduler tasks, where each
 * task prints one step and then queues the next, so messages appear in a fixed order after
 * onCommand has already returned true.
 */
package org.fenmenex.swordasker;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandListenerDrug implements CommandExecutor

{
	
	/**
	 * The plugin instance that owns the scheduled tasks and supplies the permission for this
	 * command. It is set by the constructor.
	 */
	public Main plugin;
	
	public CommandListenerDrug(Main plugin)
	{
		
		this.plugin = plugin;
		
	}
	
	/**
	 * Only three outcomes return true: a non-player sender, one unmatched name, or a scheduled
	 * countdown. The others return false, so usage text is added.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String Commandlabel, String[] args)
	{
		
		// Checked before the command name or permission, so a non-player sees only this line.
		if(!(sender instanceof Player))
		{
			
			sender.sendMessage(ChatColor.RED + "That command can only be executed by a player.");
			return true;
			
		}
		
		String command = cmd.getName();
		
		// An operator passes without the permission. A mismatched command name also lands in the
		// no-access branch.
		if(command.equalsIgnoreCase("drug") && (sender.hasPermission(plugin.drug) || sender.isOp()))
		{
			
			if(args.length == 0)
			{
				
				sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "Very few arguments.");
				
			}
			
			else
			{
			
				// getPlayer is called here and again on the next line. If the name resolves to the
				// sender, both streams go to the same player, and each countdown line shows twice.
				if(args.length == 1 && sender.getServer().getPlayer(args[0]) != null) 
				{
				
					Player targetPlayer = sender.getServer().getPlayer(args[0]);
					
					String Prefix = (ChatColor.RED + "[Sword Asker] ");
					
					String Sender = (ChatColor.BLUE + sender.getName());
					
					String Target = (ChatColor.BLUE + targetPlayer.getName());
					
					// A ChatColor concatenated into a string becomes a colour code. It follows
					// each blue name to put the text back to green.
					ChatColor Default = (ChatColor.GREEN);
					
					targetPlayer.sendMessage(Prefix + Default + "--- If you do not hand over your drug item(s) to " + Sender + Default + " in five seconds you will be jailed. ---");
					
					sender.sendMessage(Prefix + Default + "--- If " + Target + Default + " does not hand over their drug item(s) in five seconds you may take action. ---");
					
					// Countdown: each step is scheduled 25 ticks after the previous one
					Bukkit.getScheduler().runTaskLater(plugin, new Runnable() 
					{
						
						// Fires 25 ticks after the command (1.25 s at 20 ticks per second). The
						// sixth step comes at 150 ticks, or 7.5 s.
						public void run()
						{
							
							sender.sendMessage(Prefix + Default + "--- 5 ---");
							
							targetPlayer.sendMessage(Prefix + Default + "--- 5 ---");
							
							Bukkit.getScheduler().runTaskLater(plugin, new Runnable() 
							{
								
								public void run()
								{
									
									sender.sendMessage(Prefix + Default + "--- 4 ---");
									
									targetPlayer.sendMessage(Prefix + Default + "--- 4 ---");
									
									Bukkit.getScheduler().runTaskLater(plugin, new Runnable() 
									{
										
										public void run()
										{
											
											sender.sendMessage(Prefix + Default + "--- 3 ---");
											
											targetPlayer.sendMessage(Prefix + Default + "--- 3 ---");
											
											Bukkit.getScheduler().runTaskLater(plugin, new Runnable() 
											{
												
												public void run()
												{
													
													sender.sendMessage(Prefix + Default + "--- 2 ---");
													
													targetPlayer.sendMessage(Prefix + Default + "--- 2 ---");
													
													Bukkit.getScheduler().runTaskLater(plugin, new Runnable() 
													{
														
														public void run()
														{
															
															sender.sendMessage(Prefix + Default + "--- 1 ---");
															
															targetPlayer.sendMessage(Prefix + Default + "--- 1 ---");
															
															// The last link in the chain. Because no task handle
															// is stored, nothing here can cancel the steps once
															// the first is queued.
															Bukkit.getScheduler().runTaskLater(plugin, new Runnable() 
															{
																
																public void run()
																{
																	
																	targetPlayer.sendMessage(Prefix + Default + "--- If you did not hand over your drug item(s) to " + Sender + Default + " you will be jailed. ---");
																	
																	sender.sendMessage(Prefix + Default + "--- If " + Target + Default + " did not hand over their drug(s) you may take action. ---");
																	
																}
																	
															}, 25);
																
														}
																
													}, 25);
															
												}
														
											}, 25);
													
										}
												
									}, 25);
											
								}
										
							}, 25);
									
						}
								
					}, 25);
					
					// Returns before any countdown message is sent; the tasks hold their own
					// references to both players and the strings.
					return true;
					
				}
				
				else
				{
					
					// Two or more arguments get "Too many arguments"; a single unmatched name gets
					// "Player not found".
					if(args.length >= 2)
					{
						
						sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "Too many arguments.");
						
					}
					
					else
					{
					
				
						sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "Player not found.");
						
						// This error returns true, so no usage text follows, unlike the
						// too-many-arguments error above.
						return true;
						
					}
					
				}
				
			}
			
		}
		
		else
		{
			
			sender.sendMessage(ChatColor.DARK_RED + "You do not have access to that command.");
			
		}
		
		// Every path that reaches here returns false, so Bukkit also sends the command's usage
		// text. A started countdown returns true above.
		return false;
		
	}
		
}
