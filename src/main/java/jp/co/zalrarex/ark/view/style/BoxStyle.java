/*
 * Converts CSS box properties (float, width, height, and the margins, paddings, border widths,
 * colors and styles of each side) into pixel or percentage integers as updateStyleProperty
 * receives each property ID. Side arrays use index 0 for left, 1 for right, 2 for top and 3 for
 * bottom. Each array stays null until a property of its group arrives, so until then the getters
 * return defaults. The units bit mask records which stored numbers are percentages and whether
 * width or height is still auto. The getters that take parentWidth use it to turn percentages into
 * pixels. Nothing is inherited: createInheritedInstance returns a fresh instance.
 */
package jp.co.zalrarex.ark.view.style;

import java.awt.Color;

import jp.co.zalrarex.ark.model.style.CSSColorValue;
import jp.co.zalrarex.ark.model.style.CSSConstants;
import jp.co.zalrarex.ark.model.style.CSSKeywordValue;
import jp.co.zalrarex.ark.model.style.CSSNumberValue;
import jp.co.zalrarex.ark.model.style.CSSValue;

/**
 * This class represents a StyleSupport instance for properties of
 * box attributes.
 */
public class BoxStyle implements StyleSupport, CSSConstants, StyleConstants {
	/**
	 * default constructor
	 */
	public BoxStyle() {
	}

	/**
	 * constructor
	 * @param factory StyleFactory
	 */
	public BoxStyle(StyleFactory factory) {
		init(factory);
	}

	////////////////////////////////////////////////
	// implementation of StyleSupport interface
	////////////////////////////////////////////////

	/**
	 * @see StyleSupport#init(StyleFactory)
	 */
	public void init(StyleFactory factory) {
	}

	/**
	 * @see StyleSupport#beginUpdate(StyleContext)
	 */
	public void beginUpdate(StyleContext context) {
	}

