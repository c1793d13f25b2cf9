package jp.co.zalrarex.ark.io;

import java.awt.Component;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An option whose value is a string the user types, such as the name of the file inside a zip
 * archive.
 */
public class FileTypeOptionEditor extends FileTypeOption implements DocumentListener {

	String m_value;
	JTextField m_editor;

	public FileTypeOptionEditor(String id, String name, String value) {
		super(id, name);
		m_value = value;
	}

	public void changedUpdate(DocumentEvent e) {
		m_value = m_editor.getText();
	}

	/**
	 * Returns "&lt;id&gt;:&lt;value&gt;".
	 */
	public String encode() {
		return m_id + ":" + m_value;
	}

	public Object getValue() {
		return m_value;
	}

	public Component getValueEditor() {
		if (m_editor == null) {
			m_editor = new JTextField();
			m_editor.getDocument().addDocumentListener(this);
		}
		m_editor.setText(m_value);
		return m_editor;
	}

	public void insertUpdate(DocumentEvent e) {
		m_value = m_editor.getText();
	}

	public void removeUpdate(DocumentEvent e) {
		m_value = m_editor.getText();
	}

	public void setValue(Object value) {
		m_value = (String)value;
	}

}
