package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;

// Stand-in for the Bukkit API's Player: prints what the player is sent and where it is teleported.
public class Player {
	private final String name;
	private final List<String> permissions;
	private final List<String> messages = new ArrayList<String>();
	private Location location;

	public Player(String name, Location location, String... permissions) {
		this.name = name;
		this.location = location;
		this.permissions = Arrays.asList(permissions);
	}

	public Location getLocation() {
		return location;
	}

	public List<String> getMessages() {
		return messages;
	}

	public boolean hasPermission(String permission) {
		// Only the given list counts; in Bukkit, operator status and permission defaults also
		// grant.
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println(name + " <- " + message);
	}

	public boolean teleport(Location location) {
		this.location = location;
		System.out.println(name + " -> " + location);
		return true;
	}
}
