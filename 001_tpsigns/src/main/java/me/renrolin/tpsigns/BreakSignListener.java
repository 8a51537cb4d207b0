/*
 * Handles players breaking teleport signs. A sign counts when its first line contains "[TP-Sign]";
 * the player needs tpsign.break. The handler finds the entry in the shared Main.signs list whose
 * name matches the sign's second line, ignoring case. It deletes that entry's numbered YAML file
 * and renames each later file down by one, so the files stay numbered 1..amount. It then lowers
 * and saves the stored count. Players without the permission get a message, and the break is
 * cancelled.
 */
package me.renrolin.tpsigns;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BreakSignListener implements Listener{
	private Main plugin;

	public BreakSignListener(Main plugin){
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void breakSign(BlockBreakEvent e){
		// SIGN_POST and WALL_SIGN are legacy material constants, which is why deprecation warnings
		// are suppressed above.
		if(e.getBlock().getType() == Material.SIGN_POST || e.getBlock().getType() == Material.WALL_SIGN){
			BlockState bs = e.getBlock().getState();
			if(bs instanceof Sign){
				Sign sign = (Sign) bs;
				if(sign.getLine(0).contains("[TP-Sign]")){
					Player p = e.getPlayer();
					if(p.hasPermission("tpsign.break")){
						// List index i pairs with file sign(i+1).yml, because file numbers start
						// at 1.
						for(int i = 0; i < Main.amount; i++){
							System.out.println(i);
							if(Main.signs.get(i).getName().equalsIgnoreCase(sign.getLine(1))){ 
								File file = new File("plugins//TeleportSigns//sign" + (i+1) + ".yml");
								if(file.exists()){
									Main.signs.remove(i);
									file.delete();
									// Example: with amount 4 and i = 1, sign2.yml is deleted, then
									// sign3.yml becomes sign2.yml and sign4.yml becomes sign3.yml.
									for(int j = i+1; j < Main.amount; j++)
										new File("plugins//TeleportSigns//sign" + (j+1) + ".yml").renameTo(new File("plugins//TeleportSigns//sign" + j + ".yml"));
									// The count drops only after the renames, because the rename
									// loop needs the old amount as its bound.
									Main.amount--;
									Main.setAmount();
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.successfulRemove));
									return;
								}
							}
						}
					}else{
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.noPermission));
						e.setCancelled(true);
					}
				}
			}
		}
	}
}
