package ro.renmetro.MagicTab.bungee;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.ServerSwitchEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.event.EventHandler;

import ro.renmetro.MagicTab.Utils.Utils;
import ro.renmetro.MagicTab.bungee.commands.MTCommands;
import ro.renmetro.MagicTab.bungee.misc.Configuration;

/**
 * The proxy side of MagicTab: the join title, action bar and tab list, and /magictab.
 */
public class Main extends Plugin implements Listener {

	/**
	 * This is set in onEnable and is null before the proxy enables the plugin.
	 */
	private static Main instance;

	public Configuration config = new Configuration();

	/** The repeating tab list task of each player, by name, cancelled when the player disconnects. */
	private final Map<String, ScheduledTask> tabTasks = new ConcurrentHashMap<>();

	public static Main getInstance() {
		return instance;
	}

	@Override
	public void onEnable() {
		instance = this;
		config.createConfig();
		try {
			// A failed load is only printed; the command and listener still register, with
			// whatever values Configuration already held.
			config.loadConfig();
		} catch (IOException e) {
			e.printStackTrace();
		}
		getProxy().getPluginManager().registerCommand(this, new MTCommands());
		getProxy().getPluginManager().registerListener(this, this);
	}

	/**
	 * A player who has just joined lands on the first server: from is null only then. The tab list
	 * is filled again at every refresh, so the online count and the server stay current.
	 */
	@EventHandler
	public void onServerSwitch(ServerSwitchEvent e) {
		final ProxiedPlayer p = e.getPlayer();
		if (e.getFrom() != null) {
			return;
		}
		if (Configuration.titleEnabled) {
			// Title and subtitle come before the timings here, unlike the Bukkit handlers.
			sendFullTitle(p, fill(p, Configuration.title), fill(p, Configuration.subtitle), Configuration.fadeIn, Configuration.stay, Configuration.fadeOut);
		}
		if (Configuration.actionbarEnabled) {
			sendActionBar(fill(p, Configuration.actionbar), p);
		}
		// tabRefreshTime counts ticks of 50 ms: 20 gives a refresh every 1000 ms, starting at
		// once.
		tabTasks.put(p.getName(), getProxy().getScheduler().schedule(this, new Runnable() {
			public void run() {
				p.setTabHeader(new TextComponent(fill(p, Configuration.tabHeader)), new TextComponent(fill(p, Configuration.tabFooter)));
			}
		}, 0L, Configuration.tabRefreshTime * 50L, TimeUnit.MILLISECONDS));
	}

	/** A player who disconnects before reaching a server has no task. */
	@EventHandler
	public void onDisconnect(PlayerDisconnectEvent e) {
		ScheduledTask task = tabTasks.remove(e.getPlayer().getName());
		if (task != null) {
			task.cancel();
		}
	}

	private String fill(ProxiedPlayer p, String text) {
		// %server% calls getServer, so fill needs the player to be connected to a server.
		return Utils.replace(text.replace("%player_name%", p.getName())
				.replace("%server%", p.getServer().getInfo().getName())
				.replace("%bungee-online%", String.valueOf(getProxy().getOnlineCount())));
	}

	public void sendFullTitle(ProxiedPlayer p, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		getProxy().createTitle().title(new TextComponent(title)).subTitle(new TextComponent(subtitle))
				.fadeIn(fadeIn).stay(stay).fadeOut(fadeOut).send(p);
	}

	public void sendActionBar(String message, ProxiedPlayer p) {
		p.sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(message));
	}
}
