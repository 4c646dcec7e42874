/*
 * Runs the plugin's startup and its per-player display. On enable it picks a version-specific
 * VersionHandler from the server's package name, loads settings, wires the /magictab subcommands
 * and disables itself if PlaceholderAPI is absent. On join each player gets a repeating tab header
 * and footer task, a title, and optionally an action bar and join MOTD lines, all read from
 * settings and passed through PlaceholderAPI and the symbol-token replacement. Task ids sit in the
 * static tabTasks map from join to quit. The static plugin, settings and versionHandler fields are
 * how the command classes reach this state, and onEnable sets them before it registers those
 * commands.
 */
package ro.renmetro.MagicTab;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

import ro.renmetro.MagicTab.commands.CommandHandler;
import ro.renmetro.MagicTab.commands.sub.ABroadcast;
import ro.renmetro.MagicTab.commands.sub.AMessage;
import ro.renmetro.MagicTab.commands.sub.BC;
import ro.renmetro.MagicTab.commands.sub.Help;
import ro.renmetro.MagicTab.commands.sub.Info;
import ro.renmetro.MagicTab.commands.sub.Msg;
import ro.renmetro.MagicTab.commands.sub.Reload;
import ro.renmetro.MagicTab.compatibility.VersionHandler;
import ro.renmetro.MagicTab.compatibility.v1_10_R1;
import ro.renmetro.MagicTab.compatibility.v1_11_R1;
import ro.renmetro.MagicTab.compatibility.v1_12_R1;
import ro.renmetro.MagicTab.compatibility.v1_13_R1;
import ro.renmetro.MagicTab.compatibility.v1_8_R1;
import ro.renmetro.MagicTab.compatibility.v1_8_R2;
import ro.renmetro.MagicTab.compatibility.v1_8_R3;
import ro.renmetro.MagicTab.compatibility.v1_9_R1;
import ro.renmetro.MagicTab.compatibility.v1_9_R2;
import ro.renmetro.MagicTab.utils.SettingsManager;

public class Main extends JavaPlugin implements Listener {

	/**
	 * Assigned in onEnable; getInstance returns null before that.
	 */
	public static Main plugin;
	/**
	 * Shared with the command classes, which read every config value through it; onEnable calls
	 * setup on it before the commands are registered, and Reload calls reloadConfig on it.
	 */
	public static SettingsManager settings = new SettingsManager();

	/**
	 * Chosen once by getServerVersion and left null on an unrecognised version; every title,
	 * action bar and tab header send goes through it.
	 */
	public static VersionHandler versionHandler;

	/**
	 * The repeating tab task of each online player, by name; cancelled when the player quits.
	 */
	public static Map<String, Integer> tabTasks = new HashMap<String, Integer>();

	/**
	 * Resolved when the plugin object is constructed, not in onEnable; used for the startup banner
	 * and the version messages.
	 */
	ConsoleCommandSender cs = Bukkit.getServer().getConsoleSender();

	@Override
	public void onEnable() {

		// Registers this class's join and quit handlers, so only players who join after this point
		// get tab tasks.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		// Must be set before the dependency check below, which goes through getInstance.
		plugin = this;


		// Runs before the config is loaded; on an unknown version it has already asked the server
		// to disable this plugin.
		getServerVersion();

		cs.sendMessage("§a+-------------------------------+");
		cs.sendMessage("§a|         MagicTab 1.3          |");
		cs.sendMessage("§a|          by SomeDev_          |");
		cs.sendMessage("§a+-------------------------------+");

		// Writes the bundled config.yml only when none exists yet, so settings.setup has a file to
		// read.
		saveDefaultConfig();
		settings.setup(this);
		registerCommands();

		if (getInstance().getServer().getPluginManager().getPlugin("PlaceholderAPI") == null) {
			Bukkit.getServer().getPluginManager().disablePlugin(this);
			Bukkit.getPluginManager().disablePlugin(this);
			Bukkit.getConsoleSender().sendMessage("[MagicTab] Cannot find dependency. Make sure PlaceholderAPI are installed. Plugin cannot start until dependency errors are solved!");
		}
	}

