/*
 * Holds command identifiers and resource-key strings as interface constants, with no methods, no
 * state and no required order of calls. Each command appears as a pair: a STR_ACTION_ string and
 * an INT_ACTION_ number that share the same suffix. The numbers fall in blocks, where a group head
 * owns a round hundred (File 100, Edit 200, up to Help 800) and its entries count upward from it.
 * Higher blocks hold the Tb and Pm entries, selection and cursor commands, debug commands and
 * dialog kinds. The second half is a list of lowercase resource keys, each starting with "str_".
 */
package jp.co.zalrarex.ark;

/**
 * Fields declared in an interface are implicitly public, static and final, so the explicit
 * modifiers below change nothing. Each field is a constant variable, so javac copies its value
 * into every class that reads it. If a number or key is edited here, every class that uses it must
 * be recompiled, or it keeps the old value. A class that implements this interface can use the
 * names without qualification. It gains no behaviour by doing so, because the interface has only
 * fields.
 */
public interface ArkActionConstants
{
    /**
     * A group head comes first, as a STR_ACTION_ string paired with an INT_ACTION_ number. The
     * File entries that follow use 101 to 114, and each of their strings begins with the head's
     * string "File". The same layout repeats for Edit, View, Insert, Format, Table, Tools and
     * Help. In each of those groups, every string begins with the head's string, and every number
     * shares the head's hundreds digit.
     */
    public static final String STR_ACTION_FILE                 = "File";
    /**
     * Within this file, no two INT_ACTION_ fields share a value. Any two of them can therefore sit
     * in the same switch statement, because a repeated value would be a compile-time error for
     * duplicate case labels. A new command should take a free number inside its group's block, or
     * above the block's last entry. For example, File ends at 114, so 115 to 199 are unassigned.
     */
    public static final int    INT_ACTION_FILE                 = 100;

    /**
     * Within a group, the numbers rise by one in declaration order. FileNew is 101, directly after
     * the head at 100, and FileOpen follows at 102.
     */
    public static final String STR_ACTION_FILE_NEW             = "FileNew";
    public static final int    INT_ACTION_FILE_NEW             = 101;

    public static final String STR_ACTION_FILE_OPEN            = "FileOpen";
    public static final int    INT_ACTION_FILE_OPEN            = 102;

    public static final String STR_ACTION_FILE_CLOSE           = "FileClose";
    public static final int    INT_ACTION_FILE_CLOSE           = 103;

    /**
     * The string spells the suffix as "OpenURL", with three capitals. String equality in Java is
     * case-sensitive, so code that looks this action up must use "FileOpenURL" exactly;
     * "FileOpenUrl" would not match.
     */
    public static final String STR_ACTION_FILE_OPENURL         = "FileOpenURL";
    public static final int    INT_ACTION_FILE_OPENURL         = 104;

    public static final String STR_ACTION_FILE_SAVE            = "FileSave";
    public static final int    INT_ACTION_FILE_SAVE            = 105;

    public static final String STR_ACTION_FILE_SAVEAS          = "FileSaveAs";
    public static final int    INT_ACTION_FILE_SAVEAS          = 106;

    public static final String STR_ACTION_FILE_PAGESETUP       = "FilePageSetup";
    public static final int    INT_ACTION_FILE_PAGESETUP       = 107;

    public static final String STR_ACTION_FILE_PRINTPREVIEW    = "FilePrintPreview";
    public static final int    INT_ACTION_FILE_PRINTPREVIEW    = 108;

    public static final String STR_ACTION_FILE_PRINT           = "FilePrint";
    public static final int    INT_ACTION_FILE_PRINT           = 109;

    /**
     * The history entries run from 110 to 113 as one head followed by three variants: X, Clear and
     * Empty. They stay inside the File block because Exit follows at 114.
     */
    public static final String STR_ACTION_FILE_HISTORY         = "FileHistory";
    public static final int    INT_ACTION_FILE_HISTORY         = 110;

    /**
     * The field suffix is HISTORY_X, but the string is "FileHistoryFileX", so the string cannot be
     * rebuilt from the field name by dropping underscores. Code that matches this action by text
     * has to use the literal string exactly as written.
     */
    public static final String STR_ACTION_FILE_HISTORY_X       = "FileHistoryFileX";
    public static final int    INT_ACTION_FILE_HISTORY_X       = 111;

    public static final String STR_ACTION_FILE_HISTORY_CLEAR   = "FileHistoryClear";
    public static final int    INT_ACTION_FILE_HISTORY_CLEAR   = 112;

    public static final String STR_ACTION_FILE_HISTORY_EMPTY   = "FileHistoryEmpty";
    public static final int    INT_ACTION_FILE_HISTORY_EMPTY   = 113;

    /**
     * Exit, at 114, is the last File entry. Any new File command placed after it keeps the rule
     * that numbers rise in declaration order.
     */
    public static final String STR_ACTION_FILE_EXIT            = "FileExit";
    public static final int    INT_ACTION_FILE_EXIT            = 114;

    /**
     * The Edit block starts at 200 and its entries use 201 to 213, with no gaps. Every Edit string
     * starts with "Edit".
     */
    public static final String STR_ACTION_EDIT                 = "Edit";
    public static final int    INT_ACTION_EDIT                 = 200;

    public static final String STR_ACTION_EDIT_UNDO            = "EditUndo";
    public static final int    INT_ACTION_EDIT_UNDO            = 201;

    public static final String STR_ACTION_EDIT_REDO            = "EditRedo";
    public static final int    INT_ACTION_EDIT_REDO            = 202;

    public static final String STR_ACTION_EDIT_CUT             = "EditCut";
    public static final int    INT_ACTION_EDIT_CUT             = 203;

    public static final String STR_ACTION_EDIT_COPY            = "EditCopy";
    public static final int    INT_ACTION_EDIT_COPY            = 204;

    public static final String STR_ACTION_EDIT_PASTE           = "EditPaste";
    public static final int    INT_ACTION_EDIT_PASTE           = 205;

    public static final String STR_ACTION_EDIT_SELECTALL       = "EditSelectAll";
    public static final int    INT_ACTION_EDIT_SELECTALL       = 206;

    public static final String STR_ACTION_EDIT_FIND            = "EditFind";
    public static final int    INT_ACTION_EDIT_FIND            = 207;

    public static final String STR_ACTION_EDIT_REPLACE         = "EditReplace";
    public static final int    INT_ACTION_EDIT_REPLACE         = 208;

    /**
     * Jump, at 209, is itself an entry and also heads four variants at 210 to 213: DocTop, DocEnd,
     * Link and Bookmark. The nesting shows only in the names and strings ("EditJump" plus a
     * suffix), not in a separate number range.
     */
    public static final String STR_ACTION_EDIT_JUMP            = "EditJump";
    public static final int    INT_ACTION_EDIT_JUMP            = 209;

    public static final String STR_ACTION_EDIT_JUMP_DOCTOP     = "EditJumpDocTop";
    public static final int    INT_ACTION_EDIT_JUMP_DOCTOP     = 210;

    public static final String STR_ACTION_EDIT_JUMP_DOCEND     = "EditJumpDocEnd";
    public static final int    INT_ACTION_EDIT_JUMP_DOCEND     = 211;

    public static final String STR_ACTION_EDIT_JUMP_LINK       = "EditJumpLink";
    public static final int    INT_ACTION_EDIT_JUMP_LINK       = 212;

    /**
     * The Bookmark jump, at 213, is the last Edit entry. Numbers 214 to 299 are not used in this
     * file.
     */
    public static final String STR_ACTION_EDIT_JUMP_BOOKMARK   = "EditJumpBookmark";
    public static final int    INT_ACTION_EDIT_JUMP_BOOKMARK   = 213;

    /**
     * The View block starts at 300. Unlike the other groups, its numbers are not contiguous:
     * EditMark is 301 and Toolbar is 303, and nothing in this file takes 302.
     */
    public static final String STR_ACTION_VIEW                 = "View";
    public static final int    INT_ACTION_VIEW                 = 300;

    public static final String STR_ACTION_VIEW_EDITMARK        = "ViewEditMark";
    public static final int    INT_ACTION_VIEW_EDITMARK        = 301;

    /**
     * The jump from 301 to 303 means a loop over 301..312 would meet 302, a value that no field
     * defines. Code that walks View numbers must skip or tolerate 302 rather than expect one field
     * for each value in the range.
     */
    public static final String STR_ACTION_VIEW_TOOLBAR         = "ViewToolbar";
    public static final int    INT_ACTION_VIEW_TOOLBAR         = 303;

    public static final String STR_ACTION_VIEW_STATUSBAR       = "ViewStatusbar";
    public static final int    INT_ACTION_VIEW_STATUSBAR       = 304;

    /**
     * The CharSize head is 305, and its numbered variants 1 to 5 take 306 to 310. Each variant's
     * value equals 305 plus its suffix digit. For example, CHARSIZE_3 is 305 + 3 = 308, and
     * CHARSIZE_5 is 305 + 5 = 310.
     */
    public static final String STR_ACTION_VIEW_CHARSIZE        = "ViewCharSize";
    public static final int    INT_ACTION_VIEW_CHARSIZE        = 305;

    /**
     * The strings follow the same digit scheme: "ViewCharSize" plus 1 to 5. The text suffix and
     * the number offset from 305 always agree for these five entries.
     */
    public static final String STR_ACTION_VIEW_CHARSIZE_1      = "ViewCharSize1";
    public static final int    INT_ACTION_VIEW_CHARSIZE_1      = 306;

    public static final String STR_ACTION_VIEW_CHARSIZE_2      = "ViewCharSize2";
    public static final int    INT_ACTION_VIEW_CHARSIZE_2      = 307;

    public static final String STR_ACTION_VIEW_CHARSIZE_3      = "ViewCharSize3";
    public static final int    INT_ACTION_VIEW_CHARSIZE_3      = 308;

    public static final String STR_ACTION_VIEW_CHARSIZE_4      = "ViewCharSize4";
    public static final int    INT_ACTION_VIEW_CHARSIZE_4      = 309;

    /**
     * CharSize5, at 310, closes the numbered run. DisplayProps at 311 and Refresh at 312 continue
     * the count without a gap.
     */
    public static final String STR_ACTION_VIEW_CHARSIZE_5      = "ViewCharSize5";
    public static final int    INT_ACTION_VIEW_CHARSIZE_5      = 310;

    public static final String STR_ACTION_VIEW_DISPLAYPROPS    = "ViewDisplayProps";
    public static final int    INT_ACTION_VIEW_DISPLAYPROPS    = 311;

    /**
     * Refresh, at 312, is the last View entry. The View block therefore holds eleven commands plus
     * its head, because 302 is absent.
     */
    public static final String STR_ACTION_VIEW_REFRESH         = "ViewRefresh";
    public static final int    INT_ACTION_VIEW_REFRESH         = 312;

