package org.bukkit.craftbukkit.entity;

import java.io.PrintStream;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

/**
 * Stand-in for the server's player, the base of each version's CraftPlayer: what the player is shown
 * is printed, a line at a time, with the player's name first.
 */
public class CraftPlayer implements Player {

	private String name;
	private List<String> permissions;
	private PrintStream out;

	/** With no permissions listed the player has every one. */
	public void init(String name, List<String> permissions, PrintStream out) {
		this.name = name;
		this.permissions = permissions;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return permissions.isEmpty() || permissions.contains(permission);
	}

	public void sendMessage(String message) {
		show("", message);
	}

	public Location getLocation() {
		return new Location();
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		show("[sound]", sound.name());
	}

	public void show(String tag, String text) {
		for (String line : text.split("\n", -1)) {
			out.println(name + ": " + (tag.isEmpty() ? "" : tag + " ") + line);
		}
	}
}
