/*
 * Builds a modal Swing dialog for editing an image's source path, alternative text, size, spacing,
 * border, alignment and embed-or-link choice, and converts between those controls and a Hashtable
 * keyed by DocumentModel parameter names. The static showDialog creates the dialog and passes the
 * incoming table to the base class's doModalDialog. setProperty copies a table into the controls,
 * and getProperty reads the controls back into a new table. The browse button opens an image file
 * chooser; the chosen file rewrites the source, the alt text, the pixel width and height, and the
 * remembered directory and file name. That directory and file name are shared by setProperty, the
 * listener and getProperty. init must assign every control before buildUI runs, because the panel
 * builders add those fields directly.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.ui.parts.SizeNumericField;
import jp.co.zalrarex.ark.ui.parts.UnitComboBox2;
import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.uiparts.AlignFlowLayout;
import jp.co.zalrarex.util.ResourceManager;

/**
 * Extends BasicDialog3 with image-specific controls; layout helpers such as cover,
 * checkboxInterlock and the spacing units aWidth and aHeight come from that base class.
 */
public class ImageDialog extends BasicDialog3
{
  /**
   * Read only by setProperty, which picks the insert title for true and the edit title for false;
   * a missing or non-Boolean value leaves the title unchanged.
   */
  public static final String ISINSERT ="isInsert"; // true when the dialog inserts a new image

  /**
   * Both keys travel in both directions: setProperty reads them, the browse listener updates the
   * matching fields, and getProperty writes them back only while those fields are non-null.
   */
  public static final String FILENAME="filename"; // file name last chosen in the file chooser
  public static final String CURDIR   ="curdir";   // directory last used in the file chooser

  /**
   * These are the values stored under PARAM_P_ALIGN; setProperty and getProperty each map them to
   * and from the alignment radio buttons, so a new value needs a branch in both methods.
   */
  public static final String ALIGN_TEXT_TOP      = "text-top";
  public static final String ALIGN_MIDDLE        = "middle";
  public static final String ALIGN_TEXT_BOTTOM   = "text-bottom";
  public static final String ALIGN_LEFT          = "left";
  public static final String ALIGN_CENTER        = "center";
  public static final String ALIGN_RIGHT         = "right";

  protected JLabel    m_labelSrc;
  protected JTextField   m_src;

  /**
   * Starts null; setProperty resets it to an empty string when the table has no FILENAME string,
   * and the browse listener sets it to the chosen file's name before handing it back to the
   * chooser on the next open.
   */
  protected String m_fileName = null;
  /**
   * Stays null until setProperty finds a CURDIR string or a file is chosen; while it is null, the
   * chooser is built without a start directory.
   */
  protected String m_currentDirectory = null;
  protected JButton m_reference;

  protected JLabel    m_labelAlt;
  protected JTextField   m_alt;

  // size, spacing and border

  protected JCheckBox         m_checkBoxWidth;
  /**
   * Each check box, numeric field and unit combo form a triple: init builds the combo around its
   * numeric field and ties the check box to both through checkboxInterlock.
   */
  protected SizeNumericField  m_width;
  protected UnitComboBox2     m_widthUnit;

  protected JCheckBox         m_checkBoxHeight;
  protected SizeNumericField  m_height;
  protected UnitComboBox2     m_heightUnit;

  protected JCheckBox         m_checkBoxHSpace;
  protected SizeNumericField  m_hSpace;
  protected UnitComboBox2     m_hSpaceUnit;

  protected JCheckBox         m_checkBoxVSpace;
  protected SizeNumericField  m_vSpace;
  protected UnitComboBox2     m_vSpaceUnit;

  protected JCheckBox         m_checkBoxBorder;
  protected SizeNumericField  m_border;
  protected UnitComboBox2     m_borderUnit;

  // alignment

  protected JRadioButton m_alignInherit;
  /**
   * These share one ButtonGroup with m_alignInherit, so at most one is selected; m_alignInherit
   * means no alignment and makes getProperty emit PARAM_P_REMOVE_ALIGN.
   */
  protected JRadioButton m_alignTop;
  protected JRadioButton m_alignMiddle;
  protected JRadioButton m_alignBottom;
  protected JRadioButton m_alignLeft;
  protected JRadioButton m_alignRight;

  // embed or link the image

  protected JRadioButton m_embed;
  /**
   * m_embed and m_link share a ButtonGroup; only m_embed's state reaches getProperty, as the
   * Boolean under PARAM_P_EMBED.
   */
  protected JRadioButton m_link;

