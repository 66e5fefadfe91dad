// Stand-in for the Minecraft server: it loads the plugin jars named on its command line, then turns each typed
// line into a player's action or a command, as a real server would, and prints what a person on it would see.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;

public class Main {
	private final Server server = new Server();
	private final Map<String, Player> players = new HashMap<>();
	private final CommandSender console = new CommandSender("CONSOLE");

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
		Main main = new Main();
		for (String jar : args) {
			URL url = new File(jar).toURI().toURL();
			main.server.load(new URLClassLoader(new URL[] { url }, Main.class.getClassLoader()), new File("plugins"));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			if (line.isBlank()) continue;
			try {
				System.out.println(main.run(line.trim().split("\\s+")));
			} catch (RuntimeException e) {
				System.out.println("error in '" + line.trim() + "': " + e.getMessage());
			}
		}
		main.server.disable();
	}

	private String run(String[] w) {
		if (w[0].startsWith("/")) return command(console, w, 0);
		if (w[0].equals("join")) {
			Player p = new Player(w[1], server.getWorld(w.length > 2 ? w[2] : "world"));
			players.put(w[1], p);
			return w[1] + " joined " + p.getWorld().getName();
		}
		Player p = players.get(w[1]);
		if (p == null) throw new IllegalArgumentException("unknown player " + w[1]);
		List<ItemStack> inventory = p.getInventory().getContents();
		switch (w[0]) {
		case "gamemode":
			p.setGameMode(GameMode.valueOf(w[2].toUpperCase()));
			return w[1] + " is in " + p.getGameMode();
		case "op":
			p.setOp(true);
			return w[1] + " is op";
		case "perm":
			p.addPermission(w[2]);
			return w[1] + " has " + w[2];
		case "give":
			p.getInventory().addItem(new ItemStack(material(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1));
			return w[1] + " has " + inventory;
		case "wear":
			p.getInventory().getArmorContents().set(Arrays.asList("HELMET", "CHESTPLATE", "LEGGINGS", "BOOTS").indexOf(w[2].toUpperCase().replaceAll(".*_", "")),
					new ItemStack(material(w[2]), 1));
			return w[1] + " wears " + p.getInventory().getArmorContents();
		case "drop": {
			ItemStack hand = p.getItemInHand();
			if (hand == null) return w[1] + " has nothing in hand";
			PlayerDropItemEvent e = call(new PlayerDropItemEvent(p));
			if (!e.isCancelled()) inventory.remove(hand);
			inventory.removeIf(i -> i.getAmount() <= 0);
			return cancelled(e) + ", hand: " + p.getItemInHand();
		}
		case "pickup": {
			ItemStack item = new ItemStack(material(w[2]), 1);
			PlayerPickupItemEvent e = call(new PlayerPickupItemEvent(p));
			if (!e.isCancelled()) p.getInventory().addItem(item);
			return cancelled(e) + ", inventory: " + inventory;
		}
		case "click":
			return cancelled(call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, new Block(material(w[2]), p.getWorld()))));
		case "break": {
			Block b = new Block(material(w[2]), p.getWorld());
			// The experience to drop always starts at 0 here, whereas a real server starts it at
			// what the broken block would yield; only a listener can raise it.
			BlockBreakEvent e = call(new BlockBreakEvent(b, p, 0));
			if (!e.isCancelled()) b.setTypeId(0);
			return cancelled(e) + ", block: " + b.getType() + ", exp: " + e.getExpToDrop();
		}
		case "die": {
			PlayerDeathEvent e = call(new PlayerDeathEvent(p));
			return "drops: " + e.getDrops() + ", inventory: " + inventory + ", armour: " + p.getInventory().getArmorContents();
		}
		case "as":
			return command(p, w, 2);
		default:
			throw new IllegalArgumentException("unknown word " + w[0]);
		}
	}

	private <E extends Event> E call(E event) {
		server.getPluginManager().callEvent(event);
		return event;
	}

	private static String cancelled(Event e) {
		return e.getClass().getSimpleName() + (e.isCancelled() ? " cancelled" : " not cancelled");
	}

	private static Material material(String name) {
		return Material.valueOf(name.toUpperCase());
	}

	private String command(CommandSender sender, String[] w, int at) {
		String label = w[at].replaceFirst("^/", "");
		if (!server.dispatch(sender, label, Arrays.copyOfRange(w, at + 1, w.length))) return "Unknown command /" + label;
		return sender instanceof Player ? sender.getName() + " flying: " + ((Player) sender).isFlying() : "/" + label + " done";
	}
}
