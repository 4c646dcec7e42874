/*
 * Routes three kinds of player display to the compatibility class for the running server: a timed
 * title with subtitle, the tab list header and footer, and an action bar line. Each public method
 * reads the Bukkit version string from the plugin instance on every call. It tests that string
 * against substrings in the same fixed order, calls the first class that matches and returns. When
 * no substring matches, nothing is sent and no error is raised. The three methods share no state,
 * so callers may use them in any order.
 */
package ro.renmetro.MagicTab.Utils;

import org.bukkit.entity.Player;

import ro.renmetro.MagicTab.Main;
import ro.renmetro.MagicTab.compatibility.Version_1_10_R1;
import ro.renmetro.MagicTab.compatibility.Version_1_11_R1;
import ro.renmetro.MagicTab.compatibility.Version_1_8_R1;
import ro.renmetro.MagicTab.compatibility.Version_1_8_R2;
import ro.renmetro.MagicTab.compatibility.Version_1_8_R3;
import ro.renmetro.MagicTab.compatibility.Version_1_9_R1;
import ro.renmetro.MagicTab.compatibility.Version_1_9_R2;

public class PluginManager {

	/**
	 * Callers pass title and subtitle first, but the compatibility classes take the three timing
	 * values first, so each branch below reorders the arguments.
	 */
	public static void sendTitle(Player p, String title, String subtitle, Integer fadeIn, Integer Stay, Integer fadeOut) {
        // The version string is fetched again for each test, and the first branch whose substring
        // appears wins, so the order of branches decides which class handles a version.
        if (Main.getInstance().getServer().getBukkitVersion().contains("1.10")) {
            Version_1_10_R1.sendTitle(p, fadeIn, Stay, fadeOut, title, subtitle);
            return;
        }
 
        if (Main.getInstance().getServer().getBukkitVersion().contains("1.11")) {
            Version_1_11_R1.sendTitle(p, fadeIn, Stay, fadeOut, title, subtitle);
            return;
        }
        
        if (Main.getInstance().getServer().getBukkitVersion().contains("1.8.3")) {
            Version_1_8_R2.sendTitle(p, fadeIn, Stay, fadeOut, title, subtitle);
            return;
        }

        // More specific versions are checked before their shorter prefixes
        if (Main.getInstance().getServer().getBukkitVersion().contains("1.8.8")) {
            Version_1_8_R3.sendTitle(p, fadeIn, Stay, fadeOut, title, subtitle);
            return;
        }

        // Reached only when neither "1.8.3" nor "1.8.8" matched. For example, "1.8-R0.1-SNAPSHOT"
        // lands here, while "1.8.8-R0.1-SNAPSHOT" was already sent to Version_1_8_R3 above.
        if (Main.getInstance().getServer().getBukkitVersion().contains("1.8")) {
            Version_1_8_R1.sendTitle(p, fadeIn, Stay, fadeOut, title, subtitle);
            return;
        }

        // The "1.9.4" test must stay ahead of the plain "1.9" test, or 1.9.4 servers would use
        // Version_1_9_R1.
        if (Main.getInstance().getServer().getBukkitVersion().contains("1.9.4")) {
            Version_1_9_R2.sendTitle(p, fadeIn, Stay, fadeOut, title, subtitle);
            return;
        }

        if (Main.getInstance().getServer().getBukkitVersion().contains("1.9")) {
            Version_1_9_R1.sendTitle(p, fadeIn, Stay, fadeOut, title, subtitle);
            return;
        }

    }
	
	/**
	 * Uses the same version order as sendTitle, so a new version must be added to all three
	 * methods in the same position.
	 */
	public static void sendTabHF(Player p, String tabHeader, String tabFooter) {
        if (Main.getInstance().getServer().getBukkitVersion().contains("1.10")) {
            Version_1_10_R1.sendHeaderAndFooter(p, tabHeader, tabFooter);
            return;
        }
 
        if (Main.getInstance().getServer().getBukkitVersion().contains("1.11")) {
            Version_1_11_R1.sendHeaderAndFooter(p, tabHeader, tabFooter);
            return;
        }
        
        if (Main.getInstance().getServer().getBukkitVersion().contains("1.8.3")) {
            Version_1_8_R2.sendHeaderAndFooter(p, tabHeader, tabFooter);
            return;
        }

        if (Main.getInstance().getServer().getBukkitVersion().contains("1.8.8")) {
            Version_1_8_R3.sendHeaderAndFooter(p, tabHeader, tabFooter);
            return;
        }

        if (Main.getInstance().getServer().getBukkitVersion().contains("1.8")) {
            Version_1_8_R1.sendHeaderAndFooter(p, tabHeader, tabFooter);
            return;
        }

        if (Main.getInstance().getServer().getBukkitVersion().contains("1.9.4")) {
            Version_1_9_R2.sendHeaderAndFooter(p, tabHeader, tabFooter);
            return;
        }

        if (Main.getInstance().getServer().getBukkitVersion().contains("1.9")) {
            Version_1_9_R1.sendHeaderAndFooter(p, tabHeader, tabFooter);
            return;
        }
	}
	
	/**
	 * Same dispatch again, with the message forwarded unchanged to the chosen class.
	 */
	public static void sendActionBar(Player p, String message) {
        if (Main.getInstance().getServer().getBukkitVersion().contains("1.10")) {
            Version_1_10_R1.sendActionBar(p, message);
            return;
        }
 
        if (Main.getInstance().getServer().getBukkitVersion().contains("1.11")) {
            Version_1_11_R1.sendActionBar(p, message);
            return;
        }
        
        if (Main.getInstance().getServer().getBukkitVersion().contains("1.8.3")) {
            Version_1_8_R2.sendActionBar(p, message);
            return;
        }

        if (Main.getInstance().getServer().getBukkitVersion().contains("1.8.8")) {
            Version_1_8_R3.sendActionBar(p, message);
            return;
        }

        if (Main.getInstance().getServer().getBukkitVersion().contains("1.8")) {
            Version_1_8_R1.sendActionBar(p, message);
            return;
        }

        if (Main.getInstance().getServer().getBukkitVersion().contains("1.9.4")) {
            Version_1_9_R2.sendActionBar(p, message);
            return;
        }

        // If this last test also fails, the method ends without sending anything.
        if (Main.getInstance().getServer().getBukkitVersion().contains("1.9")) {
            Version_1_9_R1.sendActionBar(p, message);
            return;
        }
	}
}
