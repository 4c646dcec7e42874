/*
 * Handles the amsg subcommand. After the magictab.amsg permission check it looks up the online
 * target named in args[1] and refuses when that target is missing or is the sender. Otherwise it
 * shows the joined message on the target's action bar, confirms to the sender in chat, and plays a
 * sound to the target when one is enabled. The text comes from the keys under Actionbar.msg and
 * the shared Prefix, NoPerms, Player-Not-Found and messages-to-self entries.
 */
package ro.renmetro.MagicTab.commands.sub;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ro.renmetro.MagicTab.Main;
import ro.renmetro.MagicTab.commands.CommandInterface;

public class AMessage implements CommandInterface {

	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (!sender.hasPermission("magictab.amsg")) {
			String prefix = Main.getInstance().settings.getConfig().getString("Prefix").replace("[>>]", "»") .replace("&", "§");
			String noperms = Main.getInstance().settings.getConfig().getString("NoPerms").replace("&", "§");

			sender.sendMessage(prefix + " " + noperms);
			return true;
		}

		// Shows usage when the target or the message is missing. It does not return, but the
		// branch below needs more than two args.
		if (args.length <= 2) {
			String prefix = Main.getInstance().settings.getConfig().getString("Prefix").replace("[>>]", "»") .replace("&", "§");
			sender.sendMessage(prefix + " " + "§e/mt amsg <player> <message>");

		}

		if (args.length > 2) {
			String targetName = args[1];
			// getPlayer only looks at online players, so an offline name leads to the not-found
			// reply with %target% set to the typed name.
			Player target = Bukkit.getServer().getPlayer(targetName);
			if (target == null) {
				String prefix = Main.getInstance().settings.getConfig().getString("Prefix").replace("[>>]", "»") .replace("&", "§");
				String notfound = Main.getInstance().settings.getConfig().getString("Player-Not-Found").replace("&", "§").replace("%target%", targetName);

				sender.sendMessage(prefix + " " + notfound);
				return true;
			}


			// A reference comparison: it matches when a player names themselves, while a console
			// sender can never equal a Player.
			if (target == sender) {
				String prefix = Main.getInstance().settings.getConfig().getString("Prefix").replace("[>>]", "»") .replace("&", "§");
				String selfmsg = Main.getInstance().settings.getConfig().getString("messages-to-self").replace("&", "§");

				sender.sendMessage(prefix + " " + selfmsg);
				return true;
			}

			// Words from args[2] onward form the message; args amsg, someone, hi, there give "hi
			// there ".
			StringBuilder sb = new StringBuilder();
			for (int i = 2; i < args.length; i++) {
				sb.append(args[i]);
				if (i < args.length)
					sb.append(" ");
			}


			String prefix = Main.getInstance().settings.getConfig().getString("Prefix").replace("[>>]", "»") .replace("&", "§");
			String bar = Main.getInstance().settings.getConfig().getString("Actionbar.msg.format");
			String sendermsg = Main.getInstance().settings.getConfig().getString("Actionbar.msg.sender-message");

			// & is converted before %message% is filled, but [->] and [>>] after it, so an & typed
			// in the message stays literal while those markers typed in it become arrows; the
			// sender line below keeps the same order.
			bar = bar.replace("&", "§");
			bar = bar.replace("%player%", sender.getName());
			bar = bar.replace("%target%", target.getName());
			bar = bar.replace("%message%", sb.toString());
			bar = bar.replace("[->]", "➜");
			bar = bar.replace("[>>]", "»");

			sendermsg = sendermsg.replace("&", "§");
			sendermsg = sendermsg.replace("%player%", sender.getName());
			sendermsg = sendermsg.replace("%target%", target.getName());
			sendermsg = sendermsg.replace("%message%", sb.toString());
			sendermsg = sendermsg.replace("[->]", "➜");
			sendermsg = sendermsg.replace("[>>]", "»");

			Main.versionHandler.sendActionBar(target, bar);

			sender.sendMessage(prefix + " " + sendermsg);

			// The sound name and pitch are read even when the sound is off; only the flag below
			// decides whether they are used.
			String sound = Main.getInstance().settings.getConfig().getString("Actionbar.msg.Sound.sound");
			int pitch = Main.getInstance().settings.getConfig().getInt("Actionbar.msg.Sound.pitch");

			// Sound.valueOf throws on a name that is not in the enum. The volume is 1 and the pitch
			// is the configured one.
			if (Main.getInstance().settings.getConfig().getBoolean("Actionbar.msg.sound_enabled")) {
				target.playSound(target.getLocation(), Sound.valueOf(sound), 1.0F, Integer.valueOf(pitch));
			}
			return true;
		}
		return true;
	}
}
