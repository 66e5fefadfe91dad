/*
 * Drives the JetPack /jetpack command through Server.dispatch with a plugin loaded fresh before
 * each test, checking the messages a sender receives and whether the player ends up flying. pilot
 * builds a permitted player carrying the full gold set and wearing only the given pieces, so each
 * test can vary the worn gear alone.
 */
package tk.peldevex.plugindev.jetpack;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JetPackTest {
	private static final String SAFETY = "SAFETY: You need to wear the right equipment before flying!";
	private static final List<Material> GEAR = Arrays.asList(Material.GOLD_HELMET, Material.GOLD_CHESTPLATE,
			Material.GOLD_LEGGINGS, Material.GOLD_BOOTS);
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * JUnit makes a new instance for each test, so each test gets its own server and world.
	 */
	private final Server server = new Server();

	@Before
	public void enable() throws Exception {
		server.load(getClass().getClassLoader(), tmp.getRoot());
	}

	/** Sends /jetpack and gives the last message the sender got. */
	private String jetpack(CommandSender sender, String... args) {
		// Fails the test unless some loaded plugin declares the command; null means nothing was
		// sent.
		assertTrue(server.dispatch(sender, "jetpack", args));
		return sender.messages.isEmpty() ? null : sender.messages.get(sender.messages.size() - 1);
	}

	private Player pilot(List<Material> gear) {
		Player p = new Player("alice", server.getWorld("world"));
		p.addPermission("jetpack.use");
		for (Material m : GEAR) p.getInventory().addItem(new ItemStack(m, 1));
		// GEAR lists pieces in the helmet-to-boots order of the armour slots, so its index picks
		// the slot.
		for (Material m : gear) p.getInventory().getArmorContents().set(GEAR.indexOf(m), new ItemStack(m, 1));
		return p;
	}

	@Test
	public void argumentShowsVersionAndUsage() {
		CommandSender console = new CommandSender("CONSOLE");
		jetpack(console, "help");
		assertEquals(Arrays.asList("JetPack 1.0 by PluginAuthor.", "Use /jetpack to fly."), console.messages);
	}

	@Test
	public void consoleCannotFly() {
		assertEquals("Good luck flying from the console... :P", jetpack(new CommandSender("CONSOLE")));
	}

	@Test
	public void playerWithoutPermissionIsRefused() {
		Player p = new Player("bob", server.getWorld("world"));
		assertEquals("You no haz permz to use JetPack!", jetpack(p));
		assertFalse(p.isFlying());
	}

	@Test
	public void missingGearIsUnsafe() {
		for (Material missing : GEAR) {
			Player p = pilot(GEAR.stream().filter(m -> m != missing).toList());
			// Each case leaves out one piece, so there are four runs with three pieces worn.
			assertEquals(missing.name(), SAFETY, jetpack(p));
			assertFalse(p.isFlying());
		}
	}

	@Test
	public void fullGearFliesAndLandsAgain() {
		Player p = pilot(GEAR);
		assertEquals("Have fun with your jetpack!", jetpack(p));
		// Player.setFlying ignores true until flight is allowed, so this also shows flight was
		// allowed.
		assertTrue(p.isFlying());
		jetpack(p);
		assertFalse(p.isFlying());
	}
}
