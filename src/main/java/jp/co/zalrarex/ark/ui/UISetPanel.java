/*
 * Builds a settings panel of toolbar, ruler, status bar, function key and scroll bar options plus
 * a language choice, and moves values between those controls and a property Hashtable. Both
 * constructors read the resource manager and two unit sizes, then call init to create the controls
 * and layoutPanel to place them. setProperty loads the controls from a table, and getProperty
 * writes their current state back under the same keys. The static keys below are the contract with
 * whoever fills and reads that table.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import jp.co.zalrarex.ark.ArkActionConstants;
import jp.co.zalrarex.uiparts.AlignFlowLayout;
import jp.co.zalrarex.util.ResourceManager;

public class UISetPanel extends JPanel implements ArkActionConstants {
  /**
   * Keys and values used in the property Hashtable; UI_LOCALE_LIST is only read by setProperty and
   * never written by getProperty.
   */
  public static final String UI_TOOLBAR      = "uiToolbar";
  public static final String UI_TOOLBAR_ICON = "uiToolbarIcon";
    public static final String BIG_ICON   = "large";
    public static final String SMALL_ICON = "small";
    public static final String AUTO_ICON  = "auto";
  public static final String UI_RULER        = "uiRuler";
  public static final String UI_STATUSBAR    = "uiStatusbar";
  public static final String UI_FUNCTIONKEY  = "uiFunctionkey";
  public static final String UI_VSCROLLBAR   = "uiVScrollbar";
  public static final String UI_HSCROLLBAR   = "uiHScrollbar";
  public static final String UI_LOCALE_LIST  = "uiLocaleList";
  public static final String UI_LOCALE       = "uiLocale";

  protected ResourceManager m_resource;
  /**
   * Unit sizes that scale every gap in layoutPanel, so with m_aWidth 8 the radio row is indented
   * 32 pixels.
   */
  protected int m_aHeight;
  protected int m_aWidth;

  protected JCheckBox m_toolBar;
  protected JRadioButton m_toolBarBigIcon;
  protected JRadioButton m_toolBarSmallIcon;
  protected JRadioButton m_toolBarAutoIcon;
  protected JCheckBox m_roler;
  protected JCheckBox m_statusBar;
  protected JCheckBox m_functionKey;
  protected JCheckBox m_vScrollBar;
  protected JCheckBox m_hScrollBar;
  protected JLabel    m_labelUiLanguage;
  protected JComboBox m_uiLanguage;

  /**
   * init must run before layoutPanel, because layoutPanel adds the controls that init creates and
   * would otherwise add null fields.
   */
  public UISetPanel(BasicDialog3 dialog){
    super();
    m_aHeight = dialog.getAHeight();
    m_aWidth = dialog.getAWidth();
    m_resource = dialog.getResource();
    init();
    layoutPanel();
  }

  public UISetPanel(ResourceManager resource,int aHeight,int aWidth){
    super();
    m_aHeight = aHeight;
    m_aWidth  = aWidth;
    m_resource = resource;
    init();
    layoutPanel();
  }

  public static UISetPanel createUISetPanel(BasicDialog3 dialog){
    return new UISetPanel(dialog);
  }

  public static UISetPanel createUISetPanel(ResourceManager resource,int aHeight,int aWidth){
      return new UISetPanel(resource,aHeight,aWidth);
  }

  /**
   * Only a Boolean value changes the button; a null table, a missing key or a value of another
   * type leaves the button's current state as it is.
   */
  private void doSetPropertyBoolean(Hashtable property,Object key,AbstractButton comp) {
    if (property == null) return;
    Object value = property.get(key);
    if (value != null && value instanceof Boolean) {
      comp.setSelected(((Boolean)value).booleanValue());
    }
  }

  /**
   * Writes into the caller's table when one is given, so existing entries for other keys are kept
   * and these keys are overwritten; a new table is made only for null.
   */
  public Hashtable getProperty(Hashtable property){
    Hashtable p;
    if (property == null) {
      p = new Hashtable();
    } else {
      p = property;
    }
    p.put(UI_TOOLBAR, new Boolean(m_toolBar.isSelected()));
    // With no radio button selected, which is the case until something selects one,
    // UI_TOOLBAR_ICON is not written and any earlier value in the table stays.
    if (m_toolBarBigIcon.isSelected()) {
      p.put(UI_TOOLBAR_ICON, new String(BIG_ICON));
    } else if (m_toolBarSmallIcon.isSelected()) {
      p.put(UI_TOOLBAR_ICON, new String(SMALL_ICON));
    } else if (m_toolBarAutoIcon.isSelected()) {
      p.put(UI_TOOLBAR_ICON, new String(AUTO_ICON));
    }
    p.put(UI_RULER, new Boolean(m_roler.isSelected()));
    p.put(UI_STATUSBAR, new Boolean(m_statusBar.isSelected()));
    p.put(UI_FUNCTIONKEY, new Boolean(m_functionKey.isSelected()));
    p.put(UI_VSCROLLBAR, new Boolean(m_vScrollBar.isSelected()));
    p.put(UI_HSCROLLBAR, new Boolean(m_hScrollBar.isSelected()));
    // The combo box needs a selection here, because Hashtable rejects a null value with a
    // NullPointerException.
    p.put(UI_LOCALE,              m_uiLanguage.getSelectedItem());
    return p;
  }

  /**
   * Creates the controls with labels from the resource manager; nothing is selected and the
   * language list is empty until setProperty fills them.
   */
  private void init(){
  //Toolbar
    m_toolBar = new JCheckBox(m_resource.getString("str_viewsetting_dlgmsg25"));
    // The shared group lets at most one icon size be selected at a time.
    ButtonGroup g = new ButtonGroup();
    m_toolBarBigIcon = new JRadioButton(m_resource.getString("str_viewsetting_dlgmsg26"));
    g.add(m_toolBarBigIcon);
    m_toolBarSmallIcon = new JRadioButton(m_resource.getString("str_viewsetting_dlgmsg27"));
    g.add(m_toolBarSmallIcon);
    m_toolBarAutoIcon = new JRadioButton(m_resource.getString("str_viewsetting_dlgmsg28"));
    g.add(m_toolBarAutoIcon);
    BasicDialog3.checkboxInterlock(m_toolBar,
        new JComponent[] {m_toolBarBigIcon, m_toolBarSmallIcon, m_toolBarAutoIcon},
        true);

  //etc
    m_roler = new JCheckBox(m_resource.getString("str_viewsetting_dlgmsg29"));
    m_statusBar = new JCheckBox(m_resource.getString("str_viewsetting_dlgmsg30"));
    m_functionKey = new JCheckBox(m_resource.getString("str_viewsetting_dlgmsg31"));
    m_vScrollBar = new JCheckBox(m_resource.getString("str_viewsetting_dlgmsg32"));
    m_hScrollBar = new JCheckBox(m_resource.getString("str_viewsetting_dlgmsg33"));

  //language
    m_labelUiLanguage = new JLabel(m_resource.getString("str_viewsetting_dlgmsg34"));
    // Left without a model here; setProperty supplies the items from UI_LOCALE_LIST.
    m_uiLanguage      = new JComboBox();

 }

  /**
   * Nests the toolbar radios inside a one-column grid of check boxes, wraps that grid in a titled
   * border, and puts it above the language label and combo box.
   */
  private void layoutPanel(){
    JPanel p1;
  //toolbar
    p1 = new JPanel(new AlignFlowLayout(0,2*m_aWidth,0));
    p1.add(m_toolBarBigIcon);
    p1.add(m_toolBarSmallIcon);
    p1.add(m_toolBarAutoIcon);

    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints gc = new GridBagConstraints();
    JPanel p3 = new JPanel(gb);
    gc.anchor = GridBagConstraints.WEST;
    gc.weightx = 0;
    gc.weighty = 0;
    gc.fill = GridBagConstraints.NONE;
    gc.gridx =0;
    gc.gridy =0;
    gc.insets = new Insets(0,0,0,0);
    BasicDialog3.addByGridBagLayout(m_toolBar,p3,gb,gc);

    gc.gridx = 0;
    gc.gridy = 1;
    // Only the radio row is indented, by 4 units of width, to set it under its toolbar check box;
    // the next row resets the insets to zero.
    gc.insets = new Insets(0,4*m_aWidth,0,0);
    BasicDialog3.addByGridBagLayout(p1,p3,gb,gc);

    gc.gridx = 0;
    gc.gridy = 2;
    gc.insets = new Insets(0,0,0,0);
    BasicDialog3.addByGridBagLayout(m_roler,p3,gb,gc);

    gc.gridx = 0;
    gc.gridy = 3;
    BasicDialog3.addByGridBagLayout(m_statusBar,p3,gb,gc);

    gc.gridx = 0;
    gc.gridy = 4;
    BasicDialog3.addByGridBagLayout(m_functionKey,p3,gb,gc);

    gc.gridx = 0;
    gc.gridy = 5;
    BasicDialog3.addByGridBagLayout(m_vScrollBar,p3,gb,gc);

    gc.gridx = 0;
    gc.gridy = 6;
    BasicDialog3.addByGridBagLayout(m_hScrollBar,p3,gb,gc);

    // The bordered group goes in row 0 of the outer grid.
    JComponent p4 = BasicDialog3.cover(p3,0,m_aWidth);
    p4.setBorder(new TitledBorder(m_resource.getString("str_viewsetting_dlgmsg24")));

    GridBagLayout gb1 = new GridBagLayout();
    GridBagConstraints gc1 = new GridBagConstraints();
    setLayout(gb1);

    gc1.anchor = GridBagConstraints.WEST;
    gc1.weightx = 0;
    gc1.weighty = 0;
    // Spans both columns so the group sits over the label and the combo box below it.
    gc1.gridwidth = 2;
    gc1.fill = GridBagConstraints.NONE;
    gc1.gridx =0;
    gc1.gridy = 0;
    // Leaves half a unit of height under the group, for example 10 pixels when m_aHeight is 20.
    gc1.insets = new Insets(0,0,(int)(0.5*m_aHeight),0);
    BasicDialog3.addByGridBagLayout(p4,this,gb1,gc1);

    gc1.gridx = 0;
    gc1.gridy = 1;
    // Reset to one column so the label and combo box each take one cell of row 1.
    gc1.gridwidth = 1;
    gc1.insets =new Insets(0,0,0,0);
    BasicDialog3.addByGridBagLayout(m_labelUiLanguage,this,gb1,gc1);
    gc1.gridx = 1;
    gc1.gridy = 1;
    BasicDialog3.addByGridBagLayout(m_uiLanguage,this,gb1,gc1);

  }

  /**
   * Not called by the constructors, so a caller wanting keyboard shortcuts must call it after
   * construction.
   */
  public void setComponentMnemonic(){
    m_toolBar.setMnemonic('T');
    m_toolBarBigIcon.setMnemonic('G');
    m_toolBarSmallIcon.setMnemonic('M');
    m_toolBarAutoIcon.setMnemonic('A');
    m_roler.setMnemonic('R');
    m_statusBar.setMnemonic('S');
    m_functionKey.setMnemonic('F');
    m_vScrollBar.setMnemonic('V');
    m_hScrollBar.setMnemonic('H');
    BasicDialog3.setMonemonicKey(m_uiLanguage, m_labelUiLanguage, KeyEvent.VK_L);
  }

  /**
   * A null table changes nothing, and any missing key leaves its control untouched.
   */
  public void setProperty(Hashtable property){
    if (property == null) return;
  //toolbar
    doSetPropertyBoolean(property, UI_TOOLBAR, m_toolBar);
    // The cast requires the value under UI_TOOLBAR_ICON to be a String; another type throws
    // ClassCastException.
    String str = (String) property.get(UI_TOOLBAR_ICON);
    if (str != null) {
      if (str.equals(BIG_ICON)) {
        m_toolBarBigIcon.setSelected(true);
      } else if (str.equals(SMALL_ICON)) {
        m_toolBarSmallIcon.setSelected(true);
      } else {
        m_toolBarAutoIcon.setSelected(true);
      }
    }
    doSetPropertyBoolean(property, UI_RULER, m_roler);
    doSetPropertyBoolean(property, UI_STATUSBAR, m_statusBar);
    doSetPropertyBoolean(property, UI_FUNCTIONKEY, m_functionKey);
    doSetPropertyBoolean(property, UI_VSCROLLBAR, m_vScrollBar);
    doSetPropertyBoolean(property, UI_HSCROLLBAR, m_hScrollBar);

    // The list is installed before the locale is selected, so the selection is looked up in the
    // new items rather than the old ones.
    Object languageList = property.get(UI_LOCALE_LIST);
    if (languageList != null && languageList instanceof String[]) {
           m_uiLanguage.setModel(new DefaultComboBoxModel((String[]) languageList));
    }

    Object setLocale= property.get(UI_LOCALE);
    if (setLocale != null && setLocale instanceof String) {
      m_uiLanguage.setSelectedItem(setLocale);
    }

  }
}
