/*
 * Represents a CSS keyword as a small integer ID that indexes the keywords table. Comparison and
 * hashing work on the ID, while toString and getKeyword turn it back into text. The KID_ constants
 * name each index, and the two lists must stay aligned entry by entry: keywords[KID_SOLID], that
 * is keywords[10], is "solid". The constructor accepts only IDs from 0 to KEYWORD_COUNT - 1, and
 * the class has no setter, so an instance's ID stays valid and toString never indexes out of
 * range.
 */
package jp.co.zalrarex.ark.model.style;

/**
 * CSSのキーワードの値を表すクラス.
 */
public class CSSKeywordValue implements CSSValue, CSSConstants{
  /**
   * コンストラクタ
   * 
   * @param id キーワードのID
   */
  CSSKeywordValue(int id){
    // The bound KEYWORD_COUNT is 191, which equals the number of strings in keywords, so every
    // accepted ID has a text form: 190 is accepted as "monospace" and 191 is rejected.
    if(0 <= id && id < KEYWORD_COUNT){
      this.id = id;
    }else{
      // Out-of-range IDs, negative ones included, fail here with an unchecked exception that
      // carries no message, instead of failing later inside toString.
      throw new RuntimeException();
    }
  }
  /**
   * Two keyword values are equal exactly when they carry the same ID, so two separately built
   * instances for KID_AUTO compare equal.
   */
  public boolean equals(Object obj){
    if(obj instanceof CSSKeywordValue){
      return id == ((CSSKeywordValue)obj).id;
    }else{
      return false;
    }
  }
  
  /**
   * The ID itself is the hash. Since IDs lie in 0 to 190, distinct keywords never share a hash
   * code.
   */
  public int hashCode(){
    return id;
  }
  /**
   * キーワードIDから文字列を取得する
   * 
   * @param id キーワードID(KID_から始まる値)
   * @return キーワード
   */
  static public String getKeyword(int id){
    // Unlike the constructor, this static lookup does no range check, so an ID outside 0 to 190
    // raises ArrayIndexOutOfBoundsException from the array access. It needs no instance:
    // getKeyword(KID_NONE) returns "none".
    return keywords[id];
  }
  
  /**
   * キーワードIDを取得する
   * 
   * @return キーワードID
   */
  public int getKeywordID(){
    // Returns the number given to the constructor, which can be compared directly with the KID_
    // constants.
    return id;
  }
  public String toString(){
    // Yields the lowercase keyword text for the stored ID, e.g. an ID of 36 gives "left".
    return keywords[id];
  }
  
  public int getValueType(){
    // キーワード値の型
    return CSSValue.TYPE_KEYWORD;
  }
  
  /**
   * Always within 0 to KEYWORD_COUNT - 1 once the constructor returns.
   */
  private int id;
  
