/*
 * Declares the per-server-version operations for sending titles, subtitles, action-bar text and
 * tab-list header and footer to a player, plus a string name returned by orbPickup.
 */
package ro.renmetro.MagicTab.bukkit.support;

import org.bukkit.entity.Player;

public interface VersionHandler {

	public void sendTitle(Player player, Integer fadeIn, Integer stay, Integer fadeOut, String title);
	public void sendSubtitle(Player player, Integer fadeIn, Integer stay, Integer fadeOut, String subtitle);
	public void sendFullTitle(Player player, Integer fadeIn, Integer stay, Integer fadeOut, String title, String subtitle);
	public void sendActionBar(Player player, String message);
	public void sendTablist(Player player, String header, String footer);

	public String orbPickup();
	
}
