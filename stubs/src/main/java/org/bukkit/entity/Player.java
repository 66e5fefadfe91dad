// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {
	private final World world;
	private final PlayerInventory inventory = new PlayerInventory();
	private final Set<String> permissions = new HashSet<>();
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean op;
	private boolean flying;
	private boolean allowFlight;

	public Player(String name, World world) {
		super(name);
		this.world = world;
	}

	public World getWorld() {
		return world;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void addPermission(String permission) {
		permissions.add(permission);
	}

	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}

	public boolean isFlying() {
		return flying;
	}

	/** Only a player allowed to fly can fly. */
	public void setFlying(boolean flying) {
		// Bukkit's setFlying(true) throws when flight is disallowed; here the player just stays
		// grounded.
		this.flying = flying && allowFlight;
	}

	public void setAllowFlight(boolean allowFlight) {
		this.allowFlight = allowFlight;
		flying &= allowFlight;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/** The first stack of the inventory, or null when it is empty. */
	public ItemStack getItemInHand() {
		// Bukkit uses the held slot, not the first stack.
		return inventory.getContents().isEmpty() ? null : inventory.getContents().get(0);
	}
}
