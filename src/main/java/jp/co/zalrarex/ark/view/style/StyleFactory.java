/*
 * Builds and configures style contexts: it keeps the medium font size and scale factor from which
 * keyword font sizes are derived, resolves fonts and wraps their metrics, converts CSS lengths,
 * and looks up style supports through the plugin manager. createStyle derives a child context from
 * a parent and fills it from a single reused cascader. Changing the font scale, medium size or 2D
 * mode rebuilds the default style context so it reflects the new settings.
 */
package jp.co.zalrarex.ark.view.style;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

import jp.co.zalrarex.ark.model.domex.ElementEx;
import jp.co.zalrarex.ark.model.style.CSSConstants;
import jp.co.zalrarex.ark.model.style.CSSKeywordValue;
import jp.co.zalrarex.ark.model.style.CSSNumberValue;
import jp.co.zalrarex.ark.model.style.CSSStyleCascader;
import jp.co.zalrarex.ark.view.DocumentView;
import jp.co.zalrarex.ark.view.util.FontMetrics2D;
import jp.co.zalrarex.ark.view.util.FontMetricsProxy;
import jp.co.zalrarex.util.UnitSupport;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class StyleFactory implements StyleConstants, CSSConstants {

  static final boolean _DEBUG_ = false;

  float mediumFontSize;
  float fontScaleFactor;

  float SCALE_SMALL;
  float SCALE_LARGE;
  float SCALE_X_SMALL;
  float SCALE_XX_SMALL;
  float SCALE_X_LARGE;
  float SCALE_XX_LARGE;

  DocumentView view;
  StylePluginManager pman;
  DefaultStyleContext defaultStyle;
  FontResolver fontResolver;
  boolean is2DMode;
  boolean isPseudoBold;

  /**
   * Reused by every createStyle call; each cascade replaces its contents, so a child must finish
   * updateStyle before the next createStyle.
   */
  private CSSStyleCascader propBuffer;

  private static Font defaultFont = new Font("Dialog", Font.PLAIN, 14);

  public StyleFactory(Document doc, StylePluginManager pman) {
    this((DocumentView)null, pman);

    fontResolver = new FontResolverImpl();
    fontResolver.init();
  }

  public StyleFactory(DocumentView view, StylePluginManager pman) {
    this.view = view;
    if(this.view != null){
      fontResolver = view.getDocumentModel().
                                    getDocContext().getAppContext().getFontResolver();
    }

    this.pman = pman;

    mediumFontSize = 14;
    fontScaleFactor = (float)1.2;
    updateFontScale();
    propBuffer = new CSSStyleCascader("screen");
  }
  public StyleContext createStyle(Element node, StyleContext style) {
    StyleContext child = style.createInstanceForChild(node);

    propBuffer.cascade((ElementEx)node);
    child.updateStyle(propBuffer);

    return child;
  }
  /**
   * Multiplies the medium size by the keyword's scale: with 14 and factor 1.2, large gives 16.8
   * and xx-small about 8.1 (14 / 1.728); medium and unknown keywords give 14.
   */
  public double getAbsoluteFontSize(int n) {
    float scale = 1.0f;

    switch(n) {
    case CSSKeywordValue.KID_XX_SMALL: scale = SCALE_XX_SMALL; break;
    case CSSKeywordValue.KID_X_SMALL: scale = SCALE_X_SMALL; break;
    case CSSKeywordValue.KID_SMALL: scale = SCALE_SMALL; break;
    case CSSKeywordValue.KID_MEDIUM:   return mediumFontSize;
    case CSSKeywordValue.KID_LARGE: scale = SCALE_LARGE; break;
    case CSSKeywordValue.KID_X_LARGE: scale = SCALE_X_LARGE; break;
    case CSSKeywordValue.KID_XX_LARGE: scale = SCALE_XX_LARGE; break;
    }

    return mediumFontSize * scale;
  }
  public static Font getDefaultFont() {
    return defaultFont;
  }
  public StyleContext getDefaultStyle() {
    return defaultStyle;
  }
  public final StyleSupport getDefaultSupport(int id) {
    return pman.getDefaultSupport(id);
  }
  public Font getFont(String name, int style, int size, String lang) {
    // 疑似太字の場合は太字フラグを落とす
    if(isPseudoBold) style &= ~Font.BOLD;

    return fontResolver.getFont(name, style, size, lang);
  }
  /**
   * Wraps the toolkit metrics in FontMetrics2D in 2D mode and FontMetricsProxy otherwise, so
   * set2DMode changes the metrics every later font gets.
   */
  public FontMetrics getFontMetrics(Font font) {
      FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
      FontMetrics rm;
      if (is2DMode) {
          rm = new FontMetrics2D(fm);
      } else {
          rm = new FontMetricsProxy(fm);
      }
      return rm;
  }

  public float getFontScaleFactor() {
    return fontScaleFactor;
  }
  public float getMediumFontSize() {
    return mediumFontSize;
  }
  /**
   * Returns exactly what getPointLength returns.
   */
  public double getPixelLength(CSSNumberValue v, double font_szHint, double default_Hint) {
    return getPointLength(v, font_szHint, default_Hint);
  }
  /**
   * A unitless zero gives 0 and any other unitless value gives default_Hint; a percentage scales
   * default_Hint, so 50% of 200 is 100. Other known units are mapped to UnitSupport table indexes
   * and converted to index 1, the one used for pt, with font_szHint for em and ex; unknown units
   * give default_Hint.
   */
  public double getPointLength(CSSNumberValue v, double font_szHint, double default_Hint) {
    double ret = v.getDouble();

    int tbl_n;

    switch(v.getUnit()) {
    case CSSNumberValue.UNIT_NONE:
      if (ret == 0.0) {
        return 0.0;
      }
      return default_Hint;
    case CSSNumberValue.UNIT_PERCENTAGE: return default_Hint * ret / 100;

    case CSSNumberValue.UNIT_PX: tbl_n = 0; break;
    case CSSNumberValue.UNIT_EX: tbl_n = 7; break;
    case CSSNumberValue.UNIT_EM: tbl_n = 6; break;
    case CSSNumberValue.UNIT_IN: tbl_n = 4; break;
    case CSSNumberValue.UNIT_CM: tbl_n = 3; break;
    case CSSNumberValue.UNIT_MM: tbl_n = 2; break;
    case CSSNumberValue.UNIT_PT: tbl_n = 1; break;
    case CSSNumberValue.UNIT_PC: tbl_n = 5; break;

    default:
      return default_Hint;
    }
    return UnitSupport.convertUnit(ret, tbl_n, 1, font_szHint);
  }
  public int getSupportCount() {
    return pman.getSupports().length;
  }
  public final SupportID getSupportIDFor(String prop) {
    return pman.getSupportIDFor(prop);
  }

  /**
   * Rebuilds the default style only when the mode actually changes.
   */
  public void set2DMode(boolean b) {
      if (is2DMode != b) {
          is2DMode = b;
          defaultStyle = new DefaultStyleContext(this, pman.getSupports());
      }
  }
  public void setFontScaleFactor(float factor) {
    fontScaleFactor = factor;
    updateFontScale();
  }
  public void setMediumFontSize(float sz) {
    mediumFontSize = sz;
    updateFontScale();
  }

  /**
   * 疑似太字フラグをセットします
   */
  public void setPseudoBold(boolean v) {
    isPseudoBold = v;
  }

  /**
   * With factor 1.2: small 0.833, x-small 0.694, xx-small 0.579, large 1.2, x-large 1.44, xx-large
   * 1.728. Each step multiplies or divides the one before by the factor, then the default style is
   * rebuilt from the plugin manager's supports.
   */
  protected void updateFontScale() {
    SCALE_SMALL    = 1 / fontScaleFactor;
    SCALE_LARGE    = fontScaleFactor;
    SCALE_X_SMALL  = SCALE_SMALL / fontScaleFactor;
    SCALE_XX_SMALL = SCALE_X_SMALL / fontScaleFactor;
    SCALE_X_LARGE  = SCALE_LARGE * fontScaleFactor;
    SCALE_XX_LARGE = SCALE_X_LARGE * fontScaleFactor;

    defaultStyle = new DefaultStyleContext(this, pman.getSupports());
  }

}
