package org.bukkit.block;

import org.bukkit.Location;

// Stand-in for the Bukkit API's BlockState: a view of one block.
public class BlockState {
	final Block block;

	BlockState(Block block) {
		this.block = block;
	}

	public Location getLocation() {
		return block.getLocation();
	}
}
