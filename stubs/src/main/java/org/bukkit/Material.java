// Stand-in for the Bukkit server API.
package org.bukkit;

/**
 * This stub holds only these materials; Bukkit's enum has every one.
 */
public enum Material {
	AIR(0), DISPENSER(23), CHEST(54), WORKBENCH(58), FURNACE(61), BURNING_FURNACE(62), SIGN_POST(63), WALL_SIGN(68),
	JUKEBOX(84), ENCHANTMENT_TABLE(116), BREWING_STAND(117), ENDER_CHEST(130), COMMAND(137), BEACON(138), ANVIL(145),
	TRAPPED_CHEST(146), HOPPER(154), DROPPER(158), GOLD_HELMET(314), GOLD_CHESTPLATE(315), GOLD_LEGGINGS(316),
	GOLD_BOOTS(317), SIGN(323), STORAGE_MINECART(342), POWERED_MINECART(343), HOPPER_MINECART(408);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material m : values()) {
			if (m.id == id) return m;
		}
		return null;
	}
}
