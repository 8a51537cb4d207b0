package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.PluginManager;

// Stand-in for a Minecraft server: its worlds and its plug-in manager, nothing more.
public class Server {
	private final List<World> worlds = new ArrayList<World>();
	private final PluginManager pluginManager = new PluginManager();

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public List<World> getWorlds() {
		return worlds;
	}

	public World getWorld(String name) {
		for(World world : worlds) {
			if(world.getName().equals(name))
				return world;
		}
		return null;
	}
}
