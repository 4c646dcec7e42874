/*
 * Drives the MagicTab plug-in on a BungeeCord proxy host through typed lines and compares what
 * each step prints. It covers the enable and config defaults, join output and the tab refresh, the
 * /mt subcommands for the console and for players, permissions, and tab completion. Each test
 * builds its own Hosts.Proxy, which first clears ProxyServer's static instance so that another
 * proxy can start. Output differs from the Bukkit side: messages have no trailing space, msg sends
 * one set of title timings, and no sound line is printed.
 */
package ro.renmetro.MagicTab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** BungeeCord jobs 16-21 of shared/jobs.md, on the stand-in proxy. */
class BungeeTest {

	/**
	 * Refusal with the plug-in's prefix, expected for Cy. Dee gets the same text without the
	 * prefix.
	 */
	static final String NO_PERMS = "§9MagicTab §8» §r§cYou do not have permission to execute this command!\n";

	/**
	 * A missing config.yml is written with every default. A partial one keeps its values and gains
	 * the missing keys, so stay remains 99 while fadeIn gets the default 20. Both /mt and
	 * /magictab are bound.
	 */
	@Test
	void enableWritesEveryDefaultKeepsValuesAndRegistersTheCommand() throws Exception {
		Hosts.Proxy host = new Hosts.Proxy();
		String config = new String(Files.readAllBytes(host.config()), StandardCharsets.UTF_8);
		assertTrue(config.contains("  SenderMessage: '&aYou have succesfully send a message!'\n"));
		assertTrue(config.contains("  refreshTime: 40\n"));
		assertTrue(host.run("/mt").contains("Commands: §9/magictab help"));
		assertTrue(host.run("/magictab").contains("Commands: §9/magictab help"));

		// This text is written to config.yml before the proxy starts, and the new prefix shows on
		// the very first command.
		host = new Hosts.Proxy("Messages:\n  Prefix: '&6Tab &r'\nTitle:\n  stay: 99\n");
		config = new String(Files.readAllBytes(host.config()), StandardCharsets.UTF_8);
		assertTrue(config.contains("  Prefix: '&6Tab &r'\n") && config.contains("  stay: 99\n") && config.contains("  fadeIn: 20\n"));
		assertTrue(host.run("/mt").startsWith("§6Tab §r§fYou are using"));
	}

	@Test
	void joinShowsTitleActionBarAndRefreshesTheTabList() throws Exception {
		Hosts.Proxy host = new Hosts.Proxy();
		// Bob joins first, so the online count in the footer covers the whole proxy, which is 2
		// once Al is in.
		host.run("join Bob");
		// Al's join gives a title, a subtitle and an action bar with a single set of timings. Bob
		// sees nothing of it.
		assertEquals("Al: [title timings] 20 30 20\nAl: [title] §5Welcome Al !\nAl: [subtitle] §dto lobby §4(§cedit this from config.yml§4)\n"
				+ "Al: [action bar] §cWelcome, §5Al §fto lobby\n", host.run("join Al"));
		String tab = host.run("tick 1");
		assertTrue(tab.contains("Al: [tab header] §5✪ §f§lMagicTab §av1.4 §5✪\n"));
		assertTrue(tab.contains("Al: [tab footer] §fGlobal online §8» §52\n"));
		assertTrue(tab.contains("Al: [tab footer] §fServer §8» §5lobby\n"));
		// Same 40-tick period as on Bukkit: a send at tick 1, silence for 39 ticks, then another
		// send.
		assertEquals("", host.run("tick 39"));
		assertTrue(host.run("tick 1").contains("Al: [tab header]"));
		host.run("leave Al", "leave Bob");
		assertEquals("", host.run("tick 40"));
	}

	@Test
	void noArgumentHelpAndInfoForConsoleAndPlayers() throws Exception {
		Hosts.Proxy host = new Hosts.Proxy();
		host.run("join Al");
		assertEquals("§9MagicTab §8» §r§fYou are using §9MagicTab §fversion §91.4 §fby, §9PluginDev\nCommands: §9/magictab help\n", host.run("/mt"));
		assertEquals("Al: §9MagicTab §8» §r§fYou are using §9MagicTab §fversion §91.4 §fby, §9PluginDev\nAl: Commands: §9/magictab help\n", host.run("Al: /mt"));
		assertTrue(host.run("/mt help").endsWith("§7/mt info §e- Plugin information\n"));
		assertTrue(host.run("Al: /mt help").endsWith("Al: §7/mt info §e- Plugin information\n"));
		assertTrue(host.run("/mt info").endsWith("§9Description: §7Customize your tablist by adding colorful header and footer!\n"));
		assertTrue(host.run("Al: /mt info").endsWith("Al: §9Description: §7Customize your tablist by adding colorful header and footer!\n"));
	}

