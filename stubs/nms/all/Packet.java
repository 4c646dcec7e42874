package net.minecraft.server.@V@;

import org.bukkit.craftbukkit.entity.CraftPlayer;

/** Stand-in for a packet of the @V@ server internals: sending it shows it to the player. */
public interface Packet {

	void show(CraftPlayer player);
}
