// Stand-in for the Bukkit API type of the same name (see README): the console, or a player.
package org.bukkit.command;

public class CommandSender {

	private final String name;

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Prints the message with its receiver's name, as the game would show it to them. */
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
}
