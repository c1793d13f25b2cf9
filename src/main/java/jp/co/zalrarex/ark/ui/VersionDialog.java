/*
 * Shows a version dialog with a logo image, product, version and corporate labels, and a
 * multi-line contract text, all loaded from the resource manager. init creates the labels,
 * createMainArea places them in a grid, and buildUI hands that grid to setAreas. showDialog builds
 * the dialog and returns whatever doModalDialog returns. getProperty always returns an empty table
 * and setProperty reads nothing.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.uiparts.MultiLineLabel;
import jp.co.zalrarex.util.ResourceManager;

/**
 * VersionDialog.
 */
public class VersionDialog extends BasicDialog3 {

  private JLabel        m_logo;
  private JLabel        m_product;
  private JLabel        m_version;
  private JLabel        m_corporate;
  private MultiLineLabel m_contract;

  /**
   * Constructor.
   */
  public VersionDialog(JDAFrame parent, String title, ResourceManager resource) {
    super(parent, title, resource, 1);
  }

  /**
   * Build GUI.
   */
  protected void buildUI() {
    setComponentInitSize();
    // createMainArea adds the label fields, so it depends on init having created them first.
    Component panel = createMainArea();
    setAreas(panel, null, "South");
  }

  /**
   * Create main area panel.
   */
  public Component createMainArea() {
           // Lays out a grid with the logo in column 0 spanning rows 0 to 2, the three text labels
           // stacked in column 1, and the contract text across both columns in row 3.
           Container     panel  = new JPanel();
    GridBagLayout      layout = new GridBagLayout();
    GridBagConstraints gbcon  = new GridBagConstraints();

    panel.setLayout(layout);

    gbcon.anchor  = GridBagConstraints.NORTHWEST;
    gbcon.gridx   = 0;
    gbcon.gridy   = 0;
    gbcon.gridheight = 3;
    gbcon.weightx = 0.0;
    gbcon.weighty = 0.0;
    // Keeps 3 units of width between the logo and the text column.
    gbcon.insets  = new Insets(0, 0, 0, 3 * aWidth);
    gbcon.fill    = GridBagConstraints.BOTH;
    layout.setConstraints(m_logo, gbcon);
    panel.add(m_logo);

    gbcon.gridx   = 1;
    gbcon.gridy   = 0;
    // The constraint object is reused, so the height is cut back to one row here, while the
    // weights and anchor set for the logo still apply.
    gbcon.gridheight = 1;
    // Product and version get a gap of a quarter unit of height below them; the corporate row
    // resets it to zero.
    gbcon.insets  = new Insets(0, 0, (int)(0.25 * aHeight), 0);
    gbcon.fill    = GridBagConstraints.NONE;
    layout.setConstraints(m_product, gbcon);
    panel.add(m_product);

    gbcon.gridy   = 1;
    layout.setConstraints(m_version, gbcon);
    panel.add(m_version);

    gbcon.gridy   = 2;
    gbcon.insets  = new Insets(0, 0, 0, 0);
    layout.setConstraints(m_corporate, gbcon);
    panel.add(m_corporate);

    gbcon.gridx   = 0;
    gbcon.gridy   = 3;
    gbcon.gridwidth = 2;
    // Puts half a unit of height above and below the contract text, for example 10 pixels each
    // when aHeight is 20.
    gbcon.insets  = new Insets((int)(0.5 * aHeight), 0, (int)(0.5 * aHeight), 0);
    layout.setConstraints(m_contract, gbcon);
    panel.add(m_contract);

    return panel;
  }

  /**
   * Get property.
   */
  public Hashtable getProperty() {
    // The dialog has no settings, so it returns a fresh empty table.
    return new Hashtable();
  }

  /**
   * Initialize components.
   */
  protected void init() {
    m_logo      = new JLabel(new ImageIcon(m_resource.getImage(
                                    "version_logo.gif")));
    m_product   = new JLabel(m_resource.getString("str_about_product"));
    m_version   = new JLabel(m_resource.getString("str_about_version"));
    m_corporate = new JLabel(m_resource.getString("str_about_corporate"));
    m_contract  = new MultiLineLabel(
                                    m_resource.getString("str_about_contract"));

    setComponentMnemonic();
  }

  /**
   * Set components initial size.
   */
  private void setComponentInitSize() {
  }

  /**
   * Set components mnemonic.
   */
  private void setComponentMnemonic() {
  }

  /**
   * Set property.
   */
  public void setProperty(Hashtable property) {
    // The table is not read; the null check is the whole body.
    if (property == null) return;
  }

  /**
   * Show dialog.
   */
  public static Hashtable showDialog(JDAFrame parent, ResourceManager resource,
                                     Hashtable property) {
    Hashtable ret;

    String title = resource.getString("str_about_dlgttl");
    VersionDialog dlg = new VersionDialog(parent, title, resource);

    // The given property table is passed straight to doModalDialog and its result is returned
    // unchanged.
    ret = dlg.doModalDialog(property);
    return ret;
  }

}
