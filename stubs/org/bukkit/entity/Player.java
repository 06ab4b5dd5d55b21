// Stand-in for the Bukkit API type of the same name (see README): each change is printed as the game would show it.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {

	private final boolean op;
	private final Collection<String> permissions;
	private final PlayerInventory inventory;
	private double health = 20;
	private double maxHealth = 20;

	/** An operator has every permission; any other player only the ones named. */
	public Player(String name, boolean op, Collection<String> permissions) {
		super(name);
		this.op = op;
		this.permissions = permissions;
		this.inventory = new PlayerInventory(name);
	}

	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}

	public double getMaxHealth() {
		return maxHealth;
	}

	public void setHealth(double health) {
		if (health < 0 || health > maxHealth) {
			throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + ", not " + health);
		}
		this.health = health;
		System.out.println("* " + getName() + " health " + health);
	}

	/** As in the game, health above the new maximum drops to it. */
	public void setMaxHealth(double maxHealth) {
		if (maxHealth <= 0) {
			throw new IllegalArgumentException("Max health must be greater than 0, not " + maxHealth);
		}
		this.maxHealth = maxHealth;
		System.out.println("* " + getName() + " max health " + maxHealth);
		if (health > maxHealth) {
			setHealth(maxHealth);
		}
	}

	public void setFoodLevel(int foodLevel) {
		System.out.println("* " + getName() + " food " + foodLevel);
	}

	public String getDisplayName() {
		return getName();
	}

	public PlayerInventory getInventory() {
		return inventory;
	}
}