	/**
	 * @see StyleSupport#updateStyleProperty(int, StyleContext, CSSValue)
	 */
	public void updateStyleProperty(int id, StyleContext context, CSSValue value) {
		// The font size and factory are read once per call for the unit conversions below.
		// hairLineBorderWidth is the pixel width of the medium keyword, 4 unless a subclass
		// overrides getBorderWidthAsPixel, and it becomes the default for sides with no explicit
		// border width.
		double fontSize = context.getFontSize();
		StyleFactory factory = context.getFactory();
		int hairLineBorderWidth = getBorderWidthAsPixel(CSSKeywordValue.KID_MEDIUM);

		switch (id) {
			case ID_FLOAT:
				// float stores the keyword ID as it is; a value of any other type fails the cast
				// with ClassCastException.
				floatSide = ((CSSKeywordValue) value).getKeywordID();
				break;

			case ID_WIDTH:
				// width and height store either a percentage number or a pixel count and update
				// the percentage and auto bits in units; a non-number value stores 0 and leaves
				// the bits alone.
				width = _setSizeUnit(UM_WIDTH, value, factory, fontSize);
				break;

			case ID_HEIGHT:
				height = _setSizeUnit(UM_HEIGHT, value, factory, fontSize);
				break;

			case ID_MARGIN_LEFT:
				// The first margin property allocates all four sides at 0, so sides that are never
				// set keep 0; the side index here is the same one _setMBPUnit shifts into units.
				margins = _allocArray(margins, 0);
				margins[0] = _setMBPUnit(0, UM_MARGIN, value, factory, fontSize);
				break;
			case ID_MARGIN_RIGHT:
				margins = _allocArray(margins, 0);
				margins[1] = _setMBPUnit(1, UM_MARGIN, value, factory, fontSize);
				break;
			case ID_MARGIN_TOP:
				margins = _allocArray(margins, 0);
				margins[2] = _setMBPUnit(2, UM_MARGIN, value, factory, fontSize);
				break;
			case ID_MARGIN_BOTTOM:
				margins = _allocArray(margins, 0);
				margins[3] = _setMBPUnit(3, UM_MARGIN, value, factory, fontSize);
				break;

			case ID_PADDING_LEFT:
				paddings = _allocArray(paddings, 0);
				paddings[0] = _setMBPUnit(0, UM_PADDING, value, factory, fontSize);
				break;
			case ID_PADDING_RIGHT:
				paddings = _allocArray(paddings, 0);
				paddings[1] = _setMBPUnit(1, UM_PADDING, value, factory, fontSize);
				break;
			case ID_PADDING_TOP:
				paddings = _allocArray(paddings, 0);
				paddings[2] = _setMBPUnit(2, UM_PADDING, value, factory, fontSize);
				break;
			case ID_PADDING_BOTTOM:
				paddings = _allocArray(paddings, 0);
				paddings[3] = _setMBPUnit(3, UM_PADDING, value, factory, fontSize);
				break;

			case ID_BORDER_LEFT_WIDTH:
				// Border widths start at hairLineBorderWidth on every side, so setting only
				// border-left-width: 2px yields {2, 4, 4, 4}.
				borders = _allocArray(borders, hairLineBorderWidth);
				borders[0] = _setMBPUnit(0, UM_BORDER, value, factory, fontSize);
				break;
			case ID_BORDER_RIGHT_WIDTH:
				borders = _allocArray(borders, hairLineBorderWidth);
				borders[1] = _setMBPUnit(1, UM_BORDER, value, factory, fontSize);
				break;
			case ID_BORDER_TOP_WIDTH:
				borders = _allocArray(borders, hairLineBorderWidth);
				borders[2] = _setMBPUnit(2, UM_BORDER, value, factory, fontSize);
				break;
			case ID_BORDER_BOTTOM_WIDTH:
				borders = _allocArray(borders, hairLineBorderWidth);
				borders[3] = _setMBPUnit(3, UM_BORDER, value, factory, fontSize);
				break;

			case ID_BORDER_LEFT_COLOR:
				// Border colors are written one side at a time; sides never given a color stay
				// null in the allocated array.
				_setBColor(0, value);
				break;
			case ID_BORDER_RIGHT_COLOR:
				_setBColor(1, value);
				break;
			case ID_BORDER_TOP_COLOR:
				_setBColor(2, value);
				break;
			case ID_BORDER_BOTTOM_COLOR:
				_setBColor(3, value);
				break;

			case ID_BORDER_LEFT_STYLE:
				// Border styles keep only keyword values; other types leave the side at its
				// default of 5.
				_setBStyle(0, value);
				break;
			case ID_BORDER_RIGHT_STYLE:
				_setBStyle(1, value);
				break;
			case ID_BORDER_TOP_STYLE:
				_setBStyle(2, value);
				break;
			case ID_BORDER_BOTTOM_STYLE:
				_setBStyle(3, value);
				break;
		}
	}

	/**
	 * @see StyleSupport#endUpdate(StyleContext)
	 */
	public void endUpdate(StyleContext context) {
	}

	/**
	 * @see StyleSupport#getSupportedPropertyNames()
	 */
	public String[] getSupportedPropertyNames() {
		return propNames;
	}

	/**
	 * @see StyleSupport#createInitializedInstance(StyleFactory)
	 */
	public StyleSupport createInitializedInstance(StyleFactory factory) {
		return new BoxStyle(factory);
	}

	/**
	 * @see StyleSupport#createInheritedInstance(StyleFactory)
	 */
	public StyleSupport createInheritedInstance(StyleFactory factory) {
		// Box properties do not pass to children, so the child gets only the field defaults: no
		// margins, paddings or borders, float 5, and width and height flagged auto.
		BoxStyle inherited = new BoxStyle(factory);
		// box attributes are not inherited
		return inherited;
	}

	/**
	 * @see StyleSupport#hasInheritedProperties()
	 */
	public boolean hasInheritedProperties() {
		// box properties are not inherited
		return false;
	}

	/**
	 * @see StyleSupport#hasNoneInheritedProperties()
	 */
	public boolean hasNoneInheritedProperties() {
		return true;
	}

	////////////////////////////////////////////////
	// other methods
	////////////////////////////////////////////////

	final static int[] _allocArray(int[] array, int defvalue) {
		// An existing array is returned untouched so values already written for other sides
		// survive; only a null array is replaced by four copies of defvalue.
		if (array != null) {
			return array;
		}

		array = new int[4];
		for (int i = 0; i < array.length; ++i) {
			array[i] = defvalue;
		}
		return array;
	}

