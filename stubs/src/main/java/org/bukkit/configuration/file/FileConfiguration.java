package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Stand-in for the Bukkit API's file configuration: values read by dotted path. */
public class FileConfiguration {

	private final Map<?, ?> root;

	protected FileConfiguration(Map<?, ?> root) {
		this.root = root == null ? Collections.emptyMap() : root;
	}

	/** The value at a path such as "Title.fadeIn", or null. */
	public Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		Object value = get(path);
		return value instanceof Boolean && (Boolean) value;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				// Every item is added as text, even null or a map, where Bukkit keeps only strings
				// and primitive wrappers.
				list.add(String.valueOf(item));
			}
		}
		return list;
	}
}
