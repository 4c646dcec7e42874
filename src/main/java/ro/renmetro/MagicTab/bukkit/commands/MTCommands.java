/*
 * Handles the magictab command by splitting on whether the sender is a player, then dispatching on
 * the first argument to help, private title or action-bar messages, server-wide title or
 * action-bar broadcasts, plugin info and configuration reload. Player senders need a separate
 * magictab.* permission for each subcommand, while other senders, such as the console, pass no
 * permission checks and get a confirmation line after broadcasts. Message text is built by joining
 * the arguments after the subcommand (and target) and substituting it into format strings read
 * from the settings config through Main.getInstance(). Titles and action bars go through helpers
 * on Main.
 */
package ro.renmetro.MagicTab.bukkit.commands;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ro.renmetro.MagicTab.bukkit.Main;
import ro.renmetro.MagicTab.bukkit.misc.Translate;

public class MTCommands implements CommandExecutor {
	/**
	 * Returns false only when the first argument matches no subcommand; permission denials, usage
	 * hints and unknown targets all return true.
	 */
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
	// Players take the permission-checked branch below; every other sender goes to the else branch
	// near the end, which repeats the same subcommands without permission checks.
	if (cs instanceof Player) {
		Player p = (Player) cs;
	if(cmd.getName().equalsIgnoreCase("magictab")){
		// With no arguments only the version banner and the help hint are shown, and no permission
		// is needed.
		if (args.length == 0){
		p.sendMessage(Translate.getPrefix() + Translate.text("&fYou are using &9MagicTab &fversion &9" + Main.getInstance().getDescription().getVersion() + " &fby, &9Example_Dev"));
		p.sendMessage(Translate.text("Commands: &9/magictab help"));
	    }else{
	// A subcommand matching none of the cases returns false, so Bukkit answers with the usage text.
	switch(args[0]){
	case "help":
		// Every case checks its own node, so a player may have one subcommand without the others.
		if (p.hasPermission("magictab.help")) {
		p.sendMessage(Translate.getPrefix() + Translate.text("&fv" + Main.getInstance().getDescription().getVersion()));
		p.sendMessage(Translate.text("&7/mt reload &e- §eReload configuration file."));
		p.sendMessage(Translate.text("&7/mt msg <player> <message> &e- Sends a message to the specified player."));
		p.sendMessage(Translate.text("&7/mt amsg <player> <message> &e- Sends a message with actionbar to the specified player."));
		p.sendMessage(Translate.text("&7/mt bc <message> &e- Sends announce for online players."));
		p.sendMessage(Translate.text("&7/mt abc <announce> &e- Sends a announce with actionbar for online players."));
		p.sendMessage(Translate.text("&7/mt info &e- Plugin information"));
		}else{
		p.sendMessage(Translate.getMessage("NoPerms"));	
		}
		break;
	case "msg":
		if (p.hasPermission("magictab.msg")) {
				// A private message needs at least three arguments (subcommand, target, one word),
				// so with one or two the usage line is sent and break jumps to the final return
				// true.
				if (args.length == 1  || args.length == 2){
					p.sendMessage(Translate.getPrefix() + Translate.text("&fUsage &9/mt msg <player> <message>"));
				break;
				}
		        String targetName = args[1];
		        // getPlayer yields null when no online player matches, and that case is reported
		        // with the typed name placed into %target%.
		        Player target = Bukkit.getServer().getPlayer(targetName);
		        if (target == null) {
		            p.sendMessage(Translate.getMessage("Player-Not-Found").replace("%target%", targetName));
		            return true;
		        }
		        // Comparing the found player with the sender by reference stops a player from
		        // messaging themself.
		        if (target == cs) {
		        	p.sendMessage(Translate.getMessage("messages-to-self"));
		        	return true;
		        }
				// Each word from index 2 on is appended with a space after it: /mt msg Steve hello
				// world gives args [msg, Steve, hello, world] and the text "hello world " with a
				// trailing space.
				StringBuilder sb = new StringBuilder();
				for(int i = 2; i < args.length; i++) {
					sb.append(args[i]);
					if(i < args.length) sb.append(" ");
				}
					// The title carries the sender's name, and the subtitle has %message% inserted
					// before Translate.text runs, so the typed words pass through Translate.text
					// too, unlike in the chat formats below.
					String title = Translate.text(Main.getInstance().getSettings().getConfig().getString("Msg-title.title").replace("%player%", p.getName()));
					String subtitle = Translate.text(Main.getInstance().getSettings().getConfig().getString("Msg-title.subtitle").replace("%target%", target.getName()).replace("%message%", sb.toString()));
					// The three timings are read fresh on each command, so a reload changes them
					// without a restart, and are handed unchanged to sendFullTitle.
					int fadeIn = Main.getInstance().getSettings().getConfig().getInt("Msg-title.fadeIn");
					int stay = Main.getInstance().getSettings().getConfig().getInt("Msg-title.Stay");
					int fadeOut = Main.getInstance().getSettings().getConfig().getInt("Msg-title.fadeOut");
					Main.getInstance().sendFullTitle(target, fadeIn, stay, fadeOut, title, subtitle);
				// Translate.text runs before any substitution, and the [->] and [>>] tokens are
				// swapped before %message%, so a literal [->] typed in the message stays as typed.
				String pformat = Translate.text(Main.getInstance().getSettings().getConfig().getString("Msg-title.player-format"));
				pformat = pformat.replace("[->]", "➜");	
				pformat = pformat.replace("[>>]", "»");
				pformat = pformat.replace("%player%", p.getName());	
				pformat = pformat.replace("%target%", target.getName());
				pformat = pformat.replace("%message%", sb.toString());
								
				String tformat = Translate.text(Main.getInstance().getSettings().getConfig().getString("Msg-title.target-format"));
				tformat = tformat.replace("[->]", "➜");	
				tformat = tformat.replace("[>>]", "»");
				tformat = tformat.replace("%player%", p.getName());	
				tformat = tformat.replace("%target%", target.getName());
				tformat = tformat.replace("%message%", sb.toString());
				
				// Sound.valueOf throws IllegalArgumentException if the name from
				// version.orbPickup() is not a constant of the server's Sound enum. The sound does
				// not depend on the chat format switch below.
				if (Main.getInstance().getSettings().getConfig().getBoolean("Msg_options.sound_enabled")) target.playSound(target.getLocation(), Sound.valueOf(Main.getInstance().version.orbPickup()), 1.0F, 1.0F);		
				// The title has already been sent, so with chat_format_enabled off the target
				// still sees it and only these two chat lines are left out.
				if (Main.getInstance().getSettings().getConfig().getBoolean("Msg_options.chat_format_enabled")){
				p.sendMessage(pformat);
				target.sendMessage(tformat);
				}
		}else{
		p.sendMessage(Translate.getMessage("NoPerms"));	
		}
		break;
	case "abc":
		if (p.hasPermission("magictab.abc")) {
			// One argument means no announcement text; any words after the subcommand are joined
			// from index 1, since this subcommand has no target.
			if (args.length == 1){
				p.sendMessage(Translate.getPrefix() + Translate.text("&fUsage &9/mt abc <message>"));
			}else{
			StringBuilder sb = new StringBuilder();
			for(int i = 1; i < args.length; i++) {
				sb.append(args[i]);
				if(i < args.length) sb.append(" ");
			}
				// The format is reread and rebuilt for each online player, so every player gets
				// the same action bar text; with nobody online nothing is sent.
				for(Player all : Bukkit.getOnlinePlayers()){
					String format = Translate.text(Main.getInstance().getSettings().getConfig().getString("Actionbar.broadcast.format"));
					format = format.replace("[->]", "➜");	
					format = format.replace("[>>]", "»");
					format = format.replace("%message%", sb.toString());
					Main.getInstance().sendActionBar(all, format);
				}
		}
	    }else{
	    p.sendMessage(Translate.getMessage("NoPerms"));	
		}
		break;
	case "amsg":
		if (p.hasPermission("magictab.amsg")) {
			// Same arity rule as msg: subcommand, target and at least one word.
			if (args.length == 1 || args.length == 2){
				p.sendMessage(Translate.getPrefix() + Translate.text("&fUsage &9/mt amsg <player> <message>"));
			}else{
	        String targetName = args[1];
	        Player target = Bukkit.getServer().getPlayer(targetName);
	        if (target == null) {
	            p.sendMessage(Translate.getMessage("Player-Not-Found").replace("%target%", targetName));
	            return true;
	        }
	        if (target == cs) {
	        	p.sendMessage(Translate.getMessage("messages-to-self"));
	        	return true;
	        }
			StringBuilder sb = new StringBuilder();
			for(int i = 2; i < args.length; i++) {
				sb.append(args[i]);
				if(i < args.length) sb.append(" ");
			}
				
				// Two templates are used: format becomes the target's action bar and
				// sender-message becomes the chat confirmation for the sender.
				String bar = Translate.text(Main.getInstance().getSettings().getConfig().getString("Actionbar.msg.format"));
				String sendermsg = Translate.text(Main.getInstance().getSettings().getConfig().getString("Actionbar.msg.sender-message"));
				
				// Here %message% is replaced before the arrow tokens, so [->] or [>>] typed inside
				// the message is turned into an arrow as well.
				bar = bar.replace("%player%",p.getName());
				bar = bar.replace("%target%",target.getName());
				bar = bar.replace("%message%",sb.toString());
				bar = bar.replace("[->]", "➜");	
				bar = bar.replace("[>>]", "»");
				
				sendermsg = sendermsg.replace("%player%",p.getName());
				sendermsg = sendermsg.replace("%target%",target.getName());
				sendermsg = sendermsg.replace("%message%",sb.toString());
				sendermsg = sendermsg.replace("[->]", "➜");	
				sendermsg = sendermsg.replace("[>>]", "»");
	
				// The action bar goes out first, then the prefixed confirmation, then the sound,
				// which is switched by Actionbar.msg.sound_enabled rather than the msg option used
				// above.
				Main.getInstance().sendActionBar(target, bar);
				p.sendMessage(Translate.getPrefix() + sendermsg);
				if (Main.getInstance().getSettings().getConfig().getBoolean("Actionbar.msg.sound_enabled")) target.playSound(target.getLocation(), Sound.valueOf(Main.getInstance().version.orbPickup()), 1.0F, 1.0F);		
			}
		}else{
		p.sendMessage(Translate.getMessage("NoPerms"));	
		}
		break;
	case "bc":
		if (p.hasPermission("magictab.bc")) {
			// Words after bc are joined from index 1. The player gets no confirmation after the
			// broadcast, unlike in the console branch.
			if (args.length == 1){
				p.sendMessage(Translate.getPrefix() + Translate.text("&fUsage &9/mt bc <message>"));
			}else{
			StringBuilder sb = new StringBuilder();
			for(int i = 1; i < args.length; i++) {
				sb.append(args[i]);
				if(i < args.length) sb.append(" ");
			}
				for(Player all : Bukkit.getOnlinePlayers()){
					// The title has no placeholders substituted; only the subtitle receives the
					// message text.
					String title = Translate.text(Main.getInstance().getSettings().getConfig().getString("Broadcast.title"));
					String subtitle = Translate.text(Main.getInstance().getSettings().getConfig().getString("Broadcast.subtitle").replace("%message%", sb.toString()));
					int fadeIn = Main.getInstance().getSettings().getConfig().getInt("Broadcast.fadeIn");
					int stay = Main.getInstance().getSettings().getInt("Broadcast.Stay");
					int fadeOut = Main.getInstance().getSettings().getInt("Broadcast.fadeOut");
					Main.getInstance().sendFullTitle(all, fadeIn, stay, fadeOut, title, subtitle);
				}
		}
	    }else{
	    p.sendMessage(Translate.getMessage("NoPerms"));	
		}
		break;
	case "info":
		if (p.hasPermission("magictab.info")) {
		p.sendMessage(Translate.getPrefix() + Translate.text("&7Plugin information"));
		p.sendMessage(Translate.text("&9Author: &7Example_Dev"));
		p.sendMessage(Translate.text("&9Version: &7" + Main.getInstance().getDescription().getVersion()));
		p.sendMessage(Translate.text("&9Description: &7" + Main.getInstance().getDescription().getDescription()));
		}else{
		p.sendMessage(Translate.getMessage("NoPerms"));	 
		}
		break;
	case "reload":
		if (p.hasPermission("magictab.reload")) {
		// The Reloaded message is sent after reloadConfig returns, so it is not shown if the
		// reload throws.
		Main.getInstance().getSettings().reloadConfig();
		cs.sendMessage(Translate.getMessage("Reloaded"));
		}else{
	    p.sendMessage(Translate.getMessage("NoPerms"));
		}
	 break;
	default:
		return false;
	}  
	}
	}
	}else{ 
		    // For non-player senders the empty-argument check comes before the command-name check,
		    // so any command routed here with no arguments gets the version banner.
		    if (args.length == 0){
		    	cs.sendMessage(Translate.getPrefix() + Translate.text("&fYou are using &9MagicTab &fversion &9" + Main.getInstance().getDescription().getVersion() + " &fby, &9Example_Dev"));
				cs.sendMessage(Translate.text("Commands: &9/magictab help"));
				  }else if(cmd.getName().equalsIgnoreCase("magictab")){
	// No permission checks exist in this branch; any non-player sender can run every subcommand.
	switch(args[0]){
		case "help":
			cs.sendMessage(Translate.getPrefix() + Translate.text("&fv" + Main.getInstance().getDescription().getVersion()));
			cs.sendMessage(Translate.text("&7/mt reload &e- §eReload configuration file."));
			cs.sendMessage(Translate.text("&7/mt msg <player> <message> &e- Sends a message to the specified player."));
			cs.sendMessage(Translate.text("&7/mt amsg <player> <message> &e- Sends a message with actionbar to the specified player."));
			cs.sendMessage(Translate.text("&7/mt bc <message> &e- Sends announce for online players."));
			cs.sendMessage(Translate.text("&7/mt abc <announce> &e- Sends a announce with actionbar for online players."));
			cs.sendMessage(Translate.text("&7/mt info &e- Plugin information"));
			break;
		case "msg":
				if (args.length == 1 || args.length == 2){
					cs.sendMessage(Translate.getPrefix() + Translate.text("&fUsage &9/mt msg <player> <message>"));
				break;
				}
		        String targetName = args[1];
		        // There is no self-message check here, because a sender that is not a Player can
		        // never be the found Player.
		        Player target = Bukkit.getServer().getPlayer(targetName);
		        if (target == null) {
		            cs.sendMessage(Translate.getMessage("Player-Not-Found").replace("%target%", targetName));
		            return true;
		        }
				StringBuilder sb = new StringBuilder();
				for(int i = 2; i < args.length; i++) {
					sb.append(args[i]);
					if(i < args.length) sb.append(" ");
				}
					// %player% takes cs.getName(), so for the console it is filled with the
					// console sender's name.
					String title = Translate.text(Main.getInstance().getSettings().getConfig().getString("Msg-title.title").replace("%player%", cs.getName()));
					String subtitle = Translate.text(Main.getInstance().getSettings().getConfig().getString("Msg-title.subtitle").replace("%target%", target.getName()).replace("%message%", sb.toString()));
					int fadeIn = Main.getInstance().getSettings().getConfig().getInt("Msg-title.fadeIn");
					int stay = Main.getInstance().getSettings().getConfig().getInt("Msg-title.Stay");
					int fadeOut = Main.getInstance().getSettings().getConfig().getInt("Msg-title.fadeOut");
					Main.getInstance().sendFullTitle(target, fadeIn, stay, fadeOut, title, subtitle);
				
				String pformat = Translate.text(Main.getInstance().getSettings().getConfig().getString("Msg-title.player-format"));
				pformat = pformat.replace("[->]", "➜");
				pformat = pformat.replace("[>>]", "»");
				pformat = pformat.replace("%player%", cs.getName());				
				pformat = pformat.replace("%target%", target.getName());
				pformat = pformat.replace("%message%", sb.toString());
								
				String tformat = Translate.text(Main.getInstance().getSettings().getConfig().getString("Msg-title.target-format"));
				tformat = tformat.replace("[->]", "➜");
				tformat = tformat.replace("[>>]", "»");
				tformat = tformat.replace("%player%", cs.getName());				
				tformat = tformat.replace("%target%", target.getName());
				tformat = tformat.replace("%message%", sb.toString());
				
				if (Main.getInstance().getSettings().getConfig().getBoolean("Msg_options.sound_enabled")) target.playSound(target.getLocation(), Sound.valueOf(Main.getInstance().version.orbPickup()), 1.0F, 1.0F);		
				if (Main.getInstance().getSettings().getConfig().getBoolean("Msg_options.chat_format_enabled")){
				cs.sendMessage(pformat);
				target.sendMessage(tformat);
				}	
			break;
		case "abc":
			if (args.length == 1){
				cs.sendMessage(Translate.getPrefix() + Translate.text("&fUsage &9/mt abc <message>"));
			}else{
			// The variables carry suffixes such as sb1 and target1 because sb, targetName and
			// target are declared directly in the switch block and stay in scope for the later
			// cases, where Java forbids redeclaring them.
			StringBuilder sb1 = new StringBuilder();
			for(int i = 1; i < args.length; i++) {
				sb1.append(args[i]);
				if(i < args.length) sb1.append(" ");
			}
				for(Player all : Bukkit.getOnlinePlayers()){
					String format = Translate.text(Main.getInstance().getSettings().getConfig().getString("Actionbar.broadcast.format"));
					format = format.replace("[->]", "➜");	
					format = format.replace("[>>]", "»");
					format = format.replace("%message%", sb1.toString());
					Main.getInstance().sendActionBar(all, format);
				}
			// The confirmation goes only to the issuing sender, after every online player has been
			// sent the bar.
			cs.sendMessage(Translate.getPrefix() + Translate.text("&aSuccesfully send."));
		}
		break;
		case "amsg":
			if (args.length == 1 || args.length == 2){
				cs.sendMessage(Translate.getPrefix() + Translate.text("&fUsage &9/mt amsg <player> <message>"));
			}else{
	        String targetName1 = args[1];
	        Player target1 = Bukkit.getServer().getPlayer(targetName1);
	        if (target1 == null) {
	            cs.sendMessage(Translate.getMessage("Player-Not-Found").replace("%target%", targetName1));
	            return true;
	        }
			// Joined from index 2 as in msg, so the text keeps a trailing space after its last
			// word.
			StringBuilder sb2 = new StringBuilder();
			for(int i = 2; i < args.length; i++) {
				sb2.append(args[i]);
				if(i < args.length) sb2.append(" ");
			}
				
				String bar = Translate.text(Main.getInstance().getSettings().getConfig().getString("Actionbar.msg.format"));
				String sendermsg = Translate.text(Main.getInstance().getSettings().getConfig().getString("Actionbar.msg.sender-message"));
				
				bar = bar.replace("%player%",cs.getName());
				bar = bar.replace("%target%",target1.getName());
				bar = bar.replace("%message%",sb2.toString());
				bar = bar.replace("[->]", "➜");	
				bar = bar.replace("[>>]", "»");
				
				sendermsg = sendermsg.replace("%player%",cs.getName());
				sendermsg = sendermsg.replace("%target%",target1.getName());
				sendermsg = sendermsg.replace("%message%",sb2.toString());
				sendermsg = sendermsg.replace("[->]", "➜");	
				sendermsg = sendermsg.replace("[>>]", "»");
				
				Main.getInstance().sendActionBar(target1, bar);
				cs.sendMessage(Translate.getPrefix() + sendermsg);
				// The sound plays last, after the action bar and the sender's confirmation.
				if (Main.getInstance().getSettings().getConfig().getBoolean("Actionbar.msg.sound_enabled")) target1.playSound(target1.getLocation(), Sound.valueOf(Main.getInstance().version.orbPickup()), 1.0F, 1.0F);
			}
			break;
		case "bc":
			if (args.length == 1){
				cs.sendMessage(Translate.getPrefix() + Translate.text("&fUsage &9/mt bc <message>"));
			}else{
			StringBuilder sb3 = new StringBuilder();
			for(int i = 1; i < args.length; i++) {
				sb3.append(args[i]);
				if(i < args.length) sb3.append(" ");
			}
				for(Player all : Bukkit.getOnlinePlayers()){
					String title1 = Translate.text(Main.getInstance().getSettings().getConfig().getString("Broadcast.title"));
					String subtitle1 = Translate.text(Main.getInstance().getSettings().getConfig().getString("Broadcast.subtitle").replace("%message%", sb3.toString()));
					int fadeIn1 = Main.getInstance().getSettings().getConfig().getInt("Broadcast.fadeIn");
					// These timings feed the same sendFullTitle helper as the player branch, once
					// for each online player.
					int stay1 = Main.getInstance().getSettings().getInt("Broadcast.Stay");
					int fadeOut1 = Main.getInstance().getSettings().getInt("Broadcast.fadeOut");
					Main.getInstance().sendFullTitle(all, fadeIn1, stay1, fadeOut1, title1, subtitle1);
				}
			cs.sendMessage(Translate.getPrefix() + Translate.text("&aSuccesfully send."));
		}
		break;
		case "info":
			cs.sendMessage(Translate.getPrefix() + Translate.text("&7Plugin information"));
			cs.sendMessage(Translate.text("&9Author: &7Example_Dev"));
			cs.sendMessage(Translate.text("&9Version: &7" + Main.getInstance().getDescription().getVersion()));
			cs.sendMessage(Translate.text("&9Description: &7" + Main.getInstance().getDescription().getDescription()));
			break;
		case "reload":
			// The banner always goes to the console sender, even when another kind of non-player
			// sender ran the reload, and it is printed before the config is reloaded.
			Bukkit.getConsoleSender().sendMessage(Translate.text("&e&m----------------- &r&9&lMagicTab&e&m -----------------"));
			Bukkit.getConsoleSender().sendMessage(Translate.text("&eStatus: §aReloading"));
			Bukkit.getConsoleSender().sendMessage(Translate.text("&eVersion: &9" + Main.getInstance().getDescription().getVersion()));
			Bukkit.getConsoleSender().sendMessage(Translate.text("&eDeveloper: &9" + "Example_Dev"));
			Bukkit.getConsoleSender().sendMessage(Translate.text("&eDownload: &9http://www.downloads.example/resources/magictab/"));
			Bukkit.getConsoleSender().sendMessage(Translate.text("&e&m-------------------------------------------------"));
			Main.getInstance().getSettings().reloadConfig();
			// The Reloaded line goes to the issuing sender, which for the console is the same
			// target as the banner above.
			cs.sendMessage(Translate.getMessage("Reloaded"));
		break;
		default:
			return false;
	}
	 }
	}     
	// Every path that does not return early ends here, after the command has been handled.
	return true;
}
}