	@Test
	void reloadTakesTheEditedConfig() throws Exception {
		Hosts.Proxy host = new Hosts.Proxy();
		host.run("join Al");
		// "[>>]" in the prefix and "<4>" in the title are replaced on output by » and ★. The
		// edited title shows on the first join after the reload.
		host.edit("&9MagicTab &8[>>] &r", "&6Tab [>>] &r");
		host.edit("Welcome %player_name% !", "Hi %player_name% <4>");
		assertEquals("Al: §6Tab » §r§aConfig.yml reloaded!\n", host.run("Al: /mt reload"));
		assertTrue(host.run("join Bob").contains("Bob: [title] §5Hi Bob ★\n"));
		assertEquals("§6Tab » §r§aConfig.yml reloaded!\n", host.run("/mt reload"));
	}

	@Test
	void msgAmsgBcAbcForPlayersAndTheConsole() throws Exception {
		Hosts.Proxy host = new Hosts.Proxy();
		host.run("join Al", "join Bob");
		assertEquals("Bob: [title timings] 20 30 20\nBob: [title] §aAl\nBob: [subtitle] §chi there\n"
				+ "Al: §8[§bPM§8] §f➜ §cBob §f» §lhi there\nBob: §8[§bPM§8] §cAl §f➜ §cBob §f» §lhi there\n", host.run("Al: /mt msg Bob hi there"));
		assertEquals("Bob: [action bar] §cAl §f➜ §lyo\nAl: §9MagicTab §8» §r§aYou have succesfully send a message!\n", host.run("Al: /mt amsg Bob yo"));
		assertTrue(host.run("/mt msg Bob hi").endsWith("§8[§bPM§8] §f➜ §cBob §f» §lhi\nBob: §8[§bPM§8] §cCONSOLE §f➜ §cBob §f» §lhi\n"));
		assertTrue(host.run("/mt amsg Bob yo").startsWith("Bob: [action bar] §cCONSOLE §f➜ §lyo\n"));
		// Every bc, abc, usage and not-found check runs once for the console and once for Al, and
		// each expected line starts with the same prefix as the sender's line.
		for (String sender : new String[] { "", "Al: " }) {
			String bc = host.run(sender + "/mt bc Hello all");
			assertTrue(bc.contains("Al: [subtitle] §cHello all\n") && bc.contains("Bob: [title] §dAnnounce!\n"));
			assertEquals("Al: [action bar] §dAnnounce §f➜ §chey\nBob: [action bar] §dAnnounce §f➜ §chey\n", host.run(sender + "/mt abc hey"));
			for (String usage : new String[] { "msg Bob", "amsg", "bc", "abc" }) {
				// Builds the usage line from the typed words: "msg Bob" gives "/mt msg <player>
				// <message>", and "bc" gives "/mt bc <message>".
				assertEquals(sender + "§9MagicTab §8» §r§fUsage §9/mt " + usage.split(" ")[0] + (usage.startsWith("msg") || usage.startsWith("amsg") ? " <player>" : "") + " <message>\n", host.run(sender + "/mt " + usage));
			}
			assertEquals(sender + "§9MagicTab §8» §r§cZed §fnot found!\n", host.run(sender + "/mt msg Zed hi"));
			assertEquals(sender + "§9MagicTab §8» §r§cZed §fnot found!\n", host.run(sender + "/mt amsg Zed hi"));
		}
		assertEquals("Al: §9MagicTab §8» §r§cYou cant send message yourself!\n", host.run("Al: /mt msg Al hi"));
		assertEquals("Al: §9MagicTab §8» §r§cYou cant send message yourself!\n", host.run("Al: /mt amsg Al hi"));

		// Cy, joined with "mte", gets the prefixed refusal for every subcommand, while Dee, joined
		// with "-", gets it without the prefix.
		host.run("join Cy mte", "join Dee -");
		for (String sub : new String[] { "reload", "info", "help", "msg Al hi", "amsg Al hi", "bc hi", "abc hi" }) {
			assertEquals("Cy: " + NO_PERMS, host.run("Cy: /mt " + sub));
			assertEquals("Dee: §cYou do not have permission to execute this command!\n", host.run("Dee: /mt " + sub));
		}
	}

	/**
	 * Only the second argument completes. It offers names that start with the typed text
	 * regardless of case ("al" gives Al and Alex), every player when the text is empty, and
	 * nothing for the first or third argument.
	 */
	@Test
	void tabCompletionOffersMatchingPlayersForTheSecondArgument() throws Exception {
		Hosts.Proxy host = new Hosts.Proxy();
		host.run("join Al", "join Alex", "join Bob");
		assertEquals("Bob: [completions] Al Alex\n", host.run("Bob: tab /mt msg al"));
		assertEquals("Bob: [completions] Al Alex Bob\n", host.run("Bob: tab /mt amsg "));
		assertEquals("Bob: [completions] \n", host.run("Bob: tab /mt msg Al hi"));
		assertEquals("Bob: [completions] \n", host.run("Bob: tab /mt a"));
	}
}
