/*
 * Turns CSS color text into AWT colors and back. createColor accepts either '#' followed by hex
 * digits, which go to _parseHex, or a color keyword. Keywords are looked up case-insensitively in
 * a static table that maps names to the C_ hex constants; the table is built on first use by
 * createColor or getColorNames. The resulting CSSColor keeps the Color for equality and hashing
 * and the source text for toString. Instances built from a Color instead produce "#rrggbb" text on
 * their first toString and cache it.
 */
package jp.co.zalrarex.ark.model.style;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;

public class CSSColor {

    /**
     * Drives equality and hashing; it is assigned only in the constructor.
     */
    private Color color;

    /**
     * Text returned by toString. It holds the caller's original input when made by createColor,
     * and is filled lazily from color otherwise, so "Red" and "#ff0000" give different text for
     * equal colors.
     */
    private String colorCode;

    /**
     * Channels go straight to java.awt.Color, which throws IllegalArgumentException for values
     * outside 0..255; colorCode stays null until toString is called.
     */
    public CSSColor(final int r, final int g, final int b) {
	this(new Color(r, g, b));
    }

    public CSSColor(final Color color) {
	this.color = color;
    }

    /**
     * Fills the name table with lowercase keys, since createColor lowercases its input before
     * lookup. Names that share a value, such as aqua and cyan, yield equal CSSColor objects.
     */
    private static void _initTable() {
	table = new Hashtable();

	table.put("aliceblue", C_ALICEBLUE);
	table.put("antiquewhite", C_ANTIQUEWHITE);
	table.put("aqua", C_AQUA);
	table.put("aquamarine", C_AQUAMARINE);
	table.put("azure", C_AZURE);
	table.put("beige", C_BEIGE);
	table.put("bisque", C_BISQUE);
	table.put("black", C_BLACK);
	table.put("blanchedalmond", C_BLANCHEDALMOND);
	table.put("blue", C_BLUE);
	table.put("blueviolet", C_BLUEVIOLET);
	table.put("brown", C_BROWN);
	table.put("burlywood", C_BURLYWOOD);
	table.put("cadetblue", C_CADETBLUE);
	table.put("chartreuse", C_CHARTREUSE);
	table.put("chocolate", C_CHOCOLATE);
	table.put("coral", C_CORAL);
	table.put("cornflowerblue", C_CORNFLOWERBLUE);
	table.put("cornsilk", C_CORNSILK);
	table.put("crimson", C_CRIMSON);
	table.put("cyan", C_CYAN);
	table.put("darkblue", C_DARKBLUE);
	table.put("darkcyan", C_DARKCYAN);
	table.put("darkgoldenrod", C_DARKGOLDENROD);
	table.put("darkgray", C_DARKGRAY);
	table.put("darkgreen", C_DARKGREEN);
	table.put("darkkhaki", C_DARKKHAKI);
	table.put("darkmagenta", C_DARKMAGENTA);
	table.put("darkolivegreen", C_DARKOLIVEGREEN);
	table.put("darkorange", C_DARKORANGE);
	table.put("darkorchid", C_DARKORCHID);
	table.put("darkred", C_DARKRED);
	table.put("darksalmon", C_DARKSALMON);
	table.put("darkseagreen", C_DARKSEAGREEN);
	table.put("darkslateblue", C_DARKSLATEBLUE);
	table.put("darkslategray", C_DARKSLATEGRAY);
	table.put("darkturquoise", C_DARKTURQUOISE);
	table.put("darkviolet", C_DARKVIOLET);
	table.put("deeppink", C_DEEPPINK);
	table.put("deepskyblue", C_DEEPSKYBLUE);
	table.put("dimgray", C_DIMGRAY);
	table.put("dodgerblue", C_DODGERBLUE);
	table.put("firebrick", C_FIREBRICK);
	table.put("floralwhite", C_FLORALWHITE);
	table.put("forestgreen", C_FORESTGREEN);
	table.put("fuchsia", C_FUCHSIA);
	table.put("gainsboro", C_GAINSBORO);
	table.put("ghostwhite", C_GHOSTWHITE);
	table.put("gold", C_GOLD);
	table.put("goldenrod", C_GOLDENROD);
	table.put("gray", C_GRAY);
	table.put("green", C_GREEN);
	table.put("greenyellow", C_GREENYELLOW);
	table.put("honeydew", C_HONEYDEW);
	table.put("hotpink", C_HOTPINK);
	table.put("indianred", C_INDIANRED);
	table.put("indigo", C_INDIGO);
	table.put("ivory", C_IVORY);
	table.put("khaki", C_KHAKI);
	table.put("lavender", C_LAVENDER);
	table.put("lavenderblush", C_LAVENDERBLUSH);
	table.put("lawngreen", C_LAWNGREEN);
	table.put("lemonchiffon", C_LEMONCHIFFON);
	table.put("lightblue", C_LIGHTBLUE);
	table.put("lightcoral", C_LIGHTCORAL);
	table.put("lightcyan", C_LIGHTCYAN);
	table.put("lightgoldenrodyellow", C_LIGHTGOLDENRODYELLOW);
	table.put("lightgreen", C_LIGHTGREEN);
	table.put("lightgray", C_LIGHTGRAY);
	table.put("lightpink", C_LIGHTPINK);
	table.put("lightsalmon", C_LIGHTSALMON);
	table.put("lightseagreen", C_LIGHTSEAGREEN);
	table.put("lightskyblue", C_LIGHTSKYBLUE);
	table.put("lightslategray", C_LIGHTSLATEGRAY);
	table.put("lightsteelblue", C_LIGHTSTEELBLUE);
	table.put("lightyellow", C_LIGHTYELLOW);
	table.put("lime", C_LIME);
	table.put("limegreen", C_LIMEGREEN);
	table.put("linen", C_LINEN);
	table.put("magenta", C_MAGENTA);
	table.put("maroon", C_MAROON);
	table.put("mediumaquamarine", C_MEDIUMAQUAMARINE);
	table.put("mediumblue", C_MEDIUMBLUE);
	table.put("mediumorchid", C_MEDIUMORCHID);
	table.put("mediumpurple", C_MEDIUMPURPLE);
	table.put("mediumseagreen", C_MEDIUMSEAGREEN);
	table.put("mediumslateblue", C_MEDIUMSLATEBLUE);
	table.put("mediumspringgreen", C_MEDIUMSPRINGGREEN);
	table.put("mediumturquoise", C_MEDIUMTURQUOISE);
	table.put("mediumvioletred", C_MEDIUMVIOLETRED);
	table.put("midnightblue", C_MIDNIGHTBLUE);
	table.put("mintcream", C_MINTCREAM);
	table.put("mistyrose", C_MISTYROSE);
	table.put("moccasin", C_MOCCASIN);
	table.put("navajowhite", C_NAVAJOWHITE);
	table.put("navy", C_NAVY);
	table.put("oldlace", C_OLDLACE);
	table.put("olive", C_OLIVE);
	table.put("olivedrab", C_OLIVEDRAB);
	table.put("orange", C_ORANGE);
	table.put("orangered", C_ORANGERED);
	table.put("orchid", C_ORCHID);
	table.put("palegoldenrod", C_PALEGOLDENROD);
	table.put("palegreen", C_PALEGREEN);
	table.put("paleturquoise", C_PALETURQUOISE);
	table.put("palevioletred", C_PALEVIOLETRED);
	table.put("papayawhip", C_PAPAYAWHIP);
	table.put("peachpuff", C_PEACHPUFF);
	table.put("peru", C_PERU);
	table.put("pink", C_PINK);
	table.put("plum", C_PLUM);
	table.put("powderblue", C_POWDERBLUE);
	table.put("purple", C_PURPLE);
	table.put("red", C_RED);
	table.put("rosybrown", C_ROSYBROWN);
	table.put("royalblue", C_ROYALBLUE);
	table.put("saddlebrown", C_SADDLEBROWN);
	table.put("salmon", C_SALMON);
	table.put("sandybrown", C_SANDYBROWN);
	table.put("seagreen", C_SEAGREEN);
	table.put("seashell", C_SEASHELL);
	table.put("sienna", C_SIENNA);
	table.put("silver", C_SILVER);
	table.put("skyblue", C_SKYBLUE);
	table.put("slateblue", C_SLATEBLUE);
	table.put("slategray", C_SLATEGRAY);
	table.put("snow", C_SNOW);
	table.put("springgreen", C_SPRINGGREEN);
	table.put("steelblue", C_STEELBLUE);
	table.put("tan", C_TAN);
	table.put("teal", C_TEAL);
	table.put("thistle", C_THISTLE);
	table.put("tomato", C_TOMATO);
	table.put("turquoise", C_TURQUOISE);
	table.put("violet", C_VIOLET);
	table.put("wheat", C_WHEAT);
	table.put("white", C_WHITE);
	table.put("whitesmoke", C_WHITESMOKE);
	table.put("yellow", C_YELLOW);
	table.put("yellowgreen", C_YELLOWGREEN);
    }

