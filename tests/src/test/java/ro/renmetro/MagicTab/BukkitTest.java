/*
 * Drives the MagicTab plug-in on a Bukkit server host through typed lines and checks the exact
 * text each step prints. Each test starts its own host through Hosts, which copies the packaged
 * jar into a fresh folder. The run helpers return only what the given lines or calls print, so
 * each assertion sees just that step. A line that starts with a player name and a colon is typed
 * by that player, and any other line by the console. Each printed line carries its recipient's
 * name, unless it reaches the console. The update URL system property is set once for the class
 * and must still name a version newer than 1.4 whenever a test finishes.
 */
package ro.renmetro.MagicTab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.craftbukkit.v1_13_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Bukkit jobs 1-15 of shared/jobs.md, on the stand-in server. */
class BukkitTest {

	/**
	 * Runs before any host starts, so every enable in this class checks for updates against a
	 * loopback server that reports 1.5. The property is global, so it outlives each test.
	 */
	@BeforeAll
	static void updateApi() throws Exception {
		Hosts.latestVersion("1.5");
	}

	/**
	 * Default host: the v1_13_R2 handler with PlaceholderAPI present, the case in which the
	 * plug-in enables fully.
	 */
	static Hosts.Server server() throws Exception {
		return new Hosts.Server("v1_13_R2", true);
	}

	/**
	 * Expected strings are matched character for character, so any change to a message, spelling
	 * included, has to be made here too.
	 */
	@Test
	void enablesWritesTheConfigAndRegistersTheCommand() throws Exception {
		Hosts.Server host = server();
		String out = host.output();
		assertTrue(out.contains("[MagicTab] Loading suppot for v1_13_R2 Spigot version."));
		assertTrue(out.contains("|         MagicTab 1.4          |"));
		assertTrue(Files.readAllLines(host.config()).contains("Enable-Tablist: true"));
		// The console typing /magictab with no argument gets the help hint, which shows the
		// command was registered and bound to this plug-in.
		assertTrue(host.run("/magictab").contains("Commands: §9/magictab help"));
	}

	/**
	 * Two refusal paths, a missing dependency and a handler version with no support. In both, the
	 * plug-in must stop before it writes a config, starts metrics, registers its command or
	 * handles joins.
	 */
	@Test
	void withoutPlaceholderApiOrOnAnUnsupportedVersionItIsDisabled() throws Exception {
		Hosts.Server host = new Hosts.Server("v1_13_R2", false);
		assertTrue(host.output().contains("Cannot find dependency. Make sure PlaceholderAPI are installed."));
		// The console gets the server's own unknown-command reply, so /mt was never registered.
		assertEquals("Unknown command. Type \"/help\" for help.\n", host.run("/mt"));

		host = new Hosts.Server("v1_14_R1", true);
		assertTrue(host.output().contains("Could not find support for this Spigot version."));
		assertFalse(host.output().contains("Metrics enabled."));
		assertFalse(Files.exists(host.config()));
		// An empty result means nothing printed anything for Al's join.
		assertEquals("", host.run("join Al"));
	}

	/**
	 * The tab refresh repeats every 40 ticks. The first tick after joining sends the header and
	 * footer, the next 39 ticks print nothing, and the tick after those prints again, so sends
	 * come at tick n and tick n+40.
	 */
	@Test
	void joinShowsTitleActionBarMotdAndRefreshesTheTabList() throws Exception {
		Hosts.Server host = server();
		String join = host.run("join Al");
		assertTrue(join.startsWith("Al: [title timings] 20 30 20\nAl: [title] §5Welcome Al !\n"));
		assertTrue(join.contains("Al: [subtitle] §dto lobby §4(§cedit this from config.yml§4)\n"));
		assertTrue(join.contains("Al: [action bar] §cWelcome, §5Al §fto lobby\n"));
		assertTrue(join.contains("Al: §5✪ §fWelcome to the server, §5Al§f!\n"));
		String tab = host.run("tick 1");
		assertTrue(tab.contains("Al: [tab header] §5✪ §f§lMagicTab §av1.4 §5✪\n"));
		// Global online counts the players on this server, which is one here.
		assertTrue(tab.contains("Al: [tab footer] §fGlobal online §8» §51\n"));
		assertEquals("", host.run("tick 39"));
		assertTrue(host.run("tick 1").contains("[tab header]"));
		// Once the last player has left, a full 40-tick period prints nothing.
		host.run("leave Al");
		assertEquals("", host.run("tick 40"));

		host.run("join Al");
		// Hosts.edit changes config.yml on disk only. The plug-in sees the change after /mt
		// reload, and with the tab list off no refresh prints over the next period.
		host.edit("Enable-Tablist: true", "Enable-Tablist: false");
		host.run("/mt reload");
		assertEquals("", host.run("tick 40"));
	}