  /**
   * Creates no controls itself; they are built in init.
   */
  public ImageDialog (JDAFrame owner, String title, ResourceManager resource)
  {
    super(owner, title, resource, 3);
  }

  /**
   * Depends on init having assigned every control field, because createMainArea and the panel
   * builders add those fields without null checks.
   */
  protected void buildUI ()
  {
    setComponentInitSize();

    setAreas(createMainArea(), null, "South");

    // embed/link choice is always disabled
    m_embed.setEnabled(false);
    m_link.setEnabled(false);
  }

  /**
   * Places the six alignment buttons left to right with a horizontal gap of 2 * aWidth, wraps them
   * with BasicDialog3.cover, and gives the group a titled border from resources.
   */
  private JPanel createAlignPanel()
  {
    Container alignSizePanel = new JPanel(new AlignFlowLayout(FlowLayout.LEFT, 2 * aWidth, 0));
    {
      alignSizePanel.add(m_alignInherit);
      alignSizePanel.add(m_alignTop);
      alignSizePanel.add(m_alignMiddle);
      alignSizePanel.add(m_alignBottom);
      alignSizePanel.add(m_alignLeft);
      alignSizePanel.add(m_alignRight);
    }

    JPanel panel = BasicDialog3.cover(alignSizePanel, 0, aWidth);

    panel.setBorder(new TitledBorder(m_resource.getString("str_imageprop_dlgmsg10")));
    return panel;
  }

  /**
   * Same arrangement as createAlignPanel, but for the embed and link buttons.
   */
  private JPanel createImagePropertyPanel()
  {
    Container alignSizePanel = new JPanel(new AlignFlowLayout(FlowLayout.LEFT, 2 * aWidth, 0));
    {
      alignSizePanel.add(m_embed);
      alignSizePanel.add(m_link);
    }

    JPanel panel = BasicDialog3.cover(alignSizePanel, 0, aWidth);

    panel.setBorder(new TitledBorder(m_resource.getString("str_imageprop_dlgmsg20")));
    return panel;
  }

  /**
   * Stacks four titled panels in one column (rows 0 to 3); they stretch horizontally but not
   * vertically. GridBagLayout.setConstraints copies the constraints, so one gbc can be reused and
   * each panel keeps the values it had when added.
   */
  public Component createMainArea ()
  {
    Container controlPanel = new JPanel();
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();

    controlPanel.setLayout(gbl);

    gbc.anchor     = GridBagConstraints.WEST;
    gbc.gridx      = 0;
    gbc.weightx    = 1.0;
    gbc.weighty    = 0.0;
    gbc.fill       = GridBagConstraints.HORIZONTAL;

    // Each of the first three panels gets half of aHeight below it; the insets are replaced before
    // the last panel, so only that panel gets a full aHeight.
    gbc.insets    = new Insets(0, 0, (int)(0.5 * aHeight), 0);

    gbc.gridy      = 0;
    JPanel srcPanel = createSrcPanel();
    gbl.setConstraints(srcPanel, gbc);
    controlPanel.add(srcPanel);

    gbc.gridy      = 1;
    JPanel sizeSpaceBorderPanel = createSizeSpaceBorderPanel();
    gbl.setConstraints(sizeSpaceBorderPanel, gbc);
    controlPanel.add(sizeSpaceBorderPanel);

    gbc.gridy      = 2;
    JPanel alignPanel = createAlignPanel();
    gbl.setConstraints(alignPanel, gbc);
    controlPanel.add(alignPanel);

    gbc.gridy      = 3;
    JPanel imgPropPanel = createImagePropertyPanel();
    gbc.insets    = new Insets(0, 0, aHeight, 0);
    gbl.setConstraints(imgPropPanel, gbc);
    controlPanel.add(imgPropPanel);

    return controlPanel;
  }

