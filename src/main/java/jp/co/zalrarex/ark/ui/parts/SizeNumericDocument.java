package jp.co.zalrarex.ark.ui.parts;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import jp.co.zalrarex.util.UnitSupport;

/**
 * class of NumericDocument describe double value
 *
 */
public class SizeNumericDocument extends PlainDocument {


    /**
     * Unit codes. 0 to 8 are stored as points; PERCENTAGE is kept in a separate field.
     */
    static public final int PX = 0;
    static public final int PT = 1;
    static public final int MM = 2;
    static public final int CM = 3;
    static public final int IN = 4;
    static public final int PC = 5;
    static public final int EM = 6;
    static public final int EX = 7;
    static public final int COLUMN = 8;
    static public final int PERCENTAGE = 9;

    static public final int MIN_ABS_UNIT_CODE = 0;
    static public final int MAX_ABS_UNIT_CODE = 8;


    // Unit of the inputted value is a point.

    protected double m_value;
    /**
     * m_value is always in points whatever m_unit is. m_percentValue is changed only through
     * PERCENTAGE.
     */
    protected double m_percentValue;
    protected int    m_unit;

    /**
     * Passed to every unit conversion.
     */
    protected double m_fontSize;

    protected int m_decimalPlace;

    // for only Point
    protected boolean m_doMaxLimit;
    /**
     * Point limits are compared after conversion to points.
     */
    protected double m_maxValue;
    protected boolean m_doMinLimit;
    protected double m_minValue;

    // for only Percentage
    protected boolean m_doMaxLimitPercentage;
    protected double  m_maxPercentageValue;
    protected boolean m_doMinLimitPercentage;
    protected double  m_minPercentageValue;

    protected NumberDocumentListener m_documentListener;
    /**
     * Turned off while text is rewritten by code, so the document listener does not reparse it.
     */
    protected boolean m_availableNumericListener;

    protected EventListenerList listenerList = new EventListenerList();

    /**
     * Only one {@code ChangeEvent} is needed for a model since the
     * event's only interesting property is a single field, the event
     * source object variable.
     *
     * @see #fireStateChanged
     */
    protected ChangeEvent changeEvent = null;



    /**
     * constructer
     */
    public SizeNumericDocument() {
        // Defaults to 3 decimal places.
        this(3);
    }


    /**
     * constructer
     * @param decimal decimal place
     */
    public SizeNumericDocument(int decimal) {
        super();
        m_decimalPlace = decimal;

        m_minValue = 0.0;
        m_maxValue = 10000;

        m_minPercentageValue = 0.0;
        m_maxPercentageValue = 1000;

        m_doMaxLimit = false;
        m_doMaxLimitPercentage = false;
        m_doMinLimit = false;
        m_doMaxLimitPercentage = false;

        m_fontSize = 10.0;

        m_value = 0.0;
        // Percentage starts at 100 and points start at 0.
        m_percentValue = 100.0;
        m_unit = PT;

        // Registered here, so every edit parses the text back into the stored value.
        m_documentListener = new NumberDocumentListener();
        m_availableNumericListener = true;

        this.addDocumentListener(m_documentListener);

    }

    public void addChangeListener(ChangeListener listener) {
        listenerList.add(ChangeListener.class, listener);
    }


    /**
     * change unit process
     * @param unit unit
     */
    public void changeUnit(int unit) {
        // setUnit() runs first and throws on a bad code before the text is touched. The text is
        // rewritten without the listener, so the stored value is not re-read from the rounded
        // text.
        setUnit(unit);
        setValueWithoutListener(UnitSupport.roundOff(getValue(unit), m_decimalPlace));
    }


