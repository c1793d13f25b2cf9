/*
 * Text field for whole non-negative numbers. Its document accepts an insert only if the inserted
 * text on its own parses as an int of at least 0. It reads the value as an int clamped to optional
 * bounds. The focus listener selects all text on entry and rewrites the text as the clamped value
 * on exit. Both bounds start switched off, with minimum 0 and maximum 10000.
 */
package jp.co.zalrarex.uiparts;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class JNaturalNumberField extends JTextField {

	/**
	 * Assigned in createDefaultModel, which JTextField's constructor calls before this class's
	 * constructor body runs; the field has no initializer, so that value stays.
	 */
	NaturalNumberDocument m_document;

	public JNaturalNumberField() {
		addFocusListener(new NumberFocusListener());
	}


	public JNaturalNumberField(int columns) {
		super(columns);
		addFocusListener(new NumberFocusListener());
	}


	public JNaturalNumberField(String text) {
		super(text);
		addFocusListener(new NumberFocusListener());
	}


	public JNaturalNumberField(String text, int columns) {
		super(text, columns);
		addFocusListener(new NumberFocusListener());
	}


	protected Document createDefaultModel() {
		m_document = new NaturalNumberDocument(this);
		return m_document;
	}


	public boolean getDoMaxLimit() {
		return m_document.getDoMaxLimit();
	}


	public boolean getDoMinLimit() {
		return m_document.getDoMinLimit();
	}


	public int getMaxValue() {
		return m_document.getMaxValue();
	}


	public int getMinValue() {
		return m_document.getMinValue();
	}


	public int getValue() {
		return m_document.getValue();
	}


	public void setMaxValue(boolean isUsed, int max) {
		m_document.setMaxValue(isUsed, max);
	}


	public void setMinValue(boolean isUsed, int min) {
		m_document.setMinValue(isUsed, min);
	}


	public void setValue(int value) {
		m_document.setValue(value);
	}


	public static class NaturalNumberDocument extends PlainDocument {

		private final JNaturalNumberField owner;
		protected boolean m_doMaxLimit;
		protected int m_maxValue;
		protected boolean m_doMinLimit;
		protected int m_minValue;

		public NaturalNumberDocument(JNaturalNumberField owner) {
			this.owner = owner;
			m_minValue = 0;
			m_maxValue = 10000;
			m_doMaxLimit = false;
			m_doMinLimit = false;
		}


		public boolean getDoMaxLimit() {
			return m_doMaxLimit;
		}


		public boolean getDoMinLimit() {
			return m_doMinLimit;
		}


		public int getMaxValue() {
			return m_maxValue;
		}


		public int getMinValue() {
			return m_minValue;
		}


		/**
		 * Empty or unparsable text, including digit runs too large for an int, reads as 0 before
		 * clamping; with the maximum 10000 enabled, "25000" reads as 10000.
		 */
		public int getValue() {
			int num;
			try {
				String str = getText(0, getLength());
				num = new Integer(str).intValue();
			} catch (NumberFormatException e) {
				num = new Integer(0).intValue();
			} catch (BadLocationException e) {
				num = new Integer(0).intValue();
			}

			
			if (m_doMaxLimit && num > m_maxValue)
				num = m_maxValue;

			
			// The minimum is applied last, so it wins when it exceeds an enabled maximum: with min
			// 50 and max 10, a value of 30 becomes 10 and then 50.
			if (m_doMinLimit && num < m_minValue)
				num = m_minValue;

			return num;
		}


		
		/**
		 * Each inserted chunk is checked on its own: typing "7" or pasting "123" is kept, while
		 * "a", "-" or "1 2" is dropped without notice. Bounds are not applied here, so the text
		 * may exceed the maximum until it is read or focus leaves.
		 */
		public void insertString(int offs, String str, AttributeSet a)
		throws BadLocationException
		{
			if (str == null)
				return;

			
			try {
				int num = Integer.parseInt(str);

				
				if (num >= 0)
					super.insertString(offs, str, a);
			} catch (NumberFormatException e) {
				; 
			}
		}


		public void setMaxValue(boolean isUsed, int max) {
			m_maxValue = max;
			m_doMaxLimit = isUsed;
		}


		public void setMinValue(boolean isUsed, int min) {
			m_minValue = min;
			m_doMinLimit = isUsed;
		}


		
		public void setValue(int num) {
			
			if (m_doMaxLimit && num > m_maxValue)
				num = m_maxValue;

			
			if (m_doMinLimit && num < m_minValue)
				num = m_minValue;

			// setText replaces the whole content and sends the new text through insertString.
			String wStr = new Integer(num).toString();	
			owner.setText(wStr);	
		}
	}

	class NumberFocusListener implements FocusListener {

		public void focusGained(FocusEvent ev)
		{
			// Selecting everything lets the first keystroke replace the old number.
			selectAll();
		}

		
		/**
		 * Rewrites the text as the clamped value. Each character goes through insertString, and
		 * the integer form holds only digits, so every digit is kept: 12 gives "12".
		 */
		public void focusLost(FocusEvent ev)
		{
			try {
				String doubleStr = Integer.toString(getValue());
				
				m_document.remove(0, m_document.getLength());
				

				for (int i = 0; i < doubleStr.length(); i++) {
					m_document.insertString(i, String.valueOf(doubleStr.charAt(i)), null);
				}
			} catch (BadLocationException e) {
				; 
			}
		}
	}
}
