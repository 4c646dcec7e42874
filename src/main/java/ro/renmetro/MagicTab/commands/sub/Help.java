/*
 * Handles the help subcommand. After the magictab.help permission check it prints the prefixed
 * plugin version from the plugin description, followed by a fixed line for each subcommand. The
 * listed lines are literal text rather than config values, so adding or renaming a subcommand in
 * Main.registerCommands needs a matching edit here.
 */
package ro.renmetro.MagicTab.commands.sub;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

import ro.renmetro.MagicTab.Main;
import ro.renmetro.MagicTab.commands.CommandInterface;

public class Help implements CommandInterface {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (!sender.hasPermission("magictab.help")) {
			String prefix = Main.getInstance().settings.getConfig().getString("Prefix").replace("[>>]", "»") .replace("&", "§");
			String noperms = Main.getInstance().settings.getConfig().getString("NoPerms").replace("&", "§");
			
			sender.sendMessage(prefix + " " + noperms);
			return true;
		}

		// In Prefix, [>>] is turned into » before the & codes are converted, the same order every
		// subcommand uses.
		String prefix = Main.getInstance().settings.getConfig().getString("Prefix").replace("[>>]", "»") .replace("&", "§");
		sender.sendMessage(prefix + " §fv" + Main.getInstance().getDescription().getVersion());
		sender.sendMessage("§7/mt reload §e- §eReload configuration file.");
		sender.sendMessage("§7/mt msg <player> <message> §e- Sends a message to the specified player.");
		sender.sendMessage("§7/mt amsg <player> <message> §e- Sends a message with actionbar to the specified player.");
		sender.sendMessage("§7/mt bc <message> §e- Sends announce for online players.");
		sender.sendMessage("§7/mt abc <announce> §e- Sends a announce with actionbar for online players.");
		sender.sendMessage("§7/mt info §e- Plugin information");
		return true;
	}
}