    /**
     * The Insert block starts at 400 and its entries use 401 to 412 with no gaps. Every Insert
     * string starts with "Insert".
     */
    public static final String STR_ACTION_INSERT               = "Insert";
    public static final int    INT_ACTION_INSERT               = 400;

    public static final String STR_ACTION_INSERT_BR            = "InsertBr";
    public static final int    INT_ACTION_INSERT_BR            = 401;

    public static final String STR_ACTION_INSERT_BRCLEAR       = "InsertBrClear";
    public static final int    INT_ACTION_INSERT_BRCLEAR       = 402;

    public static final String STR_ACTION_INSERT_PARAGBREAK    = "InsertParagBreak";
    public static final int    INT_ACTION_INSERT_PARAGBREAK    = 403;

    public static final String STR_ACTION_INSERT_PAGEBREAK     = "InsertPageBreak";
    public static final int    INT_ACTION_INSERT_PAGEBREAK     = 404;

    public static final String STR_ACTION_INSERT_IMAGE         = "InsertImage";
    public static final int    INT_ACTION_INSERT_IMAGE         = 405;

    /**
     * The field suffix is HR, but the string is "InsertHorizontalLine". The later Tb entry for the
     * same suffix uses "TbHr" instead. A text search for "InsertHr" finds nothing; the exact
     * literal here must be used.
     */
    public static final String STR_ACTION_INSERT_HR            = "InsertHorizontalLine";
    public static final int    INT_ACTION_INSERT_HR            = 406;

    public static final String STR_ACTION_INSERT_LINK          = "InsertLink";
    public static final int    INT_ACTION_INSERT_LINK          = 407;

    /**
     * Set and Reset (408 and 409) follow the plain Link entry at 407. Their strings extend
     * "InsertLink" with the suffix, matching the nesting used elsewhere.
     */
    public static final String STR_ACTION_INSERT_LINK_SET      = "InsertLinkSet";
    public static final int    INT_ACTION_INSERT_LINK_SET      = 408;

    public static final String STR_ACTION_INSERT_LINK_RESET    = "InsertLinkReset";
    public static final int    INT_ACTION_INSERT_LINK_RESET    = 409;

    public static final String STR_ACTION_INSERT_BOOKMARK      = "InsertBookmark";
    public static final int    INT_ACTION_INSERT_BOOKMARK      = 410;

    public static final String STR_ACTION_INSERT_COMMENT       = "InsertComment";
    public static final int    INT_ACTION_INSERT_COMMENT       = 411;

    /**
     * Frame, at 412, is the last Insert entry, so 413 to 499 are free.
     */
    public static final String STR_ACTION_INSERT_FRAME         = "InsertFrame";
    public static final int    INT_ACTION_INSERT_FRAME         = 412;

    /**
     * The Format block starts at 500 and is the largest group, with entries from 501 to 539 that
     * are contiguous (39 in all). It nests sub-groups inside the one hundred-block rather than
     * giving each its own block. Each sub-group is a head followed by its variants: Font at 501,
     * Size at 504, Style at 511, Align at 520, Indent at 524, List at 527 and Parag at 533. A
     * variant's number only tells you which sub-group it belongs to when compared with these head
     * numbers.
     */
    public static final String STR_ACTION_FORMAT               = "Format";
    public static final int    INT_ACTION_FORMAT               = 500;

    /**
     * The Font head is 501, with Change at 502 and Default at 503. Size follows straight away at
     * 504, so a new Font variant cannot be added after 503 without renumbering every later Format
     * entry.
     */
    public static final String STR_ACTION_FORMAT_FONT          = "FormatFont";
    public static final int    INT_ACTION_FORMAT_FONT          = 501;

    public static final String STR_ACTION_FORMAT_FONT_CHANGE   = "FormatFontChange";
    public static final int    INT_ACTION_FORMAT_FONT_CHANGE   = 502;

    public static final String STR_ACTION_FORMAT_FONT_DEFAULT   = "FormatFontDefault";
    public static final int    INT_ACTION_FORMAT_FONT_DEFAULT   = 503;

    /**
     * The Size head is 504, and its variants take 505 to 510: Larger, Smaller, Sup, Sub, Select
     * and Default. Every one of these strings begins with "FormatSize".
     */
    public static final String STR_ACTION_FORMAT_SIZE          = "FormatSize";
    public static final int    INT_ACTION_FORMAT_SIZE          = 504;

    public static final String STR_ACTION_FORMAT_SIZE_LARGER   = "FormatSizeLarger";
    public static final int    INT_ACTION_FORMAT_SIZE_LARGER   = 505;

    public static final String STR_ACTION_FORMAT_SIZE_SMALLER  = "FormatSizeSmaller";
    public static final int    INT_ACTION_FORMAT_SIZE_SMALLER  = 506;

    public static final String STR_ACTION_FORMAT_SIZE_SUP      = "FormatSizeSup";
    public static final int    INT_ACTION_FORMAT_SIZE_SUP      = 507;

    public static final String STR_ACTION_FORMAT_SIZE_SUB      = "FormatSizeSub";
    public static final int    INT_ACTION_FORMAT_SIZE_SUB      = 508;


    /**
     * Select, at 509, comes after two blank lines, but the numbering takes no gap there. It runs
     * straight from Sub at 508 to Select at 509 and Default at 510.
     */
    public static final String STR_ACTION_FORMAT_SIZE_SELECT   = "FormatSizeSelect";
    public static final int    INT_ACTION_FORMAT_SIZE_SELECT   = 509;

    public static final String STR_ACTION_FORMAT_SIZE_DEFAULT   = "FormatSizeDefault";
    public static final int    INT_ACTION_FORMAT_SIZE_DEFAULT   = 510;

    /**
     * The Style head is 511, and its eight variants take 512 to 519, starting with Color. The
     * strings all begin with "FormatStyle" and end with the same word as the field suffix, in
     * camel case.
     */
    public static final String STR_ACTION_FORMAT_STYLE         = "FormatStyle";
    public static final int    INT_ACTION_FORMAT_STYLE         = 511;

    public static final String STR_ACTION_FORMAT_STYLE_COLOR   = "FormatStyleColor";
    public static final int    INT_ACTION_FORMAT_STYLE_COLOR   = 512;

    public static final String STR_ACTION_FORMAT_STYLE_BOLD    = "FormatStyleBold";
    public static final int    INT_ACTION_FORMAT_STYLE_BOLD    = 513;

    public static final String STR_ACTION_FORMAT_STYLE_ITALIC  = "FormatStyleItalic";
    public static final int    INT_ACTION_FORMAT_STYLE_ITALIC  = 514;

    public static final String STR_ACTION_FORMAT_STYLE_UNDERLINE = "FormatStyleUnderline";
    public static final int    INT_ACTION_FORMAT_STYLE_UNDERLINE = 515;

    public static final String STR_ACTION_FORMAT_STYLE_UPPERLINE = "FormatStyleUpperline";
    public static final int    INT_ACTION_FORMAT_STYLE_UPPERLINE = 516;

    public static final String STR_ACTION_FORMAT_STYLE_STRIKE  = "FormatStyleStrike";
    public static final int    INT_ACTION_FORMAT_STYLE_STRIKE  = 517;

    public static final String STR_ACTION_FORMAT_STYLE_TOGETHER  = "FormatStyleTogether";
    public static final int    INT_ACTION_FORMAT_STYLE_TOGETHER  = 518;

    /**
     * Clear, at 519, closes the Style run. The Align head takes 520 next, with Left, Center and
     * Right at 521 to 523.
     */
    public static final String STR_ACTION_FORMAT_STYLE_CLEAR   = "FormatStyleClear";
    public static final int    INT_ACTION_FORMAT_STYLE_CLEAR   = 519;

    public static final String STR_ACTION_FORMAT_ALIGN         = "FormatAlign";
    public static final int    INT_ACTION_FORMAT_ALIGN         = 520;

    public static final String STR_ACTION_FORMAT_ALIGN_LEFT    = "FormatAlignLeft";
    public static final int    INT_ACTION_FORMAT_ALIGN_LEFT    = 521;

    public static final String STR_ACTION_FORMAT_ALIGN_CENTER  = "FormatAlignCenter";
    public static final int    INT_ACTION_FORMAT_ALIGN_CENTER  = 522;

    public static final String STR_ACTION_FORMAT_ALIGN_RIGHT   = "FormatAlignRight";
    public static final int    INT_ACTION_FORMAT_ALIGN_RIGHT   = 523;

    /**
     * The Indent head is 524, with Inc at 525 and Dec at 526. The List head follows at 527.
     */
    public static final String STR_ACTION_FORMAT_INDENT        = "FormatIndent";
    public static final int    INT_ACTION_FORMAT_INDENT        = 524;

    public static final String STR_ACTION_FORMAT_INDENT_INC    = "FormatIndentInc";
    public static final int    INT_ACTION_FORMAT_INDENT_INC    = 525;

    public static final String STR_ACTION_FORMAT_INDENT_DEC    = "FormatIndentDec";
    public static final int    INT_ACTION_FORMAT_INDENT_DEC    = 526;

    /**
     * The List head is 527, and its variants are Bullet, Number, More, Props and Cancel at 528 to
     * 532. Every one of these strings begins with "FormatList".
     */
    public static final String STR_ACTION_FORMAT_LIST          = "FormatList";
    public static final int    INT_ACTION_FORMAT_LIST          = 527;

    public static final String STR_ACTION_FORMAT_LIST_BULLET   = "FormatListBullet";
    public static final int    INT_ACTION_FORMAT_LIST_BULLET   = 528;

    public static final String STR_ACTION_FORMAT_LIST_NUMBER   = "FormatListNumber";
    public static final int    INT_ACTION_FORMAT_LIST_NUMBER   = 529;

    public static final String STR_ACTION_FORMAT_LIST_MORE     = "FormatListMore";
    public static final int    INT_ACTION_FORMAT_LIST_MORE     = 530;

    public static final String STR_ACTION_FORMAT_LIST_PROPS    = "FormatListProps";
    public static final int    INT_ACTION_FORMAT_LIST_PROPS    = 531;

    public static final String STR_ACTION_FORMAT_LIST_CANCEL   = "FormatListCancel";
    public static final int    INT_ACTION_FORMAT_LIST_CANCEL   = 532;

    /**
     * The Parag head is 533. Normal, HeadX, UserX and More follow at 534 to 537, and each of their
     * strings begins with "FormatParag".
     */
    public static final String STR_ACTION_FORMAT_PARAG         = "FormatParag";
    public static final int    INT_ACTION_FORMAT_PARAG         = 533;

    public static final String STR_ACTION_FORMAT_PARAG_NORMAL  = "FormatParagNormal";
    public static final int    INT_ACTION_FORMAT_PARAG_NORMAL  = 534;