  /**
   * 各キーワードの文字列表現
   */
  static private String[] keywords = {
    "inherit",
    "auto",
    "thin",
    "medium",
    "thick",
    "none",
    "transparent",
    "hidden",
    "dotted",
    "dashed",
    "solid",
    "double",
    "groove",
    "ridge",
    "inset",
    "outset",
    "inline",
    "block",
    "list-item",
    "run-in",
    "compact",
    "marker",
    "table",
    "inline-table",
    "table-row-group",
    "table-header-group",
    "table-footer-group",
    "table-row",
    "table-column-group",
    "table-column",
    "table-cell",
    "table-caption",
    "static",
    "relative",
    "absolute",
    "fixed",
    "left",
    "right",
    "both",
    "ltr",
    "rtl",
    "normal",
    "embed",
    "bidi-override",
    "baseline",
    "sub",
    "super",
    "top",
    "text-top",
    "middle",
    "bottom",
    "text-bottom",
    "visible",
    "scroll",
    "collapse",
    "open-quote",
    "close-quote",
    "no-open-quote",
    "no-close-quote",
    "disc",
    "circle",
    "square",
    "decimal",
    "decimal-leading-zero",
    "lower-roman",
    "upper-roman",
    "lower-greek",
    "lower-alpha",
    "lower-latin",
    "upper-alpha",
    "upper-latin",
    "hebrew",
    "armenian",
    "georgian",
    "cjk-ideographic",
    "hiragana",
    "katakana",
    "hiragana-iroha",
    "katakana-iroha",
    "inside",
    "outside",
    "portrait",
    "landscape",
    "crop",
    "cross",
    "always",
    "avoid",
    "repeat",
    "repeat-x",
    "repeat-y",
    "no-repeat",
    "center",
    "italic",
    "oblique",
    "small-caps",
    "bold",
    "bolder",
    "lighter",
    "wider",
    "narrower",
    "ultra-condensed",
    "extra-condensed",
    "condensed",
    "semi-condensed",
    "semi-expanded",
    "expanded",
    "extra-expanded",
    "ultra-expanded",
    "xx-small",
    "x-small",
    "small",
    "large",
    "x-large",
    "xx-large",
    "larger",
    "smaller",
    "caption",
    "icon",
    "menu",
    "message-box",
    "small-caption",
    "status-bar",
    "justify",
    "underline",
    "overline",
    "line-through",
    "blink",
    "capitalize",
    "uppercase",
    "lowercase",
    "pre",
    "nowrap",
    "separate",
    "show",
    "hide",
    "once",
    "crosshair",
    "default",
    "pointer",
    "move",
    "e-resize",
    "ne-resize",
    "nw-resize",
    "n-resize",
    "se-resize",
    "sw-resize",
    "s-resize",
    "w-resize",
    "text",
    "wait",
    "help",
    "invert",
    "silent",
    "x-soft",
    "soft",
    "loud",
    "x-loud",
    "spell-out",
    "mix",
    "left-side",
    "far-left",
    "center-left",
    "center-right",
    "far-right",
    "right-side",
    "behind",
    "leftwards",
    "rightwards",
    "below",
    "level",
    "above",
    "higher",
    "lower",
    "x-slow",
    "slow",
    "fast",
    "x-fast",
    "faster",
    "slower",
    "x-low",
    "low",
    "high",
    "x-high",
    "code",
    "digits",
    "continuous",
    "serif",
    "sans-serif",
    "cursive",
    "fantasy",
    "monospace",
  };
  
