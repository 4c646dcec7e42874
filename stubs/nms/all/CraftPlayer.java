package org.bukkit.craftbukkit.@V@.entity;

import net.minecraft.server.@V@.EntityPlayer;

/** Stand-in for the @V@ player of the server, reaching its server-internal entity. */
public class CraftPlayer extends org.bukkit.craftbukkit.entity.CraftPlayer {

	private final EntityPlayer entity = new EntityPlayer(this);

	public EntityPlayer getHandle() {
		return entity;
	}
}
