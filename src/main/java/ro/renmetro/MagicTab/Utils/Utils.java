package ro.renmetro.MagicTab.Utils;

public class Utils {

    // Turns '&' into the color-code character and numbered <n> tags into symbols
    public static String replace(String m) {
        // Every '&' is replaced, even one not followed by a color code. Tags never contain '&', so
        // doing this first does not affect them.
        m = m.replace("&", "\u00c2\u00a7");
        m = m.replace("<" + 0 + ">", "\u00e2\u2014\ufffd");
        // The closing '>' keeps "<1>" from matching the start of "<10>" to "<19>", so the order of
        // the tags does not matter.
        m = m.replace("<" + 1 + ">", "\u00e2\u0153\u201d");
        m = m.replace("<" + 2 + ">", "\u00e2\u0153\u2013");
        m = m.replace("<" + 3 + ">", "\u00e2\u0153\u00bf");
        m = m.replace("<" + 4 + ">", "\u00e2\u02dc\u2026");
        m = m.replace("<" + 5 + ">", "\u00e2\u02dc\u2020");
        m = m.replace("<" + 6 + ">", "\u00c2\u00bb");
        m = m.replace("<" + 7 + ">", "\u00c2\u00ab");
        m = m.replace("<" + 8 + ">", "\u00e2\u017e\u00a4");
        m = m.replace("<" + 9 + ">", "\u00e2\u017e\u0153");
        m = m.replace("<" + 10 + ">", "\u00e2\u017e\u00b2");
        m = m.replace("<" + 11 + ">", "\u00e2\u017e\u00bc");
        m = m.replace("<" + 12 + ">", "\u00e2\u0153\u00a6");
        m = m.replace("<" + 13 + ">", "\u00e2\u0153\u00aa");
        m = m.replace("<" + 14 + ">", "\u00e2\u0153\u00a7");
        m = m.replace("<" + 15 + ">", "\u00e2\u0153\u00a9");
        m = m.replace("<" + 16 + ">", "\u00e2\u0153\u00ab");
        m = m.replace("<" + 17 + ">", "\u00e2\u0153\u00ac");
        m = m.replace("<" + 18 + ">", "\u00e2\u0153\u00b9");
        m = m.replace("<" + 19 + ">", "\u00e2\ufffd\u0192");
        m = m.replace("<" + 20 + ">", "\u00e2\ufffd\u20ac");
        m = m.replace("<" + 21 + ">", "\u00e2\ufffd\u00a4");
        m = m.replace("<" + 22 + ">", "\u00e2\u2122\u00a3");
        m = m.replace("<" + 23 + ">", "\u00e2\u2122\u00a6");
        m = m.replace("<" + 24 + ">", "\u00e2\u2122\u00a0");
        m = m.replace("<" + 25 + ">", "\u00e2\u2013\u00ba");
        // This gives the same output as <25>.
        m = m.replace("<" + 26 + ">", "\u00e2\u2013\u00ba");
        m = m.replace("<" + 27 + ">", "\u00e2\u2014\u201e");
        m = m.replace("<" + 28 + ">", "\u00e2\u02dc\u0192");
        m = m.replace("<" + 29 + ">", "\u00e2\u0153\u0161");
        m = m.replace("<" + 30 + ">", "\u00e2\ufffd\u2020");
        m = m.replace("<" + 31 + ">", "\u00e2\ufffd\u201a");
        m = m.replace("<" + 32 + ">", "\u00e2\u0153\u00ae");
        m = m.replace("<" + 33 + ">", "\u00e2\u0153\u00ad");
        m = m.replace("<" + 34 + ">", "\u00e2\u0153\u00af");
        m = m.replace("<" + 35 + ">", "\u00e2\u0153\u00b0");
        m = m.replace("<" + 36 + ">", "\u00e2\u0153\u00a4");
        m = m.replace("<" + 37 + ">", "\u00e2\u0153\u00be");
        m = m.replace("<" + 38 + ">", "\u00e2\ufffd\u2030");
        m = m.replace("<" + 39 + ">", "\u00e2\u02dc\u00bb");
        m = m.replace("<" + 40 + ">", "\u00e2\u0153\u02dc");
        // Tags above 40, such as "<41>", are returned unchanged.
        return m;
    }
}
