/*
 * Defines keys for looking up localized strings, images and files in resources: application
 * identity, splash window, frame title and icon, error messages, generic font family names,
 * toolbar icon sizes, toolbar group labels, and font-size and paragraph-style choices. The last
 * keys are prefixes; a full key is built by appending a locale abbreviation, MIME type, storage
 * kind or file type, as the comments beside them state.
 */
package jp.co.zalrarex.ark;

/**
 * リソースキー定義
 */
public interface ArkResourceConstants {
    /**
     * Most values begin with str_, img_ or file_ to show the kind of resource; a few, such as
     * html_generator, http_agent and msg_splash_window, do not.
     */
    public static final String RK_RESOURCE_LOCALE_ID                = "resource_locale_id";
    public static final String RK_HTML_GENERATOR                    = "html_generator";
    public static final String RK_HTTP_AGENT                        = "http_agent";
    /**
     * The splash window has both a message key and an image key.
     */
    public static final String RK_MSG_SPLASH_WINDOW                 = "msg_splash_window";
    public static final String RK_IMG_SPLASH_WINDOW                 = "img_splash_window";
    /**
     * The default HTML and CSS documents are looked up as files rather than as strings.
     */
    public static final String RK_DEFAULT_HTML                      = "file_default_html";
    public static final String RK_DEFAULT_CSS                       = "file_default_css";
    /**
     * The frame title, together with the untitled and modified strings below, supplies the text
     * shown for the current document.
     */
    public static final String RK_MAIN_FRAME_TITLE                  = "str_main_frame_title";
    public static final String RK_MAIN_FRAME_ICON                   = "img_frame_icon";
    public static final String RK_FILE_UNTITLED                     = "str_file_untitled";
    public static final String RK_FILE_MODIFIED                     = "str_file_modified";
    /**
     * Separate messages for an exception with a wait command, without one, from the model API and
     * while repainting.
     */
    public static final String RK_EXCEPTION_WAIT_COMMAND            = "str_exception_wait_command";
    public static final String RK_EXCEPTION_NO_WAIT_COMMAND         = "str_exception_no_wait_command";
    public static final String RK_EXCEPTION_MODEL_API               = "str_exception_model_api";
    public static final String RK_EXCEPTION_REPAINT                 = "str_exception_repaint";
    /**
     * Two quotation strings here and two more under the locale prefix below.
     */
    public static final String RK_QUOTATION1                        = "str_quotation1";
    public static final String RK_QUOTATION2                        = "str_quotation2";
    /**
     * One label for a default font and one for each of the five CSS generic families: serif,
     * sans-serif, monospace, cursive and fantasy.
     */
    public static final String RK_FONTNAME_DEFAULT                  = "str_fontname_default";
    public static final String RK_FONTNAME_SERIF                    = "str_fontname_serif";
    public static final String RK_FONTNAME_SANSSERIF                = "str_fontname_sansserif";
    public static final String RK_FONTNAME_MONOSPACE                = "str_fontname_monospace";
    public static final String RK_FONTNAME_CURSIVE                  = "str_fontname_cursive";
    public static final String RK_FONTNAME_FANTASY                  = "str_fontname_fantasy";
    /**
     * Choices for the toolbar icon size: large, small and automatic.
     */
    public static final String RK_TB_ICONSIZE_LARGE                 = "str_tb_iconsize_large";
    public static final String RK_TB_ICONSIZE_SMALL                 = "str_tb_iconsize_small";
    public static final String RK_TB_ICONSIZE_AUTO                  = "str_tb_iconsize_auto";
    /**
     * Labels for the toolbar groups; each suffix matches a PK_SHOW_TBG_ key in
     * ArkPropertyConstants.
     */
    public static final String RK_TBG_FILE                          = "str_tbg_file";
    public static final String RK_TBG_PRINT                         = "str_tbg_print";
    public static final String RK_TBG_EDIT                          = "str_tbg_edit";
    public static final String RK_TBG_VIEW                          = "str_tbg_view";
    public static final String RK_TBG_INSERT1                       = "str_tbg_insert1";
    public static final String RK_TBG_INSERT2                       = "str_tbg_insert2";
    public static final String RK_TBG_CHARSTYLE1                    = "str_tbg_charstyle1";
    public static final String RK_TBG_CHARSTYLE2                    = "str_tbg_charstyle2";
    public static final String RK_TBG_PARAGSTYLE1                   = "str_tbg_paragstyle1";
    public static final String RK_TBG_PARAGSTYLE2                   = "str_tbg_paragstyle2";
    public static final String RK_TBG_HELP                          = "str_tbg_help";
    /**
     * A default entry plus seven sizes from xx-small to xx-large, the same scale as the CSS
     * absolute font sizes.
     */
    public static final String RK_TB_SIZE_DEFAULT                   = "str_tb_size_default";
    public static final String RK_TB_SIZE_XXLARGE                   = "str_tb_size_xxlarge";
    public static final String RK_TB_SIZE_XLARGE                    = "str_tb_size_xlarge";
    public static final String RK_TB_SIZE_LARGE                     = "str_tb_size_large";
    public static final String RK_TB_SIZE_MEDIUM                    = "str_tb_size_medium";
    public static final String RK_TB_SIZE_SMALL                     = "str_tb_size_small";
    public static final String RK_TB_SIZE_XSMALL                    = "str_tb_size_xsmall";
    public static final String RK_TB_SIZE_XXSMALL                   = "str_tb_size_xxsmall";
    /**
     * After the default entry, the suffixes are HTML block element names: h1 to h6, p, address,
     * blockquote and pre.
     */
    public static final String RK_TB_PARAG_DEFAULT                  = "str_tb_parag_default";
    public static final String RK_TB_PARAG_H1                       = "str_tb_parag_h1";
    public static final String RK_TB_PARAG_H2                       = "str_tb_parag_h2";
    public static final String RK_TB_PARAG_H3                       = "str_tb_parag_h3";
    public static final String RK_TB_PARAG_H4                       = "str_tb_parag_h4";
    public static final String RK_TB_PARAG_H5                       = "str_tb_parag_h5";
    public static final String RK_TB_PARAG_H6                       = "str_tb_parag_h6";
    public static final String RK_TB_PARAG_P                        = "str_tb_parag_p";
    public static final String RK_TB_PARAG_ADDRESS                  = "str_tb_parag_address";
    public static final String RK_TB_PARAG_BLOCKQUOTE               = "str_tb_parag_blockquote";
    public static final String RK_TB_PARAG_PRE                      = "str_tb_parag_pre";

