// Stand-in for the Bukkit API type of the same name (see README).
package org.bukkit.event;

public interface Listener {
}
