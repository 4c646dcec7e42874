package ro.renmetro.MagicTab.bukkit.misc;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Holds the plugin's config.yml. Until that file has been written to the data folder, the config
 * bundled in the jar answers.
 */
public class SettingsManager {

	private Plugin plugin;
	private File file;
	private FileConfiguration config;

	/**
	 * Must run before getConfig, getInt or reloadConfig, which use the plugin and file set here.
	 */
	public void setup(Plugin plugin) {
		this.plugin = plugin;
		this.file = new File(plugin.getDataFolder(), "config.yml");
		reloadConfig();
	}

	public FileConfiguration getConfig() {
		return config;
	}

	/** Reads plugins/MagicTab/config.yml again, or the bundled config.yml when there is none. */
	public void reloadConfig() {
		if (file.exists()) {
			config = YamlConfiguration.loadConfiguration(file);
		} else {
			// The jar must contain config.yml; a null from getResource makes the InputStreamReader
			// constructor throw.
			config = YamlConfiguration.loadConfiguration(new InputStreamReader(plugin.getResource("config.yml"), StandardCharsets.UTF_8));
		}
	}

	public int getInt(String path) {
		// A missing path yields the default 0.
		return config.getInt(path);
	}
}
