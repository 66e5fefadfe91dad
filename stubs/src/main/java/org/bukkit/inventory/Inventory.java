// Stand-in for the Bukkit server API.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

public class Inventory {
	private final List<ItemStack> contents = new ArrayList<>();

	/** The stacks themselves, not a copy. */
	public List<ItemStack> getContents() {
		return contents;
	}

	public void addItem(ItemStack item) {
		// Never merges stacks, unlike Bukkit.
		contents.add(item);
	}

	public boolean contains(Material type) {
		for (ItemStack i : contents) {
			if (i.getType() == type && i.getAmount() > 0) return true;
		}
		return false;
	}

	public void clear() {
		contents.clear();
	}
}
