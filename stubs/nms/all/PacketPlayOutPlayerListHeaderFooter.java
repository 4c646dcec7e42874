package net.minecraft.server.@V@;

import org.bukkit.craftbukkit.entity.CraftPlayer;

/** Stand-in for the @V@ tab list packet; the header and footer are set into its fields a and b. */
public class PacketPlayOutPlayerListHeaderFooter implements Packet {

	private IChatBaseComponent a;
	private IChatBaseComponent b;

	public void show(CraftPlayer player) {
		player.show("[tab header]", a.getText());
		player.show("[tab footer]", b.getText());
	}
}
