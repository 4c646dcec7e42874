/*
 * Converts '&' colour codes in text into Minecraft's section-sign codes.
 */
package ro.renmetro.MagicTab.bungee.misc;

import net.md_5.bungee.api.ChatColor;

public class Translate {
    public static String text(String str) {
        return ChatColor.translateAlternateColorCodes('&', str);
    }
}
