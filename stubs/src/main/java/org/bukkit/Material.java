package org.bukkit;

// Stand-in for the Bukkit API's Material: only the sign blocks that the plug-in knows.
public enum Material {
	SIGN_POST, WALL_SIGN
}
