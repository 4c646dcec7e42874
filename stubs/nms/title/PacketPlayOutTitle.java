package net.minecraft.server.@V@;

import org.bukkit.craftbukkit.entity.CraftPlayer;

/** Stand-in for the @V@ title packet: a title, a subtitle, or the timings of both. */
public class PacketPlayOutTitle implements Packet {

	@ENUM@

	private final EnumTitleAction action;
	private final IChatBaseComponent text;
	private final int fadeIn, stay, fadeOut;

	public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text) {
		this(action, text, 0, 0, 0);
	}

	public PacketPlayOutTitle(int fadeIn, int stay, int fadeOut) {
		this(EnumTitleAction.TIMES, null, fadeIn, stay, fadeOut);
	}

	private PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text, int fadeIn, int stay, int fadeOut) {
		this.action = action;
		this.text = text;
		this.fadeIn = fadeIn;
		this.stay = stay;
		this.fadeOut = fadeOut;
	}

	/**
	 * The real packet is encoded to the client; this stub prints its timings or text instead.
	 */
	public void show(CraftPlayer player) {
		if (action == EnumTitleAction.TIMES) {
			player.show("[title timings]", fadeIn + " " + stay + " " + fadeOut);
		} else {
			player.show(action == EnumTitleAction.TITLE ? "[title]" : "[subtitle]", text.getText());
		}
	}
}
