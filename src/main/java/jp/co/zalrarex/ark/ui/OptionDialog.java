/*
 * Builds a modal options dialog for cursor behaviour, the new-paragraph indent, the EUDC font,
 * delayed input, undo count and backups, and moves settings between its controls and a Hashtable.
 * init creates every control and wires mnemonics and listeners. buildUI then lays the controls out
 * through createMainArea, which nests createUpperArea and createLowerArea, and pins most controls
 * into fixed, disabled states. setProperty loads a table into the controls, and getProperty reads
 * them back under the same setting keys, except Basic_Char_Size, which is only read. showDialog
 * creates the dialog and returns what doModalDialog yields for the table.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import jp.co.zalrarex.ark.ui.parts.SizeNumericField;
import jp.co.zalrarex.ark.ui.parts.UnitComboBox2;
import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.uiparts.AlignFlowLayout;
import jp.co.zalrarex.uiparts.JNaturalNumberField;
import jp.co.zalrarex.util.ResourceManager;

/**
 * オプションダイアログ
 *
 */
public class OptionDialog extends BasicDialog3 {

    // カーソルの動作
    private JCheckBox free_cusor;
    private JCheckBox cursor_stop_at_end;
    // 新規段落インデント幅
    private JLabel indent_label;
    private SizeNumericField indent_width;
    private UnitComboBox2 indent_unit;
    // EUDCの使用に関するもの
    private JCheckBox use_eudc;
    private JLabel eudc_fontname_label;
    private JTextField eudc_fontname;
    // 遅延入力の使用
    private JCheckBox delayed_input;
    private JLabel undo_count_label;
    private JNaturalNumberField undo_count;
    private JLabel count_label;
    // バックアップのオプション
    private JCheckBox backup_on_save;

    private JCheckBox auto_backup;
    private JLabel backup_interval_label;
    private JNaturalNumberField backup_interval;
    private JLabel minute_label;

    private JLabel backup_delay_time_label;
    private JNaturalNumberField backup_delay_time;
    private JLabel second_label;

    /**
     * Stays 12 until setProperty replaces it with the Basic_Char_Size entry, which is then handed
     * to the indent field as its font size.
     */
    private int m_basicCharSize = 12; //インデント幅フィールドに渡す基本文字サイズ

    public static final String INIT_INDENT = "4.0em";
    /**
     * Key of the Integer entry that setProperty reads to size the indent field; getProperty never
     * writes this key back.
     */
    public static final String BASIC_CHAR_SIZE = "Basic_Char_Size";

    public OptionDialog(JDAFrame frame, String title, ResourceManager resource)
    {
        super(frame, title, resource, 3);
    }

    protected void buildUI()
    {
        // Works on the controls created in init, so init must run first. The steps below leave the
        // cursor, EUDC, delayed-input, undo and backup controls disabled: delayed_input is forced
        // on and the other checkboxes off.
        setAreas(createMainArea(), null, "South");

        // change enable/disable
        free_cusor.setSelected(false);
        free_cusor.setEnabled(false);
        cursor_stop_at_end.setSelected(false);
        cursor_stop_at_end.setEnabled(false);

        // use_eudc and auto_backup are created unselected, so setSelected(false) fires no item
        // event here, which is why their dependent fields are disabled one by one below.
        use_eudc.setSelected(false);
        use_eudc.setEnabled(false);
        eudc_fontname_label.setEnabled(false);
        eudc_fontname.setEnabled(false);

        delayed_input.setSelected(true);
        delayed_input.setEnabled(false);

        undo_count_label.setEnabled(false);
        undo_count.setEnabled(false);
        count_label.setEnabled(false);

        backup_on_save.setSelected(false);
        backup_on_save.setEnabled(false);

        auto_backup.setSelected(false);
        auto_backup.setEnabled(false);
        backup_interval_label.setEnabled(false);
        backup_interval.setEnabled(false);
        minute_label.setEnabled(false);
        backup_delay_time_label.setEnabled(false);
        backup_delay_time.setEnabled(false);
        second_label.setEnabled(false);
    }

