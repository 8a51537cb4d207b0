/*
 * Teleports a player who right-clicks a sign whose first line contains [TP-Sign]. The destination
 * comes from each entry in Main.signs whose name equals the sign's second line, ignoring case, and
 * whose origin equals the clicked block's location. Without tpsign.use only a message is sent.
 */
package me.renrolin.tpsigns;

import org.bukkit.ChatColor;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class ClickSignListener implements Listener {
	private Main plugin;

	public ClickSignListener(Main plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void clickSign(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			BlockState bs = e.getClickedBlock().getState();
			if(bs instanceof Sign) {
				Sign sign = (Sign) bs;
				if(sign.getLine(0).contains("[TP-Sign]")) {
					if(p.hasPermission("tpsign.use")) {
						// There is no break after a hit, so several matching entries each teleport
						// and message in turn, leaving the player at the last one.
						for(int i = 0; i < Main.signs.size(); i++) {
							if(Main.signs.get(i).getName().equalsIgnoreCase(sign.getLine(1)) && sign.getLocation().equals(Main.signs.get(i).getFromLocation())) {
								p.teleport(Main.signs.get(i).getToLocation());
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.successfulTeleport));
							}
						}
					} else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.noPermission));
					}
				}
			}
		}
	}
}
