/*
 * Carries the player and action bar text for a Bukkit event, with a cancelled flag that listeners
 * can set and the sender can read back after dispatch. Bukkit finds the listeners through one
 * static handler list, shared by every instance and returned by both handler getters.
 */
package ro.renmetro.MagicTab.bukkit.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired after an action bar text has been sent to a player.
 */
public class ActionbarTitleSendEvent extends Event implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private final Player player;
	private final String text;
	/**
	 * Starts false and changes only through setCancelled.
	 */
	private boolean cancelled;

	public ActionbarTitleSendEvent(Player player, String text) {
		this.player = player;
		this.text = text;
	}

	public Player getPlayer() {
		return player;
	}

	public String getText() {
		return text;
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