  /**
   * Builds a six-column grid: each row holds a check box, numeric field and unit combo in columns
   * 0 to 2, and a second triple in columns 3 to 5; only the numeric fields take extra width
   * (weightx 1.0). The border row fills only columns 0 to 2.
   */
  private JPanel createSizeSpaceBorderPanel()
  {
    Container controlPanel = new JPanel();
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();

    controlPanel.setLayout(gbl);

    gbc.anchor     = GridBagConstraints.WEST;
    gbc.gridy      = 0;
    gbc.weighty    = 0.0;

    // first row: width and height
    gbc.weightx    = 0.0;
    gbc.fill       = GridBagConstraints.NONE;
    gbc.gridx      = 0;
    gbc.insets    = new Insets(0, 0, 0, 0);
    gbl.setConstraints(m_checkBoxWidth, gbc);
    controlPanel.add(m_checkBoxWidth);

    gbc.weightx    = 1.0;
    gbc.fill       = GridBagConstraints.HORIZONTAL;
    gbc.gridx      = 1;
    // Half of aWidth separates each numeric field from its unit combo.
    gbc.insets    = new Insets(0, 0, 0, (int)(0.5 * aWidth));
    gbl.setConstraints(m_width, gbc);
    controlPanel.add(m_width);

    gbc.weightx    = 0.0;
    gbc.fill       = GridBagConstraints.NONE;
    gbc.gridx      = 2;
    // A right inset of 4 * aWidth after the left unit combo keeps the two triples in a row visibly
    // apart.
    gbc.insets    = new Insets(0, 0, 0, 4 * aWidth);
    gbl.setConstraints(m_widthUnit, gbc);
    controlPanel.add(m_widthUnit);

    gbc.weightx    = 0.0;
    gbc.fill       = GridBagConstraints.NONE;
    gbc.gridx      = 3;
    gbc.insets    = new Insets(0, 0, 0, 0);
    gbl.setConstraints(m_checkBoxHeight, gbc);
    controlPanel.add(m_checkBoxHeight);

    gbc.weightx    = 1.0;
    gbc.fill       = GridBagConstraints.HORIZONTAL;
    gbc.gridx      = 4;
    gbc.insets    = new Insets(0, 0, 0, (int)(0.5 * aWidth));
    gbl.setConstraints(m_height, gbc);
    controlPanel.add(m_height);

    gbc.weightx    = 0.0;
    gbc.fill       = GridBagConstraints.NONE;
    gbc.gridx      = 5;
    gbc.insets    = new Insets(0, 0, 0, 0);
    gbl.setConstraints(m_heightUnit, gbc);
    controlPanel.add(m_heightUnit);

    // second row: horizontal and vertical spacing
    gbc.gridy      = 1;
    gbc.weightx    = 0.0;
    gbc.fill       = GridBagConstraints.NONE;
    gbc.gridx      = 0;
    gbc.insets    = new Insets(0, 0, 0, 0);
    gbl.setConstraints(m_checkBoxHSpace, gbc);
    controlPanel.add(m_checkBoxHSpace);

    gbc.weightx    = 1.0;
    gbc.fill       = GridBagConstraints.HORIZONTAL;
    gbc.gridx      = 1;
    gbc.insets    = new Insets(0, 0, 0, (int)(0.5 * aWidth));
    gbl.setConstraints(m_hSpace, gbc);
    controlPanel.add(m_hSpace);

    gbc.weightx    = 0.0;
    gbc.fill       = GridBagConstraints.NONE;
    gbc.gridx      = 2;
    gbc.insets    = new Insets(0, 0, 0, 4 * aWidth);
    gbl.setConstraints(m_hSpaceUnit, gbc);
    controlPanel.add(m_hSpaceUnit);

    gbc.weightx    = 0.0;
    gbc.fill       = GridBagConstraints.NONE;
    gbc.gridx      = 3;
    gbc.insets    = new Insets(0, 0, 0, 0);
    gbl.setConstraints(m_checkBoxVSpace, gbc);
    controlPanel.add(m_checkBoxVSpace);

    gbc.weightx    = 1.0;
    gbc.fill       = GridBagConstraints.HORIZONTAL;
    gbc.gridx      = 4;
    gbc.insets    = new Insets(0, 0, 0, (int)(0.5 * aWidth));
    gbl.setConstraints(m_vSpace, gbc);
    controlPanel.add(m_vSpace);

    gbc.weightx    = 0.0;
    gbc.fill       = GridBagConstraints.NONE;
    gbc.gridx      = 5;
    gbc.insets    = new Insets(0, 0, 0, 0);
    gbl.setConstraints(m_vSpaceUnit, gbc);
    controlPanel.add(m_vSpaceUnit);

    // third row: border
    gbc.gridy      = 2;
    gbc.weightx    = 0.0;
    gbc.fill       = GridBagConstraints.NONE;
    gbc.gridx      = 0;
    gbc.insets    = new Insets(0, 0, 0, 0);
    gbl.setConstraints(m_checkBoxBorder, gbc);
    controlPanel.add(m_checkBoxBorder);

    gbc.weightx    = 1.0;
    gbc.fill       = GridBagConstraints.HORIZONTAL;
    gbc.gridx      = 1;
    gbc.insets    = new Insets(0, 0, 0, (int)(0.5 * aWidth));
    gbl.setConstraints(m_border, gbc);
    controlPanel.add(m_border);

    gbc.weightx    = 0.0;
    gbc.fill       = GridBagConstraints.NONE;
    gbc.gridx      = 2;
    // No trailing gap here, because nothing follows the border unit combo in its row.
    gbc.insets    = new Insets(0, 0, 0, 0);
    gbl.setConstraints(m_borderUnit, gbc);
    controlPanel.add(m_borderUnit);

    JPanel panel = BasicDialog3.cover(controlPanel, 0, aWidth);

    panel.setBorder(new TitledBorder(m_resource.getString("str_imageprop_dlgmsg4")));
    return panel;
  }

