/*
 * Shared vocabulary for the CSS style model: string names for at-rules, functions, media types,
 * selectors, properties, keyword values, generic font families and units, plus int codes for a
 * style sheet's origin. Because this is an interface, every field is implicitly public static
 * final. Other classes refer to them as CSSConstants.X, as CSSDeclaration does with ORIGIN_USER,
 * or implement the interface to use them unqualified. The strings carry the exact CSS spelling,
 * including the '@' or '(' that some of them start or end with. Several strings appear under more
 * than one constant, so a string alone does not tell which group it came from.
 */
package jp.co.zalrarex.ark.model.style;

//------------------------------------------------------------------------
// Layer 1) basic infomation
//------------------------------------------------------------------------

public interface CSSConstants {
	/**
	 * The universal selector, which matches an element of any type.
	 */
	String UNIV_SELECTOR    = "*";

	//------------------------------------------------------------------------
	// Layer 2) user infomation / origin
	//------------------------------------------------------------------------

	int ORIGIN_DEFAULT = 0;
	/**
	 * Origin codes are compared as plain ints. CSSDeclaration.isUsers tests a sheet's getOrigin()
	 * against ORIGIN_USER, so a sheet with any other code, including ORIGIN_DEFAULT (0), makes its
	 * declarations report false. The three values must stay distinct for that test to tell origins
	 * apart.
	 */
	int ORIGIN_USER    = 1;
	int ORIGIN_AUTHOR  = 2;

	// at rule

	String CSAT_IMPORT = "@import";
	/**
	 * At-rule keywords keep their leading '@', so any text compared with them must keep the '@'
	 * too.
	 */
	String CSAT_PAGE = "@page";
	String CSAT_MEDIA = "@media";
	String CSAT_FONTFACE = "@font-face";
    String CSAT_CHARSET = "@charset";

	// function

	String CSFU_URL         = "url(";
	/**
	 * Function names end with the opening parenthesis. CSSExpression.toString appends only the
	 * closing ')' after the arguments, so a term holding one of these prints as a complete call,
	 * e.g. "rgb(" plus the arguments plus ")".
	 */
	String CSFU_RGB        = "rgb(";

	//------------------------------------------------------------------------
	// Layer 3) mode infomation
	//------------------------------------------------------------------------

	// ==== media descriptor

	String CSMD_ALL = "all";
	/**
	 * Media type names. CSMD_ALL holds the same string as CSV_ALL further down, so String.equals
	 * cannot tell which constant a value came from.
	 */
	String CSMD_AURAL = "aural";
	String CSMD_BRAILLE = "braille";
	String CSMD_EMBOSSED = "embossed";
	String CSMD_HANDHELD = "handheld";
	String CSMD_PRINT = "print";
	String CSMD_PROJECTION = "projection";
	String CSMD_SCREEN = "screen";
	String CSMD_TTY = "tty";
	String CSMD_TV = "tv";

	//------------------------------------------------------------------------
	// Layer 4) selector information
	//------------------------------------------------------------------------

	// ==== pseudo-classs

	String CSC_FIRST_CHILD = "first-child";
    
	//------------------------------------------------------------------------
	// Layer 5) property information
	//------------------------------------------------------------------------

	// ==== margin, padding and border properties

	String CSP_MARGIN_TOP = "margin-top";
	/**
	 * The four sides run top, right, bottom, left here and in the padding and border groups below.
	 * This is the clockwise order CSS uses to expand a four-value shorthand such as margin.
	 */
	String CSP_MARGIN_RIGHT = "margin-right";
	String CSP_MARGIN_BOTTOM = "margin-bottom";
	String CSP_MARGIN_LEFT = "margin-left";

	String CSP_PADDING_TOP = "padding-top";
	String CSP_PADDING_RIGHT = "padding-right";
	String CSP_PADDING_BOTTOM = "padding-bottom";
	String CSP_PADDING_LEFT = "padding-left";

