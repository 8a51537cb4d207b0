package org.bukkit;

import java.util.Objects;

// Stand-in for the Bukkit API's Location: a world and three coordinates.
public class Location {
	private final World world;
	/**
	 * No yaw or pitch, unlike Bukkit's Location, which also stores and compares them.
	 */
	private final double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof Location))
			return false;
		Location other = (Location) obj;
		return Objects.equals(world, other.world) && x == other.x && y == other.y && z == other.z;
	}

	@Override
	public int hashCode() {
		return Objects.hash(world, x, y, z);
	}

	@Override
	public String toString() {
		return world.getName() + " " + x + ", " + y + ", " + z;
	}
}
