/*
 * Tests the AntiDrops plugin's settings files and event rules, each enable call building a fresh
 * Server that loads the plugin from plugin.yml with its data folder under a JUnit temporary
 * folder. Passing settings to enable writes them into settings.yml and then loads the plugin
 * again, so the changes hold from that load on and, since the folder lasts the whole test, in
 * later calls too. assertDefaults pins every default key after files are written, upgraded or
 * replaced.
 */
package tk.peldevex.plugindev.antidrops;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AntiDropsTest {
	/**
	 * Paired by index with DEFAULTS, so the two arrays must keep the same length and order; for
	 * example KEYS[9] "deny-drops" expects true.
	 */
	private static final String[] KEYS = { "creative-only", "bypass.use", "block.creative.chest-use", "block.creative.death-drops",
			"block.creative.signs", "block.survival.death-drops", "block.adventure.death-drops", "dev.debug", "remove-item",
			"deny-drops", "deny-pickup", "no-block-drops" };
	private static final boolean[] DEFAULTS = { true, false, true, true, false, false, false, false, false, true, true, false };
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Server server;

	/** Loads the plugin as the server does; with settings, sets them in settings.yml and loads it again. */
	private void enable(Object... settings) throws Exception {
		server = new Server();
		server.load(getClass().getClassLoader(), tmp.getRoot());
		// With settings, the plugin has already written its defaults, so the file below starts
		// from them.
		if (settings.length == 0) return;
		YamlConfiguration c = settings();
		for (int i = 0; i < settings.length; i += 2) c.set((String) settings[i], settings[i + 1]);
		c.save(file("settings.yml"));
		// Loads the plugin once more so it reads the edited file; this inner call has no settings
		// and returns right after loading.
		enable();
	}

	private File file(String name) {
		return new File(tmp.getRoot(), "AntiDrops/" + name);
	}

	private YamlConfiguration settings() {
		return YamlConfiguration.loadConfiguration(file("settings.yml"));
	}

	private Player player(GameMode mode, String world) {
		Player p = new Player("alice", server.getWorld(world));
		p.setGameMode(mode);
		p.getInventory().addItem(new ItemStack(Material.CHEST, 2));
		return p;
	}

	private Player creative() {
		return player(GameMode.CREATIVE, "world");
	}

	private boolean cancelled(Event e) {
		server.getPluginManager().callEvent(e);
		return e.isCancelled();
	}

	private boolean drop(Player p) {
		return cancelled(new PlayerDropItemEvent(p));
	}

	private boolean click(Material m) {
		// Always a fresh creative player in the default world.
		Player p = creative();
		return cancelled(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, new Block(m, p.getWorld())));
	}

	private int drops(Player p) {
		PlayerDeathEvent e = new PlayerDeathEvent(p);
		cancelled(e);
		// Counts stacks, not items: each player holds one stack, so 2 means nothing was removed, 1
		// that one place was cleared, and 0 both.
		return e.getDrops().size() + p.getInventory().getContents().size();
	}

	private void assertDefaults(YamlConfiguration c) {
		assertEquals(0.5, c.getDouble("config.version"), 0);
		assertEquals("antidrops.bypass", c.getString("bypass.permission"));
		// Both contains and the value are checked, since getBoolean also gives false for a missing
		// key.
		for (int i = 0; i < KEYS.length; i++) assertTrue(KEYS[i], c.contains(KEYS[i]) && c.getBoolean(KEYS[i]) == DEFAULTS[i]);
	}

	@Test
	public void enableWritesDefaultSettingsAndWorlds() throws Exception {
		enable();
		assertDefaults(settings());
		YamlConfiguration w = YamlConfiguration.loadConfiguration(file("worlds.yml"));
		assertEquals(0.2, w.getDouble("config.version"), 0);
		// Players in these worlds are left alone, as dropRules checks with ignoredworld.
		assertEquals(Arrays.asList("ignoredworld", "alsoignored"), w.getStringList("worlds"));
	}

	@Test
	public void creativeDropIsCancelled() throws Exception {
		enable();
		assertTrue(drop(creative()));
		assertFalse(drop(player(GameMode.SURVIVAL, "world")));
	}

	@Test
	public void creativeBreakLeavesAirWithoutExperience() throws Exception {
		enable();
		Block b = new Block(Material.CHEST, server.getWorld("world"));
		// no-block-drops is false by default, so breaking is allowed.
		assertFalse(cancelled(new BlockBreakEvent(b, creative(), 5)));
		enable("no-block-drops", true);
		BlockBreakEvent e = new BlockBreakEvent(b, creative(), 5);
		assertTrue(cancelled(e));
		assertEquals(Material.AIR, b.getType());
		// Cancelled, yet the block became air and the 5 experience was cut to 0.
		assertEquals(0, e.getExpToDrop());
	}

	@Test
	public void creativePickupIsCancelled() throws Exception {
		enable();
		assertTrue(cancelled(new PlayerPickupItemEvent(creative())));
		assertFalse(cancelled(new PlayerPickupItemEvent(player(GameMode.SURVIVAL, "world"))));
	}

	@Test
	public void creativeContainerUseIsCancelled() throws Exception {
		enable();
		assertTrue(click(Material.CHEST));
		assertTrue(click(Material.HOPPER));
		assertTrue(click(Material.BURNING_FURNACE));
		assertFalse(click(Material.WORKBENCH));
	}

	@Test
	public void creativeDeathLeavesNothing() throws Exception {
		enable();
		assertEquals(0, drops(creative()));
	}

	@Test
	public void signUseIsCancelledWhenSet() throws Exception {
		enable();
		assertFalse(click(Material.SIGN_POST));
		enable("block.creative.signs", true);
		assertTrue(click(Material.SIGN_POST));
		assertTrue(click(Material.WALL_SIGN));
	}

	@Test
	public void firstVersionSettingsAreUpgraded() throws Exception {
		// Creates the data folder, which Files.writeString needs to exist.
		file("").mkdirs();
		Files.writeString(file("settings.yml").toPath(), "config:\n  version: 0.1\ncreative-only: true\nuse-bypass: true\n"
				+ "creative:\n  chest-use: false\n  signs: false\n");
		enable();
		YamlConfiguration c = settings();
		// The old use-bypass and creative.chest-use values must carry over to their new paths.
		assertTrue(c.getBoolean("bypass.use") && !c.getBoolean("block.creative.chest-use"));
		c.set("bypass.use", false);
		c.set("block.creative.chest-use", true);
		// Once those two are reset, every other key must match the defaults and the old keys must
		// be gone.
		assertDefaults(c);
		assertFalse(c.contains("use-bypass") || c.contains("creative.chest-use") || c.contains("creative.signs"));
	}

	@Test
	public void unsupportedSettingsAreRenamedAndWrittenAnew() throws Exception {
		enable("config.version", 0.7);
		// The rejected file is kept under a new name before the defaults are written.
		assertEquals(0.7, YamlConfiguration.loadConfiguration(file("settings_bad_0.yml")).getDouble("config.version"), 0);
		assertDefaults(settings());
	}

	@Test
	public void bypassByOpOrPermission() throws Exception {
		enable("bypass.use", true, "bypass.permission", "team.build");
		Player op = creative();
		// Being op bypasses even without the named permission.
		op.setOp(true);
		Player builder = creative();
		builder.addPermission("team.build");
		assertFalse(drop(op));
		assertFalse(drop(builder));
		assertTrue(drop(creative()));
		// Bypass also leaves the builder's death drops untouched: one stack in drops plus one in
		// the inventory.
		assertEquals(2, drops(builder));
	}

	@Test
	public void dropRules() throws Exception {
		enable();
		assertFalse(drop(player(GameMode.CREATIVE, "ignoredworld")));
		enable("creative-only", false);
		assertTrue(drop(player(GameMode.SURVIVAL, "world")));
		// creative-only is still false from the previous call, as the file persists.
		enable("deny-drops", false);
		assertFalse(drop(creative()));
		enable("creative-only", true, "deny-drops", true, "remove-item", true);
		Player p = creative();
		assertTrue(drop(p));
		// The drop is cancelled, yet the held stack goes from 2 chests to 1.
		assertEquals(1, p.getItemInHand().getAmount());
	}

	@Test
	public void deathDropsByGameMode() throws Exception {
		enable("block.survival.death-drops", true);
		assertEquals(0, drops(player(GameMode.SURVIVAL, "world")));
		// Adventure keeps its default false, so nothing is removed.
		assertEquals(2, drops(player(GameMode.ADVENTURE, "world")));
		enable("block.adventure.death-drops", true, "block.creative.death-drops", false);
		assertEquals(0, drops(player(GameMode.ADVENTURE, "world")));
		assertEquals(2, drops(creative()));
	}
}
