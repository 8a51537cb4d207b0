/*
 * Holds one teleport sign: its name, the destination it sends players to and the location of the
 * sign itself, with fields set only in the constructor. The coordinate getters box the location
 * values and are used when writing sign files.
 */
package me.renrolin.tpsigns;

import org.bukkit.Location;
import org.bukkit.World;

public class SignLocation {
	private String name;
	private Location to;
	private Location from;
	
	public SignLocation(String name, Location locTo, Location locFrom) {
		this.name = name;
		this.to = locTo;
		this.from = locFrom;
	}
	
	public String getName() {
		return name;
	}
	
	public Location getToLocation() {
		return to;
	}
	
	public Double getToX() {
		return to.getX();
	}
	
	public Double getToY() {
		return to.getY();
	}
	
	public Double getToZ() {
		return to.getZ();
	}
	
	public World getToWorld() {
		return to.getWorld();
	}
	
	public Location getFromLocation() {
		return from;
	}
	
	public Double getFromX() {
		return from.getX();
	}
	
	public Double getFromY() {
		return from.getY();
	}
	
	public Double getFromZ() {
		return from.getZ();
	}
	
	public World getFromWorld() {
		return from.getWorld();
	}
}
