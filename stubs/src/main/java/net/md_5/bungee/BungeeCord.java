/*
 * Nothing here touches the network, unlike the real proxy: players, the lobby server and the proxy
 * config are dynamic proxies, and scheduled tasks run on the calling thread only when ticked, not
 * on the proxy's own threads by wall-clock time.
 */
package net.md_5.bungee;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.event.ServerSwitchEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;

/**
 * Stand-in for the BungeeCord proxy, which can't run here: a ProxyServer of the real BungeeCord API
 * that loads the jars in plugins/ through the API's own PluginManager, with one server, lobby.
 * Players print what they are shown, with their name first, and the scheduler runs as "tick N"
 * advances it (a tick is 50 ms). Driven by typed lines: "join NAME" (every permission), "join NAME -"
 * (none), "join NAME PERMISSION..." (those alone), "NAME: /mt ...", "NAME: tab /mt msg Al", "/mt ..."
 * (the console), "leave NAME", "tick N", "quit".
 * What neither the plug-in nor the API's PluginManager uses throws UnsupportedOperationException.
 */
public class BungeeCord extends ProxyServer {

	private final File folder;
	private final PrintStream out;
	private final Logger logger = Logger.getAnonymousLogger();
	private final PluginManager pluginManager;
	private final Map<String, ProxiedPlayer> players = new LinkedHashMap<>();
	private final Scheduler scheduler = new Scheduler();
	private final CommandSender console = shown(CommandSender.class, null, new ArrayList<String>());
	private final ServerInfo lobby = answering(ServerInfo.class, "getName", "lobby");
	private final Server lobbyConnection = answering(Server.class, "getInfo", lobby);
	/**
	 * Command logging is fixed off here, whereas the real proxy reads this setting from its
	 * config.yml.
	 */
	private final ProxyConfig config = answering(ProxyConfig.class, "isLogCommands", false);

	private BungeeCord(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				BungeeCord.this.out.println("[" + record.getLevel() + "] " + new SimpleFormatter().formatMessage(record)
						+ (record.getThrown() == null ? "" : ": " + record.getThrown()));
			}

			public void flush() {
			}

