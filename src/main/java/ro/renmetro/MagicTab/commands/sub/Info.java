/*
 * Handles the info subcommand. After the magictab.info permission check it prints a prefixed
 * header and then the author, version and description lines, the last two taken from the plugin
 * description rather than from config.
 */
package ro.renmetro.MagicTab.commands.sub;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

import ro.renmetro.MagicTab.Main;
import ro.renmetro.MagicTab.commands.CommandInterface;

public class Info implements CommandInterface {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// A sender without the permission gets the prefix and the configured NoPerms text, and
		// nothing else.
		if (!sender.hasPermission("magictab.info")) {
			String prefix = Main.getInstance().settings.getConfig().getString("Prefix").replace("[>>]", "»") .replace("&", "§");
			String noperms = Main.getInstance().settings.getConfig().getString("NoPerms").replace("&", "§");

			sender.sendMessage(prefix + " " + noperms);
			return true;
		}


		String prefix = Main.getInstance().settings.getConfig().getString("Prefix").replace("[>>]", "»") .replace("&", "§");
		sender.sendMessage(prefix + " " + "§7Plugin information");
		sender.sendMessage("§9Author: §7SomeDev_");
		sender.sendMessage("§9Version: §7" + Main.getInstance().getDescription().getVersion());
		// getDescription reads plugin.yml, so this line follows that file's description field.
		sender.sendMessage("§9Description: §7" + Main.getInstance().getDescription().getDescription());

	
		return true;
	}
}
