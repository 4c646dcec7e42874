package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit API's command of a plug-in, run by the executor that the plug-in sets. When
 * the executor answers false, the sender is shown the command's usage, "/" and its name, as plugin.yml
 * names none.
 */
public class PluginCommand extends Command {

	private final Plugin owner;
	private CommandExecutor executor;

	public PluginCommand(String name, Plugin owner) {
		super(name);
		this.owner = owner;
	}

	public Plugin getPlugin() {
		return owner;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		// With no executor this gives false; Bukkit falls back to the owning plug-in.
		boolean success = executor != null && executor.onCommand(sender, this, label, args);
		if (!success) {
			sender.sendMessage("/" + getName());
		}
		return success;
	}
}
