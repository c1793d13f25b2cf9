package jp.co.zalrarex.ark.ui.parts;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.event.ChangeListener;
import javax.swing.text.Document;

/**
 * class of NumericField describe double value
 *
 */
public class SizeNumericField extends JTextField {

	/**
	 * Assigned in createDefaultModel(), which the JTextField constructor calls. The field has no
	 * initializer, so that assignment survives construction.
	 */
	SizeNumericDocument m_document;

    public SizeNumericField() {
        super();
        addFocusListener(new NumberFocusListener());
    }

    /**
     * The int goes to JTextField as a column count, not as decimal places.
     */
    public SizeNumericField(int decimal) {
        super(decimal);
        addFocusListener(new NumberFocusListener());
    }

    public SizeNumericField(String displayValue) {
        super(displayValue);
        addFocusListener(new NumberFocusListener());
    }

    public SizeNumericField(String displayValue, int decimal ) {
        super(displayValue, decimal);
        addFocusListener(new NumberFocusListener());
    }

    public void addChangeListener(ChangeListener listener) {
        m_document.addChangeListener(listener);
    }


    public void changeUnit(int unit) {
        m_document.changeUnit(unit);
    }

    protected Document createDefaultModel() {
        // Every field uses 4 decimal places whichever constructor is used.
        m_document = new SizeNumericDocument(4);
        return m_document;
    }


    public int getDecimalPlace() {
        return m_document.getDecimalPlace();
    }

    public boolean getDoMaxLimit() {
        return m_document.getDoMaxLimit();
    }

    public boolean getDoMinLimit() {
        return m_document.getDoMinLimit();
    }

    public double getFontSize() {
        return m_document.getFontSize();
    }


    public double getMaxValue() {
        return m_document.getMaxValue();
    }

    public double getMinValue() {
        return m_document.getMinValue();
    }

    public int getUnit() {
        return m_document.getUnit();
    }


    /**
     * return current value
     * @return current value each unit
     */
    public double getValue() {
        return m_document.getValue();
    }


    /**
     * return current value
     * @param unit
     * @return current value each unit
     */
    public double getValue(int unit) {
        return m_document.getValue(unit);
    }

    /**
     * return current value
     * @param unit
     * @return current value each unit
     */
    public double getValue(String unit) {
        return m_document.getValue(unit);
    }

    public void removeChangeListener(ChangeListener listener) {
        m_document.removeChangeListener(listener);
    }

    public void setDecimalPlace(int decimal) {
        m_document.setDecimalPlace(decimal);
    }

    public void setFontSize(double fontSize) {
        m_document.setFontSize(fontSize);
    }

    public void setMaxValue(boolean doMaxLimit, double value) {
        m_document.setMaxValue(doMaxLimit, value);
    }

    public void setMinValue(boolean doMinLimit, double value) {
        m_document.setMinValue(doMinLimit, value);
    }
    /**
     * @param unit specified unit you would like to change.
     */
    public void setUnit(int unit) {
        m_document.setUnit(unit);
    }

    /**
     * @param value inputted value
     */
    public void setValue(double value) {
        // The value is taken to be in the current unit.
        setValue(value, getUnit());
    }

    /**
     * @param value inputted value
     * @param unit unit of inputted value
     */
    public void setValue(double value, int unit) {
        m_document.setValue(value, unit);
    }


    /**
     * Specified value that not support to format and
     * changing the value didn't send any event.
     * @param value inputted value
     */
    public void setValueWithoutListener(double value) {
        m_document.setValueWithoutListener(value);
    }


    /**
     * focus listener
     */
    class NumberFocusListener implements FocusListener {

        /**
         * CL interface function
         * @param e FocusEvent
         */
        public void focusGained(FocusEvent e) {
            // Selecting all on focus makes typing replace the old value.
            selectAll();
        }
        /**
         * CL interface function
         * @param e FocusEvent
         */
        public void focusLost(FocusEvent e) {
            // On leaving the field, the text is rewritten from the stored value, so a clamped
            // value replaces what was typed. No change event is sent.
            setValueWithoutListener(getValue(getUnit()));
        }
    }
}
