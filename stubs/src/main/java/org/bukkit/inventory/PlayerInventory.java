// Stand-in for the Bukkit server API.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.List;

public class PlayerInventory extends Inventory {
	private final ItemStack[] armor = new ItemStack[4];

	public void setHelmet(ItemStack item) {
		armor[0] = item;
	}

	public void setChestplate(ItemStack item) {
		armor[1] = item;
	}

	public void setLeggings(ItemStack item) {
		armor[2] = item;
	}

	public void setBoots(ItemStack item) {
		armor[3] = item;
	}

	public ItemStack getHelmet() {
		return armor[0];
	}

	public ItemStack getChestplate() {
		return armor[1];
	}

	public ItemStack getLeggings() {
		return armor[2];
	}

	public ItemStack getBoots() {
		return armor[3];
	}

	/** Helmet, chestplate, leggings and boots; null where a slot is empty; set() wears an item. */
	public List<ItemStack> getArmorContents() {
		// Bukkit orders these boots first, helmet last.
		return Arrays.asList(armor);
	}
}
