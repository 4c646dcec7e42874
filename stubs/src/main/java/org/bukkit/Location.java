package org.bukkit;

/** Stand-in for the Bukkit API's location: where a sound is played. */
public class Location {
}
