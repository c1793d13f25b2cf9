package jp.co.zalrarex.ark.view.style;

import java.awt.Font;

/**
 * An interface to resolve the font specification in CSS2
 * [font-family, font-style, font-weight, and font-size]
 */
public interface FontResolver {
	/**
	 * init method should be called when the first instance of StyleModel created.
	 */
	void init();

	/**
	 * get available font family names
	 * @return String[]
	 */
	public String[] getAvailableFamilyNames();

	/**
	 * resolve font specification to actual font
	 * @param familyName font family name
	 * @param style font style
	 * @param size font size
	 * @param lang target text lang
	 * @return Font actual font
	 */
	public Font getFont(String familyName, int style, int size, String lang);
}
