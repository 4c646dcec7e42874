package net.minecraft.server.@V@;

import org.bukkit.craftbukkit.entity.CraftPlayer;

/** Stand-in for the @V@ chat packet: position 2 is the action bar, any other the chat. */
public class PacketPlayOutChat implements Packet {

	private final IChatBaseComponent text;
	private final byte position;

	public PacketPlayOutChat(IChatBaseComponent text, byte position) {
		this.text = text;
		this.position = position;
	}

	public void show(CraftPlayer player) {
		player.show(position == 2 ? "[action bar]" : "", text.getText());
	}
}
