// Stand-in for the Bukkit API type of the same name (see README): each armour piece put on is printed.
package org.bukkit.inventory;

public class PlayerInventory {

	private final String owner;

	public PlayerInventory(String owner) {
		this.owner = owner;
	}

	public void setHelmet(ItemStack item) {
		wear("helmet", item);
	}

	public void setChestplate(ItemStack item) {
		wear("chestplate", item);
	}

	public void setLeggings(ItemStack item) {
		wear("leggings", item);
	}

	public void setBoots(ItemStack item) {
		wear("boots", item);
	}

	private void wear(String slot, ItemStack item) {
		System.out.println("* " + owner + " " + slot + " " + item);
	}
}
