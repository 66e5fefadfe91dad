// Stand-in for the Bukkit server API.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private Material type;
	private final World world;

	public Block(Material type, World world) {
		this.type = type;
		this.world = world;
	}

	public Material getType() {
		return type;
	}

	public int getTypeId() {
		return type.getId();
	}

	public boolean setTypeId(int id) {
		Material m = Material.getMaterial(id);
		if (m == null) return false;
		type = m;
		return true;
	}

	public World getWorld() {
		return world;
	}

	/**
	 * Only signs get a typed state here; Bukkit also types chests.
	 */
	public BlockState getState() {
		return type == Material.SIGN_POST || type == Material.WALL_SIGN ? new Sign() : new BlockState();
	}
}
