/*
 * Shows a Swing panel where the user picks a file type from a combo box and views that type's
 * options in a two-column key/value table. init pulls managers and the mode from a parameter
 * table, fills parallel per-type arrays (IDs, descriptions, extensions, default options) and then
 * the combo. Each combo selection runs actionPerformed, which updates m_currentIndex and rebuilds
 * the table model and editor for that type. The getters return the chosen ID and encoded options,
 * and save the chosen type and charset to the property manager so the next init starts from them.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import jp.co.zalrarex.ark.ArkActionConstants;
import jp.co.zalrarex.ark.ArkPropertyConstants;
import jp.co.zalrarex.ark.ArkResourceConstants;
import jp.co.zalrarex.ark.i18n.ArkI18NManager;
import jp.co.zalrarex.ark.i18n.ArkLocale;
import jp.co.zalrarex.ark.io.ArkFileTypeManager;
import jp.co.zalrarex.ark.io.FileContext;
import jp.co.zalrarex.ark.io.FileTypeOption;
import jp.co.zalrarex.ark.io.FileTypeOptionChooser;
import jp.co.zalrarex.ark.io.FileTypeSelectUI;
import jp.co.zalrarex.ark.io.FileTypeSupport;
import jp.co.zalrarex.util.PropertyManager;
import jp.co.zalrarex.util.ResourceManager;

/**
 * ファイルタイプを選択するGUIコンポーネントです。<p>
 */