	/**
	 * The color array is allocated lazily with every entry null, and value must be a CSSColorValue
	 * or the cast throws ClassCastException.
	 */
	final void _setBColor(int bi, CSSValue value) {
		if (borderColors == null) {
			borderColors = new Color[4];
		}
		borderColors[bi] = ((CSSColorValue) value).getColor().getColor();
	}

	final void _setBStyle(int bi, CSSValue value) {
		// Allocating before the type check fills all four sides with 5, the same value
		// getBorderStyle reports while the array is null.
		borderStyles = _allocArray(borderStyles, 5);
		if (value.getValueType() == CSSValue.TYPE_KEYWORD) {	// keyword value
			borderStyles[bi] = ((CSSKeywordValue) value).getKeywordID();
		}
	}

	/**
	 * Returns the stored number for one side. A percentage sets bit um << index, so margin-top 10%
	 * sets UM_MARGIN << 2 = 4 and returns 10. Other units are converted to pixels through the
	 * factory, using the current font size.
	 */
	final int _setMBPUnit(int index, int um, CSSValue value, StyleFactory factory, double fontSize) {
		int retval = 0;

		if (value.getValueType() == CSSValue.TYPE_NUMBER) {	// number value
			CSSNumberValue number = ((CSSNumberValue) value);
			switch (number.getUnit()) {
				case CSSNumberValue.UNIT_PERCENTAGE:
					units |= (um << index);
					retval = (int) number.getDouble();
					break;

				default:
					// The pixel length is truncated to int, so 2.7px stores 2.
					retval = (int) factory.getPixelLength(number, fontSize, 0.0);
					break;
			}

			// a positive border width never rounds down to zero pixels
			if (retval == 0 && number.getDouble() > 0) {
				// Only border widths get the one-pixel floor. UM_BORDER & UM_BORDER_MASK is 16,
				// while UM_MARGIN or UM_PADDING masked with it gives 0, so a 0.4px margin stays 0
				// but a 0.4px border becomes 1.
				if ((um & (UM_BORDER_MASK)) != 0) {
					retval = 1;
				}
			}
		} else if (value.getValueType() == CSSValue.TYPE_KEYWORD) {	// keyword value
			// Keyword values go through the thin, medium and thick table, so any other keyword,
			// for example one given for a margin, yields 0.
			retval = getBorderWidthAsPixel(((CSSKeywordValue) value).getKeywordID());
		}

		return retval;
	}

	/**
	 * sets the percentage flag "um" and clears the matching auto flag,
	 * which is the next bit (um << 1).
	 */
	final int _setSizeUnit(int um, CSSValue value, StyleFactory factory, double fontSize) {
		// Non-number values return 0 with units unchanged, so a width that was auto stays flagged
		// auto. width: 50% sets UM_WIDTH (4096), clears UM_AUTO_W (8192) and returns 50.
		int retval = 0;

		if (value.getValueType() == CSSValue.TYPE_NUMBER) {	// number value
			CSSNumberValue number = ((CSSNumberValue) value);
			switch (number.getUnit()) {
				case CSSNumberValue.UNIT_PERCENTAGE:
					units &= ~(um << 1);
					units |= um;
					retval = (int) number.getDouble();
					break;

				default:
					units &= ~(um << 1);
					// Clearing both bits marks the stored width or height as an absolute pixel
					// count.
					units &= ~um;
					retval = (int) factory.getPixelLength(number, fontSize, 0.0);
					break;
			}
		}

		return retval;
	}

	/**
	 * Gives 1, 4 and 8 pixels for thin, medium and thick, and 0 for anything else. An override
	 * here also changes the default border width that updateStyleProperty allocates.
	 */
	protected int getBorderWidthAsPixel(int borderWidth) {
		switch (borderWidth) {
			case CSSKeywordValue.KID_THIN:
				return 1;

			case CSSKeywordValue.KID_MEDIUM:
				return 4;

			case CSSKeywordValue.KID_THICK:
				return 8;

			default:
				return 0;
		}
	}

	final public int getFloatingSide() {
		// Returns the float keyword ID, or 5 when float was never set.
		return floatSide;
	}