    /*
     * Parses hex digits without the leading '#': six or more digits are read
     * as RRGGBB; shorter forms use single digits per channel, scaled to 0..255.
     */
    private static Color _parseHex(final String s) {
	final int len = s.length();
	int r, g, b;

	// Six or more digits: only the first six are read, so "ff000080" parses like "ff0000".
	// Color(int) treats the value as opaque RGB.
	if (len > 5) {
	    int rgb = Integer.parseInt(s.substring(0, 6), 16);
	    return new Color(rgb);
	}
	else if (len < 4) {
	    // Zero to three digits: each digit is one channel. Because 255 is 15 times 17, scaling
	    // maps each digit exactly to digit times 17, so "f" becomes 255 and "8" becomes 136.
	    // Missing channels are 0, so "" gives black and "f" gives pure red.
	    r = len > 0? _parseHexDigit(s.substring(0, 1)): 0;
	    r = r * 255 / 15;
	    g = len > 1? _parseHexDigit(s.substring(1, 2)): 0;
	    g = g * 255 / 15;
	    b = len > 2? _parseHexDigit(s.substring(2, 3)): 0;
	    b = b * 255 / 15;
	}
	else {
	    // Four or five digits: only the digits at positions 0, 2 and 4 are read, one per channel,
	    // and scaled as above. Blue is 0 when there is no fifth digit, so "ff80" gives red 255,
	    // green 136, blue 0.
	    r = _parseHexDigit(s.substring(0, 1));
	    r = r * 255 / 15;
	    g = _parseHexDigit(s.substring(2, 3));
	    g = g * 255 / 15;
	    b = len > 4? _parseHexDigit(s.substring(4, 5)): 0;
	    b = b * 255 / 15;
	}

	return new Color(r, g, b);
    }

