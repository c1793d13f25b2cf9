package jp.co.zalrarex.ark.view.style;

import java.awt.Color;

import jp.co.zalrarex.ark.model.style.CSSColorValue;
import jp.co.zalrarex.ark.model.style.CSSConstants;
import jp.co.zalrarex.ark.model.style.CSSKeywordValue;
import jp.co.zalrarex.ark.model.style.CSSValue;

/**
 * This class represents a StyleSupport instance for properties of
 * normal text. these properties are color, background-color, vertical-align,
 * clear and display.
 */

public class BasicStyle implements StyleSupport, CSSConstants, StyleConstants {
	/**
	 * default constructor
	 */
	public BasicStyle() {
	}

	/**
	 * constructor
	 * @param factory StyleFactory
	 */
	public BasicStyle(StyleFactory factory) {
		init(factory);
	}

	////////////////////////////////////////////////
	// implementation of StyleSupport interface
	////////////////////////////////////////////////

	/**
	 * @see StyleSupport#init(StyleFactory)
	 */
	public void init(StyleFactory factory) {
		// Initial values are keyword IDs, except clear, which holds only the codes 0 to 3
		// mapped in updateStyleProperty.
		color = Color.black;
		bgColor = Color.white;
		verticalAlign = CSSKeywordValue.KID_BASELINE;
		hasDefaultVAlign = true;
		clear = 0;
		display = CSSKeywordValue.KID_INLINE;
		isTransparent = true;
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
		switch (id) {
			case ID_COLOR:
				// The value is cast without a type check, so a non-color value throws
				// ClassCastException.
				color = ((CSSColorValue) value).getColor().getColor();
				break;

			case ID_BGCOLOR:
				bgColor = ((CSSColorValue) value).getColor().getColor();
				// Only an explicit background-color makes the box opaque. An inherited bgColor
				// alone leaves it transparent.
				isTransparent = false;
				break;

			case ID_VALIGN:
				// Cleared before the type check, so a non-keyword vertical-align still counts as
				// explicit while verticalAlign keeps its old value.
				hasDefaultVAlign = false;
				if (value.getValueType() == CSSValue.TYPE_KEYWORD) {	// keyword value
					verticalAlign = ((CSSKeywordValue) value).getKeywordID();
				}
				break;

			case ID_CLEAR:
				if (value.getValueType() == CSSValue.TYPE_KEYWORD) {	// keyword value
					// Keyword IDs 5, 36, 37 and 38 become clear codes 0, 1, 2 and 3. Other
					// keywords and non-keyword values leave clear unchanged.
					switch (((CSSKeywordValue) value).getKeywordID()) {
						case CSSKeywordValue.KID_NONE:
							clear = 0;
							break;
						case CSSKeywordValue.KID_LEFT:
							clear = 1;
							break;
						case CSSKeywordValue.KID_RIGHT:
							clear = 2;
							break;
						case CSSKeywordValue.KID_BOTH:
							clear = 3;
							break;
					}
				}
				break;

			case ID_DISPLAY:
				// Assumes a keyword value. Any other value type throws ClassCastException.
				display = ((CSSKeywordValue) value).getKeywordID();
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
	final public StyleSupport createInitializedInstance(StyleFactory factory) {
		return new BasicStyle(factory);
	}

	/**
	 * @see StyleSupport#createInheritedInstance(StyleFactory)
	 */
	public StyleSupport createInheritedInstance(StyleFactory factory) {
		// Starts from initialized defaults and copies only the two colors, so vertical-align,
		// clear and display go back to their initial values.
		BasicStyle inherited = (BasicStyle) createInitializedInstance(factory);
		inherited.color = color;
		inherited.bgColor = bgColor;
		// Opacity passes to the child only when the parent set its own background and display is
		// still 16. Otherwise the child carries the parent's bgColor but stays transparent.
		if (!isTransparent && display == CSSKeywordValue.KID_INLINE) {
			inherited.isTransparent = false;
		}
		return inherited;
	}

	////////////////////////////////////////////////
	// other methods
	////////////////////////////////////////////////

	/**
	 * @see StyleSupport#hasInheritedProperties()
	 */
	public boolean hasInheritedProperties() {
		return true;
	}

	/**
	 * @see StyleSupport#hasNoneInheritedProperties()
	 */
	public boolean hasNoneInheritedProperties() {
		return true;
	}

	/**
	 * color access method
	 * @return Color object
	 */
	final public Color getColor() {
		return color;
	}

	/**
	 * background color access method
	 * @return Color object
	 */
	final public Color getBgColor() {
		return bgColor;
	}

	/**
	 * is background color transparent
	 * @return true if transparent
	 */
	final public boolean isTransparent() {
		return isTransparent;
	}

	/**
	 * vertical-align: access method
	 * @return vertical-align: Keyword ID
	 */
	final public int getVAlign() {
		return verticalAlign;
	}

	/**
	 * test if this BasicStyle set default vertical alignment
	 * @return true if this BasicStyle set default vertical alignment
	 */
	final public boolean hasDefaultVAlign() {
		return hasDefaultVAlign;
	}

	/**
	 * clear: access method
	 * @return clear: property ID
	 */
	final public int getClear() {
		return clear;
	}

	/**
	 * display: access method
	 * @return display: property ID
	 */
	final public int getDisplay() {
		return display;
	}

	/**
	 * background color (transparent or not)
	 */
	boolean isTransparent;

	/**
	 * text color
	 */
	Color color;

	/**
	 * background color
	 */
	Color bgColor;

	/**
	 * vertical alignment
	 */
	int verticalAlign;

	/**
	 * test if this BasicStyle set default vertical alignment
	 */
	boolean hasDefaultVAlign;

	/**
	 * clear style
	 */
	int clear;

	/**
	 * display style
	 */
	int display;

	/**
	 * property names table
	 */
	final static String[] propNames = {
		"color",
		"background-color",
		"vertical-align",
		"clear",
		"display"
	};

	/**
	 * list of property names
	 */
	final static int
		ID_COLOR = 0,
		ID_BGCOLOR = 1,
		ID_VALIGN = 2,
		ID_CLEAR = 3,
		ID_DISPLAY = 4;
}