	/**
	 * Border longhands, one name per side for each of width, color and style. The shorthands that
	 * set several of them at once are listed under the shorthand group.
	 */
	String CSP_BORDER_TOP_WIDTH = "border-top-width";
	String CSP_BORDER_RIGHT_WIDTH = "border-right-width";
	String CSP_BORDER_BOTTOM_WIDTH = "border-bottom-width";
	String CSP_BORDER_LEFT_WIDTH = "border-left-width";

	String CSP_BORDER_TOP_COLOR = "border-top-color";
	String CSP_BORDER_RIGHT_COLOR = "border-right-color";
	String CSP_BORDER_BOTTOM_COLOR = "border-bottom-color";
	String CSP_BORDER_LEFT_COLOR = "border-left-color";

	String CSP_BORDER_TOP_STYLE = "border-top-style";
	String CSP_BORDER_RIGHT_STYLE = "border-right-style";
	String CSP_BORDER_BOTTOM_STYLE = "border-bottom-style";
	String CSP_BORDER_LEFT_STYLE = "border-left-style";

	// ==== box properties

	String CSP_DISPLAY = "display";
	/**
	 * Positioning and flow properties. The side names top, right, bottom and left are the same
	 * strings as CSV_TOP, CSV_RIGHT, CSV_BOTTOM and CSV_LEFT. Whether "top" is a property or a
	 * value depends on which side of the ':' it was read from.
	 */
	String CSP_POSITION = "position";
	String CSP_TOP = "top";
	String CSP_RIGHT = "right";
	String CSP_BOTTOM = "bottom";
	String CSP_LEFT = "left";
	String CSP_FLOAT = "float";
	String CSP_CLEAR = "clear";

	// ==== visual effect

	String CSP_Z_INDEX = "z-index";
	/**
	 * Stacking order and bidirectional text properties. Their keyword values (ltr, rtl, embed,
	 * bidi-override) are in the visual value group.
	 */
	String CSP_DIRECTION = "direction";
	String CSP_UNICODE_BIDI = "unicode-bidi";

	// ==== dimensions

	String CSP_WIDTH = "width";
	/**
	 * Each box size has a min- and max- bound. The auto keyword they may take is CSV_AUTO.
	 */
	String CSP_MIN_WIDTH = "min-width";
	String CSP_MAX_WIDTH = "max-width";

	String CSP_HEIGHT = "height";
	String CSP_MIN_HEIGHT = "min-height";
	String CSP_MAX_HEIGHT = "max-height";

	/**
	 * Inline layout and clipping properties. The keywords for vertical-align and overflow are
	 * grouped under their own headings among the values.
	 */
	String CSP_LINE_HEIGHT = "line-height";
	String CSP_VERTICAL_ALIGN = "vertical-align";

	String CSP_OVERFLOW = "overflow";
	String CSP_CLIP = "clip";
	String CSP_VISIBILITY = "visibility";

	// ==== generated content
    
	String CSP_CONTENT = "content";
	/**
	 * Generated-content properties. The quote keywords they take are the open-quote and
	 * close-quote group among the values.
	 */
	String CSP_QUOTES = "quotes";
	String CSP_COUNTER_RESET = "counter-reset";
	String CSP_COUNTER_INCREMENT = "counter-increment";
	String CSP_MARKER_OFFSET = "marker-offset";
    
	// ==== list

	String CSP_LIST_STYLE_TYPE = "list-style-type";
	/**
	 * Longhands of the list-style shorthand, CSP_LIST_STYLE.
	 */
	String CSP_LIST_STYLE_IMAGE = "list-style-image";
	String CSP_LIST_STYLE_POSITION = "list-style-position";

	// ==== paged media

	String CSP_SIZE = "size";
	/**
	 * Page box properties. The portrait, landscape, crop and cross keywords further down are
	 * values for size and marks.
	 */
	String CSP_MARKS = "marks";

	String CSP_PAGED_BREAK_BEFORE = "page-break-before";
	String CSP_PAGED_BREAK_AFTER = "page-break-after";
	String CSP_PAGED_BREAK_INSIDE = "page-break-inside";