  /**
   * Each KID_ value equals the position of its string in keywords. A new keyword needs its string
   * appended, a constant with the next number and a larger KEYWORD_COUNT, because inserting one in
   * the middle would shift every later pairing.
   */
  public static final int KID_INHERIT = 0;
  public static final int KID_AUTO = 1;
  public static final int KID_THIN = 2;
  public static final int KID_MEDIUM = 3;
  public static final int KID_THICK = 4;
  public static final int KID_NONE = 5;
  public static final int KID_TRANSPARENT = 6;
  public static final int KID_HIDDEN = 7;
  public static final int KID_DOTTED = 8;
  public static final int KID_DASHED = 9;
  public static final int KID_SOLID = 10;
  public static final int KID_DOUBLE = 11;
  public static final int KID_GROOVE = 12;
  public static final int KID_RIDGE = 13;
  public static final int KID_INSET = 14;
  public static final int KID_OUTSET = 15;
  /**
   * 16 to 31 run from "inline" to "table-caption", e.g. KID_TABLE_CELL 30 is keywords[30],
   * "table-cell".
   */
  public static final int KID_INLINE = 16;
  public static final int KID_BLOCK = 17;
  public static final int KID_LIST_ITEM = 18;
  public static final int KID_RUN_IN = 19;
  public static final int KID_COMPACT = 20;
  public static final int KID_MARKER = 21;
  public static final int KID_TABLE = 22;
  public static final int KID_INLINE_TABLE = 23;
  public static final int KID_TABLE_ROW_GROUP = 24;
  public static final int KID_TABLE_HEADER_GROUP = 25;
  public static final int KID_TABLE_FOOTER_GROUP = 26;
  public static final int KID_TABLE_ROW = 27;
  public static final int KID_TABLE_COLUMN_GROUP = 28;
  public static final int KID_TABLE_COLUMN = 29;
  public static final int KID_TABLE_CELL = 30;
  public static final int KID_TABLE_CAPTION = 31;
  /**
   * 32 to 35 are "static", "relative", "absolute" and "fixed", in that order.
   */
  public static final int KID_STATIC = 32;
  public static final int KID_RELATIVE = 33;
  public static final int KID_ABSOLUTE = 34;
  public static final int KID_FIXED = 35;
  /**
   * 36 to 43 cover "left" through "bidi-override". Each keyword text appears only once in the
   * table, so every use of "left" shares KID_LEFT 36.
   */
  public static final int KID_LEFT = 36;
  public static final int KID_RIGHT = 37;
  public static final int KID_BOTH = 38;
  public static final int KID_LTR = 39;
  public static final int KID_RTL = 40;
  public static final int KID_NORMAL = 41;
  public static final int KID_EMBED = 42;
  public static final int KID_BIDI_OVERRIDE = 43;
  /**
   * 44 to 51 are the words from "baseline" to "text-bottom".
   */
  public static final int KID_BASELINE = 44;
  public static final int KID_SUB = 45;
  public static final int KID_SUPER = 46;
  public static final int KID_TOP = 47;
  public static final int KID_TEXT_TOP = 48;
  public static final int KID_MIDDLE = 49;
  public static final int KID_BOTTOM = 50;
  public static final int KID_TEXT_BOTTOM = 51;
  public static final int KID_VISIBLE = 52;
  public static final int KID_SCROLL = 53;
  public static final int KID_COLLAPSE = 54;
  /**
   * 55 to 58 are the four quote keywords, "open-quote" to "no-close-quote".
   */
  public static final int KID_OPEN_QUOTE = 55;
  public static final int KID_CLOSE_QUOTE = 56;
  public static final int KID_NO_OPEN_QUOTE = 57;
  public static final int KID_NO_CLOSE_QUOTE = 58;
  /**
   * 59 to 78 list the marker styles from "disc" to "katakana-iroha", e.g. KID_DECIMAL 62 maps to
   * "decimal".
   */
  public static final int KID_DISC = 59;
  public static final int KID_CIRCLE = 60;
  public static final int KID_SQUARE = 61;
  public static final int KID_DECIMAL = 62;
  public static final int KID_DECIMAL_LEADING_ZERO = 63;
  public static final int KID_LOWER_ROMAN = 64;
  public static final int KID_UPPER_ROMAN = 65;
  public static final int KID_LOWER_GREEK = 66;
  public static final int KID_LOWER_ALPHA = 67;
  public static final int KID_LOWER_LATIN = 68;
  public static final int KID_UPPER_ALPHA = 69;
  public static final int KID_UPPER_LATIN = 70;
  public static final int KID_HEBREW = 71;
  public static final int KID_ARMENIAN = 72;
  public static final int KID_GEORGIAN = 73;
  public static final int KID_CJK_IDEOGRAPHIC = 74;
  public static final int KID_HIRAGANA = 75;
  public static final int KID_KATAKANA = 76;
  public static final int KID_HIRAGANA_IROHA = 77;
  public static final int KID_KATAKANA_IROHA = 78;
  /**
   * 79 to 91 run from "inside" to "center". KID_CENTER 91 sits after the repeat keywords, not
   * beside KID_LEFT and KID_RIGHT.
   */
  public static final int KID_INSIDE = 79;
  public static final int KID_OUTSIDE = 80;
  public static final int KID_PORTRAIT = 81;
  public static final int KID_LANDSCAPE = 82;
  public static final int KID_CROP = 83;
  public static final int KID_CROSS = 84;
  public static final int KID_ALWAYS = 85;
  public static final int KID_AVOID = 86;
  public static final int KID_REPEAT = 87;
  public static final int KID_REPEAT_X = 88;
  public static final int KID_REPEAT_Y = 89;
  public static final int KID_NO_REPEAT = 90;
  public static final int KID_CENTER = 91;
  /**
   * 92 to 107 run from "italic" through "ultra-expanded".
   */
  public static final int KID_ITALIC = 92;
  public static final int KID_OBLIQUE = 93;
  public static final int KID_SMALL_CAPS = 94;
  public static final int KID_BOLD = 95;
  public static final int KID_BOLDER = 96;
  public static final int KID_LIGHTER = 97;
  public static final int KID_WIDER = 98;
  public static final int KID_NARROWER = 99;
  public static final int KID_ULTRA_CONDENSED = 100;
  public static final int KID_EXTRA_CONDENSED = 101;
  public static final int KID_CONDENSED = 102;
  public static final int KID_SEMI_CONDENSED = 103;
  public static final int KID_SEMI_EXPANDED = 104;
  public static final int KID_EXPANDED = 105;
  public static final int KID_EXTRA_EXPANDED = 106;
  public static final int KID_ULTRA_EXPANDED = 107;
  /**
   * 108 to 115 are the size words from "xx-small" to "smaller". KID_MEDIUM is not among them and
   * stays at 3.
   */
  public static final int KID_XX_SMALL = 108;
  public static final int KID_X_SMALL = 109;
  public static final int KID_SMALL = 110;
  public static final int KID_LARGE = 111;
  public static final int KID_X_LARGE = 112;
  public static final int KID_XX_LARGE = 113;
  public static final int KID_LARGER = 114;
  public static final int KID_SMALLER = 115;
  /**
   * 116 to 121 run from "caption" to "status-bar".
   */
  public static final int KID_CAPTION = 116;
  public static final int KID_ICON = 117;
  public static final int KID_MENU = 118;
  public static final int KID_MESSAGE_BOX = 119;
  public static final int KID_SMALL_CAPTION = 120;
  public static final int KID_STATUS_BAR = 121;
  /**
   * 122 to 135 run from "justify" to "once", e.g. KID_NOWRAP 131 maps to "nowrap".
   */
  public static final int KID_JUSTIFY = 122;
  public static final int KID_UNDERLINE = 123;
  public static final int KID_OVERLINE = 124;
  public static final int KID_LINE_THROUGH = 125;
  public static final int KID_BLINK = 126;
  public static final int KID_CAPITALIZE = 127;
  public static final int KID_UPPERCASE = 128;
  public static final int KID_LOWERCASE = 129;
  public static final int KID_PRE = 130;
  public static final int KID_NOWRAP = 131;
  public static final int KID_SEPARATE = 132;
  public static final int KID_SHOW = 133;
  public static final int KID_HIDE = 134;
  public static final int KID_ONCE = 135;
  /**
   * 136 to 151 run from "crosshair" to "invert", with the eight resize names at 140 to 147.
   */
  public static final int KID_CROSSHAIR = 136;
  public static final int KID_DEFAULT = 137;
  public static final int KID_POINTER = 138;
  public static final int KID_MOVE = 139;
  public static final int KID_E_RESIZE = 140;
  public static final int KID_NE_RESIZE = 141;
  public static final int KID_NW_RESIZE = 142;
  public static final int KID_N_RESIZE = 143;
  public static final int KID_SE_RESIZE = 144;
  public static final int KID_SW_RESIZE = 145;
  public static final int KID_S_RESIZE = 146;
  public static final int KID_W_RESIZE = 147;
  public static final int KID_TEXT = 148;
  public static final int KID_WAIT = 149;
  public static final int KID_HELP = 150;
  public static final int KID_INVERT = 151;
  /**
   * 152 to 158 run from "silent" to "mix".
   */
  public static final int KID_SILENT = 152;
  public static final int KID_X_SOFT = 153;
  public static final int KID_SOFT = 154;
  public static final int KID_LOUD = 155;
  public static final int KID_X_LOUD = 156;
  public static final int KID_SPELL_OUT = 157;
  public static final int KID_MIX = 158;
  /**
   * 159 to 172 run from "left-side" to "lower". KID_HIGHTER 171 holds the text "higher".
   */
  public static final int KID_LEFT_SIDE = 159;
  public static final int KID_FAR_LEFT = 160;
  public static final int KID_CENTER_LEFT = 161;
  public static final int KID_CENTER_RIGHT = 162;
  public static final int KID_FAR_RIGHT = 163;
  public static final int KID_RIGHT_SIDE = 164;
  public static final int KID_BEHIND = 165;
  public static final int KID_LEFTWARDS = 166;
  public static final int KID_RIGHTWARDS = 167;
  public static final int KID_BELOW = 168;
  public static final int KID_LEVEL = 169;
  public static final int KID_ABOVE = 170;
  public static final int KID_HIGHTER = 171;
  public static final int KID_LOWER = 172;
  /**
   * 173 to 182 run from "x-slow" to "x-high".
   */
  public static final int KID_X_SLOW = 173;
  public static final int KID_SLOW = 174;
  public static final int KID_FAST = 175;
  public static final int KID_X_FAST = 176;
  public static final int KID_FASTER = 177;
  public static final int KID_SLOWER = 178;
  public static final int KID_X_LOW = 179;
  public static final int KID_LOW = 180;
  public static final int KID_HIGH = 181;
  public static final int KID_X_HIGH = 182;
  /**
   * 183 to 185 are "code", "digits" and "continuous".
   */
  public static final int KID_CODE = 183;
  public static final int KID_DIGITS = 184;
  public static final int KID_CONTINUOUS = 185;
  /**
   * 186 to 190 close the table with "serif" through "monospace", and KID_MONOSPACE 190 is the last
   * valid ID.
   */
  public static final int KID_SERIF = 186;
  public static final int KID_SANS_SERIF = 187;
  public static final int KID_CURSIVE = 188;
  public static final int KID_FANTASY = 189;
  public static final int KID_MONOSPACE = 190;
  /**
   * Equals the number of strings in keywords, one more than the highest ID. The constructor
   * rejects any ID at or above it.
   */
  public static final int KEYWORD_COUNT = 191;
}
