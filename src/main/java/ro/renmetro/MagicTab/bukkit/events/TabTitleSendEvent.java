/*
 * Carries the player and the tab list header and footer text for a Bukkit event, with a cancelled
 * flag that listeners may set. One static handler list is shared by every instance. It is returned
 * both by getHandlers and by the static getHandlerList, which Bukkit looks up when listeners
 * register for this event type.
 */
package ro.renmetro.MagicTab.bukkit.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired after a tab list header and footer have been sent to a player.
 */
public class TabTitleSendEvent extends Event implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private final Player player;
	private final String header;
	private final String footer;
	private boolean cancelled;

	public TabTitleSendEvent(Player player, String header, String footer) {
		this.player = player;
		this.header = header;
		this.footer = footer;
	}

	public Player getPlayer() {
		return player;
	}

	public String getHeader() {
		return header;
	}

	public String getFooter() {
		return footer;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
