package net.minecraft.server.@V@;

import org.bukkit.craftbukkit.entity.CraftPlayer;

/** Stand-in for the @V@ server player entity: its ping and its connection. */
public class EntityPlayer {

	/**
	 * This is never updated here, so it is always 0; on a server it holds the player's latency.
	 */
	public int ping;
	public PlayerConnection playerConnection;

	public EntityPlayer(CraftPlayer player) {
		playerConnection = new PlayerConnection(player);
	}
}
