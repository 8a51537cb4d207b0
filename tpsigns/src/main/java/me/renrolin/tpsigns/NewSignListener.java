/*
 * Turns a sign whose first line reads [tpsign] or [TP-Sign], ignoring case, into a teleport sign
 * when the writer has tpsign.create. The second line is the name, the third a loaded world and the
 * fourth x;y;z coordinates. On success it adds the entry to Main.signs, rewrites the sign text,
 * raises and saves Main.amount, and stores the entry in the lowest free sign<n>.yml. Bad input
 * leads to the errorCreating message.
 */
package me.renrolin.tpsigns;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class NewSignListener implements Listener{
	private Main plugin;
	
	public NewSignListener(Main plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void createNewSign(SignChangeEvent e) {
		Player p = e.getPlayer();
		if(p.hasPermission("tpsign.create")) {
			if(e.getLine(0).equalsIgnoreCase("[tpsign]") || e.getLine(0).equalsIgnoreCase("[TP-Sign]")) {
				try {
					World world = Bukkit.getWorld(e.getLine(2));
					// Bukkit.getWorld gives null for an unknown name, which the world list does
					// not contain.
					if(Bukkit.getWorlds().contains(world)) {
						String name = e.getLine(1);
						// For example 100;64;-20 splits into three parts; any other part count is
						// rejected, and a non-number throws into the catch below.
						String arrayCoordinates[] = e.getLine(3).split(";");
						int length = arrayCoordinates.length;
						
						if(length == 3) {
							double x = Double.parseDouble(arrayCoordinates[0]);
							double y = Double.parseDouble(arrayCoordinates[1]);
							double z = Double.parseDouble(arrayCoordinates[2]);
							World destWorld = Bukkit.getWorlds().get(Bukkit.getWorlds().indexOf(world));
							Location loc = new Location(destWorld, x, y, z);
							SignLocation signLoc = new SignLocation(name, loc, e.getBlock().getLocation());
							Main.signs.add(signLoc);
							// Normalises the header to the text the click and break listeners look
							// for and clears the world and coordinates; the name on line two stays
							// because both listeners match on it.
							e.setLine(0, "[TP-Sign]");
							e.setLine(2, "");
							e.setLine(3, "");
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.newSign));
							Main.amount++;
							addSign(signLoc);
							Main.setAmount();
						} else {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.errorCreating));
						}
					} else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.errorCreating));
					}
				} catch(Exception ex) {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.errorCreating));
				}
			}
        } else if(e.getLine(0).equalsIgnoreCase("[tpsign]") || e.getLine(0).equalsIgnoreCase("[TP-Sign]")) {
        	p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.noPermission));
        }
	}
	
	public void addSign(SignLocation sign) {
		// Keys written here are the ones Main.loadSigns and BreakSignListener read back.
		File file = new File("plugins//TeleportSigns//sign" + firstFreeSign() + ".yml");
		
		if(!file.exists()) {
			try {
		    	file.createNewFile();
		        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		        cfg.set("ToX", sign.getToX());
		        cfg.set("ToY", sign.getToY());
		        cfg.set("ToZ", sign.getToZ());
		        cfg.set("ToWorld", sign.getToWorld().getName());
		        cfg.set("FromX", sign.getFromX());
		        cfg.set("FromY", sign.getFromY());
		        cfg.set("FromZ", sign.getFromZ());
		        cfg.set("FromWorld", sign.getFromWorld().getName());
		        cfg.set("name", sign.getName());
		        cfg.save(file);
		    } catch (IOException e) {
		        System.out.println("&4[TeleportSigns] The file '" + file.getPath() + "' could not be created!");
		    }
		}
	}
	
	/**
	 * Returns the lowest n from 1 to 9999 with no sign<n>.yml, for example 3 when sign1 and sign2
	 * exist; if all exist it falls back to Main.amount.
	 */
	public int firstFreeSign() {
		int number = Main.amount;
		for(int i = 1; i < 10000; i++) {
			File file = new File("plugins//TeleportSigns//sign" + i + ".yml");
			if(!file.exists()) {
				number = i;
				break;
			}
		}
		return number;
	}
}
