// Stand-in for the Bukkit API class of the same name (see README): the colours the plug-in uses.
package org.bukkit;

public enum ChatColor {
	GREEN('a'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	/** The colour code as it stands in chat text. */
	public String toString() {
		return "\u00A7" + code;
	}
}
