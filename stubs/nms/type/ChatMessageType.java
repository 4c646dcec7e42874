package net.minecraft.server.@V@;

/** Stand-in for the @V@ chat positions. */
public enum ChatMessageType {
	CHAT, SYSTEM, GAME_INFO
}
