/*
 * Sends title, subtitle, action-bar and tab-list text to a player on a v1_12_R1 server by building
 * that version's packets and writing them to the player's connection. Each text is wrapped in a
 * one-field JSON chat component by string concatenation and parsed with ChatSerializer.a. A title
 * goes out as two packets: a timing packet from the packet class's three-int constructor, then the
 * text packet. The tab list fills a blank packet's private fields by reflection.
 */
package ro.renmetro.MagicTab.bukkit.support.bukkit;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import net.minecraft.server.v1_12_R1.ChatMessageType;
import net.minecraft.server.v1_12_R1.IChatBaseComponent;
import net.minecraft.server.v1_12_R1.IChatBaseComponent.ChatSerializer;
import net.minecraft.server.v1_12_R1.PacketPlayOutChat;
import net.minecraft.server.v1_12_R1.PacketPlayOutPlayerListHeaderFooter;
import net.minecraft.server.v1_12_R1.PacketPlayOutTitle;
import net.minecraft.server.v1_12_R1.PacketPlayOutTitle.EnumTitleAction;
import net.minecraft.server.v1_12_R1.PlayerConnection;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

import ro.renmetro.MagicTab.bukkit.support.VersionHandler;

/**
 * Implements the common version handler interface
 * for version v1_12_R1, refer to {@link VersionHandler}
 */
public class v1_12_R1 implements VersionHandler {

	@Override
	public void sendTitle(Player player, Integer fadeIn, Integer stay, Integer fadeOut, String title) {
		// The cast only succeeds for this version's CraftPlayer; any other Player implementation
		// throws ClassCastException.
		CraftPlayer craftPlayer = (CraftPlayer) player;
		if (title != null) {
			IChatBaseComponent chatTitle = ChatSerializer.a("{\"text\": \"" + title + "\"}");
			PacketPlayOutTitle titlePacket = new PacketPlayOutTitle(EnumTitleAction.TITLE, chatTitle);

			try {
				// Builds the timing packet reflectively from fadeIn, stay and fadeOut; the
				// Integers are unboxed to int, so a null value makes newInstance throw
				// IllegalArgumentException, which is printed here while the title packet below is
				// still sent.
				craftPlayer.getHandle().playerConnection.sendPacket(titlePacket.getClass().getConstructor(Integer.TYPE, Integer.TYPE, Integer.TYPE)
						.newInstance(fadeIn, stay, fadeOut));
			} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
					| NoSuchMethodException | SecurityException e) {
				e.printStackTrace();
			}

			// Sent after the timing packet, so the times go out first.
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
			} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
					| NoSuchMethodException | SecurityException e) {
				e.printStackTrace();
			}

			craftPlayer.getHandle().playerConnection.sendPacket(titlePacket);
		}
	}

	@Override
	public void sendFullTitle(Player player, Integer fadeIn, Integer stay, Integer fadeOut, String title, String subtitle) {
		// A single catch covers both halves, so if the title's timing packet fails, neither the
		// title text nor the subtitle is sent, unlike in sendTitle; with both texts null nothing
		// is sent.
		try {
			CraftPlayer craftPlayer = (CraftPlayer) player;
			if (title != null) {
				IChatBaseComponent chatTitle = ChatSerializer.a("{\"text\": \"" + title + "\"}");
				PacketPlayOutTitle titlePacket = new PacketPlayOutTitle(EnumTitleAction.TITLE, chatTitle);
				craftPlayer.getHandle().playerConnection.sendPacket(titlePacket.getClass().getConstructor(Integer.TYPE, Integer.TYPE, Integer.TYPE)
						.newInstance(fadeIn, stay, fadeOut));
				craftPlayer.getHandle().playerConnection.sendPacket(titlePacket);
			}

			// The subtitle gets its own timing packet with the same three values.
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
		// A null message becomes the literal text null through string concatenation.
		IChatBaseComponent icbc = ChatSerializer.a("{\"text\": \"" + message + "\"}");
		PacketPlayOutChat bar = new PacketPlayOutChat(icbc, ChatMessageType.GAME_INFO);
		craftPlayer.getHandle().playerConnection.sendPacket(bar);
	}

	@Override
	public void sendTablist(Player player, String head, String foot) {
		PlayerConnection playerConnection = ((CraftPlayer) player).getHandle().playerConnection;
		IChatBaseComponent tabTitle = ChatSerializer.a("{\"text\": \"" + head + "\"}");
		IChatBaseComponent tabFoot = ChatSerializer.a("{\"text\": \"" + foot + "\"}");
		PacketPlayOutPlayerListHeaderFooter headerPacket = new PacketPlayOutPlayerListHeaderFooter();
		try {
			// The packet is created empty and its private fields a and b are filled; if a lookup
			// fails, the trace is printed and the packet is still sent with the unfilled fields as
			// the constructor left them.
			Field header = headerPacket.getClass().getDeclaredField("a");
			header.setAccessible(true);
			header.set(headerPacket, tabTitle);
			// After setAccessible(true), isAccessible returns true, so this call sets the flag
			// back to false.
			header.setAccessible(!header.isAccessible());

			Field footer = headerPacket.getClass().getDeclaredField("b");
			footer.setAccessible(true);
			footer.set(headerPacket, tabFoot);
			footer.setAccessible(!footer.isAccessible());
		} catch (Exception e) {
			e.printStackTrace();
		}
		playerConnection.sendPacket(headerPacket);
	}

	@Override
	public String orbPickup() {
		// Returns a fixed constant name, the same string the 1.13 handlers return.
		return "ENTITY_EXPERIENCE_ORB_PICKUP";
	}
}