  /**
   * Builds a two-row grid: row 0 holds the label, the stretching source field and the browse
   * button; row 1 holds the label and the stretching alt field, with column 2 left empty and no
   * bottom inset.
   */
  private JPanel createSrcPanel ()
  {
    JPanel controlPanel = new JPanel();
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();

    controlPanel.setLayout(gbl);

    gbc.anchor     = GridBagConstraints.WEST;
    gbc.gridy      = 0;
    gbc.fill       = GridBagConstraints.NONE;
    gbc.weightx    = 0.0;
    gbc.weighty    = 0.0;
    gbc.gridx      = 0;
    gbc.insets     = new Insets(0, 0, (int)(0.5 * aHeight), 0);

    // first row: source
    gbl.setConstraints(m_labelSrc, gbc);
    controlPanel.add(m_labelSrc);

    gbc.weightx    = 1.0;
    gbc.gridx      = 1;
    gbc.fill       = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints(m_src, gbc);
    controlPanel.add(m_src);

    gbc.weightx    = 0.0;
    gbc.fill       = GridBagConstraints.NONE;
    gbc.gridx      = 2;
    // The browse button alone gets a left gap of half of aWidth, while keeping the same bottom gap
    // as the rest of row 0.
    gbc.insets     = new Insets(0, (int)(0.5 * aWidth), (int)(0.5 * aHeight), 0);
    gbl.setConstraints(m_reference, gbc);
    controlPanel.add(m_reference);

    // second row: alternative text
    gbc.gridy      = 1;
    gbc.weightx    = 0.0;
    gbc.weighty    = 0.0;
    gbc.fill       = GridBagConstraints.NONE;
    gbc.gridx      = 0;
    gbc.insets     = new Insets(0, 0, 0, 0);
    gbl.setConstraints(m_labelAlt, gbc);
    controlPanel.add(m_labelAlt);

    gbc.weightx    = 1.0;
    gbc.fill       = GridBagConstraints.HORIZONTAL;
    gbc.gridx      = 1;
    gbl.setConstraints(m_alt, gbc);
    controlPanel.add(m_alt);

    return controlPanel;
  }

