/*
 * Collects the string and integer constants the model uses to name HTML elements, their attributes
 * and attribute values, generic font families, and per-element behaviour flags. Element names are
 * held in upper case, while attribute names and values are in lower case, so code that matches
 * them against markup written in another case has to compare ignoring case. Every field of an
 * interface is implicitly public, static and final, and these initialisers are compile-time
 * constants, so their values are copied into each class that uses them; changing a value means
 * recompiling those classes too. The integer flags are separate bits meant to be combined.
 */
package jp.co.zalrarex.ark.model;

/**
 * Declares no methods, so a class can implement it only to use these names unqualified, and
 * because each value is a constant it can also serve as a switch case label.
 */
public interface HTMLConstants {

	// The terminate character.
	static final String T_NULL = "";

	// The element names
	// 2.2 Text elements
	static final String T_TT         = "TT";
	/**
	 * T_I holds "I", the same string as A_I, and T_A holds "A", the same as A_A, so a bare value
	 * cannot tell whether it names an element or an ordered-list numbering style.
	 */
	static final String T_I          = "I";
	static final String T_B          = "B";
	static final String T_BIG        = "BIG";
	static final String T_SMALL      = "SMALL";

	static final String T_EM         = "EM";
	static final String T_STRONG     = "STRONG";
	static final String T_DFN        = "DFN";
	static final String T_CODE       = "CODE";
	static final String T_SAMP       = "SAMP";
	static final String T_KBD        = "KBD";
	static final String T_VAR        = "VAR";
	static final String T_CITE       = "CITE";

	static final String T_ABBR       = "ABBR";
	static final String T_ACRONYM    = "ACRONYM";

	static final String T_BDO        = "BDO";

	static final String T_SPAN       = "SPAN";
	static final String T_SUB        = "SUB";
	static final String T_SUP        = "SUP";

	static final String T_BR         = "BR";

	// 2.3 Block-level elements
	static final String T_BODY       = "BODY";
	static final String T_ADDRESS    = "ADDRESS";
	static final String T_DIV        = "DIV";
	static final String T_A          = "A";
	static final String T_MAP        = "MAP";
	static final String T_AREA       = "AREA";
	static final String T_LINK       = "LINK";
	static final String T_IMG        = "IMG";

	static final String T_OBJECT     = "OBJECT";
	static final String T_PARAM      = "PARAM";

	static final String T_HR         = "HR";
	static final String T_P          = "P";

	static final String T_H1         = "H1";
	static final String T_H2         = "H2";
	static final String T_H3         = "H3";
	static final String T_H4         = "H4";
	static final String T_H5         = "H5";
	static final String T_H6         = "H6";
	static final String T_PRE        = "PRE";
	static final String T_Q          = "Q";
	static final String T_BLOCKQUOTE = "BLOCKQUOTE";

	static final String T_INS        = "INS";
	static final String T_DEL        = "DEL";

	static final String T_DL         = "DL";
	static final String T_DT         = "DT";
	static final String T_DD         = "DD";

	static final String T_OL         = "OL";
	static final String T_UL         = "UL";
	static final String T_LI         = "LI";

	static final String T_FORM       = "FORM";
	static final String T_LABEL      = "LABEL";
	static final String T_INPUT      = "INPUT";
	static final String T_SELECT     = "SELECT";
	static final String T_OPTGROUP   = "OPTGROUP";
	static final String T_OPTION     = "OPTION";
	static final String T_TEXTAREA   = "TEXTAREA";

	static final String T_FIELDSET   = "FIELDSET";
	static final String T_LEGEND     = "LEGEND";

	//button
	static final String T_BUTTON = "BUTTON";

	static final String T_TABLE      = "TABLE";

	static final String T_CAPTION    = "CAPTION";
	static final String T_THEAD      = "THEAD";
	static final String T_TFOOT      = "TFOOT";
	static final String T_TBODY      = "TBODY";
	static final String T_COLGROUP   = "COLGROUP";
	static final String T_COL        = "COL";
	static final String T_TR         = "TR";
	static final String T_TH         = "TH";
	static final String T_TD         = "TD";

	// 2.4 Document head
	static final String T_HEAD       = "HEAD";
	static final String T_TITLE      = "TITLE";
	static final String T_BASE       = "BASE";

	static final String T_META       = "META";
	static final String T_STYLE      = "STYLE";
	static final String T_SCRIPT     = "SCRIPT";
	static final String T_NOSCRIPT   = "NOSCRIPT";

	static final String T_HTML = "HTML";

	static final String T_FRAME     = "FRAME";
	static final String T_FRAMESET  = "FRAMESET";
	static final String T_NOFRAME   = "NOFRAMES";

	// for backward compatibility

	static final String T_BASEFONT   = "BASEFONT";
	static final String T_FONT       = "FONT";
	static final String T_STRIKE     = "STRIKE";
	static final String T_S          = "S";
	static final String T_U          = "U";

