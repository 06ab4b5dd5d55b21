// Stand-in for a Bukkit server (see README): it loads the plug-in named in plugin.yml as a server does, and
// reads from standard input what players do, so that a person can try the plug-in's commands.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	private final CommandSender console = new CommandSender("CONSOLE");
	private final CommandSender rcon = new CommandSender("Rcon");
	private final Map<String, Player> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final PluginManager pluginManager = new PluginManager();
	private final PluginDescriptionFile description;
	private final JavaPlugin plugin;

	/** Lines: join NAME [op | PERMISSION ...], NAME /COMMAND [ARGS ...], /COMMAND [ARGS ...], rcon /COMMAND [ARGS ...], quit NAME, stop. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			server.execute(line);
		}
		server.stop();
	}

	/** Loads the plug-in, with its data folder in pluginsFolder, and enables it. */
	public Server(File pluginsFolder) throws Exception {
		description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(pluginsFolder, description.getName()));
		plugin.onEnable();
	}

	/** The online player of that name, or null. */
	public Player getPlayer(String name) {
		return players.get(name);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Carries out one line of input. */
	public void execute(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		if (words[0].equals("join") && words.length > 1) {
			boolean op = words.length > 2 && words[2].equals("op");
			players.put(words[1], new Player(words[1], op, Arrays.asList(words).subList(2, words.length)));
			System.out.println(words[1] + " joined the game");
		} else if (words[0].startsWith("/")) {
			dispatch(console, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
		} else if (words[0].equals("rcon") && words.length > 1 && words[1].startsWith("/")) {
			dispatch(rcon, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
		} else if (words[0].equals("quit") && words.length > 1 && getPlayer(words[1]) != null) {
			pluginManager.callEvent(new PlayerQuitEvent(getPlayer(words[1])));
			players.remove(words[1]);
			System.out.println(words[1] + " left the game");
		} else if (words.length > 1 && words[1].startsWith("/") && getPlayer(words[0]) != null) {
			dispatch(getPlayer(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
		} else {
			System.out.println("Unknown line, or no such player online: " + line);
		}
	}

	/** Hands a command to the plug-in when plugin.yml declares it; a false answer sends its usage. */
	private void dispatch(CommandSender sender, String label, String[] args) {
		Map<String, Object> command = description.getCommands().get(label.toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			if (!plugin.onCommand(sender, new Command(label.toLowerCase()), label, args)) {
				sender.sendMessage(String.valueOf(command.get("usage")).replace("<command>", label));
			}
		} catch (RuntimeException e) {
			Bukkit.getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + label + "'", e);
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
		}
	}

	/** Disables the plug-in. */
	public void stop() {
		plugin.onDisable();
	}
}
