package ro.renmetro.MagicTab;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ProxyServer;

import org.bukkit.craftbukkit.CraftServer;

import standin.UpdateApi;

/** Starts a stand-in host in a new folder with the packaged jar in its plugins folder, and drives it from typed lines. */
abstract class Hosts {

	final File folder;
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	final PrintStream out;

	Hosts() throws Exception {
		folder = Files.createTempDirectory("magictab").toFile();
		Path plugins = folder.toPath().resolve("plugins");
		Files.createDirectories(plugins);
		// Resolved against the working directory, so the tests run from a folder beside plugin,
		// and only after the jar is packaged.
		Files.copy(Paths.get("../plugin/target/MagicTab.jar"), plugins.resolve("MagicTab.jar"));
		out = new PrintStream(bytes, true, "UTF-8");
	}

	abstract void type(String line) throws Exception;

	/** Everything printed since the host started. */
	String output() {
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	/** What the lines print. */
	String run(String... lines) throws Exception {
		// Offsets count chars of the decoded text. Output only grows, so the tail past from is
		// what these lines printed.
		int from = output().length();
		for (String line : lines) {
			type(line);
		}
		return output().substring(from);
	}

	Path config() {
		return folder.toPath().resolve("plugins/MagicTab/config.yml");
	}

	/** Replaces text in plugins/MagicTab/config.yml. */
	void edit(String text, String replacement) throws Exception {
		// Replaces every match; text that isn't found leaves the file as it was, with no error.
		Files.write(config(), new String(Files.readAllBytes(config()), StandardCharsets.UTF_8).replace(text, replacement).getBytes(StandardCharsets.UTF_8));
	}

	/** Points the update check at an update API stand-in that names this latest version. */
	static void latestVersion(String version) throws Exception {
		Properties versions = new Properties();
		// The key must be the resource id the plug-in appends after resource=.
		versions.setProperty("46310", version);
		// A JVM-wide property, so it holds for every host started later; each call starts another
		// server.
		System.setProperty("magictab.updater.url", "http://localhost:" + UpdateApi.start(versions) + "/legacy/update.php?resource=");
	}

	static class Server extends Hosts {
		final CraftServer server;

		Server(String version, boolean placeholderApi) throws Exception {
			server = CraftServer.start(version, placeholderApi, folder, out);
		}

		void type(String line) throws Exception {
			server.type(line);
		}
	}

	static class Proxy extends Hosts {
		final BungeeCord proxy;

		Proxy() throws Exception {
			this(null);
		}

		/** With this config.yml already in the data folder, if one is given. Each test starts a proxy of its own. */
		Proxy(String config) throws Exception {
			// Written before the proxy starts, so the plug-in finds this file on enable.
			if (config != null) {
				Files.createDirectories(config().getParent());
				Files.write(config(), config.getBytes(StandardCharsets.UTF_8));
			}
			// Clears the static ProxyServer instance that an earlier proxy in this JVM left,
			// before this one starts.
			Field instance = ProxyServer.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
			proxy = BungeeCord.start(folder, out);
		}

		void type(String line) {
			proxy.type(line);
		}
	}
}
