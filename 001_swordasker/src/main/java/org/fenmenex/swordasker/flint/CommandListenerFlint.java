/*
 * Handles the flint and steel request: after a permission check it finds the named online player,
 * tells the target and the sender, alerts other watchers, and then runs a timed countdown. The
 * countdown is a chain of delayed scheduler tasks. Each task sends one number and then schedules
 * the next, so the steps run in order without a loop or a shared counter. The target and the
 * sender are captured by the nested tasks and are the only state those tasks use.
 */
package org.fenmenex.swordasker.flint;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.fenmenex.swordasker.SwordAsker;

public class CommandListenerFlint implements CommandExecutor
{
    /**
     * Used to read the required permission node and as the owner under which the countdown tasks
     * are scheduled.
     */
    private SwordAsker plugin;

    public CommandListenerFlint(SwordAsker instance)
    {
        this.plugin = instance;
    }

    /**
     * The name is matched against both "flint" and "fa", so one executor can serve either command.
     * Returning false makes Bukkit print the command's usage line, and true marks the command as
     * handled.
     */
    public boolean onCommand(final CommandSender sender,
		    Command cmd,
		    String commandLabel,
		    String[] args)
    {

	String command = cmd.getName();

	if (command.equalsIgnoreCase("flint") ||
	    command.equalsIgnoreCase("fa")) {

	    // Operators pass even without the node held in plugin.flintAsker.
	    if (sender.hasPermission(plugin.flintAsker) || sender.isOp()) {

		if (args.length == 0) {
		    sender.sendMessage(ChatColor.DARK_RED + "Error: " + 
				    ChatColor.RED + "Very few arguments, "+
				    "usage /flint <player>");
		    // Returning false here also makes Bukkit show the registered usage line after the
		    // error text.
		    return false;
		}

		else if(args.length == 1 
			&& sender.getServer().getPlayer(args[0]) != null) {

		    // The player is looked up a second time after the null check and is final so the
		    // anonymous tasks below can capture it. Any other argument count, such as two names,
		    // falls through to the "Player not found." branch.
		    final Player targetPlayer1 = sender.getServer().getPlayer(args[0]);

		    targetPlayer1
			.sendMessage(ChatColor.WHITE + "["+ChatColor.AQUA+
				"Sword Asker"+ChatColor.WHITE + "] "
				+ ChatColor.AQUA + sender.getName() 
				+ ChatColor.DARK_PURPLE + 
				" asked for your flint and " + 
				"steel please hand it over " + 
				"you have 5 seconds.");

		    sender.sendMessage(ChatColor.WHITE + "["+ChatColor.AQUA+
				    "Sword Asker"+ChatColor.WHITE + "] "
				    + ChatColor.DARK_PURPLE + "If " +
				    ChatColor.AQUA + targetPlayer1.getDisplayName() 
				    + ChatColor.DARK_PURPLE + 
				    " does not hand " +
				    "over the flint and steel " +
				    "in 5 seconds jail them.");

		    // Every online player who holds swordasker.see or is an operator gets the notice,
		    // except one whose name matches the sender, who already got a message of their own.
		    for(Player p : Bukkit.getOnlinePlayers()) {

			if((p.hasPermission("swordasker.see")
				|| p.isOp()) 
				&& p.getName() != sender.getName()) {

			    p.sendMessage(ChatColor.WHITE + "["+ChatColor.AQUA+
					    "Sword Asker"+ChatColor.WHITE + "] "
					    + ChatColor.AQUA + sender.getName() 
					    + ChatColor.DARK_PURPLE + " has " +
					    "asked for " + 
					    ChatColor.AQUA + targetPlayer1.getName() + 
					    ChatColor.AQUA + "'s" + ChatColor.DARK_PURPLE + 
					    " flint and steel!");
			}
		    }

		    // Countdown from 5 to 1, one step every 20 ticks, then the final notice
		    Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {

				// Each step runs 20 ticks after the one before it. At the usual 20 ticks per
				// second, "5" shows at tick 20 and "4" at tick 40, down to "1" at tick 100, and
				// the closing notice comes at tick 120.
				public void run()
				{
				    targetPlayer1.sendMessage(ChatColor.WHITE + "["+ChatColor.AQUA+
						    "Sword Asker"+ChatColor.WHITE + "] "
						    + ChatColor.DARK_PURPLE + "5");

				    sender.sendMessage(ChatColor.WHITE + "["+ChatColor.AQUA+
						    "Sword Asker"+ChatColor.WHITE + "] "
						    + ChatColor.DARK_PURPLE + "5");

				    // The next step is scheduled only from inside this one, which keeps the
				    // numbers in order. If a step throws before this call, the later steps never
				    // run.
				    Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {

						public void run()
						{
						    targetPlayer1.sendMessage(ChatColor.WHITE + "["+ChatColor.AQUA+
								    "Sword Asker"+ChatColor.WHITE + "] "
								    + ChatColor.DARK_PURPLE + "4");

						    sender.sendMessage(ChatColor.WHITE + "["+ChatColor.AQUA+
								    "Sword Asker"+ChatColor.WHITE + "] "
								    + ChatColor.DARK_PURPLE + "4");

						    Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {

								public void run()
								{
								    targetPlayer1.sendMessage(ChatColor.WHITE + "["+ChatColor.AQUA+
										    "Sword Asker"+ChatColor.WHITE + "] "
										    + ChatColor.DARK_PURPLE + "3");

								    sender.sendMessage(ChatColor.WHITE + "["+ChatColor.AQUA+
										    "Sword Asker"+ChatColor.WHITE + "] "
										    + ChatColor.DARK_PURPLE + "3");

								    Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {

										public void run()
										{
										    targetPlayer1.sendMessage(ChatColor.WHITE + "["+ChatColor.AQUA+
												    "Sword Asker"+ChatColor.WHITE + "] "
												    + ChatColor.DARK_PURPLE + "2");

										    sender.sendMessage(ChatColor.WHITE + "["+ChatColor.AQUA+
												    "Sword Asker"+ChatColor.WHITE + "] "
												    + ChatColor.DARK_PURPLE + "2");

										    Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {

												public void run()
												{
												    targetPlayer1.sendMessage(ChatColor.WHITE + "["+ChatColor.AQUA+
														    "Sword Asker"+ChatColor.WHITE + "] "
														    + ChatColor.DARK_PURPLE + "1");

												    sender.sendMessage(ChatColor.WHITE + "["+ChatColor.AQUA+
														    "Sword Asker"+ChatColor.WHITE + "] "
														    + ChatColor.DARK_PURPLE + "1");

												    Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {

														public void run()
														{
														    // This is the last link in the chain. It schedules
														    // nothing, so the countdown ends here without
														    // checking whether the item was handed over.
														    targetPlayer1.sendMessage(ChatColor.WHITE + "["+ChatColor.AQUA+
																    "Sword Asker"+ChatColor.WHITE + "] "
																    + ChatColor.DARK_PURPLE + "If you have not gave the flint and" +
																    " steel over to " + ChatColor.AQUA + sender.getName() 
																    + ChatColor.DARK_PURPLE + " you may be jailed.");

														    sender.sendMessage(ChatColor.WHITE + "["+ChatColor.AQUA+
																    "Sword Asker"+ChatColor.WHITE + "] "
																    + ChatColor.DARK_PURPLE + "If " + ChatColor.AQUA + targetPlayer1.getDisplayName() 
																    + ChatColor.DARK_PURPLE + " has not gave " +
				    	    	    				    "the flint and steel, jail them.");
														}
												    },20L);

												}}, 20L);

										}}, 20L);

								}}, 20L);

						}}, 20L);

				}}, 20L);
				// This returns as soon as the first task is queued, before any countdown step has
				// run.
				return true;
		}

		else {
		    // Returning true means Bukkit prints no usage line after this message.
		    sender.sendMessage(ChatColor.RED + "Player not found.");
		    return true;
		}
	    }

	    else {
		// Execution falls through to return false, so a denied sender also sees the usage line.
		sender.sendMessage(ChatColor.DARK_RED +
				"You do not have access to that command!");
	    }
	}

	else {
	    // This is reached only if the executor is bound to a command other than flint or fa.
	    sender.sendMessage(ChatColor.DARK_RED +
			    "You do not have access to that command!");
	}
	return false;
    }
}
