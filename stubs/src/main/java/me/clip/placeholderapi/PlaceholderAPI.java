package me.clip.placeholderapi;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Stand-in for PlaceholderAPI, which can't be had here: it fills the placeholders that MagicTab's
 * config.yml uses, from the player and the server.
 */
public class PlaceholderAPI {

	public static String setPlaceholders(Player player, String text) {
		// Only these three placeholders are filled; the real PlaceholderAPI fills any registered
		// placeholder.
		return text.replace("%player_name%", player.getName())
				.replace("%server%", Bukkit.getServer().getServerName())
				.replace("%bungee-online%", String.valueOf(Bukkit.getOnlinePlayers().size()));
	}
}
