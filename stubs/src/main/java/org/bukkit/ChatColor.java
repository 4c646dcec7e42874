package org.bukkit;

/** Stand-in for the Bukkit API's chat colours: the colour MagicTab names, and the '&' translation. */
public enum ChatColor {
	/**
	 * Only GREEN here; the Bukkit enum has every colour and format code.
	 */
	GREEN('a');

	public static final char COLOR_CHAR = '\u00a7';

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return new String(new char[] { COLOR_CHAR, code });
	}

	/** Turns altColorChar into the colour sign where a colour or format code follows it. */
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) {
			if (chars[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(chars[i + 1]) > -1) {
				chars[i] = COLOR_CHAR;
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}
}