			public void close() {
			}
		});
		pluginManager = new PluginManager(this);
	}

	public static void main(String[] args) throws Exception {
		BungeeCord proxy = start(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
			proxy.type(line);
		}
		System.exit(0);
	}

	public static BungeeCord start(File folder, PrintStream out) {
		BungeeCord proxy = new BungeeCord(folder, out);
		ProxyServer.setInstance(proxy);
		proxy.getPluginsFolder().mkdirs();
		proxy.pluginManager.detectPlugins(proxy.getPluginsFolder());
		proxy.pluginManager.loadPlugins();
		proxy.pluginManager.enablePlugins();
		return proxy;
	}

	/** Runs one typed line. */
	public void type(String line) {
		String[] words = line.trim().split(" ");
		int colon = line.indexOf(": ");
		ProxiedPlayer player = colon > 0 ? players.get(line.substring(0, colon)) : null;
		if (words[0].equals("join")) {
			join(words[1], Arrays.asList(words).subList(2, words.length));
		} else if (words[0].equals("leave") && players.containsKey(words[1])) {
			pluginManager.callEvent(new PlayerDisconnectEvent(players.get(words[1])));
			players.remove(words[1]);
		} else if (words[0].equals("tick")) {
			for (int i = Integer.parseInt(words[1]); i > 0; i--) {
				scheduler.tick();
			}
		} else if (line.startsWith("/")) {
			if (!pluginManager.dispatchCommand(console, line.substring(1))) {
				out.println("Command not found");
			}
		} else if (player != null && line.startsWith("tab /", colon + 2)) {
			List<String> completions = new ArrayList<>();
			pluginManager.dispatchCommand(player, line.substring(colon + 7), completions);
			out.println(player.getName() + ": [completions] " + String.join(" ", completions));
		} else if (player != null && line.startsWith("/", colon + 2)) {
			if (!pluginManager.dispatchCommand(player, line.substring(colon + 3))) {
				player.sendMessage("Unknown command. Type \"/help\" for help.");
			}
		} else {
			out.println("Unknown line: " + line);
		}
	}

	/**
	 * A player with the permissions listed (every one if none is) logs in and lands on lobby, with the
	 * events the proxy fires for that.
	 */
	public ProxiedPlayer join(String name, List<String> permissions) {
		ProxiedPlayer player = shown(ProxiedPlayer.class, name, permissions);
		players.put(name, player);
		pluginManager.callEvent(new PostLoginEvent(player, lobby, (result, error) -> {
		}));
		pluginManager.callEvent(new ServerConnectedEvent(player, lobbyConnection));
		pluginManager.callEvent(new ServerSwitchEvent(player, null));
		return player;
	}

	private void show(String name, String tag, String text) {
		for (String line : text.split("\n", -1)) {
			out.println((name == null ? "" : name + ": ") + (tag.isEmpty() ? "" : tag + " ") + line);
		}
	}

	private static String text(Object message) {
		if (message instanceof BaseComponent[]) {
			return BaseComponent.toPlainText((BaseComponent[]) message);
		}
		return message instanceof BaseComponent ? ((BaseComponent) message).toPlainText() : String.valueOf(message);
	}

	/** A player (or, with no name, the console) that prints what it is shown. */
	private <T> T shown(Class<T> type, final String name, final List<String> permissions) {
		return proxy(type, new InvocationHandler() {
			public Object invoke(Object self, Method method, Object[] args) {
				switch (method.getName()) {
				case "getName":
					return name == null ? "CONSOLE" : name;
				case "hasPermission":
					return permissions.isEmpty() || permissions.contains(args[0]);
				case "getServer":
					return lobbyConnection;
				case "sendMessage":
					show(name, args[0] == ChatMessageType.ACTION_BAR ? "[action bar]" : "", text(args[args.length - 1]));
					return null;
				case "setTabHeader":
					show(name, "[tab header]", text(args[0]));
					show(name, "[tab footer]", text(args[1]));
					return null;
				}
				return identity(self, method, args);
			}
		});
	}

	/** An object of the API's type that answers one method with one value. */
	private static <T> T answering(Class<T> type, final String methodName, final Object value) {
		return proxy(type, (self, method, args) -> method.getName().equals(methodName) ? value : identity(self, method, args));
	}

	private static Object identity(Object self, Method method, Object[] args) {
		switch (method.getName()) {
		case "equals":
			return self == args[0];
		case "hashCode":
			return System.identityHashCode(self);
		case "toString":
			return self.getClass().getInterfaces()[0].getSimpleName();
		}
		throw new UnsupportedOperationException(method.getName());
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(BungeeCord.class.getClassLoader(), new Class<?>[] { type }, handler);
	}

	@Override
	public Title createTitle() {
		final Map<String, Object> parts = new HashMap<>();
		return proxy(Title.class, (self, method, args) -> {
			if (!method.getName().equals("send")) {
				parts.put(method.getName(), args[0]);
				return self;
			}
			String name = ((ProxiedPlayer) args[0]).getName();
			show(name, "[title timings]", parts.get("fadeIn") + " " + parts.get("stay") + " " + parts.get("fadeOut"));
			show(name, "[title]", text(parts.get("title")));
			show(name, "[subtitle]", text(parts.get("subTitle")));
			return self;
		});
	}

	@Override
	public String getName() {
		return "BungeeCord stand-in";
	}

	@Override
	public String getVersion() {
		// A fixed string here; the real proxy reports the build that is running.
		return "1.21-R0.4";
	}

	@Override
	public String getTranslation(String name, Object... args) {
		// Only no_permission is translated and the arguments are ignored; any other key comes back
		// unchanged, whereas the real proxy formats each message from its bundle with the
		// arguments.
		return name.equals("no_permission") ? "\u00a7cYou do not have permission to execute this command!" : name;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public Collection<ProxiedPlayer> getPlayers() {
		return players.values();
	}

	/** The online player with this name, whatever its case, or null. */
	@Override
	public ProxiedPlayer getPlayer(String name) {
		for (ProxiedPlayer player : players.values()) {
			if (player.getName().toLowerCase(Locale.ROOT).equals(name.toLowerCase(Locale.ROOT))) {
				return player;
			}
		}
		return null;
	}

	@Override
	public int getOnlineCount() {
		return players.size();
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public File getPluginsFolder() {
		return new File(folder, "plugins");
	}

	@Override
	public TaskScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public CommandSender getConsole() {
		return console;
	}

	@Override
	public Collection<String> getDisabledCommands() {
		// Always an empty list here, whereas the real proxy returns the commands disabled in its
		// config.
		return new ArrayList<>();
	}

	@Override
	public ProxyConfig getConfig() {
		return config;
	}

	/** Runs its tasks as the proxy ticks; a task with no period runs once. */
	private static class Scheduler implements TaskScheduler {

		private final List<Task> tasks = new ArrayList<>();
		private long tick;

		private class Task implements ScheduledTask {
			private final Plugin owner;
			private final Runnable task;
			private long next;
			private final long period;

			Task(Plugin owner, Runnable task, long delay, long period) {
				this.owner = owner;
				this.task = task;
				this.next = tick + delay;
				this.period = period;
			}

			public int getId() {
				return tasks.indexOf(this);
			}

			public Plugin getOwner() {
				return owner;
			}

			public Runnable getTask() {
				return task;
			}

			public void cancel() {
				next = Long.MAX_VALUE;
			}
		}

		void tick() {
			for (Task task : new ArrayList<>(tasks)) {
				if (task.next <= tick) {
					task.next = task.period > 0 ? task.next + task.period : Long.MAX_VALUE;
					task.task.run();
				}
			}
			tick++;
		}

		public ScheduledTask schedule(Plugin owner, Runnable task, long delay, long period, TimeUnit unit) {
			// Times are rounded down to whole 50 ms ticks, so a period under 50 ms becomes 0 and
			// the task runs only once, where the real scheduler would repeat it. A period of 1000
			// ms gives 20 ticks.
			Task scheduled = new Task(owner, task, unit.toMillis(delay) / 50, unit.toMillis(period) / 50);
			tasks.add(scheduled);
			return scheduled;
		}

		public ScheduledTask schedule(Plugin owner, Runnable task, long delay, TimeUnit unit) {
			return schedule(owner, task, delay, 0, unit);
		}

		/**
		 * Runs on the calling thread at the next tick, not at once on a separate thread as in the
		 * real scheduler.
		 */
		public ScheduledTask runAsync(Plugin owner, Runnable task) {
			return schedule(owner, task, 0, 0, TimeUnit.MILLISECONDS);
		}

		public void cancel(int id) {
			tasks.get(id).cancel();
		}

		public void cancel(ScheduledTask task) {
			task.cancel();
		}

		/**
		 * Throws here, whereas the real scheduler cancels every task of that plugin.
		 */
		public int cancel(Plugin plugin) {
			throw new UnsupportedOperationException();
		}

		public Unsafe unsafe() {
			throw new UnsupportedOperationException();
		}
	}

	@Override
	public Map<String, ServerInfo> getServers() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ServerInfo getServerInfo(String name) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ConfigurationAdapter getConfigurationAdapter() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setConfigurationAdapter(ConfigurationAdapter adapter) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ReconnectHandler getReconnectHandler() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setReconnectHandler(ReconnectHandler handler) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void stop() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void stop(String reason) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void registerChannel(String channel) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unregisterChannel(String channel) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<String> getChannels() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getGameVersion() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getProtocolVersion() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ProxiedPlayer getPlayer(UUID uuid) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void broadcast(String message) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void broadcast(BaseComponent... message) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void broadcast(BaseComponent message) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<ProxiedPlayer> matchPlayer(String partialName) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Unsafe unsafe() {
		throw new UnsupportedOperationException();
	}
}