    /**
     * Both the field and the string end in X ("FormatParagHeadX"). The same holds for UserX on the
     * next pair. Matching by text needs the literal with its trailing X.
     */
    public static final String STR_ACTION_FORMAT_PARAG_HEADX   = "FormatParagHeadX";
    public static final int    INT_ACTION_FORMAT_PARAG_HEADX   = 535;

    public static final String STR_ACTION_FORMAT_PARAG_USERX   = "FormatParagUserX";
    public static final int    INT_ACTION_FORMAT_PARAG_USERX   = 536;

    public static final String STR_ACTION_FORMAT_PARAG_MORE    = "FormatParagMore";
    public static final int    INT_ACTION_FORMAT_PARAG_MORE    = 537;

    /**
     * The field is written PARAGPROPS with no underscore, unlike LIST_PROPS. The string is still
     * "FormatParagProps", in the same camel-case form as "FormatListProps". The string, not the
     * field name, is what any text comparison sees.
     */
    public static final String STR_ACTION_FORMAT_PARAGPROPS    = "FormatParagProps";
    public static final int    INT_ACTION_FORMAT_PARAGPROPS    = 538;

    /**
     * DocProps, at 539, is the last Format entry. Numbers 540 to 599 are not assigned in this
     * file.
     */
    public static final String STR_ACTION_FORMAT_DOCPROPS      = "FormatDocProps";
    public static final int    INT_ACTION_FORMAT_DOCPROPS      = 539;

    /**
     * The Table block starts at 600, and its entries use 601 to 613 with no gaps. Every Table
     * string starts with "Table".
     */
    public static final String STR_ACTION_TABLE                = "Table";
    public static final int    INT_ACTION_TABLE                = 600;

    public static final String STR_ACTION_TABLE_CREATE         = "TableCreate";
    public static final int    INT_ACTION_TABLE_CREATE         = 601;

    public static final String STR_ACTION_TABLE_MERGECELL      = "TableMergeCell";
    public static final int    INT_ACTION_TABLE_MERGECELL      = 602;

    public static final String STR_ACTION_TABLE_SPLITCELL      = "TableSplitCell";
    public static final int    INT_ACTION_TABLE_SPLITCELL      = 603;

    /**
     * The SplitCell head is 603, with its H and V variants directly after at 604 and 605. Their
     * strings append a single capital letter: "TableSplitCellH" and "TableSplitCellV".
     */
    public static final String STR_ACTION_TABLE_SPLITCELL_H    = "TableSplitCellH";
    public static final int    INT_ACTION_TABLE_SPLITCELL_H    = 604;

    public static final String STR_ACTION_TABLE_SPLITCELL_V    = "TableSplitCellV";
    public static final int    INT_ACTION_TABLE_SPLITCELL_V    = 605;

    public static final String STR_ACTION_TABLE_INSERTCELL     = "TableInsertCell";
    public static final int    INT_ACTION_TABLE_INSERTCELL     = 606;

    public static final String STR_ACTION_TABLE_DELETECELL     = "TableDeleteCell";
    public static final int    INT_ACTION_TABLE_DELETECELL     = 607;

    public static final String STR_ACTION_TABLE_INSERTROW      = "TableInsertRow";
    public static final int    INT_ACTION_TABLE_INSERTROW      = 608;

    public static final String STR_ACTION_TABLE_DELETEROW      = "TableDeleteRow";
    public static final int    INT_ACTION_TABLE_DELETEROW      = 609;

    public static final String STR_ACTION_TABLE_INSERTCOLUMN   = "TableInsertColumn";
    public static final int    INT_ACTION_TABLE_INSERTCOLUMN   = 610;

    public static final String STR_ACTION_TABLE_DELETECOLUMN   = "TableDeleteColumn";
    public static final int    INT_ACTION_TABLE_DELETECOLUMN   = 611;

    public static final String STR_ACTION_TABLE_DELETETABLE    = "TableDeleteTable";
    public static final int    INT_ACTION_TABLE_DELETETABLE    = 612;

    /**
     * Props, at 613, is the last Table entry.
     */
    public static final String STR_ACTION_TABLE_PROPS          = "TableProps";
    public static final int    INT_ACTION_TABLE_PROPS          = 613;

    /**
     * The Tools block starts at 700 and its entries use 701 to 705. Every Tools string starts with
     * "Tools".
     */
    public static final String STR_ACTION_TOOLS                = "Tools";
    public static final int    INT_ACTION_TOOLS                = 700;

    /**
     * The field suffix and the string both end in a bare X ("ToolsX"). The value is 701, one above
     * the head.
     */
    public static final String STR_ACTION_TOOLS_X              = "ToolsX";
    public static final int    INT_ACTION_TOOLS_X              = 701;

    public static final String STR_ACTION_TOOLS_PLUGINPROPS    = "ToolsPluginProps";
    public static final int    INT_ACTION_TOOLS_PLUGINPROPS    = 702;

    public static final String STR_ACTION_TOOLS_OPTION         = "ToolsOption";
    public static final int    INT_ACTION_TOOLS_OPTION         = 703;

    public static final String STR_ACTION_TOOLS_LANG           = "ToolsLang";
    public static final int    INT_ACTION_TOOLS_LANG           = 704;

    public static final String STR_ACTION_TOOLS_PROXY          = "ToolsProxy";
    public static final int    INT_ACTION_TOOLS_PROXY          = 705;

    /**
     * The Help block starts at 800 and has only two entries, at 801 and 802. It is the last block
     * whose head sits on a round hundred.
     */
    public static final String STR_ACTION_HELP                 = "Help";
    public static final int    INT_ACTION_HELP                 = 800;

    public static final String STR_ACTION_HELP_HELP            = "HelpHelp";
    public static final int    INT_ACTION_HELP_HELP            = 801;

    public static final String STR_ACTION_HELP_ABOUTARK        = "HelpAboutArk";
    public static final int    INT_ACTION_HELP_ABOUTARK        = 802;

    /**
     * The Tb entries run from 901 to 933 with no gaps, and each string begins with "Tb". Unlike
     * 100 to 800, the 900 block has no head entry, because no field in this file has the value
     * 900.
     */
    public static final String STR_ACTION_TB_NEW               = "TbNew";
    public static final int    INT_ACTION_TB_NEW               = 901;

    public static final String STR_ACTION_TB_OPEN              = "TbOpen";
    public static final int    INT_ACTION_TB_OPEN              = 902;

    public static final String STR_ACTION_TB_SAVE              = "TbSave";
    public static final int    INT_ACTION_TB_SAVE              = 903;

    public static final String STR_ACTION_TB_PRINT             = "TbPrint";
    public static final int    INT_ACTION_TB_PRINT             = 904;

    public static final String STR_ACTION_TB_UNDO              = "TbUndo";
    public static final int    INT_ACTION_TB_UNDO              = 905;

    public static final String STR_ACTION_TB_CUT               = "TbCut";
    public static final int    INT_ACTION_TB_CUT               = 906;

    public static final String STR_ACTION_TB_COPY              = "TbCopy";
    public static final int    INT_ACTION_TB_COPY              = 907;

    public static final String STR_ACTION_TB_PASTE             = "TbPaste";
    public static final int    INT_ACTION_TB_PASTE             = 908;

    /**
     * The string is "TbEditmark", with a lowercase m, while the View entry uses "ViewEditMark".
     * Because string comparison is case-sensitive, the two suffixes do not match as text even
     * though the field names read alike.
     */
    public static final String STR_ACTION_TB_EDITMARK          = "TbEditmark";
    public static final int    INT_ACTION_TB_EDITMARK          = 909;

    public static final String STR_ACTION_TB_IMAGE             = "TbImage";
    public static final int    INT_ACTION_TB_IMAGE             = 910;

    public static final String STR_ACTION_TB_TABLE             = "TbTable";
    public static final int    INT_ACTION_TB_TABLE             = 911;

    public static final String STR_ACTION_TB_LINK              = "TbLink";
    public static final int    INT_ACTION_TB_LINK              = 912;

    /**
     * The string "TbHr" keeps the short suffix, while the Insert entry with the same field suffix
     * uses "InsertHorizontalLine". Code that pairs Tb strings with their Insert counterparts by
     * suffix would not find a match here.
     */
    public static final String STR_ACTION_TB_HR                = "TbHr";
    public static final int    INT_ACTION_TB_HR                = 913;

    public static final String STR_ACTION_TB_BOOKMARK          = "TbBookmark";
    public static final int    INT_ACTION_TB_BOOKMARK          = 914;

    public static final String STR_ACTION_TB_FONT              = "TbFont";
    public static final int    INT_ACTION_TB_FONT              = 915;

    public static final String STR_ACTION_TB_SIZE              = "TbSize";
    public static final int    INT_ACTION_TB_SIZE              = 916;

    public static final String STR_ACTION_TB_COLOR             = "TbColor";
    public static final int    INT_ACTION_TB_COLOR             = 917;

    public static final String STR_ACTION_TB_BOLD              = "TbBold";
    public static final int    INT_ACTION_TB_BOLD              = 918;

    public static final String STR_ACTION_TB_ITALIC            = "TbItalic";
    public static final int    INT_ACTION_TB_ITALIC            = 919;

    public static final String STR_ACTION_TB_UNDERLINE         = "TbUnderline";
    public static final int    INT_ACTION_TB_UNDERLINE         = 920;

    public static final String STR_ACTION_TB_LARGER            = "TbLarger";
    public static final int    INT_ACTION_TB_LARGER            = 921;

    public static final String STR_ACTION_TB_SMALLER           = "TbSmaller";
    public static final int    INT_ACTION_TB_SMALLER           = 922;

    public static final String STR_ACTION_TB_STRIKE            = "TbStrike";
    public static final int    INT_ACTION_TB_STRIKE            = 923;

    public static final String STR_ACTION_TB_LEFT              = "TbLeft";
    public static final int    INT_ACTION_TB_LEFT              = 924;

    public static final String STR_ACTION_TB_CENTER            = "TbCenter";
    public static final int    INT_ACTION_TB_CENTER            = 925;

    public static final String STR_ACTION_TB_RIGHT             = "TbRight";
    public static final int    INT_ACTION_TB_RIGHT             = 926;

    public static final String STR_ACTION_TB_LIST              = "TbList";
    public static final int    INT_ACTION_TB_LIST              = 927;

    public static final String STR_ACTION_TB_NUMLIST           = "TbNumList";
    public static final int    INT_ACTION_TB_NUMLIST           = 928;

    public static final String STR_ACTION_TB_LISTCANCEL        = "TbListCancel";
    public static final int    INT_ACTION_TB_LISTCANCEL        = 929;

