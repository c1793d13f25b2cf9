/*
 * Defines the string keys under which persisted settings are stored and read: window geometry and
 * file history, visibility of bars and toolbar groups, view and edit-mark options, proxy settings,
 * the last charset and file type, link, search and table dialog state, and general editing and
 * backup options. The interface holds only constants, so classes implement or reference it to
 * share one spelling for each key.
 */
package jp.co.zalrarex.ark;

/**
 * プロパティーキー定義
 */
public interface ArkPropertyConstants {

    // 履歴情報
    public static final String PK_WINDOW_POSX = "window_posx";
    /**
     * Window position and size are kept as four separate keys rather than one combined value.
     */
    public static final String PK_WINDOW_POSY = "window_posy";
    public static final String PK_WINDOW_WIDTH = "window_width";
    public static final String PK_WINDOW_HEIGHT = "window_height";
    public static final String PK_FILE_HISTORY = "file_history";
    /**
     * Kept apart from PK_FILE_HISTORY, so the history entries and the history limit are stored
     * under different keys.
     */
    public static final String PK_FILE_HISTORY_MAX = "file_history_max";
    /**
     * Ends with an underscore and serves as a prefix to which a suffix is appended; PK_I18N_FONT
     * works the same way. PK_I18N_UILOCALE is exactly this prefix followed by ui, so appending the
     * suffix ui yields that same key.
     */
    public static final String PK_I18N_LOCALE = "i18n_locale_";
    public static final String PK_I18N_UILOCALE = "i18n_locale_ui";
    public static final String PK_I18N_FONT = "i18n_font_";
    public static final String PK_CURRENT_DIRECTORY = "current_directory";

    // 各種表示可・不可
    public static final String PK_SHOW_MENUBAR = "show_menubar";
    public static final String PK_SHOW_TOOLBAR = "show_toolbar";
    public static final String PK_SHOW_STATUSBAR = "show_statusbar";
    public static final String PK_SHOW_FUNCTIONBAR = "show_functionbar";
    public static final String PK_SHOW_ESCMENU = "show_escmenu";
    public static final String PK_SHOW_RULER = "show_ruler";
    /**
     * These scrollbar keys break the PK_SHOW_ constant naming, but their values still begin with
     * show_.
     */
    public static final String PK_HSCROLLBAR_VISIBLE = "show_hscrollbar";
    public static final String PK_VSCROLLBAR_VISIBLE = "show_vscrollbar";
    public static final String PK_TB_ICONSIZE = "tb_iconsize";
    /**
     * One visibility flag per toolbar group; each value suffix matches an RK_TBG_ key in
     * ArkResourceConstants, from file to help.
     */
    public static final String PK_SHOW_TBG_FILE = "show_tbg_file";
    public static final String PK_SHOW_TBG_PRINT = "show_tbg_print";
    public static final String PK_SHOW_TBG_EDIT = "show_tbg_edit";
    public static final String PK_SHOW_TBG_VIEW = "show_tbg_view";
    public static final String PK_SHOW_TBG_INSERT1 = "show_tbg_insert1";
    public static final String PK_SHOW_TBG_INSERT2 = "show_tbg_insert2";
    public static final String PK_SHOW_TBG_CHARSTYLE1 = "show_tbg_charstyle1";
    public static final String PK_SHOW_TBG_CHARSTYLE2 = "show_tbg_charstyle2";
    public static final String PK_SHOW_TBG_PARAGSTYLE1 = "show_tbg_paragstyle1";
    public static final String PK_SHOW_TBG_PARAGSTYLE2 = "show_tbg_paragstyle2";
    public static final String PK_SHOW_TBG_HELP = "show_tbg_help";

    // 表示関係
    public static final String PK_VIEW_BASEFONT_SIZE = "view_basefont_size";
    public static final String PK_VIEW_PAGE_FIT_WINDOW = "view_page_fit_window";
    public static final String PK_VIEW_PAGE_WIDTH = "view_page_width";
    public static final String PK_VIEW_PAGE_WIDTH_UNIT = "view_page_width_unit";
    public static final String PK_VIEW_EDITMARK_MODE = "view_editmark_mode";
    public static final String PK_VIEW_EDITMARK_RULE_LINE = "view_editmark_rule_line";
    public static final String PK_VIEW_EDITMARK_INDENT = "view_editmark_indent";
    public static final String PK_VIEW_EDITMARK_ANCHOR = "view_editmark_anchor";
    public static final String PK_VIEW_EDITMARK_BOOKMARK = "view_editmark_bookmark";
    public static final String PK_VIEW_EDITMARK_COMMENT = "view_editmark_comment";
    public static final String PK_VIEW_EDITMARK_TABLE_ASSISTLINE = "view_editmark_table_assistline";
    public static final String PK_VIEW_EDITMARK_RETURN = "view_editmark_return";
    public static final String PK_VIEW_TEXT_ANTIALIAS_MODE = "view_text_antialias_mode";
    public static final String PK_VIEW_PSEUDO_BOLD_MODE = "view_pseudo_bold_mode";
    public static final String PK_VIEW_FONTSTYLE_WORKAROUND = "view_fontstyle_workaround";

