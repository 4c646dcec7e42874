/*
 * Sends titles, subtitles, action-bar text and tab-list header and footer to a player on a
 * v1_13_R2 server. Titles and the action bar use the version's packet classes directly, wrapping
 * each text in a one-field JSON component and sending a timing packet ahead of each title or
 * subtitle text packet. The tab list is built wholly by reflection through Main's getNMSClass and
 * sendPacket, filling the packet's fields under either of two naming schemes. Nothing is stored
 * between calls.
 */
package ro.renmetro.MagicTab.bukkit.support.bukkit;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import net.minecraft.server.v1_13_R2.ChatMessageType;
import net.minecraft.server.v1_13_R2.IChatBaseComponent;
import net.minecraft.server.v1_13_R2.IChatBaseComponent.ChatSerializer;
import net.minecraft.server.v1_13_R2.PacketPlayOutChat;
import net.minecraft.server.v1_13_R2.PacketPlayOutTitle;
import net.minecraft.server.v1_13_R2.PacketPlayOutTitle.EnumTitleAction;

import org.bukkit.craftbukkit.v1_13_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

import ro.renmetro.MagicTab.bukkit.Main;
import ro.renmetro.MagicTab.bukkit.support.VersionHandler;

/**
 * No fields, so one instance can serve every player.
 */
public class v1_13_R2 implements VersionHandler {

	@Override
	public void sendTitle(Player player, Integer fadeIn, Integer stay, Integer fadeOut, String title) {
		CraftPlayer craftPlayer = (CraftPlayer) player;
		if (title != null) {
			IChatBaseComponent chatTitle = ChatSerializer.a("{\"text\": \"" + title + "\"}");
			PacketPlayOutTitle titlePacket = new PacketPlayOutTitle(EnumTitleAction.TITLE, chatTitle);

			try {
				// Unboxing a null fadeIn, stay or fadeOut makes newInstance throw
				// IllegalArgumentException; it is printed and the text packet is still sent.
				craftPlayer.getHandle().playerConnection.sendPacket(titlePacket.getClass().getConstructor(Integer.TYPE, Integer.TYPE, Integer.TYPE)
						.newInstance(fadeIn, stay, fadeOut));
			} catch (InstantiationException | IllegalAccessException | IllegalArgumentException
					| InvocationTargetException | NoSuchMethodException | SecurityException e) {
				e.printStackTrace();
			}

			craftPlayer.getHandle().playerConnection.sendPacket(titlePacket);
		}
	}

	@Override
	public void sendSubtitle(Player player, Integer fadeIn, Integer stay, Integer fadeOut, String subtitle) {
		CraftPlayer craftPlayer = (CraftPlayer) player;
		if (subtitle != null) {
			IChatBaseComponent chatSubtitle = ChatSerializer.a("{\"text\": \"" + subtitle + "\"}");
			PacketPlayOutTitle titlePacket = new PacketPlayOutTitle(EnumTitleAction.SUBTITLE, chatSubtitle);

			try {
				craftPlayer.getHandle().playerConnection.sendPacket(titlePacket.getClass().getConstructor(Integer.TYPE, Integer.TYPE, Integer.TYPE)
						.newInstance(fadeIn, stay, fadeOut));
			} catch (InstantiationException | IllegalAccessException | IllegalArgumentException
					| InvocationTargetException | NoSuchMethodException | SecurityException e) {
				e.printStackTrace();
			}

			craftPlayer.getHandle().playerConnection.sendPacket(titlePacket);
		}
	}

	@Override
	public void sendFullTitle(Player player, Integer fadeIn, Integer stay, Integer fadeOut, String title,
			String subtitle) {
		// Unlike sendTitle and sendSubtitle, one catch wraps everything, so a failed title timing
		// packet also drops the title text and the whole subtitle.
		try {
			CraftPlayer craftPlayer = (CraftPlayer) player;
			if (title != null) {
				IChatBaseComponent chatTitle = ChatSerializer.a("{\"text\": \"" + title + "\"}");
				PacketPlayOutTitle titlePacket = new PacketPlayOutTitle(EnumTitleAction.TITLE, chatTitle);
				craftPlayer.getHandle().playerConnection.sendPacket(titlePacket.getClass().getConstructor(Integer.TYPE, Integer.TYPE, Integer.TYPE)
						.newInstance(fadeIn, stay, fadeOut));
				craftPlayer.getHandle().playerConnection.sendPacket(titlePacket);
			}

			if (subtitle != null) {
				IChatBaseComponent chatSubtitle = ChatSerializer.a("{\"text\": \"" + subtitle + "\"}");
				PacketPlayOutTitle titlePacket = new PacketPlayOutTitle(EnumTitleAction.SUBTITLE, chatSubtitle);
				craftPlayer.getHandle().playerConnection.sendPacket(titlePacket.getClass().getConstructor(Integer.TYPE, Integer.TYPE, Integer.TYPE)
						.newInstance(fadeIn, stay, fadeOut));
				craftPlayer.getHandle().playerConnection.sendPacket(titlePacket);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void sendActionBar(Player player, String message) {
		CraftPlayer craftPlayer = (CraftPlayer) player;
		IChatBaseComponent icbc = ChatSerializer.a("{\"text\": \"" + message + "\"}");
		// GAME_INFO routes the component to the action bar rather than the chat area.
		PacketPlayOutChat bar = new PacketPlayOutChat(icbc, ChatMessageType.GAME_INFO);
		craftPlayer.getHandle().playerConnection.sendPacket(bar);
	}

	@Override
	public void sendTablist(Player player, String header, String footer) {
		try {
			// Takes the first nested class of the looked-up class and calls its static a(String)
			// with a null target; this depends on the parser being the first entry that
			// getDeclaredClasses returns.
			Object tabHeader = Main.getInstance().getNMSClass("IChatBaseComponent").getDeclaredClasses()[0]
					.getMethod("a", String.class)
					.invoke(null, "{\"text\":\"" + header + "\"}");

			Object tabFooter = Main.getInstance().getNMSClass("IChatBaseComponent").getDeclaredClasses()[0]
					.getMethod("a", String.class)
					.invoke(null, "{\"text\":\"" + footer + "\"}");

			// The packet is made through its public no-argument constructor, and its header and
			// footer fields are filled afterwards.
			Constructor<?> packetConstructor = Main.getInstance().getNMSClass("PacketPlayOutPlayerListHeaderFooter")
					.getConstructor();
			Object packet = packetConstructor.newInstance();
			try {
				// First tries the fields a and b; any exception, including one raised after a is
				// already set, moves to the fallback, which sets both values again.
				Field aField = packet.getClass().getDeclaredField("a");
				aField.setAccessible(true);
				aField.set(packet, tabHeader);
				Field bField = packet.getClass().getDeclaredField("b");
				bField.setAccessible(true);
				bField.set(packet, tabFooter);
			} catch (Exception ex) {
				// Fall back to the named fields when the obfuscated ones are absent
				Field aField = packet.getClass().getDeclaredField("header");
				aField.setAccessible(true);
				aField.set(packet, tabHeader);
				Field bField = packet.getClass().getDeclaredField("footer");
				bField.setAccessible(true);
				bField.set(packet, tabFooter);
			}
			// Reached only when one field pair was set; an exception from the fallback skips this
			// send and goes to the outer catch, which only prints it.
			Main.getInstance().sendPacket(player, packet);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public String orbPickup() {
		// Returns the same constant as the other handlers.
		return "ENTITY_EXPERIENCE_ORB_PICKUP";
	}

}
