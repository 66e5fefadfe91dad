// Stand-in for the Bukkit server API.
// The host's part: it loads plugins from their plugin.yml, as a Minecraft server would, and hands commands on.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final List<World> worlds = new ArrayList<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();

	public Server() {
		getWorld("world");
	}

	public List<World> getWorlds() {
		return worlds;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** The world of that name, made when there is none. */
	public World getWorld(String name) {
		// Bukkit's getWorld gives null for an unknown name instead.
		for (World w : worlds) {
			if (w.getName().equals(name)) return w;
		}
		World w = new World(name);
		worlds.add(w);
		return w;
	}

	/** Reads plugin.yml through the loader, creates its main class with a data folder under pluginsDir, and enables it. */
	public JavaPlugin load(ClassLoader loader, File pluginsDir) throws Exception {
		PluginDescriptionFile d = new PluginDescriptionFile(loader.getResource("plugin.yml"));
		JavaPlugin p = (JavaPlugin) Class.forName(d.getMain(), true, loader).getDeclaredConstructor().newInstance();
		pluginsDir.mkdirs();
		p.init(this, d, new File(pluginsDir, d.getName()));
		plugins.add(p);
		p.onEnable();
		return p;
	}

	/** Hands a command to the plugin that declares it; false when none does. */
	public boolean dispatch(CommandSender sender, String label, String[] args) {
		for (JavaPlugin p : plugins) {
			if (p.getDescription().getCommands().contains(label.toLowerCase())) {
				p.onCommand(sender, new Command(), label, args);
				return true;
			}
		}
		return false;
	}

	public void disable() {
		for (JavaPlugin p : plugins) {
			p.onDisable();
		}
	}
}
