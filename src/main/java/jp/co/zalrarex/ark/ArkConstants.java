/*
 * Collects string constants for the Ark application and inherits DocumentViewPropertyConstants, so
 * implementing classes see both sets unqualified.
 */
package jp.co.zalrarex.ark;

import jp.co.zalrarex.ark.view.DocumentViewPropertyConstants;

public interface ArkConstants
    extends
    DocumentViewPropertyConstants
    {
    public static final String STR_APPLICATION_NAME = "Ark";

    public static final String ALIGN_LEFT = "left";
    public static final String ALIGN_CENTER = "center";
    public static final String ALIGN_RIGHT = "right";

    public static final Object POPUP = "Popup";
    /**
     * These Object keys spell the same strings as entries in the ArkActionFactory name table, such
     * as RangeModeOk and ErrorDialog; Popup does not, since the table uses PopupMenu.
     */
    public static final Object RANGE_MODE_OK = "RangeModeOk";
    public static final Object RANGE_MODE_CANCEL = "RangeModeCancel";
    public static final Object WARNING_MESSAGE = "WarningMessage";
    public static final Object OKCANCEL_DIALOG = "OkCancelDialog";
    public static final Object YESNO_DIALOG = "YesNoDialog";
    public static final Object YESNOCANCEL_DIALOG = "YesNoCancelDialog";
    public static final Object ERROR_DIALOG = "ErrorDialog";

    public static final Object TEXT_BOX = "TextBox";
	public static final Object TABLE_BOX = "TableBox";
	public static final Object IMAGE_BOX = "ImageBox";
}