	/**
	 * Properties naming a page and setting how many lines may be left alone at a page break.
	 */
	String CSP_PAGE = "page";
	String CSP_ORPHANS = "orphans";
	String CSP_WINDOWS = "widows";

	// ==== colors

	String CSP_COLOR = "color";
	/**
	 * Foreground color and the longhands of the background shorthand, CSP_BACKGROUND.
	 */
	String CSP_BACKGROUND_COLOR = "background-color";
	String CSP_BACKGROUND_IMAGE = "background-image";
	String CSP_BACKGROUND_REPEAT = "background-repeat";
	String CSP_BACKGROUND_ATTACHMENT = "background-attachment";
	String CSP_BACKGROUND_POSITION = "background-position";

	// ==== text/font

	String CSP_FONT_FAMILY = "font-family";
	/**
	 * Font longhands. The font shorthand, CSP_FONT, also accepts the system font keywords such as
	 * CSV_CAPTION.
	 */
	String CSP_FONT_STYLE = "font-style";
	String CSP_FONT_VARIANT = "font-variant";
	String CSP_FONT_WEIGHT = "font-weight";
	String CSP_FONT_STRETCH = "font-stretch";
	String CSP_FONT_SIZE = "font-size";
	String CSP_FONT_SIZE_ADJUST = "font-size-adjust";

	// ==== text

	String CSP_TEXT_INDENT = "text-indent";
	/**
	 * Text formatting properties. Their keyword values are in the text value group.
	 */
	String CSP_TEXT_ALIGN = "text-align";
	String CSP_TEXT_DECORATION = "text-decoration";
	String CSP_TEXT_SHADOW = "text-shadow";
	String CSP_LETTER_SPACING = "letter-spacing";
	String CSP_WORD_SPACING = "word-spacing";
	String CSP_TEXT_TRANSFORM = "text-transform";
	String CSP_WHITE_SPACE = "white-space";

	// ==== table

	String CSP_CAPTION_SIDE = "caption-side";
	/**
	 * Table layout properties. border-collapse takes CSV_COLLAPSE or CSV_SEPARATE, and empty-cells
	 * takes CSV_SHOW or CSV_HIDE.
	 */
	String CSP_TABLE_LAYOUT = "table-layout";
	String CSP_BORDER_COLLAPSE = "border-collapse";
	String CSP_BORDER_SPACING = "border-spacing";
	String CSP_EMPTY_CELLS = "empty-cells";

	// ==== other

	String CSP_SPEAK_HEADER = "speak-header";
	/**
	 * Miscellaneous properties. outline is a shorthand for the three outline longhands that
	 * follow, even though it is not in the shorthand group.
	 */
	String CSP_CURSOR = "cursor";
	String CSP_OUTLINE = "outline";
	String CSP_OUTLINE_WIDTH = "outline-width";
	String CSP_OUTLINE_STYLE = "outline-style";
	String CSP_OUTLINE_COLOR = "outline-color";

	//------------------------------------------------------------------------
	// Layer 6) aural property information
	//------------------------------------------------------------------------

	// ==== aural cue

	String CSP_VOLUME = "volume";
	/**
	 * Aural cue properties. pause and cue each combine their -before and -after longhands.
	 */
	String CSP_SPEAK = "speak";
	String CSP_PAUSE_BEFORE = "pause-before";
	String CSP_PAUSE_AFTER = "pause-after";
	String CSP_PAUSE = "pause"; // shorthand
	String CSP_CUE_BEFORE = "cue-before";
	String CSP_CUE_AFTER = "cue-after";
	String CSP_CUE = "cue"; // shorthand
	String CSP_PLAY_DURING = "play-during";

	// ==== aural 3D

	String CSP_AZIMUTH = "azimuth";
	/**
	 * Direction of a sound source. The keywords these take are in the spatial value groups.
	 */
	String CSP_ELEVATION = "elevation";

	// ==== other aural

