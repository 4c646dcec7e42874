package net.minecraft.server.v1_8_R1;

/** Stand-in for the v1_8_R1 chat serializer, a top-level class in that version. */
public class ChatSerializer {

	public static IChatBaseComponent a(String json) {
		return IChatBaseComponent.ChatSerializer.a(json);
	}
}
