package me.renrolin.tpsigns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Runs Main as a server does: the stand-in server set, onEnable, then the players' events through the PluginManager.
public class TeleportSignsTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets its own server with empty world
	 * and listener lists.
	 */
	private Server server = new Server();
	private World world = new World("world"), nether = new World("nether");
	/**
	 * The admin holds all three tpsign permissions and the guest none; both start at 0, 0, 0 in
	 * world.
	 */
	private Player admin = new Player("admin", new Location(world, 0, 0, 0), "tpsign.create", "tpsign.use", "tpsign.break");
	private Player guest = new Player("guest", new Location(world, 0, 0, 0));
	private Main main;

	@BeforeEach
	public void start() {
		// Clears config, amount and sign files that an earlier test left, since a new Main reads
		// them on enable.
		delete(new File("plugins"));
		server.getWorlds().add(world);
		server.getWorlds().add(nether);
		Bukkit.setServer(server);
		restart();
	}

	@Test
	public void enableWritesDefaultConfigAndAmount() {
		YamlConfiguration config = file("config.yml");
		assertTrue(config.getBoolean("Config.enable"));
		assertEquals("&aThe TP-Sign was created.", config.getString("Messages.newSignSuccessful"));
		assertEquals(Main.newSign, config.getString("Messages.newSignSuccessful"));
		// Checked apart from the value, because a missing file loads as an empty configuration
		// whose getInt also gives 0.
		assertTrue(new File("plugins/TeleportSigns/amount.yml").exists());
		assertEquals(0, file("amount.yml").getInt("amount"));
	}

	@Test
	public void disabledInConfigRegistersNothing() throws IOException {
		YamlConfiguration config = file("config.yml");
		config.set("Config.enable", false);
		config.save(new File("plugins/TeleportSigns/config.yml"));
		restart();
		// The first sign line stays [tpsign] because no listener rewrote it, and the admin got no
		// message.
		assertEquals("[tpsign]", line(sign(admin, 0, "[tpsign]", "Home", "nether", "10;65;-20"), 0));
		assertTrue(admin.getMessages().isEmpty());
	}

	@Test
	public void createSavesSign() {
		Block block = sign(admin, 0, "[tpsign]", "Home", "nether", "10;65;-20");
		// x = 0 puts the sign at 0, 64, 0 in world, which reappears below as the From values; the
		// target 10;65;-20 becomes ToX, ToY and ToZ.
		assertEquals("[TP-Sign]", line(block, 0));
		assertEquals("", line(block, 2) + line(block, 3));
		assertEquals(msg(Main.newSign), last(admin));
		YamlConfiguration cfg = file("sign1.yml");
		assertEquals("Home", cfg.getString("name"));
		assertEquals(10, cfg.getDouble("ToX"));
		assertEquals(65, cfg.getDouble("ToY"));
		assertEquals(-20, cfg.getDouble("ToZ"));
		assertEquals("nether", cfg.getString("ToWorld"));
		assertEquals(0, cfg.getDouble("FromX"));
		assertEquals(64, cfg.getDouble("FromY"));
		assertEquals(0, cfg.getDouble("FromZ"));
		assertEquals("world", cfg.getString("FromWorld"));
		assertEquals(1, file("amount.yml").getInt("amount"));
	}

	@Test
	public void createRejectsUnknownWorldAndBadCoordinates() {
		// Three refusals: a world the server lacks, only two coordinates, and non-numeric ones,
		// all at the same x = 0 spot.
		for(String[] lines : new String[][] { { "mars", "10;65;-20" }, { "nether", "10;65" }, { "nether", "a;b;c" } }) {
			assertEquals("[tpsign]", line(sign(admin, 0, "[tpsign]", "Home", lines[0], lines[1]), 0));
			assertEquals(msg(Main.errorCreating), last(admin));
		}
		assertFalse(new File("plugins/TeleportSigns/sign1.yml").exists());
		assertEquals(0, file("amount.yml").getInt("amount"));
	}

	@Test
	public void useTeleports() {
		click(admin, sign(admin, 0, "[tpsign]", "Home", "nether", "10;65;-20"));
		// Location equality compares worlds with Objects.equals and World has no equals of its
		// own, so the player must land in the very nether instance the server holds.
		assertEquals(new Location(nether, 10, 65, -20), admin.getLocation());
		assertEquals(msg(Main.successfulTeleport), last(admin));
	}

	@Test
	public void breakRemovesSign() {
		BlockBreakEvent event = breakSign(admin, sign(admin, 0, "[tpsign]", "Home", "nether", "10;65;-20"));
		assertFalse(event.isCancelled());
		assertEquals(msg(Main.successfulRemove), last(admin));
		assertFalse(new File("plugins/TeleportSigns/sign1.yml").exists());
		assertEquals(0, file("amount.yml").getInt("amount"));
	}

	@Test
	public void breakInTheOrderMadeKeepsTheOtherSigns() {
		Block a = sign(admin, 0, "[tpsign]", "A", "nether", "1;1;1");
		Block b = sign(admin, 1, "[tpsign]", "B", "nether", "2;2;2");
		Block c = sign(admin, 2, "[tpsign]", "C", "nether", "3;3;3");
		breakSign(admin, a);
		breakSign(admin, b);
		// The admin's first three messages are the creation notices, so from index 3 on only the
		// two removal notices may appear.
		assertEquals(List.of(msg(Main.successfulRemove), msg(Main.successfulRemove)), admin.getMessages().subList(3, admin.getMessages().size()));
		Block d = sign(admin, 3, "[tpsign]", "D", "nether", "4;4;4");
		restart();
		assertEquals(2, Main.signs.size());
		assertEquals(2, new File("plugins/TeleportSigns").list((dir, name) -> name.startsWith("sign")).length);
		click(admin, c);
		assertEquals(new Location(nether, 3, 3, 3), admin.getLocation());
		click(admin, d);
		assertEquals(new Location(nether, 4, 4, 4), admin.getLocation());
	}

	@Test
	public void withoutPermissionNothingHappens() {
		sign(guest, 2, "Welcome", "", "", "");
		assertTrue(guest.getMessages().isEmpty());
		assertEquals("[tpsign]", line(sign(guest, 0, "[tpsign]", "Home", "nether", "10;65;-20"), 0));
		assertEquals(msg(Main.noPermission), last(guest));
		Block block = sign(admin, 1, "[tpsign]", "Home", "nether", "10;65;-20");
		click(guest, block);
		assertEquals(new Location(world, 0, 0, 0), guest.getLocation());
		// One message for the refused creation and one for the refused click; the Welcome sign,
		// lacking [tpsign], sent none.
		assertEquals(2, guest.getMessages().size());
		assertTrue(breakSign(guest, block).isCancelled());
		assertEquals(msg(Main.noPermission), last(guest));
		assertTrue(new File("plugins/TeleportSigns/sign1.yml").exists());
	}

	@Test
	public void restartLoadsSigns() {
		Block block = sign(admin, 0, "[tpsign]", "Home", "nether", "10;65;-20");
		// Main's static state is wiped here, so the click can only teleport if onEnable reloads
		// the sign from its file.
		restart();
		click(admin, block);
		assertEquals(new Location(nether, 10, 65, -20), admin.getLocation());
	}

	private void restart() {
		// disablePlugin calls onDisable and drops the old Main's listeners, so later events reach
		// only the new instance.
		if(main != null)
			server.getPluginManager().disablePlugin(main);
		// Static fields survive between instances and tests in one JVM; without this reset, signs
		// from earlier tests would linger in memory.
		Main.signs.clear();
		Main.amount = 0;
		main = new Main();
		main.onEnable();
	}

	private Block sign(Player player, double x, String... lines) {
		Block block = new Block(new Location(world, x, 64, 0), Material.SIGN_POST);
		// lines needs exactly four entries, since the copy below reads indexes 0 to 3; the event
		// keeps this array, so listener edits land in it.
		SignChangeEvent event = new SignChangeEvent(block, player, lines);
		server.getPluginManager().callEvent(event);
		for(int i = 0; i < 4; i++)
			((Sign) block.getState()).setLine(i, event.getLine(i));
		return block;
	}

	private void click(Player player, Block block) {
		server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block));
	}

	private BlockBreakEvent breakSign(Player player, Block block) {
		BlockBreakEvent event = new BlockBreakEvent(block, player);
		server.getPluginManager().callEvent(event);
		return event;
	}

	private static String line(Block block, int index) {
		return ((Sign) block.getState()).getLine(index);
	}

	private static String msg(String message) {
		// Expected chat text: the prefix joined to the message, with & codes turned into § codes.
		return ChatColor.translateAlternateColorCodes('&', Main.prefix + message);
	}

	private static String last(Player player) {
		// Throws if the player got no message yet, which fails the test rather than comparing
		// against nothing.
		return player.getMessages().get(player.getMessages().size() - 1);
	}

	private static YamlConfiguration file(String name) {
		return YamlConfiguration.loadConfiguration(new File("plugins/TeleportSigns", name));
	}

	private static void delete(File file) {
		// listFiles gives null for a plain file or a missing path, which ends the recursion; a
		// false result from delete is ignored.
		File[] files = file.listFiles();
		if(files != null) {
			for(File child : files)
				delete(child);
		}
		file.delete();
	}
}