	/**
	 * Maps each subcommand word to its handler in one CommandHandler and makes that handler the
	 * executor of the magictab command; Help prints these same words as fixed text, so both must
	 * change together.
	 */
	public void registerCommands() {
		CommandHandler handler = new CommandHandler();
		handler.register("help", new Help());
		handler.register("msg", new Msg());
		handler.register("reload", new Reload());
		handler.register("amsg", new AMessage());
		handler.register("bc", new BC());
		handler.register("abc", new ABroadcast());
		handler.register("info", new Info());


		getCommand("magictab").setExecutor(handler);
	}

	public static Main getInstance() {
		return plugin;
	}

	/**
	 * Starts the tab task first, then sends the title, then the action bar and MOTD lines; the
	 * title, action bar and MOTD each have their own Enabled flag, while the tab task always
	 * starts.
	 */
	@EventHandler
	public void PlayerJoinEvent(PlayerJoinEvent e) {
		Player p = e.getPlayer();

		refreshTab(p);

		sendTitle(p);

		if (settings.getConfig().getBoolean("ActionBar.Enabled")) {
			// Symbols and & codes are converted before placeholders are filled, so text returned
			// by a placeholder is not converted.
			String actionbar = setSymbols(settings.getConfig().getString("ActionBar.actionbar").replace("&", "§"));
			actionbar = PlaceholderAPI.setPlaceholders(p, actionbar);

			versionHandler.sendActionBar(p, actionbar);
		}

		if (settings.getConfig().getBoolean("Join-Motd.Enabled")) {
			List<String> motd = settings.getConfig().getStringList("Join-Motd.motd");

			for (String m : motd) {
				// MOTD lines get placeholders first and symbols after, the reverse of the action
				// bar, so placeholder output is converted here too.
				m = PlaceholderAPI.setPlaceholders(p, m);

				p.sendMessage(setSymbols(m));
			}
		}
	}

