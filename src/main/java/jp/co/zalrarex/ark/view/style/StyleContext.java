/*
 * Holds one element's computed style as an array of style-support objects indexed by support ID,
 * sharing each with the parent context until one of its properties changes. createInstanceForChild
 * links a child to its parent and copies baseline shift and lang. updateStyle then applies the
 * cascaded properties, copying each touched support once and closing it with endUpdate, computes
 * the baseline shift from parent metrics, and drops the parent link. Getters read the current
 * supports, deriving line height and text indent from font metrics and text-style units.
 */
package jp.co.zalrarex.ark.view.style;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Locale;

import jp.co.zalrarex.ark.model.style.CSSConstants;
import jp.co.zalrarex.ark.model.style.CSSStyleCascader;

import org.w3c.dom.Element;

public class StyleContext implements CSSConstants, StyleConstants {

  static final boolean _DEBUG_ = false;

  /**
   * Set by createInstanceForChild and cleared at the end of updateStyle, so parent metrics are
   * reachable only during that update.
   */
  StyleContext parentStyle; // Parent's StyleContext (GC)
  Element element;          // Associated node
  StyleFactory factory;     // Factory
  StyleSupport[] supports;  // StyleSupport Holder

  /**
   * Marks supports already copied and opened with beginUpdate in the current update, so each gets
   * one beginUpdate and one endUpdate.
   */
  boolean[] isChanged;      // updated flag for supports

  int baselineShift = 0;
  String lang = null;

  /**
   * True for a support with non-inherited properties that is not the factory default;
   * createInstanceForChild already gave such a support its own copy, so _updateSupport writes to
   * it without copying again.
   */
  private final boolean _alwaysNeedNewInstance(int n) {
    return supports[n].hasNoneInheritedProperties() && !_isDefaultSupport(n);
  }

  /**
   * Starts from the shift copied from the parent: five of the seven handled values add to it, two
   * reset it to zero, and other values keep it. With a parent font size of 16, one branch
   * subtracts 8 and another adds 8. The parent is read before the switch, so this must run before
   * parentStyle is cleared.
   */
  private void _calcBaselineShift() {
    // baseline-shift and vertical-align
    int fs = (int)_getParentStyle().getFontSize();

    switch(basicStyle().getVAlign()) {
    case 47:
      baselineShift = 0;
      break;
    case 46:
      baselineShift -= fs/2;
      break;
    case 45:
      baselineShift += fs/2;
      break;
    case 48:
      // 親の上端をＴに
      baselineShift += getAscent() - _getParentStyle().getAscent();
      break;
    case 49:
      // 親のベースラインからXHeight/2上げた線と自分の中心線を揃える
      baselineShift += getAscent() - _getParentStyle().getXHeight()/2 - (getAscent() + getDescent())/2;
                    break;
    case 50:
      baselineShift = 0;
      break;
    case 51:
      // 親の下端をＴに
      baselineShift += _getParentStyle().getDescent() - getDescent();
      break;
    }
  }

  private final StyleContext _getParentStyle() {
    return parentStyle;
  }

  protected final boolean _isDefaultSupport(int n) {
    return factory.getDefaultSupport(n) == supports[n];
  }

  /**
   * Applies these four properties ahead of the rest and nulls each applied name in the caller's
   * array, so updateStyle's main loop skips it instead of applying it twice.
   */
  private void _preloadStyle(CSSStyleCascader scas, String[] nameRefArray)
  {
    String[] preloadNames = {
      "vertical-align",
      "font-size",
      "width",
      "height"
    };
    for (int i = 0; i < preloadNames.length; ++i) {
        if (_updateStyle(scas, preloadNames[i])) {
            _removeString(nameRefArray, preloadNames[i]);
        }
    }
  }

  private final void _removeString(String[] a, String s) {
    for (int i = 0; i < a.length ; ++i) {
      if (s.equals(a[i])) {
        a[i] = null;
        return;
      }
    }
  }

  /**
   * Replaces the lang copied from the parent only for a non-empty lang attribute; DOM getAttribute
   * returns an empty string when the attribute is absent.
   */
  private void _setLang()
  {
    if (element != null) {
        String str;
        if ( (str = element.getAttribute("lang")) != null
            && str.length() > 0 )
        {
            lang = str;
        }
    }
  }

  private final boolean _updateStyle(CSSStyleCascader scas, String pn) {
    if (scas.getValue(pn) != null) {
      SupportID id = factory.getSupportIDFor(pn);
      final int n = id.getID();
      _updateSupport(n);
      supports[n].updateStyleProperty(id.getSubID(), this, scas.getValue(pn));
      return true;
    } else {
      return false;
    }
  }

  /**
   * On the first touch of support n in this update, swaps a shared instance for an inherited copy
   * so the parent's object is left unchanged, then calls beginUpdate; later touches reuse it.
   */
  private final void _updateSupport(int n) {
    StyleSupport s = supports[n];
    if (!isChanged[n]) {
      if (!_alwaysNeedNewInstance(n)) {
        s = s.createInheritedInstance(factory);
        supports[n] = s;
      }
      s.beginUpdate(this);
      isChanged[n] = true;
    }
  }

