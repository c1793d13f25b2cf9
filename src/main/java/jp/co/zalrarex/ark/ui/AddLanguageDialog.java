/*
 * Modal dialog that lists the languages which can be added, in a two-column table allowing one
 * selection. The caller passes the rows as a String[][] under ADDABLELANGUAGES. It gets back the
 * selected row's two cells under ADDLANGUAGE. init creates the table and scroll pane that buildUI
 * and createMainArea lay out, so init must run before them, and setProperty fills the table.
 * showDialog builds the dialog and returns the result of doModalDialog.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.util.ResourceManager;

public class AddLanguageDialog extends BasicDialog3 {

  /**
   * Key under which getProperty returns the selected row as a two-element String array, column 0
   * then column 1.
   */
  public static final String ADDLANGUAGE = "addLanguage";
  /**
   * Key that setProperty reads; its value is used only if it is a String[][].
   */
  public static final String ADDABLELANGUAGES = "addableLanguage";

  JTable m_table;
  LanguageTableModel m_tableModel;

  JScrollPane m_scrollPane;

  String[][] m_addLanguage;

  public AddLanguageDialog(JDAFrame frame, String window_title, ResourceManager resource) {
    super(frame, window_title, resource, 3);
  }

  protected void buildUI() {
    this.setComponentInitSize();
    setAreas(createMainArea(), null, BorderLayout.SOUTH);
  }

  public Component createMainArea() {
    Container comp = new JPanel();
    GridBagLayout gbag = new GridBagLayout();
    GridBagConstraints c  = new GridBagConstraints();
    // layout
    comp.setLayout(gbag);
    // grid
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.fill = GridBagConstraints.BOTH;
    c.gridwidth = GridBagConstraints.RELATIVE;
    c.anchor = GridBagConstraints.WEST;
    // The bottom inset of one aHeight unit leaves a gap between the table and whatever the
    // superclass places below it.
    c.insets = new Insets(0, 0, aHeight, 0);

    gbag.setConstraints(m_scrollPane, c);
    comp.add(m_scrollPane);


    return comp;
  }

  public Hashtable getProperty() {
    Hashtable prop = new Hashtable();
    // With no row selected this is -1, and the returned Hashtable is empty.
    int row = m_table.getSelectedRow();
    if (row >= 0) {
      String[] result = new String[2];
      result[0] = (String)m_tableModel.getValueAt(row, 0);
      result[1] = (String)m_tableModel.getValueAt(row, 1);
      prop.put(ADDLANGUAGE, result);
    }
    return prop;
  }


  protected void init() {
    m_tableModel = new LanguageTableModel();
    m_table = new JTable(m_tableModel);
    m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The viewport is sized to 40 aWidth units across and 10 aHeight units down.
    m_table.setPreferredScrollableViewportSize(new Dimension(aWidth * 40, aHeight * 10));
    m_scrollPane = new JScrollPane(m_table);
    setComponentMnemonic();
  }

  private void setComponentInitSize() {
    // Sets the scroll pane's preferred size to its current computed value, which fixes it there.
    m_scrollPane.setPreferredSize(m_scrollPane.getPreferredSize());
  }

  private void setComponentMnemonic() {
  }

  public void setProperty(Hashtable prop) {
    if (prop == null) {
      return;
    }

    Object o = prop.get(ADDABLELANGUAGES);
    // A missing key or a value of another type leaves the table data null, and the OK button is
    // disabled below.
    if (o instanceof String[][]) {
      m_addLanguage = (String[][])o;
    } else {
      m_addLanguage = null;
    }

    String[] header = new String[2];
    header[0] = m_resource.getString("str_addlanguage_dlgmsg1");
    header[1] = m_resource.getString("str_addlanguage_dlgmsg2");
    m_tableModel.setDataVector(m_addLanguage, header);
    m_table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    // The columns split the table's preferred width 60/40, so w=500 gives 300 and 200, with the
    // second column capped at 200.
    int w = m_table.getPreferredSize().width;
    m_table.getColumnModel().getColumn(0).setPreferredWidth((int)(w * 0.6));
    m_table.getColumnModel().getColumn(1).setPreferredWidth((int)(w * 0.4));
    m_table.getColumnModel().getColumn(1).setMaxWidth((int)(w * 0.4));
    // Selecting the first row means OK returns a language even if the user clicks nothing.
    if (m_addLanguage != null && m_addLanguage.length > 0) {
      m_table.setRowSelectionInterval(0, 0);
    }

    // With no rows there is nothing to choose, so OK is turned off.
    if (m_addLanguage == null || m_addLanguage.length == 0) {
      m_ok.setEnabled(false);
    }
  }

  public static Hashtable showDialog(JDAFrame parent, ResourceManager resource, Hashtable prop) {
    String title = resource.getString("str_addlanguage_dlgttl");
    return (new AddLanguageDialog(parent, title, resource)).doModalDialog(prop);
  }

}
