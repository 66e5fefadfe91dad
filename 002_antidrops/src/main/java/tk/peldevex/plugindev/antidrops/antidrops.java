package tk.peldevex.plugindev.antidrops;

import java.io.File;
import java.util.Arrays;
import java.util.logging.Logger;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class antidrops extends JavaPlugin implements Listener {
	/*
	 * For consoles
	 */

	public static final Logger log = Logger.getLogger("Minecraft");


	/*
	 * Config
	 */

	// General settings

	private YamlConfiguration c = null;

	public YamlConfiguration getCfg() {

		// Once loaded, settings are cached for the life of the plugin, so edits to settings.yml
		// are only seen after a restart.
		if (c != null) return c;// return the cfg

		String path = getDataFolder().getPath();
		File folder = new File(path);
		File f = new File(path + "/settings.yml");// The general settings file

		if (!folder.exists()) folder.mkdir();// make the config directory if it doesn't exist

		if(!f.exists()){// create the default configuration file
			try{

				f.createNewFile();// make the file

				c = YamlConfiguration.loadConfiguration(f);// load the created file

				// New files are written directly at 0.5, so the upgrade steps up to 0.5 are
				// skipped on the next load.
				c.set("config.version", 0.5);
				c.set("creative-only", true);
				c.set("bypass.use", false);
				c.set("bypass.permission", "antidrops.bypass");
				c.set("block.creative.chest-use", true);
				c.set("block.creative.death-drops", true);
				c.set("block.creative.signs", false);
				c.set("block.survival.death-drops", false);
				c.set("block.adventure.death-drops", false);
				c.set("dev.debug", false);
				c.set("remove-item", false);
				c.set("deny-drops", true);
				c.set("deny-pickup", true);
				c.set("no-block-drops", false);

				c.save(f);// save the defaults
			} catch(Exception e) {}
		// If the configuration file exists...
		} else {
			// Load the configuration file
			c = YamlConfiguration.loadConfiguration(f);
			// Check the version
			if (c.getDouble("config.version") < 0.2) {
				try{
					// Carry over the old value, set new default values
					c.set("bypass.use", c.getBoolean("use-bypass"));
					// Setting a key to null removes it, so the old key does not stay beside the
					// new one.
					c.set("use-bypass", null);
					c.set("bypass.permission", "antidrops.bypass");
					// Change the config version
					c.set("config.version", 0.2);
					// Save the config file
					c.save(f);
				} catch(Exception e) {}// ignore any exceptions
			}
			if (c.getDouble("config.version") < 0.3) {
				try{
					// Set new default values
					c.set("dev.debug", false);
					c.set("remove-item", false);
					// Change the config version
					c.set("config.version", 0.3);
					// Save the config file
					c.save(f);
				} catch(Exception e) {}// ignore any exceptions
			}
			if (c.getDouble("config.version") < 0.4) {
				try{
					// Carry over the old values, set new default values
					c.set("block.creative.chest-use", c.getBoolean("creative.chest-use", true));
					c.set("block.creative.death-drops", c.getBoolean("creative.death-drops", true));
					c.set("block.creative.signs", c.getBoolean("creative.signs"));
					c.set("block.survival.death-drops", false);
					c.set("block.adventure.death-drops", false);
					// Remove old keys
					c.set("creative.chest-use", null);
					c.set("creative.death-drops", null);
					c.set("creative.signs", null);
					// Change the config version
					c.set("config.version", 0.4);
					// Save the config file
					c.save(f);
				} catch(Exception e) {}// ignore any exceptions
			}
			if (c.getDouble("config.version") < 0.5) {
				try {
					c.set("config.version", 0.5);
					c.set("deny-drops", true);
					c.set("deny-pickup", true);
					c.set("no-block-drops", false);
					// Save the config file
					c.save(f);
				} catch(Exception e) {}// Ignore any exceptions
			}
			if (c.getDouble("config.version") < 0.6) {
				try {
					c.set("", "");
					c.save(f);
				} catch (Exception e) {}
			}
			// A version above 0.6 is treated as unknown. The file is moved aside under the first
			// free settings_bad_N.yml name (if _0 and _1 exist, it becomes _2). Clearing the cache
			// and recursing then rebuilds the file from the defaults.
			if (c.getDouble("config.version") > 0.6) {// If they have an unsupported config...
				// Rename their config file and generate a new one from the defaults
				log.info("[AntiDrops] Your config version is unsupported by this version of AntiDrops!");
				log.info("[AntiDrops] Renaming the config and restarting it...");
				int i = 0;
				File bad = new File(getDataFolder(), "settings_bad_" + i + ".yml");
				while (bad.exists()) {// find a valid filename
					if (bad.exists()) {
						i++;
						bad = new File(getDataFolder(), "settings_bad_" + i + ".yml");
					}
				}
				// Rename the file
				f.renameTo(new File(getDataFolder(), "settings_bad_" + i + ".yml"));
				// This must be null before the recursive call, or the cached object would be
				// returned instead of a fresh file being created.
				c = null;
				return getCfg();// Restart the config...
			}
		}

		return c;// Return the configuration file

	}

	public void debug(String message) {
		// Log "message" to the console
		// The log will have debugging indicators
		// If debugging is disabled, nothing will be logged

		if (getCfg().getBoolean("dev.debug")) {
			// Print the message if debugging is enabled
			log.info("[DEBUG] AntiDrops: " + message);
		}

	}

	// Worlds that should be ignored file

	public YamlConfiguration getWorldFile() {
		// Get the configuration file
		String path = getDataFolder().getPath();
		File folder = new File(path);
		File f = new File(path + "/worlds.yml");// World ignore file

		if (!folder.exists()) folder.mkdir();// Make the folder if it doesn't exist

		YamlConfiguration c = null;// Initialize the config file

		if(!f.exists()){// If the config file doesn't exist, create and make it
			try{

				f.createNewFile();

				c = YamlConfiguration.loadConfiguration(f);

				c.set("config.version", 0.2);
				c.set("worlds", Arrays.asList("ignoredworld","alsoignored"));

				c.save(f);
			} catch(Exception e) {}
			// If the file does exist, make sure it's properly made
		}else{
			c = YamlConfiguration.loadConfiguration(f);
			// A missing version reads as 0.0, so a file without one has its world list replaced by
			// the sample names.
			if (!(c.getDouble("config.version") == 0.1 ||
					c.getDouble("config.version") > 0.1)) {
				try {
					c.set("config.version", 0.1);
					c.set("worlds", Arrays.asList("ignoredworld","alsoignored"));
					c.save(f);
				} catch(Exception e) {}
			}
			if (c.getDouble("config.version") < 0.2) {
				try {
					c.set("config.version", 0.2);
					c.save(f);
				} catch(Exception e) {}
			}
		}
		return c;
	}
	/**
	 * Worlds are matched by exact name.
	 */
	private boolean isWorldIgnored(World w) {// Tells if a world is ignored
		return getWorldFile().getStringList("worlds").contains(w.getName());
	}

	public void onDisable() {
		log.info("[AntiDrops] disabled");
	}

	/**
	 * When bypass.use is false, nobody bypasses, not even ops. When it is true, ops always bypass,
	 * whatever permission is set.
	 */
	public boolean willBypass(Player p) {
		if (!getCfg().getBoolean("bypass.use")) {
			return false;
		} else if (p.isOp()) {
			return true;
		} else if (p.hasPermission(getCfg().getString("bypass.permission"))) {
			return true;
		}
		return false;
	}

	public boolean creativeOnly() {
		return getCfg().getBoolean("creative-only");
	}

	public boolean cChestBlock() {
		return getCfg().getBoolean("block.creative.chest-use");
	}

	public boolean cDeathDrops() {
		return getCfg().getBoolean("block.creative.death-drops");
	}

	public boolean cBlockSigns() {
		return getCfg().getBoolean("block.creative.signs");
	}

	public boolean sDeathDrops() {
		return getCfg().getBoolean("block.survival.death-drops");
	}

	public boolean aDeathDrops() {
		return getCfg().getBoolean("block.adventure.death-drops");
	}

	public boolean removeItem() {
		return getCfg().getBoolean("remove-item");
	}

	@Override
	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
		getCfg();// Generate the config file if it doesn't exist
		getWorldFile();
		log.info("[AntiDrops] enabled");
	}

	/*
	 * The rest is events
	 */

	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerDrop(PlayerDropItemEvent event) {// What to do on drop

		if (!denyDrops()) return;

		Player player = event.getPlayer();

		if (isWorldIgnored(player.getWorld())) return;

		debug(player.getName() + " dropped an item.");

		if (creativeOnly()) {
			if (player.getGameMode() == GameMode.CREATIVE) {
				if (!willBypass(player)) {
					event.setCancelled(true);
					// The held stack is only reduced in creative-only mode, and by one item, so
					// the dropped item is lost rather than kept.
					if (removeItem()) {
						event.getPlayer().getItemInHand().setAmount(player.getItemInHand().getAmount() - 1);
					}
					debug(player.getName() + " was stopped by AntiDrops.");
				} else {
					debug(player.getName() + " bypassed AntiDrops.");
				}
			}
		} else {
			if (!willBypass(player)) {
				event.setCancelled(true);
			}

		}

	}
	private boolean denyDrops() {
		return getCfg().getBoolean("deny-drops");
	}

	/**
	 * Breaks already cancelled by other plugins are left alone.
	 */
	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true )
	public void onBreak(BlockBreakEvent evt) {
		if (!denyBlockDrops()) return;
		if (isWorldIgnored(evt.getBlock().getWorld())) return;
		// Here bypass is checked before the game mode, so bypassing players are logged in every
		// mode.
		if (willBypass(evt.getPlayer())) {
			debug("Block broken by " + evt.getPlayer().getName() + ", and bypassed.");
			return;
		}
		if (creativeOnly()) {
			if (evt.getPlayer().getGameMode() == GameMode.CREATIVE) {
				debug("Block broken by " + evt.getPlayer().getName());
				// The break is cancelled and the block is then set to air by hand. The block still
				// disappears, but nothing drops and no experience is given.
				evt.setCancelled(true);
				evt.getBlock().setTypeId(0);
				evt.setExpToDrop(0);
			}
		} else {
			debug("Block broken by " + evt.getPlayer().getName());
			evt.setCancelled(true);
			evt.getBlock().setTypeId(0);
			evt.setExpToDrop(0);
		}
	}
	private boolean denyBlockDrops() {
		return getCfg().getBoolean("no-block-drops");
	}

	/**
	 * Pickups are only denied when deny-pickup is true.
	 */
	@EventHandler(priority = EventPriority.LOW)
	public void onPickup(PlayerPickupItemEvent evt) {
		if (!denyPickup()) return;
		Player p = evt.getPlayer();

		if (isWorldIgnored(p.getWorld())) return;

		if (!willBypass(p)) {
			if (creativeOnly()) {
				if (p.getGameMode() == GameMode.CREATIVE) {
					evt.setCancelled(true);
				}
			} else {
				evt.setCancelled(true);
			}
		}
	}
	private boolean denyPickup() {
		return getCfg().getBoolean("deny-pickup");
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerInteract(PlayerInteractEvent event) {
		Block block = event.getClickedBlock();

		if (event.isCancelled()) return;// nothing to do if the event is already cancelled

		if (block == null) return;
		Player p = event.getPlayer();

		if (isWorldIgnored(p.getWorld())) return;

		if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (isContainerBlock(block.getType())) {// On right clicking a container (chest)
				// Container blocking only looks at creative mode. The creative-only setting has no
				// effect on it.
				if ((p.getGameMode() == GameMode.CREATIVE) && (cChestBlock())) {
					if (!willBypass(p)) {
						event.setCancelled(true);// block the interaction
					}
				}
			}
		}

	}

	public boolean isContainerBlock(Material type) {
		switch (type) {
		case CHEST:
		case DISPENSER:
		case FURNACE:
		case BURNING_FURNACE:
		case ENCHANTMENT_TABLE:
		case BREWING_STAND:
		case ENDER_CHEST:
		case COMMAND:
		case BEACON:
		case ANVIL:
		case TRAPPED_CHEST:
		case HOPPER:
		case DROPPER:
		case STORAGE_MINECART:
		case POWERED_MINECART:
		case HOPPER_MINECART:
			return true;
		default:
			return false;
		}
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerDeath(PlayerDeathEvent event) {
		Player p = event.getEntity();
		if (isWorldIgnored(p.getWorld())) {// should we ignore this world?
			return;
		} else if (willBypass(p)) {// should we care about this player?
			return;
		} else if (p.getGameMode() == GameMode.CREATIVE) {// is the player in creative mode?
			if (cDeathDrops()) {// should we remove drops on death of players in creative mode?
				// remove the drops
				event.getDrops().clear();
				p.getInventory().clear();
				p.getInventory().setHelmet(null);
				p.getInventory().setChestplate(null);
				p.getInventory().setLeggings(null);
				p.getInventory().setBoots(null);
			}
		} else if (p.getGameMode() == GameMode.ADVENTURE) {
			if (aDeathDrops()) {
				// remove the drops
				event.getDrops().clear();
				p.getInventory().clear();
				p.getInventory().setHelmet(null);
				p.getInventory().setChestplate(null);
				p.getInventory().setLeggings(null);
				p.getInventory().setBoots(null);
			}
		} else {
			if (sDeathDrops()) {
				// remove the drops
				event.getDrops().clear();
				p.getInventory().clear();
				p.getInventory().setHelmet(null);
				p.getInventory().setChestplate(null);
				p.getInventory().setLeggings(null);
				p.getInventory().setBoots(null);
			}
		}
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onSignInteract(PlayerInteractEvent event) {
		Block block = event.getClickedBlock();
		Player p = event.getPlayer();

		if (isWorldIgnored(p.getWorld())) return;

		if (block == null) return;
		// Signs are matched both by block state and by type.
		if (block.getState() instanceof Sign || block.getType() == Material.SIGN || block.getType() == Material.SIGN_POST || block.getType() == Material.WALL_SIGN) {
			if (p.getGameMode() == GameMode.CREATIVE) {
				if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
					// Only right clicks in creative mode are blocked, and only when
					// block.creative.signs is true.
					if (!willBypass(p) && cBlockSigns()) {
						debug(p.getName() + " tried to use a sign while in creative mode.");
						event.setCancelled(true);
					}
				}
			}
		}

	}

}
