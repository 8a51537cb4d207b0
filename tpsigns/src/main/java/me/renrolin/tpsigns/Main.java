/*
 * Plugin entry point that reads messages and the enable flag from the config into static fields
 * that the three listeners read, and holds the shared signs list and the amount counter. On enable
 * it creates the data folder and an amount.yml holding 0 if absent, and registers the listeners.
 * It then reads amount and rebuilds the list from sign1.yml up to sign<amount>.yml. Listeners that
 * add or remove signs change amount and call setAmount to persist it.
 */
package me.renrolin.tpsigns;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	/**
	 * Count of sign files: loadSigns reads files 1 through this value, and the file renaming in
	 * BreakSignListener relies on it.
	 */
	public static int amount;
	public static String prefix, line, noPermission, newSign, successfulTeleport, errorCreating, successfulRemove;
	public static boolean enabled;
	public static ArrayList<SignLocation> signs = new ArrayList<SignLocation>();
	File ordner = new File("plugins//TeleportSigns");
    File fileAmount = new File("plugins//TeleportSigns//amount.yml");

	public void onEnable() {
		loadConfiguration();
		if(enabled) {
	        if(!ordner.exists())
	        	ordner.mkdir();
	        if(!fileAmount.exists()) {
	            try {
	                fileAmount.createNewFile();
	                YamlConfiguration cfg = YamlConfiguration.loadConfiguration(fileAmount);
	                cfg.set("amount", 0);
	                cfg.save(fileAmount);
	            } catch (IOException e) {
	                System.out.println("&4[TeleportSigns] The file 'plugins/TeleportSigns/amount.yml' could not be created!");
	            }
	        }
			getServer().getPluginManager().registerEvents(this, this);
			registerListener();
			// Must run before loadSigns, whose loop bound is amount.
			loadAmount();
			loadSigns();
		} else {
			System.out.println(prefix + "The plugin was disabled. Check the config out, if you think that this is an error.");
		}
	}
	
	public void onDisable() {
		enabled = false;
	}
	
	public void registerListener() {
		new NewSignListener(this);
		new ClickSignListener(this);
		new BreakSignListener(this);
	}
	
	public void loadConfiguration() {
		// Copies defaults from the bundled config into the saved config, so missing keys are
		// filled before being read.
		getConfig().options().copyDefaults(true);
		saveConfig();
		enabled = getConfig().getBoolean("Config.enable");
		prefix = getConfig().getString("Messages.prefix");
		line = getConfig().getString("Messages.line");
		noPermission = getConfig().getString("Messages.noPermission");
		newSign = getConfig().getString("Messages.newSignSuccessful");
		successfulTeleport = getConfig().getString("Messages.teleportSuccessful");
		errorCreating = getConfig().getString("Messages.errorCreating");
		successfulRemove = getConfig().getString("Messages.successfulRemoved");
	}
	
	/**
	 * Reloads amount.yml, overwrites its amount key with the static counter and saves. On a write
	 * failure only a console line is printed, and the in-memory count stays as is.
	 */
	public static void setAmount() {
		File file = new File("plugins//TeleportSigns//amount.yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		cfg.set("amount", amount);
			try {
			    cfg.save(file);
			} catch (IOException e) {
			    System.out.println("&4[TeleportSigns] The file 'plugins/TeleportSigns/amount.yml' could not be updated!");
			}
	}
	
	public static void loadAmount() {
		File file = new File("plugins//TeleportSigns//amount.yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		amount = cfg.getInt("amount");
	}
	
	/**
	 * Each existing sign file becomes an entry only if a loaded world matches its ToWorld name;
	 * otherwise it is skipped. Numbers with no file are skipped too, so the list can hold fewer
	 * than amount entries.
	 */
	public static void loadSigns() {
		for(int i = 1; i <= amount; i++) {
			File file = new File("plugins//TeleportSigns//sign" + i + ".yml");
			if(file.exists()) {
				YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
				String name = cfg.getString("name");
				String ToWorldName = cfg.getString("ToWorld");
				for(int j = 0; j < Bukkit.getWorlds().size(); j++) {
					if(Bukkit.getWorlds().get(j).getName().equals(ToWorldName)) {
						World ToWorld = Bukkit.getWorlds().get(j);
						Double ToX = cfg.getDouble("ToX");
						Double ToY = cfg.getDouble("ToY");
						Double ToZ = cfg.getDouble("ToZ");
				        Location ToLoc = new Location(ToWorld, ToX, ToY, ToZ);
				        
						String FromWorldName = cfg.getString("FromWorld");
						World FromWorld = Bukkit.getWorld(FromWorldName);
						Double FromX = cfg.getDouble("FromX");
						Double FromY = cfg.getDouble("FromY");
						Double FromZ = cfg.getDouble("FromZ");
						Location FromLoc = new Location(FromWorld, FromX, FromY, FromZ);
						SignLocation sign = new SignLocation(name, ToLoc, FromLoc);
						signs.add(sign);
					}
				}
			}
		}
	}
}
