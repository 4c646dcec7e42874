/*
 * Implements the proxy-wide "magictab" command and its subcommands: reload, info, help, bc, abc,
 * msg and amsg. It also completes player names while the command is typed. execute first splits on
 * whether the sender is a player: console senders run every subcommand without checks, while
 * players need the node "magictab." plus the subcommand name. Message text comes from static
 * Configuration fields. Placeholders (%player%, %target%, %message%) and arrow tokens ([->], [>>])
 * are substituted in it, and the result reaches players through the Main singleton's sendFullTitle
 * and sendActionBar, or as plain chat components.
 */
package ro.renmetro.MagicTab.bungee.commands;

import java.io.IOException;
import java.util.ArrayList;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.TabExecutor;

import ro.renmetro.MagicTab.bungee.Main;
import ro.renmetro.MagicTab.bungee.misc.Configuration;
import ro.renmetro.MagicTab.bungee.misc.Translate;

public class MTCommands extends Command implements TabExecutor{

	/**
	 * In BungeeCord's Command constructor the second argument is a permission node, so the proxy
	 * checks "mte" before execute runs, and "mt" is the only alias.
	 */
	public MTCommands() {
		super("magictab","mte", new String[]{"mt"});
	}

	@SuppressWarnings("deprecation")
	@Override
	public void execute(CommandSender cs, String[] args) {
		
		// Anything that is not a ProxiedPlayer, such as the console, takes this branch, which
		// checks no permission for any subcommand.
		if(!(cs instanceof ProxiedPlayer)) {
			if(args.length == 0) {
				cs.sendMessage(new TextComponent(Configuration.prefix + Translate.text("&fYou are using &9MagicTab &fversion &9" + Main.getInstance().getDescription().getVersion() + " &fby, &9PluginDev"))); 
				cs.sendMessage(new TextComponent(Translate.text("Commands: &9/magictab help")));
			} else {
				// The switch matches the first argument exactly and case-sensitively and has no
				// default, so "Reload" or an unknown word produces no reply at all.
				switch(args[0]) {
				case "reload":
					try {
						// The reply is sent only when loading did not throw; the exception is only
						// printed.
						Main.getInstance().config.loadConfig();
						// The confirmation uses whatever Configuration.prefix and reloaded hold
						// after loadConfig has run.
						cs.sendMessage(new TextComponent(Configuration.prefix + Configuration.reloaded));
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				case "info":
					// The console info output uses a fixed description string, while the player
					// branch reads the description from the plugin descriptor.
					cs.sendMessage(new TextComponent(Configuration.prefix + Translate.text("&7Plugin information")));
					cs.sendMessage(new TextComponent(Translate.text("&9Author: &7PluginDev")));
					cs.sendMessage(new TextComponent(Translate.text("&9Version: &7" + Main.getInstance().getDescription().getVersion())));
					cs.sendMessage(new TextComponent(Translate.text("&9Description: &7Customize your tablist by adding colorful header and footer!")));
					break;
				case "help":
					cs.sendMessage(new TextComponent(Configuration.prefix + Translate.text("&fv" + Main.getInstance().getDescription().getVersion())));
					cs.sendMessage(new TextComponent(Translate.text("&7/mt reload &e- §eReload configuration file.")));
					cs.sendMessage(new TextComponent(Translate.text("&7/mt msg <player> <message> &e- Sends a message to the specified player.")));
					cs.sendMessage(new TextComponent(Translate.text("&7/mt amsg <player> <message> &e- Sends a message with actionbar to the specified player.")));
					cs.sendMessage(new TextComponent(Translate.text("&7/mt bc <message> &e- Sends announce for online players.")));
					cs.sendMessage(new TextComponent(Translate.text("&7/mt abc <announce> &e- Sends a announce with actionbar for online players.")));
										
					cs.sendMessage(new TextComponent(Translate.text("&7/mt info &e- Plugin information")));
					break;
				case "bc":
					// A length of 1 means only "bc" was given with no message words, so the usage
					// line is shown and the switch is left.
					if(args.length == 1) {
						cs.sendMessage(new TextComponent(Configuration.prefix + Translate.text("&fUsage &9/mt bc <message>")));
						break;
					}
					// Words from index 1 onward are joined with single spaces and no trailing
					// space; for example, "bc hello world" becomes "hello world".
					StringBuilder sb = new StringBuilder();
					for(int i = 1; i < args.length; i++) {
						sb.append(args[i]);
						if(i < args.length - 1) sb.append(" ");
					}
					for(ProxiedPlayer all : ProxyServer.getInstance().getPlayers()) {
						// Only the subtitle receives the message; the broadcast title and the fade
						// timings are taken from Configuration unchanged for every online player.
						Main.getInstance().sendFullTitle(all, Configuration.broadcastTitle, Configuration.broadcastSubtitle.replace("%message%", sb.toString()), Configuration.fadeIn, Configuration.stay, Configuration.fadeOut);
					}
					break;
				case "abc":
					if(args.length == 1) {
						cs.sendMessage(new TextComponent(Configuration.prefix + Translate.text("&fUsage &9/mt abc <message>")));
						break;
					}
					StringBuilder asb = new StringBuilder();
					for(int i = 1; i < args.length; i++) {
						asb.append(args[i]);
						if(i < args.length - 1) asb.append(" ");
					}
					for(ProxiedPlayer all : ProxyServer.getInstance().getPlayers()) {
						// The arrow tokens are replaced before %message% is inserted, so a
						// broadcast text typed as "go [->] now" keeps "[->]" literally rather than
						// turning it into an arrow.
						String format = Configuration.actionbarBroadcast;
						format = format.replace("[->]", "➜");
						format = format.replace("[>>]", "»");
						format = format.replace("%message%", asb.toString());
						Main.getInstance().sendActionBar(format, all);
					}
					break;
				case "amsg":
					// The condition holds only for three or more arguments (subcommand, target
					// name, at least one message word); for example, "amsg Steve" has length 2 and
					// gets the usage line.
					if(!(args.length == 1) && !(args.length == 2)) {
						String targetName = args[1];
						// getPlayer looks the name up among connected players and returns null
						// when nobody by that name is online, which the next check reports using
						// the raw typed name.
						ProxiedPlayer target = ProxyServer.getInstance().getPlayer(args[1]);
						if(target == null) {
							cs.sendMessage(new TextComponent(Configuration.prefix + Configuration.playerNotOnline.replace("%target%", targetName)));
							return;
						} if(target == cs) {
							cs.sendMessage(new TextComponent(Configuration.prefix + Configuration.messagesToSelf));
							return;
						} 
						StringBuilder asbr = new StringBuilder();
						// Message words start at index 2 because index 1 is the target name.
						for(int i = 2; i < args.length; i++) {
							asbr.append(args[i]);
							if(i < args.length - 1) asbr.append(" ");
						}
						String bar = Configuration.actionbarMsg;
						String sendermsg = Configuration.sendermessage;
						// Here %message% is substituted before the arrow tokens, so arrow tokens
						// typed inside the message are converted too, unlike in abc and msg.
						// Placeholders inside the message text stay literal because %player% and
						// %target% are already replaced.
						bar = bar.replace("%player%", cs.getName());
						bar = bar.replace("%target%", target.getName());
						bar = bar.replace("%message%", asbr.toString());
						bar = bar.replace("[->]", "➜");
						bar = bar.replace("[>>]", "»");
						sendermsg = sendermsg.replace("%player%", cs.getName());
						sendermsg = sendermsg.replace("%target%", target.getName());
						sendermsg = sendermsg.replace("%message%", asbr.toString());
						sendermsg = sendermsg.replace("[->]", "➜");
						sendermsg = sendermsg.replace("[>>]", "»");
						// The target sees the text only on the action bar, and the sender gets the
						// confirmation in chat with the prefix.
						Main.getInstance().sendActionBar(bar, target);
						cs.sendMessage(new TextComponent(Configuration.prefix + sendermsg));
					} else {
						cs.sendMessage(new TextComponent(Configuration.prefix + Translate.text("&fUsage &9/mt amsg <player> <message>")));
					}
					break;
				case "msg":
					if(!(args.length == 1) && !(args.length == 2)) {
						String targetName = args[1];
						ProxiedPlayer target = ProxyServer.getInstance().getPlayer(args[1]);
						if(target == null) {
							cs.sendMessage(new TextComponent(Configuration.prefix + Configuration.playerNotOnline.replace("%target%", targetName)));
							return;
						} if(target == cs) {
							cs.sendMessage(new TextComponent(Configuration.prefix + Configuration.messagesToSelf));
							return;
						}
						StringBuilder asbr = new StringBuilder();
						for(int i = 2; i < args.length; i++) {
							asbr.append(args[i]);
							if(i < args.length - 1) asbr.append(" ");
						}
						// The title fills only %player% and the subtitle only %target% and
						// %message%; any other placeholder in those templates is sent as written.
						String title = Configuration.msgTitle.replace("%player%", cs.getName());
						String subtitle = Configuration.msgSubtitle.replace("%target%", target.getName()).replace("%message%", asbr.toString());
						Main.getInstance().sendFullTitle(target, title, subtitle, Configuration.fadeIn, Configuration.stay, Configuration.fadeOut);
				
						// Arrow tokens are replaced first, then the placeholders, so arrows typed
						// by the sender inside the message remain literal in both chat lines.
						String pformat = Configuration.playerFormat;
						pformat = pformat.replace("[->]", "➜");
						pformat = pformat.replace("[>>]", "»");
						pformat = pformat.replace("%player%", cs.getName());
						pformat = pformat.replace("%target%", target.getName());
						pformat = pformat.replace("%message%", asbr.toString());
						
						String tformat = Configuration.targetFormat;
						tformat = tformat.replace("[->]", "➜");
						tformat = tformat.replace("[>>]", "»");
						tformat = tformat.replace("%player%", cs.getName());
						tformat = tformat.replace("%target%", target.getName());
						tformat = tformat.replace("%message%", asbr.toString());
						
						// These two chat lines are sent without Configuration.prefix, unlike the
						// replies of the other subcommands.
						cs.sendMessage(new TextComponent(pformat));
						target.sendMessage(new TextComponent(tformat));
					} else {
						cs.sendMessage(new TextComponent(Configuration.prefix + Translate.text("&fUsage &9/mt msg <player> <message>")));
					}
					break;
				}
			}
		} else {
			// The instanceof test above guarantees that this cast succeeds; p and cs refer to the
			// same object.
			ProxiedPlayer p = (ProxiedPlayer) cs;
			
			
			if(args.length == 0) {
				p.sendMessage(new TextComponent(Configuration.prefix + Translate.text("&fYou are using &9MagicTab &fversion &9" + Main.getInstance().getDescription().getVersion() + " &fby, &9PluginDev"))); 
				p.sendMessage(new TextComponent(Translate.text("Commands: &9/magictab help")));
			} else {
				switch(args[0]) {
				case "reload":
					// Each player subcommand is gated by its own node; without it the player gets
					// Configuration.noperms and nothing else runs.
					if(p.hasPermission("magictab.reload")) {
					try {
						// An IOException from loading is only printed, and the player then gets no
						// reply.
						Main.getInstance().config.loadConfig();
						p.sendMessage(new TextComponent(Configuration.prefix + Configuration.reloaded));
					} catch (IOException e) {
						e.printStackTrace();
					}
					} else {
						p.sendMessage(new TextComponent(Configuration.prefix + Configuration.noperms));
					}
					break;
				case "info":
					if(p.hasPermission("magictab.info")) {
						p.sendMessage(new TextComponent(Configuration.prefix + Translate.text("&7Plugin information")));
						p.sendMessage(new TextComponent(Translate.text("&9Author: &7PluginDev")));
						p.sendMessage(new TextComponent(Translate.text("&9Version: &7" + Main.getInstance().getDescription().getVersion())));
						// The description shown here comes from the plugin descriptor at run time
						// rather than a fixed string.
						p.sendMessage(new TextComponent(Translate.text("&9Description: &7" + Main.getInstance().getDescription().getDescription())));
					} else {
						p.sendMessage(new TextComponent(Configuration.prefix + Configuration.noperms));
					}
					break;
				case "help":
					if(p.hasPermission("magictab.help")) {
						p.sendMessage(new TextComponent(Configuration.prefix + Translate.text("&fv" + Main.getInstance().getDescription().getVersion())));
						p.sendMessage(new TextComponent(Translate.text("&7/mt reload &e- §eReload configuration file.")));
						p.sendMessage(new TextComponent(Translate.text("&7/mt msg <player> <message> &e- Sends a message to the specified player.")));
						p.sendMessage(new TextComponent(Translate.text("&7/mt amsg <player> <message> &e- Sends a message with actionbar to the specified player.")));
						p.sendMessage(new TextComponent(Translate.text("&7/mt bc <message> &e- Sends announce for online players.")));
						p.sendMessage(new TextComponent(Translate.text("&7/mt abc <announce> &e- Sends a announce with actionbar for online players.")));
											
						p.sendMessage(new TextComponent(Translate.text("&7/mt info &e- Plugin information")));
					} else {
						p.sendMessage(new TextComponent(Configuration.prefix + Configuration.noperms));
					}
					break;
				case "bc":
					if(p.hasPermission("magictab.bc")) {
						if(args.length == 1) {
							p.sendMessage(new TextComponent(Configuration.prefix + Translate.text("&fUsage &9/mt bc <message>")));
							// This break leaves the whole switch, so no broadcast is sent when the
							// message is missing.
							break;
						}
						StringBuilder sb = new StringBuilder();
						for(int i = 1; i < args.length; i++) {
							sb.append(args[i]);
							if(i < args.length - 1) sb.append(" ");
						}
						// Every connected player gets the title, including the sender.
						for(ProxiedPlayer all : ProxyServer.getInstance().getPlayers()) {
							Main.getInstance().sendFullTitle(all, Configuration.broadcastTitle, Configuration.broadcastSubtitle.replace("%message%", sb.toString()), Configuration.fadeIn, Configuration.stay, Configuration.fadeOut);
						}
					} else {
						p.sendMessage(new TextComponent(Configuration.prefix + Configuration.noperms));
					}
					break;
				case "abc":
					if(p.hasPermission("magictab.abc")) {
						if(args.length == 1) {
							p.sendMessage(new TextComponent(Configuration.prefix + Translate.text("&fUsage &9/mt abc <message>")));
							break;
						}
						StringBuilder asb = new StringBuilder();
						for(int i = 1; i < args.length; i++) {
							asb.append(args[i]);
							if(i < args.length - 1) asb.append(" ");
						}
						// The action bar format is rebuilt for each player, but the result is
						// identical for all of them because it depends only on configuration and
						// the message.
						for(ProxiedPlayer all : ProxyServer.getInstance().getPlayers()) {
							String format = Configuration.actionbarBroadcast;
							format = format.replace("[->]", "➜");
							format = format.replace("[>>]", "»");
							format = format.replace("%message%", asb.toString());
							Main.getInstance().sendActionBar(format, all);
						}
					} else {
						p.sendMessage(new TextComponent(Configuration.prefix + Configuration.noperms));
					}	
					break;
				case "amsg":
					if(p.hasPermission("magictab.amsg")) {
						// As in the console branch, three or more arguments are required; the
						// permission check comes first, so a player without the node never sees
						// the usage line.
						if(!(args.length == 1) && !(args.length == 2)) {
							String targetName = args[1];
							ProxiedPlayer target = ProxyServer.getInstance().getPlayer(args[1]);
							if(target == null) {
								p.sendMessage(new TextComponent(Configuration.prefix + Configuration.playerNotOnline.replace("%target%", targetName)));
								return;
							} if(target == cs) {
								p.sendMessage(new TextComponent(Configuration.prefix + Configuration.messagesToSelf));
								return;
							} 
							StringBuilder asbr = new StringBuilder();
							for(int i = 2; i < args.length; i++) {
								asbr.append(args[i]);
								if(i < args.length - 1) asbr.append(" ");
							}
							String bar = Configuration.actionbarMsg;
							String sendermsg = Configuration.sendermessage;
							bar = bar.replace("%player%", p.getName());
							bar = bar.replace("%target%", target.getName());
							bar = bar.replace("%message%", asbr.toString());
							bar = bar.replace("[->]", "➜");
							bar = bar.replace("[>>]", "»");
							sendermsg = sendermsg.replace("%player%", p.getName());
							sendermsg = sendermsg.replace("%target%", target.getName());
							sendermsg = sendermsg.replace("%message%", asbr.toString());
							sendermsg = sendermsg.replace("[->]", "➜");
							sendermsg = sendermsg.replace("[>>]", "»");
							// The order matches the console branch: the action bar goes to the
							// target first, then the confirmation goes to the sender.
							Main.getInstance().sendActionBar(bar, target);
							p.sendMessage(new TextComponent(Configuration.prefix + sendermsg));
						} else {
							p.sendMessage(new TextComponent(Configuration.prefix + Translate.text("&fUsage &9/mt amsg <player> <message>")));
						}
					} else {
						p.sendMessage(new TextComponent(Configuration.prefix + Configuration.noperms));
					}
					break;
				case "msg":
					if(p.hasPermission("magictab.msg")) {
						if(!(args.length == 1) && !(args.length == 2)) {
							String targetName = args[1];
							ProxiedPlayer target = ProxyServer.getInstance().getPlayer(args[1]);
							if(target == null) {
								p.sendMessage(new TextComponent(Configuration.prefix + Configuration.playerNotOnline.replace("%target%", targetName)));
								// return leaves execute entirely, which has the same effect as
								// break here because nothing follows the switch.
								return;
							} if(target == cs) {
								p.sendMessage(new TextComponent(Configuration.prefix + Configuration.messagesToSelf));
								return;
							}
							StringBuilder asbr = new StringBuilder();
							for(int i = 2; i < args.length; i++) {
								asbr.append(args[i]);
								if(i < args.length - 1) asbr.append(" ");
							}
							String title = Configuration.msgTitle.replace("%player%", p.getName());
							String subtitle = Configuration.msgSubtitle.replace("%target%", target.getName()).replace("%message%", asbr.toString());
							// The title uses the shared fadeIn, stay and fadeOut timings, the same
							// ones the bc broadcast uses.
							Main.getInstance().sendFullTitle(target, title, subtitle, Configuration.fadeIn, Configuration.stay, Configuration.fadeOut);
					
							String pformat = Configuration.playerFormat;
							pformat = pformat.replace("[->]", "➜");
							pformat = pformat.replace("[>>]", "»");
							pformat = pformat.replace("%player%", p.getName());
							pformat = pformat.replace("%target%", target.getName());
							pformat = pformat.replace("%message%", asbr.toString());
							
							String tformat = Configuration.targetFormat;
							tformat = tformat.replace("[->]", "➜");
							tformat = tformat.replace("[>>]", "»");
							tformat = tformat.replace("%player%", p.getName());
							tformat = tformat.replace("%target%", target.getName());
							tformat = tformat.replace("%message%", asbr.toString());
							
							p.sendMessage(new TextComponent(pformat));
							// The sender sees the playerFormat line and the target sees the
							// targetFormat line, both built from the same joined message.
							target.sendMessage(new TextComponent(tformat));
						} else {
							p.sendMessage(new TextComponent(Configuration.prefix + Translate.text("&fUsage &9/mt msg <player> <message>")));
						}
					} else {
						p.sendMessage(new TextComponent(Configuration.prefix + Configuration.noperms));
					}
					break;
				}
			}
		}
	}
    @Override
    public Iterable<String> onTabComplete(CommandSender sender, String[] args) {
        // Completion happens only for the second argument, whatever the first one is, so even
        // "reload" or "bc" get player names offered. It ignores the sender and its permissions.
        if (args.length == 2) {
            if (args[1] != null) {
                ArrayList<String> names = new ArrayList<>();
                // Matching is a case-insensitive prefix test; for example, "st" matches "Steve"
                // and "STAN", and an empty argument matches every online player. Names are
                // returned with their original case.
                String search = args[1].toLowerCase();
                for (ProxiedPlayer p : Main.getInstance().getProxy().getPlayers()) {
                    if (p.getName().toLowerCase().startsWith(search)) {
                        names.add(p.getName());
                    }
                }
                return names;
            } else return new ArrayList<>();
        }
        // For every other argument position an empty list is returned, so nothing is suggested.
        return new ArrayList<>();
    }
}
