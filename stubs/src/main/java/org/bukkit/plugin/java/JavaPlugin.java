package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

// Stand-in for the Bukkit API's JavaPlugin: its config is plugins/<name in plugin.yml>/config.yml, with the jar's config.yml as defaults.
public abstract class JavaPlugin implements Plugin {
	private YamlConfiguration config;
	private File configFile;

	public Server getServer() {
		return Bukkit.getServer();
	}

	public YamlConfiguration getConfig() {
		if(config == null) {
			configFile = new File("plugins/" + resource("plugin.yml").getString("name"), "config.yml");
			config = YamlConfiguration.loadConfiguration(configFile);
			config.setDefaults(resource("config.yml"));
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch(IOException e) {
			// Printed to standard output; Bukkit's saveConfig logs the failure through the
			// plug-in's logger.
			System.out.println("Could not save " + configFile + ": " + e);
		}
	}

	private YamlConfiguration resource(String name) {
		return YamlConfiguration.loadConfiguration(new InputStreamReader(getClass().getClassLoader().getResourceAsStream(name), StandardCharsets.UTF_8));
	}
}
