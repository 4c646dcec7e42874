/*
 * Keeps the plugin's configurable messages, title, action bar and tab-list settings in public
 * static fields that the rest of the plugin reads directly. createConfig has to run first: it
 * creates the data folder and config.yml, writes defaults for any missing keys, saves the file and
 * sets configFile. loadConfig then reads that file and overwrites each setting field, translating
 * '&' colour codes in text values so the strings are ready to send. Until loadConfig runs, the
 * fields hold untranslated starting values that match the defaults written to the file.
 */
package ro.renmetro.MagicTab.bungee.misc;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

import ro.renmetro.MagicTab.bungee.Main;

public class Configuration {
    /**
     * Assigned only in createConfig, and loadConfig reads whatever file this holds, so
     * createConfig must have set it first.
     */
    public static File configFile;

    /**
     * One YAML provider shared by both load calls and the save.
     */
    public static ConfigurationProvider configurationProvider = ConfigurationProvider.getProvider(YamlConfiguration.class);

    /**
     * loadConfig swaps the '[>>]' marker in this value for '»'; no other setting gets that
     * replacement.
     */
    public static String prefix = "&9MagicTab &8[>>] &r";
    public static String noperms = "&cYou do not have permission to execute this command!";
    public static String reloaded = "&aConfig.yml reloaded!";

    public static String messagesToSelf = "&cYou cant send message yourself!";

    /**
     * Loaded from the Messages.PlayerNotFound key, so the field name and the key differ.
     */
    public static String playerNotOnline = "&c%target% &fnot found!";

    public static boolean titleEnabled = true;
    public static String title = "&5Welcome %player_name% !";
    public static String subtitle = "&dto %server% &4(&cedit this from config.yml&4)";
    /**
     * The timings are stored boxed as Integer, but loadConfig fills them from getInt.
     */
    public static Integer fadeIn = 20;
    public static Integer stay = 30;
    public static Integer fadeOut = 20;

    public static boolean actionbarEnabled = true;
    /**
     * Already contains one '§f' code, which translation leaves alone while it converts the '&'
     * codes around it.
     */
    public static String actionbar = "&cWelcome, &5%player_name% §fto %server%";

    public static String msgTitle = "&a%player%";
    public static String msgSubtitle = "&c%message%";

    public static String playerFormat = "&8[&bPM&8] &f[->] &c%target% &f[>>] &l%message%";
    public static String targetFormat = "&8[&bPM&8] &c%player% &f[->] &c%target% &f[>>] &l%message%";

    public static String actionbarMsg = "&c%player% &f[->] &l%message%";
    public static String actionbarBroadcast = "&dAnnounce &f[->] &c%message%";

    public static String broadcastTitle = "&dAnnounce!";
    public static String broadcastSubtitle = "&c%message%";

    /**
     * The \n sequences make this a multi-line value, and they remain line breaks after loading.
     */
    public static String tabHeader = "&5---&d---&5---&d---&5---&d---&5---&d---&5---&d---\n&5<13> &f&lMagicTab &av1.4 &5<13>\n&fPlugin made by &5SampleDev_\n&5&m----------------------------";
    public static String tabFooter = "&f&m----------------------------\n\n&fGlobal online &8<6> &5%bungee-online%\n&fServer &8<6> &5%server%\n&5download on &fwww.spigotmc.org/46310\n\n&5---&d---&5---&d---&5---&d---&5---&d---&5---&d---";
    public static Integer tabRefreshTime = 40;

    public static String sendermessage = "&aYou have succesfully send a message!";

