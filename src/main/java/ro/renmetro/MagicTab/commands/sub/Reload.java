/*
 * Handles the reload subcommand. With the magictab.reload permission it restores a missing default
 * config file, re-reads the settings, prints a status banner to the console and sends the
 * configured Reloaded message to the sender.
 */
package ro.renmetro.MagicTab.commands.sub;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

import ro.renmetro.MagicTab.Main;
import ro.renmetro.MagicTab.commands.CommandInterface;

public class Reload implements CommandInterface {

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (!sender.hasPermission("magictab.reload")) {
			String prefix = Main.getInstance().settings.getConfig().getString("Prefix").replace("[>>]", "»") .replace("&", "§");
			String noperms = Main.getInstance().settings.getConfig().getString("NoPerms").replace("&", "§");

			sender.sendMessage(prefix + " " + noperms);
			return true;
		}
		// Writing the default first means a deleted config.yml is recreated before the reload
		// reads it; an existing file is left untouched.
		Main.getInstance().saveDefaultConfig();
		Main.getInstance().settings.reloadConfig();

		// Prefix and Reloaded are read after the reload, so the confirmation already uses the new
		// file's text.
		String prefix = Main.getInstance().settings.getConfig().getString("Prefix").replace("[>>]", "»") .replace("&", "§");

		String reloaded = Main.getInstance().settings.getConfig().getString("Reloaded").replace("&", "§");

		Bukkit.getConsoleSender().sendMessage("§e§m----------------- §r§9§lMagicTab§e§m -----------------");
		Bukkit.getConsoleSender().sendMessage("§eStatus: §aReloading");
		Bukkit.getConsoleSender().sendMessage("§eVersion: §9" + Main.getInstance().getDescription().getVersion());
		Bukkit.getConsoleSender().sendMessage("§eDeveloper: §9SomeDev_");
		Bukkit.getConsoleSender().sendMessage("§eDownload: §9http://plugins.example/resources/magictab/");
		Bukkit.getConsoleSender().sendMessage("§e§m-------------------------------------------------");

		sender.sendMessage(prefix + " " + reloaded);
		return true;
	}
}
