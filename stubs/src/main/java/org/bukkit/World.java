package org.bukkit;

// Stand-in for the Bukkit API's World: a world is only its name here.
public class World {
	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
