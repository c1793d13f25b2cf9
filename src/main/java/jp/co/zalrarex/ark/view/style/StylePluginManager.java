/*
 * Owns the style-support table: the seven standard supports at their SID indexes, followed by
 * plugins collected between beginPluginDetection and endPluginDetection, plus a map from CSS
 * property name to SupportID. The map is filled only by endPluginDetection, so lookups return null
 * until it runs.
 */
package jp.co.zalrarex.ark.view.style;

import java.util.Hashtable;
import java.util.Vector;

public class StylePluginManager implements StyleConstants {

  Vector plugins;
  StyleSupport[] supports;
  DefaultStyleContext defaultStyle;

  Hashtable keyToID = new Hashtable();

  public StylePluginManager() {
    supports = new StyleSupport[SID_STD_LIMIT];
    supports[SID_BASIC] = new BasicStyle();
    supports[SID_FONT] = new FontStyle();
    supports[SID_TEXT] = new TextStyle();
    supports[SID_BOX] = new BoxStyle();
    supports[SID_LIST] = new ListStyle();
    supports[SID_BG] = new BackgroundStyle();
    supports[SID_TABLE] = new TableStyle();
  }

  /**
   * Must run before pluginDetected or getPluginCount, which use the vector it creates.
   */
  public void beginPluginDetection() {
    plugins = new Vector();
  }

  public void endPluginDetection() {
    int def = supports.length;
    int dyn = getPluginCount();

    StyleSupport[] nSupports = new StyleSupport[def + dyn];
    for (int i = 0; i < def; ++i) {
      nSupports[i] = supports[i];
    }
    for (int i = 0; i < dyn; ++i) {
      nSupports[def + i] = pluginAt(i);
    }
    supports = nSupports;

    // 新しいsupportsをもとにkeyToIDを作る
    initKeyToIDTable();
  }

  public final StyleSupport getDefaultSupport(int i) {
    return supports[i];
  }
  public int getPluginCount() {
    return plugins.size();
  }
  public final SupportID getSupportIDFor(String prop) {
    return (SupportID)keyToID.get(prop);
  }
  public StyleSupport[] getSupports() {
    return supports;
  }

  /**
   * Earlier supports win when two declare the same name, so standard supports take precedence over
   * plugins; a name at position 2 of support 1 maps to SupportID(1, 2).
   */
  protected void initKeyToIDTable() {
    for (int i = 0; i < supports.length; ++i) {
      StyleSupport s = supports[i];
      String[] a = s.getSupportedPropertyNames();
      for (int j = 0; j < a.length; ++j) {
        if (keyToID.get(a[j]) == null) {
          keyToID.put(a[j], new SupportID(i, j));
        }
      }
    }
  }
  public StyleSupport pluginAt(int n) {
    return (StyleSupport)plugins.elementAt(n);
  }

  public void pluginDetected(StyleSupport ss) {
    plugins.addElement(ss);
  }

}
