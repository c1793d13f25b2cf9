/*
 * Shows a plugin's properties in a dialog with a header row (name, note, status) above two tabs:
 * an information page of caption/value label pairs and a settings table whose value cells are
 * edited through a combo box. The constructor creates every component through createParts, init
 * then builds the layout from those components, and setProperty fills in the texts and appends
 * rows to the table model. The table model keeps each row as a three-slot Object array; only the
 * first two slots are shown, and the third holds the allowed values that the editor loads into its
 * combo box each time a cell is edited.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.util.ResourceManager;

/**
 * プラグインのプロパティを表示・設定するダイアログです。
 *
 */
public class PluginPropertyDialog extends BasicDialog3 {

    private JLabel name;

    private JLabel note;

    /**
     * Status text for the header, drawn as a white lowered-bevel box (see createParts) and
     * anchored to the right edge by layoutParts.
     */
    private JLabel state;

    private JLabel function;

    private JLabel module;

    private JLabel version;

    private JLabel maker;

    private JLabel description;

    /**
     * Settings table backed by PluginSettingTableModel; only its value column can be edited,
     * through PluginSettingEditor.
     */
    private JTable settings;

    /**
     * コンストラクタ
     *
     * @param owner オーナーフレーム
     * @param title ダイアログのタイトル
     * @param resource リソース
     */
    public PluginPropertyDialog(JDAFrame owner, String title, ResourceManager resource) {
        // The components must exist before init runs, since layoutParts and both tab builders read
        // every field created here.
        super(owner, title, resource, 3);

        createParts();
    }

    /**
     * ダイアログの各エリアのレイアウトを構築します。
     */
    protected void buildUI() {
        // レイアウトは layoutParts() で構築します。
    }

    /**
     * 情報ページのレイアウトを決定します。 更新は setProperty() で行います。
     *
     * @return 情報ページのパネル
     */
    private JPanel createInfomationPanel() {
        // Builds the information tab from the value labels created in createParts, so it must not
        // run before them.
        ResourceManager resource = getResource();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        JPanel panel = new JPanel(layout);
        int w = getAWidth();
        int h = getAHeight();
        // 上下左右に空白を確保
        panel.setBorder(BorderFactory.createEmptyBorder(h, w, h, w));

        //-------------------------------------------------------------------
        // 左列
        //-------------------------------------------------------------------
        JLabel label = new JLabel(resource.getString("str_plugin_prop_dlg_function"));
        // Left column of captions, one per row from 0 to 4, all anchored top-left. The same
        // constraints object is reused and only the changed fields are reset; this works because
        // GridBagLayout.setConstraints stores a copy.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        layout.setConstraints(label, constraints);
        panel.add(label);

        label = new JLabel(resource.getString("str_plugin_prop_dlg_module"));
        constraints.gridy = 1;
        layout.setConstraints(label, constraints);
        panel.add(label);

        label = new JLabel(resource.getString("str_plugin_prop_dlg_version"));
        constraints.gridy = 2;
        layout.setConstraints(label, constraints);
        panel.add(label);

        label = new JLabel(resource.getString("str_plugin_prop_dlg_maker"));
        constraints.gridy = 3;
        layout.setConstraints(label, constraints);
        panel.add(label);

        label = new JLabel(resource.getString("str_plugin_prop_dlg_description"));
        constraints.gridy = 4;
        // Only the last row gets vertical weight, so extra height collects there and the rows
        // above stay packed at the top.
        constraints.weighty = 1.0;
        layout.setConstraints(label, constraints);
        panel.add(label);

        //-------------------------------------------------------------------
        // 右列
        //-------------------------------------------------------------------
        constraints.gridx = 1;
        // Right column for the value labels. weighty is reset because the caption steps left it at
        // 1.0, and weightx with horizontal fill lets the values take all the spare width.
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        // Changing the shared insets object here is safe because earlier setConstraints calls
        // already took copies; the right inset keeps the values w pixels off the border.
        constraints.insets.right = w;
        layout.setConstraints(function, constraints);
        panel.add(function);

        constraints.gridy = 1;
        layout.setConstraints(module, constraints);
        panel.add(module);

        constraints.gridy = 2;
        layout.setConstraints(version, constraints);
        panel.add(version);

        constraints.gridy = 3;
        layout.setConstraints(maker, constraints);
        panel.add(maker);

        constraints.gridy = 4;
        // The description row gets the same weight as its caption row, so both share the extra
        // height.
        constraints.weighty = 1.0;
        layout.setConstraints(description, constraints);
        panel.add(description);

        return panel;
    }

