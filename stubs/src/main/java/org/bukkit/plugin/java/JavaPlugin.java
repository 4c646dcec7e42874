package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/** Stand-in for the Bukkit API's base class of a plug-in's main class. */
public abstract class JavaPlugin implements Plugin {

	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private Logger logger;
	private boolean enabled;

	/** Called by the plugin manager once the plug-in is created. */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		final String name = description.getName();
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				Bukkit.getConsoleSender().sendMessage("[" + name + "] " + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	public void onEnable() {
	}

	public final Server getServer() {
		return server;
	}

	public final PluginDescriptionFile getDescription() {
		return description;
	}

	public final File getDataFolder() {
		return dataFolder;
	}

	public final Logger getLogger() {
		return logger;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		// Only sets the flag; Bukkit's JavaPlugin also calls onEnable or onDisable when the value
		// changes.
		this.enabled = enabled;
	}

	/** The command that this plug-in's plugin.yml names, or null. */
	public PluginCommand getCommand(String name) {
		PluginCommand command = server.getPluginManager().getCommand(name);
		return command != null && command.getPlugin() == this ? command : null;
	}

	/** The file of this plug-in's own jar, or null: the plug-ins share one class loader. */
	public InputStream getResource(String name) {
		try {
			return new URL("jar:" + getClass().getProtectionDomain().getCodeSource().getLocation() + "!/" + name).openStream();
		} catch (IOException e) {
			return null;
		}
	}

	/** Writes the bundled config.yml into the data folder unless one is there. */
	public void saveDefaultConfig() {
		File config = new File(dataFolder, "config.yml");
		if (!config.exists()) {
			try (InputStream in = getResource("config.yml")) {
				dataFolder.mkdirs();
				Files.copy(in, config.toPath());
			} catch (Exception e) {
				logger.severe("Could not save config.yml: " + e);
			}
		}
	}
}
