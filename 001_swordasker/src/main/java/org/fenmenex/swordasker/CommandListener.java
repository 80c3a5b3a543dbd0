/*
 * Lets a player start a timed countdown aimed at another online player with one of six commands:
 * sword, bow, arrow, drug, flint or rod. onCommand first reads every message template, the weapon
 * texts and the per-step delay from the plugin's config. It then rebuilds the six Permission
 * fields on the plugin and enters the branch whose command name matches, provided the player holds
 * that permission or is an operator. A branch that resolves its single argument to a player sends
 * an opening pair of messages. It then queues a chain of six delayed tasks, each queued by the one
 * before, so the numbers 5 to 1 and then a closing pair always appear in that order. Inside every
 * task, the plugin's enablePrivateMessaging flag and the live config are checked again to decide
 * whether the two players are messaged directly or the whole server gets a broadcast.
 */
package org.fenmenex.swordasker;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;

/**
 * Keeps no per-call state in fields: everything a running countdown needs lives in final locals of
 * onCommand that the anonymous Runnables capture, so several countdowns can run at once without
 * touching each other, and the only field is the plugin reference.
 */
public class CommandListener
  implements CommandExecutor
{
  /**
   * Shared with the rest of the plugin: onCommand reads its config, overwrites its six Permission
   * fields, compares its enable and enablePrivateMessaging flags, and passes it to the scheduler
   * as the owner of every delayed task.
   */
  public Main plugin;

  /**
   * Stores the plugin as given; every non-console call to onCommand dereferences it at the first
   * config read, so it has to be the plugin whose config holds the keys read there.
   */
  public CommandListener(Main plugin)
  {
    this.plugin = plugin;
  }

/**
 * Dispatches on the registered command name, not on Commandlabel, which is never read, so any
 * alias of a command reaches the same branch. Most of the visible effect happens after this method
 * returns, in scheduler tasks on the main server thread.
 */
public boolean onCommand(final CommandSender sender, Command cmd, String Commandlabel, String[] args) {
    // Only a player may start a countdown; console and command-block senders get this red notice
    // and nothing else is read or scheduled.
    if (!(sender instanceof Player)) {
      sender.sendMessage(ChatColor.RED + "That command can only be executed by a player.");
      return true;
    }
    // Command.getName() gives the registered name, so the case-insensitive comparisons below match
    // regardless of which alias or capitalisation was typed.
    String command = cmd.getName();

	    // Prefix for the custom permission nodes; it is read only in the custom-node branch below
	    // and is not captured by any task, so unlike the other locals it needs no final.
	    String permission = this.plugin.getConfig().getString("permission");
	    // Delay in server ticks between one step of the chain and the next; getInt yields 0 when
	    // neither the key nor a default exists. With 20, the number 5 arrives 20 ticks after the
	    // command, 1 arrives at 100 ticks, and the closing pair at 120 ticks, about six seconds at
	    // the nominal 20 ticks per second.
	    final int countdown = this.plugin.getConfig().getInt("countdown_timer");
	    // Weapon display texts, one per command, substituted for %WEAPON%. They skip
	    // translateAlternateColorCodes and are inserted after the templates were translated, so
	    // any '&' codes written in them stay as plain characters in chat.
	    final String sword = this.plugin.getConfig().getString("sword");
	    final String bow = this.plugin.getConfig().getString("bow");
	    final String arrow = this.plugin.getConfig().getString("arrow");
	    // The drug, flint and rod texts are read on every call even though each call uses only one
	    // of the six.
	    final String drug = this.plugin.getConfig().getString("drug");
	    final String flint = this.plugin.getConfig().getString("flint");
	    final String rod = this.plugin.getConfig().getString("rod");
	    // Templates are colour-translated once, here: '&' followed by a valid colour or format
	    // code becomes the section-sign code the client renders. They are final so the Runnables
	    // can capture them, which also means config edits made during a countdown do not change
	    // its remaining messages.
	    final String target_1 = ChatColor.translateAlternateColorCodes('&', this.plugin.getConfig().getString("target_1"));
	    // target_1 and sender_1 form the opening pair sent before the first number, and target_2
	    // and sender_2 form the closing pair sent after the last one.
	    final String sender_1 = ChatColor.translateAlternateColorCodes('&', this.plugin.getConfig().getString("sender_1"));
	    // Put in front of every countdown message, counter lines included; the red error and
	    // denial notices are sent without it.
	    final String Prefix = ChatColor.translateAlternateColorCodes('&', this.plugin.getConfig().getString("prefix"));
	    final String target_2 = ChatColor.translateAlternateColorCodes('&', this.plugin.getConfig().getString("target_2"));
	    final String sender_2 = ChatColor.translateAlternateColorCodes('&', this.plugin.getConfig().getString("sender_2"));
	    // Counter template: each step replaces %COUNTER% with one digit from 5 down to 1, so a
	    // template without that placeholder prints identical text at all five steps.
	    final String countdown_timer = ChatColor.translateAlternateColorCodes('&', this.plugin.getConfig().getString("countdown"));
	    // The custom-node branch runs whenever plugin.enable equals the result of contains("true")
	    // on the enable text. So enable true with text "true" lands here, and so does enable false
	    // with text "false". The built-in branch is tried only when those two differ. Enable true
	    // with text "false" then takes the built-in nodes, while enable true with a text
	    // containing neither word takes no branch at all.
	    if (plugin.enable == plugin.getConfig().getString("enable").contains("true")) {
	      // Each node is the prefix text directly followed by the per-weapon suffix with no
	      // separator: a prefix "x." and suffix "sword" give "x.sword". All six Permission objects
	      // are rebuilt on every call and stored on the plugin, replacing what the previous call
	      // put there.
	      this.plugin.sword = new Permission(String.valueOf(permission) + this.plugin.getConfig().getString("permissionssword"));
	      this.plugin.bow = new Permission(String.valueOf(permission) + this.plugin.getConfig().getString("permissionsbow"));
	      this.plugin.arrow = new Permission(String.valueOf(permission) + this.plugin.getConfig().getString("permissionsarrow"));
	      this.plugin.drug = new Permission(String.valueOf(permission) + this.plugin.getConfig().getString("permissionsdrug"));
	      this.plugin.flint = new Permission(String.valueOf(permission) + this.plugin.getConfig().getString("permissionsflint"));
	      this.plugin.rod = new Permission(String.valueOf(permission) + this.plugin.getConfig().getString("permissionsrod"));
	    } else if (plugin.enable == plugin.getConfig().getString("enable").contains("false")) {
	      // Fixed node names used when the flags select the built-in set. When neither branch
	      // above runs, the six plugin fields keep whatever was last assigned to them, and the
	      // permission tests below use those.
	      this.plugin.sword = new Permission("swordasker.sword");
	      this.plugin.bow = new Permission("swordasker.bow");
	      this.plugin.arrow = new Permission("swordasker.arrow");
	      this.plugin.drug = new Permission("swordasker.drug");
	      this.plugin.flint = new Permission("swordasker.flint");
	      this.plugin.rod = new Permission("swordasker.rod");
	    }
	    // A branch is entered only when the name matches and the player either has the node or is
	    // an operator. A player who matches the name but has neither does not stop here: the other
	    // else-if tests compare different names, so control falls to the final else and its denial
	    // notice.
	    if ((command.equalsIgnoreCase("sword")) && (sender.hasPermission(this.plugin.sword) || sender.isOp())) {
	      // No target name given: only this notice is sent and no task is queued.
	      if (args.length == 0){
	    	  sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "Very few arguments.");
	    	  }
	      else if ((args.length == 1) && (sender.getServer().getPlayer(args[0]) != null)) {
	        // Final so every task in the chain can capture it; all six steps address this same
	        // Player object instead of looking the name up again when they run.
	        final Player targetPlayer = sender.getServer().getPlayer(args[0]);
	        // Private mode is chosen when plugin.enablePrivateMessaging equals whether the
	        // enableprivatemessaging text contains "true". Broadcast mode is chosen when
	        // plugin.enablePrivateMessaging equals whether that text contains "false". If neither
	        // comparison holds, no opening message is sent.
	        // The countdown below is scheduled either way.
	        if (plugin.enablePrivateMessaging == plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
	        	  // The target gets target_1 first, then the sender gets sender_1. In each,
	        	  // %SENDER%, %WEAPON% and %TARGET% are replaced in that order, every occurrence
	        	  // of each. For example "%SENDER% hands %TARGET% a %WEAPON%" with sender
	        	  // PlayerOne, target PlayerTwo and weapon text "sword" reads "PlayerOne hands
	        	  // PlayerTwo a sword" after the prefix. A player who names themself receives both
	        	  // texts.
	        	  targetPlayer.sendMessage(Prefix + target_1.replace("%SENDER%", sender.getName()).replace("%WEAPON%", sword).replace("%TARGET%", targetPlayer.getName()));
	        	  sender.sendMessage(Prefix + sender_1.replace("%SENDER%", sender.getName()).replace("%WEAPON%", sword).replace("%TARGET%", targetPlayer.getName()));
	          } else if (plugin.enablePrivateMessaging == plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
		        // Broadcast mode sends both opening texts to every online player, the two involved
		        // included, target text first. Calling broadcastMessage through targetPlayer's or
		        // sender's server reaches the same server either way.
		        targetPlayer.getServer().broadcastMessage(Prefix + target_1.replace("%SENDER%", sender.getName()).replace("%WEAPON%", sword).replace("%TARGET%", targetPlayer.getName()));
		        sender.getServer().broadcastMessage(Prefix + sender_1.replace("%SENDER%", sender.getName()).replace("%WEAPON%", sword).replace("%TARGET%", targetPlayer.getName()));
		      }
		      // Chained delayed tasks: count down 5..1, then send the final messages
		      Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
		        // Runs after onCommand has returned. The mode is worked out again here from the
		        // plugin flag and the live config text, not from the choice made for the opening
		        // pair. Changing enableprivatemessaging mid-countdown therefore moves the
		        // remaining steps to the other mode, or makes them silent if neither comparison
		        // holds, while the next step is still queued below.
		        public void run(){
		          if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
		        	  // Private mode: the sender sees each number before the target, the reverse
		        	  // of the target-first order used for the opening and closing pairs.
		        	  sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "5"));
		        	  targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "5"));
		        	  }
		          else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
			        // Both calls broadcast the same text, so in broadcast mode every online player
			        // receives each counter line twice.
			        sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "5"));
			        targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "5"));
			    }
		          // Queued from inside the running step, so the next step exists only after this
		          // one has run; the numbers can never arrive out of order, and each gap is
		          // countdown ticks from the moment the previous step actually ran.
		          Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
		            public void run(){
		              if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
		            	sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "4"));
		            	targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "4"));
		              }
		              else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
		            	sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "4"));
		            	targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "4"));
		              }
		              // Third link, counter 3, running three countdown delays after the command,
		              // with the same mode test and message pair as the links before it.
		              Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
		                public void run(){
		                  if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
		                	sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "3"));
		                	targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "3"));
		                  }
		                  else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
		                	sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "3"));
		                	targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "3"));
		                  }
		                  // Fourth link, counter 2; because every link re-reads the flag and the
		                  // config, two neighbouring numbers can go out in different modes.
		                  Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
		                    public void run(){
		                      if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
		                    	sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "2"));
		                    	targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "2"));
		                      }
		                      else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
		                    	sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "2"));
		                    	targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "2"));
		                      }
		                      // Fifth link carries the last number, counter 1, five countdown
		                      // delays after the command.
		                      Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
		                        public void run(){
		                          if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
			                    	sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "1"));
			                    	targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "1"));
			                      }
			                      else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
			                    	sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "1"));
			                    	targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "1"));
			                      }
		                        // Sixth and last link: it queues nothing further, so the chain
		                        // ends here, one countdown delay after the 1, for example 120
		                        // ticks after the command when countdown is 20.
		                        Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
		                          public void run(){
		                            if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
		                            	// Closing pair, target_2 to the target and then sender_2
		                            	// to the sender, filled in with the same placeholder order
		                            	// as the opening pair. The names come from getName() at
		                            	// this moment, on the Player objects captured when the
		                            	// command ran.
		                            	targetPlayer.sendMessage(Prefix + target_2.replace("%SENDER%", sender.getName()).replace("%WEAPON%", sword).replace("%TARGET%", targetPlayer.getName()));
		                            	sender.sendMessage(Prefix + sender_2.replace("%SENDER%", sender.getName()).replace("%WEAPON%", sword).replace("%TARGET%", targetPlayer.getName()));
		                            	}
		                            else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
		                            	  targetPlayer.getServer().broadcastMessage(Prefix + target_2.replace("%SENDER%", sender.getName()).replace("%WEAPON%", sword).replace("%TARGET%", targetPlayer.getName()));
		                            	  sender.getServer().broadcastMessage(Prefix + sender_2.replace("%SENDER%", sender.getName()).replace("%WEAPON%", sword).replace("%TARGET%", targetPlayer.getName()));
		                            	}
		                              }
		                            }
		                            , countdown);
		                          }
		                          }
		                        , countdown);
		                      }
		                    }
		                    , countdown);
		                  }
		                  }
		                , countdown);
		              }
		            }
		            , countdown);
		          }
		        }
		        , countdown);
		        // Returned as soon as the first link is queued, before any number has appeared;
		        // the remaining links keep running on their own.
		        return true;
	        }
	      else if (args.length >= 2) {
	        // This branch handles two or more arguments.
	        sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "Too many arguments.");
	        } else { sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "Player not found.");
	        // Reached only with exactly one argument that the server could not resolve to a
	        // player, since zero arguments and two or more were handled above.
	        return true; }
	    }
	    else if ((command.equalsIgnoreCase("bow")) && (sender.hasPermission(this.plugin.bow) || sender.isOp())) {
	    // Same flow as the sword branch, with the bow text in %WEAPON%. Only the zero-argument
	    // case gets a notice here: two or more arguments, or one name that finds no player, send
	    // nothing from this branch.
	    if (args.length == 0){
	      sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "Very few arguments.");
	      }
	    else if ((args.length == 1) && (sender.getServer().getPlayer(args[0]) != null)) {
	    	// The one-argument test just above already confirmed the lookup found someone; this
	    	// lookup fills the final local the bow tasks capture.
	    	final Player targetPlayer = sender.getServer().getPlayer(args[0]);
	      // Opening pair for the bow, chosen by the same flag comparison as in the sword branch;
	      // if neither comparison holds, no opening text is sent but the countdown below still
	      // starts.
	      if (plugin.enablePrivateMessaging == plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
	    	  targetPlayer.sendMessage(Prefix + target_1.replace("%SENDER%", sender.getName()).replace("%WEAPON%", bow).replace("%TARGET%", targetPlayer.getName()));
	    	  sender.sendMessage(Prefix + sender_1.replace("%SENDER%", sender.getName()).replace("%WEAPON%", bow).replace("%TARGET%", targetPlayer.getName()));
	        } else if (plugin.enablePrivateMessaging == plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
	      targetPlayer.getServer().broadcastMessage(Prefix + target_1.replace("%SENDER%", sender.getName()).replace("%WEAPON%", bow).replace("%TARGET%", targetPlayer.getName()));
	      sender.getServer().broadcastMessage(Prefix + sender_1.replace("%SENDER%", sender.getName()).replace("%WEAPON%", bow).replace("%TARGET%", targetPlayer.getName()));
	    }
	    // Bow chain: six links, each queued by the one before and each countdown ticks after it,
	    // carrying the counters 5, 4, 3, 2 and 1 and then the bow closing pair.
	    Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
	      public void run(){
	        if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
	      	sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "5"));
	      	targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "5"));
	        }
	        else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
	      	sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "5"));
	      	targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "5"));
	      }
	        Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
	          public void run(){
	            if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
	          	sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "4"));
	          	targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "4"));
	            }
	            else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
	          	sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "4"));
	          	targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "4"));
	            }
                // Counter 3 for the bow; like every link it re-reads the mode, so the private or
                // broadcast choice can change between numbers.
                Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
                    public void run(){
                        if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
                      	sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "3"));
                      	targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "3"));
                    			  }
                        else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
                      	sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "3"));
                      	targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "3"));
                        }
                        Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
                          public void run(){
                            if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
                          	sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "2"));
                          	targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "2"));
                          		}
                            else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
                          	sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "2"));
                          	targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "2"));
                            }
                          Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
                            public void run(){
                              if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
                            	sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "1"));
                            	targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "1"));
                              }
                              else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
                            	sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "1"));
                            	targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "1"));
                          		}
                              // Final bow link, queuing nothing further; %WEAPON% is filled from
                              // the bow text captured when the command ran, not from the current
                              // config.
                              Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
                                public void run(){
                                  if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
                                	  targetPlayer.sendMessage(Prefix + target_2.replace("%SENDER%", sender.getName()).replace("%WEAPON%", bow).replace("%TARGET%", targetPlayer.getName()));
                                	  sender.sendMessage(Prefix + sender_2.replace("%SENDER%", sender.getName()).replace("%WEAPON%", bow).replace("%TARGET%", targetPlayer.getName()));
                                	}
                                  else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
                                	  targetPlayer.getServer().broadcastMessage(Prefix + target_2.replace("%SENDER%", sender.getName()).replace("%WEAPON%", bow).replace("%TARGET%", targetPlayer.getName()));
                                	  sender.getServer().broadcastMessage(Prefix + sender_2.replace("%SENDER%", sender.getName()).replace("%WEAPON%", bow).replace("%TARGET%", targetPlayer.getName()));
                                	}
                                }
                              }
                              , countdown);
                            }
                            }
                          , countdown);
                        }
                      }
                      , countdown);
                    }
                    }
                  , countdown);
                }
              }
              , countdown);
            }
	    }
		  , countdown);
		  // Returned right after the first bow link is queued.
		  return true;
	    }
	    }
	    else if ((command.equalsIgnoreCase("arrow")) && (sender.hasPermission(this.plugin.arrow) || sender.isOp())) {
	      // Arrow branch, identical in flow to the bow branch: zero arguments get the notice, and
	      // one name that resolves to a player starts the countdown. Any other argument count, or
	      // an unresolved name, sends nothing from here.
	      if (args.length == 0){
	    	  sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "Very few arguments.");
	    	  }
	      else if ((args.length == 1) && (sender.getServer().getPlayer(args[0]) != null)) {
	        final Player targetPlayer = sender.getServer().getPlayer(args[0]);
	        if (plugin.enablePrivateMessaging == plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
	        	  // The arrow text fills %WEAPON% in both opening templates; replace is called on
	        	  // the template alone, before the prefix is prepended.
	        	  targetPlayer.sendMessage(Prefix + target_1.replace("%SENDER%", sender.getName()).replace("%WEAPON%", arrow).replace("%TARGET%", targetPlayer.getName()));
	        	  sender.sendMessage(Prefix + sender_1.replace("%SENDER%", sender.getName()).replace("%WEAPON%", arrow).replace("%TARGET%", targetPlayer.getName()));
	          } else if (plugin.enablePrivateMessaging == plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
		        targetPlayer.getServer().broadcastMessage(Prefix + target_1.replace("%SENDER%", sender.getName()).replace("%WEAPON%", arrow).replace("%TARGET%", targetPlayer.getName()));
		        sender.getServer().broadcastMessage(Prefix + sender_1.replace("%SENDER%", sender.getName()).replace("%WEAPON%", arrow).replace("%TARGET%", targetPlayer.getName()));
		      }
		      // Arrow chain, first link countdown ticks from now; each later link is created only
		      // when the previous one runs.
		      Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
		        public void run(){
		          if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
		        	  sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "5"));
		        	  targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "5"));
		        	  }
		          else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
			        sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "5"));
			        targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "5"));
			    }
		          Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
		            public void run(){
		              if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
		            	sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "4"));
		            	targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "4"));
		              }
		              else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
		            	sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "4"));
		            	targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "4"));
		              }
		              Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
		                public void run(){
		                  if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
		                	sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "3"));
		                	targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "3"));
		                  }
		                  else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
		                	sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "3"));
		                	targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "3"));
		                  }
		                  Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
		                    public void run(){
		                      if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
		                    	sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "2"));
		                    	targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "2"));
		                      }
		                      else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
		                    	sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "2"));
		                    	targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "2"));
		                      }
		                      Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
		                        public void run(){
		                          if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
			                    	sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "1"));
			                    	targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "1"));
			                      }
			                      else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
			                    	sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "1"));
			                    	targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "1"));
			                      }
		                        // Closing arrow link, six countdown delays after the command, with
		                        // the closing pair in the mode chosen at that moment.
		                        Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
		                          public void run(){
		                            if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
		                            	targetPlayer.sendMessage(Prefix + target_2.replace("%SENDER%", sender.getName()).replace("%WEAPON%", arrow).replace("%TARGET%", targetPlayer.getName()));
		                            	sender.sendMessage(Prefix + sender_2.replace("%SENDER%", sender.getName()).replace("%WEAPON%", arrow).replace("%TARGET%", targetPlayer.getName()));
		                            	}
		                            else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
		                            	  targetPlayer.getServer().broadcastMessage(Prefix + target_2.replace("%SENDER%", sender.getName()).replace("%WEAPON%", arrow).replace("%TARGET%", targetPlayer.getName()));
		                            	  sender.getServer().broadcastMessage(Prefix + sender_2.replace("%SENDER%", sender.getName()).replace("%WEAPON%", arrow).replace("%TARGET%", targetPlayer.getName()));
		                            	}
		                              }
		                            }
		                            , countdown);
		                          }
		                          }
		                        , countdown);
		                      }
		                    }
		                    , countdown);
		                  }
		                  }
		                , countdown);
		              }
		            }
		            , countdown);
		          }
		        }
		        , countdown);
		        // Returned once the first arrow link is queued; the countdown itself has not yet
		        // started.
		        return true;
	      }
	    }
	    else if ((command.equalsIgnoreCase("drug")) && (sender.hasPermission(this.plugin.drug) || sender.isOp())) {
		      // Drug branch, following the same argument checks and silent fall-through for
		      // unmatched argument counts as the bow and arrow branches.
		      if (args.length == 0){
		    	  sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "Very few arguments.");
		    	  }
		      else if ((args.length == 1) && (sender.getServer().getPlayer(args[0]) != null)) {
		        final Player targetPlayer = sender.getServer().getPlayer(args[0]);
		        if (plugin.enablePrivateMessaging == plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
		        	  // replace binds to target_1 alone, not to Prefix + target_1, so a
		        	  // placeholder written inside the prefix text is shown as typed, while those
		        	  // inside the template are filled in.
		        	  targetPlayer.sendMessage(Prefix + target_1.replace("%SENDER%", sender.getName()).replace("%WEAPON%", drug).replace("%TARGET%", targetPlayer.getName()));
		        	  sender.sendMessage(Prefix + sender_1.replace("%SENDER%", sender.getName()).replace("%WEAPON%", drug).replace("%TARGET%", targetPlayer.getName()));
		          } else if (plugin.enablePrivateMessaging == plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
			        targetPlayer.getServer().broadcastMessage(Prefix + target_1.replace("%SENDER%", sender.getName()).replace("%WEAPON%", drug).replace("%TARGET%", targetPlayer.getName()));
			        sender.getServer().broadcastMessage(Prefix + sender_1.replace("%SENDER%", sender.getName()).replace("%WEAPON%", drug).replace("%TARGET%", targetPlayer.getName()));
			      }
			      // Drug chain: the counter template is also replaced on its own before the prefix
			      // is prepended, so only %COUNTER% inside countdown_timer changes from step to
			      // step.
			      Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
			        public void run(){
			          if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
			        	  sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "5"));
			        	  targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "5"));
			        	  }
			          else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
				        sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "5"));
				        targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "5"));
				    }
			          Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
			            public void run(){
			              if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
			            	sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "4"));
			            	targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "4"));
			              }
			              else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
			            	sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "4"));
			            	targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "4"));
			              }
			              Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
			                public void run(){
			                  if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
			                	sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "3"));
			                	targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "3"));
			                  }
			                  else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
			                	sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "3"));
			                	targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "3"));
			                  }
			                  Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
			                    public void run(){
			                      if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
			                    	sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "2"));
			                    	targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "2"));
			                      }
			                      else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
			                    	sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "2"));
			                    	targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "2"));
			                      }
			                      Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
			                        public void run(){
			                          if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
				                    	sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "1"));
				                    	targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "1"));
				                      }
				                      else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
				                    	sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "1"));
				                    	targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "1"));
				                      }
			                        // Closing drug link; the sender and target names are read now,
			                        // so a name that changed during the countdown would show in
			                        // its current form.
			                        Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
			                          public void run(){
			                            if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
			                            	targetPlayer.sendMessage(Prefix + target_2.replace("%SENDER%", sender.getName()).replace("%WEAPON%", drug).replace("%TARGET%", targetPlayer.getName()));
			                            	sender.sendMessage(Prefix + sender_2.replace("%SENDER%", sender.getName()).replace("%WEAPON%", drug).replace("%TARGET%", targetPlayer.getName()));
			                            	}
			                            else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
			                            	  targetPlayer.getServer().broadcastMessage(Prefix + target_2.replace("%SENDER%", sender.getName()).replace("%WEAPON%", drug).replace("%TARGET%", targetPlayer.getName()));
			                            	  sender.getServer().broadcastMessage(Prefix + sender_2.replace("%SENDER%", sender.getName()).replace("%WEAPON%", drug).replace("%TARGET%", targetPlayer.getName()));
			                            	}
			                              }
			                            }
			                            , countdown);
			                          }
			                          }
			                        , countdown);
			                      }
			                    }
			                    , countdown);
			                  }
			                  }
			                , countdown);
			              }
			            }
			            , countdown);
			          }
			        }
			        , countdown);
			        // Returned after queuing the first drug link.
			        return true;
		      }
		    }
	    else if ((command.equalsIgnoreCase("flint")) && (sender.hasPermission(this.plugin.flint) || sender.isOp())) {
		      // Flint branch, same flow as the drug branch with the flint text in %WEAPON%.
		      if (args.length == 0){
		    	  sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "Very few arguments.");
		    	  }
		      else if ((args.length == 1) && (sender.getServer().getPlayer(args[0]) != null)) {
		        final Player targetPlayer = sender.getServer().getPlayer(args[0]);
		        if (plugin.enablePrivateMessaging == plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
		        	  // %WEAPON% is replaced before %TARGET%, so a weapon text that itself
		        	  // contains %TARGET% gets the target's name too: a flint text "%TARGET%'s
		        	  // flint" with target PlayerTwo ends up as "PlayerTwo's flint".
		        	  targetPlayer.sendMessage(Prefix + target_1.replace("%SENDER%", sender.getName()).replace("%WEAPON%", flint).replace("%TARGET%", targetPlayer.getName()));
		        	  sender.sendMessage(Prefix + sender_1.replace("%SENDER%", sender.getName()).replace("%WEAPON%", flint).replace("%TARGET%", targetPlayer.getName()));
		          } else if (plugin.enablePrivateMessaging == plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
			        targetPlayer.getServer().broadcastMessage(Prefix + target_1.replace("%SENDER%", sender.getName()).replace("%WEAPON%", flint).replace("%TARGET%", targetPlayer.getName()));
			        sender.getServer().broadcastMessage(Prefix + sender_1.replace("%SENDER%", sender.getName()).replace("%WEAPON%", flint).replace("%TARGET%", targetPlayer.getName()));
			      }
			      // Flint chain, five counter links and a closing link, each countdown ticks after
			      // the previous one ran.
			      Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
			        public void run(){
			          if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
			        	  sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "5"));
			        	  targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "5"));
			        	  }
			          else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
				        sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "5"));
				        targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "5"));
				    }
			          Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
			            public void run(){
			              if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
			            	sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "4"));
			            	targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "4"));
			              }
			              else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
			            	sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "4"));
			            	targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "4"));
			              }
			              Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
			                public void run(){
			                  if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
			                	sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "3"));
			                	targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "3"));
			                  }
			                  else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
			                	sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "3"));
			                	targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "3"));
			                  }
			                  Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
			                    public void run(){
			                      if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
			                    	sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "2"));
			                    	targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "2"));
			                      }
			                      else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
			                    	sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "2"));
			                    	targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "2"));
			                      }
			                      Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
			                        public void run(){
			                          if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
				                    	sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "1"));
				                    	targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "1"));
				                      }
				                      else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
				                    	sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "1"));
				                    	targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "1"));
				                      }
			                        // Closing flint link; in broadcast mode the whole server sees
			                        // the target text and then the sender text, just as with the
			                        // opening pair.
			                        Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
			                          public void run(){
			                            if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
			                            	targetPlayer.sendMessage(Prefix + target_2.replace("%SENDER%", sender.getName()).replace("%WEAPON%", flint).replace("%TARGET%", targetPlayer.getName()));
			                            	sender.sendMessage(Prefix + sender_2.replace("%SENDER%", sender.getName()).replace("%WEAPON%", flint).replace("%TARGET%", targetPlayer.getName()));
			                            	}
			                            else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
			                            	  targetPlayer.getServer().broadcastMessage(Prefix + target_2.replace("%SENDER%", sender.getName()).replace("%WEAPON%", flint).replace("%TARGET%", targetPlayer.getName()));
			                            	  sender.getServer().broadcastMessage(Prefix + sender_2.replace("%SENDER%", sender.getName()).replace("%WEAPON%", flint).replace("%TARGET%", targetPlayer.getName()));
			                            	}
			                              }
			                            }
			                            , countdown);
			                          }
			                          }
			                        , countdown);
			                      }
			                    }
			                    , countdown);
			                  }
			                  }
			                , countdown);
			              }
			            }
			            , countdown);
			          }
			        }
			        , countdown);
			        // Returned once the first flint link is queued.
			        return true;
		      }
		    }
	    else if ((command.equalsIgnoreCase("rod")) && (sender.hasPermission(this.plugin.rod) || sender.isOp())) {
		      // Rod branch, the last of the six; an operator passes its permission test even
		      // without the rod node, exactly as in the other branches.
		      if (args.length == 0){
		    	  sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.RED + "Very few arguments.");
		    	  }
		      else if ((args.length == 1) && (sender.getServer().getPlayer(args[0]) != null)) {
		        final Player targetPlayer = sender.getServer().getPlayer(args[0]);
		        if (plugin.enablePrivateMessaging == plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
		        	  // Rod opening pair, with the rod text from the config in %WEAPON% and the
		        	  // colour codes already translated in both templates.
		        	  targetPlayer.sendMessage(Prefix + target_1.replace("%SENDER%", sender.getName()).replace("%WEAPON%", rod).replace("%TARGET%", targetPlayer.getName()));
		        	  sender.sendMessage(Prefix + sender_1.replace("%SENDER%", sender.getName()).replace("%WEAPON%", rod).replace("%TARGET%", targetPlayer.getName()));
		          } else if (plugin.enablePrivateMessaging == plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
			        targetPlayer.getServer().broadcastMessage(Prefix + target_1.replace("%SENDER%", sender.getName()).replace("%WEAPON%", rod).replace("%TARGET%", targetPlayer.getName()));
			        sender.getServer().broadcastMessage(Prefix + sender_1.replace("%SENDER%", sender.getName()).replace("%WEAPON%", rod).replace("%TARGET%", targetPlayer.getName()));
			      }
			      // Rod chain; every link captures the same sender, targetPlayer, templates and
			      // delay as the others, so the whole countdown uses the values read at command
			      // time.
			      Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
			        public void run(){
			          if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
			        	  sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "5"));
			        	  targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "5"));
			        	  }
			          else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
				        sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "5"));
				        targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "5"));
				    }
			          Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
			            public void run(){
			              if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
			            	sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "4"));
			            	targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "4"));
			              }
			              else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
			            	sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "4"));
			            	targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "4"));
			              }
			              Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
			                public void run(){
			                  if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
			                	sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "3"));
			                	targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "3"));
			                  }
			                  else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
			                	sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "3"));
			                	targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "3"));
			                  }
			                  Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
			                    public void run(){
			                      if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
			                    	sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "2"));
			                    	targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "2"));
			                      }
			                      else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
			                    	sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "2"));
			                    	targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "2"));
			                      }
			                      Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
			                        public void run(){
			                          if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
				                    	sender.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "1"));
				                    	targetPlayer.sendMessage(Prefix + countdown_timer.replace("%COUNTER%", "1"));
				                      }
				                      else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
				                    	sender.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "1"));
				                    	targetPlayer.getServer().broadcastMessage(Prefix + countdown_timer.replace("%COUNTER%", "1"));
				                      }
			                        // Final rod link, ending the chain with the closing pair in
			                        // the mode current at this moment.
			                        Bukkit.getScheduler().runTaskLater(CommandListener.this.plugin, new Runnable() {
			                          public void run(){
			                            if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("true")) {
			                            	targetPlayer.sendMessage(Prefix + target_2.replace("%SENDER%", sender.getName()).replace("%WEAPON%", rod).replace("%TARGET%", targetPlayer.getName()));
			                            	sender.sendMessage(Prefix + sender_2.replace("%SENDER%", sender.getName()).replace("%WEAPON%", rod).replace("%TARGET%", targetPlayer.getName()));
			                            	}
			                            else if (CommandListener.this.plugin.enablePrivateMessaging == CommandListener.this.plugin.getConfig().getString("enableprivatemessaging").contains("false")) {
			                            	  targetPlayer.getServer().broadcastMessage(Prefix + target_2.replace("%SENDER%", sender.getName()).replace("%WEAPON%", rod).replace("%TARGET%", targetPlayer.getName()));
			                            	  sender.getServer().broadcastMessage(Prefix + sender_2.replace("%SENDER%", sender.getName()).replace("%WEAPON%", rod).replace("%TARGET%", targetPlayer.getName()));
			                            	}
			                              }
			                            }
			                            , countdown);
			                          }
			                          }
			                        , countdown);
			                      }
			                    }
			                    , countdown);
			                  }
			                  }
			                , countdown);
			              }
			            }
			            , countdown);
			          }
			        }
			        , countdown);
			        // Returned after queuing the first rod link.
			        return true;
		      }
		    }
	    else {
	      // Reached when no branch's name-and-permission test passed: a player who lacks the node
	      // for the command they ran, or any command name none of the six branches handles. No
	      // config-driven message or task follows.
	      sender.sendMessage(ChatColor.DARK_RED + "You do not have access to that command.");
	    }
	    // Bukkit treats a false return as a usage error and sends the command's usage text from
	    // plugin.yml. Every path that reaches this line gets that text: the argument errors above and
	    // a refused player. The console check, a started countdown and the sword branch's final else
	    // return true instead.
	    return false;
  }
}