    /**
     * 選択中の単位に合わせて新規段落インデントのLimitをセットし、再表示をする
     */
    private void checkIndentLimit()
    {
        // Only unit codes 0, 8, 2 and 4 get new settings, all with the range 0.0 to 9999.9; unit 2
        // allows one decimal place and the others four, and any other code returns with the field
        // untouched.
        double  minValue = 0.0,
                maxValue = 9999.9;
        int     decimal = 4;
        switch ( indent_unit.getSelectedUnit() ) {
        case 0:
        case 8:
            break;
        case 2:
            decimal = 1;
            break;
        case 4:
            decimal = 4;
            break;
        default:
            // unknown unit
            return;
        }
        indent_width.setDecimalPlace(decimal);
        indent_width.setMinValue(true, minValue);
        indent_width.setMaxValue(true, maxValue);
        // Writing back the current value makes the field apply the new decimal places and limits
        // to what it already shows.
        indent_width.setValue(indent_width.getValue());
    }



    private Component createLowerArea()
    {
        ResourceManager resource = getResource();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints  gc = new GridBagConstraints();
        int aHeight = getAHeight();

        JComponent p = new JPanel(layout);

        // Row 0 holds backup_on_save; row 1 holds auto_backup plus the interval label, field and
        // minute label in columns 1 to 3; row 2 repeats columns 1 to 3 for the delay. gc is
        // reused, so each setting persists until it is changed.
        gc.gridx = 0; gc.gridy = 0;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.WEST;
        layout.setConstraints(backup_on_save, gc);
        p.add(backup_on_save);

        gc.gridy = 1;
        // A quarter-height gap sits under the interval row only, because it is reset to 0 for row
        // 2; with aHeight 20 the gap is 5.
        gc.insets.bottom = aHeight / 4;
        gc.weightx = 1.0;
        layout.setConstraints(auto_backup, gc);
        p.add(auto_backup);

        gc.gridx = 1;
        gc.weightx = 0.0;
        layout.setConstraints(backup_interval_label, gc);
        p.add(backup_interval_label);

        gc.gridx = 2;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        layout.setConstraints(backup_interval, gc);
        p.add(backup_interval);

        gc.gridx = 3;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        layout.setConstraints(minute_label, gc);
        p.add(minute_label);

        gc.gridx = 1;
        gc.gridy = 2;
        gc.insets.bottom = 0;
        layout.setConstraints(backup_delay_time_label, gc);
        p.add(backup_delay_time_label);

        gc.gridx = 2;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        layout.setConstraints(backup_delay_time, gc);
        p.add(backup_delay_time);

        gc.gridx = 3;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        layout.setConstraints(second_label, gc);
        p.add(second_label);

        // The grid is wrapped by cover with its own constraints, anchored west with no fill, and
        // the titled border goes on the component that cover returns.
        GridBagConstraints cc = new GridBagConstraints();
        cc.weightx = 1.0;
        cc.weighty = 1.0;
        cc.fill    = GridBagConstraints.NONE;
        cc.anchor  = GridBagConstraints.WEST;
        final int indent = 0;
        p = cover(p, indent, aWidth, cc);

        p.setBorder(new TitledBorder(resource.getString("str_option_backup")));

        return p;
    }

