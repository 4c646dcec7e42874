/*
 * Converts user-written text into display text by swapping the '&' marker for the '§' character
 * and replacing each numbered tag from <0> to <40> with a fixed symbol, using one static method
 * with no shared state.
 */
package ro.renmetro.MagicTab.Utils;

public class Utils {

    // Turns '&' into the color-code character and numbered <n> tags into symbols
    public static String replace(String m) {
        // Every '&' is replaced, not only those before a color letter; for example "&aHi <4>"
        // becomes "§aHi ★".
        m = m.replace("&", "§");
        // Each tag includes its closing '>', so "<1>" never matches inside "<10>" and the order of
        // these replacements does not change the result.
        m = m.replace("<0>", "●");
        m = m.replace("<1>", "✔");
        m = m.replace("<2>", "✖");
        m = m.replace("<3>", "✿");
        m = m.replace("<4>", "★");
        m = m.replace("<5>", "☆");
        m = m.replace("<6>", "»");
        m = m.replace("<7>", "«");
        m = m.replace("<8>", "➤");
        m = m.replace("<9>", "➜");
        m = m.replace("<10>", "➲");
        m = m.replace("<11>", "➼");
        m = m.replace("<12>", "✦");
        m = m.replace("<13>", "✪");
        m = m.replace("<14>", "✧");
        m = m.replace("<15>", "✩");
        m = m.replace("<16>", "✫");
        m = m.replace("<17>", "✬");
        m = m.replace("<18>", "✹");
        m = m.replace("<19>", "❃");
        m = m.replace("<20>", "❀");
        m = m.replace("<21>", "❤");
        m = m.replace("<22>", "♣");
        m = m.replace("<23>", "♦");
        m = m.replace("<24>", "♠");
        m = m.replace("<25>", "►");
        m = m.replace("<26>", "►");
        m = m.replace("<27>", "◄");
        m = m.replace("<28>", "☃");
        m = m.replace("<29>", "✚");
        m = m.replace("<30>", "❆");
        m = m.replace("<31>", "❂");
        m = m.replace("<32>", "✮");
        m = m.replace("<33>", "✭");
        m = m.replace("<34>", "✯");
        m = m.replace("<35>", "✰");
        m = m.replace("<36>", "✤");
        m = m.replace("<37>", "✾");
        m = m.replace("<38>", "❉");
        m = m.replace("<39>", "☻");
        m = m.replace("<40>", "✘");
        // Tags outside 0 to 40, such as "<41>", are returned unchanged.
        return m;
    }
}
