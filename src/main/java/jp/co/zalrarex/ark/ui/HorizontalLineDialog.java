/*
 * Modal dialog for a horizontal line's width, thickness and alignment. init creates and wires the
 * controls, and buildUI places them, so init has to run first. setProperty loads a DocumentModel
 * paragraph table into the controls. getProperty turns the controls back into such a table,
 * writing a remove key with an empty string for each option left off or set to inherit. showDialog
 * builds the dialog and returns doModalDialog's result for the given table.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.ui.parts.SizeNumericField;
import jp.co.zalrarex.ark.ui.parts.UnitComboBox2;
import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.util.ResourceManager;

public class HorizontalLineDialog extends BasicDialog3 {

    /**
     * Each enable checkbox switches its number field and its unit combo on and off together.
     */
    private JCheckBox width_enable;
    private SizeNumericField width;
    private UnitComboBox2 width_unit;
    private JCheckBox thickness_enable;
    private SizeNumericField thickness;
    private UnitComboBox2 thickness_unit;
    private JLabel align_label;
    private JRadioButton align_normal;
    private JRadioButton align_left;
    private JRadioButton align_center;
    private JRadioButton align_right;

    public HorizontalLineDialog(JDAFrame parent, String title, ResourceManager res) {
        super(parent, title, res, 3);
    }

    protected void buildUI() {
        GridBagLayout gridbag = new GridBagLayout();

        Container dialog = new JPanel(gridbag);


        final int aWidth = getAWidth();
        final int aHeight = getAHeight();

        // Column 0 holds the checkboxes and the alignment label, and column 1 the number fields.
        // Column 2 holds the unit combos with a left inset of half aWidth. Row 2 holds the
        // alignment label and a radio panel spanning columns 1 and 2, both with a bottom inset of
        // aHeight.
        GridBagConstraints gbcLeftLabel = new GridBagConstraints();
        gbcLeftLabel.gridx = 0;
        gbcLeftLabel.anchor = GridBagConstraints.WEST;

        GridBagConstraints gbcRightLabel = new GridBagConstraints();
        gbcRightLabel.gridx = 1;
        gbcRightLabel.anchor = GridBagConstraints.EAST;

        GridBagConstraints gbcNumber = new GridBagConstraints();
        gbcNumber.gridx = 2;
        gbcNumber.fill = GridBagConstraints.NONE;
        gbcNumber.anchor = GridBagConstraints.WEST;
        gbcNumber.insets.left = aWidth / 2;

        GridBagConstraints gbcRadioPanel = new GridBagConstraints();
        gbcRadioPanel.gridx = 1;
        gbcRadioPanel.gridy = 2;
        gbcRadioPanel.gridwidth = 2;
        gbcRadioPanel.anchor = GridBagConstraints.WEST;
        gbcRadioPanel.insets.bottom = aHeight;


        gbcLeftLabel.gridy = 0;
        gridbag.setConstraints(width_enable, gbcLeftLabel);
        dialog.add(width_enable);

        gbcRightLabel.gridy = 0;
        gridbag.setConstraints(width, gbcRightLabel);
        dialog.add(width);

        gbcNumber.gridy = 0;
        gridbag.setConstraints(width_unit, gbcNumber);
        dialog.add(width_unit);

        gbcLeftLabel.gridy = 1;
        gridbag.setConstraints(thickness_enable, gbcLeftLabel);
        dialog.add(thickness_enable);

        gbcRightLabel.gridy = 1;
        gridbag.setConstraints(thickness, gbcRightLabel);
        dialog.add(thickness);

        gbcNumber.gridy = 1;
        gridbag.setConstraints(thickness_unit, gbcNumber);
        dialog.add(thickness_unit);

        gbcLeftLabel.gridy = 2;
        // gbcLeftLabel is changed here because this is its last use, so only the alignment label
        // gets the bottom inset.
        gbcLeftLabel.insets.bottom = aHeight;
        gridbag.setConstraints(align_label, gbcLeftLabel);
        dialog.add(align_label);

        Container radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        radioPanel.add(align_normal);
        radioPanel.add(align_left);
        radioPanel.add(align_center);
        radioPanel.add(align_right);

        gridbag.setConstraints(radioPanel, gbcRadioPanel);
        dialog.add(radioPanel);

        setAreas(dialog, null, "South");
    }

    /**
     * Width and thickness are read from their unit combos, which were built around the number
     * fields. The inherit button, or any state other than the three alignments, gives
     * PARAM_P_REMOVE_ALIGN.
     */
    public Hashtable getProperty() {
        Hashtable property = new Hashtable();

        if (width_enable.isSelected()) {
            property.put(DocumentModel.PARAM_P_WIDTH, width_unit.getValue());
        }
        else {
            property.put(DocumentModel.PARAM_P_REMOVE_WIDTH, "");
        }
        if (thickness_enable.isSelected()) {
            property.put(DocumentModel.PARAM_P_SIZE, thickness_unit.getValue());
        }
        else {
            property.put(DocumentModel.PARAM_P_REMOVE_SIZE, "");
        }

        if (align_left.isSelected()) {
            property.put(DocumentModel.PARAM_P_ALIGN, "left");
        }
        else if (align_center.isSelected()) {
            property.put(DocumentModel.PARAM_P_ALIGN, "center");
        }
        else if (align_right.isSelected()) {
            property.put(DocumentModel.PARAM_P_ALIGN, "right");
        }
        else {
            property.put(DocumentModel.PARAM_P_REMOVE_ALIGN, "");
        }

        return property;
    }

    protected void init() {
        ResourceManager res = getResource();

        width_enable = new JCheckBox(res.getString("str_horzline_width_msg"), false);
        thickness_enable = new JCheckBox(res.getString("str_horzline_thickness_msg"), false);
        align_label = new JLabel(res.getString("str_horzline_align_msg"));
        // Width accepts values from 0 to 9999.9 and thickness from 0 to 999.9. Both start
        // disabled, matching their unchecked checkboxes.
        width = new SizeNumericField(6);
        width.setMinValue(true, 0.0);
        width.setMaxValue(true, 9999.9);
        width.setEnabled(false);
        thickness = new SizeNumericField(6);
        thickness.setMinValue(true, 0.0);
        thickness.setMaxValue(true, 999.9);
        thickness.setEnabled(false);

        // unit type codes offered by the combo boxes
        width_unit = new UnitComboBox2(res,
                                      new int[] {
                                      0,
                                      2,
                                      4,
                                      9
                                      },
                                      width);
        width_unit.setEnabled(false);
        // Starts at 0.0 with unit code 0. The thickness combo below offers only three of the width
        // combo's four codes.
        width_unit.setValue(0.0, 0);

        thickness_unit = new UnitComboBox2(res,
                                          new int[] {
                                          0,
                                          2,
                                          4,
                                          },
                                          thickness);
        thickness_unit.setEnabled(false);
        thickness_unit.setValue(0.0, 0);

        // The inherit button starts selected, and the ButtonGroup keeps exactly one alignment
        // chosen.
        align_normal = new JRadioButton(res.getString("str_horzline_align_inherit_msg"), true);
        align_left = new JRadioButton(res.getString("str_horzline_align_left_msg"), false);
        align_center = new JRadioButton(res.getString("str_horzline_align_center_msg"), false);
        align_right = new JRadioButton(res.getString("str_horzline_align_right_msg"), false);

        ButtonGroup group = new ButtonGroup();
        group.add(align_normal);
        group.add(align_left);
        group.add(align_center);
        group.add(align_right);

        // These listeners keep each field and combo in step with its checkbox, including when
        // setProperty changes the checkbox state.
        width_enable.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                boolean selected = width_enable.isSelected();
                width.setEnabled(selected);
                width_unit.setEnabled(selected);
            }
        });
        thickness_enable.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                boolean selected = thickness_enable.isSelected();
                thickness.setEnabled(selected);
                thickness_unit.setEnabled(selected);
            }
        });

        // Keyboard mnemonics: W and T for the checkboxes; D, L, C and R for the alignment buttons.
        setMonemonicKey(width_enable, KeyEvent.VK_W);
        setMonemonicKey(thickness_enable, KeyEvent.VK_T);

        setMonemonicKey(align_normal, KeyEvent.VK_D);
        setMonemonicKey(align_left, KeyEvent.VK_L);
        setMonemonicKey(align_center, KeyEvent.VK_C);
        setMonemonicKey(align_right, KeyEvent.VK_R);
    }

    /**
     * An option is enabled only when its unit combo accepts the stored string. A null table turns
     * both options off and selects inherit, as does an unknown alignment such as "justify".
     */
    public void setProperty(Hashtable property) {
        boolean is_width_enable = false;

        boolean is_thickness_enable = false;

        boolean has_align = false;

        if (property != null) {
            Object temp;
            temp = property.get(DocumentModel.PARAM_P_WIDTH);
            if (temp != null && temp instanceof String) {
                is_width_enable = width_unit.setValue((String)temp);
            }

            temp = property.get(DocumentModel.PARAM_P_SIZE);
            if (temp != null && temp instanceof String) {
                is_thickness_enable = thickness_unit.setValue((String)temp);
            }

            temp = property.get(DocumentModel.PARAM_P_ALIGN);
            if (temp != null && temp instanceof String) {
                has_align = true;
                String align = (String)temp;
                if (align.equals("left")) {
                    align_left.setSelected(true);
                }
                else if (align.equals("center")) {
                    align_center.setSelected(true);
                }
                else if (align.equals("right")) {
                    align_right.setSelected(true);
                }
                else {
                    has_align = false;
                }
            }
        }
        // The checkboxes are set after the values load, so their listeners enable controls that
        // already show those values.
        width_enable.setSelected(is_width_enable);
        thickness_enable.setSelected(is_thickness_enable);

        if (!has_align) {
            align_normal.setSelected(true);
        }
    }

    public static Hashtable showDialog( JDAFrame parent, String title,
                                        ResourceManager res, Hashtable property ) {
        HorizontalLineDialog td = new HorizontalLineDialog( parent, title, res );
        return td.doModalDialog( property );
    }
}
