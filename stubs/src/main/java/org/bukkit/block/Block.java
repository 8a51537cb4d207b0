package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

// Stand-in for the Bukkit API's Block: every block here is a sign, holding four lines.
public class Block {
	private final Location location;
	private final Material type;
	final String[] lines = { "", "", "", "" };

	public Block(Location location, Material type) {
		this.location = location;
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * Every block gives a Sign here, whatever its type; Bukkit gives other states for blocks that
	 * are not signs.
	 */
	public BlockState getState() {
		return new Sign(this);
	}
}
