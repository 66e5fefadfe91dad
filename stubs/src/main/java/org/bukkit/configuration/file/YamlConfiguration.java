// Stand-in for the Bukkit server API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Settings in a YAML file; a dotted path such as a.b.c names a key in nested sections. */
public class YamlConfiguration {
	private Map<String, Object> root = new LinkedHashMap<>();

	/** An empty configuration when the file is empty or can't be read. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration c = new YamlConfiguration();
		try (Reader r = new FileReader(file)) {
			// A YAML syntax error or non-map top level throws here; Bukkit's loadConfiguration
			// logs it and returns an empty configuration.
			Map<String, Object> m = new Yaml().load(r);
			if (m != null) c.root = m;
		} catch (IOException e) {
		}
		return c;
	}

	public void save(File file) throws IOException {
		DumperOptions o = new DumperOptions();
		o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		// Bukkit's save creates missing parent folders first; this FileWriter throws instead.
		try (Writer w = new FileWriter(file)) {
			new Yaml(o).dump(root, w);
		}
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> section(String[] keys, boolean create) {
		Map<String, Object> m = root;
		for (int i = 0; i < keys.length - 1 && m != null; i++) {
			Object next = m.get(keys[i]);
			if (!(next instanceof Map) && create) {
				next = new LinkedHashMap<String, Object>();
				m.put(keys[i], next);
			}
			m = next instanceof Map ? (Map<String, Object>) next : null;
		}
		return m;
	}

	private Object get(String path) {
		String[] keys = path.split("\\.", -1);
		Map<String, Object> m = section(keys, false);
		return m == null ? null : m.get(keys[keys.length - 1]);
	}

	/** A null value removes the key. */
	public void set(String path, Object value) {
		String[] keys = path.split("\\.", -1);
		if (value == null) {
			Map<String, Object> m = section(keys, false);
			if (m != null) m.remove(keys[keys.length - 1]);
		} else {
			section(keys, true).put(keys[keys.length - 1], value);
		}
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public boolean getBoolean(String path) {
		return getBoolean(path, false);
	}

	public boolean getBoolean(String path, boolean def) {
		return get(path) instanceof Boolean ? (Boolean) get(path) : def;
	}

	public double getDouble(String path) {
		Object v = get(path);
		return v instanceof Number ? ((Number) v).doubleValue() : 0;
	}

	public String getString(String path) {
		Object v = get(path);
		return v == null ? null : v.toString();
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List) {
			for (Object o : (List<?>) get(path)) {
				list.add(String.valueOf(o));
			}
		}
		return list;
	}
}
