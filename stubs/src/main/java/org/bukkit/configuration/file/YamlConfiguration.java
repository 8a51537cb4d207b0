package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

// Stand-in for the Bukkit API's YamlConfiguration: values under dotted paths ("Messages.prefix"), read and written by SnakeYAML.
public class YamlConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private YamlConfiguration defaults;
	private boolean copyDefaults;

	public static YamlConfiguration loadConfiguration(File file) {
		try(Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
			return loadConfiguration(reader);
		} catch(IOException e) {
			return new YamlConfiguration();
		}
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration cfg = new YamlConfiguration();
		// A malformed file throws SnakeYAML's exception here; Bukkit's loadConfiguration logs the
		// error and returns an empty configuration.
		Object data = new Yaml().load(reader);
		if(data instanceof Map)
			cfg.read("", (Map<?, ?>) data);
		return cfg;
	}

	private void read(String prefix, Map<?, ?> map) {
		for(Map.Entry<?, ?> entry : map.entrySet()) {
			String path = prefix + entry.getKey();
			if(entry.getValue() instanceof Map)
				read(path + ".", (Map<?, ?>) entry.getValue());
			else
				values.put(path, entry.getValue());
		}
	}

	@SuppressWarnings("unchecked")
	public void save(File file) throws IOException {
		if(copyDefaults && defaults != null)
			defaults.values.forEach(values::putIfAbsent);
		Map<String, Object> root = new LinkedHashMap<String, Object>();
		for(Map.Entry<String, Object> entry : values.entrySet()) {
			Map<String, Object> map = root;
			String[] keys = entry.getKey().split("\\.");
			for(int i = 0; i < keys.length - 1; i++)
				map = (Map<String, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
			map.put(keys[keys.length - 1], entry.getValue());
		}
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer writer = new FileWriter(file, StandardCharsets.UTF_8)) {
			new Yaml(options).dump(root, writer);
		}
	}

	public void set(String path, Object value) {
		// Setting null stores a null entry that save writes out, unlike Bukkit, where null removes
		// the path.
		values.put(path, value);
	}

	private Object get(String path) {
		Object value = values.get(path);
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public void setDefaults(YamlConfiguration defaults) {
		this.defaults = defaults;
	}

	public Options options() {
		return new Options();
	}

	public class Options {
		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}
}