  // collects the dialog's values into a table
  public Hashtable getProperty()
  {
    // Each optional attribute is written either under its value key or under its matching REMOVE
    // key with an empty string, so the receiver is told to set or to clear every attribute; only
    // CURDIR and FILENAME are simply left out while null.
    Hashtable ht = new Hashtable();

    String value;

    if (m_currentDirectory != null) {
      ht.put(CURDIR, m_currentDirectory);
    }

    if (m_fileName != null) {
      ht.put(FILENAME, m_fileName);
    }

    // Source and alt text are written every time, even when they are empty strings.
    value = m_src.getText();
    ht.put(DocumentModel.PARAM_P_SRC, value);

    value = m_alt.getText();
    ht.put(DocumentModel.PARAM_P_ALT, value);

    // size
    if (m_checkBoxWidth.isSelected()) {
      // The value is read through the unit combo, which init built around m_width, not from
      // m_width directly.
      value = m_widthUnit.getValue();
      ht.put(DocumentModel.PARAM_P_WIDTH, value);
    } else {
      ht.put(DocumentModel.PARAM_P_REMOVE_WIDTH, "");
    }

    if (m_checkBoxHeight.isSelected()) {
      value = m_heightUnit.getValue();
      ht.put(DocumentModel.PARAM_P_HEIGHT, value);
    } else {
      ht.put(DocumentModel.PARAM_P_REMOVE_HEIGHT, "");
    }

    // alignment
    if (m_alignTop.isSelected()) {
      ht.put(DocumentModel.PARAM_P_ALIGN, ALIGN_TEXT_TOP);
    }
    else if (m_alignMiddle.isSelected()) {
      ht.put(DocumentModel.PARAM_P_ALIGN, ALIGN_MIDDLE);
    }
    else if(m_alignBottom.isSelected()) {
      ht.put(DocumentModel.PARAM_P_ALIGN, ALIGN_TEXT_BOTTOM);
    }
    else if(m_alignLeft.isSelected()) {
      ht.put(DocumentModel.PARAM_P_ALIGN, ALIGN_LEFT);
    }
    else if(m_alignRight.isSelected()) {
      ht.put(DocumentModel.PARAM_P_ALIGN, ALIGN_RIGHT);
    }
    else {
      ht.put(DocumentModel.PARAM_P_REMOVE_ALIGN, "");
    }

    // border
    if (m_checkBoxBorder.isSelected()) {
      value = m_borderUnit.getValue();
      ht.put(DocumentModel.PARAM_P_BORDER, value);
    } else {
      ht.put(DocumentModel.PARAM_P_REMOVE_BORDER, "");
    }

    // horizontal spacing
    if (m_checkBoxHSpace.isSelected()) {
      value = m_hSpaceUnit.getValue();
      ht.put(DocumentModel.PARAM_P_HSPACE, value);
    } else {
      ht.put(DocumentModel.PARAM_P_REMOVE_HSPACE, "");
    }

    // vertical spacing
    if (m_checkBoxVSpace.isSelected()) {
      value = m_vSpaceUnit.getValue();
      ht.put(DocumentModel.PARAM_P_VSPACE, value);
    } else {
      ht.put(DocumentModel.PARAM_P_REMOVE_VSPACE, "");
    }

    // Unlike the other values this is a Boolean, not a String; it is false whenever neither radio
    // button is selected, for example when setProperty got no PARAM_P_EMBED entry.
    ht.put(DocumentModel.PARAM_P_EMBED, new Boolean(m_embed.isSelected()));

    return ht;
  }

