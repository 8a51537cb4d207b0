/*
 * Removes a teleport sign when its block is broken. A broken sign whose first line contains
 * [TP-Sign] is matched against the shared list in Main by its second line, and against the stored
 * sign file by its position. The list entry and the file are then dropped, and later files shift
 * down one number. Players lacking tpsign.break cannot break such signs at all.
 */
package me.renrolin.tpsigns;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BreakSignListener implements Listener {
	private Main plugin;

	public BreakSignListener(Main plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void breakSign(BlockBreakEvent e) {
		if(e.getBlock().getType() == Material.SIGN_POST || e.getBlock().getType() == Material.WALL_SIGN) {
			BlockState bs  = e.getBlock().getState();
			if(bs instanceof Sign) {
				Sign sign = (Sign) bs;
				if(sign.getLine(0).contains("[TP-Sign]")) {
					Player p = e.getPlayer();
					if(p.hasPermission("tpsign.break")) {
						// Walks index i from 1 while i <= signs.size(), pairing list entry i-1
						// with file sign<i>.yml, so the list order is expected to follow the file
						// numbering.
						for(int i = 1; i < 10000; i++) {
							if(i <= Main.signs.size()) {
								if(Main.signs.get(i-1).getName().equalsIgnoreCase(sign.getLine(1))) {
									File file = new File("plugins//TeleportSigns//sign" + i + ".yml");
									if(file.exists()) {
										YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
										Location signLoc = e.getBlock().getLocation();
										if(signLoc.getX() == cfg.getDouble("FromX") && signLoc.getY() == cfg.getDouble("FromY") 
												&& signLoc.getZ() == cfg.getDouble("FromZ") && signLoc.getWorld().getName().equals(cfg.getString("FromWorld"))) {
											Main.signs.remove(i-1);
											file.delete();
											// Closes the gap in numbering: with amount 3 and sign2
											// removed, sign3.yml becomes sign2.yml before amount
											// drops to 2 and is saved.
											for(int j = i; j < Main.amount; j++)
												new File("plugins//TeleportSigns//sign" + (j+1) + ".yml").renameTo(new File("plugins//TeleportSigns//sign" + j + ".yml"));
											Main.amount--;
											Main.setAmount();
											p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.successfulRemove));
											break;
										}
									}
								}
							} else {
								break;
							}
						}
					} else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.noPermission));
						e.setCancelled(true);
					}
				}
			}
		}
	}
}