    /**
     * Parses one hex digit. A non-hex character throws NumberFormatException, which createColor
     * turns into a null result.
     */
    private static int _parseHexDigit(final String s) {
	return s != null? Integer.parseInt(s, 16): 0;
    }

    /**
     * Returns null for empty input, unknown names or malformed hex digits. A null source throws
     * NullPointerException at length(), because only NumberFormatException is caught. On success
     * the exact source text, not a normalized form, becomes toString's output.
     */
    public static CSSColor createColor(final String source) {
	Color color = null;

	try {
	    if (source.length() > 0) {
		if (source.charAt(0) == '#') {
		    color = _parseHex(source.substring(1));
		}
		else {
		    // The table is filled on the first name lookup; hex input never touches it.
		    if (table == null) _initTable();
		    // Lowercasing makes lookup case-insensitive, so "Navy" and "NAVY" both find "navy".
		    // Surrounding spaces are not trimmed, so " red" misses and the method returns null.
		    final String code = (String) table.get(source.toLowerCase());
		    // Table values start with '#', which must be stripped because _parseHex expects bare
		    // digits.
		    if (code != null)
			color = _parseHex(code.substring(1));
		}
	    }
	}
	catch (final NumberFormatException ne) {
	    // Bad hex digits such as "#zz" end up here and make the method return null rather than
	    // throw.
	    color = null;
	}

	if (color == null) {
	    return null;
	}

	final CSSColor cssColor = new CSSColor(color);
	// Setting colorCode directly makes toString echo the input, so "#f00" stays "#f00" even though
	// the color is 255, 0, 0.
	cssColor.colorCode = source;

	return cssColor;
    }

    /**
     * Compares only the Colors, so objects created from "red", "#ff0000" and "#f00" are equal even
     * though their toString results differ.
     */
    public boolean equals(final Object other) {
	if (other instanceof CSSColor) {
	    return this.color.equals(((CSSColor) other).color);
	}
	return false;
    }

    /**
     * Hashes the Color alone, matching equals.
     */
    public int hashCode() {
	return this.color.hashCode();
    }

    public Color getColor() {
	return this.color;
    }

    /**
     * Builds the table if needed and returns its keys, the accepted lowercase names, in Hashtable
     * order, which follows no particular sequence.
     */
    public static Enumeration getColorNames() {
	if (table == null) _initTable();
	return table.keys();
    }

    /**
     * The first call on an instance made from a Color computes and stores "#rrggbb"; later calls
     * reuse the stored text.
     */
    public String toString() {
	if (this.colorCode == null) {
	    this.colorCode = toString(this.color);
	}
	return this.colorCode;
    }

