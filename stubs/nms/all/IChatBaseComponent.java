package net.minecraft.server.@V@;

import com.google.gson.JsonParser;

/** Stand-in for the @V@ chat component: the text read from its JSON form. */
public interface IChatBaseComponent {

	String getText();

	public static class ChatSerializer {

		public static IChatBaseComponent a(String json) {
			// This keeps only the text field; the server's serializer reads the whole component,
			// colours and extra parts included.
			final String text = JsonParser.parseString(json).getAsJsonObject().get("text").getAsString();
			return new IChatBaseComponent() {
				public String getText() {
					return text;
				}
			};
		}
	}
}