    private Component createMainArea()
    {
        GridBagLayout       layout = new GridBagLayout();
        GridBagConstraints  gc = new GridBagConstraints();
        JComponent          p = new JPanel(layout);
        int                 aWidth = getAWidth();
        int                 aHeight = getAHeight();
        Component           c;

        // Rows are: 0 the cursor area across three columns, 1 the indent label, field and unit, 2
        // the EUDC checkbox, label and font name, 3 delayed input, 4 the undo count, 5 the backup
        // area across three columns.
        c = createUpperArea();
        gc.gridx = 0; gc.gridy = 0; gc.gridwidth = 3;
        gc.anchor = GridBagConstraints.WEST;
        // Because gc is reused, this half-height bottom gap carries to rows 1 to 4 until row 5
        // changes it; with aHeight 20, rows 0 to 4 get 10 and the backup area 20.
        gc.insets.bottom = aHeight / 2;
        gc.insets.top = 0;
        layout.setConstraints(c, gc);
        p.add(c);

        // gridwidth must drop back to 1 here, or the indent label would still span all three
        // columns.
        gc.gridx = 0; gc.gridy = 1; gc.gridwidth = 1;
        layout.setConstraints(indent_label, gc);
        p.add(indent_label);

        gc.gridx = 1;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        // Half a base width separates the indent field from its unit box; the gap is cleared for
        // the unit box so later cells get none.
        gc.insets.right = aWidth / 2;
        layout.setConstraints(indent_width, gc);
        p.add(indent_width);

        gc.gridx = 2;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets.right = 0;
        layout.setConstraints(indent_unit, gc);
        p.add(indent_unit);

        gc.gridx = 0; gc.gridy = 2;
        layout.setConstraints(use_eudc, gc);
        p.add(use_eudc);

        gc.gridx = 1;
        // Only the EUDC font-name label is right-aligned; anchor returns to WEST for the next
        // cell, and the font name field alone stretches to take the spare width.
        gc.anchor = GridBagConstraints.EAST;
        layout.setConstraints(eudc_fontname_label, gc);
        p.add(eudc_fontname_label);

        gc.gridx = 2;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.WEST;
        layout.setConstraints(eudc_fontname, gc);
        p.add(eudc_fontname);

        gc.gridx = 0; gc.gridy = 3;
        // weightx and fill are reset so rows 3 and 4 don't inherit the font name field's
        // stretching.
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        layout.setConstraints(delayed_input, gc);
        p.add(delayed_input);

        gc.gridx = 0; gc.gridy = 4;
        layout.setConstraints(undo_count_label, gc);
        p.add(undo_count_label);

        gc.gridx = 1;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        layout.setConstraints(undo_count, gc);
        p.add(undo_count);

        gc.gridx = 2;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        layout.setConstraints(count_label, gc);
        p.add(count_label);

        c = createLowerArea();
        gc.gridx = 0; gc.gridy = 5; gc.gridwidth = 3;
        gc.weightx = 1.0;
        gc.insets.bottom = aHeight;
        gc.fill = GridBagConstraints.HORIZONTAL;
        layout.setConstraints(c, gc);
        p.add(c);

        return p;
    }

    private Component createUpperArea()
    {
        ResourceManager resource = getResource();
        int aWidth = getAWidth();

        // The two cursor checkboxes go into an AlignFlowLayout panel, which cover wraps and which
        // then gets the cursor titled border.
        JComponent p = new JPanel(new AlignFlowLayout(0,
                                      5*aWidth, 0));
        p.add(free_cusor);
        p.add(cursor_stop_at_end);
        final int indent = 0;

        p = cover(p, indent, this.aWidth);
        p.setBorder(new TitledBorder(resource.getString("str_option_cursor")));
        return p;
    }

    public Hashtable getProperty()
    {
        // Each call builds a new table, boxing checkbox states as Boolean and counts as Integer,
        // the types setProperty accepts for the same keys. The indent entry comes from indent_unit
        // combining the field's value with the selected unit.
        Hashtable h = new Hashtable();

        h.put("use_free_cursor",    new Boolean(free_cusor.isSelected()));
        h.put("cursor_stop_at_end", new Boolean(cursor_stop_at_end.isSelected()));
        h.put("default_indent",     indent_unit.getValue(indent_width));
        h.put("use_EUDC",           new Boolean(use_eudc.isSelected()));
        h.put("EUDC_fontname",      eudc_fontname.getText());
        h.put("delayed_input",      new Boolean(delayed_input.isSelected()));
        h.put("undo_count",         new Integer(undo_count.getValue()));
        h.put("backup_on_save",     new Boolean(backup_on_save.isSelected()));
        h.put("auto_backup",        new Boolean(auto_backup.isSelected()));
        h.put("backup_interval",    new Integer(backup_interval.getValue()));
        h.put("backup_delay_time",  new Integer(backup_delay_time.getValue()));
        return h;
    }