	/**
	 * width access method
	 * @return int
	 */
	final public int getWidth() {
		// Holds a percentage number when hasPercentWidth is true, and 0 when width was never set
		// or was set by a non-number value, so check hasAutoWidth before treating it as pixels.
		return width;
	}

	/**
	 * height access method
	 * @return int
	 */
	final public int getHeight() {
		return height;
	}

	final public int getMargin(int index) {
		// A null array means the group was never set, so any index reads 0; once the array is
		// allocated, index must be 0 to 3.
		return margins == null ? 0 : margins[index];
	}

	final public int getPadding(int index) {
		return paddings == null ? 0 : paddings[index];
	}

	final public int getBorderWidth(int index) {
		// Before any border-width property arrives this returns 0, not the medium default that
		// allocation later fills in.
		return borders == null ? 0 : borders[index];
	}

	final public int getMargin(int index, int parentWidth) {
		// Percentages are resolved with integer arithmetic on parentWidth: a 15% margin in a
		// 333-pixel parent gives 333 * 15 / 100 = 49.
		return (isPercentMargin(index))
			 ? parentWidth * getMargin(index) / 100 : getMargin(index);
	}

	final public int getPadding(int index, int parentWidth) {
		return isPercentPadding(index)
			 ? parentWidth * getPadding(index) / 100 : getPadding(index);
	}

	final public int getBorderWidth(int index, int parentWidth) {
		return isPercentBorder(index)
			 ? parentWidth * getBorderWidth(index) / 100 : getBorderWidth(index);
	}

	/**
	 * ブロック要素ならば width や 上下左右の margin をパーセンテージ値で
	 * 指定できる．パーセンテージ値はこのメソッドでわかる．
	 * @return パーセンテージ値なら true を返す．
	 */
	final public boolean hasPercentWidth() {
		// Tests the bit that _setSizeUnit sets for a percentage width and clears for any other
		// number.
		return (units & UM_WIDTH) != 0;
	}

	final public boolean hasAutoWidth() {
		// True from construction until a numeric width is set, because units starts with UM_AUTO_W
		// and UM_AUTO_H.
		return (units & UM_AUTO_W) != 0;
	}

	final public boolean hasPercentHeight() {
		return (units & UM_HEIGHT) != 0;
	}

	final public boolean hasAutoHeight() {
		return (units & UM_AUTO_H) != 0;
	}

	final public boolean isPercentMargin(int index) {
		// The side index shifts the group flag: margin bits are 1, 2, 4 and 8 for left, right, top
		// and bottom, and borders and paddings use the same shift starting from 16 and 256.
		return (units & (UM_MARGIN << index)) != 0;
	}

	final public boolean isPercentPadding(int index) {
		return (units & (UM_PADDING << index)) != 0;
	}

	final public boolean isPercentBorder(int index) {
		return (units & (UM_BORDER << index)) != 0;
	}

	final public boolean hasBorder() {
		// True once any border-width property has been set, even if every width is 0.
		return borders != null;
	}

	final public static int ALL = -1;

	/**
	 * Border-X-Color Access Method
	 * @param index 	border index
	 * @return Color object
	 */
	final public Color getBorderColor(int index) {
		// Returns null both before any border color is set and for a side whose color was never
		// given.
		return (borderColors == null) ? null : borderColors[index];
	}

	public Color[] getBorderColors(Color defaultColor) {
		// Builds a fresh array on each call. defaultColor fills the four sides only when no border
		// color was set at all; otherwise sides that were never set come back null.
		Color[] co = new Color[4];
		if (borderColors == null) {
			for (int i = 0; i < 4; ++i) {
				co[i] = defaultColor;
			}
		} else {
			for (int i = 0; i < 4; ++i) {
				co[i] = borderColors[i];
			}
		}
		return co;
	}

	final public int getBorderStyle(int index) {
		// Unset styles read as 5, the same fill value that _setBStyle uses.
		return (borderStyles == null) ? 5 : borderStyles[index];
	}

	final public int[] getBorderStyles() {
		int[] bs = new int[4];
		for (int i = 0; i < 4; ++i) {
			bs[i] = (borderStyles == null) ? 5 : borderStyles[i];
		}
		return bs;
	}