    // 言語:Keyは"RK_LOCALE_PFX"+<国略称>
    public static final String RK_LOCALE_PFX                        = "str_locale_";
    /**
     * These two keys also begin with RK_LOCALE_PFX, so a locale named quotation1 or quotation2
     * would produce the same key.
     */
    public static final String RK_LOCALE_QUOTATION1                 = "str_locale_quotation1";
    public static final String RK_LOCALE_QUOTATION2                 = "str_locale_quotation2";

    // 文字ｴﾝｺｰﾃﾞｨﾝｸﾞ:Keyは"RK_CHARSET_PFX"+<MIMEﾀｲﾌﾟ>
    public static final String RK_CHARSET_PFX                       = "str_charset_";

    // ｽﾄﾚｰｼﾞ種別:Keyは"RK_STORAGE_PFX"+<種別>
    public static final String RK_STORAGE_PFX                       = "str_storage_";

    // ﾌｧｲﾙﾀｲﾌﾟ:Keyは"RK_FILETYPE_PFX"+<ﾌｧｲﾙﾀｲﾌﾟ>
    public static final String RK_FILETYPE_PFX                      = "str_filetype_";
    /**
     * These also begin with RK_FILETYPE_PFX, so a file type named msg1, msg2 or msg3 would share
     * their keys.
     */
    public static final String RK_FILETYPE_MSG1                     = "str_filetype_msg1";
    public static final String RK_FILETYPE_MSG2                     = "str_filetype_msg2";
    public static final String RK_FILETYPE_MSG3                     = "str_filetype_msg3";

    // ﾌｧｲﾙﾀｲﾌﾟ固有基本設定:Keyは"RK_FTOPT_PFX"+<ﾌｧｲﾙﾀｲﾌﾟ>
    public static final String RK_FTOPT_PFX                         = "str_ftopt_";

}