    protected void init()
    {
        ResourceManager resource = getResource();

        free_cusor          = new JCheckBox(resource.getString("str_option_cursor_free"), false);
        cursor_stop_at_end  = new JCheckBox(resource.getString("str_option_cursor_stop_at_end"), false);

        indent_label = new JLabel(resource.getString("str_option_indent_width"));
        indent_width = new SizeNumericField(6);
        // The unit box is bound to indent_width and offered unit codes 1, 8, 2 and 4;
        // setValue(8.0, 8) gives the indent its starting value before any table is loaded.
        indent_unit = new UnitComboBox2(resource,
            new int[] {1,
                       8,
                       2,
                       4}, indent_width);

        indent_unit.setValue(8.0, 8);

        use_eudc = new JCheckBox(resource.getString("str_option_eudc_use"), false);
        eudc_fontname_label = new JLabel(resource.getString("str_option_eudc_fontname"));
        // Dependent fields start disabled to match their unchecked checkboxes; the item listeners
        // added in setConnection toggle them afterwards.
        eudc_fontname_label.setEnabled(false);
        eudc_fontname = new JTextField();
        eudc_fontname.setEnabled(false);
        delayed_input       = new JCheckBox(resource.getString("str_option_delayed_input"), true);

        undo_count_label = new JLabel(resource.getString("str_option_undo_count"));
        undo_count = new JNaturalNumberField(6);
        count_label = new JLabel(resource.getString("str_option_count"));
        backup_on_save = new JCheckBox(resource.getString("str_option_backup_on_save"), false);

        auto_backup = new JCheckBox(resource.getString("str_option_backup_auto"), false);
        backup_interval_label = new JLabel(resource.getString("str_option_backup_interval"));
        backup_interval_label.setEnabled(false);
        backup_interval = new JNaturalNumberField(6);
        backup_interval.setEnabled(false);
        minute_label = new JLabel(resource.getString("str_option_minute"));
        minute_label.setEnabled(false);

        backup_delay_time_label = new JLabel(resource.getString("str_option_backup_after"));
        backup_delay_time_label.setEnabled(false);
        backup_delay_time = new JNaturalNumberField(6);
        backup_delay_time.setEnabled(false);
        second_label = new JLabel(resource.getString("str_option_second"));
        second_label.setEnabled(false);

        // Both calls use every control created above, so they must stay at the end of init.
        setMonemonics();
        setConnection();
    }

