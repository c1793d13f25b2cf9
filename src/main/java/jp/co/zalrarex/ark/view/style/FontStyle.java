/*
 * Tracks a font size, a family name and a style bit set built from Font.BOLD and Font.ITALIC as
 * CSS font properties arrive, then builds the AWT Font and its FontMetrics through the
 * StyleFactory. updateStyleProperty changes only those three values. endUpdate must follow the
 * updates, because the font and metrics are rebuilt only there and in init. Inherited instances
 * copy every field of the parent, so a child starts from the parent's resolved font and refines
 * it.
 */
package jp.co.zalrarex.ark.view.style;

import java.awt.Font;
import java.awt.FontMetrics;

import jp.co.zalrarex.ark.model.style.CSSCompositeValue;
import jp.co.zalrarex.ark.model.style.CSSConstants;
import jp.co.zalrarex.ark.model.style.CSSKeywordValue;
import jp.co.zalrarex.ark.model.style.CSSNumberValue;
import jp.co.zalrarex.ark.model.style.CSSStringValue;
import jp.co.zalrarex.ark.model.style.CSSValue;

/**
 * This class represents a StyleSupport instance for properties of
 * font and font-related attributes.
 */
public class FontStyle implements StyleSupport, StyleConstants, CSSConstants {
	public FontStyle() {
	}

	public FontStyle(StyleFactory factory) {
		init(factory);
	}

	////////////////////////////////////////////////
	// implementation of StyleSupport interface
	////////////////////////////////////////////////

	/**
	 * @see StyleSupport#init(StyleFactory)
	 */
	public void init(StyleFactory factory) {
		// Starts from an empty family name, plain style and the factory's medium size, and builds
		// a font at once so the getters work before any update.
		fontFamilyName = "";
		fontStyle = Font.PLAIN;
		fontSize = factory.getAbsoluteFontSize(CSSKeywordValue.KID_MEDIUM);
		font = factory.getFont(fontFamilyName, fontStyle, (int) fontSize, null);
		fontMetrics = factory.getFontMetrics(font);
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
		StyleFactory factory = context.getFactory();

		switch (id) {
			case ID_SIZE:
				switch (value.getValueType()) {
					case CSSValue.TYPE_NUMBER:	// number value
						// Number values are converted with the current size passed as both of the
						// last two arguments. For an instance from createInheritedInstance that is
						// the parent's size.
						fontSize = factory.getPointLength((CSSNumberValue) value, fontSize, fontSize);
						break;

					case CSSValue.TYPE_KEYWORD: {	// keyword value
						int keyword = ((CSSKeywordValue) value).getKeywordID();
						if (keyword == CSSKeywordValue.KID_LARGER) {
							// larger and smaller scale the current size by 1.2, so 12 becomes 14.4
							// or 10. endUpdate truncates the size, so 14.4 builds a 14-point font
							// while the fractional size keeps compounding.
							fontSize *= 1.2;
						} else if (keyword == CSSKeywordValue.KID_SMALLER) {
							fontSize /= 1.2;
						} else {
							fontSize = factory.getAbsoluteFontSize(keyword);
						}
						break;
					}
				}
				break;

			case ID_FAMILY:
			// You can specify a list of font families in css2.
				if (value.getValueType() == CSSValue.TYPE_COMPOSITE) {	// composite value
					CSSCompositeValue wl = (CSSCompositeValue) value;
					// Only the first entry of the family list is used; an empty list or a
					// non-composite value leaves the name as it was.
					if (wl.getValueCount() > 0) {
						CSSValue v = wl.getValueAt(0);
						switch (v.getValueType()) {
							case CSSValue.TYPE_STRING:	// string value
								fontFamilyName = ((CSSStringValue) v).getString();
								break;

							case CSSValue.TYPE_KEYWORD:	// keyword value
								switch (((CSSKeywordValue) v).getKeywordID()) {
									case CSSKeywordValue.KID_SERIF:
									case CSSKeywordValue.KID_SANS_SERIF:
									case CSSKeywordValue.KID_CURSIVE:
									case CSSKeywordValue.KID_FANTASY:
									case CSSKeywordValue.KID_MONOSPACE:
										// Generic family keywords store their text form; any other
										// keyword leaves the name unchanged.
										fontFamilyName = v.toString();
										break;
								}
								break;
						}
					}
				}
				break;

			case ID_STYLE:
				// font-style changes only the ITALIC bit, so a bold weight survives it; the value
				// must be a keyword or the cast fails.
				switch (((CSSKeywordValue) value).getKeywordID()) {
					case CSSKeywordValue.KID_NORMAL:
						fontStyle &= ~Font.ITALIC;
						break;

					case CSSKeywordValue.KID_ITALIC:
					case CSSKeywordValue.KID_OBLIQUE:
						fontStyle |= Font.ITALIC;
						break;
				}
				break;

			case ID_WEIGHT:
				if (value.getValueType() == CSSValue.TYPE_KEYWORD) {	// keyword value
					switch (((CSSKeywordValue) value).getKeywordID()) {
						case CSSKeywordValue.KID_NORMAL:
						case CSSKeywordValue.KID_LIGHTER:
							fontStyle &= ~Font.BOLD;
							break;

						case CSSKeywordValue.KID_BOLD:
						case CSSKeywordValue.KID_BOLDER:
							fontStyle |= Font.BOLD;
							break;
					}
				} else if (value.getValueType() == CSSValue.TYPE_NUMBER) {	// number value
					// Numeric weights split at 600: 500 clears BOLD, while 600 and 700 set it.
					if (((CSSNumberValue) value).getDouble() < 600) {
						fontStyle &= ~Font.BOLD;
					} else {
						fontStyle |= Font.BOLD;
					}
				}
				break;
		}
	}

