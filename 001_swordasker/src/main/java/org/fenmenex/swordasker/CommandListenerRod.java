package org.fenmenex.swordasker;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /rod for players: warns a target player, counts down from 5 to both players, then sends
 * a final message. Operators pass even without the permission node, and a command name other than
 * "rod" gets the no-access message.
 */
public class CommandListenerRod implements CommandExecutor {
	
	//Plugin Reference
	public Main plugin;
	/**
	 * The plugin owns the scheduled countdown tasks and supplies the permission that is checked.
	 */
	public CommandListenerRod(Main plugin) {
    	this.plugin = plugin;
	}
	
	//Command Listener
	public boolean onCommand(CommandSender sender, Command cmd, String Commandlabel, String[] args) {
		
		//If Non-Player Send Rejection Message
		if (!(sender instanceof Player)) {
			
			//Send Message
			sender.sendMessage(ChatColor.RED + "That command can only be executed by a player.");
			// True suppresses the usage text for console and other non-player senders.
			return true;
			
		}
		
		//Set Main Command
		String command = cmd.getName();
		
		//If Command Is /Rod and Has Permission
		if (command.equalsIgnoreCase("rod") && (sender.hasPermission(plugin.rod) || sender.isOp())) {
			
			//If There Were 0 Arguments
			if(args.length == 0) {
				
				//Send Message
				sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "Very few arguments.");
				
			} else if (args.length == 1 && sender.getServer().getPlayer(args[0]) != null) {
				
				//If There Was Only 1 Argument and the player to target exists
				// Looked up again after the null check. The scheduled tasks keep this reference
				// even if the player leaves before they run.
				final Player targetPlayer = sender.getServer().getPlayer(args[0]);
				
				//Strings to Message the Players with
				final String Prefix = ChatColor.RED + "[Sword Asker] ";
				// Names are built once here, so every message uses the names as they were when the
				// command ran.
				final String Sender = ChatColor.BLUE + sender.getName();
				final String Target = ChatColor.BLUE + targetPlayer.getName();
				final ChatColor Default = ChatColor.GREEN;
				
				//Send Begin Messages
				targetPlayer.sendMessage(Prefix + Default + "--- If you do not hand over your fishing rod(s)"
				+ " to " + Sender + Default + " in five seconds you will be jailed. ---");
				
				sender.sendMessage(Prefix + Default + "--- If " + Target + Default + " does not hand over"
				+ " their rod(s) in five seconds you may take action. ---");
				
				//Wait 25 Ticks
				Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {    			
    			     // First countdown step runs 25 ticks after the command. Each step schedules
    			     // the next only when it runs, so the messages always arrive in order, 25
    			     // ticks apart. At 20 ticks per second that is 1.25 seconds per step.
    			     @Override
    			     public void run() {
    			    
    			    	   //Send Timer Messages
    			    	   sender.sendMessage(Prefix + Default + "--- 5 ---");
    			    	   targetPlayer.sendMessage(Prefix + Default + "--- 5 ---");
    			    	   
    			    	   //Wait 25 Ticks
    			    	   Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {    			
    			    	        @Override
    			    	        public void run() {
    			    	        
    			    	        	   //Send Timer Messages
    			    	        	   sender.sendMessage(Prefix + Default + "--- 4 ---");
    			    	        	   targetPlayer.sendMessage(Prefix + Default + "--- 4 ---");
    			    	        	   
    			    	        	   //Wait 25 Ticks
    			    	        	   Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {    			
    			    	        	        @Override
    			    	        	        public void run() {
    			    	        	        
    			    	        	        	   //Send Timer Messages
    			    	        	        	   sender.sendMessage(Prefix + Default + "--- 3 ---");
    			    	        	        	   targetPlayer.sendMessage(Prefix + Default + "--- 3 ---");
    			    	        	        	   
    			    	        	        	   //Wait 25 Ticks
    			    	        	        	   Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {    			
		    			    	        	        	        @Override
		    			    	        	        	        public void run() {
		    			    	        	        	        
		    			    	        	        	        	   //Send Timer Messages
		    			    	        	        	        	   sender.sendMessage(Prefix + Default + "--- 2 ---");
		    			    	        	        	        	   targetPlayer.sendMessage(Prefix + Default + "--- 2 ---");
		    			    	        	        	        	   
		    			    	        	        	        	   //Wait 25 Ticks
		    			    	        	        	        	   Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {    			
				    			    	        	        	        	        @Override
				    			    	        	        	        	        public void run() {
				    			    	        	        	        	        
				    			    	        	        	        	        	   //Send Timer Messages
				    			    	        	        	        	        	   sender.sendMessage(Prefix + Default + "--- 1 ---");
				    			    	        	        	        	        	   targetPlayer.sendMessage(Prefix + Default + "--- 1 ---");
				    			    	        	        	        	        	   
				    			    	        	        	        	        	   //Wait 25 Ticks
				    			    	        	        	        	        	   Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {    			
						    			    	        	        	        	        	        // Last step, 150 ticks (six 25-tick delays) after
						    			    	        	        	        	        	        // the command ran.
						    			    	        	        	        	        	        @Override
						    			    	        	        	        	        	        public void run() {
						    			    	        	        	        	        	        
						    			    	        	        	        	        	        	   //Give Options to Both Players
						    			    	        	        	        	        	        	   targetPlayer.sendMessage(Prefix + Default + "--- If you did not hand over"
						    			    	        	        	        	        	        	   + " your fishing rod(s) to " + Sender +  Default + " you will be jailed. ---");
						    			    	        	        	        	        	        	   
						    			    	        	        	        	        	        	   sender.sendMessage(Prefix + Default + "--- If " + Target + Default + " did not hand over"
						    			    	        	        	        	        	        	   + " their fishing rod(s) you may take action. ---");
						    			    	        	        	        	        	        
						    			    	        	        	        	        	        }
						    			    	        	        	        	        	}, (5*5L));
				    			    	        	        	        	        	   
				    			    	        	        	        	        }
				    			    	        	        	        	}, (5*5L));
		    			    	        	        	        	   
		    			    	        	        	        }
		    			    	        	        	}, (5*5L));
    			    	        	        	   
    			    	        	        }
    			    	        	}, (5*5L));
    			    	    	    
    			    	    }
    			    	}, (5*5L));
    			    	
    			 }
    			}, (5*5L));	
				return true;
				
			} else if (args.length >= 2) {
				
				//If There Were 2 Or More Arguments
				sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "Too many arguments.");
				
			} else {
				
				//If The Player Is Not Found
				sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "Player not found.");
				// Reached with one argument naming no online player.
				return true;
				
			}
			
		} else {
			
			//If The Player Does Not Have The Permission Node
			sender.sendMessage(ChatColor.DARK_RED + "You do not have access to that command.");
			
		}
		
		// Zero arguments, two or more arguments and no access reach this line.
		// Returning false makes Bukkit also send the command's usage text.
		return false;
		
	}

}
