package jp.co.zalrarex.ark.view.style;

import jp.co.zalrarex.ark.model.style.CSSConstants;
import jp.co.zalrarex.ark.model.style.CSSDimensionValue;
import jp.co.zalrarex.ark.model.style.CSSKeywordValue;
import jp.co.zalrarex.ark.model.style.CSSNumberValue;
import jp.co.zalrarex.ark.model.style.CSSValue;

/**
 * CSS specific style for table elements.
 */
public class TableStyle implements StyleSupport, CSSConstants, StyleConstants {

  int captionSide;
  int tableLayout;
  int borderCollapse;
  int hBorderSpacing;
  int vBorderSpacing;
  boolean emptyCells;

  /**
   * The position of each name is its property code: updateStyleProperty receives an index into
   * this array, so the ID_ constants below must stay equal to these positions.
   */
  final
  static String[] propNames = {
    "caption-side",
    "table-layout",
    "border-collapse",
    "border-spacing",
    "empty-cells"
  };

  final static int ID_CAPTION_SIDE    = 0;
  final static int ID_TABLE_LAYOUT    = 1;
  final static int DI_BORDER_COLLAPSE = 2;
  final static int ID_BORDER_SPACING  = 3;
  final static int ID_EMPTY_CELLS     = 4;

  /**
   * Default constructor. Do not forget to call {@link #init init} method.
   */
  public TableStyle() {
  }

  /**
   * Constructor.
   * @param factory a StyleFactory to get another StyleSupport instance.
   */
  public TableStyle(StyleFactory factory) {
    init(factory);
  }
  public void beginUpdate(StyleContext context) {
  }
  /**
   * Creates a TableStyle instance which has inherited properties
   * from the current instance and other properties initialized by
   * the given StyleFactory.
   * @param factory a StyleFactory
   * @return a TableStyle instance, which has inherited data from this instance
   * @see #hasInheritedProperties
   */
  public StyleSupport createInheritedInstance(StyleFactory factory) {
    // The factory constructor runs init first, so any field not copied below keeps its init
    // default; tableLayout is one of them.
    TableStyle s = new TableStyle(factory);
    s.captionSide        = captionSide;
    s.borderCollapse     = borderCollapse;
    s.hBorderSpacing     = hBorderSpacing;
    s.vBorderSpacing     = vBorderSpacing;
    s.emptyCells         = emptyCells;
    return s;
  }
  /**
   * Creates a StyleSupport instance which has initial properties
   * initilized by the given StyleFactory.
   * @param factory a StyleFactory
   * @return a initialized StyleSupport instance
   */
  public StyleSupport createInitializedInstance(StyleFactory factory) {
    return new TableStyle(factory);
  }
  public void endUpdate(StyleContext context) {
  }
  /**
   * Returns CSS value of border-collapse property.
   */
  public final int getBorderCollapse() {
    return borderCollapse;
  }
  /**
   * Returns CSS value of caption-side property.
   */
  public final int getCaptionSide() {
    return captionSide;
  }
  public final int getHorizontalBorderSpacing() {
    return hBorderSpacing;
  }
  /**
   * Returns supported style property names of this style instance.
   * @return the property names implemented by this style model.
   */
  public String[] getSupportedPropertyNames() {
    return propNames;
  }
  /**
   * Returns CSS value of table-layout property.
   */
  public final int getTableLayout() {
    return tableLayout;
  }
  public final int getVerticalBorderSpacing() {
    return vBorderSpacing;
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
  public boolean hasNoneInheritedProperties() {
    return true;
  }
  /**
   * Sets the default values of the properties.
   * @param factory a StyleFactory to get another StyleSupport instance.
   */
  public void init(StyleFactory factory) {
    // captionSide uses the same 0 to 3 range that updateStyleProperty maps keywords into, while
    // tableLayout and borderCollapse hold whatever number the update stores directly.
    captionSide    = 2;
    tableLayout    = 1;
    borderCollapse = 54;
    hBorderSpacing = 0;
    vBorderSpacing = 0;
    emptyCells     = true;
  }
  /**
   * Dose draw frame of empty cell or not.
   * @return a <em>true value</em> if empty cell is to be drawn. otherwise <em>false value</em>.
   */
  public final boolean showEmptyCell() {
    return emptyCells;
  }
  /**
   * Updates CSS style model.
   * @param code an index into the supported property names
   * @param context a StyleContext instance
   * @param value a CSS value
   */
  public void updateStyleProperty(int code, StyleContext context,
                                  CSSValue value) {
    // The font size is read for every code, but only border-spacing uses it to resolve lengths
    // into pixels.
    double fontSize =  context.getFontSize();
    StyleFactory sf = context.getFactory();

    // A code outside the five listed is ignored, and the instance stays unchanged.
    switch (code) {
    case ID_CAPTION_SIDE: {
      CSSKeywordValue v = (CSSKeywordValue) value;
      // The value must be a CSSKeywordValue or the cast throws ClassCastException; keyword IDs
      // other than the four listed leave captionSide unchanged.
      switch (v.getKeywordID()) {
      case CSSKeywordValue.KID_LEFT: captionSide = 0; break;
      case CSSKeywordValue.KID_RIGHT: captionSide = 1; break;
      case CSSKeywordValue.KID_TOP: captionSide = 2; break;
      case CSSKeywordValue.KID_BOTTOM: captionSide = 3; break;
      }
    } break;

    case ID_TABLE_LAYOUT:
      // Unlike caption-side, the keyword ID itself is stored, with no mapping.
      tableLayout = ((CSSKeywordValue) value).getKeywordID();
      break;

    case DI_BORDER_COLLAPSE:
      borderCollapse = ((CSSKeywordValue) value).getKeywordID();
      break;

    case ID_BORDER_SPACING: {
      CSSDimensionValue v = (CSSDimensionValue) value;
      CSSNumberValue xValue = (CSSNumberValue) v.getXValue();
      CSSNumberValue yValue = (CSSNumberValue) v.getYValue();

      // Each axis is converted on its own, and the int cast truncates toward zero, so 2.9 pixels
      // becomes 2.
      hBorderSpacing =
        (int) sf.getPixelLength(xValue, fontSize, 0.0);
      vBorderSpacing =
        (int) sf.getPixelLength(yValue, fontSize, 0.0);
    }
    break;

    case ID_EMPTY_CELLS:
      // Any other keyword keeps the previous emptyCells value, which may have been copied from the
      // parent.
      switch (((CSSKeywordValue) value).getKeywordID()) {
      case CSSKeywordValue.KID_SHOW: emptyCells = true;  break;
      case CSSKeywordValue.KID_HIDE: emptyCells = false; break;
      }
      break;
    }
  }

}