	@Test
	void commandWithoutArgumentHelpAndInfo() throws Exception {
		Hosts.Server host = server();
		host.run("join Al");
		assertEquals("Al: §9MagicTab §8» §r§fYou are using §9MagicTab §fversion §91.4 §fby, §9Example_Dev\nAl: Commands: §9/magictab help\n", host.run("Al: /mt"));
		String help = host.run("Al: /mt help");
		assertTrue(help.startsWith("Al: §9MagicTab §8» §r§fv1.4\nAl: §7/mt reload §e- §eReload configuration file.\n"));
		assertTrue(help.endsWith("Al: §7/mt info §e- Plugin information\n"));
		assertTrue(host.run("Al: /mt info").endsWith("Al: §9Description: §7Customize your tablist by adding colorful header and footer!\n"));
		assertEquals("Al: /magictab\n", host.run("Al: /mt foo"));
		assertEquals("/magictab\n", host.run("/mt foo"));
	}

	@Test
	void reloadTakesTheEditedConfig() throws Exception {
		Hosts.Server host = server();
		host.run("join Al", "tick 1");
		// Both the prefix and a header text are edited. The reload reply already uses the new
		// prefix, so the file is read again before the reply is sent.
		host.edit("&9MagicTab &8[>>] &r", "&6Tab &r");
		host.edit("Plugin made by", "Edited by");
		assertEquals("Al: §6Tab §r§aConfig.yml reloaded!\n", host.run("Al: /mt reload"));
		// The next refresh, within one 40-tick period, shows the edited header.
		assertTrue(host.run("tick 40").contains("Al: [tab header] §fEdited by §5SampleDev_\n"));
		String console = host.run("/mt reload");
		// A reload from the console prints a status banner before the same confirmation line.
		assertTrue(console.startsWith("§e§m----------------- §r§9§lMagicTab§e§m -----------------\n§eStatus: §aReloading\n"));
		assertTrue(console.endsWith("§6Tab §r§aConfig.yml reloaded!\n"));
	}

	/**
	 * Order matters. The receiver first gets timings and a title with the sender's name, then
	 * timings and a subtitle with the message, then the sound. Only after that do the sender and
	 * the receiver get their chat lines. Each word of the message is followed by a space, so "hi
	 * there" becomes "hi there ".
	 */
	@Test
	void msgSendsTitleChatLinesAndSound() throws Exception {
		Hosts.Server host = server();
		host.run("join Al", "join Bob");
		assertEquals("Bob: [title timings] 20 30 20\nBob: [title] §aAl\n"
				+ "Bob: [title timings] 20 30 20\nBob: [subtitle] §chi there \n"
				+ "Bob: [sound] ENTITY_EXPERIENCE_ORB_PICKUP\n"
				+ "Al: §8[§bPM§8] §f➜ §cBob §f» §lhi there \n"
				+ "Bob: §8[§bPM§8] §cAl §f➜ §cBob §f» §lhi there \n", host.run("Al: /mt msg Bob hi there"));
		// A name given without a message gets the usage line, while an unknown name and the
		// sender's own name are refused.
		assertEquals("Al: §9MagicTab §8» §r§fUsage §9/mt msg <player> <message>\n", host.run("Al: /mt msg Bob"));
		assertEquals("Al: §9MagicTab §8» §r§cZed §fnot found!\n", host.run("Al: /mt msg Zed hi"));
		assertEquals("Al: §9MagicTab §8» §r§cYou cant send message yourself!\n", host.run("Al: /mt msg Al hi"));
	}

