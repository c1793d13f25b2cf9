package jp.co.zalrarex.ark.view;

/**
 * Keys accepted by DocumentView getProperty/setProperty. HEIGHT and REAL_WIDTH are also the names
 * of fired property-change events.
 */
public interface DocumentViewPropertyConstants {
    //Application Info
    //
    //REQUEST_WIDTH         Request Page Width User Set.

    String FONTSTYLE_WORKAROUND = "FontStyleWorkaround";
    //event only
    String DVK_HEIGHT               = "HEIGHT";             //return only
    /**
     * setProperty ignores this key and DVK_HEIGHT. Their values match the literal event names
     * DocumentViewImpl fires.
     */
    String DVK_REAL_WIDTH           = "REAL_WIDTH";         //return only
    String DVK_CURSOR_RECT			= "CARET_RECT";

    String DVK_REQUESTED_WIDTH      = "REQUESTED_WIDTH";

    //default value for MEDIUM sized string.
    String DVK_MEDIUM_FONT_SIZE     = "MEDIUM_FONT_SIZE";

    //core document view properties
    String DVK_FONT_SCALE_FACTOR     = "FONT_SCALE_FACTOR";

    //limit of page height to break page.
    String DVK_PAGE_HEIGHT          = "PAGE_HEIGHT";

    String DVK_CARET_VISIBILITY      = "CARET_VISIBILITY";       //user

    //default TRUE
    String DVK_CARET_BLINK           = "CARET_BLINK";
    
    String DVK_EDITING_MARK          = "EDITING_MARK";

    String DVK_PSEUDO_BOLD          = "PSEUDO_BOLD";

    String DVK_TEXT_ANTIALIAS       = "TEXT_ANTIALIAS";

    /**
     * The key string differs from the constant's name, so pass the constant rather than a literal.
     */
    String DVK_BLOCK_CURSOR          = "BLOK_CURSOR";
}
