package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.jar.JarFile;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit API's plug-in manager: it loads plug-ins from their jars, enables and
 * disables them, keeps their commands and hands each event to the listener methods that take it.
 */
public class PluginManager {

	private final Server server;
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<Object[]> handlers = new ArrayList<>();
	private final Loader loader = new Loader(getClass().getClassLoader());

	public PluginManager(Server server) {
		this.server = server;
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public boolean isPluginEnabled(String name) {
		Plugin plugin = getPlugin(name);
		return plugin != null && plugin.isEnabled();
	}

	/** Reads plugin.yml from the jar, creates its main class in the loader that every plug-in jar is added to and registers its commands. */
	public JavaPlugin loadPlugin(File jar) throws Exception {
		PluginDescriptionFile description;
		try (JarFile file = new JarFile(jar)) {
			description = new PluginDescriptionFile(file.getInputStream(file.getEntry("plugin.yml")));
		}
		loader.add(jar);
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		addPlugin(plugin, description, new File(jar.getParentFile(), description.getName()));
		for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
			PluginCommand pluginCommand = new PluginCommand(command.getKey(), plugin);
			commands.put(command.getKey().toLowerCase(Locale.ROOT), pluginCommand);
			for (String alias : PluginDescriptionFile.aliases(command.getValue())) {
				commands.put(alias.toLowerCase(Locale.ROOT), pluginCommand);
			}
		}
		return plugin;
	}

	public void addPlugin(JavaPlugin plugin, PluginDescriptionFile description, File dataFolder) {
		plugin.init(server, description, dataFolder);
		plugins.put(description.getName(), plugin);
	}

	public void enablePlugin(JavaPlugin plugin) {
		plugin.getLogger().info("Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
		// This enables again even when already enabled; Bukkit skips an enabled plug-in.
		plugin.setEnabled(true);
		try {
			plugin.onEnable();
		} catch (Throwable t) {
			plugin.getLogger().severe("Error occurred while enabling " + plugin.getDescription().getName() + ": " + t);
		}
	}

	public void disablePlugin(Plugin plugin) {
		if (plugin.isEnabled()) {
			((JavaPlugin) plugin).setEnabled(false);
			handlers.removeIf(handler -> handler[0] == plugin);
		}
	}

	/** The command under this name or alias, or null. */
	public PluginCommand getCommand(String label) {
		return commands.get(label.toLowerCase(Locale.ROOT));
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods count here; Bukkit also takes the listener class's own non-public
		// ones.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				handlers.add(new Object[] { plugin, listener, method });
			}
		}
	}

	public void callEvent(Event event) {
		for (Object[] handler : new ArrayList<>(handlers)) {
			Method method = (Method) handler[2];
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler[1], event);
				} catch (Exception e) {
					((JavaPlugin) handler[0]).getLogger().severe("Could not pass event " + event.getClass().getSimpleName() + ": " + e.getCause());
				}
			}
		}
	}

	/** One loader for the jars of every plug-in, so that a plug-in can use the classes of those it depends on. */
	private static class Loader extends URLClassLoader {
		Loader(ClassLoader parent) {
			super(new URL[0], parent);
		}

		void add(File jar) throws MalformedURLException {
			addURL(jar.toURI().toURL());
		}
	}
}
