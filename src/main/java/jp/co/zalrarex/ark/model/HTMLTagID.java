package jp.co.zalrarex.ark.model;

import java.util.Hashtable;

/**
 * Numbers the HTML 4.01 elements and tells which of them are block-level, inline or empty.
 * The IDs follow the alphabetical order of the element names, from A (0) to VAR (90), and are
 * used directly as case labels elsewhere, so they must never be renumbered.
 */
public class HTMLTagID implements HTMLConstants {

	/**
	 * The ID of any name that is not an HTML 4.01 element. No predicate holds for it.
	 */
	private static final int UNKNOWN = -1;

	private static final Hashtable ids = new Hashtable();
	private static final int[] flags = new int[91];
	private static int count = 0;

	// Each definition takes the next ID; the order is the numbering.
	static {
		define("A",          F_INLINE);                // 0
		define("ABBR",       F_INLINE);                // 1
		define("ACRONYM",    F_INLINE);                // 2
		define("ADDRESS",    F_BLOCK);                 // 3
		define("APPLET",     F_INLINE);                // 4
		define("AREA",       F_EMPTY);                 // 5
		define("B",          F_INLINE);                // 6
		define("BASE",       F_EMPTY);                 // 7
		define("BASEFONT",   F_INLINE | F_EMPTY);      // 8
		define("BDO",        F_INLINE);                // 9
		define("BIG",        F_INLINE);                // 10
		define("BLOCKQUOTE", F_BLOCK);                 // 11
		define("BODY",       F_INLINE);                // 12
		define("BR",         F_INLINE | F_EMPTY);      // 13
		define("BUTTON",     F_INLINE);                // 14
		define("CAPTION",    F_BLOCK);                 // 15
		define("CENTER",     F_BLOCK);                 // 16
		define("CITE",       F_INLINE);                // 17
		define("CODE",       F_INLINE);                // 18
		define("COL",        F_EMPTY);                 // 19
		define("COLGROUP",   F_NONE);                  // 20
		define("DD",         F_BLOCK);                 // 21
		define("DEL",        F_INLINE);                // 22
		define("DFN",        F_INLINE);                // 23
		define("DIR",        F_BLOCK);                 // 24
		define("DIV",        F_BLOCK);                 // 25
		define("DL",         F_BLOCK);                 // 26
		define("DT",         F_BLOCK);                 // 27
		define("EM",         F_INLINE);                // 28
		define("FIELDSET",   F_BLOCK);                 // 29
		define("FONT",       F_INLINE);                // 30
		define("FORM",       F_BLOCK);                 // 31
		define("FRAME",      F_EMPTY);                 // 32
		define("FRAMESET",   F_BLOCK);                 // 33
		define("H1",         F_BLOCK);                 // 34
		define("H2",         F_BLOCK);                 // 35
		define("H3",         F_BLOCK);                 // 36
		define("H4",         F_BLOCK);                 // 37
		define("H5",         F_BLOCK);                 // 38
		define("H6",         F_BLOCK);                 // 39
		define("HEAD",       F_NONE);                  // 40
		define("HR",         F_BLOCK | F_EMPTY);       // 41
		define("HTML",       F_NONE);                  // 42
		define("I",          F_INLINE);                // 43
		define("IFRAME",     F_INLINE);                // 44
		define("IMG",        F_INLINE | F_EMPTY);      // 45
		define("INPUT",      F_INLINE | F_EMPTY);      // 46
		define("INS",        F_INLINE);                // 47
		define("ISINDEX",    F_BLOCK | F_EMPTY);       // 48
		define("KBD",        F_INLINE);                // 49
		define("LABEL",      F_INLINE);                // 50
		define("LEGEND",     F_NONE);                  // 51
		define("LI",         F_BLOCK);                 // 52
		define("LINK",       F_EMPTY);                 // 53
		define("MAP",        F_INLINE);                // 54
		define("MENU",       F_BLOCK);                 // 55
		define("META",       F_EMPTY);                 // 56
		define("NOFRAMES",   F_BLOCK);                 // 57
		define("NOSCRIPT",   F_BLOCK);                 // 58
		define("OBJECT",     F_INLINE);                // 59
		define("OL",         F_BLOCK);                 // 60
		define("OPTGROUP",   F_NONE);                  // 61
		define("OPTION",     F_NONE);                  // 62
		define("P",          F_BLOCK);                 // 63
		define("PARAM",      F_EMPTY);                 // 64
		define("PRE",        F_BLOCK);                 // 65
		define("Q",          F_INLINE);                // 66
		define("S",          F_INLINE);                // 67
		define("SAMP",       F_INLINE);                // 68
		define("SCRIPT",     F_INLINE);                // 69
		define("SELECT",     F_INLINE);                // 70
		define("SMALL",      F_INLINE);                // 71
		define("SPAN",       F_INLINE);                // 72
		define("STRIKE",     F_INLINE);                // 73
		define("STRONG",     F_INLINE);                // 74
		define("STYLE",      F_NONE);                  // 75
		define("SUB",        F_INLINE);                // 76
		define("SUP",        F_INLINE);                // 77
		define("TABLE",      F_BLOCK);                 // 78
		define("TBODY",      F_BLOCK);                 // 79
		define("TD",         F_BLOCK);                 // 80
		define("TEXTAREA",   F_INLINE);                // 81
		define("TFOOT",      F_BLOCK);                 // 82
		define("TH",         F_BLOCK);                 // 83
		define("THEAD",      F_BLOCK);                 // 84
		define("TITLE",      F_NONE);                  // 85
		define("TR",         F_BLOCK);                 // 86
		define("TT",         F_INLINE);                // 87
		define("U",          F_INLINE);                // 88
		define("UL",         F_BLOCK);                 // 89
		define("VAR",        F_INLINE);                // 90
	}

	private static void define(String name, int flag) {
		ids.put(name, new Integer(count));
		flags[count++] = flag;
	}

	private static int getFlags(int id) {
		if (id < 0 || id >= flags.length) {
			return F_NONE;
		}
		return flags[id];
	}

	/**
	 * Returns the ID of the element name, which must be in upper case, or -1 for any other name.
	 */
	public static int getTagID(String name) {
		Integer id = (Integer)ids.get(name);
		if (id == null) {
			return UNKNOWN;
		}
		return id.intValue();
	}

	/**
	 * Block-level elements of HTML 4.01, together with those that may hold blocks: DD, DT, LI,
	 * the table rows, row groups and cells, and FRAMESET; and CAPTION, so that the parser drops
	 * the white space between it and the other parts of a table.
	 */
	public static boolean isBlockLevel(int id) {
		return (getFlags(id) & F_BLOCK) != 0;
	}

	/**
	 * Elements with no content and no end tag, such as BR, HR and IMG.
	 */
	public static boolean isEmpty(int id) {
		return (getFlags(id) & F_EMPTY) != 0;
	}

	/**
	 * Inline elements of HTML 4.01, and BODY, which F_INLINE names as its special element.
	 */
	public static boolean isInline(int id) {
		return (getFlags(id) & F_INLINE) != 0;
	}
}
