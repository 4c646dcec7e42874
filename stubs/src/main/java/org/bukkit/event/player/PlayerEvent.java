package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/** Stand-in for the Bukkit API's event about a player; the player events share one handler list, as the plugin manager does the dispatch. */
public abstract class PlayerEvent extends Event {

	private static final HandlerList handlers = new HandlerList();
	private final Player player;

	public PlayerEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
}
