package org.bukkit.event;

// Stand-in for the Bukkit API's Listener: marks a class whose @EventHandler methods take events.
public interface Listener {
}
