package jp.co.zalrarex.ark.io;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * An option whose value is one of a fixed list of items.<br>
 * The value is the selected Item. It is the first item until another one is set.
 */
public class FileTypeOptionChooser extends FileTypeOption implements ActionListener {

	Item[] m_items;
	Item m_value;
	JComboBox m_editor;

	public FileTypeOptionChooser(String id, String name, Item[] items) {
		super(id, name);
		m_items = items;
		// A chooser without items has no value.
		if (items.length > 0) {
			m_value = items[0];
		}
	}

	/**
	 * Takes the item chosen in the editor.
	 */
	public void actionPerformed(ActionEvent e) {
		Object item = m_editor.getSelectedItem();
		if (item instanceof Item) {
			m_value = (Item)item;
		}
	}

	/**
	 * Returns "&lt;id&gt;:&lt;content of the selected item&gt;".
	 */
	public String encode() {
		String content = null;
		if (m_value != null) {
			content = m_value.getContent();
		}
		return m_id + ":" + content;
	}

	public Object getValue() {
		return m_value;
	}

	public Component getValueEditor() {
		if (m_editor == null) {
			m_editor = new JComboBox(m_items);
			m_editor.addActionListener(this);
		}
		m_editor.setSelectedItem(m_value);
		return m_editor;
	}

	/**
	 * An Item is taken as the new value. A String selects the item whose content equals it;
	 * a String that matches no item leaves the value as it is.
	 */
	public void setValue(Object value) {
		if (value instanceof Item) {
			m_value = (Item)value;
		} else if (value instanceof String) {
			for (int i = 0; i < m_items.length; ++ i) {
				if (m_items[i].getContent().equals(value)) {
					m_value = m_items[i];
					break;
				}
			}
		}
	}

	/**
	 * One choice: the name shown to the user and the content that goes into the encoded option.
	 */
	public static class Item {
		String m_name;
		String m_content;

		public Item(String name, String content) {
			m_name = name;
			m_content = content;
		}

		public String getContent() {
			return m_content;
		}

		public String toString() {
			return m_name;
		}
	}

}
