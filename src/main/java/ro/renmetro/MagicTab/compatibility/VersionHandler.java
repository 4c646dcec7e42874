/*
 * Declares the operations for sending a Bukkit player a title, a tab-list header and footer, and
 * action-bar text.
 */
package ro.renmetro.MagicTab.compatibility;

import org.bukkit.entity.Player;

public interface VersionHandler
{
    void sendTitle(Player player, Integer fadeIn, Integer stay, Integer fadeOut, String title, String subtitle);

    void sendHeaderAndFooter(Player player, String header, String footer);

    void sendActionBar(Player player, String message);
}
