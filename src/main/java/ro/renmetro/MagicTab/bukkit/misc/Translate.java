package ro.renmetro.MagicTab.bukkit.misc;

import org.bukkit.ChatColor;

import ro.renmetro.MagicTab.bukkit.Main;

public class Translate {

	public static String getPrefix(){
		// Any "[>>]" in the configured prefix becomes a » character, then '&' color codes are
		// turned into section-sign codes.
		return ChatColor.translateAlternateColorCodes('&', Main.getInstance().getSettings().getConfig().getString("Prefix").replace("[>>]", "\u00bb"));
	}

	/**
	 * Reads the message at a config path. The prefix is always put in front of the translated message.
	 */
	public static String getMessage(String path){
		return getPrefix() + ChatColor.translateAlternateColorCodes('&', Main.getInstance().getSettings().getConfig().getString(path));
	}

	/**
	 * Only translates '&' color codes. No prefix is added and no config lookup is made.
	 */
	public static String text(String text){
		return ChatColor.translateAlternateColorCodes('&', text);
	}
	
}
