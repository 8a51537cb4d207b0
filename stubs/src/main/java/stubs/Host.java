package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Bukkit;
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
import org.bukkit.plugin.Plugin;

// Host example for the stand-in server, not a server: loads a plug-in jar as a Bukkit server does,
// then plays the server's players from standard input, one action a line.
public class Host {
	private static final Server server = new Server();
	private static final Map<String, Player> players = new HashMap<String, Player>();
	private static final Map<Location, Block> blocks = new HashMap<Location, Block>();

	public static void main(String[] args) throws Exception {
		File jar = new File(args[0]);
		Bukkit.setServer(server);
		Plugin plugin = load(jar);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for(String line = in.readLine(); line != null; line = in.readLine()) {
			String[] a = line.trim().split(" +");
			try {
				if(a[0].equals("world")) {
					server.getWorlds().add(new World(a[1]));
				} else if(a[0].equals("player")) {
					String[] permissions = new String[a.length - 3];
					System.arraycopy(a, 3, permissions, 0, permissions.length);
					players.put(a[1], new Player(a[1], new Location(world(a[2]), 0, 0, 0), permissions));
				} else if(a[0].equals("sign")) {
					String[] lines = line.trim().split(" +", 7)[6].split("\\|", -1);
					if(lines.length != 4)
						throw new IllegalArgumentException("a sign has four lines, split by |");
					Block block = new Block(at(a), Material.SIGN_POST);
					SignChangeEvent event = new SignChangeEvent(block, player(a[1]), lines);
					server.getPluginManager().callEvent(event);
					for(int i = 0; i < 4; i++)
						((Sign) block.getState()).setLine(i, event.getLine(i));
					blocks.put(block.getLocation(), block);
					System.out.println("sign at " + block.getLocation() + ": " + String.join("|", event.getLines()));
				} else if(a[0].equals("click")) {
					server.getPluginManager().callEvent(new PlayerInteractEvent(player(a[1]), Action.RIGHT_CLICK_BLOCK, block(a)));
				} else if(a[0].equals("break")) {
					BlockBreakEvent event = new BlockBreakEvent(block(a), player(a[1]));
					server.getPluginManager().callEvent(event);
					if(event.isCancelled()) {
						System.out.println("break cancelled, the block stays");
					} else {
						blocks.remove(at(a));
						System.out.println("block broken");
					}
				} else if(a[0].equals("reload")) {
					// Disables and reloads this one plug-in only; Bukkit's reload restarts every
					// plug-in and reloads the server configuration.
					server.getPluginManager().disablePlugin(plugin);
					plugin = load(jar);
				} else {
					System.out.println("? unknown action: " + line);
				}
			} catch(RuntimeException e) {
				System.out.println("? " + line + ": " + e.getMessage());
			}
		}
	}

	// A new class loader each time, so that the plug-in's static fields start anew, as on a server reload.
	private static Plugin load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Host.class.getClassLoader());
		String main = YamlConfiguration.loadConfiguration(new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)).getString("main");
		Plugin plugin = (Plugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
		// Only onEnable is called; a Bukkit server calls onLoad first.
		plugin.onEnable();
		System.out.println("enabled " + main + " from " + jar);
		return plugin;
	}

	private static World world(String name) {
		return Objects.requireNonNull(server.getWorld(name), "no world " + name);
	}

	private static Player player(String name) {
		return Objects.requireNonNull(players.get(name), "no player " + name);
	}

	private static Location at(String[] a) {
		return new Location(world(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), Double.parseDouble(a[5]));
	}

	private static Block block(String[] a) {
		return Objects.requireNonNull(blocks.get(at(a)), "no block at " + at(a));
	}
}