    public static final String STR_ACTION_TB_INCINDENT         = "TbIncIndent";
    public static final int    INT_ACTION_TB_INCINDENT         = 930;

    public static final String STR_ACTION_TB_DECINDENT         = "TbDecIndent";
    public static final int    INT_ACTION_TB_DECINDENT         = 931;

    public static final String STR_ACTION_TB_PARAGTYPE         = "TbParagType";
    public static final int    INT_ACTION_TB_PARAGTYPE         = 932;

    /**
     * Help, at 933, is the last Tb entry. Numbers 934 to 950 are unassigned before the Pm run
     * begins.
     */
    public static final String STR_ACTION_TB_HELP              = "TbHelp";
    public static final int    INT_ACTION_TB_HELP              = 933;

    /**
     * The Pm entries use 951 to 962 and also sit in the 900 block. Dividing by 100 therefore
     * cannot tell a Tb entry from a Pm entry: 933 / 100 and 951 / 100 both give 9. Telling them
     * apart needs the ranges 901 to 933 and 951 to 962, or the string prefix "Tb" or "Pm".
     */
    public static final String STR_ACTION_PM_PROPERTY          = "PmProperty";
    public static final int    INT_ACTION_PM_PROPERTY          = 951;

    public static final String STR_ACTION_PM_INSERT            = "PmInsert";
    public static final int    INT_ACTION_PM_INSERT            = 952;

    public static final String STR_ACTION_PM_JUMPTOLINK        = "PmJumpToLink";
    public static final int    INT_ACTION_PM_JUMPTOLINK        = 953;

    /**
     * The PmProp variants run from 954 to 962, nine entries in all: Image, Hr, Comment, Link,
     * Paragraph, List, Cell, Table and Document. Every one of their strings begins with "PmProp".
     */
    public static final String STR_ACTION_PM_PROP_IMAGE        = "PmPropImage";
    public static final int    INT_ACTION_PM_PROP_IMAGE        = 954;

    public static final String STR_ACTION_PM_PROP_HR           = "PmPropHr";
    public static final int    INT_ACTION_PM_PROP_HR           = 955;

    public static final String STR_ACTION_PM_PROP_COMMENT      = "PmPropComment";
    public static final int    INT_ACTION_PM_PROP_COMMENT      = 956;

    public static final String STR_ACTION_PM_PROP_LINK         = "PmPropLink";
    public static final int    INT_ACTION_PM_PROP_LINK         = 957;

    public static final String STR_ACTION_PM_PROP_PARAGRAPH    = "PmPropParagraph";
    public static final int    INT_ACTION_PM_PROP_PARAGRAPH    = 958;

    public static final String STR_ACTION_PM_PROP_LIST         = "PmPropList";
    public static final int    INT_ACTION_PM_PROP_LIST         = 959;

    public static final String STR_ACTION_PM_PROP_CELL         = "PmPropCell";
    public static final int    INT_ACTION_PM_PROP_CELL         = 960;

    public static final String STR_ACTION_PM_PROP_TABLE        = "PmPropTable";
    public static final int    INT_ACTION_PM_PROP_TABLE        = 961;

    public static final String STR_ACTION_PM_PROP_DOCUMENT     = "PmPropDocument";
    public static final int    INT_ACTION_PM_PROP_DOCUMENT     = 962;

    /**
     * The numbers from here on pass 1000 and have no head entry: 1000 itself is unused, and the
     * run starts at 1001. These strings share no common prefix, so the number range is the only
     * grouping these entries have.
     */
    public static final String STR_ACTION_POPUPMENU            = "PopupMenu";
    public static final int    INT_ACTION_POPUPMENU            = 1001;

    /**
     * RangeModeOk (1002) and RangeModeCancel (1003) form a pair that differs only in its last
     * word. The same holds for FindNext and FindPrevious at 1004 and 1005.
     */
    public static final String STR_ACTION_RANGEMODE_OK         = "RangeModeOk";
    public static final int    INT_ACTION_RANGEMODE_OK         = 1002;

    public static final String STR_ACTION_RANGEMODE_CANCEL     = "RangeModeCancel";
    public static final int    INT_ACTION_RANGEMODE_CANCEL     = 1003;

    public static final String STR_ACTION_FIND_NEXT            = "FindNext";
    public static final int    INT_ACTION_FIND_NEXT            = 1004;

    public static final String STR_ACTION_FIND_PREVIOUS        = "FindPrevious";
    public static final int    INT_ACTION_FIND_PREVIOUS        = 1005;

    public static final String STR_ACTION_FIX_SELECTION        = "FixSelection";
    public static final int    INT_ACTION_FIX_SELECTION        = 1006;

    public static final String STR_ACTION_CLEAR_SELECTION      = "ClearSelection";
    public static final int    INT_ACTION_CLEAR_SELECTION      = 1007;

    /**
     * EscMenu, at 1008, is followed by CursorPageUp at 1010, so 1009 is unassigned. Code that
     * expects one field for every value from 1001 to 1014 will find 1009 missing.
     */
    public static final String STR_ACTION_ESCMENU              = "EscMenu";
    public static final int    INT_ACTION_ESCMENU              = 1008;

    /**
     * The four page entries take 1010 to 1013 in this order: Cursor up, Cursor down, Selection up,
     * Selection down. The Cursor and Selection strings differ only in their first word.
     */
    public static final String STR_ACTION_CURSOR_PAGEUP        = "CursorPageUp";
    public static final int    INT_ACTION_CURSOR_PAGEUP        = 1010;

    public static final String STR_ACTION_CURSOR_PAGEDOWN      = "CursorPageDown";
    public static final int    INT_ACTION_CURSOR_PAGEDOWN      = 1011;

    public static final String STR_ACTION_SELECTION_PAGEUP     = "SelectionPageUp";
    public static final int    INT_ACTION_SELECTION_PAGEUP     = 1012;

    public static final String STR_ACTION_SELECTION_PAGEDOWN   = "SelectionPageDown";
    public static final int    INT_ACTION_SELECTION_PAGEDOWN   = 1013;

    /**
     * CursorProperty, at 1014, is the last entry of the thousand range.
     */
    public static final String STR_ACTION_CURSOR_PROPERTY      = "CursorProperty";
    public static final int    INT_ACTION_CURSOR_PROPERTY      = 1014;

    /**
     * The Debug entries take 9001 to 9003, far above every command number below them. Each of
     * their strings begins with "Debug".
     */
    public static final String STR_ACTION_DEBUG_RANGEMODE      = "DebugRangeMode";
    public static final int    INT_ACTION_DEBUG_RANGEMODE      = 9001;

    public static final String STR_ACTION_DEBUG_FILEOPEN       = "DebugFileOpen";
    public static final int    INT_ACTION_DEBUG_FILEOPEN       = 9002;

    public static final String STR_ACTION_DEBUG_PROPEDIT       = "DebugPropEdit";
    public static final int    INT_ACTION_DEBUG_PROPEDIT       = 9003;

    /**
     * The dialog-kind entries run from 9994 to 9998, with no gaps: WarningMessage, OkCancel,
     * YesNo, YesNoCancel and Error. Dummy, at 9999, is the only number placed above them.
     */
    public static final String STR_ACTION_WARNING_MESSAGE      = "WarningMessage";
    public static final int    INT_ACTION_WARNING_MESSAGE      = 9994;

    public static final String STR_ACTION_OKCANCEL_DIALOG      = "OkCancelDialog";
    public static final int    INT_ACTION_OKCANCEL_DIALOG      = 9995;

    public static final String STR_ACTION_YESNO_DIALOG         = "YesNoDialog";
    public static final int    INT_ACTION_YESNO_DIALOG         = 9996;

    public static final String STR_ACTION_YESNOCANCEL_DIALOG   = "YesNoCancelDialog";
    public static final int    INT_ACTION_YESNOCANCEL_DIALOG   = 9997;

    public static final String STR_ACTION_ERROR_DIALOG         = "ErrorDialog";
    public static final int    INT_ACTION_ERROR_DIALOG         = 9998;

    /**
     * Dummy, at 9999, is the largest INT_ACTION_ value in this file. Every number here fits in
     * four decimal digits, far inside the range of int.
     */
    public static final String STR_ACTION_DUMMY                = "Dummy";
    public static final int    INT_ACTION_DUMMY                = 9999;


    // Model関連リソースキー設定
    public static final String RK_MODEL_MESSAGE_PFX                    = "str_model_";

    /**
     * The field name and the stored string can differ, and only the string is used as the lookup
     * key. Renaming a field therefore changes no lookup, while editing a string changes which
     * resource entry it finds. Every key value from here to the end of the file is lowercase and
     * begins with "str_". The spelling "warnning" is part of these three key strings, so a
     * resource entry has to carry the same spelling to be found.
     */
    public static final String RKEY_WARNNING_ERROR_DLGTTL               = "str_warnning_error_dlgttl";
    public static final String RKEY_WARNNING_WARN_DLGTTL               = "str_warnning_warn_dlgttl";
    public static final String RKEY_WARNNING_INFO_DLGTTL               = "str_warnning_info_dlgttl";
    /**
     * Six numbered unit keys (msg1 to msg6) come first, followed by ten unit keys. Each of those
     * ten ends in the lowercase form of its field suffix: px, pt, mm, cm, in, pc, em, ex, column
     * and percent.
     */
    public static final String RKEY_UNIT_MSG1                          = "str_unit_msg1";
    public static final String RKEY_UNIT_MSG2                          = "str_unit_msg2";
    public static final String RKEY_UNIT_MSG3                          = "str_unit_msg3";
    public static final String RKEY_UNIT_MSG4                          = "str_unit_msg4";
    public static final String RKEY_UNIT_MSG5                          = "str_unit_msg5";
    public static final String RKEY_UNIT_MSG6                          = "str_unit_msg6";
    public static final String RKEY_UNIT_PX                            = "str_unit_px";
    public static final String RKEY_UNIT_PT                            = "str_unit_pt";
    public static final String RKEY_UNIT_MM                            = "str_unit_mm";
    public static final String RKEY_UNIT_CM                            = "str_unit_cm";
    public static final String RKEY_UNIT_IN                            = "str_unit_in";
    public static final String RKEY_UNIT_PC                            = "str_unit_pc";
    public static final String RKEY_UNIT_EM                            = "str_unit_em";
    public static final String RKEY_UNIT_EX                            = "str_unit_ex";
    public static final String RKEY_UNIT_COLUMN                        = "str_unit_column";
    public static final String RKEY_UNIT_PERCENT                       = "str_unit_percent";
    /**
     * RKEY_INHERIT and RKEY_PARAGTYPE_INHERIT are two separate keys, "str_inherit" and
     * "str_paragtype_inherit". Each can hold its own text, and changing one does not affect the
     * other.
     */
    public static final String RKEY_INHERIT                            = "str_inherit";
    public static final String RKEY_PARAGTYPE_INHERIT                  = "str_paragtype_inherit";
    /**
     * The paragraph-type keys H1 to H6, P, ADDRESS, BLOCKQUOTE and PRE each follow the rule that
     * holds for most keys here. The rule is "str_" plus the lowercased field name, minus its RKEY_
     * prefix. For example, RKEY_PARAGTYPE_H3 becomes "str_paragtype_h3".
     */
    public static final String RKEY_PARAGTYPE_H1                       = "str_paragtype_h1";
    public static final String RKEY_PARAGTYPE_H2                       = "str_paragtype_h2";
    public static final String RKEY_PARAGTYPE_H3                       = "str_paragtype_h3";
    public static final String RKEY_PARAGTYPE_H4                       = "str_paragtype_h4";
    public static final String RKEY_PARAGTYPE_H5                       = "str_paragtype_h5";
    public static final String RKEY_PARAGTYPE_H6                       = "str_paragtype_h6";
    public static final String RKEY_PARAGTYPE_P                        = "str_paragtype_p";
    public static final String RKEY_PARAGTYPE_ADDRESS                  = "str_paragtype_address";
    public static final String RKEY_PARAGTYPE_BLOCKQUOTE               = "str_paragtype_blockquote";
    public static final String RKEY_PARAGTYPE_PRE                      = "str_paragtype_pre";