    /**
     * getRGB packs alpha into the top byte, so its hex form can have up to eight digits.
     * Prepending six zeros and keeping the last six drops alpha and pads small values. Opaque red,
     * 0xffff0000, gives "ffff0000", which is cut to "ff0000". A blue of 0xff with alpha 0 gives
     * "ff", which is padded to "000000ff" and cut to "0000ff".
     */
    public static String toString(final Color color) {
	final int rgb = color.getRGB();
	String s = "000000";
	s += Integer.toHexString(rgb);
	s = s.substring(s.length() - 6);
	return "#" + s;
    }

    /**
     * Null until the first name lookup or getColorNames call fills it through _initTable.
     */
    private static Hashtable table = null;

    /**
     * Each named color is "#" plus six hex digits, parsed by the six-digit branch of _parseHex.
     */
    public static final String C_ALICEBLUE = "#f0f8ff";
    public static final String C_ANTIQUEWHITE = "#faebd7";
    public static final String C_AQUA = "#00ffff";
    public static final String C_AQUAMARINE = "#7fffd4";
    public static final String C_AZURE = "#f0ffff";
    public static final String C_BEIGE = "#f5f5dc";
    public static final String C_BISQUE = "#ffe4c4";
    public static final String C_BLACK = "#000000";
    public static final String C_BLANCHEDALMOND = "#ffebcd";
    public static final String C_BLUE = "#0000ff";
    public static final String C_BLUEVIOLET = "#8a2be2";
    public static final String C_BROWN = "#a52a2a";
    public static final String C_BURLYWOOD = "#deb887";
    public static final String C_CADETBLUE = "#5f9ea0";
    public static final String C_CHARTREUSE = "#7fff00";
    public static final String C_CHOCOLATE = "#d2691e";
    public static final String C_CORAL = "#ff7f50";
    public static final String C_CORNFLOWERBLUE = "#6495ed";
    public static final String C_CORNSILK = "#fff8dc";
    public static final String C_CRIMSON = "#dc143c";
    /**
     * Same value as C_AQUA, so "cyan" and "aqua" produce equal colors.
     */
    public static final String C_CYAN = "#00ffff";
    public static final String C_DARKBLUE = "#00008b";
    public static final String C_DARKCYAN = "#008b8b";
    public static final String C_DARKGOLDENROD = "#b8860b";
    public static final String C_DARKGRAY = "#a9a9a9";
    public static final String C_DARKGREEN = "#006400";
    public static final String C_DARKKHAKI = "#bdb76b";
    public static final String C_DARKMAGENTA = "#8b008b";
    public static final String C_DARKOLIVEGREEN = "#556b2f";
    public static final String C_DARKORANGE = "#ff8c00";
    public static final String C_DARKORCHID = "#9932cc";
    public static final String C_DARKRED = "#8b0000";
    public static final String C_DARKSALMON = "#e9967a";
    public static final String C_DARKSEAGREEN = "#8fbc8f";
    public static final String C_DARKSLATEBLUE = "#483d8b";
    public static final String C_DARKSLATEGRAY = "#2f4f4f";
    public static final String C_DARKTURQUOISE = "#00ced1";
    public static final String C_DARKVIOLET = "#9400d3";
    public static final String C_DEEPPINK = "#ff1493";
    public static final String C_DEEPSKYBLUE = "#00bfff";
    public static final String C_DIMGRAY = "#696969";
    public static final String C_DODGERBLUE = "#1e90ff";
    public static final String C_FIREBRICK = "#b22222";
    public static final String C_FLORALWHITE = "#fffaf0";
    public static final String C_FORESTGREEN = "#228b22";
    public static final String C_FUCHSIA = "#ff00ff";
    public static final String C_GAINSBORO = "#dcdcdc";
    public static final String C_GHOSTWHITE = "#f8f8ff";
    public static final String C_GOLD = "#ffd700";
    public static final String C_GOLDENROD = "#daa520";
    public static final String C_GRAY = "#808080";
    public static final String C_GREEN = "#008000";
    public static final String C_GREENYELLOW = "#adff2f";
    public static final String C_HONEYDEW = "#f0fff0";
    public static final String C_HOTPINK = "#ff69b4";
    public static final String C_INDIANRED = "#cd5c5c";
    public static final String C_INDIGO = "#4b0082";
    public static final String C_IVORY = "#fffff0";
    public static final String C_KHAKI = "#f0e68c";
    public static final String C_LAVENDER = "#e6e6fa";
    public static final String C_LAVENDERBLUSH = "#fff0f5";
    public static final String C_LAWNGREEN = "#7cfc00";
    public static final String C_LEMONCHIFFON = "#fffacd";
    public static final String C_LIGHTBLUE = "#add8e6";
    public static final String C_LIGHTCORAL = "#f08080";
    public static final String C_LIGHTCYAN = "#e0ffff";
    public static final String C_LIGHTGOLDENRODYELLOW = "#fafad2";
    public static final String C_LIGHTGREEN = "#90ee90";
    public static final String C_LIGHTGRAY = "#d3d3d3";
    public static final String C_LIGHTPINK = "#ffb6c1";
    public static final String C_LIGHTSALMON = "#ffa07a";
    public static final String C_LIGHTSEAGREEN = "#20b2aa";
    public static final String C_LIGHTSKYBLUE = "#87cefa";
    public static final String C_LIGHTSLATEGRAY = "#778899";
    public static final String C_LIGHTSTEELBLUE = "#b0c4de";
    public static final String C_LIGHTYELLOW = "#ffffe0";
    public static final String C_LIME = "#00ff00";
    public static final String C_LIMEGREEN = "#32cd32";
    public static final String C_LINEN = "#faf0e6";
    /**
     * Same value as C_FUCHSIA, so "magenta" and "fuchsia" produce equal colors.
     */
    public static final String C_MAGENTA = "#ff00ff";
    public static final String C_MAROON = "#800000";
    public static final String C_MEDIUMAQUAMARINE = "#66cdaa";
    public static final String C_MEDIUMBLUE = "#0000cd";
    public static final String C_MEDIUMORCHID = "#ba55d3";
    public static final String C_MEDIUMPURPLE = "#9370db";
    public static final String C_MEDIUMSEAGREEN = "#3cb371";
    public static final String C_MEDIUMSLATEBLUE = "#7b68ee";
    public static final String C_MEDIUMSPRINGGREEN = "#00fa9a";
    public static final String C_MEDIUMTURQUOISE = "#48d1cc";
    public static final String C_MEDIUMVIOLETRED = "#c71585";
    public static final String C_MIDNIGHTBLUE = "#191970";
    public static final String C_MINTCREAM = "#f5fffa";
    public static final String C_MISTYROSE = "#ffe4e1";
    public static final String C_MOCCASIN = "#ffe4b5";
    public static final String C_NAVAJOWHITE = "#ffdead";
    public static final String C_NAVY = "#000080";
    public static final String C_OLDLACE = "#fdf5e6";
    public static final String C_OLIVE = "#808000";
    public static final String C_OLIVEDRAB = "#6b8e23";
    public static final String C_ORANGE = "#ffa500";
    public static final String C_ORANGERED = "#ff4500";
    public static final String C_ORCHID = "#da70d6";
    public static final String C_PALEGOLDENROD = "#eee8aa";
    public static final String C_PALEGREEN = "#98fb98";
    public static final String C_PALETURQUOISE = "#afeeee";
    public static final String C_PALEVIOLETRED = "#db7093";
    public static final String C_PAPAYAWHIP = "#ffefd5";
    public static final String C_PEACHPUFF = "#ffdab9";
    public static final String C_PERU = "#cd853f";
    public static final String C_PINK = "#ffc0cb";
    public static final String C_PLUM = "#dda0dd";
    public static final String C_POWDERBLUE = "#b0e0e6";
    public static final String C_PURPLE = "#800080";
    public static final String C_RED = "#ff0000";
    public static final String C_ROSYBROWN = "#bc8f8f";
    public static final String C_ROYALBLUE = "#4169e1";
    public static final String C_SADDLEBROWN = "#8b4513";
    public static final String C_SALMON = "#fa8072";
    public static final String C_SANDYBROWN = "#f4a460";
    public static final String C_SEAGREEN = "#2e8b57";
    public static final String C_SEASHELL = "#fff5ee";
    public static final String C_SIENNA = "#a0522d";
    public static final String C_SILVER = "#c0c0c0";
    public static final String C_SKYBLUE = "#87ceeb";
    public static final String C_SLATEBLUE = "#6a5acd";
    public static final String C_SLATEGRAY = "#708090";
    public static final String C_SNOW = "#fffafa";
    public static final String C_SPRINGGREEN = "#00ff7f";
    public static final String C_STEELBLUE = "#4682b4";
    public static final String C_TAN = "#d2b48c";
    public static final String C_TEAL = "#008080";
    public static final String C_THISTLE = "#d8bfd8";
    public static final String C_TOMATO = "#ff6347";
    public static final String C_TURQUOISE = "#40e0d0";
    public static final String C_VIOLET = "#ee82ee";
    public static final String C_WHEAT = "#f5deb3";
    public static final String C_WHITE = "#ffffff";
    public static final String C_WHITESMOKE = "#f5f5f5";
    public static final String C_YELLOW = "#ffff00";
    public static final String C_YELLOWGREEN = "#9acd32";
}
