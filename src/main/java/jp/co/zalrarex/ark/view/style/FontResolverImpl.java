package jp.co.zalrarex.ark.view.style;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Locale;

/**
 * Implementation of FontResolver interface
 */
public class FontResolverImpl implements FontResolver {
	/**
	 * constructor
	 */
	public FontResolverImpl() {
	}

	/**
	 * @see FontResolver#init()
	 */
	public void init() {
		Locale l = null; // null means default locale
		// l is always null here, so the default locale is always used.
		if (l == null) {
			l = Locale.getDefault();
		}
		appLocale = l;

		GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();

		// Names are fetched once, localized for appLocale. getAvailableFamilyNames returns null
		// before init.
		availableFamilyNames = env.getAvailableFontFamilyNames(appLocale);
	}

	/**
	 * @see FontResolver#getAvailableFamilyNames()
	 */
	public String[] getAvailableFamilyNames() {
		return availableFamilyNames;
	}

	/**
	 * @see FontResolver#getFont(String, int, int, String)
	 */
	public Font getFont(String familyName, int style, int size, String lang) {
		// lang is not used. The font depends only on family, style and size.
		return new Font(familyName, style, size);
	}

//////// related members below ///////////
	/**
	 * locale used for the font family names
	 */
	Locale appLocale;

	/**
	 * available font family names
	 */
	String[] availableFamilyNames;
}