	/**
	 * width in pixel (at starting)
	 */
	int width;

	/**
	 * height in pixel (at starting)
	 */
	int height;

	/**
	 * left/right/top/bottom margins of box in pixel (at starting)
	 * NB: If null then _margins[]={0,0,0,0}
	 */
	int[] margins = null;

	/**
	 * left/right/top/bottom paddings of box in pixel (at starting)
	 * NB: If null then _paddings[]={0,0,0,0}
	 */
	int[] paddings = null;

	/**
	 * left/right/top/botom border widths of box in pixel (at starting)
	 * NB: If null then _borders[]={0,0,0,0}
	 */
	int[] borders = null;

	/**
	 * border colors of box (left,right,top,bottom)
	 * NB: If null then then border colors are the same as the color of text
	 */
	Color[] borderColors = null;

	/**
	 * border styles of box (left,right,top,bottom)
	 * NB: If null then then border styles are STYLE_BORDER_NONE
	 */
	int[] borderStyles = null;

	/**
	 * floating side
	 */
	int floatSide = 5;

	/**
	 * flags indicating whether width/height/margin/padding/border are
	 * percentage values or not.
	 * If it has a bit, it is the percentage value.
	 */
	int units = UM_AUTO_W | UM_AUTO_H;

	// marks bitwise.
	final static int UM_MARGIN = 1;
	/**
	 * Each flag group takes four bits, one per side: margins use bits 0-3, borders 4-7 and
	 * paddings 8-11. Width, auto width, height and auto height take bits 12 to 15.
	 */
	final static int UM_BORDER = 1 * 16;
	final static int UM_PADDING = 1 * 256;
	final static int UM_WIDTH = 1 * 4096;
	final static int UM_AUTO_W = 1 * 8192;
	final static int UM_HEIGHT = 1 * 16384;
	final static int UM_AUTO_H = 1 * 32768;

	/**
	 * Each mask is its flag times 15, covering the four side bits of that group; for example,
	 * UM_BORDER_MASK is 240.
	 */
	final static int UM_MARGIN_MASK = UM_MARGIN * 15;
	final static int UM_BORDER_MASK = UM_BORDER * 15;
	final static int UM_PADDING_MASK = UM_PADDING * 15;

	/**
	 * property names table
	 */
	final static String[] propNames = {
		"float",
		"width",
		"height",
		"margin-left",
		"margin-right",
		"margin-top",
		"margin-bottom",
		"padding-left",
		"padding-right",
		"padding-top",
		"padding-bottom",
		"border-left-width",
		"border-right-width",
		"border-top-width",
		"border-bottom-width",
		"border-left-color",
		"border-right-color",
		"border-top-color",
		"border-bottom-color",
		"border-left-style",
		"border-right-style",
		"border-top-style",
		"border-bottom-style"
	};

	/**
	 * The IDs follow the order of propNames, so propNames[ID_WIDTH] is "width".
	 */
	final static int
		ID_FLOAT = 0,
		ID_WIDTH = 1,
		ID_HEIGHT = 2,
		ID_MARGIN_LEFT = 3,
		ID_MARGIN_RIGHT = 4,
		ID_MARGIN_TOP = 5,
		ID_MARGIN_BOTTOM = 6,
		ID_PADDING_LEFT = 7,
		ID_PADDING_RIGHT = 8,
		ID_PADDING_TOP = 9,
		ID_PADDING_BOTTOM = 10,
		ID_BORDER_LEFT_WIDTH = 11,
		ID_BORDER_RIGHT_WIDTH = 12,
		ID_BORDER_TOP_WIDTH = 13,
		ID_BORDER_BOTTOM_WIDTH = 14,
		ID_BORDER_LEFT_COLOR = 15,
		ID_BORDER_RIGHT_COLOR = 16,
		ID_BORDER_TOP_COLOR = 17,
		ID_BORDER_BOTTOM_COLOR = 18,
		ID_BORDER_LEFT_STYLE = 19,
		ID_BORDER_RIGHT_STYLE = 20,
		ID_BORDER_TOP_STYLE = 21,
		ID_BORDER_BOTTOM_STYLE = 22;
}
