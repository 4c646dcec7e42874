package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Bukkit API's description of a plug-in, read from its plugin.yml. */
public class PluginDescriptionFile {

	private final Map<String, Object> yml;

	public PluginDescriptionFile(InputStream pluginYml) {
		this.yml = new Yaml().load(pluginYml);
	}

	public PluginDescriptionFile(String name) {
		this.yml = Collections.<String, Object>singletonMap("name", name);
	}

	public String getName() {
		// A missing name gives "null" here; Bukkit rejects such a plugin.yml.
		return String.valueOf(yml.get("name"));
	}

	public String getVersion() {
		return String.valueOf(yml.get("version"));
	}

	public String getDescription() {
		return (String) yml.get("description");
	}

	public String getMain() {
		return (String) yml.get("main");
	}

	/** The plug-ins that plugin.yml names under depend. */
	@SuppressWarnings("unchecked")
	public List<String> getDepend() {
		Object depend = yml.get("depend");
		return depend == null ? Collections.<String>emptyList() : (List<String>) depend;
	}

	/** Each command's name, and what plugin.yml says of it (its aliases). */
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		Object commands = yml.get("commands");
		return commands == null ? Collections.<String, Map<String, Object>>emptyMap() : (Map<String, Map<String, Object>>) commands;
	}

	@SuppressWarnings("unchecked")
	public static List<String> aliases(Map<String, Object> command) {
		Object aliases = command == null ? null : command.get("aliases");
		return aliases == null ? Collections.<String>emptyList() : (List<String>) aliases;
	}
}