    /**
     * 部品を生成します。
     */
    private void createParts() {
        // Creates every component once; the layout methods only place them, and setProperty only
        // changes their contents.
        name = new JLabel();
        note = new JLabel();
        state = new JLabel();
        // The status label is opaque with a white background so the lowered bevel reads as a
        // filled box.
        state.setBorder(BorderFactory.createLoweredBevelBorder());
        state.setOpaque(true);
        state.setBackground(Color.white);

        function = new JLabel();
        module = new JLabel();
        version = new JLabel();
        maker = new JLabel();
        description = new JLabel();

        // The model starts with no rows until setProperty adds them.
        settings = new JTable(new PluginSettingTableModel(this));
        // 選択不可能状態にします。
        settings.setRowSelectionAllowed(false);
        settings.setColumnSelectionAllowed(false);
        settings.setCellSelectionEnabled(false);

        // The cast relies on JTable's default column model, built from the model's two columns.
        // Only the value column gets the combo-box editor; the type column stays read-only through
        // isCellEditable.
        DefaultTableColumnModel columnModel = (DefaultTableColumnModel) settings.getColumnModel();
        TableColumn column = columnModel.getColumn(PluginSettingTableModel.VALUE_INDEX);
        PluginSettingEditor editor = new PluginSettingEditor(this);
        column.setCellEditor(editor);

    }

    /**
     * 設定パネルのレイアウトを決定します。 更新は setProperty() で行います。
     *
     * @return 設定ページのパネル
     */
    private JPanel createSettingPanel() {
        ResourceManager resource = getResource();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        JPanel panel = new JPanel(layout);
        int w = getAWidth();
        int h = getAHeight();
        // 上下左右に空白を確保
        panel.setBorder(BorderFactory.createEmptyBorder(h, w, h, w));

        JLabel label = new JLabel(resource.getString("str_plugin_prop_dlg_guidance"));
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        layout.setConstraints(label, constraints);
        panel.add(label);

        // The viewport is sized in unit steps, e.g. w = 8 and h = 16 give 112 by 112 pixels; the
        // scroll pane adds scroll bars once more rows are present than fit.
        settings.setPreferredScrollableViewportSize(new Dimension(14 * w, 7 * h));
        JScrollPane scroll = new JScrollPane(settings);
        constraints.gridy = 1;


        // The table area takes all spare width and height. The top inset of h / 2 uses integer
        // division (7 for h = 15) and separates the table from the guidance label.
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets.top = h / 2;
        layout.setConstraints(scroll, constraints);
        panel.add(scroll);

        return panel;
    }

    /**
     * ダイアログが持つプロパティを得ます。
     *
     * @return 空のプロパティ
     */
    public Hashtable getProperty() {
        // Returns a new empty table on every call, so edits made in the settings table are not
        // passed back through this method.
        return new Hashtable();
    }

    /**
     * ダイアログの初期化を行います。
     */
    protected void init() {
        layoutParts();
    }