  /**
   * Creates every control and wires the browse listener, the interlocks and the mnemonics. units
   * gives the unit choices for width and height, and units2, which drops the last entry, gives
   * them for spacing and border; both are passed as they are to UnitComboBox2.
   */
  protected void init ()
  {
    int[] units               = new int[4];
    units[0]                  = 0;
    units[1]                  = 2;
    units[2]                  = 4;
    units[3]                  = 9;

    int[] units2 = new int[3];
    units2[0] = 0;
    units2[1] = 2;
    units2[2] = 4;

    m_labelSrc         = new JLabel(m_resource.getString("str_imageprop_dlgmsg1"));
    m_src              = new JTextField(20);
    m_reference        = new JButton(m_resource.getString("str_imageprop_dlgmsg2"));
    m_reference.addActionListener( new ReferenceActionListener() );

    m_labelAlt         = new JLabel(m_resource.getString("str_imageprop_dlgmsg3"));
    m_alt              = new JTextField();

    m_checkBoxWidth    = new JCheckBox(m_resource.getString("str_imageprop_dlgmsg5"));
    m_width            = new SizeNumericField(5);
    // Each numeric field in this method gets the same limits of 0.0 and 9999.9.
    m_width.setMaxValue(true, 9999.9);
    m_width.setMinValue(true, 0.0);
    m_widthUnit        = new UnitComboBox2(m_resource, units, m_width);
    // Width and height start at 10.0 and spacing and border at 1.0; setProperty may replace these
    // values later.
    m_widthUnit.setValue( 10.0 ,0 );

    m_checkBoxHeight   = new JCheckBox(m_resource.getString("str_imageprop_dlgmsg6"));
    m_height           = new SizeNumericField(5);
    m_height.setMaxValue(true, 9999.9);
    m_height.setMinValue(true, 0.0);
    m_heightUnit       = new UnitComboBox2(m_resource, units, m_height);
    m_heightUnit.setValue( 10.0 ,0 );

    m_checkBoxHSpace   = new JCheckBox(m_resource.getString("str_imageprop_dlgmsg7"));
    m_hSpace           = new SizeNumericField(5);
    m_hSpace.setMaxValue(true, 9999.9);
    m_hSpace.setMinValue(true, 0.0);
    m_hSpaceUnit       = new UnitComboBox2(m_resource, units2, m_hSpace);
    m_hSpaceUnit.setValue( 1.0 ,0 );

    m_checkBoxVSpace   = new JCheckBox(m_resource.getString("str_imageprop_dlgmsg8"));
    m_vSpace           = new SizeNumericField(5);
    m_vSpace.setMaxValue(true, 9999.9);
    m_vSpace.setMinValue(true, 0.0);
    m_vSpaceUnit       = new UnitComboBox2(m_resource, units2, m_vSpace);
    m_vSpaceUnit.setValue( 1.0 ,0 );

    m_checkBoxBorder   = new JCheckBox(m_resource.getString("str_imageprop_dlgmsg9"));
    m_border           = new SizeNumericField(5);
    m_border.setMaxValue(true, 9999.9);
    m_border.setMinValue(true, 0.0);
    // The border field is set directly before its combo exists; the combo then sets 1.0 again.
    m_border.setValue(1.0);
    m_borderUnit       = new UnitComboBox2(m_resource, units2, m_border);
    m_borderUnit.setValue( 1.0 ,0 );

    // radio buttons for alignment
    ButtonGroup group  = new ButtonGroup();
    // Inherit starts selected, so a fresh dialog asks for no alignment until setProperty or the
    // user changes it.
    m_alignInherit     = new JRadioButton(m_resource.getString("str_imageprop_dlgmsg11"), true);
    group.add(m_alignInherit);
    m_alignTop         = new JRadioButton(m_resource.getString("str_imageprop_dlgmsg12"));
    group.add(m_alignTop);
    m_alignMiddle      = new JRadioButton(m_resource.getString("str_imageprop_dlgmsg13"));
    group.add(m_alignMiddle);
    m_alignBottom      = new JRadioButton(m_resource.getString("str_imageprop_dlgmsg14"));
    group.add(m_alignBottom);
    m_alignLeft        = new JRadioButton(m_resource.getString("str_imageprop_dlgmsg15"));
    group.add(m_alignLeft);
    m_alignRight       = new JRadioButton(m_resource.getString("str_imageprop_dlgmsg16"));
    group.add(m_alignRight);

    // radio buttons for embed or link to image file
    ButtonGroup groupEmbed  = new ButtonGroup();
    m_embed            = new JRadioButton(m_resource.getString("str_imageprop_dlgmsg21"));
    groupEmbed.add(m_embed);
    m_link             = new JRadioButton(m_resource.getString("str_imageprop_dlgmsg22"));
    groupEmbed.add(m_link);

    // assign interlock
    checkboxInterlock(m_checkBoxWidth,   new JComponent[] {m_width, m_widthUnit}, true);
    checkboxInterlock(m_checkBoxHeight,  new JComponent[] {m_height, m_heightUnit}, true);
    checkboxInterlock(m_checkBoxHSpace,  new JComponent[] {m_hSpace, m_hSpaceUnit}, true);
    checkboxInterlock(m_checkBoxVSpace,  new JComponent[] {m_vSpace, m_vSpaceUnit}, true);
    checkboxInterlock(m_checkBoxBorder,  new JComponent[] {m_border, m_borderUnit}, true);

    // Called last because it touches controls created throughout this method.
    setComponentMnemonic();
  }

  /**
   * Keeps the dialog open by returning false, after an error box, while the source text is null or
   * empty; any non-empty text passes, whether or not it names an existing file.
   */
  protected boolean isDisposable()
  {
    String  fpath  = m_src.getText();

    if (fpath == null || fpath.equals("") )
    {
      // With a null parent, JOptionPane uses its shared default frame rather than this dialog.
      JOptionPane.showMessageDialog (null,
                                     new Object[]{m_resource.getString("str_imageprop_dlgmsg23")},
                                     m_resource.getString("str_warnning_error_dlgttl"),
                                     JOptionPane.ERROR_MESSAGE);
      return false;
    }

    return true;
  }

  private void setComponentInitSize()
  {

  }