    /**
     * The color-setting keys mix the name parts colorsetting, jstypicalcolorselect and
     * charpreview. JSTYPICALCOLORSELECT and CHARPREVIEW end in PNLMSG rather than DLGMSG, and
     * their values use "pnlmsg" to match.
     */
    public static final String RKEY_COLORSETTING_DLGTTL                = "str_colorsetting_dlgttl";
    public static final String RKEY_JSTYPICALCOLORSELECT_PNLMSG1       = "str_jstypicalcolorselect_pnlmsg1";
    public static final String RKEY_JSTYPICALCOLORSELECT_PNLMSG2       = "str_jstypicalcolorselect_pnlmsg2";
    public static final String RKEY_JSTYPICALCOLORSELECT_PNLMSG3       = "str_jstypicalcolorselect_pnlmsg3";
    public static final String RKEY_JSTYPICALCOLORSELECT_PNLMSG4       = "str_jstypicalcolorselect_pnlmsg4";
    public static final String RKEY_CHARPREVIEW_PNLMSG1                = "str_charpreview_pnlmsg1";
    public static final String RKEY_CHARPREVIEW_PNLMSG2                = "str_charpreview_pnlmsg2";

    /**
     * The field is RKEY_OK_DLGMSG1, but the key is "str_okdialog_dlgmsg1". The lowercasing rule
     * would give "str_ok_dlgmsg1", so these three keys cannot be derived from their field names.
     */
    public static final String RKEY_OK_DLGMSG1                        = "str_okdialog_dlgmsg1";
    public static final String RKEY_OK_DLGMSG2                        = "str_okdialog_dlgmsg2";
    public static final String RKEY_OK_DLGMSG3                        = "str_okdialog_dlgmsg3";

    /**
     * The proxy-setting keys are one _dlgttl key plus eight numbered messages, from dlgmsg1 to
     * dlgmsg8. All of them follow the lowercasing rule.
     */
    public static final String RKEY_PROXYSETTING_DLGTTL               = "str_proxysetting_dlgttl";
    public static final String RKEY_PROXYSETTING_DLGMSG1              = "str_proxysetting_dlgmsg1";
    public static final String RKEY_PROXYSETTING_DLGMSG2              = "str_proxysetting_dlgmsg2";
    public static final String RKEY_PROXYSETTING_DLGMSG3              = "str_proxysetting_dlgmsg3";
    public static final String RKEY_PROXYSETTING_DLGMSG4              = "str_proxysetting_dlgmsg4";
    public static final String RKEY_PROXYSETTING_DLGMSG5              = "str_proxysetting_dlgmsg5";
    public static final String RKEY_PROXYSETTING_DLGMSG6              = "str_proxysetting_dlgmsg6";
    public static final String RKEY_PROXYSETTING_DLGMSG7              = "str_proxysetting_dlgmsg7";
    public static final String RKEY_PROXYSETTING_DLGMSG8              = "str_proxysetting_dlgmsg8";

    /**
     * The fontlanguage keys (one _dlgttl and three messages) and the language keys (one _dlgttl
     * and thirteen messages) both contain the text "language". They differ only by the "font"
     * prefix, and each full key is unique.
     */
    public static final String RKEY_FONTLANGUAGE_DLGTTL               = "str_fontlanguage_dlgttl";
    public static final String RKEY_FONTLANGUAGE_DLGMSG1              = "str_fontlanguage_dlgmsg1";
    public static final String RKEY_FONTLANGUAGE_DLGMSG2              = "str_fontlanguage_dlgmsg2";
    public static final String RKEY_FONTLANGUAGE_DLGMSG3              = "str_fontlanguage_dlgmsg3";

    public static final String RKEY_LANGUAGE_DLGTTL                   = "str_language_dlgttl";
    public static final String RKEY_LANGUAGE_DLGMSG1                  = "str_language_dlgmsg1";
    public static final String RKEY_LANGUAGE_DLGMSG2                  = "str_language_dlgmsg2";
    public static final String RKEY_LANGUAGE_DLGMSG3                  = "str_language_dlgmsg3";
    public static final String RKEY_LANGUAGE_DLGMSG4                  = "str_language_dlgmsg4";
    public static final String RKEY_LANGUAGE_DLGMSG5                  = "str_language_dlgmsg5";
    public static final String RKEY_LANGUAGE_DLGMSG6                  = "str_language_dlgmsg6";
    public static final String RKEY_LANGUAGE_DLGMSG7                  = "str_language_dlgmsg7";
    public static final String RKEY_LANGUAGE_DLGMSG8                  = "str_language_dlgmsg8";
    public static final String RKEY_LANGUAGE_DLGMSG9                  = "str_language_dlgmsg9";
    public static final String RKEY_LANGUAGE_DLGMSG10                 = "str_language_dlgmsg10";
    public static final String RKEY_LANGUAGE_DLGMSG11                 = "str_language_dlgmsg11";
    public static final String RKEY_LANGUAGE_DLGMSG12                 = "str_language_dlgmsg12";
    public static final String RKEY_LANGUAGE_DLGMSG13                 = "str_language_dlgmsg13";

    /**
     * The addlanguage keys are one _dlgttl key and two messages.
     */
    public static final String RKEY_ADDLANGUAGE_DLGTTL                = "str_addlanguage_dlgttl";
    public static final String RKEY_ADDLANGUAGE_DLGMSG1               = "str_addlanguage_dlgmsg1";
    public static final String RKEY_ADDLANGUAGE_DLGMSG2               = "str_addlanguage_dlgmsg2";

    /**
     * The comment and commentprop _dlgttl keys share a single message key, RKEY_COMMENT_DLGMSG1.
     * No separate commentprop message key exists in this file.
     */
    public static final String RKEY_COMMENT_DLGTTL                    = "str_comment_dlgttl";
    public static final String RKEY_COMMENTPROP_DLGTTL                = "str_commentprop_dlgttl";
    public static final String RKEY_COMMENT_DLGMSG1                   = "str_comment_dlgmsg1";

    /**
     * Both modifiedandsaved keys are unnumbered: one ends in _dlgttl and the other in _dlgmsg,
     * with no digit.
     */
    public static final String RKEY_MODIFIEDANDSAVED_DLGTTL           = "str_modifiedandsaved_dlgttl";
    public static final String RKEY_MODIFIEDANDSAVED_DLGMSG           = "str_modifiedandsaved_dlgmsg";

    /**
     * The charstyle keys are one _dlgttl and six messages. The paragprop keys that follow are one
     * _dlgttl and twelve messages.
     */
    public static final String RKEY_CHARSTYLE_DLGTTL                  = "str_charstyle_dlgttl";
    public static final String RKEY_CHARSTYLE_DLGMSG1                 = "str_charstyle_dlgmsg1";
    public static final String RKEY_CHARSTYLE_DLGMSG2                 = "str_charstyle_dlgmsg2";
    public static final String RKEY_CHARSTYLE_DLGMSG3                 = "str_charstyle_dlgmsg3";
    public static final String RKEY_CHARSTYLE_DLGMSG4                 = "str_charstyle_dlgmsg4";
    public static final String RKEY_CHARSTYLE_DLGMSG5                 = "str_charstyle_dlgmsg5";
    public static final String RKEY_CHARSTYLE_DLGMSG6                 = "str_charstyle_dlgmsg6";

    public static final String RKEY_PARAGPROP_DLGTTL                  = "str_paragprop_dlgttl";
    public static final String RKEY_PARAGPROP_DLGMSG1                 = "str_paragprop_dlgmsg1";
    public static final String RKEY_PARAGPROP_DLGMSG2                 = "str_paragprop_dlgmsg2";
    public static final String RKEY_PARAGPROP_DLGMSG3                 = "str_paragprop_dlgmsg3";
    public static final String RKEY_PARAGPROP_DLGMSG4                 = "str_paragprop_dlgmsg4";
    public static final String RKEY_PARAGPROP_DLGMSG5                 = "str_paragprop_dlgmsg5";
    public static final String RKEY_PARAGPROP_DLGMSG6                 = "str_paragprop_dlgmsg6";
    public static final String RKEY_PARAGPROP_DLGMSG7                 = "str_paragprop_dlgmsg7";
    public static final String RKEY_PARAGPROP_DLGMSG8                 = "str_paragprop_dlgmsg8";
    public static final String RKEY_PARAGPROP_DLGMSG9                 = "str_paragprop_dlgmsg9";
    public static final String RKEY_PARAGPROP_DLGMSG10                = "str_paragprop_dlgmsg10";
    public static final String RKEY_PARAGPROP_DLGMSG11                = "str_paragprop_dlgmsg11";
    public static final String RKEY_PARAGPROP_DLGMSG12                = "str_paragprop_dlgmsg12";

    /**
     * These keys begin with "str_paragtype_", the same start as RKEY_PARAGTYPE_H1 and its
     * neighbours above. They differ only after that prefix, through "dlgttl" or "dlgmsg". Only the
     * full string tells the two sets apart.
     */
    public static final String RKEY_PARAGTYPE_DLGTTL                  = "str_paragtype_dlgttl";
    public static final String RKEY_PARAGTYPE_DLGMSG1                 = "str_paragtype_dlgmsg1";
    public static final String RKEY_PARAGTYPE_DLGMSG2                 = "str_paragtype_dlgmsg2";
    public static final String RKEY_PARAGTYPE_DLGMSG3                 = "str_paragtype_dlgmsg3";
    public static final String RKEY_PARAGTYPE_DLGMSG4                 = "str_paragtype_dlgmsg4";
    public static final String RKEY_PARAGTYPE_DLGMSG5                 = "str_paragtype_dlgmsg5";
    public static final String RKEY_PARAGTYPE_DLGMSG6                 = "str_paragtype_dlgmsg6";
    public static final String RKEY_PARAGTYPE_DLGMSG7                 = "str_paragtype_dlgmsg7";
    public static final String RKEY_PARAGTYPE_DLGMSG8                 = "str_paragtype_dlgmsg8";
    public static final String RKEY_PARAGTYPE_DLGMSG9                 = "str_paragtype_dlgmsg9";

