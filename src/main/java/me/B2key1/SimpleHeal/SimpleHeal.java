/*
 * Implements a Bukkit plugin whose commands let a player heal, set health, food level and maximum
 * health, kill, and put on full armor sets, either for themselves or for another online player. On
 * enable it writes default message and setting keys into the plugin config, then creates the quit
 * listener that can reset maximum health. onCommand dispatches first on the command name (sh,
 * sharmor, shinfo), then on the argument count, and checks a permission node before acting. Reply
 * texts are read from the config on every call, so a reload changes them without a restart.
 * Senders that are not players are refused for all three commands.
 */
package me.B2key1.SimpleHeal;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings("unused")
public class SimpleHeal extends JavaPlugin {
	
	public static String deny;
	
	/**
	 * The server-wide logger rather than the plugin's own, so each message carries its own
	 * [SimpleHeal] prefix.
	 */
	static final Logger log = Bukkit.getLogger();
	
	/*
	 SimpleHeal
	 
	 -> A simple plugin that adds some useful commands.
	 */
	
    public void onDisable() {
    	
    	//Logs to the console
    	log.info("[SimpleHeal] Plugin disabled!");
        
    }
    
    /**
     * loadConfig runs first so that config.yml holds every default before the listener is
     * registered, because that listener reads the config on each quit.
     */
    public void onEnable() {
    	
    	//Calls the "loadConfig" method
    	loadConfig();
    	
    	//Logs to the console
    	log.info("[SimpleHeal] Plugin by " + this.getDescription().getAuthors() + "!");
    	log.info("[SimpleHeal] Plugin version " + this.getDescription().getVersion() + " enabled and config loaded!");
    	
    	// Constructing the listener is enough, since its constructor registers itself with the
    	// plugin manager.
    	registerEvent();
    	
    	
    }
    
    //Creates and loads the default configuration file
	private void loadConfig() {
		
		
		// addDefault only records fallbacks in memory, and values already in config.yml win over
		// them; the copyDefaults and saveConfig calls at the end write any missing key to disk.
		getConfig().addDefault("config.error-messages.arguments", "Too much arguments!");
		
		getConfig().addDefault("config.error-messages.permission", "You don't have this permission!");
		
		getConfig().addDefault("config.messages.heal", "You have been healed!");
		
		getConfig().addDefault("config.messages.armor-diamond", "You got a full diamond armor!");
		
		getConfig().addDefault("config.messages.armor-leather", "You got a full leather armor!");
		
		getConfig().addDefault("config.messages.armor-gold", "You got a full gold armor!");
		
		getConfig().addDefault("config.messages.armor-iron", "You got a full iron armor!");
		
		getConfig().addDefault("config.messages.armor-chainmail", "You got a full chainmail armor!");
		
		// Both settings are stored as booleans but are read elsewhere with getString and compared
		// as the text true or false, with or without surrounding single quotes.
		getConfig().addDefault("config.settings.kill-yourself", false); //Default false
		
		getConfig().addDefault("config.settings.default-maxhealth-after-quit", false);
		
		getConfig().options().copyDefaults(true);
		// Saving after copyDefaults writes the merged values back, so a fresh server gets a
		// complete config.yml to edit.
		saveConfig();
	}
	
	private void registerEvent() {
		new SimpleHealPlayerLeaveEvent(this);
	}
    
    /**
     * Handles /sh, /sharmor and /shinfo. Returning true means the command was handled, even when
     * bad input was answered with a red message inside a catch, while false makes Bukkit show the
     * usage text. Command and argument combinations that no branch matches fall through to the
     * final return true without any reply.
     */
    @SuppressWarnings("unused")
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
    	
    	
    	// Any sender that is not a player (the console, a command block, a remote console) is turned
    	// away here; returning false makes Bukkit print the command's usage text.
    	if (!(sender instanceof Player)) {
    		log.warning("This command can only be performed by players yet!");
    		return false;
    	}
    	
    	Player p = (Player) sender;
    	
