// Stand-in for the Bukkit server API.
package org.bukkit.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.yaml.snakeyaml.Yaml;

/** A plugin's plugin.yml: its name, version, main class and the commands it declares. */
public class PluginDescriptionFile {
	private final Map<String, Object> yml;

	/**
	 * Missing keys read as "null" here; Bukkit refuses such files.
	 */
	public PluginDescriptionFile(URL pluginYml) throws IOException {
		try (InputStream in = pluginYml.openStream()) {
			yml = new Yaml().load(in);
		}
	}

	public String getName() {
		return String.valueOf(yml.get("name"));
	}

	public String getVersion() {
		return String.valueOf(yml.get("version"));
	}

	public String getMain() {
		return String.valueOf(yml.get("main"));
	}

	public Set<String> getCommands() {
		Object commands = yml.get("commands");
		return commands instanceof Map ? new TreeSet<>(((Map<String, ?>) commands).keySet()) : new TreeSet<>();
	}
}
