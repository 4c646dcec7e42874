package org.bukkit.event;

/** Stand-in for the Bukkit API's listener marker. */
public interface Listener {
}
