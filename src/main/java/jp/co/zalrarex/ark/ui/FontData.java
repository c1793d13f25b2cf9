/*
 * A combo entry for the font window that pairs a display name and a data value with an optional
 * icon; the icon is null unless the three-argument constructor or setIcon supplies one.
 */
package jp.co.zalrarex.ark.ui;

import javax.swing.Icon;

import jp.co.zalrarex.uiparts.ComboData;

/**
 * Arkのフォントウィンドウ用のComboDataです。<BR>
 * データとして{@link java.lang.String}でフォント名を、アイコンとして
 * {@link javax.swing.Icon}を保持します。
 */
public class FontData extends ComboData implements WithIconData {

	public FontData() {
		super();
	}

	public FontData(String name) {
		super(name);
	}

	public FontData(String name, Object data, Icon icon) {
		super(name, data);
		m_icon = icon;
	}

	// implements WithIconData -------------------------------------------------
	public Icon getIcon() {
		return m_icon;
	}

	public void setIcon(Icon icon) {
		m_icon = icon;
	}

	// members -----------------------------------------------------------------
	Icon m_icon = null;
}
