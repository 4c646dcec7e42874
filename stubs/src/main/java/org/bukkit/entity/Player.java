package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

/** Stand-in for the Bukkit API's player. */
public interface Player extends CommandSender {

	Location getLocation();

	void playSound(Location location, Sound sound, float volume, float pitch);
}
