package org.bukkit;

/** Stand-in for the Bukkit API's sounds: the experience-orb sound, under its name before 1.9 and after. */
public enum Sound {
	/**
	 * No real server has both; each version has only one of them.
	 */
	ORB_PICKUP, ENTITY_EXPERIENCE_ORB_PICKUP
}