	/**
	 * Each call schedules a new repeating task, which PlayerQuitEvent cancels when the player quits.
	 */
	public void refreshTab(Player p) {
		// The runnable re-reads the header, footer and placeholders on every run, so a config
		// reload shows on the next refresh, but the period is read once here. With
		// Tablist.refreshTime 20 the first update goes out at once (delay 0) and then every 20
		// ticks, about one second, and a changed period applies only to tasks started later. The
		// returned task id is stored under the player's name for the quit handler.
		tabTasks.put(p.getName(), Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			public void run() {
				String header = setSymbols(settings.getConfig().getString("Tablist.header"));
				String footer = setSymbols(settings.getConfig().getString("Tablist.footer").replace("&", "§"));

				if (getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
					header = PlaceholderAPI.setPlaceholders(p, header);
					footer = PlaceholderAPI.setPlaceholders(p, footer);
				}

				versionHandler.sendHeaderAndFooter(p, header, footer);
			}
		}, 0L, settings.getConfig().getInt("Tablist.refreshTime")));
	}

	@EventHandler
	public void PlayerQuitEvent(PlayerQuitEvent e) {
		// Removing the id and cancelling it in one step drops the map entry and stops the task
		// together.
		Bukkit.getScheduler().cancelTask(tabTasks.remove(e.getPlayer().getName()));
	}

	/**
	 * Only & codes are converted here, not the <n> symbol tokens; fadeIn, Stay and fadeOut go to
	 * the version handler in that order, ahead of the text.
	 */
	public void sendTitle(Player p) {
		if (settings.getConfig().getBoolean("Title.Enabled")) {
			String title = settings.getConfig().getString("Title.title").replace("&", "§");
			String subtitle = settings.getConfig().getString("Title.subtitle").replace("&", "§");

			if (Bukkit.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
				title = PlaceholderAPI.setPlaceholders(p, title);
				subtitle = PlaceholderAPI.setPlaceholders(p, subtitle);
			}

			int fadeIn = settings.getConfig().getInt("Title.fadeIn");
			int Stay = settings.getConfig().getInt("Title.Stay");
			int fadeOut = settings.getConfig().getInt("Title.fadeOut");

			versionHandler.sendTitle(p, fadeIn, Stay, fadeOut, title, subtitle);
		}
	}

	/**
	 * Assigns the static versionHandler through this, hence the static-access suppression; each
	 * case logs the version and builds the matching handler.
	 */
	@SuppressWarnings({ "static-access", "unused" })
	private void getServerVersion() {
		// The server class sits in a versioned package, so the part after the last dot names the
		// version: a package ending in .v1_12_R1 gives v1_12_R1.
		String version = Bukkit.getServer().getClass().getPackage().getName();
		version = version.substring(version.lastIndexOf('.') + 1);

		switch (version) {
		//1.8
		case "v1_8_R1":
			cs.sendMessage("[MagicTab] Loading suppot for " + version + " Spigot version.");
			this.versionHandler = new v1_8_R1();
			break;

		case "v1_8_R2":
			cs.sendMessage("[MagicTab] Loading suppot for " + version + " Spigot version.");
			this.versionHandler = new v1_8_R2();
			break;

		case "v1_8_R3":
			cs.sendMessage("[MagicTab] Loading suppot for " + version + " Spigot version.");
			this.versionHandler = new v1_8_R3();
			break;

			//1.9
		case "v1_9_R1":
			cs.sendMessage("[MagicTab] Loading suppot for " + version + " Spigot version.");
			this.versionHandler = new v1_9_R1();
			break;

		case "v1_9_R2":
			cs.sendMessage("[MagicTab] Loading suppot for " + version + " Spigot version.");
			this.versionHandler = new v1_9_R2();
			break;

			//1.10
		case "v1_10_R1":
			cs.sendMessage("[MagicTab] Loading suppot for " + version + " Spigot version.");
			this.versionHandler = new v1_10_R1();
			break;

			//1.11
		case "v1_11_R1":
			cs.sendMessage("[MagicTab] Loading suppot for " + version + " Spigot version.");
			this.versionHandler = new v1_11_R1();
			break;

		case "v1_12_R1":
			cs.sendMessage("[MagicTab] Loading suppot for " + version + " Spigot version.");
			this.versionHandler = new v1_12_R1();
			break;
		case "v1_13_R1":
			cs.sendMessage("[MagicTab] Loading suppot for " + version + " Spigot version.");
			this.versionHandler = new v1_13_R1();
			break;
		}

		// Any version outside the cases leaves the handler null, and the plugin is then disabled.
		if (versionHandler == null){
			cs.sendMessage("[MagicTab] Could not find support for this Spigot version.");
			Bukkit.getPluginManager().disablePlugin(this);
		}
	}

	/**
	 * Turns & into the § colour prefix and each token from <0> to <40> into a fixed symbol. Each
	 * token includes its closing >, so <1> cannot match inside <10>, and no output contains
	 * another token, so the order of replacements does not change the result.
	 */
	private String setSymbols(String text) {
		return text.replace("&", "§")
				.replace("<0>", "●")
				.replace("<1>", "✔")
				.replace("<2>", "✖")
				.replace("<3>", "✿")
				.replace("<4>", "★")
				.replace("<5>", "☆")
				.replace("<6>", "»")
				.replace("<7>", "«")
				.replace("<8>", "➤")
				.replace("<9>", "➜")
				.replace("<10>", "➲")
				.replace("<11>", "➼")
				.replace("<12>", "✦")
				.replace("<13>", "✪")
				.replace("<14>", "✧")
				.replace("<15>", "✩")
				.replace("<16>", "✫")
				.replace("<17>", "✬")
				.replace("<18>", "✹")
				.replace("<19>", "❃")
				.replace("<20>", "❀")
				.replace("<21>", "❤")
				.replace("<22>", "♣")
				.replace("<23>", "♦")
				.replace("<24>", "♠")
				.replace("<25>", "►")
				.replace("<26>", "►")
				.replace("<27>", "◄")
				.replace("<28>", "☃")
				.replace("<29>", "✚")
				.replace("<30>", "❆")
				.replace("<31>", "❂")
				.replace("<32>", "✮")
				.replace("<33>", "✭")
				.replace("<34>", "✯")
				.replace("<35>", "✰")
				.replace("<36>", "✤")
				.replace("<37>", "✾")
				.replace("<38>", "❉")
				.replace("<39>", "☻")
				.replace("<40>", "✘");
	}
}
