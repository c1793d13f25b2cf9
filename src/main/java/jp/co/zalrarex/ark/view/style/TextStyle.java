package jp.co.zalrarex.ark.view.style;

import jp.co.zalrarex.ark.model.style.CSSCompositeValue;
import jp.co.zalrarex.ark.model.style.CSSConstants;
import jp.co.zalrarex.ark.model.style.CSSKeywordValue;
import jp.co.zalrarex.ark.model.style.CSSNumberValue;
import jp.co.zalrarex.ark.model.style.CSSValue;

/**
 * CSS specific style for any text contents.
 */
public class TextStyle implements StyleSupport, CSSConstants, StyleConstants {

  float textIndent;
  float lineHeight;
  int textIndentUnit;
  int lineHeightUnit;
  int textDecoration;
  int textAlign;
  boolean hasInheritedTextAlign;

  /**
   * The position of each name is its property code; the ID_ constants below must match these
   * positions.
   */
  final
  static String[] propNames = {
    "word-spacing",
    "letter-spacing",
    "text-indent",
    "line-height",
    "text-decoration",
    "text-transform",
    "text-align"
  };

  final static int ID_WORD_SPACING    = 0;
  final static int ID_LETTER_SPACING  = 1;
  final static int ID_TEXT_INDENT     = 2;
  final static int ID_LINE_HEIGHT     = 3;
  final static int ID_TEXT_DECORATION = 4;
  final static int ID_TEXT_TRANSFORM  = 5;
  final static int ID_TEXT_ALIGN      = 6;

  /**
   * Default constructor. Do not forget to call {@link #init init} method.
   */
  public TextStyle() {
  }

