package jp.co.zalrarex.ark.io;

import java.awt.Component;

import jp.co.zalrarex.ark.i18n.ArkLocale;

/**
 * One option of a file type, such as the char set or the line separator.<br>
 * The option is passed to the file type supports as the string that encode() gives,
 * "&lt;id&gt;:&lt;value&gt;", the same form that the getDefault* helpers of
 * FileTypeOptionFactory build.
 */
public abstract class FileTypeOption {

	String m_id;
	String m_name;

	/**
	 * @param id the key that goes before the colon in the encoded option
	 * @param name the name shown when no resource names the option
	 */
	public FileTypeOption(String id, String name) {
		m_id = id;
		m_name = name;
	}

	/**
	 * Returns "&lt;id&gt;:&lt;value&gt;".
	 */
	public abstract String encode();

	public String getID() {
		return m_id;
	}

	/**
	 * The name is the same for every locale.
	 */
	public String getName(ArkLocale locale) {
		return m_name;
	}

	public abstract Object getValue();

	/**
	 * Returns the component that edits the value in the option table. The table does not
	 * write values back, so the component writes the user's choice into this option itself.
	 */
	public abstract Component getValueEditor();

	public abstract void setValue(Object value);

}
