/*
 * Bukkit plugin entry point that, on enable, requires PlaceholderAPI, picks a version-specific
 * VersionHandler from the server's package name, then sets up metrics, settings, config, commands
 * and an update check, and starts a repeating tablist task for each player already online. The
 * title, subtitle, action bar, full title and tablist senders each check a config switch, pass
 * text through setSymbols and then setPlaceholders, delegate to version, and fire a matching event
 * only after the send. The join handler sends the greeting and stores a tablist task id in
 * tabTasks by player name; the quit handler removes and cancels it. getPing, sendPacket and
 * getNMSClass reach server internals by reflection.
 */
package ro.renmetro.MagicTab.bukkit;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

import ro.renmetro.MagicTab.bukkit.commands.MTCommands;
import ro.renmetro.MagicTab.bukkit.events.ActionbarTitleSendEvent;
import ro.renmetro.MagicTab.bukkit.events.TabTitleSendEvent;
import ro.renmetro.MagicTab.bukkit.events.TitleSendEvent;
import ro.renmetro.MagicTab.bukkit.misc.Metrics;
import ro.renmetro.MagicTab.bukkit.misc.SettingsManager;
import ro.renmetro.MagicTab.bukkit.misc.Updater;
import ro.renmetro.MagicTab.bukkit.support.VersionHandler;
import ro.renmetro.MagicTab.bukkit.support.bukkit.v1_10_R1;
import ro.renmetro.MagicTab.bukkit.support.bukkit.v1_11_R1;
import ro.renmetro.MagicTab.bukkit.support.bukkit.v1_12_R1;
import ro.renmetro.MagicTab.bukkit.support.bukkit.v1_13_R1;
import ro.renmetro.MagicTab.bukkit.support.bukkit.v1_13_R2;
import ro.renmetro.MagicTab.bukkit.support.bukkit.v1_8_R1;
import ro.renmetro.MagicTab.bukkit.support.bukkit.v1_8_R2;
import ro.renmetro.MagicTab.bukkit.support.bukkit.v1_8_R3;
import ro.renmetro.MagicTab.bukkit.support.bukkit.v1_9_R1;
import ro.renmetro.MagicTab.bukkit.support.bukkit.v1_9_R2;

public class Main extends JavaPlugin implements Listener {

	/**
	 * Set in onEnable once PlaceholderAPI is found; scheduled tasks and event handlers reach
	 * settings through it, so it must be set before they run.
	 */
	private static Main instance;
    
	/**
	 * Taken from the server when the plugin object is constructed, so it is usable before onEnable
	 * sets anything else.
	 */
	ConsoleCommandSender cs = Bukkit.getServer().getConsoleSender();
	
	/**
	 * Reflective handles cached on the first getPing call and reused for every later player, which
	 * relies on all player objects sharing one runtime class.
	 */
	private static Method getHandleMethod;
    private static Field pingField;
    
	public static Main getInstance() {
		return instance;
	}

	private void setInstance(Main instance) {
		Main.instance = instance;
	}

	// Reads the ping from the underlying server player via reflection
	public static int getPing(Player player) {
        try {
            // The lookup runs once; setAccessible lets the cached handle be invoked without
            // further access checks.
            if (getHandleMethod == null) {
                getHandleMethod = player.getClass().getDeclaredMethod("getHandle");
                getHandleMethod.setAccessible(true);
            }
            Object entityPlayer = getHandleMethod.invoke(player);
            if (pingField == null) {
                pingField = entityPlayer.getClass().getDeclaredField("ping");
                pingField.setAccessible(true);
            }
            int ping = pingField.getInt(entityPlayer);
            // A negative or zero ping is clamped to 0, e.g. -1 becomes 0, while any reflection
            // failure below returns 1.
            return ping > 0 ? ping : 0;
        } catch (Exception e) {
        	return 1;
        }
    }
	
	/**
	 * Null until getServerVersion matches a known package; every send method dereferences it.
	 */
	public VersionHandler version;
	
	private SettingsManager settings = new SettingsManager();
	
	// The repeating tablist task of each online player, by name, cancelled when the player quits.
	private Map<String, Integer> tabTasks = new HashMap<String, Integer>();
	
