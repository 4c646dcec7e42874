package ro.renmetro.MagicTab.bukkit.misc;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks the SpigotMC update API for the latest version of a resource. The system property
 * magictab.updater.url replaces the API's address (the resource id is appended to it).
 */
public class Updater {

	private final JavaPlugin plugin;
	private final int resourceId;
	private String latestVersion;

	public Updater(JavaPlugin plugin, int resourceId) {
		this.plugin = plugin;
		this.resourceId = resourceId;
	}

	/** True when the latest version differs from plugin.yml's; a failed request is thrown. */
	public boolean checkForUpdates() throws Exception {
		// The id is appended as text, e.g. id 12345 makes the address end in resource=12345.
		URL url = new URL(System.getProperty("magictab.updater.url", "https://api.spigotmc.org/legacy/update.php?resource=") + resourceId);
		try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
			// Only the first line is read; an empty reply leaves latestVersion null.
			latestVersion = in.readLine();
		}
		// Any difference counts, even an older remote version, and a null latestVersion also
		// returns true.
		return !plugin.getDescription().getVersion().equals(latestVersion);
	}

	public String getLatestVersion() {
		return latestVersion;
	}
}
