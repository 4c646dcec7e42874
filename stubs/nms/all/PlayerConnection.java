package net.minecraft.server.@V@;

import org.bukkit.craftbukkit.entity.CraftPlayer;

/** Stand-in for the @V@ connection of a player: what is sent is printed as the player is shown it. */
public class PlayerConnection {

	private final CraftPlayer player;

	public PlayerConnection(CraftPlayer player) {
		this.player = player;
	}

	public void sendPacket(Packet packet) {
		// The packet is shown at once on the calling thread; the server writes it to the network
		// instead.
		packet.show(player);
	}
}