	static final String T_APPLET     = "APPLET";
	/**
	 * T_DIR ("DIR") and A_DIR ("dir") differ only in case, as do T_LINK and A_LINK, so a
	 * case-insensitive comparison treats the element name and the attribute name as equal; keep
	 * element lookups and attribute lookups apart.
	 */
	static final String T_DIR        = "DIR";
	static final String T_MENU       = "MENU";
	static final String T_CENTER     = "CENTER";

	static final String T_IFRAME     = "IFRAME";
	static final String T_ISINDEX    = "ISINDEX";

	
	// The attribute values.
	static final String A_NONE       = "none";
	static final String A_LEFT       = "left";
	static final String A_CENTER     = "center";
	static final String A_RIGHT      = "right";
	static final String A_JUSTIFY    = "justify";
	static final String A_TOP        = "top";
	static final String A_MIDDLE     = "middle";
	static final String A_BOTTOM     = "bottom";
	static final String A_CHAR       = "char";
	static final String A_BASELINE   = "baseline";
	/**
	 * Bullet styles for the type attribute of unordered lists.
	 */
	static final String A_DISC       = "disc";
	static final String A_CIRCLE     = "circle";
	static final String A_SQUARE     = "square";
	/**
	 * Numbering styles for ordered lists, where "A" and "a", and "I" and "i", are distinct values
	 * (upper- versus lower-case letters or roman numerals), so these must be compared with case
	 * kept, unlike element names.
	 */
	static final String A_1          = "1";
	static final String A_A          = "A";
	static final String A_a          = "a";
	static final String A_I          = "I";
	static final String A_i          = "i";
	/**
	 * Together with A_NONE, these are the values of a table's rules attribute, which sets which
	 * internal lines are drawn.
	 */
	static final String A_ALL        = "all";
	static final String A_GROUPS     = "groups";
	static final String A_COLS       = "cols";
	static final String A_ROWS       = "rows";
	/**
	 * These values, through A_VOID, belong to a table's frame attribute, which chooses which outer
	 * sides get a border.
	 */
	static final String A_BORDER     = "border";
	static final String A_BOX        = "box";
	static final String A_HSIDES     = "hsides";
	static final String A_VSIDES     = "vsides";
	static final String A_ABOVE      = "above";
	static final String A_BELOW      = "below";
	static final String A_LHS        = "lhs";
	static final String A_RHS        = "rhs";
	static final String A_VOID       = "void";

	// The attribute names
	// Attribute constants should be accessed by the attributes.
	static final String A_VERSION    = "version";

	// Common attributes
	static final String A_LANG       = "lang";
	static final String A_DIR        = "dir";

	/**
	 * class, id, style and title are the core attributes that most HTML 4 elements accept.
	 */
	static final String A_CLASS      = "class";
	static final String A_ID         = "id";
	static final String A_STYLE      = "style"; 
	static final String A_TITLE      = "title";

	/**
	 * profile belongs to HEAD, while background, bgcolor, text, link, vlink and alink are
	 * attributes of BODY.
	 */
	static final String A_PROFILE    = "profile";
	static final String A_BACKGROUND = "background";
	static final String A_BGCOLOR    = "bgcolor";
	static final String A_TEXT       = "text";
	static final String A_LINK       = "link";
	static final String A_VLINK      = "vlink";
	static final String A_ALINK      = "alink";

	// Phrase elements
	static final String A_HTTP_EQUIV = "http-equiv";
	/**
	 * The META attributes, together with http-equiv; charset also appears on A, LINK and SCRIPT.
	 */
	static final String A_CHARSET    = "charset";
	static final String A_CONTENT    = "content";
	static final String A_NAME       = "name";
	static final String A_SCHEME     = "scheme";

	static final String A_HREF       = "href";
	static final String A_TARGET     = "target";

	static final String A_REL        = "rel";
	static final String A_REV        = "rev";

	static final String A_ACCESSKEY  = "accesskey";

	static final String A_MEDIA      = "media";
	static final String A_HREFLANG   = "hreflang";

	// Block-level
	static final String A_ALIGN      = "align";
	static final String A_VALIGN     = "valign";

	/**
	 * size, color and face are FONT and BASEFONT attributes; face takes family names such as the
	 * FONT_ constants below.
	 */
	static final String A_SIZE       = "size";
	static final String A_COLOR      = "color";
	static final String A_FACE       = "face";

	static final String A_CITE       = "cite";
	static final String A_DATETIME   = "datetime";

	/**
	 * clear belongs to BR and noshade to HR, while type, compact and start control list rendering.
	 */
	static final String A_CLEAR      = "clear";
	static final String A_NOSHADE    = "noshade";
	static final String A_TYPE       = "type";
	static final String A_COMPACT    = "compact";
	static final String A_START      = "start";

