/*
 * Lets the user choose a list marker style and, for numbered styles, an optional start number, and
 * converts that choice to and from a parameter table. init creates the controls and wires the
 * listeners, and buildUI places them. setProperty loads an incoming table and getProperty builds
 * the outgoing one. The start-number check box is enabled only while a numbered style is selected,
 * and the number field only while that box is enabled and checked.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.uiparts.JNaturalNumberField;
import jp.co.zalrarex.util.ResourceManager;

public class ListDialog extends BasicDialog3 {
    private JLabel m_type_label;
    private JComboBox m_type_combo_box;

    private JCheckBox m_start_no_check_box;
    private JNaturalNumberField m_start_no_field;

    /**
     * One combo entry. face is the text shown, which JComboBox gets from toString. value is the
     * style keyword sent out, or null for the inherit entry. numbered tells whether a start number
     * applies.
     */
    private class ListTypeItem {
        String face;
        String value;
        boolean numbered;

        public ListTypeItem(String face, String value, boolean numbered) {
            this.face = face;
            this.value = value;
            this.numbered = numbered;
        }

        public String getValue() {
            return value;
        }

        public boolean isNumbered() {
            return numbered;
        }

        public String toString() {
            return face;
        }
    }

    private class TypeComboBoxListener implements ActionListener {
        ListDialog parent;

        public TypeComboBoxListener(ListDialog parent) {
            this.parent = parent;
        }

        public void actionPerformed(ActionEvent e) {
            parent.checkType();
        }
    }

    private class StartNoCheckBoxListener implements ItemListener {
        ListDialog parent;

        public StartNoCheckBoxListener(ListDialog parent) {
            this.parent = parent;
        }

        public void itemStateChanged(ItemEvent e) {
            parent.checkStartNoEnable();
        }
    }

    public ListDialog(JDAFrame mainFrame, String title, ResourceManager resource) {
        super(mainFrame, title, resource, 3);
    }

    protected void init() {
        ResourceManager resource = getResource();

        m_type_label = new JLabel(resource.getString("str_list_type_msg"));
        m_type_combo_box = new JComboBox();
        // Index 0 has a null value: setProperty falls back to it when nothing matches, and
        // getProperty turns it into a remove-style request. Being added first, it is also the
        // initial selection.
        m_type_combo_box.addItem(new ListTypeItem(resource.getString("str_list_type_inherit"), null, false));
        m_type_combo_box.addItem(new ListTypeItem(resource.getString("str_list_type_disk"), "disc", false));
        m_type_combo_box.addItem(new ListTypeItem(resource.getString("str_list_type_circle"), "circle", false));
        m_type_combo_box.addItem(new ListTypeItem(resource.getString("str_list_type_square"), "square", false));
        // Only the five entries from here on are numbered, so only they enable the start-number
        // check box.
        m_type_combo_box.addItem(new ListTypeItem(resource.getString("str_list_type_number"), "decimal", true));
        m_type_combo_box.addItem(new ListTypeItem(resource.getString("str_list_type_alpha_upper_case"), "upper-alpha", true));
        m_type_combo_box.addItem(new ListTypeItem(resource.getString("str_list_type_alpha_lower_case"), "lower-alpha", true));
        m_type_combo_box.addItem(new ListTypeItem(resource.getString("str_list_type_roman_upper_case"), "upper-roman", true));
        m_type_combo_box.addItem(new ListTypeItem(resource.getString("str_list_type_roman_lower_case"), "lower-roman", true));

        m_start_no_check_box = new JCheckBox(resource.getString("str_list_start_msg"), false);
        // Both controls start disabled to match the initial inherit entry, because no listener has
        // run yet.
        m_start_no_check_box.setEnabled(false);
        m_start_no_field = new JNaturalNumberField(6);
        m_start_no_field.setEnabled(false);
        m_start_no_field.setMinValue(true, 1);
        m_start_no_field.setMaxValue(true, 9999);

        m_type_combo_box.addActionListener(new TypeComboBoxListener(this));
        // This listener follows the selection and, like checkStartNoEnable, requires the check box
        // to be enabled.
        m_start_no_check_box.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                JCheckBox m = (JCheckBox)e.getSource();
                m_start_no_field.setEnabled(m.isEnabled() && m.isSelected());
            }
        });

        BasicDialog3.setMonemonicKey(m_type_combo_box, m_type_label, KeyEvent.VK_T);
        setMonemonicKey(m_start_no_check_box, KeyEvent.VK_N);
    }

    protected void buildUI() {
        GridBagLayout grid = new GridBagLayout();
        Container item_part = new JPanel(grid);
        int a_height = getAHeight();

        // One constraints object is reused for every cell; GridBagLayout.setConstraints stores a
        // copy, so later edits do not change cells already set.
        GridBagConstraints g = new GridBagConstraints();
        g.fill = GridBagConstraints.NONE;
        g.anchor = GridBagConstraints.WEST;

        g.gridx = 0;
        g.gridy = 0;
        g.insets.bottom = a_height / 2;
        grid.setConstraints(m_type_label, g);
        item_part.add(m_type_label);

        g.gridx = 1;
        grid.setConstraints(m_type_combo_box, g);
        item_part.add(m_type_combo_box);

        g.gridx = 0;
        g.gridy = 1;
        g.insets.bottom = a_height;
        grid.setConstraints(m_start_no_check_box, g);
        item_part.add(m_start_no_check_box);

        g.gridx = 1;
        // Only this cell carries weightx, so column 1 takes all spare width, while WEST anchoring
        // and NONE fill keep both rows left-aligned at their preferred size.
        g.weightx = 1.0;
        g.fill = GridBagConstraints.NONE;
        grid.setConstraints(m_start_no_field, g);
        item_part.add(m_start_no_field);

        setAreas(item_part, null, BorderLayout.SOUTH);
    }

    /**
     * Either an unchecked box or a disabled box disables the field.
     */
    protected void checkStartNoEnable() {
        m_start_no_field.setEnabled(m_start_no_check_box.isEnabled() && m_start_no_check_box.isSelected());
    }

    /**
     * Setting the check box's enabled state fires no item event, so checkStartNoEnable must be
     * called here to bring the field into line.
     */
    protected void checkType() {
        ListTypeItem item = (ListTypeItem)m_type_combo_box.getSelectedItem();
        m_start_no_check_box.setEnabled(item.isNumbered());
        checkStartNoEnable();
    }

    public static Hashtable showDialog(JDAFrame mainFrame, String title, ResourceManager resource, Hashtable param) {
        return (new ListDialog(mainFrame, title, resource)).doModalDialog(param);
    }

    /**
     * A null table leaves the init defaults in place. The style is applied before the start
     * number, so the check box already has its final enabled state when it is checked.
     */
    public void setProperty(Hashtable param) {
        if (param == null) {
            return;
        }

        Object p_list_style = param.get(DocumentModel.PARAM_P_LIST_STYLE);
        if (p_list_style != null && p_list_style instanceof String) {
            String val = (String)p_list_style;
            int i;
            // Scans from the last entry down to index 1 only; with no match the loop ends with i
            // at 0, which selects the inherit entry. For example, "upper-roman" stops at 7, while
            // an unknown keyword selects 0. The combo then notifies its action listener, which
            // runs checkType.
            for (i = m_type_combo_box.getItemCount() - 1; i > 0; i--) {
                ListTypeItem item = (ListTypeItem)m_type_combo_box.getItemAt(i);
                if (val.equals(item.getValue())) {
                    break;
                }
            }
            m_type_combo_box.setSelectedIndex(i);
        }

        Object p_list_start = param.get(DocumentModel.PARAM_P_LIST_START);
        // Any string checks the box and goes into the field unchanged, but the field stays
        // disabled unless the selected style is numbered.
        if (p_list_start != null && p_list_start instanceof String) {
            String val = (String)p_list_start;
            m_start_no_check_box.setSelected(true);
            m_start_no_field.setText(val);
        }
    }

    /**
     * Always returns exactly two entries: the style keyword or a remove-style marker, and the
     * start number or a remove-start marker; each marker is stored with an empty string.
     */
    public Hashtable getProperty() {
        Hashtable param = new Hashtable();
        ListTypeItem item = (ListTypeItem)m_type_combo_box.getSelectedItem();

        String list_style = item.getValue();
        if (list_style != null) {
            param.put(DocumentModel.PARAM_P_LIST_STYLE, list_style);
        } else {
            param.put(DocumentModel.PARAM_P_REMOVE_LIST_STYLE, "");
        }

        // For example, choosing disc after checking the box still gives the remove-start marker.
        // The field text is passed as a string without parsing.
        if (item.isNumbered() && m_start_no_check_box.isSelected()) {
            param.put(DocumentModel.PARAM_P_LIST_START, m_start_no_field.getText());
        } else {
            param.put(DocumentModel.PARAM_P_REMOVE_LIST_START, "");
        }

        return param;
    }
}
