package org.bukkit.event;

/** Stand-in for the handler list that each Bukkit event kind carries; the plugin manager does the dispatch. */
public class HandlerList {
}