public class FileTypeSelectPanel
extends JPanel
implements FileTypeSelectUI, ArkActionConstants, ArkResourceConstants, ArkPropertyConstants, ActionListener {

    protected JComboBox m_fileTypeCombo;

    protected JTable m_optionTable;

    protected ArkLocale m_uiLocale;

    protected Font m_uiFont;

    protected FileTypeSupport[] m_fileTypeSupport;

    protected String[] m_columnNames;

    /**
     * Default options per file type, indexed like m_fileTypeSupport; a row stays null where the
     * support entry is null.
     */
    protected FileTypeOption[][] m_options;

    /**
     * Index into m_fileTypeSupport and m_options of the type whose options the table shows; both
     * inner classes read it on every call.
     */
    protected int m_currentIndex;

    protected String[] m_typeID;

    protected String[] m_typeDescription;

    protected String[][] m_typeExtensions;

    protected ResourceManager m_resource;
    protected PropertyManager m_property;

protected String CURRENT_TYPE_ID = "";

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent evt) {
        // ファイルタイプ変更
        FileTypeSupport fts = (FileTypeSupport)((ComboItem)m_fileTypeCombo.getSelectedItem()).getContent();
        // Finds the index by identity against the combo item's content; if no entry matches, the
        // previous index is kept.
        for (int i = 0; i < m_fileTypeSupport.length; i ++) {
            if (m_fileTypeSupport[i] == fts) {
                m_currentIndex = i;
            }
        }

        // A new model makes the table recreate its columns, so the column-1 editor and resize mode
        // must be set again after it.
        m_optionTable.setModel(new OptionTableModel(this));
        m_optionTable.getColumnModel().getColumn(1).setCellEditor(new OptionTableCellEditor(this));
        m_optionTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        // Drops any editor still open, because its row belonged to the previous type's option
        // list.
        if (m_optionTable.isEditing()){
            try{
               m_optionTable.removeEditor();
            } catch ( Exception e ) {
            }
        }
    }
    /**
     * {@inheritDoc}
     */
    public void dispose() {
        m_resource = null;
        m_property = null;
    }
    /**
     * Saves the chosen type under "current_filetype" as a side effect, so the next init preselects
     * it.
     */
    public String getFileTypeID() {
        String selectedFileTypeID = ((FileTypeSupport)((ComboItem)m_fileTypeCombo.getSelectedItem()).getContent()).getID();
        m_property.putString("current_filetype", selectedFileTypeID);
        return selectedFileTypeID;
    }

    /**
     * Encodes each option of the current type in table order; the charset_for_load value is also
     * saved as "current_charset" for the next load dialog.
     */
    public String[] getFileTypeOption() {
        String[] opt = new String[m_options[m_currentIndex].length];
        for (int i = 0; i < opt.length; i ++) {
            FileTypeOption fto = m_options[m_currentIndex][i];
            opt[i] = fto.encode();
            if(fto.getID().equals("charset_for_load")) {
                String currentCharset = ((FileTypeOptionChooser.Item)fto.getValue()).getContent();
                m_property.putString("current_charset", currentCharset);
            }
        }
        return opt;
    }

    /**
     * {@inheritDoc}
     */
    public JComponent getRealComponent() {
        return this;
    }

    /**
     * {@inheritDoc}
     */
    public String[] getTypeDescription() {
        return m_typeDescription;
    }

    /**
     * {@inheritDoc}
     */
    public String[][] getTypeExtensions() {
        return m_typeExtensions;
    }

    /**
     * {@inheritDoc}
     */
    public String[] getTypeID() {
        return m_typeID;
    }

    /**
     * {@inheritDoc}
     */
    public void init(Hashtable param) {
        // Each entry is read by its fixed key; FileContext may be absent, and UIFont may be null,
        // in which case default fonts are kept.
        ArkFileTypeManager fileTypeManager = (ArkFileTypeManager)param.get("FileTypeManager");
        FileContext cxt = (FileContext)param.get("FileContext");
        m_property = (PropertyManager)param.get("PropertyManager");
        m_resource = (ResourceManager)param.get("ResourceManager");
        ArkI18NManager i18nManager = (ArkI18NManager)param.get("I18NManager");
        m_uiLocale = (ArkLocale)param.get("UILocale");
        m_uiFont = (Font)param.get("UIFont");

        Object mode = param.get("Mode");
        // Only a Mode value that is the same reference as the "SaveMode" literal picks the save
        // lists; any other value, including null, picks the load lists.
        if (mode == "SaveMode") {
            m_fileTypeSupport = fileTypeManager.getFileTypeSupportsForSave();
        } else {
            m_fileTypeSupport = fileTypeManager.getFileTypeSupportsForLoad();
        }

        m_columnNames = new String[2];
        m_columnNames[0] = m_resource.getString("str_filetype_msg2", "Key");
        m_columnNames[1] = m_resource.getString("str_filetype_msg3", "Value");
        m_options = new FileTypeOption[m_fileTypeSupport.length][];
        // Parameter table handed to every support when it builds its default options; FileContext
        // is added only when present.
        Hashtable hash = new Hashtable();
        hash.put("ResourceManager", m_resource);
        hash.put("I18NManager", i18nManager);
        hash.put("UILocale", m_uiLocale);
        if (cxt != null) {
            hash.put("FileContext", cxt);
        }

        m_typeID = new String[m_fileTypeSupport.length];
        m_typeDescription = new String[m_fileTypeSupport.length];
        m_typeExtensions = new String[m_fileTypeSupport.length][];

        // Null support entries are skipped here and in the combo loop, leaving null slots in the
        // parallel arrays.
        for (int i = 0; i < m_fileTypeSupport.length; i ++) {
            if ( m_fileTypeSupport[i] != null) {
                m_typeID[i] = m_fileTypeSupport[i].getID();
                if (mode == "SaveMode") {
                    m_options[i] = m_fileTypeSupport[i].getDefaultOptionsForSave(hash);
                } else {
                    m_options[i] = m_fileTypeSupport[i].getDefaultOptionsForLoad(hash);
                }
                m_typeExtensions[i] = m_fileTypeSupport[i].getExtList();
                int optionSize = m_options[i].length;
                for(int j = 0; j < optionSize; j++) {
                    // The charset_for_load option starts from the last saved charset, or an empty
                    // string when none was saved.
                    if(m_options[i][j].getID().equals("charset_for_load")) {
                        String currentCharset = m_property.getString("current_charset", "");
                        m_options[i][j].setValue(currentCharset);
                    }
                }
            }
        }

        setLayout(new BorderLayout(5, 5));
        setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 2));
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        JLabel label;
        panel.add(label = new JLabel(m_resource.getString("str_filetype_msg1")), BorderLayout.WEST);
        panel.add(m_fileTypeCombo = new JComboBox(), BorderLayout.CENTER);
        add(panel, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane();
        JPanel panel2 = new JPanel(new BorderLayout());
        panel2.add(m_optionTable = new JTable(new OptionTableModel(this)), BorderLayout.CENTER);
        m_optionTable.setCellEditor(new OptionTableCellEditor(this));
        scrollPane.setViewportView(panel2);
        scrollPane.setColumnHeaderView(m_optionTable.getTableHeader());
        scrollPane.setPreferredSize(new Dimension(250, 200));
        m_optionTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        add(scrollPane, BorderLayout.CENTER);

        if (m_uiFont != null) {
            label.setFont(m_uiFont);
            m_fileTypeCombo.setFont(m_uiFont);
            m_optionTable.setFont(m_uiFont);
        }

        // The listener is registered before items are added, so the combo's automatic selection of
        // the first added item and the later setSelectedItem both run actionPerformed and rebuild
        // the table.
        m_fileTypeCombo.addActionListener(this);
        /* コンボボックスにファイルタイプを追加 */
        m_currentIndex = 0;
        String selectedFileTypeID =  m_property.getString("current_filetype", "");
        // In save mode the FileContext's own type ID overrides the saved property, so an existing
        // file is offered in its own type.
        if(mode == "SaveMode"  && cxt != null) {
            if(cxt.m_fileTypeID != null){
                selectedFileTypeID = cxt.m_fileTypeID;
            }
        }
        ComboItem sel = null;
        for (int i = 0; i < m_fileTypeSupport.length; i ++) {
            if ( m_fileTypeSupport[i] != null) {
                // The display name comes from resource key "str_filetype_" plus the ID, and falls
                // back to the support's localized name when missing or empty.
                String fileTypeName = m_resource.getString(new StringBuffer("str_filetype_").append(m_fileTypeSupport[i].getID()).toString(), null);
                if (fileTypeName == null || fileTypeName.length() == 0) {
					fileTypeName = m_fileTypeSupport[i].getName(m_uiLocale);
                }
                String temp = fileTypeName +" (";
                // Builds the description from the extensions; name N with extensions "a" and "b"
                // gives "N (*a ,*b)".
                for (int j = 0; j < m_typeExtensions[i].length; j ++) {
                    temp += "*" + m_typeExtensions[i][j];
                    if(j < m_typeExtensions[i].length-1) {
                        temp += " ,";
                    }
                }
                temp += ")";
                m_typeDescription[i] = temp;
                ComboItem ci = new ComboItem(fileTypeName, m_fileTypeSupport[i]);
                m_fileTypeCombo.addItem(ci);
                // With several matches, the last one wins.
                if (m_fileTypeSupport[i].getID().equals(selectedFileTypeID)) {
                    m_currentIndex = i;
                    sel = ci;
                }
            }
        }
        // When nothing matched, the first item, selected automatically on insertion, stays
        // selected.
        if (sel != null) {
            m_fileTypeCombo.setSelectedItem(sel);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setFileTypeID(String id) {
        // Selects the first item whose support ID equals id, which also fires actionPerformed; an
        // unknown id leaves the selection unchanged.
        for (int i = 0; i < m_fileTypeCombo.getItemCount(); i ++) {
            ComboItem ci = (ComboItem)m_fileTypeCombo.getItemAt(i);
            FileTypeSupport fts = (FileTypeSupport)ci.getContent();
            if (fts.getID().equals(id)) {
                m_fileTypeCombo.setSelectedItem(ci);
                break;
            }
        }
    }

    /**
     * Read-only view onto the owner's current option row: column 0 is the option label and column
     * 1 its value object.
     */
    private static class OptionTableModel extends AbstractTableModel {

        private final FileTypeSelectPanel owner;

        OptionTableModel(FileTypeSelectPanel owner) {

            this.owner = owner;

        }

        public Class getColumnClass(int columnIndex) {
            // The column class comes from the first row's value, so the table picks its renderer
            // from the actual option type.
            return getValueAt(0, columnIndex).getClass();
        }

        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int columnIndex) {
            return owner.m_columnNames[columnIndex];
        }

        public int getRowCount() {
            // Rows follow the owner's m_currentIndex, so this model reflects a type change only
            // after the table is told or the model is replaced.
            return owner.m_options[owner.m_currentIndex].length;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            if (columnIndex == 0) {
                // Uses resource key "str_ftopt_" plus the option ID, defaulting to the option's
                // localized name; after dispose clears m_resource the name is used directly.
                if (owner.m_resource != null) {
                    return owner.m_resource.getString(new StringBuffer("str_ftopt_").append(owner.m_options[owner.m_currentIndex][rowIndex].getID()).toString(), owner.m_options[owner.m_currentIndex][rowIndex].getName(owner.m_uiLocale));
                }
                return owner.m_options[owner.m_currentIndex][rowIndex].getName(owner.m_uiLocale);
            } else if (columnIndex == 1) {
                return owner.m_options[owner.m_currentIndex][rowIndex].getValue();
            }
            return "error";
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Only the value column can be edited.
            return columnIndex == 1 ? true : false;
        }

        /**
         * Values handed back by the editor are discarded; column 1 always shows the option
         * object's own current value.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        }
    }

    /**
     * Cell editor that hands out each option's own editor component instead of a shared one.
     */
    private static class OptionTableCellEditor extends DefaultCellEditor {

        private final FileTypeSelectPanel owner;

        public OptionTableCellEditor(FileTypeSelectPanel owner) {
            // DefaultCellEditor needs a component to build, so an unused combo box is given here.
            super(new JComboBox()); // dummy
            this.owner = owner;
        }

        public Component getComponent() {
            return super.getComponent();
        }

        public Component getTableCellEditorComponent(JTable table,
                                                        Object value,
                                                        boolean isSelected,
                                                        int row,
                                                        int column)
        {
            // Works only for this panel's table and the value column; any other request returns
            // null.
            if (table == owner.m_optionTable && column == 1) {
                FileTypeOption fto = owner.m_options[owner.m_currentIndex][row];
                if (fto == null) {
                    return null;
                }
                Component r = fto.getValueEditor();
				// Applies the panel font, which is null when no UIFont was given.
				r.setFont(owner.m_uiFont);
                return r;
            }
            return null;
        }
    }

    /**
     * Combo entry pairing a display name with its FileTypeSupport; toString supplies the text the
     * combo shows.
     */
    private static class ComboItem {
        String m_face;
        Object m_content;

        public ComboItem(String face, Object content) {
            m_face = face;
            m_content = content;
        }

        public Object getContent() {
            return m_content;
        }

        public String toString() {
            return m_face;
        }
    }

}
