package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Bukkit API's YAML configuration, read with snakeyaml. */
public class YamlConfiguration extends FileConfiguration {

	private YamlConfiguration(Map<?, ?> root) {
		super(root);
	}

	/** An unreadable file gives an empty configuration, and the error goes to the console. */
	public static YamlConfiguration loadConfiguration(File file) {
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			return loadConfiguration(reader);
		} catch (Exception e) {
			// A missing file is reported here too; Bukkit passes over it silently.
			Bukkit.getConsoleSender().sendMessage("Cannot load " + file + ": " + e);
			return new YamlConfiguration(null);
		}
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		return new YamlConfiguration(new Yaml().<Map<?, ?>>load(reader));
	}
}