    /**
     * The paragtypeformat keys are one _dlgttl and eight messages, dlgmsg1 to dlgmsg8.
     */
    public static final String RKEY_PARAGTYPEFORMAT_DLGTTL            = "str_paragtypeformat_dlgttl";
    public static final String RKEY_PARAGTYPEFORMAT_DLGMSG1           = "str_paragtypeformat_dlgmsg1";
    public static final String RKEY_PARAGTYPEFORMAT_DLGMSG2           = "str_paragtypeformat_dlgmsg2";
    public static final String RKEY_PARAGTYPEFORMAT_DLGMSG3           = "str_paragtypeformat_dlgmsg3";
    public static final String RKEY_PARAGTYPEFORMAT_DLGMSG4           = "str_paragtypeformat_dlgmsg4";
    public static final String RKEY_PARAGTYPEFORMAT_DLGMSG5           = "str_paragtypeformat_dlgmsg5";
    public static final String RKEY_PARAGTYPEFORMAT_DLGMSG6           = "str_paragtypeformat_dlgmsg6";
    public static final String RKEY_PARAGTYPEFORMAT_DLGMSG7           = "str_paragtypeformat_dlgmsg7";
    public static final String RKEY_PARAGTYPEFORMAT_DLGMSG8           = "str_paragtypeformat_dlgmsg8";

    /**
     * The two _dlgttl keys, imageprop and insertimage, share one run of 23 message keys, all named
     * under IMAGEPROP (dlgmsg1 to dlgmsg23). No separate insertimage message keys exist.
     */
    public static final String RKEY_IMAGEPROP_DLGTTL                  = "str_imageprop_dlgttl";
    public static final String RKEY_INSERTIMAGE_DLGTTL                = "str_insertimage_dlgttl";
    public static final String RKEY_IMAGEPROP_DLGMSG1                 = "str_imageprop_dlgmsg1";
    public static final String RKEY_IMAGEPROP_DLGMSG2                 = "str_imageprop_dlgmsg2";
    public static final String RKEY_IMAGEPROP_DLGMSG3                 = "str_imageprop_dlgmsg3";
    public static final String RKEY_IMAGEPROP_DLGMSG4                 = "str_imageprop_dlgmsg4";
    public static final String RKEY_IMAGEPROP_DLGMSG5                 = "str_imageprop_dlgmsg5";
    public static final String RKEY_IMAGEPROP_DLGMSG6                 = "str_imageprop_dlgmsg6";
    public static final String RKEY_IMAGEPROP_DLGMSG7                 = "str_imageprop_dlgmsg7";
    public static final String RKEY_IMAGEPROP_DLGMSG8                 = "str_imageprop_dlgmsg8";
    public static final String RKEY_IMAGEPROP_DLGMSG9                 = "str_imageprop_dlgmsg9";
    public static final String RKEY_IMAGEPROP_DLGMSG10                = "str_imageprop_dlgmsg10";
    public static final String RKEY_IMAGEPROP_DLGMSG11                = "str_imageprop_dlgmsg11";
    public static final String RKEY_IMAGEPROP_DLGMSG12                = "str_imageprop_dlgmsg12";
    public static final String RKEY_IMAGEPROP_DLGMSG13                = "str_imageprop_dlgmsg13";
    public static final String RKEY_IMAGEPROP_DLGMSG14                = "str_imageprop_dlgmsg14";
    public static final String RKEY_IMAGEPROP_DLGMSG15                = "str_imageprop_dlgmsg15";
    public static final String RKEY_IMAGEPROP_DLGMSG16                = "str_imageprop_dlgmsg16";
    public static final String RKEY_IMAGEPROP_DLGMSG17                = "str_imageprop_dlgmsg17";
    public static final String RKEY_IMAGEPROP_DLGMSG18                = "str_imageprop_dlgmsg18";
    public static final String RKEY_IMAGEPROP_DLGMSG19                = "str_imageprop_dlgmsg19";
    public static final String RKEY_IMAGEPROP_DLGMSG20                = "str_imageprop_dlgmsg20";
    public static final String RKEY_IMAGEPROP_DLGMSG21                = "str_imageprop_dlgmsg21";
    public static final String RKEY_IMAGEPROP_DLGMSG22                = "str_imageprop_dlgmsg22";
    public static final String RKEY_IMAGEPROP_DLGMSG23                = "str_imageprop_dlgmsg23";


    /**
     * The charsize keys are one _dlgttl and ten messages. Charcolor, on the next group, has only a
     * _dlgttl key.
     */
    public static final String RKEY_CHARSIZE_DLGTTL                   = "str_charsize_dlgttl";
    public static final String RKEY_CHARSIZE_DLGMSG1                  = "str_charsize_dlgmsg1";
    public static final String RKEY_CHARSIZE_DLGMSG2                  = "str_charsize_dlgmsg2";
    public static final String RKEY_CHARSIZE_DLGMSG3                  = "str_charsize_dlgmsg3";
    public static final String RKEY_CHARSIZE_DLGMSG4                  = "str_charsize_dlgmsg4";
    public static final String RKEY_CHARSIZE_DLGMSG5                  = "str_charsize_dlgmsg5";
    public static final String RKEY_CHARSIZE_DLGMSG6                  = "str_charsize_dlgmsg6";
    public static final String RKEY_CHARSIZE_DLGMSG7                  = "str_charsize_dlgmsg7";
    public static final String RKEY_CHARSIZE_DLGMSG8                  = "str_charsize_dlgmsg8";
    public static final String RKEY_CHARSIZE_DLGMSG9                  = "str_charsize_dlgmsg9";
    public static final String RKEY_CHARSIZE_DLGMSG10                 = "str_charsize_dlgmsg10";

    public static final String RKEY_CHARCOLOR_DLGTTL                  = "str_charcolor_dlgttl";

    /**
     * The find and replace _dlgttl keys share thirteen message keys named under findreplace, from
     * dlgmsg1 to dlgmsg13.
     */
    public static final String RKEY_FIND_DLGTTL                       = "str_find_dlgttl";
    public static final String RKEY_REPLACE_DLGTTL                    = "str_replace_dlgttl";
    public static final String RKEY_FINDREPLACE_DLGMSG1               = "str_findreplace_dlgmsg1";
    public static final String RKEY_FINDREPLACE_DLGMSG2               = "str_findreplace_dlgmsg2";
    public static final String RKEY_FINDREPLACE_DLGMSG3               = "str_findreplace_dlgmsg3";
    public static final String RKEY_FINDREPLACE_DLGMSG4               = "str_findreplace_dlgmsg4";
    public static final String RKEY_FINDREPLACE_DLGMSG5               = "str_findreplace_dlgmsg5";
    public static final String RKEY_FINDREPLACE_DLGMSG6               = "str_findreplace_dlgmsg6";
    public static final String RKEY_FINDREPLACE_DLGMSG7               = "str_findreplace_dlgmsg7";
    public static final String RKEY_FINDREPLACE_DLGMSG8               = "str_findreplace_dlgmsg8";
    public static final String RKEY_FINDREPLACE_DLGMSG9               = "str_findreplace_dlgmsg9";
    public static final String RKEY_FINDREPLACE_DLGMSG10              = "str_findreplace_dlgmsg10";
    public static final String RKEY_FINDREPLACE_DLGMSG11              = "str_findreplace_dlgmsg11";
    public static final String RKEY_FINDREPLACE_DLGMSG12              = "str_findreplace_dlgmsg12";
    public static final String RKEY_FINDREPLACE_DLGMSG13              = "str_findreplace_dlgmsg13";


    /**
     * The insertbookmark and jumpbookmark groups each have one _dlgttl and two messages, and each
     * group uses its own name part in the key.
     */
    public static final String RKEY_INSERTBOOKMARK_DLGTTL            = "str_insertbookmark_dlgttl";
    public static final String RKEY_INSERTBOOKMARK_DLGMSG1           = "str_insertbookmark_dlgmsg1";
    public static final String RKEY_INSERTBOOKMARK_DLGMSG2           = "str_insertbookmark_dlgmsg2";

    public static final String RKEY_JUMPBOOKMARK_DLGTTL              = "str_jumpbookmark_dlgttl";
    public static final String RKEY_JUMPBOOKMARK_DLGMSG1             = "str_jumpbookmark_dlgmsg1";
    public static final String RKEY_JUMPBOOKMARK_DLGMSG2             = "str_jumpbookmark_dlgmsg2";

