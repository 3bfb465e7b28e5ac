// Stand-in for the Minecraft server: a console server that loads one plug-in jar the way a server does
// and lets a person play the players' part by typed lines (README: "The console server").
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	public final PrintStream out;
	public final Set<String> ops = new HashSet<>();
	public final Set<String> banned = new HashSet<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = new CommandSender() {
	};
	private final PluginDescriptionFile description;
	private final JavaPlugin plugin;
	private boolean running = true;

	// java -jar server.jar <plug-in jar>: one action a line on standard input, end of input = stop.
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args[0]), new File("."), new PrintStream(System.out, true, StandardCharsets.UTF_8));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		do {
			line = in.readLine();
		} while (server.line(line == null ? "stop" : line));
	}

	// Loads the plug-in from its jar (or classes folder) with its data folder under base/plugins, and enables it.
	public Server(File pluginFile, File base, PrintStream out) throws Exception {
		this.out = out;
		Bukkit.server = this;
		Logger root = Logger.getLogger("");
		for (Handler handler : root.getHandlers()) {
			root.removeHandler(handler);
		}
		root.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				out.println("[" + record.getLoggerName() + "] " + record.getMessage()
						+ (record.getThrown() == null ? "" : ": " + record.getThrown()));
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		URLClassLoader loader = new URLClassLoader(new URL[] { pluginFile.toURI().toURL() }, getClass().getClassLoader());
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		File dataFolder = new File(base, "plugins/" + description.getName());
		plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(description, dataFolder, pluginFile,
				new FileConfiguration(new File(dataFolder, "config.yml"), loader.findResource("config.yml")));
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Inventory createInventory(InventoryHolder holder, int size, String title) {
		return new Inventory(holder, size, title);
	}

	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public List<Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	public void quit(Player player) {
		players.remove(player.getName().toLowerCase());
	}

	// Runs one console line (see README); false once the server has stopped and the plug-in is disabled.
	public boolean line(String line) {
		String[] words = line.trim().split(" ", 3);
		try {
			switch (words[0]) {
			case "":
				break;
			case "join":
				if (banned.contains(words[1].toLowerCase())) {
					out.println(words[1] + " is banned");
				} else {
					Player player = new Player(words[1]);
					players.put(words[1].toLowerCase(), player);
					out.println(words[1] + " joined the game");
					pluginManager.callEvent(new PlayerJoinEvent(player));
				}
				break;
			case "op":
				ops.add(words[1].toLowerCase());
				out.println(words[1] + " is now an operator");
				break;
			case "chat":
				online(words[1]).chat(words[2]);
				break;
			case "click":
				Player clicker = online(words[1]);
				Inventory menu = clicker.getOpenInventory();
				if (menu == null) {
					throw new IllegalStateException(words[1] + " has no menu open");
				}
				pluginManager.callEvent(new InventoryClickEvent(clicker, menu, menu.getItem(Integer.parseInt(words[2]))));
				if (clicker.getOpenInventory() != null) {
					show(clicker);
				}
				break;
			case "close":
				online(words[1]).closeInventory();
				break;
			default:
				dispatchCommand(console, line.trim());
			}
		} catch (RuntimeException ex) {
			Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not run '" + line + "'", ex);
		}
		if (!running) {
			plugin.onDisable();
		}
		return running;
	}

	private Player online(String name) {
		Player player = getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	// The plug-in's own commands go to its onCommand; when it returns false, the sender is shown the usage.
	// "stop" stops the server; any other is only printed.
	public void dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		String name = sender instanceof Player ? ((Player) sender).getName() : "CONSOLE";
		if (description.getCommands().containsKey(words[0])) {
			if (!plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length))) {
				out.println("[" + name + "] " + ((Map<?, ?>) description.getCommands().get(words[0])).get("usage"));
			}
		} else if (words[0].equals("stop")) {
			running = false;
		} else {
			out.println(name + " issued server command: /" + commandLine);
		}
	}

	// Prints the menu a player has open: its title, then each filled slot.
	public void show(Player player) {
		Inventory menu = player.getOpenInventory();
		out.println(player.getName() + "'s menu: " + menu.getTitle());
		for (int slot = 0; slot < menu.getSize(); slot++) {
			if (menu.getItem(slot) != null) {
				out.println("  " + slot + ": " + menu.getItem(slot));
			}
		}
	}
}