    /**
     * Notifies all listeners that have registered interest for
     * notification on this event type.  The event instance
     * is created if necessary, and passed to all listeners that
     * have registered interest.
     * @see EventListenerList
     */
    protected void fireStateChanged() {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            // The array holds class/listener pairs, so stepping back by 2 from length-2 notifies
            // the last added listener first. One ChangeEvent is shared by all calls.
            if (listeners[i]==ChangeListener.class) {
                // Lazily create the event:
                if (changeEvent == null)
                    changeEvent = new ChangeEvent(this);
                ((ChangeListener)listeners[i+1]).stateChanged(changeEvent);
            }
        }
    }

    /**
     * @return decimal place
     */
    public int getDecimalPlace() {
        return m_decimalPlace;
    }

    /**
     * @return maximum limitation is effective
     */
    public boolean getDoMaxLimit() {
        return m_doMaxLimit;
    }

    /**
     * @return maximum limitation is effective
     */
    public boolean getDoMaxLimitPercentage() {
        return m_doMaxLimitPercentage;
    }

    /**
     * @return minimum limitation is effective
     */
    public boolean getDoMinLimit() {
        return m_doMinLimit;
    }

    /**
     * @return minimum limitation is effective
     */
    public boolean getDoMinLimitPercentage() {
        return m_doMinLimitPercentage;
    }

    /**
     * @return font size
     */
    public double getFontSize() {
        return m_fontSize;
    }

    /**
     * @return maximum limitation value
     */
    public double getMaxPercentageValue() {
        return m_maxPercentageValue;
    }

    /**
     * @return maximum limitation value
     */
    public double getMaxValue() {
        return m_maxValue;
    }

    /**
     * @return minimum limitation value
     */
    public double getMinPercentageValue() {
        return m_minPercentageValue;
    }

    /**
     * @return minimum limitation value
     */
    public double getMinValue() {
        return m_minValue;
    }

    /**
     * @return current unit
     */
    public int getUnit() {
        return m_unit;
    }


    /**
     * return current value
     * @return current value each unit
     */
    public double getValue() {
        return getValue(getUnit());
    }


    /**
     * return current value
     * @param unit unit want to know. if invalid value then RuntimeException occur.
     * @return current value each unit
     */
    public double getValue(int unit) {
        // Absolute units are converted from stored points; PERCENTAGE returns its own stored
        // value.
        if(unit != PERCENTAGE)
            return UnitSupport.convertUnit(m_value, PT, unit, m_fontSize);
        else
            return m_percentValue;

    }

    /**
     * return current value
     * @param unit unit want to know. if invalid value then RuntimeException occur.
     * @return current value each unit
     */
    public double getValue(String unit) {
        return getValue(UnitSupport.parseUnit(unit));
    }

    /**
     * override Document.insertString()
     * allowble numeric character only
     * @param offId index of insert
     * @param str inserted string
     * @param a AttributeSet
     */
    public void insertString(int offId, String str, AttributeSet a) throws BadLocationException {
        // null is ignored and nothing is inserted.
        if(str == null) return;
        boolean allowable = true;
        try {
            // number?
            int i = Integer.parseInt(str);
            if(i < 0) allowable = false;
        } catch(NumberFormatException nfe) {
            if(!str.equals("."))
                allowable = false;
        }
        if(allowable) super.insertString(offId, str, a);
    }

    /**
     * @param listener
     */
    public void removeChangeListener(ChangeListener listener) {
        listenerList.remove(ChangeListener.class, listener);
    }

    /**
     * @param decimal place
     */
    public void setDecimalPlace(int decimal) {
        m_decimalPlace = decimal;
    }

    /**
     * @param fontSize each point.
     */
    public void setFontSize(double fontSize) {
        m_fontSize = fontSize;
    }


    /**
     * Possible value is up to 1000 at the present.
     * @param doMaxLimit maximum limitation flag.
     * @param v maximum value
     */
    public void setMaxPercentageValue(boolean doMaxLimit, double v) {
        m_maxPercentageValue = v;
        m_doMaxLimitPercentage = doMaxLimit;
    }

    /**
     * @param doMaxLimit maximum limitation flag.
     * @param v maximum value
     */
    public void setMaxValue(boolean doMaxLimit, double v) {
        m_maxValue = v;
        m_doMaxLimit = doMaxLimit;
    }

    /**
     * Possible value is down to 0 at the present.
     * @param doMinLimit minimum limitation flag.
     * @param v minimum value
     */
    public void setMinPercentageValue(boolean doMinLimit, double v) {
        m_minPercentageValue = v;
        m_doMinLimitPercentage = doMinLimit;
    }

    /**
     * @param doMinLimit minimum limitation flag.
     * @param v minimum value
     */
    public void setMinValue(boolean doMinLimit, double v) {
        m_minValue = v;
        m_doMinLimit = doMinLimit;
    }

    /**
     * @param unit specified unit you would like to change.
     */
    public void setUnit(int unit) {
        // Codes 0 to 9 are accepted. Any other code throws and leaves m_unit as it was.
        if((unit >= MIN_ABS_UNIT_CODE && unit <= MAX_ABS_UNIT_CODE) || unit == PERCENTAGE)
            m_unit = unit;
        else
            throw new RuntimeException("unit is incorrect");

    }

    /**
     * @param unit specified unit you would like to change.
     */
    public void setUnit(String unit) {
        setUnit(UnitSupport.parseUnit(unit));
    }

    /**
     * @param value inputted value
     * @param unit unit of inputted value
     */
    public void setValue(double value, int unit) {
        double updatedValue;
        // The value is converted to points before clamping, so the limits are in points. Max is
        // checked before min, so when min > max the result is min. With max 100, an input of 150
        // pt is stored as 100.
        if(unit >= MIN_ABS_UNIT_CODE && unit <= MAX_ABS_UNIT_CODE) {
            updatedValue = UnitSupport.convertUnit(value, unit, PT, m_fontSize);
            if(m_doMaxLimit && updatedValue > m_maxValue) {
                updatedValue = m_maxValue;
            }
            if(m_doMinLimit && updatedValue < m_minValue){
                updatedValue = m_minValue;
            }
            m_value = updatedValue;
            fireStateChanged();
        } else if(unit == PERCENTAGE) {
            updatedValue = value;
            if(m_doMaxLimitPercentage && updatedValue > m_maxPercentageValue) {
                updatedValue = m_maxPercentageValue;
            }
            if(m_doMinLimitPercentage && updatedValue < m_minPercentageValue){
                updatedValue = m_minPercentageValue;
            }
            m_percentValue = updatedValue;
            fireStateChanged();
        } else {
            throw new RuntimeException("unit is incorrect");
        }
    }


    /**
     * Specified value that not support to format and
     * changing the value didn't send any event.
     * @param value inputted value
     */
    public void setValueWithoutListener(double value) {
        // Written through the double's string form, so 12.5 becomes "12.5".
        setValueWithoutListener(new Double(value).toString());
    }

    /**
     * Specified value that not support to format and
     * changing the value didn't send any event.
     * Main process for setValueWithoutListener()
     * @param value inputted value
     */
    private void setValueWithoutListener(String value){
        // One character per insert, written past the filter so the double's full string form is
        // kept. With the flag off, no setValue() runs and no change event is fired.
        m_availableNumericListener = false;
        try {
            remove(0, getLength());
            for (int i = 0; i < value.length(); i++) {
                super.insertString(i, String.valueOf(value.charAt(i)), null);
            }
        } catch (BadLocationException e) {
        }
        m_availableNumericListener = true;
    }

    /**
     * numric listerner
     */
    class NumberDocumentListener implements DocumentListener {

        /**
         * CL interface function
         * @param e DocumentEvent
         */
        public void changedUpdate(DocumentEvent e) {
            // do nothing
        }
        /**
         * CL interface function
         * @param e DocumentEvent
         */
        public void insertUpdate(DocumentEvent e) {
            if (m_availableNumericListener) {
                setPointValue();
            }
        }
        /**
         * CL interface function
         * @param e DocumentEvent
         */
        public void removeUpdate(DocumentEvent e) {
            if (m_availableNumericListener) {
                setPointValue();
            }
        }
        private void setPointValue() {

            // Empty or unparsable text such as "" or "1.2.3" yields 0.0, which setValue() then
            // clamps.
            double value = 0.0;
            try {
                String str = getText(0, getLength());
                value = (new Double(str)).doubleValue();
            } catch (NumberFormatException nfe) {
            } catch (BadLocationException e1) {
            }
            // Stored in the current unit, so this updates the percentage when m_unit is
            // PERCENTAGE. It fires change listeners on every edit.
            setValue(value, m_unit);
        }
    }
}