    /**
     * ダイアログ内外の部品のレイアウトを決定します。 具体的な項目の設定は setProperty() で行います。
     */
    private void layoutParts() {
        ResourceManager resource = getResource();
        int w = getAWidth();
        int h = getAHeight();
        //---------------------------------------------------------------------
        GridBagLayout northLayout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        JPanel panel = new JPanel(northLayout);

        //---------------------------------------------------------------------
        // NAME
        constraints.gridx = 0;
        // Header row 0 holds name, note and status in three columns; the bottom inset of h / 2
        // spaces the header from the tabs.
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets.left = w;
        constraints.insets.bottom = h / 2;
        northLayout.setConstraints(name, constraints);
        panel.add(name);

        //---------------------------------------------------------------------
        // NOTE
        constraints.gridx = 1;
        // Only the note column has horizontal weight, so it absorbs the spare width and pushes the
        // status label to the right edge.
        constraints.weightx = 1.0;
        constraints.insets.left = w * 2;
        northLayout.setConstraints(note, constraints);
        panel.add(note);

        //---------------------------------------------------------------------
        // STATE
        constraints.gridx = 2;
        // weightx goes back to 0 so the status column keeps its preferred width.
        constraints.weightx = 0.0;
        constraints.anchor = GridBagConstraints.EAST;
        northLayout.setConstraints(state, constraints);
        panel.add(state);

        //---------------------------------------------------------------------
        JTabbedPane centerPanel = new JTabbedPane();
        // The information tab is added first, then the settings tab; both builders read the
        // component fields created in createParts.
        String infoLabel = resource.getString("str_plugin_prop_dlg_infomation");
        centerPanel.addTab(infoLabel, createInfomationPanel());
        String settingLabel = resource.getString("str_plugin_prop_dlg_setting");
        centerPanel.addTab(settingLabel, createSettingPanel());
        
        // Row 1 holds the tabs across all three header columns and takes all the extra height. The
        // left inset is reset to 0 because the note step left it at 2 * w.
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 3;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets.left = 0;
        constraints.insets.bottom = h;
        northLayout.setConstraints(centerPanel, constraints);
        panel.add(centerPanel);

        //---------------------------------------------------------------------
        // 全体
        setAreas(panel, null, BorderLayout.SOUTH);
    }

    /**
     * ダイアログのプロパティをセットします。
     *
     * @param property ダイアログのプロパティ
     */
    public void setProperty(Hashtable property) {
        if (property == null) {
            // null のときは何もしません。
            return;
        }
        // Apart from the null check, the argument is not read: name, note, title and status come
        // from the literals and resource strings below.
        ResourceManager resource = getResource();
        String functionName = "ESC";
        name.setText(functionName);
        String tempStr = "ESC menu";
        note.setText(tempStr);
        // The dialog title is the note text followed by the resource suffix, e.g. "ESC menu" plus
        // that string.
        m_dialog.setTitle(tempStr + resource.getString("str_plugin_prop_dlgttl"));
        state.setText(resource.getString("str_plugin_prop_dlg_in_action"));

        function.setText("basic");
        module.setText("ark.jar");
        version.setText("1.0");
        maker.setText("Sample Vendor");
        description.setText("?????");
        // Rows are appended to the existing model rather than replacing its contents.
        PluginSettingTableModel dmodel = (PluginSettingTableModel) settings.getModel();

        // ここから下は暫定的なテスト用データです
        Object[] obj = new Object[3];
        // Each row array follows the model's slot layout: type name, current value, then the
        // String array the combo box offers. The value should be one of those entries so the
        // editor can select it.
        obj[PluginSettingTableModel.TYPE_INDEX] = "proprety A";
        obj[PluginSettingTableModel.VALUE_INDEX] = "1";
        obj[PluginSettingTableModel.VALID_VALUES_INDEX] = new String[] { "1", "2", "3" };
        dmodel.addProperty(obj);
        obj = new Object[3];
        obj[PluginSettingTableModel.TYPE_INDEX] = "proprety B";
        obj[PluginSettingTableModel.VALUE_INDEX] = "true";
        obj[PluginSettingTableModel.VALID_VALUES_INDEX] = new String[] { "true", "false" };
        dmodel.addProperty(obj);
    }

    /**
     * プラグインの属性を設定するためのTableModel
     *
     */
    private static class PluginSettingTableModel extends AbstractTableModel {

        private final PluginPropertyDialog dialog;

        /**
         * 列数
         */
        public static final int COLUMN_COUNT = 2;

