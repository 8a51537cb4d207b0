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

	public NewSignListener(Main plugin){
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void createNewSign(SignChangeEvent e){
		Player p = e.getPlayer();
		if(p.hasPermission("tpsign.create")){
			if(e.getLine(0).equalsIgnoreCase("[tpsign]")){
				try{
				// Bukkit.getWorld returns null for an unknown name, and the contains check below
				// then takes the error branch.
				World world = Bukkit.getWorld(e.getLine(2));
					if(Bukkit.getWorlds().contains(world)){
						String name = e.getLine(1);
						Boolean bool = false;
						// The duplicate check is case-sensitive, whereas the break listener
						// matches names ignoring case.
						for(int i = 0; i < Main.amount; i++){ 
							if(Main.signs.get(i).getName().equals(name)){
								bool = true;
								break;
							}
						}
						if(!bool){
							// Example: "100;64;-20" splits into three parts and passes; "100;64"
							// gives length 2 and is rejected. A non-numeric part makes parseDouble
							// throw, which is caught below.
							String[] arrayCoordinates = e.getLine(3).split(";");
							int length = arrayCoordinates.length;
							if(length == 3){
								double x = Double.parseDouble(arrayCoordinates[0]);
								double y = Double.parseDouble(arrayCoordinates[1]);
								double z = Double.parseDouble(arrayCoordinates[2]);
								World destWorld = Bukkit.getWorlds().get(Bukkit.getWorlds().indexOf(world));
								Location loc = new Location(destWorld, x, y, z);
								SignLocation signLoc = new SignLocation(name, destWorld, loc);
								Main.signs.add(signLoc);
								// The new first line still contains "[TP-Sign]", the marker the
								// break listener looks for; the world and coordinate lines are
								// cleared.
								e.setLine(0, "&2[TP-Sign]");
								e.setLine(2, "");
								e.setLine(3, "");
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.newSign));
								// Incremented before addSign, because addSign names the file after
								// the new amount: amount 3 becomes 4, which writes sign4.yml.
								Main.amount++;
								addSign(signLoc);
								Main.setAmount();

							}else{
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.errorCreating));
							}
						}else{
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.errorCreating));
						}
					}else{
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.errorCreating));
					}
				}catch(Exception ex){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.errorCreating));
				}
			}
		}else if(e.getLine(0).equalsIgnoreCase("[tpsign]")){
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.noPermission));
		}
	}
	
	public void addSign(SignLocation sign){
		File file = new File("plugins//TeleportSigns//sign" + Main.amount + ".yml");
		// An existing file with that number is left untouched, and nothing is written.
		if(!file.exists()){
			try {
				file.createNewFile();
				YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
				cfg.set("X", sign.getX());
				cfg.set("Y", sign.getY());
				cfg.set("Z", sign.getZ());
				cfg.set("world", sign.getWorld().getName());
				cfg.set("name", sign.getName());
				cfg.save(file);
			} catch (IOException e) {
				System.out.println("&4[TeleportSigns] The file 'plugins/TeleportSigns/sign" + Main.amount + ".yml' could not be created!");
			}
		}
	}
}
