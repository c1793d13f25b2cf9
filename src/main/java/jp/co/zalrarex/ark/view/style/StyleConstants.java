/*
 * Shared integer codes for the style layer: indexes of the standard style supports in each
 * context's support array, side and clear codes, text-decoration bit flags that can be OR-ed
 * together, paragraph alignment, and units for line height and text indent.
 */
package jp.co.zalrarex.ark.view.style;

public interface StyleConstants {
  // standard set of style support id
  static final int SID_BASIC       = 0;
  static final int SID_FONT        = 1;
  static final int SID_TEXT        = 2;
  static final int SID_BOX         = 3;
  static final int SID_LIST        = 4;
  static final int SID_BG          = 5;
  static final int SID_TABLE       = 6;
  /**
   * Count of standard supports; StylePluginManager sizes its first array with it, so plugin
   * supports start at this index.
   */
  static final int SID_STD_LIMIT   = 7;

  static final int LEFT = 0;
  static final int RIGHT = 1;
  static final int TOP = 2;
  static final int BOTTOM = 3;
  static final int CLEAR_NONE = 0;
  static final int CLEAR_LEFT = 1;
  static final int CLEAR_RIGHT = 2;
  static final int CLEAR_BOTH = 3;
  // text decoration mask(bit flag)
  static final int TD_NONE = 0;
  static final int TD_UNDERLINE = 1;
  static final int TD_OVERLINE = 2;
  static final int TD_LINE_THROUGH = 4;
  static final int TD_BLINK = 8;
  // text align(paragraph)
  static final int TA_LEFT = 0;
  static final int TA_RIGHT = 1;
  static final int TA_CENTER = 2;
  static final int TA_JUSTIFY = 3;
  // line height unit
  static final int LHU_NONE = 0;
  static final int LHU_EX = 1;
  static final int LHU_EM = 2;
  static final int LHU_ABS_LENGTH  = 4;
  static final int LHU_NORMAL  = -1;
  // text indent unit
  static final int TIU_PIXEL       = 0;
  static final int TIU_PERCENTAGE  = 1;
}
