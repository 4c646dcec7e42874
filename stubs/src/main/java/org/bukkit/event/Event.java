package org.bukkit.event;

/** Stand-in for the Bukkit API's event: each kind carries its own handler list. */
public abstract class Event {

	public abstract HandlerList getHandlers();
}