    	// Every message is fetched before dispatch, so the result of an earlier reload shows up
    	// here; they are read even for branches that never use them.
    	String armorl = getConfig().getString("config.messages.armor-leather");
    	String armorg = getConfig().getString("config.messages.armor-gold");
    	String armori = getConfig().getString("config.messages.armor-iron");
    	String armord = getConfig().getString("config.messages.armor-diamond");
    	String armorc = getConfig().getString("config.messages.armor-chainmail");
    	String perm = getConfig().getString("config.error-messages.permission");
    	String argu = getConfig().getString("config.error-messages.arguments");
    	
    	
		//---------------------------------------------  SimpleHeal  -------------------------------------
		if (cmd.getName().equalsIgnoreCase("sh")) { 
    		
    		// Counts above 3 are refused up front. Counts 0 to 3 each get their own block below,
    		// and an unknown subcommand in any of them falls through with no reply.
    		if (args.length > 3) {
    			p.sendMessage(ChatColor.RED + argu);
    			return false;
    		}
    		
    		// With no arguments the sender is healed: health goes to the sender's current maximum
    		// and food goes to 20, a full food bar.
    		if(args.length == 0) {
    			if(p.hasPermission("simpleheal.heal")) {
    				p.setHealth(p.getMaxHealth());
    				p.setFoodLevel(20);
        			p.sendMessage(ChatColor.GREEN + getConfig().getString("config.messages.heal"));
        			return true;
    			} else {
    				p.sendMessage(ChatColor.RED + perm);
    				return false;
    			}
    		}
    	
    		if(args.length == 1) {
    			// The player lookup happens before the reload check, but reload is tested first
    			// and returns, so /sh reload never heals a player with that name.
    			final Player ziel = getServer().getPlayer(args[0]);
    			if(args[0].equalsIgnoreCase("reload")) {
    				if(p.hasPermission("simpleheal.reload")) {
    					reloadConfig();
    					p.sendMessage(ChatColor.RED + "SimpleHeal has been reloaded!");
    					log.info("[SimpleHeal] Plugin and config reloaded!");
    					return true;
    				} else {
    					p.sendMessage(ChatColor.RED + perm);
    					return false;
    				}
    			}
    			// When no online player matches, the two subcommands that need more arguments get
    			// their usage line, and any other word is taken as a player name and reported
    			// offline.
    			if(ziel == null) {
    				if(args[0].equalsIgnoreCase("kill")) {
    					p.sendMessage(ChatColor.RED + "Too few arguments! Usage: /sh kill <player>");
    					return false;
    				}
    				if(args[0].equalsIgnoreCase("maxhealth")) {
    					p.sendMessage(ChatColor.RED + "Usage: /sh maxhealth <amount/default/info> (player)");
    					return false;
    				}
    				p.sendMessage(ChatColor.RED + args[0] + " is offline!");
    				return false;
    			}
    			// Healing another player sends a message only to the target; the sender gets no
    			// confirmation.
    			if(p.hasPermission("simpleheal.heal.others")) {
    				ziel.setHealth(ziel.getMaxHealth());
    				ziel.setFoodLevel(20);
    				ziel.sendMessage(ChatColor.GREEN + getConfig().getString("config.messages.heal"));
    				return true;
    			} else {
    				p.sendMessage(ChatColor.RED + perm);
    				return false;
    			}
    		}
    	
    		if(args.length == 2) {
    			if(args[0].equalsIgnoreCase("maxhealth")) {
    				if(p.hasPermission("simpleheal.maxhealth")) {
    					if(args[1].equalsIgnoreCase("default")) {
    						p.setMaxHealth(20);
    						p.sendMessage(ChatColor.GREEN + "Your maximum health was set to default!");
    						return true;
    					}
    					if(args[1].equalsIgnoreCase("info")) {
    						p.sendMessage(ChatColor.GREEN + "Usage: /sh maxhealth <amount/default/info> (player)");
    						p.sendMessage(ChatColor.GREEN + "<amount> in half hearts, 20: default amount");
    						return true;
    					}
    					// A word or an amount below 1 is refused: parseInt and setMaxHealth throw.
    					try {
    						int mh = Integer.parseInt(args[1]);
    						p.setMaxHealth(mh);
    						// mh counts half hearts and is shown halved with integer division, so
    						// 25 displays as 12 hearts and 1 displays as 0 hearts.
    						p.sendMessage(ChatColor.GREEN + "Your maximum health was set to " + ChatColor.RED + mh / 2 + ChatColor.GREEN + " hearts!");
    						return true; 
    					} catch (IllegalArgumentException iae) {
    						p.sendMessage(ChatColor.RED + "The maximum health can only be a number above 0!");
    						return true;
    					}
    				} else {
    					p.sendMessage(ChatColor.RED + perm);
    					return false;
    				}
    			}
    			if(args[0].equalsIgnoreCase("sethealth")) {
    				if(p.hasPermission("simpleheal.sethealth")) {
    					String am1 = args[1];
    					try {
    						int e = Integer.parseInt(am1);
    						// Amounts above the current maximum are clamped: with a maximum of 20,
    						// /sh sethealth 30 sets health to the maximum and reports it.
    						if(e > p.getMaxHealth()) {
    							p.setHealth(p.getMaxHealth());
    		    				p.sendMessage(ChatColor.GREEN + "Your health was set to " + ChatColor.RED + p.getMaxHealth());
    							return true;
    						}
    						p.setHealth(e);
    	    				p.sendMessage(ChatColor.GREEN + "Your health was set to " + ChatColor.RED + e);
    						return true;
    					} catch (IllegalArgumentException iae) {
							sender.sendMessage(ChatColor.RED + "The amount of health can only be a number of 0 or more!");
							return true;
						}
    				} else {
    					p.sendMessage(ChatColor.RED + perm);
    					return false;
    				}
    			}
    			if(args[0].equalsIgnoreCase("setfood")) {
    				if(p.hasPermission("simpleheal.setfood")) {
    					String am1 = args[1];
    					try {
    						int e = Integer.parseInt(am1);
    						// Only the upper end is clamped, so 35 becomes 20. The catch takes
    						// only NumberFormatException, so the amount must parse as an int; 1.5
    						// or a word is refused.
    						if(e > 20) {
    							p.setFoodLevel(20);
    		    				p.sendMessage(ChatColor.GREEN + "Your food-level was set to" + ChatColor.RED + " 20");
    							return true;
    						}
    						p.setFoodLevel(e);
    	    				p.sendMessage(ChatColor.GREEN + "Your food-level was set to " + ChatColor.RED + e);
    						return true;
    					} catch (NumberFormatException nfe) {
							sender.sendMessage(ChatColor.RED + "The amount of food-levels can only be a number!");
							return true;
						}
    				} else {
    					p.sendMessage(ChatColor.RED + perm);
    					return false;
    				}
    			}
    			if(args[0].equalsIgnoreCase("kill")) {
    				// The setting is read as text, so the text false, bare or in single quotes,
    				// forbids killing yourself, and any other value allows it.
    				String killYourself = getConfig().getString("config.settings.kill-yourself");
    				final Player ziel = getServer().getPlayer(args[1]);
    				if(ziel == null) {
    					p.sendMessage(ChatColor.RED + args[1] + " is offline!");
    					return false;
    				}
    				// ziel == p compares references. This self-kill check runs before the
    				// permission check, so even a sender without simpleheal.kill gets this
    				// message.
    				if((ziel == p) && ("false".equals(killYourself) || "'false'".equals(killYourself))) {
    					p.sendMessage("You should not kill yourself...");
    					return false;
    				}
					if(p.hasPermission("simpleheal.kill")) {
						// Setting health to 0 kills the target, and neither player gets a message.
						ziel.setHealth(0);
						return true;
					} else {
						p.sendMessage(ChatColor.RED + perm);
						return false;
					}
    			}
    		}
    		
    		// With three arguments the amount is in args[1] and the target name in args[2], and
    		// each branch checks its .others permission before looking the player up.
    		if(args.length == 3) {
    			if(args[0].equalsIgnoreCase("sethealth")) {
    				if(p.hasPermission("simpleheal.sethealth.others")) {
    					final String am1 = args[1];
    					final Player ziel = getServer().getPlayer(args[2]);
    					if(ziel == null) {
    						p.sendMessage(ChatColor.RED + args[2] + " is offline!");
    						return false;
    					}
    					try {
    						int e = Integer.parseInt(am1);
    						// The clamp uses the target's own maximum. Only the target is told
    						// here, while setfood and maxhealth below also confirm to the sender.
    						if(e > ziel.getMaxHealth()) {
    							ziel.setHealth(ziel.getMaxHealth());
    		    				ziel.sendMessage(ChatColor.GREEN + "Your health was set to " + ChatColor.RED + ziel.getMaxHealth());
    							return true;
    						}
    						ziel.setHealth(e);
    	    				ziel.sendMessage(ChatColor.GREEN + "Your health was set to " + ChatColor.RED + e);
    						return true;
    					} catch (IllegalArgumentException iae) {
							sender.sendMessage(ChatColor.RED + "The amount of health can only be a number of 0 or more!");
							return true;
						}
    				} else {
    					p.sendMessage(ChatColor.RED + perm);
    					return false;
    				}
    			}
    			if(args[0].equalsIgnoreCase("setfood")) {
    				if(p.hasPermission("simpleheal.setfood.others")) {
    					final String am1 = args[1];
    					final Player ziel = getServer().getPlayer(args[2]);
    					if(ziel == null) {
    						p.sendMessage(ChatColor.RED + args[2] + " is offline!");
    						return false;
    					}
    					try {
    						int e = Integer.parseInt(am1);
    						// As with the sender's own food level, only values above 20 are
    						// clamped, so 25 gives both players a reply of 20.
    						if(e > 20) {
    							ziel.setFoodLevel(20);
    		    				ziel.sendMessage(ChatColor.GREEN + "Your food-level was set to" + ChatColor.RED + " 20");
    		    				sender.sendMessage(ChatColor.GREEN + "The food-level of " + ziel.getDisplayName() + " was set to" + ChatColor.RED + " 20");
    							return true;
    						}
    						ziel.setFoodLevel(e);
    	    				ziel.sendMessage(ChatColor.GREEN + "Your food-level was set to " + ChatColor.RED + e);
    	    				sender.sendMessage(ChatColor.GREEN + "The food-level of " + ziel.getDisplayName() + " was set to " + ChatColor.RED + e);
    						return true;
    					} catch (NumberFormatException nfe) {
							sender.sendMessage(ChatColor.RED + "The amount of food-levels can only be a number!");
							return true;
						}
    				} else {
    					p.sendMessage(ChatColor.RED + perm);
    					return false;
    				}
    			}
    			if(args[0].equalsIgnoreCase("maxhealth")) {
    				if(p.hasPermission("simpleheal.maxhealth.others")) {
    					final Player ziel = getServer().getPlayer(args[2]);
    					if(ziel == null) {
    						p.sendMessage(ChatColor.RED + args[2] + " is offline!");
    						return false;
    					}
    					// default restores a maximum of 20 half hearts, ten hearts; any other word
    					// goes on to the parse below.
    					if(args[1].equalsIgnoreCase("default")) {
    						ziel.setMaxHealth(20);
    						ziel.sendMessage(ChatColor.GREEN + "Your maximum health was set to default!");
    						p.sendMessage(ChatColor.GREEN + "The maximum health of " + ziel.getDisplayName() + " was set to default!");
    						return true;
    					}
    					// Any other second argument is parsed as a half-heart count; a word or an
    					// amount below 1 is refused.
    					try {
    						int mh = Integer.parseInt(args[1]);
    						ziel.setMaxHealth(mh);
    						ziel.sendMessage(ChatColor.GREEN + "Your maximum health was set to " + ChatColor.RED + mh / 2 + ChatColor.GREEN + " hearts!");
    						p.sendMessage(ChatColor.GREEN + "The maximum health of " + ziel.getDisplayName() + " was set to " + ChatColor.RED + mh / 2 + ChatColor.GREEN + " hearts!");
    						return true;
    					} catch (IllegalArgumentException iae) {
    						p.sendMessage(ChatColor.RED + "The maximum health can only be a number above 0!");
    						return true;
    					}
    				} else {
    					p.sendMessage(ChatColor.RED + perm);
    					return false;
    				}
    			}
    		}
		}
		//---------------------------------------------  SimpleArmors  -----------------------------------
		if (cmd.getName().equalsIgnoreCase("sharmor")) {
			
			// Two is the most this command takes: the armor type, then an optional target name.
			if (args.length > 2) {
				p.sendMessage(ChatColor.RED + argu);
				return false;
			}
			
			if (args.length == 0) {
				p.sendMessage(ChatColor.RED + "Too few arguments! Usage: /sharmor <armor> [player]");	                      		
				return false;
			}
			
			if(args.length == 1) {
				if (p.hasPermission("simpleheal.armors")) {
    				// Each matched type replaces all four armor slots with single new items,
    				// overwriting what was worn. An unknown type matches none of these branches,
    				// sends nothing and still returns true.
    				if (args[0].equalsIgnoreCase("leather")) {
    					p.getInventory().setHelmet(new ItemStack(Material.LEATHER_HELMET, 1));
    					p.getInventory().setChestplate(new ItemStack(Material.LEATHER_CHESTPLATE, 1));
    					p.getInventory().setLeggings(new ItemStack(Material.LEATHER_LEGGINGS, 1));
    					p.getInventory().setBoots(new ItemStack(Material.LEATHER_BOOTS, 1));
    					
    					p.sendMessage(ChatColor.GREEN + armorl);
    				}
    				
    				if (args[0].equalsIgnoreCase("gold")) {
    					p.getInventory().setHelmet(new ItemStack(Material.GOLD_HELMET, 1));
    					p.getInventory().setChestplate(new ItemStack(Material.GOLD_CHESTPLATE, 1));
    					p.getInventory().setLeggings(new ItemStack(Material.GOLD_LEGGINGS, 1));
    					p.getInventory().setBoots(new ItemStack(Material.GOLD_BOOTS, 1));
    					
    					p.sendMessage(ChatColor.GREEN + armorg);
    				}
    				
    				if (args[0].equalsIgnoreCase("iron")) {
    					p.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET, 1));
    					p.getInventory().setChestplate(new ItemStack(Material.IRON_CHESTPLATE, 1));
    					p.getInventory().setLeggings(new ItemStack(Material.IRON_LEGGINGS, 1));
    					p.getInventory().setBoots(new ItemStack(Material.IRON_BOOTS, 1));
    					
    					p.sendMessage(ChatColor.GREEN + armori);
    				}
    				
    				if (args[0].equalsIgnoreCase("diamond")) {
    					p.getInventory().setHelmet(new ItemStack(Material.DIAMOND_HELMET, 1));
    					p.getInventory().setChestplate(new ItemStack(Material.DIAMOND_CHESTPLATE, 1));
    					p.getInventory().setLeggings(new ItemStack(Material.DIAMOND_LEGGINGS, 1));
    					p.getInventory().setBoots(new ItemStack(Material.DIAMOND_BOOTS, 1));
    					
    					p.sendMessage(ChatColor.GREEN + armord);
    				}
    				
    				if (args[0].equalsIgnoreCase("chainmail")) {
    					p.getInventory().setHelmet(new ItemStack(Material.CHAINMAIL_HELMET, 1));
    					p.getInventory().setChestplate(new ItemStack(Material.CHAINMAIL_CHESTPLATE, 1));
    					p.getInventory().setLeggings(new ItemStack(Material.CHAINMAIL_LEGGINGS, 1));
    					p.getInventory().setBoots(new ItemStack(Material.CHAINMAIL_BOOTS, 1));
    					
    					p.sendMessage(ChatColor.GREEN + armorc);
    				}
    				
    			} else {
					p.sendMessage(ChatColor.RED + perm);
					return false;
				}
				return true;
			}
			
			if (args.length == 2) {
				if (p.hasPermission("simpleheal.armors.others")) {
					
					// The target is resolved before the armor type is checked. As with one
					// argument, an unknown type gives no reply, and on success only the target
					// gets a message before control reaches the final return true.
					final Player ziel = getServer().getPlayer(args[1]);
					
					if (ziel == null) {
						p.sendMessage(ChatColor.RED + args[1] + " is offline!");
						return false;
					}
					if (args[0].equalsIgnoreCase("leather")) {
						ziel.getInventory().setHelmet(new ItemStack(Material.LEATHER_HELMET, 1));
    					ziel.getInventory().setChestplate(new ItemStack(Material.LEATHER_CHESTPLATE, 1));
    					ziel.getInventory().setLeggings(new ItemStack(Material.LEATHER_LEGGINGS, 1));
    					ziel.getInventory().setBoots(new ItemStack(Material.LEATHER_BOOTS, 1));
    					
    					ziel.sendMessage(ChatColor.GREEN + armorl);
					}
					
					if (args[0].equalsIgnoreCase("gold")) {
						ziel.getInventory().setHelmet(new ItemStack(Material.GOLD_HELMET, 1));
    					ziel.getInventory().setChestplate(new ItemStack(Material.GOLD_CHESTPLATE, 1));
    					ziel.getInventory().setLeggings(new ItemStack(Material.GOLD_LEGGINGS, 1));
    					ziel.getInventory().setBoots(new ItemStack(Material.GOLD_BOOTS, 1));
    					
    					ziel.sendMessage(ChatColor.GREEN + armorg);
					}
					
					if (args[0].equalsIgnoreCase("iron")) {
						ziel.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET, 1));
    					ziel.getInventory().setChestplate(new ItemStack(Material.IRON_CHESTPLATE, 1));
    					ziel.getInventory().setLeggings(new ItemStack(Material.IRON_LEGGINGS, 1));
    					ziel.getInventory().setBoots(new ItemStack(Material.IRON_BOOTS, 1));
    					
    					ziel.sendMessage(ChatColor.GREEN + armori);
					}
					
					if (args[0].equalsIgnoreCase("diamond")) {
						ziel.getInventory().setHelmet(new ItemStack(Material.DIAMOND_HELMET, 1));
    					ziel.getInventory().setChestplate(new ItemStack(Material.DIAMOND_CHESTPLATE, 1));
    					ziel.getInventory().setLeggings(new ItemStack(Material.DIAMOND_LEGGINGS, 1));
    					ziel.getInventory().setBoots(new ItemStack(Material.DIAMOND_BOOTS, 1));
    					
    					ziel.sendMessage(ChatColor.GREEN + armord);
					}
					
					if (args[0].equalsIgnoreCase("chainmail")) {
						ziel.getInventory().setHelmet(new ItemStack(Material.CHAINMAIL_HELMET, 1));
    					ziel.getInventory().setChestplate(new ItemStack(Material.CHAINMAIL_CHESTPLATE, 1));
    					ziel.getInventory().setLeggings(new ItemStack(Material.CHAINMAIL_LEGGINGS, 1));
    					ziel.getInventory().setBoots(new ItemStack(Material.CHAINMAIL_BOOTS, 1));
    					
    					ziel.sendMessage(ChatColor.GREEN + armorc);
					}
					
				} else {
					p.sendMessage(ChatColor.RED + perm);
					return false;
				}
			} else {
				return false;
			}
		}
		//---------------------------------------------  SimpleHealInfo  -----------------------------------
		if (cmd.getName().equalsIgnoreCase("shinfo")) {
			
			// With no arguments, shinfo replies with the author line and the version read from the
			// plugin description.
			if (args.length == 0) {
				p.sendMessage(ChatColor.GREEN + "SimpleHeal is developed by ExampleDev.");
				p.sendMessage(ChatColor.GREEN + "You are running version " + ChatColor.RED + this.getDescription().getVersion() + ChatColor.GREEN + ". For more information take a look at BukkitDev.");
				return true;
				
	    	}
			
			// Any argument at all is refused with the configured too-many-arguments text.
			if (args.length > 0) {
				p.sendMessage(ChatColor.RED + argu);
			return false;
			}
			return false;
		}
		// Reached by unmatched command names, unmatched /sh subcommands and /sharmor with a
		// target; for example, /sh foo bar returns true with no reply.
		return true;
	}
}
