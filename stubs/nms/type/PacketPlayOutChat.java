package net.minecraft.server.@V@;

import org.bukkit.craftbukkit.entity.CraftPlayer;

/** Stand-in for the @V@ chat packet: GAME_INFO is the action bar, any other type the chat. */
public class PacketPlayOutChat implements Packet {

	private final IChatBaseComponent text;
	private final ChatMessageType type;

	public PacketPlayOutChat(IChatBaseComponent text, ChatMessageType type) {
		this.text = text;
		this.type = type;
	}

	public void show(CraftPlayer player) {
		player.show(type == ChatMessageType.GAME_INFO ? "[action bar]" : "", text.getText());
	}
}