	@Test
	void amsgSendsActionBarSenderLineAndSound() throws Exception {
		Hosts.Server host = server();
		host.run("join Al", "join Bob");
		// Unlike msg, the sender's confirmation comes between the receiver's action bar and the
		// sound.
		assertEquals("Bob: [action bar] §cAl §f➜ §lyo \n"
				+ "Al: §9MagicTab §8» §r§aYou have succesfully send a message!\n"
				+ "Bob: [sound] ENTITY_EXPERIENCE_ORB_PICKUP\n", host.run("Al: /mt amsg Bob yo"));
		assertEquals("Al: §9MagicTab §8» §r§fUsage §9/mt amsg <player> <message>\n", host.run("Al: /mt amsg"));
		assertEquals("Al: §9MagicTab §8» §r§cZed §fnot found!\n", host.run("Al: /mt amsg Zed yo"));
		assertEquals("Al: §9MagicTab §8» §r§cYou cant send message yourself!\n", host.run("Al: /mt amsg Al yo"));
	}

	@Test
	void bcAndAbcReachEveryPlayer() throws Exception {
		Hosts.Server host = server();
		host.run("join Al", "join Bob");
		String bc = host.run("Al: /mt bc Hello all");
		// Announcements reach the sender too, so both Al and Bob get the title and the action bar.
		assertTrue(bc.contains("Al: [title] §dAnnounce!\n") && bc.contains("Bob: [title] §dAnnounce!\n"));
		assertTrue(bc.contains("Bob: [subtitle] §cHello all \n"));
		assertEquals("Al: [action bar] §dAnnounce §f➜ §chey \nBob: [action bar] §dAnnounce §f➜ §chey \n", host.run("Al: /mt abc hey"));
		assertEquals("Al: §9MagicTab §8» §r§fUsage §9/mt bc <message>\n", host.run("Al: /mt bc"));
		assertEquals("Al: §9MagicTab §8» §r§fUsage §9/mt abc <message>\n", host.run("Al: /mt abc"));
	}

	@Test
	void aPlayerWithoutThePermissionGetsNoPerms() throws Exception {
		Hosts.Server host = server();
		// The word after the name sets the player's permissions. As asserted, Bob, joined with
		// "-", is refused every subcommand. Cy, joined with magictab.info, may use info but not
		// help, so each subcommand is checked on its own.
		host.run("join Al", "join Bob -", "join Cy magictab.info");
		for (String sub : new String[] { "help", "info", "reload", "msg Al hi", "amsg Al hi", "bc hi", "abc hi" }) {
			assertEquals("Bob: §9MagicTab §8» §r§cYou do not have permission to execute this command!\n", host.run("Bob: /mt " + sub));
		}
		assertTrue(host.run("Cy: /mt info").contains("Cy: §9Author: §7Example_Dev\n"));
		assertTrue(host.run("Cy: /mt help").contains("You do not have permission"));
	}

	@Test
	void theConsoleRunsEverySubcommand() throws Exception {
		Hosts.Server host = server();
		host.run("join Al");
		assertTrue(host.run("/mt help").contains("§7/mt info §e- Plugin information\n"));
		assertTrue(host.run("/mt info").contains("§9Author: §7Example_Dev\n"));
		// The console sends as CONSOLE and its own lines carry no name. For bc and abc, the
		// console alone gets a final success line.
		assertTrue(host.run("/mt msg Al hi").endsWith("§8[§bPM§8] §f➜ §cAl §f» §lhi \nAl: §8[§bPM§8] §cCONSOLE §f➜ §cAl §f» §lhi \n"));
		assertTrue(host.run("/mt amsg Al yo").contains("Al: [action bar] §cCONSOLE §f➜ §lyo \n"));
		assertTrue(host.run("/mt bc hi").endsWith("Al: [subtitle] §chi \n§9MagicTab §8» §r§aSuccesfully send.\n"));
		assertTrue(host.run("/mt abc hi").endsWith("Al: [action bar] §dAnnounce §f➜ §chi \n§9MagicTab §8» §r§aSuccesfully send.\n"));
		assertEquals("§9MagicTab §8» §r§fUsage §9/mt amsg <player> <message>\n", host.run("/mt amsg Al"));
		assertEquals("§9MagicTab §8» §r§cZed §fnot found!\n", host.run("/mt msg Zed hi"));
	}

