/*
 * Drives the AntiDrops plugin through the server's own loading and event dispatch, then reads the
 * outcome from cancellation, death drops, inventory and messages. Each enable call builds a fresh
 * Server that loads the plugin named by plugin.yml on the test class path, with its data folder
 * AntiDrops under a JUnit temporary folder. That folder lasts the whole test, so files from one
 * enable call are still there for the next.
 */
package tk.peldevex.plugindev.antidrops;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AntiDropsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Replaced on each enable, so events reach only the handlers of the latest load.
	 */
	private Server server;

	/** Loads the plugin as the server does; then, where given, sets those paths in a file of its data folder. */
	private void enable(String file, Object... settings) throws Exception {
		server = new Server();
		server.load(getClass().getClassLoader(), tmp.getRoot());
		// Starting from the file as the plugin left it keeps its other keys; settings alternate
		// path and value, so "use-bypass", true sets one key.
		YamlConfiguration c = YamlConfiguration.loadConfiguration(file(file));
		for (int i = 0; i < settings.length; i += 2) c.set((String) settings[i], settings[i + 1]);
		// Written after the plugin is enabled, yet later assertions expect these values to apply.
		c.save(file(file));
	}

	private File file(String name) {
		return new File(tmp.getRoot(), "AntiDrops/" + name);
	}

	private Player player(GameMode mode) {
		Player p = new Player("alice", server.getWorld("world"));
		p.setGameMode(mode);
		// Gives each player one stack, so an empty inventory means it was removed.
		p.getInventory().addItem(new ItemStack(Material.CHEST, 2));
		return p;
	}

	/**
	 * Also used just to fire death events, where the result is ignored.
	 */
	private boolean cancelled(Event e) {
		server.getPluginManager().callEvent(e);
		return e.isCancelled();
	}

	private boolean click(Player p, Material m) {
		return cancelled(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, new Block(m, p.getWorld())));
	}

	@Test
	public void enableWritesDefaultSettingsAndWorlds() throws Exception {
		enable("settings.yml");
		YamlConfiguration c = YamlConfiguration.loadConfiguration(file("settings.yml"));
		assertEquals(0.1, c.getDouble("config.version"), 0);
		// These default to true; use-bypass and creative.signs must exist yet be false.
		for (String key : Arrays.asList("creative-only", "creative.chest-use", "creative.death-drops")) assertTrue(key, c.getBoolean(key));
		assertTrue(c.contains("use-bypass") && c.contains("creative.signs") && !c.getBoolean("use-bypass") && !c.getBoolean("creative.signs"));
		// The server's default world is listed in worlds.yml as true.
		assertTrue(YamlConfiguration.loadConfiguration(file("worlds.yml")).getBoolean("world"));
	}

	@Test
	public void creativeDropIsCancelledSurvivalIsNot() throws Exception {
		enable("settings.yml");
		assertTrue(cancelled(new PlayerDropItemEvent(player(GameMode.CREATIVE))));
		assertFalse(cancelled(new PlayerDropItemEvent(player(GameMode.SURVIVAL))));
	}

	@Test
	public void creativeContainerUseIsCancelled() throws Exception {
		enable("settings.yml");
		assertTrue(click(player(GameMode.CREATIVE), Material.CHEST));
		assertTrue(click(player(GameMode.CREATIVE), Material.ENDER_CHEST));
		assertFalse(click(player(GameMode.SURVIVAL), Material.CHEST));
		assertFalse(click(player(GameMode.CREATIVE), Material.HOPPER));
	}

	@Test
	public void creativeDeathClearsInventoryAndArmour() throws Exception {
		enable("settings.yml");
		Player p = player(GameMode.CREATIVE);
		p.getInventory().setHelmet(new ItemStack(Material.GOLD_HELMET, 1));
		p.getInventory().setBoots(new ItemStack(Material.GOLD_BOOTS, 1));
		PlayerDeathEvent e = new PlayerDeathEvent(p);
		cancelled(e);
		assertTrue(e.getDrops().isEmpty() && p.getInventory().getContents().isEmpty());
		// All four armour slots must end up null, not only the two that were worn.
		assertEquals(Arrays.asList(null, null, null, null), p.getInventory().getArmorContents());
	}

	@Test
	public void signUseIsCancelledWhenSet() throws Exception {
		enable("settings.yml");
		// Off by default, so this click goes through.
		assertFalse(click(player(GameMode.CREATIVE), Material.SIGN_POST));
		enable("settings.yml", "creative.signs", true);
		Player p = player(GameMode.CREATIVE);
		assertTrue(click(p, Material.WALL_SIGN));
		assertEquals(Arrays.asList(ChatColor.RED + "[AntiDrops] Sign use disabled in config!"), p.messages);
	}

	@Test
	public void bypassNeedsUseBypassAndPermission() throws Exception {
		enable("settings.yml");
		Player p = player(GameMode.CREATIVE);
		p.addPermission("antidrops.bypass");
		// The permission alone doesn't bypass while use-bypass is false.
		assertTrue(cancelled(new PlayerDropItemEvent(p)));
		enable("settings.yml", "use-bypass", true);
		assertFalse(cancelled(new PlayerDropItemEvent(p)));
		assertFalse(click(p, Material.CHEST));
		// A fresh creative player lacks the permission, so its drop is still cancelled.
		assertTrue(cancelled(new PlayerDropItemEvent(player(GameMode.CREATIVE))));
	}

	@Test
	public void worldSetToFalseIsLeftAlone() throws Exception {
		// A world set to false is exempt from drops, containers and death clearing alike.
		enable("worlds.yml", "world", false);
		Player p = player(GameMode.CREATIVE);
		assertFalse(cancelled(new PlayerDropItemEvent(p)));
		assertFalse(click(p, Material.CHEST));
		cancelled(new PlayerDeathEvent(p));
		assertFalse(p.getInventory().getContents().isEmpty());
	}
}
