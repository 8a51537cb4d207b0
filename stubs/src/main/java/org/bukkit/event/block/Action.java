package org.bukkit.event.block;

// Stand-in for the Bukkit API's Action: the one click that the host plays.
public enum Action {
	RIGHT_CLICK_BLOCK
}