	/**
	 * Catch-all listener that logs each event's simple class name with the output from the last
	 * line sent to Al onward, so each entry shows the text printed just before the event fired.
	 * host must be set before any event arrives, and the output must already hold an "Al: [" line,
	 * or substring(-1) throws.
	 */
	public static class Recorder implements Listener {
		final List<String> events = new ArrayList<>();
		Hosts host;

		@EventHandler
		public void on(Event event) {
			events.add(event.getClass().getSimpleName() + " after " + host.output().substring(host.output().lastIndexOf("Al: [")));
		}
	}

	@Test
	void otherPluginsSendThroughMainAndGetItsEvents() throws Exception {
		Hosts.Server host = server();
		Player al = host.server.join("Al", new ArrayList<String>());
		Plugin main = host.server.getPluginManager().getPlugin("MagicTab");
		// Another plug-in reaches the API through reflection on the main class. getInstance is
		// static, hence the null receiver, and it must return the very object that the plugin
		// manager holds.
		assertEquals(main, main.getClass().getMethod("getInstance").invoke(null));
		Recorder recorder = new Recorder();
		recorder.host = host;
		host.server.getPluginManager().registerEvents(recorder, main);
		// getMethod matches declared parameter types exactly, so the boxed Integer class must be
		// given, not int.
		Method sendTitle = main.getClass().getMethod("sendTitle", Player.class, String.class, Integer.class, Integer.class, Integer.class);
		Method sendSubtitle = main.getClass().getMethod("sendSubtitle", Player.class, String.class, Integer.class, Integer.class, Integer.class);
		Method sendFullTitle = main.getClass().getMethod("sendFullTitle", Player.class, Integer.class, Integer.class, Integer.class, String.class, String.class);
		Method sendActionBar = main.getClass().getMethod("sendActionBar", Player.class, String.class);
		Method sendTablist = main.getClass().getMethod("sendTablist", Player.class, String.class, String.class);

		// Formatting also applies to API callers: "&a<4> %player_name%" becomes "§a★ Al", with the
		// colour code, the <4> tag and the placeholder each replaced.
		assertEquals("Al: [title timings] 1 2 3\nAl: [title] §a★ Al\n", run(host, () -> sendTitle.invoke(main, al, "&a<4> %player_name%", 1, 2, 3)));
		assertEquals("Al: [title timings] 1 2 3\nAl: [subtitle] sub\n", run(host, () -> sendSubtitle.invoke(main, al, "sub", 1, 2, 3)));
		assertTrue(run(host, () -> sendFullTitle.invoke(main, al, 1, 2, 3, "t", "s")).endsWith("Al: [subtitle] s\n"));
		assertEquals("Al: [action bar] bar\n", run(host, () -> sendActionBar.invoke(main, al, "bar")));
		assertEquals("Al: [tab header] h\nAl: [tab footer] f\n", run(host, () -> sendTablist.invoke(main, al, "h", "f")));
		// Each event fires after its text has been sent. sendFullTitle fires one event, after its
		// subtitle, and sendTablist fires one, after its footer.
		assertEquals("[TitleSendEvent after Al: [title] §a★ Al\n, TitleSendEvent after Al: [subtitle] sub\n, "
				+ "TitleSendEvent after Al: [subtitle] s\n, ActionbarTitleSendEvent after Al: [action bar] bar\n, "
				+ "TabTitleSendEvent after Al: [tab footer] f\n]", recorder.events.toString());

		// With titles and the tab list turned off and reloaded, no API call sends anything or
		// fires any event. edit replaces every match of its text in the file.
		host.edit("Enabled: true", "Enabled: false");
		host.edit("Enable-Tablist: true", "Enable-Tablist: false");
		host.run("/mt reload");
		recorder.events.clear();
		assertEquals("", run(host, () -> {
			sendTitle.invoke(main, al, "t", 1, 2, 3);
			sendSubtitle.invoke(main, al, "s", 1, 2, 3);
			sendFullTitle.invoke(main, al, 1, 2, 3, "t", "s");
			sendActionBar.invoke(main, al, "bar");
			sendTablist.invoke(main, al, "h", "f");
		}));
		assertEquals("[]", recorder.events.toString());
	}

