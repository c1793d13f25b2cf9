/*
 * Loads one icon image per fixed key from a ResourceManager and keeps them in a table, so views
 * can look icons up by the key constants above. init must run before getIcon, since the table is
 * only created there; calling init again replaces the whole table.
 */
package jp.co.zalrarex.ark.view.util;

import java.awt.Image;
import java.util.Hashtable;

import jp.co.zalrarex.util.ResourceManager;

public class IconResolver {
  public static final String IMG_LOADING = "view_icon_img_loading";
  public static final String IMG_BROKEN = "view_icon_img_broken";
  public static final String LINE_BREAK = "view_icon_line_break";
  public static final String PARA_BREAK = "view_icon_para_break";
  public static final String PAGE_BREAK = "view_icon_page_break";
  public static final String MARGIN_LEFT = "view_icon_margin_left";
  public static final String MARGIN_RIGHT = "view_icon_margin_right";
  public static final String FLOAT_ANCHOR = "view_icon_float_anchor";
  public static final String COMMENT_MARK = "view_icon_comment_mark";
  public static final String BOOKMARK = "view_icon_bookmark";
  public static final String PLUGIN_BOX = "view_icon_plugin_box";

  Hashtable imageIcons;

  static final String[] imageIconKeys = {
    IMG_LOADING, IMG_BROKEN,
    LINE_BREAK, PARA_BREAK, PAGE_BREAK,
    MARGIN_LEFT, MARGIN_RIGHT, FLOAT_ANCHOR,
    COMMENT_MARK, BOOKMARK, PLUGIN_BOX,
  };

  /**
   * Returns null for any key not listed in imageIconKeys.
   */
  public Icon getIcon(String key) {
    return (Icon)imageIcons.get(key);
  }

  public void init(ResourceManager rm) {
    imageIcons = new Hashtable();
    for (int i = 0; i < imageIconKeys.length; i++) {
      // Each ImageIcon constructor waits for its image to finish loading, so init blocks until all
      // eleven images have loaded or failed.
      Image image = rm.getImage(imageIconKeys[i]);
      imageIcons.put(imageIconKeys[i], new ImageIcon(image));
    }
  }
}