	String CSP_SPEECH_RATE = "speech-rate";
	/**
	 * Voice character properties. speak-punctuation and speak-numeral take CSV_CODE, CSV_DIGITS
	 * and CSV_CONTINUOUS.
	 */
	String CSP_VOICE_FAMILY = "voice-family";
	String CSP_PITCH = "pitch";
	String CSP_PITCH_RANGE = "pitch-range";
	String CSP_STRESS = "stress";
	String CSP_RICHNESS = "richness";
	String CSP_SPEAK_PUNCTUATION = "speak-punctuation";
	String CSP_SPEAK_NUMERAL = "speak-numeral";

	// ==== shorthand

	String CSP_MARGIN = "margin";
	/**
	 * Shorthand names, each standing for a group of the longhands above. For example, margin
	 * stands for margin-top, margin-right, margin-bottom and margin-left, and border covers width,
	 * style and color for all four sides.
	 */
	String CSP_PADDING = "padding";
	String CSP_BORDER_WIDTH = "border-width";
	String CSP_BORDER_COLOR = "border-color";
	String CSP_BORDER_STYLE = "border-style";
	String CSP_BORDER_TOP = "border-top";
	String CSP_BORDER_RIGHT = "border-right";
	String CSP_BORDER_BOTTOM = "border-bottom";
	String CSP_BORDER_LEFT = "border-left";
	String CSP_BORDER = "border";
	String CSP_LIST_STYLE = "list-style";
	String CSP_BACKGROUND = "background";
	String CSP_FONT = "font";

	//------------------------------------------------------------------------
	// Layer 7) value information
	//------------------------------------------------------------------------

	String CSV_INHERIT = "inherit";
	/**
	 * Keywords accepted by many properties, so one string serves every property that allows it.
	 */
	String CSV_AUTO = "auto";

	// ==== border width / style

	String CSV_THIN = "thin";
	/**
	 * Keywords for border width.
	 */
	String CSV_MEDIUM = "medium";
	String CSV_THICK = "thick";

	/**
	 * "none" is shared by many properties, not only border style.
	 */
	String CSV_NONE = "none";

	/**
	 * Border style keywords. The transparent keyword is listed alongside them.
	 */
	String CSV_TRANSPARENT = "transparent";
	String CSV_HIDDEN = "hidden";
	String CSV_DOTTED = "dotted";
	String CSV_DASHED = "dashed";
	String CSV_SOLID = "solid";
	String CSV_DOUBLE = "double";
	String CSV_GROOVE = "groove";
	String CSV_RIDGE = "ridge";
	String CSV_INSET = "inset";
	String CSV_OUTSET = "outset";

	/**
	 * Values of the display property, from inline and block through the table roles.
	 */
	String CSV_INLINE = "inline";
	String CSV_BLOCK = "block";
	String CSV_LIST_ITEM = "list-item";
	String CSV_RUN_IN = "run-in";
	String CSV_COMPACT = "compact";
	String CSV_MARKER = "marker";
	String CSV_TABLE = "table";
	String CSV_INLINE_TABLE = "inline-table";
	String CSV_TABLE_ROW_GROUP = "table-row-group";
	String CSV_TABLE_HEADER_GROUP = "table-header-group";
	String CSV_TABLE_FOOTER_GROUP = "table-footer-group";
	String CSV_TABLE_ROW = "table-row";
	String CSV_TABLE_COLUMN_GROUP = "table-column-group";
	String CSV_TABLE_COLUMN = "table-column";
	String CSV_TABLE_CELL = "table-cell";
	String CSV_TABLE_CAPTION = "table-caption";

	// ==== position

	String CSV_STATIC = "static";
	/**
	 * Values of the position property.
	 */
	String CSV_RELATIVE = "relative";
	String CSV_ABSOLUTE = "absolute";
	String CSV_FIXED = "fixed";

	// ==== box models

	String CSV_LEFT = "left";
	/**
	 * Values for float and clear. left and right are the same strings as the CSP_LEFT and
	 * CSP_RIGHT property names.
	 */
	String CSV_RIGHT = "right";
	String CSV_BOTH = "both";

	// ==== visual

	String CSV_LTR = "ltr";
	/**
	 * Values of direction.
	 */
	String CSV_RTL = "rtl";