  /**
   * Gives each control a keyboard mnemonic; the source and alt fields get theirs through their
   * labels via BasicDialog3.setMonemonicKey, and the rest are set directly. The letters must stay
   * distinct across the dialog: U, R, A, W, E, B, H, P, F, T, M, O, L, I, D and K.
   */
  private void setComponentMnemonic()
  {
    BasicDialog3.setMonemonicKey(m_src, m_labelSrc, KeyEvent.VK_U);

    m_reference.setMnemonic(KeyEvent.VK_R);

    BasicDialog3.setMonemonicKey(m_alt, m_labelAlt, KeyEvent.VK_A);

    m_checkBoxWidth.setMnemonic(KeyEvent.VK_W);
    m_checkBoxHeight.setMnemonic(KeyEvent.VK_E);
    m_checkBoxBorder.setMnemonic(KeyEvent.VK_B);
    m_checkBoxHSpace.setMnemonic(KeyEvent.VK_H);
    m_checkBoxVSpace.setMnemonic(KeyEvent.VK_P);

    m_alignInherit.setMnemonic(KeyEvent.VK_F);
    m_alignTop.setMnemonic(KeyEvent.VK_T);
    m_alignMiddle.setMnemonic(KeyEvent.VK_M);
    m_alignBottom.setMnemonic(KeyEvent.VK_O);
    m_alignLeft.setMnemonic(KeyEvent.VK_L);
    m_alignRight.setMnemonic(KeyEvent.VK_I);

    m_embed.setMnemonic(KeyEvent.VK_D);
    m_link.setMnemonic(KeyEvent.VK_K);
  }

  /**
   * Copies a property table into the controls; each size check box ends up selected only if its
   * value string is present and accepted, so reusing a dialog never keeps a stale check state.
   */
  public void setProperty(Hashtable ht)
  {
    // title depends on whether an image is being inserted or edited
    Object value = ht.get(ISINSERT);
    if (value instanceof Boolean) {
      if (((Boolean)value).booleanValue()) {
        m_dialog.setTitle(m_resource.getString("str_insertimage_dlgttl"));
      } else{
        m_dialog.setTitle(m_resource.getString("str_imageprop_dlgttl"));
      }
    }

    // A missing CURDIR keeps the previous directory, unlike the file name below.
    value = ht.get(CURDIR);
    if(value instanceof String) {
      m_currentDirectory = value.toString();
    }

    value = ht.get(FILENAME);
    // Reset to an empty string first, so a table without FILENAME clears the name left by an
    // earlier call.
    m_fileName = "";
    if(value instanceof String) {
      m_fileName = value.toString();
    }

    value = ht.get(DocumentModel.PARAM_P_SRC);
    // Values under PARAM_P_SRC and PARAM_P_ALT must be Strings or absent, because of these casts.
    m_src.setText((String) value);

    value = ht.get(DocumentModel.PARAM_P_ALT);
    m_alt.setText((String) value);

    // alignment
    value = ht.get(DocumentModel.PARAM_P_ALIGN);
    // An absent, non-String or unknown alignment selects inherit and overwrites any earlier
    // choice; for example ALIGN_CENTER, which has no button, lands on inherit.
    if (value instanceof String) {
      String align = (String) value;
      if (align.equals(ALIGN_TEXT_TOP)) {
        m_alignTop.setSelected(true);
      } else if (align.equals(ALIGN_MIDDLE)) {
        m_alignMiddle.setSelected(true);
      } else if (align.equals(ALIGN_TEXT_BOTTOM)) {
        m_alignBottom.setSelected(true);
      } else if (align.equals(ALIGN_LEFT)) {
        m_alignLeft.setSelected(true);
      } else if (align.equals(ALIGN_RIGHT)) {
        m_alignRight.setSelected(true);
      } else {
        m_alignInherit.setSelected(true);
      }
    } else {
      m_alignInherit.setSelected(true);
    }

    // a check box is selected only when its value could be applied
    boolean checked;

    String widthStr = (String) ht.get(DocumentModel.PARAM_P_WIDTH);
    checked = false;
    if (widthStr != null) {
      // The combo's setValue result becomes the check state, so a string the combo cannot apply
      // leaves the box cleared while the field keeps its previous value.
      checked = m_widthUnit.setValue(widthStr);
    }
    m_checkBoxWidth.setSelected(checked);

    String heightStr = (String) ht.get(DocumentModel.PARAM_P_HEIGHT);
    checked = false;
    if (heightStr != null) {
      checked = m_heightUnit.setValue(heightStr);
    }
    m_checkBoxHeight.setSelected(checked);

    String borderStr = (String) ht.get(DocumentModel.PARAM_P_BORDER);
    checked = false;
    if (borderStr != null) {
      checked = m_borderUnit.setValue(borderStr);
    }
    m_checkBoxBorder.setSelected(checked);

    String hspaceStr = (String) ht.get(DocumentModel.PARAM_P_HSPACE);
    checked = false;
    if (hspaceStr != null) {
      checked = m_hSpaceUnit.setValue(hspaceStr);
    }
    m_checkBoxHSpace.setSelected(checked);

    String vspaceStr = (String) ht.get(DocumentModel.PARAM_P_VSPACE);
    checked = false;
    if (vspaceStr != null) {
      checked = m_vSpaceUnit.setValue(vspaceStr);
    }
    m_checkBoxVSpace.setSelected(checked);

    Boolean isEmbed = (Boolean) ht.get(DocumentModel.PARAM_P_EMBED);
    // For an absent key, instanceof is false on null, and both radio buttons keep their previous
    // states.
    if (isEmbed instanceof Boolean) {
      m_embed.setSelected(isEmbed.booleanValue());
      m_link.setSelected(!isEmbed.booleanValue());
    }
  }

