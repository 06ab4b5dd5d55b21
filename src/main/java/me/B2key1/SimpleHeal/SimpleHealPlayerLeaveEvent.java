/*
 * Listens for player quits and, when config.settings.default-maxhealth-after-quit reads true,
 * resets the leaving player's maximum health to 20. The setting is read on every quit, so a config
 * reload takes effect at once.
 */
package me.B2key1.SimpleHeal;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class SimpleHealPlayerLeaveEvent implements Listener{
	
	private SimpleHeal plugin;
	 
	public SimpleHealPlayerLeaveEvent(SimpleHeal plugin){
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
    @EventHandler
    public void onPlayerQuitEvent(PlayerQuitEvent ev) {
    	Player p = ev.getPlayer();
    	String resetAfterQuit = plugin.getConfig().getString("config.settings.default-maxhealth-after-quit");
    	
    	if("true".equals(resetAfterQuit) || "'true'".equals(resetAfterQuit)) {
    		p.setMaxHealth(20.0);
    	}
    }
}