    /**
     * The viewsetting group is one _dlgttl and 34 numbered messages, dlgmsg1 to dlgmsg34. Every
     * one of them follows the lowercasing rule.
     */
    public static final String RKEY_VIEWSETTING_DLGTTL                = "str_viewsetting_dlgttl";
    public static final String RKEY_VIEWSETTING_DLGMSG1               = "str_viewsetting_dlgmsg1";
    public static final String RKEY_VIEWSETTING_DLGMSG2               = "str_viewsetting_dlgmsg2";
    public static final String RKEY_VIEWSETTING_DLGMSG3               = "str_viewsetting_dlgmsg3";
    public static final String RKEY_VIEWSETTING_DLGMSG4               = "str_viewsetting_dlgmsg4";
    public static final String RKEY_VIEWSETTING_DLGMSG5               = "str_viewsetting_dlgmsg5";
    public static final String RKEY_VIEWSETTING_DLGMSG6               = "str_viewsetting_dlgmsg6";
    public static final String RKEY_VIEWSETTING_DLGMSG7               = "str_viewsetting_dlgmsg7";
    public static final String RKEY_VIEWSETTING_DLGMSG8               = "str_viewsetting_dlgmsg8";
    public static final String RKEY_VIEWSETTING_DLGMSG9               = "str_viewsetting_dlgmsg9";
    public static final String RKEY_VIEWSETTING_DLGMSG10               = "str_viewsetting_dlgmsg10";
    public static final String RKEY_VIEWSETTING_DLGMSG11               = "str_viewsetting_dlgmsg11";
    public static final String RKEY_VIEWSETTING_DLGMSG12               = "str_viewsetting_dlgmsg12";
    public static final String RKEY_VIEWSETTING_DLGMSG13               = "str_viewsetting_dlgmsg13";
    public static final String RKEY_VIEWSETTING_DLGMSG14               = "str_viewsetting_dlgmsg14";
    public static final String RKEY_VIEWSETTING_DLGMSG15               = "str_viewsetting_dlgmsg15";
    public static final String RKEY_VIEWSETTING_DLGMSG16               = "str_viewsetting_dlgmsg16";
    public static final String RKEY_VIEWSETTING_DLGMSG17               = "str_viewsetting_dlgmsg17";
    public static final String RKEY_VIEWSETTING_DLGMSG18               = "str_viewsetting_dlgmsg18";
    public static final String RKEY_VIEWSETTING_DLGMSG19               = "str_viewsetting_dlgmsg19";
    public static final String RKEY_VIEWSETTING_DLGMSG20               = "str_viewsetting_dlgmsg20";
    public static final String RKEY_VIEWSETTING_DLGMSG21               = "str_viewsetting_dlgmsg21";
    public static final String RKEY_VIEWSETTING_DLGMSG22               = "str_viewsetting_dlgmsg22";
    public static final String RKEY_VIEWSETTING_DLGMSG23               = "str_viewsetting_dlgmsg23";
    public static final String RKEY_VIEWSETTING_DLGMSG24               = "str_viewsetting_dlgmsg24";
    public static final String RKEY_VIEWSETTING_DLGMSG25               = "str_viewsetting_dlgmsg25";
    public static final String RKEY_VIEWSETTING_DLGMSG26               = "str_viewsetting_dlgmsg26";
    public static final String RKEY_VIEWSETTING_DLGMSG27               = "str_viewsetting_dlgmsg27";
    public static final String RKEY_VIEWSETTING_DLGMSG28               = "str_viewsetting_dlgmsg28";
    public static final String RKEY_VIEWSETTING_DLGMSG29               = "str_viewsetting_dlgmsg29";
    public static final String RKEY_VIEWSETTING_DLGMSG30               = "str_viewsetting_dlgmsg30";
    public static final String RKEY_VIEWSETTING_DLGMSG31               = "str_viewsetting_dlgmsg31";
    public static final String RKEY_VIEWSETTING_DLGMSG32               = "str_viewsetting_dlgmsg32";
    public static final String RKEY_VIEWSETTING_DLGMSG33               = "str_viewsetting_dlgmsg33";
    public static final String RKEY_VIEWSETTING_DLGMSG34               = "str_viewsetting_dlgmsg34";

    /**
     * The inserthyperlink and propertyhyperlink _dlgttl keys share three message keys named under
     * hyperlink.
     */
    public static final String RKEY_INSERTHYPERLINK_DLGTTL             = "str_inserthyperlink_dlgttl";
    public static final String RKEY_PROPERTYHYPERLINK_DLGTTL           = "str_propertyhyperlink_dlgttl";
    public static final String RKEY_HYPERLINK_DLGMSG1                 = "str_hyperlink_dlgmsg1";
    public static final String RKEY_HYPERLINK_DLGMSG2                 = "str_hyperlink_dlgmsg2";
    public static final String RKEY_HYPERLINK_DLGMSG3                 = "str_hyperlink_dlgmsg3";

    /**
     * The inserttable group has one _dlgttl and three messages. The propertytable group that
     * follows has one _dlgttl and 33 messages, dlgmsg1 to dlgmsg33.
     */
    public static final String RKEY_INSERTTABLE_DLGTTL                = "str_inserttable_dlgttl";
    public static final String RKEY_INSERTTABLE_DLGMSG1               = "str_inserttable_dlgmsg1";
    public static final String RKEY_INSERTTABLE_DLGMSG2               = "str_inserttable_dlgmsg2";
    public static final String RKEY_INSERTTABLE_DLGMSG3               = "str_inserttable_dlgmsg3";

    public static final String RKEY_PROPERTYTABLE_DLGTTL                = "str_propertytable_dlgttl";
    public static final String RKEY_PROPERTYTABLE_DLGMSG1               = "str_propertytable_dlgmsg1";
    public static final String RKEY_PROPERTYTABLE_DLGMSG2               = "str_propertytable_dlgmsg2";
    public static final String RKEY_PROPERTYTABLE_DLGMSG3               = "str_propertytable_dlgmsg3";
    public static final String RKEY_PROPERTYTABLE_DLGMSG4               = "str_propertytable_dlgmsg4";
    public static final String RKEY_PROPERTYTABLE_DLGMSG5               = "str_propertytable_dlgmsg5";
    public static final String RKEY_PROPERTYTABLE_DLGMSG6               = "str_propertytable_dlgmsg6";
    public static final String RKEY_PROPERTYTABLE_DLGMSG7               = "str_propertytable_dlgmsg7";
    public static final String RKEY_PROPERTYTABLE_DLGMSG8               = "str_propertytable_dlgmsg8";
    public static final String RKEY_PROPERTYTABLE_DLGMSG9               = "str_propertytable_dlgmsg9";
    public static final String RKEY_PROPERTYTABLE_DLGMSG10              = "str_propertytable_dlgmsg10";
    public static final String RKEY_PROPERTYTABLE_DLGMSG11              = "str_propertytable_dlgmsg11";
    public static final String RKEY_PROPERTYTABLE_DLGMSG12              = "str_propertytable_dlgmsg12";
    public static final String RKEY_PROPERTYTABLE_DLGMSG13              = "str_propertytable_dlgmsg13";
    public static final String RKEY_PROPERTYTABLE_DLGMSG14              = "str_propertytable_dlgmsg14";
    public static final String RKEY_PROPERTYTABLE_DLGMSG15              = "str_propertytable_dlgmsg15";
    public static final String RKEY_PROPERTYTABLE_DLGMSG16              = "str_propertytable_dlgmsg16";
    public static final String RKEY_PROPERTYTABLE_DLGMSG17              = "str_propertytable_dlgmsg17";
    public static final String RKEY_PROPERTYTABLE_DLGMSG18              = "str_propertytable_dlgmsg18";
    public static final String RKEY_PROPERTYTABLE_DLGMSG19              = "str_propertytable_dlgmsg19";
    public static final String RKEY_PROPERTYTABLE_DLGMSG20              = "str_propertytable_dlgmsg20";
    public static final String RKEY_PROPERTYTABLE_DLGMSG21              = "str_propertytable_dlgmsg21";
    public static final String RKEY_PROPERTYTABLE_DLGMSG22              = "str_propertytable_dlgmsg22";
    public static final String RKEY_PROPERTYTABLE_DLGMSG23              = "str_propertytable_dlgmsg23";
    public static final String RKEY_PROPERTYTABLE_DLGMSG24              = "str_propertytable_dlgmsg24";
    public static final String RKEY_PROPERTYTABLE_DLGMSG25              = "str_propertytable_dlgmsg25";
    public static final String RKEY_PROPERTYTABLE_DLGMSG26              = "str_propertytable_dlgmsg26";
    public static final String RKEY_PROPERTYTABLE_DLGMSG27              = "str_propertytable_dlgmsg27";
    public static final String RKEY_PROPERTYTABLE_DLGMSG28              = "str_propertytable_dlgmsg28";
    public static final String RKEY_PROPERTYTABLE_DLGMSG29              = "str_propertytable_dlgmsg29";
    public static final String RKEY_PROPERTYTABLE_DLGMSG30              = "str_propertytable_dlgmsg30";
    public static final String RKEY_PROPERTYTABLE_DLGMSG31              = "str_propertytable_dlgmsg31";
    public static final String RKEY_PROPERTYTABLE_DLGMSG32              = "str_propertytable_dlgmsg32";
    public static final String RKEY_PROPERTYTABLE_DLGMSG33              = "str_propertytable_dlgmsg33";

    /**
     * The insertcell, insertrow and insertcol _dlgttl keys share eight message keys, all named
     * under insertcell (dlgmsg1 to dlgmsg8).
     */
    public static final String RKEY_INSERTCELL_DLGTTL                 = "str_insertcell_dlgttl";
    public static final String RKEY_INSERTROW_DLGTTL                  = "str_insertrow_dlgttl";
    public static final String RKEY_INSERTCOL_DLGTTL                   = "str_insertcol_dlgttl";
    public static final String RKEY_INSERTCELL_DLGMSG1                = "str_insertcell_dlgmsg1";
    public static final String RKEY_INSERTCELL_DLGMSG2                = "str_insertcell_dlgmsg2";
    public static final String RKEY_INSERTCELL_DLGMSG3                = "str_insertcell_dlgmsg3";
    public static final String RKEY_INSERTCELL_DLGMSG4                = "str_insertcell_dlgmsg4";
    public static final String RKEY_INSERTCELL_DLGMSG5                = "str_insertcell_dlgmsg5";
    public static final String RKEY_INSERTCELL_DLGMSG6                = "str_insertcell_dlgmsg6";
    public static final String RKEY_INSERTCELL_DLGMSG7                = "str_insertcell_dlgmsg7";
    public static final String RKEY_INSERTCELL_DLGMSG8                = "str_insertcell_dlgmsg8";


    /**
     * The propertydocument group is one _dlgttl and ten messages.
     */
    public static final String RKEY_PROPERTYDOCUMENT_DLGTTL             = "str_propertydocument_dlgttl";
    public static final String RKEY_PROPERTYDOCUMENT_DLGMSG1            = "str_propertydocument_dlgmsg1";
    public static final String RKEY_PROPERTYDOCUMENT_DLGMSG2            = "str_propertydocument_dlgmsg2";
    public static final String RKEY_PROPERTYDOCUMENT_DLGMSG3            = "str_propertydocument_dlgmsg3";
    public static final String RKEY_PROPERTYDOCUMENT_DLGMSG4            = "str_propertydocument_dlgmsg4";
    public static final String RKEY_PROPERTYDOCUMENT_DLGMSG5            = "str_propertydocument_dlgmsg5";
    public static final String RKEY_PROPERTYDOCUMENT_DLGMSG6            = "str_propertydocument_dlgmsg6";
    public static final String RKEY_PROPERTYDOCUMENT_DLGMSG7            = "str_propertydocument_dlgmsg7";
    public static final String RKEY_PROPERTYDOCUMENT_DLGMSG8            = "str_propertydocument_dlgmsg8";
    public static final String RKEY_PROPERTYDOCUMENT_DLGMSG9            = "str_propertydocument_dlgmsg9";
    public static final String RKEY_PROPERTYDOCUMENT_DLGMSG10           = "str_propertydocument_dlgmsg10";