  /**
   * Constructor.
   * @param factory a StyleFactory to get another StyleSupport instance.
   */
  public TextStyle(StyleFactory factory) {
    init(factory);
  }
  /**
   * lineHeightUnit is not the incoming unit number but a code of this class. Units 0, 3 and 4 keep
   * the raw number; unit 1 stores an already scaled value, e.g. 150 at font size 12 gives 12 * 150
   * / 100 = 18.
   */
  void _processLineHeight(CSSNumberValue value, StyleContext context) {
    StyleFactory sf = context.getFactory();
    float fontSize = (float) context.getFontSize();
    switch (value.getUnit()) {
    case CSSNumberValue.UNIT_NONE:
      lineHeightUnit = 0;
      lineHeight = (float) value.getDouble();
      break;
    case CSSNumberValue.UNIT_PERCENTAGE:
      lineHeightUnit = 4;
      lineHeight = fontSize * (float) value.getDouble() / 100;
      break;
    case CSSNumberValue.UNIT_EX:
      lineHeightUnit = 1;
      lineHeight = (float) value.getDouble();
      break;
    case CSSNumberValue.UNIT_EM:
      lineHeightUnit = 2;
      lineHeight = (float) value.getDouble();
      break;
    default:
      // Every other unit is converted through the factory, with the font size passed as both
      // arguments, and shares code 4 with the scaled case above.
      lineHeightUnit = 4;
      lineHeight =
        (float) sf.getPointLength(value, fontSize, fontSize);
    }
  }
  void _processNormalLineHeight(CSSKeywordValue value) {
    // Only keyword 41 has an effect, and it restores the same -1 and 1 pair that init sets.
    if (value.getKeywordID() == CSSKeywordValue.KID_NORMAL) {
      lineHeightUnit = -1;
      lineHeight = 1;
    }
  }
  void _setTextDecoration(CSSKeywordValue value) {
    switch (value.getKeywordID()) {
    // Keyword 5 clears all bits, while the others each OR in one bit, so several may combine, e.g.
    // 123 then 125 gives 5. A clear that comes later in a list wipes the bits set before it.
    case CSSKeywordValue.KID_NONE:   textDecoration = 0; break;
    case CSSKeywordValue.KID_UNDERLINE: textDecoration |= 1; break;
    case CSSKeywordValue.KID_OVERLINE: textDecoration |= 2; break;
    case CSSKeywordValue.KID_LINE_THROUGH: textDecoration |= 4; break;
    }
  }
  public void beginUpdate(StyleContext context) {
  }
  /**
   * Creates a TextStyle instance which has inherited properties
   * from the current instance and other properties initialized by
   * the given StyleFactory.
   * @param factory a StyleFactory
   * @return a TextStyle instance, which has inherited data from this instance
   * @see #hasInheritedProperties
   */
  public StyleSupport createInheritedInstance(StyleFactory factory) {
    // textAlign is copied, but hasInheritedTextAlign stays true from init, so the child reports
    // alignment as inherited until its own text-align is processed.
    TextStyle s = new TextStyle(factory);
    s.textAlign    = textAlign;
    s.textIndent   = textIndent;
    s.textIndentUnit = textIndentUnit;
    s.lineHeightUnit = lineHeightUnit;
    s.lineHeight = lineHeight;
    s.textDecoration = textDecoration;
    return s;

  }
  /**
   * Creates a StyleSupport instance which has initial properties
   * initilized by the given StyleFactory.
   * @param factory a StyleFactory
   * @return a initialized StyleSupport instance
   */
  public StyleSupport createInitializedInstance(StyleFactory factory) {
    return new TextStyle(factory);
  }
  public void endUpdate(StyleContext context) {
  }
  public final float getLineHeight() {
    return lineHeight;
  }
  public final int getLineHeightUnit() {
    return lineHeightUnit;
  }
  /**
   * Returns supported style property names of this style instance.
   * @return the property names implemented by this style model.
   */
  public String[] getSupportedPropertyNames() {
    return propNames;
  }
  /**
   * Returns text alignment property by a CSS view value.
   */
  public final int getTextAlign() {
    return textAlign;
  }
  public final int getTextDecoration() {
    return textDecoration;
  }
  public final float getTextIndent() {
    return textIndent;
  }
  public final int getTextIndentUnit() {
    return textIndentUnit;
  }
  /**
   * Returns <em>true</em>, if implemented style support instance has inherited properties.
   * The default policy of a style property inheritance is as follows.
   * A style support instance should have <em>all</em> properties implemented in its class.
   * On the other hand, in the cascade processing of the style model,
   * a style support instance can inherite some of properties
   * from the immediate ancestor of the corresponding the view component.
   * The capability of property inheritance
   * is defined by {@link #hasInheritedProperties}
   * and {@link StyleSupport#hasNoneInheritedProperties StyleSupport.hasNoneInheritedProperties()}.
   *
   * @return <em>true</em> if has inherited properties.
   */
  public boolean hasInheritedProperties() {
    return true;
  }
  public final boolean hasInheritedTextAlign() {
    return hasInheritedTextAlign;
  }
  public boolean hasNoneInheritedProperties() {
    return false;
  }
  /**
   * Sets the default values of the properties.
   * @param factory a StyleFactory to get another StyleSupport instance.
   */
  public void init(StyleFactory factory) {
    textIndent       = 0;
    textIndentUnit   = 0;
    lineHeightUnit   = -1;
    lineHeight       = 1.0f;
    textDecoration   = 0;
    textAlign        = 0;
    hasInheritedTextAlign = true;
  }
  /**
   * Updates CSS style model.
   * @param code an index into the supported property names
   * @param context a StyleContext instance
   * @param value a CSS view
   */
  public void updateStyleProperty(int code, StyleContext context,
                                  CSSValue value) {
    StyleFactory sf = context.getFactory();

    switch (code) {
    case ID_TEXT_INDENT:
      // Only value type 4 is handled, and other types leave the indent unchanged. Both branches
      // truncate to int before storing into the float field, e.g. 3.7 becomes 3.
      if (value.getValueType() == CSSValue.TYPE_NUMBER) {
        CSSNumberValue v = (CSSNumberValue) value;
        switch (v.getUnit()) {
        case CSSNumberValue.UNIT_PERCENTAGE:
          textIndentUnit = 1;
          textIndent = (int) v.getDouble();
          break;
        default:
          textIndentUnit = 0;
          textIndent = (int) sf.getPixelLength(v, context.getFontSize(), 0);
          break;
        }
      }
      break;
    case ID_LINE_HEIGHT:
      // Type 4 goes to the numeric path and type 3 to the keyword path; any other type leaves line
      // height unchanged.
      if (value.getValueType() == CSSValue.TYPE_NUMBER)
        _processLineHeight((CSSNumberValue) value, context);
      else if (value.getValueType() == CSSValue.TYPE_KEYWORD)
        _processNormalLineHeight((CSSKeywordValue) value);
      break;
    case ID_TEXT_DECORATION:
      // A type 0 value is a list whose keyword items are applied in order, and non-keyword items
      // are skipped. Bits are ORed onto the current value, which includes any bits copied from the
      // parent.
      if (value.getValueType() == CSSValue.TYPE_COMPOSITE) {
        CSSCompositeValue v = (CSSCompositeValue) value;
        int size = v.getValueCount();
        for (int i = 0; i < size; i++) {
          CSSValue x = v.getValueAt(i);
          if (x.getValueType() == CSSValue.TYPE_KEYWORD)
            _setTextDecoration((CSSKeywordValue) x);
        }
      } else if (value.getValueType() == CSSValue.TYPE_KEYWORD)
        _setTextDecoration((CSSKeywordValue) value);
      break;
    case ID_TEXT_ALIGN:
      // The flag is cleared before the type check, so even an unrecognised value marks alignment
      // as set locally, while textAlign keeps its previous number.
      hasInheritedTextAlign = false;
      if (value.getValueType() == CSSValue.TYPE_KEYWORD)
        switch (((CSSKeywordValue) value).getKeywordID()) {
        case CSSKeywordValue.KID_LEFT:  textAlign = 0; break;
        case CSSKeywordValue.KID_RIGHT:  textAlign = 1; break;
        case CSSKeywordValue.KID_CENTER:  textAlign = 2; break;
        case CSSKeywordValue.KID_JUSTIFY: textAlign = 3; break;
        }
      break;
    }
  }

}