  /**
   * The title set here is the edit title; setProperty switches it to the insert title when the
   * table's ISINSERT is true.
   */
  public static Hashtable showDialog(
    JDAFrame owner, ResourceManager resource, Hashtable ht)
  {
    String title = resource.getString("str_imageprop_dlgttl");
    return (new ImageDialog(owner, title, resource)).doModalDialog(ht);
  }

  /**
   * Handles the browse button by running the image file chooser. While the chooser is open, the
   * button and the whole dialog are disabled so no second chooser or edit can start; both are
   * re-enabled at the end, whether or not a file was approved.
   */
  class ReferenceActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent evt)
    {
      m_reference.setEnabled(false);
      m_dialog.setEnabled(false);

      ImageFileChooser dialog;
      if (m_currentDirectory == null) {
        // Without a remembered directory, the chooser is built with its default start location.
        dialog = new ImageFileChooser();
      } else {
        dialog = new ImageFileChooser(m_currentDirectory);
      }

      // preview of the selected image
      dialog.setAccessory(ImagePreview.createImagePreviewPanel(dialog, ImageDialog.this));

      dialog.setDialogTitle(m_resource.getString("str_imageprop_dlgmsg17"));

      // Only jpg, jpeg and gif are offered; setting the filter as current as well as choosable
      // makes it the one shown first.
      String[] extensions = {"jpg", "jpeg", "gif"};
      ImageFileFilter filter = 
        new ImageFileFilter(extensions, m_resource.getString("str_imageprop_dlgmsg18"));
      dialog.addChoosableFileFilter(filter);
      dialog.setFileFilter(filter);

      // The previous file name and this dialog's UI font are passed on to the chooser.
      int returnValue = dialog.showOpenDialog(
        m_dialog.getRootPane(), m_fileName, ImageDialog.this.getUIFont());

      if ( returnValue == JFileChooser.APPROVE_OPTION ) {
        // The image is requested by the chooser's full path; the fields below change only when a
        // non-null image comes back.
        Image image = Toolkit.getDefaultToolkit().getImage( dialog.getFileFullPath() );
        if ( image != null ) {
          int w   = dialog.getImageWidth();
          int h   = dialog.getImageHeight();

          // The alt text is reset to the bare file name, replacing anything typed earlier.
          m_src.setText( dialog.getFileFullPath() );
          m_alt.setText( dialog.getFileName() );
          m_fileName = dialog.getFileName();

          // Remembered so the next browse, and getProperty's CURDIR entry, start from this folder.
          m_currentDirectory = dialog.getCurrentDirectory().getPath();

          // A positive pixel size checks the box, selects unit entry 0 and writes the pixel count;
          // for example, a 640 by 480 image writes 640 and 480. A zero or negative size clears the
          // box and leaves the old numbers in the field.
          if ( w > 0 ) {
            m_checkBoxWidth.setSelected(true);
            m_widthUnit.setSelectedUnit(0);
            m_width.setText(String.valueOf(w));
          }
          else {
            m_checkBoxWidth.setSelected(false);
          }

          if ( h > 0 ) {
            m_checkBoxHeight.setSelected(true);
            m_heightUnit.setSelectedUnit(0);
            m_height.setText(String.valueOf(h));
          }
          else {
            m_checkBoxHeight.setSelected(false);
          }
        }
      }

      m_dialog.setEnabled(true);
      m_reference.setEnabled(true);
    }
  }

}
