/*
 * Contract for one /magictab subcommand handler, using Bukkit's command callback signature.
 */
package ro.renmetro.MagicTab.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public interface CommandInterface {

	boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args);
	
	
}