	/**
	 * @see StyleSupport#endUpdate(StyleContext)
	 */
	public void endUpdate(StyleContext context) {
		StyleFactory factory = context.getFactory();
		// The font is rebuilt with the size truncated to int and with the context's language;
		// until this runs, getFont returns the font from before the update.
		font = factory.getFont(fontFamilyName, fontStyle, (int) fontSize, context.getLang());
		fontMetrics = factory.getFontMetrics(font);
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
		return new FontStyle(factory);
	}

	/**
	 * @see StyleSupport#createInheritedInstance(StyleFactory)
	 */
	public StyleSupport createInheritedInstance(StyleFactory factory) {
		// The no-argument constructor skips init, so no font is built, and all five fields are
		// copied, with the Font and FontMetrics objects shared with the parent.
		FontStyle inherited = new FontStyle();
		inherited.font = font;
		inherited.fontStyle = fontStyle;
		inherited.fontFamilyName = fontFamilyName;
		inherited.fontSize = fontSize;
		inherited.fontMetrics = fontMetrics;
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
		return false;
	}

	/**
	 * getter methods
	 */
	final public Font getFont() {
		return font;
	}
	final public FontMetrics getFontMetrics() {
		return fontMetrics;
	}
	final public int getStyle() {
		return fontStyle;
	}
	final public double getFontSize() {
		return fontSize;
	}
	final public String getFontFamily() {
		return fontFamilyName;
	}
	final public float getXHeight() {
		// The cast applies to fontSize before the division, so 14.4 gives 7.2.
		return (float) fontSize / 2; // use font-size/2 instead of 'x' height.
	}

	/**
	 * instance variables
	 */
	Font font;
	int fontStyle;
	String fontFamilyName;
	double fontSize;
	FontMetrics fontMetrics;

	/**
	 * default font
	 */
	static Font defaultFont = new Font("Dialog", Font.PLAIN, 14);

	/**
	 * property names table
	 */
	final static String[] propNames = {
		"font-size",
		"font-family",
		"font-style",
		"font-weight"
	};

	/**
	 * list of property names
	 */
	final static int
		ID_SIZE = 0,
		ID_FAMILY = 1,
		ID_STYLE = 2,
		ID_WEIGHT = 3;
}