	public void onEnable() {
		
		// Checked first, before setInstance, so a missing dependency leaves getInstance returning
		// null and none of the later setup runs.
		if (getServer().getPluginManager().getPlugin("PlaceholderAPI") == null) {
			Bukkit.getServer().getPluginManager().disablePlugin(this);
			Bukkit.getPluginManager().disablePlugin(this);
			cs.sendMessage("[MagicTab] Cannot find dependency. Make sure PlaceholderAPI are installed. Plugin cannot start until dependency errors are solved!");
			return;
		}
		
		setInstance(this);
		
		getServerVersion();
		// getServerVersion has already disabled the plugin in this case; returning skips metrics,
		// listeners, commands and tasks.
		if (version == null) {
			return;
		}
		
	    Metrics metrics = new Metrics(this);
	    // The callable is evaluated by Metrics whenever it collects chart data, reporting the
	    // plugin's declared version string.
	    metrics.addCustomChart(new Metrics.SimplePie("plugin_version", new Callable<String>() {
	            @Override
	            public String call() throws Exception {
	                return Main.getInstance().getDescription().getVersion();
	            }
	        }));
	    cs.sendMessage("[MagicTab] Metrics enabled.");
		
	    // Settings are prepared before listeners and tasks are registered, since both read
	    // settings.getConfig().
	    settings.setup(this);
	    
	    this.saveDefaultConfig();
        Bukkit.getPluginManager().registerEvents(this, this);
	    
	    getCommand("magictab").setExecutor(new MTCommands());
        
        Updater updater = new Updater(this, 46310);
        // A failed update check is printed and swallowed, so enabling continues to the banner and
        // tablist tasks.
        try {
        	if (updater.checkForUpdates()) {
        		getLogger().info("You're using version: v" + getDescription().getVersion() + " Current version: " + updater.getLatestVersion());
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        cs.sendMessage(ChatColor.GREEN + "+-------------------------------+");
        cs.sendMessage(ChatColor.GREEN + "|         MagicTab 1.4          |");
        cs.sendMessage(ChatColor.GREEN + "|          by TabMaker          |");
        cs.sendMessage(ChatColor.GREEN + "+-------------------------------+");
        
        // Covers players already online when the plugin enables, who get no join event; the period
        // is Tablist.refreshTime in ticks and the returned task id is kept so quit can cancel it.
        for (final Player p : Bukkit.getOnlinePlayers()) {
  		  tabTasks.put(p.getName(), Bukkit.getScheduler().scheduleSyncRepeatingTask(getInstance(), new Runnable() {
  	          public void run() {
  	    	      sendTablist(p, (setPlaceholders(p, (setSymbols(Main.getInstance().settings.getConfig().getString("Tablist.header"))))), (setPlaceholders(p, (setSymbols(Main.getInstance().settings.getConfig().getString("Tablist.footer"))))));
  	    	  }
  	      } , 0L, settings.getConfig().getInt("Tablist.refreshTime")));
        }
	}
	
    /**
     * Turns '&' into the '§' colour prefix and tags <0> to <40> into symbols, e.g. "&aHi <4>"
     * becomes "§aHi ★"; "<1>" never matches inside "<10>" because the closing '>' must follow the
     * 1. A null input, such as a missing config key, throws NullPointerException.
     */
    private String setSymbols(String str) {
        return str.replace("&", "§").replace("<0>", "●").replace("<1>", "✔").replace("<2>", "✖").replace("<3>", "✿").replace("<4>", "★").replace("<5>", "☆").replace("<6>", "»").replace("<7>", "«").replace("<8>", "➤").replace("<9>", "➜").replace("<10>", "➲").replace("<11>", "➼").replace("<12>", "✦").replace("<13>", "✪").replace("<14>", "✧").replace("<15>", "✩").replace("<16>", "✫").replace("<17>", "✬").replace("<18>", "✹").replace("<19>", "❃").replace("<20>", "❀").replace("<21>", "❤").replace("<22>", "♣").replace("<23>", "♦").replace("<24>", "♠").replace("<25>", "►").replace("<26>", "►").replace("<27>", "◄").replace("<28>", "☃").replace("<29>", "✚").replace("<30>", "❆").replace("<31>", "❂").replace("<32>", "✮").replace("<33>", "✭").replace("<34>", "✯").replace("<35>", "✰").replace("<36>", "✤").replace("<37>", "✾").replace("<38>", "❉").replace("<39>", "☻").replace("<40>", "✘");
    }
	
	/**
	 * With PlaceholderAPI enabled its placeholders are expanded for the player; otherwise the text
	 * only gets the symbol pass again.
	 */
	private String setPlaceholders(Player p, String str) {
		if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            return PlaceholderAPI.setPlaceholders(p, str);
		} else {
			return setSymbols(str);
		}
	}
	
	private void getServerVersion() {
		// The server class lives in a package such as "org.bukkit.craftbukkit.v1_12_R1"; the text
		// after the last dot, "v1_12_R1", selects the handler.
		String packageVersion = Bukkit.getServer().getClass().getPackage().getName();
        packageVersion = packageVersion.substring(packageVersion.lastIndexOf('.') + 1);
        
        switch (packageVersion) {
        case "v1_8_R1":
    		cs.sendMessage("[MagicTab] Loading suppot for v1_8_R1 Spigot version."); 
    		version = new v1_8_R1();
        	break;
        case "v1_8_R2":
    		cs.sendMessage("[MagicTab] Loading suppot for v1_8_R2 Spigot version.");
    		version = new v1_8_R2();
        	break;
        case "v1_8_R3":
    		cs.sendMessage("[MagicTab] Loading suppot for v1_8_R3 Spigot version.");
    		version = new v1_8_R3();
        	break;
        case "v1_9_R1":
    		cs.sendMessage("[MagicTab] Loading suppot for v1_9_R1 Spigot version.");
    		version = new v1_9_R1();
        	break;
        case "v1_9_R2":
    		cs.sendMessage("[MagicTab] Loading suppot for v1_9_R2 Spigot version.");
    		version = new v1_9_R2();
        	break;
        case "v1_10_R1":
    		cs.sendMessage("[MagicTab] Loading suppot for v1_10_R1 Spigot version.");
    		version = new v1_10_R1();
        	break;
        case "v1_11_R1":
    		cs.sendMessage("[MagicTab] Loading suppot for v1_11_R1 Spigot version.");
    		version = new v1_11_R1();
        	break;
        case "v1_12_R1":
    		cs.sendMessage("[MagicTab] Loading suppot for v1_12_R1 Spigot version.");
    		version = new v1_12_R1();
        	break;
        case "v1_13_R1":
    		cs.sendMessage("[MagicTab] Loading suppot for v1_13_R1 Spigot version.");
    		version = new v1_13_R1();
        	break;
        case "v1_13_R2":
    		cs.sendMessage("[MagicTab] Loading suppot for v1_13_R2 Spigot version.");
    		version = new v1_13_R2();
        	break;
        }
        // The version stays null when no case matched. Every send method below dereferences it, so
        // the plugin is disabled here, and onEnable stops.
        if (version == null) {
    		cs.sendMessage("[MagicTab] Could not find support for this Spigot version.");
    		Bukkit.getPluginManager().disablePlugin(this);
    		return;
        }
	}
	
	/**
	 * Gives other classes the same SettingsManager that onEnable set up and the send methods read.
	 */
	public SettingsManager getSettings() {
		return this.settings;
	}
	
	/**
	 * When Title.Enabled is false the event is only flagged cancelled and never dispatched, and
	 * nothing is sent; otherwise the title goes out first and listeners hear of it afterwards, so
	 * they cannot stop it.
	 */
	public void sendTitle(Player p, String title, Integer fadeIn, Integer stay, Integer fadeOut) {
		TitleSendEvent e = new TitleSendEvent(p, title, null, fadeIn, stay, fadeOut);
		if (!getInstance().getSettings().getConfig().getBoolean("Title.Enabled")) {
			e.setCancelled(true);
		} else {
			version.sendTitle(p, fadeIn, stay, fadeOut, setPlaceholders(p, setSymbols(title)));
			Bukkit.getPluginManager().callEvent(e);
			return;
		}
	}
	
	/**
	 * Same switch and order as sendTitle, with a null title in the event.
	 */
	public void sendSubtitle(Player p, String subtitle, Integer fadeIn, Integer stay, Integer fadeOut) {
		TitleSendEvent e = new TitleSendEvent(p, null, subtitle, fadeIn, stay, fadeOut);
		if (!getInstance().getSettings().getConfig().getBoolean("Title.Enabled")) {
			e.setCancelled(true);
		} else {
			version.sendSubtitle(p, fadeIn, stay, fadeOut, setPlaceholders(p, setSymbols(subtitle)));
			Bukkit.getPluginManager().callEvent(e);
			return;
		}
	}
	
	/**
	 * Governed by ActionBar.Enabled instead of the title switch.
	 */
	public void sendActionBar(Player p, String text) {
		ActionbarTitleSendEvent e = new ActionbarTitleSendEvent(p, text);
		if (!getInstance().getSettings().getConfig().getBoolean("ActionBar.Enabled")) {
			e.setCancelled(true);
		} else {
			version.sendActionBar(p, setPlaceholders(p, setSymbols(text)));
			Bukkit.getPluginManager().callEvent(e);
			return;
		}
	}
	
	/**
	 * The event carries the raw title and subtitle, while the packet gets their symbol- and
	 * placeholder-expanded forms.
	 */
	public void sendFullTitle(Player p, Integer fadeIn, Integer stay, Integer fadeOut, String title, String subtitle) {
		TitleSendEvent e = new TitleSendEvent(p, title, subtitle, fadeIn, stay, fadeOut);
		if (!getInstance().getSettings().getConfig().getBoolean("Title.Enabled")) {
			e.setCancelled(true);
		} else {
			version.sendFullTitle(p, fadeIn, stay, fadeOut, setPlaceholders(p, setSymbols(title)), setPlaceholders(p, setSymbols(subtitle)));
			Bukkit.getPluginManager().callEvent(e);
			return;
		}
	}
	
	/**
	 * Switched by the top-level Enable-Tablist key; the repeating tasks call this each period, so
	 * toggling the key affects running tasks on their next run.
	 */
	public void sendTablist(Player p, String header, String footer) {
		TabTitleSendEvent e = new TabTitleSendEvent(p, header, footer);
		if (!settings.getConfig().getBoolean("Enable-Tablist")) {
			e.setCancelled(true);
		} else {
			version.sendTablist(p, setPlaceholders(p, setSymbols(header)), setPlaceholders(p, setSymbols(footer)));
			Bukkit.getPluginManager().callEvent(e);
			return;
		}
	}
	
	@EventHandler
	public void PlayerJoinEvent(PlayerJoinEvent e) {
		final Player p = e.getPlayer();
		getInstance().sendFullTitle(p, getInstance().getSettings().getConfig().getInt("Title.fadeIn"), getInstance().getSettings().getConfig().getInt("Title.Stay"), getInstance().getSettings().getConfig().getInt("Title.fadeOut"), getInstance().getSettings().getConfig().getString("Title.title").replace("%player_name%", p.getName()), getInstance().getSettings().getConfig().getString("Title.subtitle"));
		sendActionBar(p, getInstance().getSettings().getConfig().getString("ActionBar.actionbar").replace("%player_name%", p.getName()));
		
		// Each motd line is expanded and sent as its own chat message.
		if (settings.getConfig().getBoolean("Join-Motd.Enabled")) {
	    	List<String> motd = getInstance().settings.getConfig().getStringList("Join-Motd.motd");
	        for (String m : motd) {
	    		p.sendMessage(setPlaceholders(p, (setSymbols(m))));    		
	        }
		}
		
		
		  // Schedules one repeating tablist task for each join, starting with no delay. It is
		  // cancelled when the player quits.
		  tabTasks.put(p.getName(), Bukkit.getScheduler().scheduleSyncRepeatingTask(getInstance(), new Runnable() {
	          public void run() {
	    	      sendTablist(p, (setPlaceholders(p, (setSymbols(Main.getInstance().settings.getConfig().getString("Tablist.header"))))), (setPlaceholders(p, (setSymbols(Main.getInstance().settings.getConfig().getString("Tablist.footer"))))));
	    	  }
	      } , 0L, settings.getConfig().getInt("Tablist.refreshTime")));
	}
	
	@EventHandler
	public void PlayerQuitEvent(PlayerQuitEvent e) {
		// Expects an entry for the player, put by the join handler or onEnable; the removed
		// Integer task id is unboxed for cancelTask.
		Bukkit.getScheduler().cancelTask(tabTasks.remove(e.getPlayer().getName()));
	}
	
    @EventHandler
    public void ActionbarTitleSendEvent(ActionbarTitleSendEvent e) {
        // These three listeners return on a cancelled event and take no other action either way.
        if (e.isCancelled()) {
        	return;
        }
    }
    
    @EventHandler
    public void TitleSendEvent(TitleSendEvent e) {
        if (e.isCancelled()) {
        	return;
        }
    }
    
    @EventHandler
    public void TabTitleSendEvent(TabTitleSendEvent e) {
        if (e.isCancelled()) {
        	return;
        }
    } 
    
    /**
     * Walks getHandle, then the public playerConnection field, then its sendPacket method typed by
     * the server's Packet class; any failure is printed and the packet is dropped.
     */
    public void sendPacket(Player player, Object packet) {
    	try {
    	  Object handle = player.getClass().getMethod("getHandle").invoke(player);
    	  Object playerConnection = handle.getClass().getField("playerConnection").get(handle);
    	  playerConnection.getClass().getMethod("sendPacket", getNMSClass("Packet")).invoke(playerConnection, packet);
    	} catch(Exception ex) {
    		ex.printStackTrace();
    	}
    }
    
    public Class<?> getNMSClass(String name) {
		// Index 3 of "org.bukkit.craftbukkit.v1_12_R1" split on dots is "v1_12_R1", giving e.g.
		// "net.minecraft.server.v1_12_R1.Packet"; a missing class is printed and null returned.
		String version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
      try {
        return Class.forName("net.minecraft.server." + version + "." + name);
      } catch(ClassNotFoundException ex) {
    	  ex.printStackTrace();
      	return null;
      }
    }
}