        /**
         * Slot indices into each row array. Slots 0 and 1 are shown as columns; slot 2 lies beyond
         * COLUMN_COUNT, so JTable never asks for it, and only setupEditor reads it.
         */
        public static final int TYPE_INDEX = 0;

        public static final int VALUE_INDEX = 1;

        public static final int VALID_VALUES_INDEX = 2;

        /**
         * Holds one Object[] per table row, in insertion order. Arrays are stored as given, so
         * setValueAt writes into the caller's own array.
         */
        private Vector rows;

        /**
         * コンストラクタ
         *
         * @param owner オーナーダイアログ
         */
        public PluginSettingTableModel(PluginPropertyDialog owner) {
            super();
            dialog = owner;
            rows = new Vector();

        }

        /**
         * 属性値行を追加します。
         *
         * @param values 属性値配列
         */
        public void addProperty(Object values[]) {
            rows.add(values);
        }
        /*
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        public int getColumnCount() {
            return COLUMN_COUNT;
        }
        /*
         * @see javax.swing.table.TableModel#getColumnName(int)
         */
        public String getColumnName(int column) {
            // Both columns have empty header names.
            return "";
        }
        /*
         * @see javax.swing.table.TableModel#getRowCount()
         */
        public int getRowCount() {
            return rows.size();
        }
        /*
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            // JTable passes columnIndex 0 or 1, so slot 2 is never returned here; a row index past
            // rows.size() throws from Vector.elementAt.
            Object[] objs = (Object[]) rows.elementAt(rowIndex);

            return objs[columnIndex];
        }
        /*
         * @see javax.swing.table.TableModel#isCellEditable(int, int)
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return columnIndex == VALUE_INDEX;
        }

        /*
         * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
         */
        public void setValueAt(Object value, int rowIndex, int columnIndex) {
            // Writes only to the value column of an existing row; other columns and out-of-range
            // rows are ignored without error.
            if ((columnIndex != VALUE_INDEX) || (rows.size() <= rowIndex)) {
                return;
            }

            Object[] objs = (Object[]) rows.elementAt(rowIndex);
            objs[columnIndex] = value;
        }

        /**
         * テーブルセルに対するJComboBoxの項目値を設定します。<br>
         *
         * @param comp JComboBox
         * @param rowIndex 行インデックス
         * @param columnIndex 列インデックス
         */
        public void setupEditor(JComboBox comp, int rowIndex, int columnIndex) {
            // The editor reuses one combo box for every cell, so leftover items from the previous
            // row are removed before the box is refilled.
            int i = comp.getItemCount();
            if (i > 0) {
                comp.removeAllItems();
            }

            // For the value column the items are the row's allowed-value array, in order; slot 2
            // must hold a String[] or the cast throws ClassCastException. For any other column the
            // box is left empty.
            if (columnIndex == VALUE_INDEX) {
                Object[] objs = (Object[]) rows.elementAt(rowIndex);
                String[] vals = (String[]) objs[VALID_VALUES_INDEX];
                for (i = 0; i < vals.length; i++) {
                    comp.addItem(vals[i]);
                }
            }
        }

    }

    /**
     * テーブルセルの編集に用いるクラス
     *
     */
    static class PluginSettingEditor extends DefaultCellEditor {

        private final PluginPropertyDialog dialog;

        public PluginSettingEditor(PluginPropertyDialog owner) {
            super(new JComboBox());
            dialog = owner;
            // A single click on a value cell opens the combo box, instead of the default two
            // clicks.
            setClickCountToStart(1);
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {
            // The superclass selects value in the combo box while the box still holds the items
            // from the previous edit.
            Component ret = super.getTableCellEditorComponent(table, value, isSelected, row, col);
            JComboBox combo = (JComboBox) ret;

            PluginSettingTableModel model = (PluginSettingTableModel) table.getModel();
            // Refilling the items for this row discards that selection, so value is selected again
            // afterwards. The table's font is copied so the box matches the cells.
            model.setupEditor(combo, row, col);

            combo.setSelectedItem(value);
            combo.setFont(table.getFont());
            return combo;
        }

    }
}
