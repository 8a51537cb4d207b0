package org.bukkit.block;

// Stand-in for the Bukkit API's Sign: reads and writes the four lines of its block.
public class Sign extends BlockState {
	Sign(Block block) {
		super(block);
	}

	public String getLine(int index) {
		return block.lines[index];
	}

	/**
	 * This writes straight to the block; in Bukkit the line reaches the block only after update().
	 */
	public void setLine(int index, String line) {
		block.lines[index] = line;
	}
}