    // HTTPプロキシ設定
    public static final String PK_PROXY_SET = "proxySet";
    public static final String PK_PROXY_HOST = "proxyHost";
    public static final String PK_PROXY_PORT = "proxyPort";
    public static final String PK_HTTP_NONPROXYHOSTS = "http.nonProxyHosts";

    // 最後に選択された文字エンコーディング
    public static final String PK_CURRENT_CHARSET = "current_charset";

    // 最後に選択されたファイル種別
    public static final String PK_CURRENT_FILETYPE = "current_filetype";

    // リンク情報
    public static final String PK_HYPERLINK_URL_HISTORY = "HyperlinkUrlHistory";

    // 検索・置換
    public static final String PK_FIND_HISTORY = "FindHistory";
    public static final String PK_FIND_TOBOTTOM = "FindToBottom";
    public static final String PK_FIND_MATCHCASE = "FindMatchCase";
    public static final String PK_REPLACE_HISTORY = "ReplaceHistory";

    // 表
    public static final String PK_TABLE_IS_EXIST_REGIST       = "table_is_exist_regist";
    public static final String PK_TABLE_SET_CAPTION           = "table_set_caption";
    public static final String PK_TABLE_SET_BGCOLOR           = "table_set_bgcolor";
    public static final String PK_TABLE_BGCOLOR               = "table_bgcolor";
    public static final String PK_TABLE_SET_WIDTH             = "table_set_width";
    public static final String PK_TABLE_WIDTH                 = "table_width";
    public static final String PK_TABLE_SET_CELLPADDING       = "table_set_cellpadding";
    public static final String PK_TABLE_CELLPADDING           = "table_cellpadding";
    public static final String PK_TABLE_SET_BORDER            = "table_set_border";
    public static final String PK_TABLE_BORDER                = "table_border";
    public static final String PK_TABLE_SET_CELLSPACING       = "table_set_cellspacing";
    public static final String PK_TABLE_CELLSPACING           = "table_cellspacing";
    public static final String PK_TABLE_ALIGN                 = "table_align";
    public static final String PK_CELL_SET_HEAD               = "cell_set_head";
    public static final String PK_CELL_SET_BGCOLOR            = "cell_set_bgcolor";
    public static final String PK_CELL_BGCOLOR                = "cell_bgcolor";
    public static final String PK_CELL_SET_WIDTH              = "cell_set_width";
    public static final String PK_CELL_WIDTH                  = "cell_width";
    public static final String PK_CELL_SET_HEIGHT             = "cell_set_height";
    public static final String PK_CELL_HEIGHT                 = "cell_height";
    public static final String PK_CELL_ALIGN                  = "cell_align";
    public static final String PK_CELL_VALIGN                 = "cell_valign";

    // 画像ファイル選択ダイアログの親ディレクトリ
    public static final String PK_IMAGE_CURRENT_DIRECTORY = "image_current_directory";

    // 基本設定関連
    public static final String PK_OPTION_CURSOR_FREE            = "use_free_cursor";
    public static final String PK_OPTION_CURSOR_STOP_AT_END     = "cursor_stop_at_end";
    public static final String PK_OPTION_INDENT                 = "default_indent";
    public static final String PK_OPTION_EUDC_USE               = "use_EUDC";
    public static final String PK_OPTION_EUDC_FONTNAME          = "EUDC_fontname";
    public static final String PK_OPTION_DELAYED_INPUT          = "delayed_input";
    public static final String PK_OPTION_UNDO_COUNT             = "undo_count";
    public static final String PK_OPTION_BACKUP_ON_SAVE         = "backup_on_save";
    public static final String PK_OPTION_BACKUP_AUTO            = "auto_backup";
    /**
     * The automatic backup interval and delay time are separate from the on/off flag above.
     */
    public static final String PK_OPTION_BACKUP_AUTO_INTERVAL   = "backup_interval";
    public static final String PK_OPTION_BACKUP_AUTO_DELAY_TIME = "backup_delay_time";

}