    public void createConfig() {
        // mkdir creates only this last folder, not missing parents, and its result is ignored.
        File df = Main.getInstance().getDataFolder();
        if (!df.exists()) {
            df.mkdir();
        }
        configFile = new File(Main.getInstance().getDataFolder(), "config.yml");
        // An empty file is created so the load below has something to read; a failure here only
        // prints the stack trace and continues.
        if (!configFile.exists()) {
            try {
                configFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            net.md_5.bungee.config.Configuration config = configurationProvider.load(configFile);
            // Each default is written only when its key is absent, so edited values survive. For
            // example, if Title.stay is 60 in the file, it stays 60 and only missing keys are
            // filled in.
            addDefault(config, "Messages.Prefix", "&9MagicTab &8[>>] &r");
            addDefault(config, "Messages.NoPerms", "&cYou do not have permission to execute this command!");
            addDefault(config, "Messages.Reloaded", "&aConfig.yml reloaded!");
            addDefault(config, "Messages.PlayerNotFound", "&c%target% &fnot found!");
            addDefault(config, "Messages.MessagesToSelf", "&cYou cant send message yourself!");
            addDefault(config, "Title.enabled", true);
            addDefault(config, "Title.join-title", "&5Welcome %player_name% !");
            addDefault(config, "Title.join-subtitle", "&dto %server% &4(&cedit this from config.yml&4)");
            addDefault(config, "Title.fadeIn", 20);
            addDefault(config, "Title.stay", 30);
            addDefault(config, "Title.fadeOut", 20);
            addDefault(config, "ActionBar.enabled", true);
            addDefault(config, "ActionBar.join-message", "&cWelcome, &5%player_name% §fto %server%");
            // Dotted paths nest into sections, so this key lands under Title with the join keys
            // even though it is added after the ActionBar ones.
            addDefault(config, "Title.msg-title", "&a%player%");
            addDefault(config, "Title.msg-subtitle", "&c%message%");
            addDefault(config, "Messages.PlayerFormat", "&8[&bPM&8] &f[->] &c%target% &f[>>] &l%message%");
            addDefault(config, "Messages.TargetFormat", "&8[&bPM&8] &c%player% &f[->] &c%target% &f[>>] &l%message%");
            addDefault(config, "ActionBar.msg-message", "&c%player% &f[->] &l%message%");
            addDefault(config, "ActionBar.broadcast-message", "&dAnnounce &f[->] &c%message%");
            addDefault(config, "Title.broadcast-title", "&dAnnounce!");
            addDefault(config, "Title.broadcast-subtitle", "&c%message%");
            addDefault(config, "Tablist.header", "&5---&d---&5---&d---&5---&d---&5---&d---&5---&d---\n&5<13> &f&lMagicTab &av1.4 &5<13>\n&fPlugin made by &5SampleDev_\n&5&m----------------------------");
            addDefault(config, "Tablist.footer", "&f&m----------------------------\n\n&fGlobal online &8<6> &5%bungee-online%\n&fServer &8<6> &5%server%\n&5download on &fwww.spigotmc.org/46310\n\n&5---&d---&5---&d---&5---&d---&5---&d---&5---&d---");
            addDefault(config, "Tablist.refreshTime", 40);
            addDefault(config, "Messages.SenderMessage", "&aYou have succesfully send a message!");
            // Rewrites the whole file from the in-memory tree, including any defaults just added;
            // a load or save failure is only printed.
            configurationProvider.save(config, configFile);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike createConfig, this method catches nothing, so callers deal with IOException from
     * load. Text values go through translateAlternateColorCodes, so "&aConfig.yml reloaded!"
     * becomes "§aConfig.yml reloaded!".
     */
    public void loadConfig() throws IOException {
        net.md_5.bungee.config.Configuration config = configurationProvider.load(configFile);
        // The replacement runs before translation, so the '&8' in front of '[>>]' still colours
        // the resulting '»'.
        prefix = ChatColor.translateAlternateColorCodes('&', config.getString("Messages.Prefix").replace("[>>]", "»"));
        noperms = ChatColor.translateAlternateColorCodes('&', config.getString("Messages.NoPerms"));
        reloaded = ChatColor.translateAlternateColorCodes('&', config.getString("Messages.Reloaded"));
        messagesToSelf = ChatColor.translateAlternateColorCodes('&', config.getString("Messages.MessagesToSelf"));
        // Booleans and numbers are read directly, with no colour translation.
        titleEnabled = config.getBoolean("Title.enabled");
        title = ChatColor.translateAlternateColorCodes('&', config.getString("Title.join-title"));
        subtitle = ChatColor.translateAlternateColorCodes('&', config.getString("Title.join-subtitle"));
        fadeIn = config.getInt("Title.fadeIn");
        stay = config.getInt("Title.stay");
        fadeOut = config.getInt("Title.fadeOut");
        actionbarEnabled = config.getBoolean("ActionBar.enabled");
        actionbar = ChatColor.translateAlternateColorCodes('&', config.getString("ActionBar.join-message"));
        msgTitle = ChatColor.translateAlternateColorCodes('&', config.getString("Title.msg-title"));
        msgSubtitle = ChatColor.translateAlternateColorCodes('&', config.getString("Title.msg-subtitle"));
        playerFormat = ChatColor.translateAlternateColorCodes('&', config.getString("Messages.PlayerFormat"));
        targetFormat = ChatColor.translateAlternateColorCodes('&', config.getString("Messages.TargetFormat"));
        actionbarMsg = ChatColor.translateAlternateColorCodes('&', config.getString("ActionBar.msg-message"));
        actionbarBroadcast = ChatColor.translateAlternateColorCodes('&', config.getString("ActionBar.broadcast-message"));
        broadcastTitle = ChatColor.translateAlternateColorCodes('&', config.getString("Title.broadcast-title"));
        broadcastSubtitle = ChatColor.translateAlternateColorCodes('&', config.getString("Title.broadcast-subtitle"));
        tabHeader = ChatColor.translateAlternateColorCodes('&', config.getString("Tablist.header"));
        tabFooter = ChatColor.translateAlternateColorCodes('&', config.getString("Tablist.footer"));
        tabRefreshTime = config.getInt("Tablist.refreshTime");
        playerNotOnline = ChatColor.translateAlternateColorCodes('&', config.getString("Messages.PlayerNotFound"));
        sendermessage = ChatColor.translateAlternateColorCodes('&', config.getString("Messages.SenderMessage"));
    }

    /**
     * If the key already exists, its value is left untouched, whatever type it holds.
     */
    private void addDefault(net.md_5.bungee.config.Configuration config, String path, Object value) {
        if (!config.contains(path)) {
            config.set(path, value);
        }
    }
}