	static final String A_SRC        = "src";
	static final String A_WIDTH      = "width";
	static final String A_HEIGHT     = "height";
	static final String A_HSPACE     = "hspace";
	static final String A_VSPACE     = "vspace";
	static final String A_BORDERCOLOR= "bordercolor";

	/**
	 * usemap links an image to a MAP, whose AREA elements use shape and coords to mark clickable
	 * regions.
	 */
	static final String A_USEMAP     = "usemap";
	static final String A_ALT        = "alt";
	static final String A_SHAPE      = "shape";
	static final String A_COORDS     = "coords";

	/**
	 * Spacing between cells and padding inside cells of a TABLE, each given in pixels or as a
	 * percentage.
	 */
	static final String A_CELLSPACING= "cellspacing";
	static final String A_CELLPADDING= "cellpadding";

	static final String A_FRAME      = "frame";
	static final String A_RULES      = "rules";

	/**
	 * colspan and rowspan take counts of cells that one cell stretches across.
	 */
	static final String A_COLSPAN    = "colspan";
	static final String A_ROWSPAN    = "rowspan";
	static final String A_NOWRAP     = "nowrap";
	static final String A_SPAN       = "span";

	static final String A_ACTION     = "action";
	static final String A_METHOD     = "method";
	static final String A_ENCTYPE    = "enctype";
	/**
	 * The value contains a hyphen, as http-equiv does, so it cannot be produced by lower-casing
	 * the constant's name.
	 */
	static final String A_ACCEPTCHARSET = "accept-charset";
	static final String A_FOR        = "for";
	static final String A_MULTIPLE   = "multiple";
	static final String A_TABINDEX   = "tabindex";
	/**
	 * disabled, checked, selected, readonly and multiple are boolean attributes: their presence
	 * alone turns them on.
	 */
	static final String A_VALUE      = "value";
	static final String A_DISABLED   = "disabled";
	static final String A_CHECKED    = "checked";
	static final String A_LABEL      = "label";
	static final String A_SELECTED   = "selected";
	static final String A_READONLY   = "readonly";

	// Scripting attribute

	/*
	 * Script elements
	 */
	//*** Are these basic attributes ?
	static final String A_LANGUAGE   = "language";
	/**
	 * Attributes of APPLET and OBJECT that locate and describe embedded code and data.
	 */
	static final String A_CODE       = "code";
	static final String A_CODEBASE   = "codebase";
	static final String A_CODETYPE   = "codetype";
	static final String A_ACHIVE     = "archive";
	static final String A_CLASSID    = "classid";
	static final String A_DATA       = "data";
	static final String A_STANDBY    = "standby";
	static final String A_DECLARE    = "declare";
	static final String A_VALUETYPE  = "valuetype";
	static final String A_LONGDESC   = "longdesc";

	//*** Frame attributes.
	static final String A_MARGINWIDTH = "marginwidth";
	/**
	 * FRAME and IFRAME attributes for margins, scroll bars, resizing and borders.
	 */
	static final String A_MARGINHEIGHT = "marginheight";
	static final String A_SCROLLING = "scrolling";
	static final String A_NORESIZE = "noresize";
	static final String A_FRAMEBORDER = "frameborder";

	/*
	 * attributes for font element
	 */
	/*# The alternate name for the preferable bitmap font of each platform. #*/
	static final String FONT_SERIF      = "serif";
	/**
	 * Generic family names rather than specific fonts; a renderer maps each one to a concrete
	 * font.
	 */
	static final String FONT_SANS_SERIF = "sans-serif";
	static final String FONT_CURSIVE    = "cursive";
	static final String FONT_MONOSPACE  = "monospace";
	static final String FONT_FANTACY    = "fantasy";

	//***** Implemented by flags. we're focused primitive method in API. *****

	static final int F_NONE     = 0x0 ;

	/*
	 * An in-Line type elements ex) <a>
	 * An special type elements ex) <body>
	 */
	static final int F_INLINE   = 0x1 ;

	// A block type elements ex) <p>
	static final int F_BLOCK    = 0x2 ;
	/**
	 * Each flag value uses its own bit (0x1, 0x2, 0x4, 0x10, 0x100), so several combine with
	 * bitwise OR and are tested with AND: for example F_BLOCK | F_ENDTAGOMITTABLE is 0x102, and
	 * 0x102 & F_BLOCK gives 0x2, which is non-zero, while 0x102 & F_EMPTY gives 0. F_NONE is zero,
	 * so an AND test against it is always zero; compare the whole value to it instead. A new flag
	 * must take a bit that none of these use.
	 */
	static final int F_STYLE    = 0x4 ;

	// An empty elements ex) <br>, <hr>
	static final int F_EMPTY         = 0x10;

	/*
	 * An optional endtag elements. ex) <p>
	 * for internal processing of HTMLDocumentImpl.
	 */
	static final int F_ENDTAGOMITTABLE = 0x0100;

}