    /**
     * The field name contains INSERRT, but the key is "str_inserthorzline_dlgttl". This is one of
     * the places where the lowercasing rule gives a different string from the stored key.
     */
    public static final String RKEY_INSERRTHORZLINE_DLGTTL              = "str_inserthorzline_dlgttl";
    public static final String RKEY_PROPERTYHORZLINE_DLGTTL             = "str_propertyhorzline_dlgttl";
    /**
     * These horzline fields include DLG in their names, but their keys do not. For example,
     * RKEY_HORZLINE_DLG_WIDTH_MSG is "str_horzline_width_msg", with no "dlg" part.
     */
    public static final String RKEY_HORZLINE_DLG_WIDTH_MSG              = "str_horzline_width_msg";
    public static final String RKEY_HORZLINE_DLG_THICKNESS_MSG          = "str_horzline_thickness_msg";
    public static final String RKEY_HORZLINE_DLG_ALIGN_MSG              = "str_horzline_align_msg";
    public static final String RKEY_HORZLINE_DLG_ALIGN_INHERIT_MSG      = "str_horzline_align_inherit_msg";
    public static final String RKEY_HORZLINE_DLG_ALIGN_LEFT_MSG         = "str_horzline_align_left_msg";
    public static final String RKEY_HORZLINE_DLG_ALIGN_CENTER_MSG       = "str_horzline_align_center_msg";
    public static final String RKEY_HORZLINE_DLG_ALIGN_RIGHT_MSG        = "str_horzline_align_right_msg";

    /**
     * The field is RKEY_INSERRT_LIST_DLGTTL, but the key is "str_inserth_list_dlgttl". The key has
     * to be taken from the literal, not built from the field name.
     */
    public static final String RKEY_INSERRT_LIST_DLGTTL                 = "str_inserth_list_dlgttl";
    public static final String RKEY_LIST_PROPERTY_DLGTTL                = "str_list_property_dlgttl";
    /**
     * The list fields drop DLG in their keys: RKEY_LIST_DLG_TYPE_MSG is "str_list_type_msg". The
     * nine list-type keys that follow do follow the lowercasing rule.
     */
    public static final String RKEY_LIST_DLG_TYPE_MSG                   = "str_list_type_msg";
    public static final String RKEY_LIST_DLG_START_MSG                  = "str_list_start_msg";
    public static final String RKEY_LIST_TYPE_INHERIT                   = "str_list_type_inherit";
    public static final String RKEY_LIST_TYPE_SQUARE                    = "str_list_type_square";
    public static final String RKEY_LIST_TYPE_DISK                      = "str_list_type_disk";
    public static final String RKEY_LIST_TYPE_CIRCLE                    = "str_list_type_circle";
    public static final String RKEY_LIST_TYPE_NUMBER                    = "str_list_type_number";
    public static final String RKEY_LIST_TYPE_ALPHA_UPPER_CASE          = "str_list_type_alpha_upper_case";
    public static final String RKEY_LIST_TYPE_ALPHA_LOWER_CASE          = "str_list_type_alpha_lower_case";
    public static final String RKEY_LIST_TYPE_ROMAN_UPPER_CASE          = "str_list_type_roman_upper_case";
    public static final String RKEY_LIST_TYPE_ROMAN_LOWER_CASE          = "str_list_type_roman_lower_case";

    /**
     * Apart from the _dlgttl key, the option fields name DLG but their keys omit it. For example,
     * RKEY_OPTION_DLG_CURSOR is "str_option_cursor".
     */
    public static final String RKEY_OPTION_DLGTTL                       = "str_option_dlgttl";
    public static final String RKEY_OPTION_DLG_CURSOR                   = "str_option_cursor";
    public static final String RKEY_OPTION_DLG_CURSOR_FREE              = "str_option_cursor_free";
    public static final String RKEY_OPTION_DLG_CURSOR_STOP_AT_END       = "str_option_cursor_stop_at_end";
    public static final String RKEY_OPTION_DLG_INDENT_WIDTH             = "str_option_indent_width";
    public static final String RKEY_OPTION_DLG_EUDC_USE                 = "str_option_eudc_use";
    public static final String RKEY_OPTION_DLG_EUDC_FONTNAME            = "str_option_eudc_fontname";
    public static final String RKEY_OPTION_DLG_DELAYED_INPUT            = "str_option_delayed_input";
    public static final String RKEY_OPTION_DLG_UNDO_COUNT               = "str_option_undo_count";
    public static final String RKEY_OPTION_DLG_COUNT                    = "str_option_count";
    /**
     * The backup keys (backup, backup_on_save, backup_auto, backup_interval and backup_after) sit
     * between two unit keys. Those unit keys are minute and second, and they also omit the DLG
     * from their field names.
     */
    public static final String RKEY_OPTION_DLG_BACKUP                   = "str_option_backup";
    public static final String RKEY_OPTION_DLG_BACKUP_ON_SAVE           = "str_option_backup_on_save";
    public static final String RKEY_OPTION_DLG_BACKUP_AUTO              = "str_option_backup_auto";
    public static final String RKEY_OPTION_DLG_BACKUP_INTERVAL          = "str_option_backup_interval";
    public static final String RKEY_OPTION_DLG_MINUTE                   = "str_option_minute";
    public static final String RKEY_OPTION_DLG_BACKUP_AFTER             = "str_option_backup_after";
    public static final String RKEY_OPTION_DLG_SECOND                   = "str_option_second";

    /**
     * Most plugin keys keep the "dlg" part of their field names. RKEY_PLUGIN_DLG_SORT_BY_FUNC, for
     * example, is "str_plugin_dlg_sort_by_func".
     */
    public static final String RKEY_PLUGIN_DLGTTL                     = "str_plugin_dlgttl";
    public static final String RKEY_PLUGIN_DLG_SORT_BY_FUNC             = "str_plugin_dlg_sort_by_func";
    public static final String RKEY_PLUGIN_DLG_SORT_BY_MODULE           = "str_plugin_dlg_sort_by_module";
    public static final String RKEY_PLUGIN_DLG_PLUGIN_COL               = "str_plugin_dlg_plugin_col";
    public static final String RKEY_PLUGIN_DLG_MODULE_COL               = "str_plugin_dlg_module_col";
    public static final String RKEY_PLUGIN_DLG_STATE_COL                = "str_plugin_dlg_state_col";
    /**
     * The field ends in CLOSE, but the key ends in "colse". A resource entry must use
     * "str_plugin_dlg_colse" to be found through this field.
     */
    public static final String RKEY_PLUGIN_DLG_CLOSE                    = "str_plugin_dlg_colse";
    public static final String RKEY_PLUGIN_DLG_ADD_MODULE               = "str_plugin_dlg_add_module";
    public static final String RKEY_PLUGIN_DLG_PROPERTY                 = "str_plugin_dlg_property";
    public static final String RKEY_PLUGIN_DLG_START_USING              = "str_plugin_dlg_start_using";
    public static final String RKEY_PLUGIN_DLG_STOP_USING               = "str_plugin_dlg_stop_using";

    /**
     * The plugin-prop keys add "_dlg_" after "prop", which their field names do not have. For
     * example, RKEY_PLUGIN_PROP_VERSION is "str_plugin_prop_dlg_version". Only the _dlgttl key
     * follows the lowercasing rule.
     */
    public static final String RKEY_PLUGIN_PROP_DLGTTL                = "str_plugin_prop_dlgttl";
    public static final String RKEY_PLUGIN_PROP_IN_ACTION               = "str_plugin_prop_dlg_in_action";
    public static final String RKEY_PLUGIN_PROP_STOPPED                 = "str_plugin_prop_dlg_stopped";
    /**
     * Both the field and the key spell "infomation". A resource entry has to use
     * "str_plugin_prop_dlg_infomation" exactly.
     */
    public static final String RKEY_PLUGIN_PROP_INFOMATION              = "str_plugin_prop_dlg_infomation";
    public static final String RKEY_PLUGIN_PROP_SETTING                 = "str_plugin_prop_dlg_setting";
    public static final String RKEY_PLUGIN_PROP_FUNCTION                = "str_plugin_prop_dlg_function";
    public static final String RKEY_PLUGIN_PROP_MODULE                  = "str_plugin_prop_dlg_module";
    public static final String RKEY_PLUGIN_PROP_VERSION                 = "str_plugin_prop_dlg_version";
    public static final String RKEY_PLUGIN_PROP_MAKER                   = "str_plugin_prop_dlg_maker";
    public static final String RKEY_PLUGIN_PROP_DESCRIPTION             = "str_plugin_prop_dlg_description";
    public static final String RKEY_PLUGIN_PROP_GUIDANCE                = "str_plugin_prop_dlg_guidance";

    /**
     * The load and save _dlgttl keys follow the lowercasing rule. The filename and filetype keys
     * insert "dlg", as in "str_progress_dlg_filename".
     */
    public static final String RKEY_LOAD_PROGRESS_DLGTTL                = "str_load_progress_dlgttl";
    public static final String RKEY_SAVE_PROGRESS_DLGTTL                = "str_save_progress_dlgttl";
    public static final String RKEY_PROGRESS_FILENAME                   = "str_progress_dlg_filename";
    public static final String RKEY_PROGRESS_FILETYPE                   = "str_progress_dlg_filetype";

    /**
     * These fields use the prefix RK_ instead of RKEY_, but their values follow the same scheme.
     * Each is "str_" plus the lowercased field name minus its prefix, so RK_FILEOPEN_DLGTTL
     * becomes "str_fileopen_dlgttl".
     */
    public static final String RK_FILEOPEN_DLGTTL         = "str_fileopen_dlgttl";
    public static final String RK_FILESAVEAS_DLGTTL       = "str_filesaveas_dlgttl";
    public static final String RK_FILESAVEAS_MSG          = "str_filesaveas_msg";
    /**
     * The 2 suffix marks a second filesaveas title-and-message pair. The digit stays at the end of
     * each key ("str_filesaveas_dlgttl2"), after the part it numbers.
     */
    public static final String RK_FILESAVEAS_DLGTTL2      = "str_filesaveas_dlgttl2";
    public static final String RK_FILESAVEAS_MSG2         = "str_filesaveas_msg2";
    public static final String RK_FILECLOSE_DLGTTL        = "str_fileclose_dlgttl";
    public static final String RK_FILECLOSE_MSG           = "str_fileclose_msg";
    /**
     * The about keys are one _dlgttl and four further keys: product, version, corporate and
     * contract. Each follows the RK_ lowercasing rule.
     */
    public static final String RK_ABOUT_DLGTTL            = "str_about_dlgttl";
    public static final String RK_ABOUT_PRODUCT           = "str_about_product";
    public static final String RK_ABOUT_VERSION           = "str_about_version";
    public static final String RK_ABOUT_CORPORATE         = "str_about_corporate";
    public static final String RK_ABOUT_CONTRACT          = "str_about_contract";
    /**
     * The last key is "str_file_cancel_msg". It has underscores in the same places as its field
     * name, unlike the fileopen and fileclose keys, which join "file" to the next word.
     */
    public static final String RK_FILE_CANCEL_MSG          = "str_file_cancel_msg";

}