	/**
	 * "normal" also serves many other properties, such as font-style, letter-spacing and
	 * white-space, besides unicode-bidi.
	 */
	String CSV_NORMAL = "normal";
	String CSV_EMBED = "embed";
	String CSV_BIDI_OVERRIDE = "bidi-override";

	// ==== vertical-align

	String CSV_BASELINE = "baseline";
	/**
	 * Values of vertical-align. top and bottom are the same strings as the CSP_TOP and CSP_BOTTOM
	 * property names.
	 */
	String CSV_SUB = "sub";
	String CSV_SUPER = "super";
	String CSV_TOP = "top";
	String CSV_TEXT_TOP = "text-top";
	String CSV_MIDDLE = "middle";
	String CSV_BOTTOM = "bottom";
	String CSV_TEXT_BOTTOM = "text-bottom";

	// ==== overflow

	String CSV_VISIBLE = "visible";
	/**
	 * Values of overflow. CSV_HIDDEN, from the border style group, is also used here.
	 */
	String CSV_SCROLL = "scroll";

	/**
	 * Used by visibility and by border-collapse.
	 */
	String CSV_COLLAPSE = "collapse";

	// ==== generated content

	String CSV_OPEN_QUOTE = "open-quote";
	/**
	 * Keywords that insert or suppress quote marks in generated content.
	 */
	String CSV_CLOSE_QUOTE = "close-quote";
	String CSV_NO_OPEN_QUOTE = "no-open-quote";
	String CSV_NO_CLOSE_QUOTE = "no-close-quote";

	// ==== custom counter styles

	String CSV_DISC = "disc";
	/**
	 * Values of list-style-type, covering bullet shapes and numbering systems.
	 */
	String CSV_CIRCLE = "circle";
	String CSV_SQUARE = "square";
	String CSV_DECIMAL = "decimal";
	String CSV_DECIMAL_LEADING_ZERO = "decimal-leading-zero";
	String CSV_LOWER_ROMAN = "lower-roman";
	String CSV_UPPER_ROMAN = "upper-roman";
	String CSV_LOWER_GREEK = "lower-greek";
	String CSV_LOWER_ALPHA = "lower-alpha";
	String CSV_LOWER_LATIN = "lower-latin";
	String CSV_UPPER_ALPHA = "upper-alpha";
	String CSV_UPPER_LATIN = "upper-latin";
	String CSV_HEBREW = "hebrew";
	String CSV_ARMENIAN = "armenian";
	String CSV_GEORGIAN = "georgian";
	String CSV_CJK_IDEOGRAPHIC = "cjk-ideographic";
	String CSV_HIRAGANA = "hiragana";
	String CSV_KATAKANA = "katakana";
	String CSV_HIRAGANA_IROHA = "hiragana-iroha";
	String CSV_KATAKANA_IROHA = "katakana-iroha";

	// ==== list

	String CSV_INSIDE = "inside";
	/**
	 * Values of list-style-position.
	 */
	String CSV_OUTSIDE = "outside";

	// ==== page

	String CSV_PORTRAIT = "portrait";
	/**
	 * Page orientation for size, crop and cross for marks, and always and avoid for the page-break
	 * properties.
	 */
	String CSV_LANDSCAPE = "landscape";
	String CSV_CROP = "crop";
	String CSV_CROSS = "cross";
	String CSV_ALWAYS = "always";
	String CSV_AVOID = "avoid";

	// ==== background

	String CSV_REPEAT = "repeat";
	/**
	 * Values of background-repeat. center is one of the background-position keywords.
	 */
	String CSV_REPEAT_X = "repeat-x";
	String CSV_REPEAT_Y = "repeat-y";
	String CSV_NO_REPEAT = "no-repeat";
	String CSV_CENTER = "center";

	// ==== font

	String CSV_ITALIC = "italic";
	/**
	 * Font style and weight keywords. bolder and lighter are relative to the inherited weight.
	 */
	String CSV_OBLIQUE = "oblique";
	String CSV_SMALL_CAPS = "small-caps";
	String CSV_BOLD = "bold";
	String CSV_BOLDER = "bolder";
	String CSV_LIGHTER = "lighter";

