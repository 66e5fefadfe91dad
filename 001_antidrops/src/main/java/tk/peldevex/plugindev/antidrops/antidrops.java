/*
 * Cancels item drops, container and sign use, and strips death drops, but only in worlds whose
 * entry in worlds.yml is true, with switches read from settings.yml in the plugin data folder. On
 * enable both files are created if absent, and each loaded world gets a true entry unless it
 * already has one. Every check reloads its file from disk, so edits apply on the next event. A
 * player bypasses a check only when use-bypass is true and they hold antidrops.bypass.
 */
package tk.peldevex.plugindev.antidrops;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class antidrops extends JavaPlugin implements Listener {
	static final Logger log = Logger.getLogger("Minecraft");

	/**
	 * Loads settings.yml, first writing the default switches when the file does not exist yet.
	 */
	public YamlConfiguration getCfg() {
		final String path  = getDataFolder().getPath();
		File folder = new File(path);
		File f = new File(path + "/settings.yml");
		if (!folder.exists()) {
			folder.mkdir();
		}
		YamlConfiguration c = null;
		if (!f.exists()) {
			try {
				f.createNewFile();
				c = YamlConfiguration.loadConfiguration(f);
				c.set("config.version", 0.1);
				c.set("creative-only", true);
				c.set("use-bypass", false);
				c.set("creative.chest-use", true);
				c.set("creative.death-drops", true);
				c.set("creative.signs", false);
				c.save(f);
			} catch (final Exception e) {}
		} else {
			c = YamlConfiguration.loadConfiguration(f);
		}
		return c;
	}

	/**
	 * Loads worlds.yml only when it already exists; when absent it just creates the empty file.
	 */
	public YamlConfiguration getWorldFile() {
		final String path = getDataFolder().getPath();
		final File folder = new File(path);
		final File f = new File(path + "/worlds.yml");
		if (!folder.exists()) {
			folder.mkdir();
		}
		YamlConfiguration c = null;
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (final Exception e) {}
		} else {
			c = YamlConfiguration.loadConfiguration(f);
		}
		return c;
	}

	/**
	 * Writes the value under the world's name only if no key exists yet, so saved choices survive
	 * restarts. Example: with "world_nether: false" on disk, the enable-time call with true
	 * returns early and leaves false in place.
	 */
	private void setWorldValue(final World w, final Object value) {
		final String path = w.getName();
		final String folderpath = getDataFolder().getPath();
		final File folder = new File(folderpath);
		final File f = new File(folderpath + "/worlds.yml");
		if (!folder.exists()) {
			folder.mkdir();
		}
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (final Exception e) {}
		}
		final YamlConfiguration c = YamlConfiguration.loadConfiguration(f);
		if (c.contains(path)) {
			return;
		}
		c.set(path, value);
		try {
			c.save(f);
		} catch (final Exception e) {}
	}

	/**
	 * A world with no key reads as false, so it is left unprotected.
	 */
	private boolean getWorldValue(final World w) {
		return getWorldFile().getBoolean(w.getName());
	}

	@Override
	public void onDisable() {
		log.info("[AntiDrops] disabled");
	}

	/**
	 * Both conditions are needed: the permission alone grants nothing while use-bypass is false.
	 */
	public boolean willBypass(final Player p) {
		if (getCfg().getBoolean("use-bypass")) {
			if (p.hasPermission("antidrops.bypass")) {
				return true;
			}
			else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Decides whether drop blocking applies to creative players only or to every game mode.
	 */
	public boolean creativeOnly() {
		if (getCfg().getBoolean("creative-only")) {
			return true;
		} else {
			return false;
		}
	}

	public boolean cChestBlock() {
		if (getCfg().getBoolean("creative.chest-use")) {
			return true;
		} else {
			return false;
		}
	}

	public boolean cDeathDrops() {
		if (getCfg().getBoolean("creative.death-drops")) {
			return true;
		} else {
			return false;
		}
	}

	public boolean cBlockSigns() {
		if (getCfg().getBoolean("creative.signs")) {
			return true;
		} else {
			return false;
		}
	}



	@Override
	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
		getCfg();
		getWorldFile();
		// Only worlds loaded at this point get a default entry.
		for (final World w : this.getServer().getWorlds()) {
			setWorldValue(w, true);
		}
		log.info("[AntiDrops] enabled");
	}

	/**
	 * Lowest priority runs before other handlers, so they see the drop already cancelled.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerDrop(final PlayerDropItemEvent event) {
		final Player player = event.getPlayer();
		if (!this.getWorldValue(player.getWorld())) {
			return;
		}
		// With creative-only false, survival players are blocked from dropping too.
		if (this.creativeOnly()) {
			if (player.getGameMode() == GameMode.CREATIVE) {
				if (this.willBypass(player)) {
					return;
				} else {
					event.setCancelled(true);
				}
			}
		} else {
			if (this.willBypass(player)) {
				return;
			} else {
				event.setCancelled(true);
			}
		}


	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerInteract(final PlayerInteractEvent event) {
		final Block block = event.getClickedBlock();
		// Leaves alone clicks another handler has already cancelled.
		if (event.isCancelled()) {
			return;
		}
		if (block == null) {
			return;
		}
		final Player p = event.getPlayer();
		if (!this.getWorldValue(p.getWorld())) {
			return;
		}
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			// The ender chest is matched by material rather than by id.
			if ((block.getTypeId() == 54)  // Chest
					||  (block.getTypeId() == 23)  // Dispenser
							||  (block.getTypeId() == 61)  // Furnace OFF
									||  (block.getTypeId() == 58)  // Workbench
											||  (block.getTypeId() == 62)  // Furnace ON
													||  (block.getTypeId() == 84)  // JukeBox
															||  (block.getTypeId() == 116)  // EnchantTable
																	||  (block.getTypeId() == 117)  // BrewingStand
																			||  (block.getType() == Material.ENDER_CHEST))  // EnderChest
			{
				// Container blocking applies only to creative players, whatever creative-only
				// says.
				if ((p.getGameMode() == GameMode.CREATIVE) && this.cChestBlock()) {
					if (this.willBypass(p)) {
						return;
					}
					event.setCancelled(true);
				}
			}
		}
	}

	@EventHandler
	public void onPlayerDeath(final PlayerDeathEvent event) {
		// For this event the entity is the player who died.
		final Player p = event.getEntity();
		if (!this.getWorldValue(p.getWorld())) {
			return;
		}
		// Deaths outside creative keep normal drops.
		if (p.getGameMode() == GameMode.CREATIVE) {
			if (this.cDeathDrops()) {
				// Clearing the drop list stops items from spawning; clearing the inventory and the
				// four armour slots leaves nothing behind in the player's inventory.
				event.getDrops().clear();
				p.getInventory().clear();
				p.getInventory().setHelmet(null);
				p.getInventory().setChestplate(null);
				p.getInventory().setLeggings(null);
				p.getInventory().setBoots(null);
			}
		}
	}

	/**
	 * Runs as a second handler for the same interact event and does not check for cancellation, so
	 * it still acts after onPlayerInteract.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void onSignInteract(final PlayerInteractEvent event) {
		final Block block = event.getClickedBlock();
		final Player p = event.getPlayer();
		if (!this.getWorldValue(p.getWorld())) {
			return;
		}
		if (block == null) {
			return;
		}
		// Sign post or wall sign
		if ((block.getTypeId() == 63) || (block.getTypeId() == 68)) {
			if (p.getGameMode() == GameMode.CREATIVE) {
				if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
					// Bypass is tested before the config switch, so bypassing players never get
					// the message.
					if (this.willBypass(p)) {
						return;
					} else if (this.cBlockSigns()) {
						p.sendMessage(ChatColor.RED + "[AntiDrops] Sign use disabled in config!");
						event.setCancelled(true);
					}
				}
			}
		}
	}

}
