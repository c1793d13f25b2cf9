/*
 * Renders list cells whose values are WithIconData, showing each value's text and icon with the
 * list's selection colours, font, enabled state and focus border, while a null value gives an
 * empty cell. The same component is configured and returned for every cell.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.UIManager;

public class IconAndTextListCellRenderer extends DefaultListCellRenderer {
    public Component getListCellRendererComponent(
        JList list,
        Object value,            // value to display
        int index,               // cell index
        boolean isSelected,      // is the cell selected
        boolean cellHasFocus)    // the list and the cell have the focus
    {
        // Any non-null value must be a WithIconData, otherwise the cast throws ClassCastException.
        WithIconData w = (WithIconData)value;

        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        }
        else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        if (w == null) {
            this.setText("");
            this.setIcon(null);
        } else {
            setText(w.toString());
            setIcon(w.getIcon());
        }
        
        setEnabled(list.isEnabled());
        setFont(list.getFont());
        setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
        return this;
    }
}