	/**
	 * Values of font-stretch, from the relative wider and narrower to the fixed scale.
	 */
	String CSV_WIDER = "wider";
	String CSV_NARROWER = "narrower";
	String CSV_ULTRA_CONDENSED = "ultra-condensed";
	String CSV_EXTRA_CONDENSED = "extra-condensed";
	String CSV_CONDENSED = "condensed";
	String CSV_SEMI_CONDENSED = "semi-condensed";
	String CSV_SEMI_EXPANDED = "semi-expanded";
	String CSV_EXPANDED = "expanded";
	String CSV_EXTRA_EXPANDED = "extra-expanded";
	String CSV_ULTRA_EXPANDED = "ultra-expanded";

	/**
	 * Absolute keywords for font-size. CSV_MEDIUM, in the border width group, is the middle of
	 * this scale.
	 */
	String CSV_XX_SMALL = "xx-small";
	String CSV_X_SMALL = "x-small";
	String CSV_SMALL = "small";
	String CSV_LARGE = "large";
	String CSV_X_LARGE = "x-large";
	String CSV_XX_LARGE = "xx-large";
	String CSV_LARGER = "larger"; // relative
	String CSV_SMALLER = "smaller"; // relative

	// ==== font (system)

	String CSV_CAPTION = "caption";
	/**
	 * System font keywords, accepted by the font shorthand.
	 */
	String CSV_ICON = "icon";
	String CSV_MENU = "menu";
	String CSV_MESSAGE_BOX = "message-box";
	String CSV_SMALL_CAPTION = "small-caption";
	String CSV_STATUS_BAR = "status-bar";

	// ==== text

	String CSV_JUSTIFY = "justify";

	/**
	 * Values of text-decoration.
	 */
	String CSV_UNDERLINE = "underline";
	String CSV_OVERLINE = "overline";
	String CSV_LINE_THROUGH = "line-through";
	String CSV_BLINK = "blink";

	/**
	 * Values of text-transform.
	 */
	String CSV_CAPITALIZE = "capitalize";
	String CSV_UPPERCASE = "uppercase";
	String CSV_LOWERCASE = "lowercase";

	/**
	 * Values of white-space, besides CSV_NORMAL.
	 */
	String CSV_PRE = "pre";
	String CSV_NOWRAP = "nowrap";

	// ==== table
	String CSV_SEPARATE = "separate";

	// ==== other 

	String CSV_SHOW = "show";
	/**
	 * show and hide are used by empty-cells, and once by speak-header.
	 */
	String CSV_HIDE = "hide";
	String CSV_ONCE = "once";

	// ==== cursor

	String CSV_CROSSHAIR = "crosshair";
	/**
	 * Values of cursor.
	 */
	String CSV_DEFAULT = "default";
	String CSV_POINTER = "pointer";
	String CSV_MOVE = "move";

	/**
	 * Resize cursors named by compass direction.
	 */
	String CSV_E_RESIZE = "e-resize";
	String CSV_NE_RESIZE = "ne-resize";
	String CSV_NW_RESIZE = "nw-resize";
	String CSV_N_RESIZE = "n-resize";
	String CSV_SE_RESIZE = "se-resize";
	String CSV_SW_RESIZE = "sw-resize";
	String CSV_S_RESIZE = "s-resize";
	String CSV_W_RESIZE = "w-resize";

	/**
	 * Cursors for text, busy and help states.
	 */
	String CSV_TEXT = "text";
	String CSV_WAIT = "wait";
	String CSV_HELP = "help";

	// ==== other ...

	String CSV_INVERT = "invert";

	// ==== aural cue
	// <volume>
	// --------------------------------------------
	String CSV_SILENT = "silent";
	/**
	 * Values of volume.
	 */
	String CSV_X_SOFT = "x-soft";
	String CSV_SOFT = "soft";
	String CSV_LOUD = "loud";
	String CSV_X_LOUD = "x-loud";