    private void setConnection()
    {
        // Undo count, backup interval and backup delay each get the inclusive range 0 to 999, and
        // writing back the current value makes the field apply that range at once.
        undo_count.setMinValue(true, 0);
        undo_count.setMaxValue(true, 999);
        undo_count.setValue(undo_count.getValue());

        // Each listener makes the dependent fields follow its checkbox on every selection change,
        // including changes made by setProperty; selecting auto_backup, for example, enables all
        // six interval and delay controls.
        use_eudc.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt)
            {
                boolean flag = use_eudc.isSelected();

                eudc_fontname_label.setEnabled(flag);
                eudc_fontname.setEnabled(flag);
            }
        });

        auto_backup.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt)
            {
                boolean flag = auto_backup.isSelected();

                backup_interval_label.setEnabled(flag);
                backup_interval.setEnabled(flag);
                minute_label.setEnabled(flag);
                backup_delay_time_label.setEnabled(flag);
                backup_delay_time.setEnabled(flag);
                second_label.setEnabled(flag);
            }
        });

        backup_interval.setMinValue(true, 0);
        backup_interval.setMaxValue(true, 999);
        backup_interval.setValue(backup_interval.getValue());

        backup_delay_time.setMinValue(true, 0);
        backup_delay_time.setMaxValue(true, 999);
        backup_delay_time.setValue(backup_delay_time.getValue());
    }

    private void setMonemonics()
    {
        // The indent shortcut is attached through indent_label with the three-argument form, while
        // the others go straight on their control; the letters F, S, I, E, N, D, U, B, A, V and T
        // are all distinct.
        setMonemonicKey(free_cusor, KeyEvent.VK_F);
        setMonemonicKey(cursor_stop_at_end, KeyEvent.VK_S);
        setMonemonicKey(indent_width, indent_label, KeyEvent.VK_I);
        setMonemonicKey(use_eudc, KeyEvent.VK_E);
        setMonemonicKey(eudc_fontname, KeyEvent.VK_N);

        setMonemonicKey(delayed_input, KeyEvent.VK_D);
        setMonemonicKey(undo_count, KeyEvent.VK_U);

        setMonemonicKey(backup_on_save, KeyEvent.VK_B);
        setMonemonicKey(auto_backup, KeyEvent.VK_A);
        setMonemonicKey(backup_interval, KeyEvent.VK_V);
        setMonemonicKey(backup_delay_time, KeyEvent.VK_T);
    }

    public void setProperty(Hashtable h)
    {
        // A null table leaves every control unchanged; for the other keys, a value that is missing
        // or of another type is skipped and its control keeps its state.
        if ( h == null ) return;
        Object tmp = h.get("use_free_cursor");
        if ( tmp != null && tmp instanceof Boolean ) {
            free_cusor.setSelected(((Boolean)tmp).booleanValue());
        }
        tmp = h.get("cursor_stop_at_end");
        if ( tmp != null && tmp instanceof Boolean ) {
            cursor_stop_at_end.setSelected(((Boolean)tmp).booleanValue());
        }
        // Unlike the other keys, Basic_Char_Size is cast without a check, so the table must hold
        // an Integer there or this line throws. It is applied before default_indent so that the
        // indent field already has the size when the stored indent arrives.
        m_basicCharSize = ((Integer)h.get(BASIC_CHAR_SIZE)).intValue();
        indent_width.setFontSize(m_basicCharSize); //「Symbol」フォントなどを長さの基準で使う場合に必要。

        tmp = h.get("default_indent");
        if ( tmp != null && tmp instanceof String ) {
            indent_unit.setValue((String)tmp);
        }
        tmp = h.get("use_EUDC");
        if ( tmp != null && tmp instanceof Boolean ) {
            use_eudc.setSelected(((Boolean)tmp).booleanValue());
        }
        tmp = h.get("EUDC_fontname");
        if ( tmp != null && tmp instanceof String ) {
            eudc_fontname.setText((String)tmp);
        }
        tmp = h.get("delayed_input");
        if ( tmp != null && tmp instanceof Boolean ) {
            delayed_input.setSelected(((Boolean)tmp).booleanValue());
        }
        tmp = h.get("undo_count");
        if ( tmp != null && tmp instanceof Integer ) {
            undo_count.setValue(((Integer)tmp).intValue());
        }
        tmp = h.get("backup_on_save");
        if ( tmp != null && tmp instanceof Boolean ) {
            backup_on_save.setSelected(((Boolean)tmp).booleanValue());
        }
        tmp = h.get("auto_backup");
        if ( tmp != null && tmp instanceof Boolean ) {
            auto_backup.setSelected(((Boolean)tmp).booleanValue());
        }
        tmp = h.get("backup_interval");
        if ( tmp != null && tmp instanceof Integer ) {
            backup_interval.setValue(((Integer)tmp).intValue());
        }
        tmp = h.get("backup_delay_time");
        if ( tmp != null && tmp instanceof Integer ) {
            backup_delay_time.setValue(((Integer)tmp).intValue());
        }
    }

    static public Hashtable showDialog(JDAFrame parent,
                                       ResourceManager resource,
                                       Hashtable h)
    {
        // Each call creates a new dialog titled from str_option_dlgttl, so no state carries over
        // between calls.
        OptionDialog dlg = new OptionDialog(parent,
                                resource.getString("str_option_dlgttl"), resource);
        return dlg.doModalDialog(h);
    }
}
