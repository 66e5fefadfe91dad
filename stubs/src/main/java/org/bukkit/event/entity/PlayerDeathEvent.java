// Stand-in for the Bukkit server API.
package org.bukkit.event.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends Event {
	private final Player entity;
	private final List<ItemStack> drops;

	/** The drops start as the player's inventory. */
	public PlayerDeathEvent(Player entity) {
		this.entity = entity;
		// Unlike Bukkit's, worn armour is not among the drops.
		this.drops = new ArrayList<>(entity.getInventory().getContents());
	}

	public Player getEntity() {
		return entity;
	}

	public List<ItemStack> getDrops() {
		return drops;
	}
}
