package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;

/** Stand-in for the Bukkit API's plug-in. */
public interface Plugin {

	PluginDescriptionFile getDescription();

	File getDataFolder();

	InputStream getResource(String name);

	boolean isEnabled();
}
