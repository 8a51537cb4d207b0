/*
 * Entry point of the teleport-sign plugin. It loads message texts and the enable flag from the
 * config into static fields, which the listeners read directly. When the plugin is enabled, it
 * makes sure the TeleportSigns folder and amount.yml exist and registers the three sign listeners.
 * It then reads the stored sign count and rebuilds the shared signs list from sign1.yml through
 * sign<amount>.yml. Listeners change amount and signs directly, so they must call setAmount
 * afterwards to keep amount.yml in step.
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

public class Main extends JavaPlugin implements Listener{
	/**
	 * Count of numbered sign files; files are expected as sign1.yml up to sign<amount>.yml.
	 */
	public static int amount;
	public static String prefix;
	public static String line;
	public static String noPermission;
	public static String newSign;
	public static String successfulTeleport;
	public static String errorCreating;
	public static String successfulRemove;
	
	public static boolean enabled;
	
	/**
	 * Shared in-memory sign list, appended to by loadSigns and the creation listener and shrunk by
	 * the break listener.
	 */
	public static ArrayList<SignLocation> signs = new ArrayList<SignLocation>();
	
	File ordner = new File("plugins//TeleportSigns");
	File fileAmount = new File("plugins//TeleportSigns//amount.yml");
	
	@Override
	public void onEnable() {
		// Must run before the enabled check, because loadConfiguration is what sets enabled.
		this.loadConfiguration();
		if(enabled){
			if(!ordner.exists()){
				ordner.mkdir();
			}
			// A fresh amount.yml is seeded with 0, so loadAmount reads zero signs on first start.
			if(!fileAmount.exists()){
				try {
					fileAmount.createNewFile();
					YamlConfiguration cfg = YamlConfiguration.loadConfiguration(fileAmount);
					cfg.set("amount", 0);
					cfg.save(fileAmount);
				} catch (IOException e) {
					System.out.println("&4[TeleportSigns] The file 'plugins/TeleportSigns/amount.yml' could not be created!");
				}
			}
			
			this.getServer().getPluginManager().registerEvents(this, this);
			this.registerListener();
			// loadAmount must come before loadSigns, because loadSigns uses amount as its loop
			// bound.
			loadAmount();
			System.out.println("Amount: " + amount);
			loadSigns();
		}else{
			System.out.println(prefix + "The plugin was disabled. Check the config out, if you think that this is an error.");
		}
	}

	@Override
	public void onDisable() {
		enabled = false;
	}
	
	public void registerListener(){
		new NewSignListener(this);
		new ClickSignListener(this);
		new BreakSignListener(this);
	}

	
	public void loadConfiguration(){
		// copyDefaults plus saveConfig writes any missing default keys into the saved config file
		// before the values are read.
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
		enabled = getConfig().getBoolean("Config.enable");
		prefix = getConfig().getString("Messages.prefix");
		line = getConfig().getString("Messages.line");
		noPermission = getConfig().getString("Messages.noPermission");
		newSign = getConfig().getString("Messages.newSignSuccessful");
		successfulTeleport = getConfig().getString("Messages.teleportSuccessful");
		errorCreating = getConfig().getString("Messages.errorCreating");
		successfulRemove =  getConfig().getString("Messages.successfulRemoved");
	}
	
	/**
	 * Persists the current static amount; call this after every change to amount.
	 */
	public static void setAmount(){
		File ordnerAmount = new File("plugins//TeleportSigns//amount.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(ordnerAmount);
		cfg.set("amount", amount);
		try {
			cfg.save(ordnerAmount);
		} catch (IOException e) {
			System.out.println("&4[TeleportSigns] The file 'plugins/TeleportSigns/amount.yml' could not be updated!");
		}
	}
	
	public static void loadAmount(){
		File ordnerAmount = new File("plugins//TeleportSigns//amount.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(ordnerAmount);
		// getInt yields 0 when the key is absent, so a missing or empty file means no signs.
		amount = cfg.getInt("amount");
	}
	
	public static void loadSigns(){
		// A missing sign file, or a sign whose world is not loaded, is skipped, so the list can
		// end up shorter than amount.
		for(int i = 0; i < amount; i++){
			System.out.println("I: " + i);
			File file = new File("plugins//TeleportSigns//sign" + (i+1) + ".yml");
			if(file.exists()){
				YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
				String name = cfg.getString("name");
				String worldName = cfg.getString("world");
				World world;
				// The world is matched by exact name, and the inner break keeps at most one entry
				// per file.
				for(int j = 0; j < Bukkit.getWorlds().size(); j++){
					System.out.println("J: " + j);
					if(Bukkit.getWorlds().get(j).getName().equals(worldName)){
						System.out.println("Lade Schild...");
						world = Bukkit.getWorlds().get(j);
						// Absent coordinate keys read as 0.
						Double x = cfg.getDouble("X");
						Double y = cfg.getDouble("Y");
						Double z = cfg.getDouble("Z");
						Location loc = new Location(world, x, y, z);
						SignLocation sign = new SignLocation(name, world, loc);
						signs.add(sign);
						break;
					}
				}

			}
		}
	}
}
