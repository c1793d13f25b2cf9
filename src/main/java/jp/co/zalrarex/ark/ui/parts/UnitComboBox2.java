/*
 * Ties a unit combo box to a SizeNumericField so a dimension can be read and written as CSS text
 * such as "12.0px". A listener added after the parent constructor passes selection changes to the
 * field's changeUnit, and each setValue form selects a matching unit, then gives the field its
 * number and unit. The column unit is halved on output with the "em" suffix and doubled when
 * parsed back from text.
 */
package jp.co.zalrarex.ark.ui.parts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jp.co.zalrarex.util.ResourceManager;
import jp.co.zalrarex.util.UnitSupport;

/**
 * 寸法を持つ属性値を設定する為の数値入力フィールドと連動する
 * 単位選択用コンボボックス
 *
 */
public class UnitComboBox2 extends UnitComboBox {

    /** 画面単位数値 */
    private SizeNumericField m_numericField;

    public UnitComboBox2(ResourceManager resource_manager,
            SizeNumericField numericField) {
        super(resource_manager);
        m_numericField = numericField;
        // Added after super(), so items put in by the parent constructor trigger no unit change on
        // the field.
        addActionListener(new UnitListener());
    }

    public UnitComboBox2(ResourceManager resource_manager, int[] units,
            SizeNumericField numericField) {
        super(resource_manager, units);
        m_numericField = numericField;
        addActionListener(new UnitListener());
    }

    public String getValue() {
        return getValue(m_numericField);
    }

    public String getValue(SizeNumericField numericField) {
        int unitCode = getSelectedUnit();
        double value = numericField.getValue(unitCode);
        // Column values are halved and written as em, e.g. a field value of 6 in column units
        // gives "3.0em".
        if (unitCode == UnitComboBox.UNIT_COLUMN) {
            value /= 2.0;
        }
        return Double.toString(value) + CSS_UNIT_STRING[unitCode];
    }

    public boolean setValue(double value, int unitCode) {
        return setValue(m_numericField, value, unitCode);
    }

    public boolean setValue(double value, String unitString) {
        return setValue(m_numericField, value, unitString);
    }

    public boolean setValue(String value) {
        return setValue(m_numericField, value);
    }

    public boolean setValue(SizeNumericField numericField, double value,
            int unitCode) {
        // Returns false, leaving selection and field untouched, when no item carries unitCode;
        // unlike the String form, a column value is passed on without doubling.
        int count = getItemCount();
        for (int index = 0; index < count; index++) {
            UnitComboItem item = (UnitComboItem)getItemAt(index);
            if (unitCode == item.toUnitCode()) {
                // Selecting can fire UnitListener, which updates m_numericField rather than the
                // numericField argument, so the argument's value and unit are then set explicitly.
                setSelectedIndex(index);
                numericField.setValue(value, item.toUnitCode());
                numericField.changeUnit(item.toUnitCode());
                return true;
            }
        }
        return false;
    }

    public boolean setValue(SizeNumericField numericField, double value,
            String unitString) {
        int count = getItemCount();
        for (int index = 0; index < count; index++) {
            UnitComboItem item = (UnitComboItem)getItemAt(index);
            // Matches the CSS suffix exactly; since column and em share "em", the first such item
            // in list order wins.
            if (unitString.equals(CSS_UNIT_STRING[item.toUnitCode()])) {
                setSelectedIndex(index);
                numericField.setValue(value, getSelectedUnit());
                numericField.changeUnit(getSelectedUnit());
                return true;
            }
        }
        return false;
    }

    public boolean setValue(SizeNumericField numericField, String value) {
        int count = getItemCount();
        for (int index = 0; index < count; index++) {
            UnitComboItem item = (UnitComboItem)getItemAt(index);
            String unitString = CSS_UNIT_STRING[item.toUnitCode()];
            // Tries items in list order and takes the first whose suffix ends the text, e.g. "3em"
            // with a column item first yields 6.0 in column units; a number that fails to parse
            // moves on to the next item.
            if (value.endsWith(unitString)) {
                String valueString
                        = value.substring(0, value.length() - unitString.length());
                double valueNumber;
                try {
                    valueNumber = Double.parseDouble(valueString);
                    if (item.toUnitCode() == UnitComboBox.UNIT_COLUMN) {
                        valueNumber *= 2.0;
                    }
                    setSelectedIndex(index);
                    numericField.setValue(valueNumber, getSelectedUnit());
                    numericField.changeUnit(getSelectedUnit());
                    return true;
                } catch (NumberFormatException e) {
                }
            }
        }
        // 一覧にない単位の場合は先頭アイテムの単位に変換して設定する
        if (UnitSupport.getUnit(value) >= 0) {
            // Reads item 0, so the list must not be empty; the value is converted with the field's
            // font size and the call retries with rebuilt text that ends in item 0's suffix.
            double fontSize = numericField.getFontSize();
            UnitComboItem item = (UnitComboItem)getItemAt(0);
            int unitCode = item.toUnitCode();
            if (unitCode >= UnitComboBox.UNIT_MIN && unitCode <= UnitComboBox.UNIT_MAX) {
                double number = UnitSupport.convertToSomeUnit(
                        value, fontSize, unitCode);
                value = String.valueOf(number) + CSS_UNIT_STRING[unitCode];
                return setValue(numericField, value);
            }
        }
        return false;
    }

    /**
     * Keeps m_numericField's unit in step with the box on each action event, such as a user choice
     * or setSelectedIndex.
     */
    private class UnitListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            int unit = getSelectedUnit();
            m_numericField.changeUnit(unit);
        }
    }
}
