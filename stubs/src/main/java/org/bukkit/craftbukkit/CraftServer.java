package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

import standin.UpdateApi;

/**
 * Stand-in for a Spigot server, which can't run here. Started with a version (v1_8_R1 ... v1_13_R2) it
 * is that version's org.bukkit.craftbukkit.vX.CraftServer; with any other word it is this class, from a
 * package that names no version. It loads the jars in plugins/ as a server does, with PlaceholderAPI
 * unless --without-placeholderapi is given, and is driven by typed lines: "join NAME" (every
 * permission), "join NAME -" (none), "join NAME PERMISSION..." (those alone), "NAME: /mt ...",
 * "/mt ..." (the console), "leave NAME", "tick N", "quit".
 */
public class CraftServer implements Server {

	private String version;
	private PrintStream out;
	private final PluginManager pluginManager = new PluginManager(this);
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		public void sendMessage(String message) {
			out.println(message);
		}

		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	/** Points the update check at the update API stand-in unless magictab.updater.url is set. */
	public static void main(String[] args) throws Exception {
		if (System.getProperty("magictab.updater.url") == null) {
			System.setProperty("magictab.updater.url", "http://localhost:" + UpdateApi.start(UpdateApi.data()) + "/legacy/update.php?resource=");
		}
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		CraftServer server = start(args.length > 0 ? args[0] : "v1_13_R2", !Arrays.asList(args).contains("--without-placeholderapi"), new File("."), out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
			server.type(line);
		}
		System.exit(0);
	}

	public static CraftServer start(String version, boolean placeholderApi, File folder, PrintStream out) throws Exception {
		CraftServer server = versioned(version, "CraftServer");
		server.version = version;
		server.out = out;
		Bukkit.setServer(server);
		File plugins = new File(folder, "plugins");
		plugins.mkdirs();
		if (placeholderApi) {
			JavaPlugin placeholders = new JavaPlugin() {
			};
			server.pluginManager.addPlugin(placeholders, new PluginDescriptionFile("PlaceholderAPI"), new File(plugins, "PlaceholderAPI"));
			placeholders.setEnabled(true);
		}
		Map<String, JavaPlugin> loaded = new LinkedHashMap<>();
		for (File jar : plugins.listFiles()) {
			if (jar.getName().endsWith(".jar")) {
				JavaPlugin plugin = server.pluginManager.loadPlugin(jar);
				loaded.put(plugin.getDescription().getName(), plugin);
			}
		}
		for (JavaPlugin plugin : new ArrayList<>(loaded.values())) {
			server.enable(plugin, loaded);
		}
		return server;
	}

	/** Enables the plug-in, unless it is no longer waiting, after the waiting plug-ins it depends on. */
	private void enable(JavaPlugin plugin, Map<String, JavaPlugin> waiting) {
		if (waiting.remove(plugin.getDescription().getName()) != null) {
			// Only depend is ordered; Bukkit also orders softdepend and skips a plug-in whose
			// dependency is missing.
			for (String name : plugin.getDescription().getDepend()) {
				if (waiting.containsKey(name)) {
					enable(waiting.get(name), waiting);
				}
			}
			pluginManager.enablePlugin(plugin);
		}
	}

	/** An instance of this version's class, or of the base class for a version that has none. */
	@SuppressWarnings("unchecked")
	private static <T> T versioned(String version, String name) throws Exception {
		try {
			return (T) Class.forName("org.bukkit.craftbukkit." + version + "." + name).getDeclaredConstructor().newInstance();
		} catch (ClassNotFoundException e) {
			return (T) Class.forName("org.bukkit.craftbukkit." + name).getDeclaredConstructor().newInstance();
		}
	}

	/** Runs one typed line. */
	public void type(String line) throws Exception {
		String[] words = line.trim().split(" ");
		int colon = line.indexOf(": /");
		if (words[0].equals("join")) {
			join(words[1], Arrays.asList(words).subList(2, words.length));
		} else if (words[0].equals("leave") && players.containsKey(words[1])) {
			pluginManager.callEvent(new PlayerQuitEvent(players.get(words[1])));
			players.remove(words[1]);
		} else if (words[0].equals("tick")) {
			for (int i = Integer.parseInt(words[1]); i > 0; i--) {
				scheduler.tick();
			}
		} else if (line.startsWith("/")) {
			dispatch(console, line.substring(1));
		} else if (colon > 0 && players.containsKey(line.substring(0, colon))) {
			dispatch(players.get(line.substring(0, colon)), line.substring(colon + 3));
		} else {
			out.println("Unknown line: " + line);
		}
	}

	/** A player of this version joins, with the permissions listed (every one if none is), and PlayerJoinEvent is fired. */
	public Player join(String name, List<String> permissions) throws Exception {
		CraftPlayer player = versioned(version, "entity.CraftPlayer");
		player.init(name, permissions, out);
		players.put(name, player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	/** Runs a command line (without its slash) for the sender, as the server's command map does. */
	public void dispatch(CommandSender sender, String commandLine) {
		String[] split = commandLine.split(" ");
		PluginCommand command = pluginManager.getCommand(split[0]);
		// A disabled plug-in's command reads as unknown here; Bukkit reports an internal error.
		if (command == null || !command.getPlugin().isEnabled()) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			command.execute(sender, split[0], Arrays.copyOfRange(split, 1, split.length));
		} catch (Throwable t) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			console.sendMessage("Error in command /" + commandLine + ": " + t);
		}
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	public Player getPlayer(String name) {
		Player found = null;
		for (Player player : players.values()) {
			String lower = player.getName().toLowerCase(Locale.ROOT);
			if (lower.equals(name.toLowerCase(Locale.ROOT))) {
				return player;
			}
			if (lower.startsWith(name.toLowerCase(Locale.ROOT)) && (found == null || player.getName().length() < found.getName().length())) {
				found = player;
			}
		}
		return found;
	}

	/** The name this stand-in server goes by. */
	public String getServerName() {
		// Fixed here; CraftBukkit reads server-name from server.properties.
		return "lobby";
	}
}