	interface Call {
		void call() throws Exception;
	}

	/**
	 * Returns only what the call prints: the output length is taken before the call and cut after
	 * it, because the host's log keeps growing.
	 */
	static String run(Hosts host, Call call) throws Exception {
		int from = host.output().length();
		call.call();
		return host.output().substring(from);
	}

	@Test
	void getPingReadsThePlayersPingWithItsFallbacks() throws Exception {
		Hosts.Server host = server();
		// getPing is static and is called with a null receiver.
		Method getPing = host.server.getPluginManager().getPlugin("MagicTab").getClass().getMethod("getPing", Player.class);
		CraftPlayer al = (CraftPlayer) host.server.join("Al", new ArrayList<String>());
		al.getHandle().ping = 42;
		assertEquals(42, getPing.invoke(null, al));
		al.getHandle().ping = -5;
		// A negative ping on the handle reads as 0.
		assertEquals(0, getPing.invoke(null, al));
		// A player of the unversioned CraftPlayer class falls back to 1.
		assertEquals(1, getPing.invoke(null, new org.bukkit.craftbukkit.entity.CraftPlayer()));
	}

	/**
	 * Only a strictly newer version is logged: 1.5 is logged, 1.4 is not. The URL then points at
	 * port 1, where no update server is started, and the enable must still finish, as the banner
	 * shows. The finally block puts 1.5 back for the other tests.
	 */
	@Test
	void updateCheckLogsOnlyANewerVersionAndAFailureDoesNotStopTheEnable() throws Exception {
		assertTrue(server().output().contains("[MagicTab] You're using version: v1.4 Current version: 1.5\n"));
		try {
			Hosts.latestVersion("1.4");
			assertFalse(server().output().contains("You're using version"));
			System.setProperty("magictab.updater.url", "http://localhost:1/legacy/update.php?resource=");
			String out = server().output();
			assertFalse(out.contains("You're using version"));
			assertTrue(out.contains("|         MagicTab 1.4          |"));
		} finally {
			Hosts.latestVersion("1.5");
		}
	}

	/**
	 * Every handler version must give the same join, tab and message output, and only the sound
	 * name differs, with ORB_PICKUP for the 1.8 handlers.
	 */
	@ParameterizedTest
	@ValueSource(strings = { "v1_8_R1", "v1_8_R2", "v1_8_R3", "v1_9_R1", "v1_9_R2", "v1_10_R1", "v1_11_R1", "v1_12_R1", "v1_13_R1", "v1_13_R2" })
	void eachVersionHasItsOwnHandler(String version) throws Exception {
		Hosts.Server host = new Hosts.Server(version, true);
		assertTrue(host.output().contains("[MagicTab] Loading suppot for " + version + " Spigot version."));
		String shown = host.run("join Al", "join Bob", "tick 1", "Al: /mt amsg Bob yo");
		assertTrue(shown.startsWith("Al: [title timings] 20 30 20\nAl: [title] §5Welcome Al !\nAl: [title timings] 20 30 20\nAl: [subtitle] "));
		assertTrue(shown.contains("Al: [action bar] §cWelcome, §5Al §fto lobby\n"));
		// Bob's footer line shows that the one tick after both joins refreshed every player.
		assertTrue(shown.contains("Bob: [tab footer] §fServer §8» §5lobby\n"));
		assertTrue(shown.endsWith("Bob: [sound] " + (version.startsWith("v1_8") ? "ORB_PICKUP" : "ENTITY_EXPERIENCE_ORB_PICKUP") + "\n"));
	}
}
