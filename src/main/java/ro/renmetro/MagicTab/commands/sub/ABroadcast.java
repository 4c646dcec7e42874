/*
 * Handles the abc subcommand. After the magictab.abc permission check it joins the words that
 * follow the subcommand into one message and shows it on the action bar of every online player,
 * using the configured broadcast format.
 */
package ro.renmetro.MagicTab.commands.sub;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ro.renmetro.MagicTab.Main;
import ro.renmetro.MagicTab.commands.CommandInterface;

public class ABroadcast implements CommandInterface {

	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (!sender.hasPermission("magictab.abc")) {
			String prefix = Main.getInstance().settings.getConfig().getString("Prefix").replace("[>>]", "»").replace("&", "§");
			String noperms = Main.getInstance().settings.getConfig().getString("NoPerms").replace("&", "§");
			
			sender.sendMessage(prefix + " " + noperms);
			return true;
		}

		// args[0] is the subcommand word, so a single argument means no message was given, and the
		// usage line is shown instead.
		if (args.length == 1) {
			String prefix = Main.getInstance().settings.getConfig().getString("Prefix").replace("[>>]", "»").replace("&", "§");
			sender.sendMessage(prefix + " " + "§e/mt abc <message>");
			return true;
		}

		// For args abc, hello, world the builder ends up holding "hello world " because a space
		// follows every word.
		StringBuilder sb = new StringBuilder();
		for(int i = 1; i < args.length; i++){
			sb.append(args[i]);
			if(i < args.length)
				sb.append(" ");
		}

		for (Player all : Bukkit.getOnlinePlayers()) {
			// The format's & codes and its [->] and [>>] markers are replaced before %message% is
			// filled in, so any & or marker typed in the message stays literal.
			String format = Main.getInstance().settings.getConfig().getString("Actionbar.broadcast.format");
			format = format.replace("&", "§");
			format = format.replace("[->]", "➜");
			format = format.replace("[>>]", "»");
			format = format.replace("%message%", sb.toString());
			
			Main.versionHandler.sendActionBar(all, format);
		}
		return true;
	}
}