  protected final BasicStyle basicStyle() {
    return (BasicStyle)supports[SID_BASIC];
  }
  protected final BackgroundStyle bgStyle() {
    return (BackgroundStyle)supports[SID_BG];
  }
  protected final BoxStyle boxStyle() {
    return (BoxStyle)supports[SID_BOX];
  }
  public StyleContext createInstanceForChild(Element node) {
    StyleContext child = new StyleContext(factory, node);

    child.parentStyle = this;
    child.baselineShift = baselineShift;
    // lang is copied before _setLang so an element without its own lang attribute keeps the
    // parent's value.
    child.lang = lang;

    child._setLang();

    for (int i = 0; i < supports.length ; ++i) {
      StyleSupport s = supports[i];
      if (_alwaysNeedNewInstance(i)) {
        child.supports[i] = s.createInheritedInstance(factory);
      } else {
        child.supports[i] = s;
      }
    }
    return child;
  }
  protected final FontStyle fontStyle() {
    return (FontStyle)supports[SID_FONT];
  }
  public int getAscent() {
    return fontStyle().getFontMetrics().getMaxAscent();
  }
  public final int getBaselineShift() {
    return baselineShift;
  }
  public final Color getBgColor() {
    return basicStyle().getBgColor();
  }
  public final BackgroundStyle getBgStyle() {
    return bgStyle();
  }
  public final BoxStyle getBoxStyle() {
    return boxStyle();
  }
  public final int getClear() {
    return basicStyle().getClear();
  }
  public final Color getColor() {
    return basicStyle().getColor();
  }
  public int getDescent() {
    return fontStyle().getFontMetrics().getMaxDescent();
  }
  public final int getDisplay() {
    return basicStyle().getDisplay();
  }
  public final Element getElement() {
    return element;
  }
  public final StyleFactory getFactory() {
    return factory;
  }
  public final Font getFont() {
    return fontStyle().getFont();
  }
  public final FontMetrics getFontMetrics() {
    return fontStyle().getFontMetrics();
  }
  public final double getFontSize() {
    return fontStyle().getFontSize();
  }
  public final int getFontStyle() {
    return fontStyle().getStyle();
  }
  public final String getLang() {
    return lang;
  }
  /**
   * Starts from ascent plus descent; with ascent 12 and descent 4 that is 16. Normal keeps 16, a
   * factor or em value of 1.5 gives 24, ex with 2 and an x-height of 7 gives 14, and absolute or
   * unknown units use the stored value as the height.
   */
  public int getLineHeight() {
      int height = getAscent() + getDescent();

      float lineHeight = textStyle().getLineHeight();

      switch(textStyle().getLineHeightUnit()) {
      case LHU_NORMAL:
        break;
      case LHU_NONE:
        height *= lineHeight;
        break;
      case LHU_EX:
        height = (int)(lineHeight*getXHeight());
        break;
      case LHU_EM:
        height = (int)(lineHeight*height);
        break;
      case LHU_ABS_LENGTH:
        height = (int)(lineHeight);
        break;
      default:
        height = (int)(lineHeight);
        break;
      }
      return height;
  }
  public final ListStyle getListStyle() {
    return listStyle();
  }
  public Locale getLocale() {
    return Locale.getDefault();
  }
  public final TableStyle getTableStyle() {
    return tableStyle();
  }
  public final int getTextAlign() {
    return textStyle().getTextAlign();
  }
  public final int getTextDecoration() {
    return textStyle().getTextDecoration();
  }
  /**
   * A percentage indent scales the width hint, so hint 400 with indent 5 gives 20; other units
   * return the stored indent truncated to int.
   */
  public int getTextIndent(int rtl_widthHint) {
        if (textStyle().getTextIndentUnit()==TIU_PERCENTAGE) {
            return (int)(rtl_widthHint * textStyle().getTextIndent() / 100.0);
        }
        return (int)textStyle().getTextIndent();
  }
  public final int getVAlign() {
    return basicStyle().getVAlign();
  }
  public int getXHeight() {
    return (int)fontStyle().getXHeight();
  }
  public final boolean hasDefaultVAlign() {
    return basicStyle().hasDefaultVAlign();
  }
  public final boolean hasInheritedTextAlign() {
    return textStyle().hasInheritedTextAlign();
  }
  public boolean hasNormalLineHeight() {
      return textStyle().getLineHeightUnit() == LHU_NORMAL;
  }
  public final boolean isTransparent() {
    return basicStyle().isTransparent();
  }
  protected final ListStyle listStyle() {
    return (ListStyle)supports[SID_LIST];
  }
  protected final TableStyle tableStyle() {
    return (TableStyle)supports[SID_TABLE];
  }
  // style getting methods
  protected final TextStyle textStyle() {
    return (TextStyle)supports[SID_TEXT];
  }
  /**
   * Needs parentStyle from createInstanceForChild, since _calcBaselineShift reads it. Names with
   * no SupportID are skipped, and endUpdate runs only on supports marked changed, after every
   * value has been applied.
   */
  public void updateStyle(CSSStyleCascader scas) {
    String[] propNames = scas.getPropertyNames();
    _preloadStyle(scas, propNames);
    for (int i = 0; i < propNames.length; ++i) {
      String pn = propNames[i];
      if (pn != null) {
        SupportID id = factory.getSupportIDFor(pn);
        if (id != null) {
          final int n = id.getID();
          _updateSupport(n);
          supports[n].updateStyleProperty(id.getSubID(), this, scas.getValue(pn));
        }
      }
    }
    for (int i = 0; i < supports.length; ++i) {
      if (isChanged[i]) {
        supports[i].endUpdate(this);
      }
    }

    _calcBaselineShift();

    // end of propagation
    parentStyle = null;
  }

  StyleContext() {
  }

  public StyleContext(StyleFactory factory, Element e) {
    this.factory = factory;
    element = e;
    int n = this.factory.getSupportCount();
    supports = new StyleSupport[n];
    isChanged = new boolean[n];

    parentStyle = null;
  }

}