	// <speak>
	// --------------------------------------------
	String CSV_SPELL_OUT = "spell-out";

	// <mix>
	// --------------------------------------------
	String CSV_MIX = "mix";

	// ==== aural spatial
	// <spatial-azimuth>
	// --------------------------------------------
	String CSV_LEFT_SIDE = "left-side";
	/**
	 * Values of azimuth. leftwards and rightwards are relative turns.
	 */
	String CSV_FAR_LEFT = "far-left";
	String CSV_CENTER_LEFT = "center-left";
	String CSV_CENTER_RIGHT = "center-right";
	String CSV_FAR_RIGHT = "far-right";
	String CSV_RIGHT_SIDE = "right-side";
	String CSV_BEHIND = "behind";
	String CSV_LEFTWARDS = "leftwards";
	String CSV_RIGHTWARDS = "rightwards";

	// <spatial-elevation>
	// --------------------------------------------
	String CSV_BELOW = "below";
	/**
	 * Values of elevation. higher and lower are relative.
	 */
	String CSV_LEVEL = "level";
	String CSV_ABOVE = "above";
	String CSV_HIGHTER = "higher";
	String CSV_LOWER = "lower";

	// ==== other aural
	// <speech-rate>
	// --------------------------------------------
	String CSV_X_SLOW = "x-slow";
	/**
	 * Values of speech-rate. faster and slower are relative.
	 */
	String CSV_SLOW = "slow";
	String CSV_FAST = "fast";
	String CSV_X_FAST = "x-fast";
	String CSV_FASTER = "faster";
	String CSV_SLOWER = "slower";

	// <pitch>
	// --------------------------------------------
	String CSV_X_LOW = "x-low";
	/**
	 * Values of pitch.
	 */
	String CSV_LOW = "low";
	String CSV_HIGH = "high";
	String CSV_X_HIGH = "x-high";

	// <speak-numeral>
	// --------------------------------------------
	String CSV_DIGITS = "digits";
	/**
	 * Values of speak-numeral.
	 */
	String CSV_CONTINUOUS = "continuous";

	// <speak-punctuation>
	// --------------------------------------------
	String CSV_CODE = "code";

	//------------------------------------------------------------------------
	// Layer 8) font family information
	//------------------------------------------------------------------------

	// ==== generic font family

	String CSV_SERIF = "serif";
	/**
	 * Generic font family names, used as fallbacks in font-family.
	 */
	String CSV_SANS_SERIF = "sans-serif";
	String CSV_CURSIVE = "cursive";
	String CSV_FANTASY = "fantasy";
	String CSV_MONOSPACE = "monospace";

	//------------------------------------------------------------------------
	// Layer 9) unit information 
	//------------------------------------------------------------------------

	String CSV_ALL = "all";

	// ==== absolute length

	String CSU_IN = "in";
	/**
	 * Absolute length units, in lower case.
	 */
	String CSU_CM = "cm";
	String CSU_MM = "mm";
	String CSU_PT = "pt";
	String CSU_PC = "pc";
	String CSU_PX = "px";

	// ==== relative length
	// EX Height: The height of the font's lowercase x
	// EM Height: The font size of the element

	String CSU_EX = "ex";
	/**
	 * The percentage unit is a single symbol rather than letters.
	 */
	String CSU_EM = "em";
	String CSU_PERCENTAGE = "%";

	// ==== angle

	String CSU_DEG = "deg";
	/**
	 * Angle units, used for aural direction.
	 */
	String CSU_GRAD = "grad";
	String CSU_RAD = "rad";

	// ==== time

	String CSU_MS = "ms";
	/**
	 * Time units, used by the pause properties.
	 */
	String CSU_S = "s";

	// ==== frequency

	String CSU_HZ = "Hz";
	/**
	 * Unlike the other unit strings, these are mixed case, so String.equals will not match "hz" or
	 * "khz".
	 */
	String CSU_KHZ = "kHz";


	// ==== declaration

	String CSD_IMPORTANT = "important";
}
