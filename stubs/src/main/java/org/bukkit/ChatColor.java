package org.bukkit;

import java.util.regex.Pattern;

// Stand-in for the Bukkit API's ChatColor: turns a chosen code character into Minecraft's § colour codes.
public class ChatColor {
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		// This stub keeps the code letter's case; Bukkit lowercases it.
		return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])", "\u00A7$1");
	}
}
