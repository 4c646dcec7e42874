/*
 * Carries a player, the title and subtitle text, and the three fade timings for a Bukkit event,
 * with a cancelled flag that listeners may set. Every instance shares one static handler list. It
 * is returned both by getHandlers and by the static getHandlerList, which Bukkit requires in order
 * to register listeners for the event.
 */
package ro.renmetro.MagicTab.bukkit.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired after a title, a subtitle or both have been sent to a player. The part that was not sent is
 * null.
 */
public class TitleSendEvent extends Event implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private final Player player;
	private final String title;
	private final String subtitle;
	/**
	 * The timings are boxed Integers, so null is a possible value, and code that reads them must
	 * check before unboxing.
	 */
	private final Integer fadeIn;
	private final Integer stay;
	private final Integer fadeOut;
	private boolean cancelled;

	public TitleSendEvent(Player player, String title, String subtitle, Integer fadeIn, Integer stay, Integer fadeOut) {
		this.player = player;
		this.title = title;
		this.subtitle = subtitle;
		this.fadeIn = fadeIn;
		this.stay = stay;
		this.fadeOut = fadeOut;
	}

	public Player getPlayer() {
		return player;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public Integer getFadeIn() {
		return fadeIn;
	}

	public Integer getStay() {
		return stay;
	}

	public Integer getFadeOut() {
		return fadeOut;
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
