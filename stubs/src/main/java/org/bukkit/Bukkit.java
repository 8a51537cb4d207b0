package org.bukkit;

import java.util.List;

// Stand-in for the Bukkit API's Bukkit: the one server that the host sets.
public class Bukkit {
	private static Server server;

	public static Server getServer() {
		return server;
	}

	/**
	 * A set server can be replaced here; Bukkit throws instead.
	 */
	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static List<World> getWorlds() {
		return server.getWorlds();
	}

	public static World getWorld(String name) {
		return server.getWorld(name);
	}
}
