/*
 * A Swing panel for editing paragraph attributes: one row of alignment radio buttons, then five
 * size rows (left, right, first-line indent, top, bottom), each switched on by a checkbox. The
 * constructors call init to build every component and then layoutPanel to place them on a
 * GridBagLayout. setProperty loads the controls from a Hashtable and getProperty writes them back,
 * using a value key for each active setting and a matching REMOVE key for each inactive one. The
 * up/down buttons of the left and right rows step their value through UnitSupport, using the grid
 * string and character size that only setProperty stores.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jp.co.zalrarex.ark.ArkActionConstants;
import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.ui.parts.SizeNumericField;
import jp.co.zalrarex.ark.ui.parts.UnitComboBox2;
import jp.co.zalrarex.uiparts.AlignFlowLayout;
import jp.co.zalrarex.uiparts.ArrowMarkIcon;
import jp.co.zalrarex.util.ResourceManager;
import jp.co.zalrarex.util.UnitSupport;

/**
 * 段落属性の設定用フィールドを表示するクラス。
 * <p>
 * (1)type: panel<br>
 * (2)name: パネル<br>
 */

public class ParagraphPanel
  extends JPanel
  implements ArkActionConstants
{
  /**
   * getProperty writes exactly one key from each value/REMOVE pair below: the value key when the
   * setting is active, otherwise the REMOVE key mapped to an empty string.
   */
  public static final Integer TEXT_ALIGN = DocumentModel.PARAGRAPH_ATTRIBUTE_TEXT_ALIGN;//テキスト揃え
  public static final Integer REMOVE_TEXT_ALIGN = DocumentModel.PARAGRAPH_ATTRIBUTE_REMOVE_TEXT_ALIGN;//テキスト揃えRemove
  /**
   * INDENT_GRID_VALUE and BASIC_CHAR_SIZE are read by setProperty but never written by
   * getProperty. setProperty unboxes BASIC_CHAR_SIZE without a null check, so a map that lacks it
   * throws a NullPointerException.
   */
  public static final String INDENT_GRID_VALUE = "indent_grid_value";
  public static final String BASIC_CHAR_SIZE = "basic_char_size";
  public static final Integer MARGIN_LEFT = DocumentModel.PARAGRAPH_ATTRIBUTE_MARGIN_LEFT;//左インデント
  public static final Integer REMOVE_MARGIN_LEFT = DocumentModel.PARAGRAPH_ATTRIBUTE_REMOVE_MARGIN_LEFT;//左インデントRemove
  public static final Integer MARGIN_RIGHT = DocumentModel.PARAGRAPH_ATTRIBUTE_MARGIN_RIGHT;//右インデント
  public static final Integer REMOVE_MARGIN_RIGHT = DocumentModel.PARAGRAPH_ATTRIBUTE_REMOVE_MARGIN_RIGHT;//右インデントRemove
  public static final Integer TEXT_INDENT = DocumentModel.PARAGRAPH_ATTRIBUTE_TEXT_INDENT;//字下げ
  public static final Integer REMOVE_TEXT_INDENT = DocumentModel.PARAGRAPH_ATTRIBUTE_REMOVE_TEXT_INDENT;//字下げRemove
  public static final Integer MARGIN_TOP = DocumentModel.PARAGRAPH_ATTRIBUTE_MARGIN_TOP;//上インデント
  public static final Integer REMOVE_MARGIN_TOP = DocumentModel.PARAGRAPH_ATTRIBUTE_REMOVE_MARGIN_TOP;//上インデントRemove
  public static final Integer MARGIN_BOTTOM = DocumentModel.PARAGRAPH_ATTRIBUTE_MARGIN_BOTTOM;//下インデント
  public static final Integer REMOVE_MARGIN_BOTTOM = DocumentModel.PARAGRAPH_ATTRIBUTE_REMOVE_MARGIN_BOTTOM;//下インデントRemove


  /**
   * These are the only alignment strings that getProperty emits. setProperty treats any other
   * non-null string as "inherit".
   */
  public static final String ALIGN_LEFT = "left";
  public static final String ALIGN_CENTER = "center";
  public static final String ALIGN_RIGHT = "right";

  // resource manager
  protected ResourceManager m_resource;

  //画面サイズ算出に必要な値
  protected int m_aHeight;
  /**
   * Spacing units used by layoutPanel: half of m_aHeight below the alignment row, half of m_aWidth
   * to the left of each unit combo, and twice m_aWidth as the flow-layout gap in the alignment
   * row.
   */
  protected int m_aWidth;

  //------- テキスト挿入　ラジオボタン --------//
  protected JLabel m_labelAlign;
  /**
   * The group keeps the four buttons mutually exclusive. When m_inherit is the selected one,
   * getProperty emits REMOVE_TEXT_ALIGN instead of an alignment.
   */
  private ButtonGroup m_alignButtonGroup;
  private JRadioButton m_inherit;//「継承」
  protected JRadioButton m_left;
  protected JRadioButton m_center;
  protected JRadioButton m_right;

  //------- 左インテントフィールド --------//
  protected JCheckBox m_checkLeftIndent;
  /**
   * Only the left and right rows have arrow buttons, and their listener reads these fields
   * directly from the owning panel.
   */
  protected SizeNumericField m_leftIndent;
  protected JButton m_upLeftIndent;
  protected JButton m_downLeftIndent;
  protected UnitComboBox2 m_leftIndentUnit;

  //------- 右インテントフィールド --------//
  protected JCheckBox m_checkRightIndent;
  protected SizeNumericField m_rightIndent;
  protected JButton m_upRightIndent;
  protected JButton m_downRightIndent;
  protected UnitComboBox2 m_rightIndentUnit;

  //------- 字下げフィールド --------//
  protected JCheckBox m_checkFirstIndent;
  protected SizeNumericField m_firstIndent;
  protected UnitComboBox2 m_firstIndentUnit;

  //------- 上インデントフィールド --------//
  protected JCheckBox m_checkTopIndent;
  protected SizeNumericField m_topIndent;
  protected UnitComboBox2 m_topIndentUnit;

//------- 下インデントフィールド --------//
  protected JCheckBox m_checkBottomIndent;
  protected SizeNumericField m_bottomIndent;
  protected UnitComboBox2 m_bottomIndentUnit;

  /**
   * Both fields keep their defaults (null and 12) until setProperty runs. The arrow-button
   * listener passes them to UnitSupport on every click.
   */
  private String m_indentGridString;
  private int m_basicCharSize = 12;


  /**
   * コンストラクタ
   * @param dialog 段落プロパティのダイアログの親ダイアログ
   */
  public ParagraphPanel(BasicDialog3 dialog) {
    // Components must exist before layoutPanel can add them, so init must run first.
    m_aHeight = dialog.getAHeight();
    m_aWidth = dialog.getAWidth();

    m_resource = dialog.getResource();
    init();
    layoutPanel();
  }

  /**
   * コンストラクタ
   * @param resource ResourceManager
   * @param aHeight BasicDialog3に定義されている画面サイズ算出に必要な値。
   * これはダイアログが持っているインテントサイズとは違う。
   * @param aWidth BasicDialog3に定義されている画面サイズ算出に必要な値。
   * これはダイアログが持っているインテントサイズとは違う。
   */
  public ParagraphPanel(ResourceManager resource, int aHeight, int aWidth) {
    // Does the same work as the dialog constructor, but takes the spacing units and resources
    // directly for callers that have no BasicDialog3.
    m_aHeight = aHeight;
    m_aWidth = aWidth;

    m_resource = resource;
    init();
    layoutPanel();
  }

  /**
   * 段落用のパネルを生成する。
   * @param dialog 段落プロパティダイアログ
   */
  public static ParagraphPanel createParagraphPanel(BasicDialog3 dialog){
    return new ParagraphPanel(dialog);
  }

  public static ParagraphPanel createParagraphPanel(ResourceManager resource, int aHeight, int aWidth) {
    return new ParagraphPanel(resource, aHeight, aWidth);
  }


  /**
   * このパネルの扱う属性値を返す。
   * @param src 属性値が格納される
   * @return 属性値
   */
  public Hashtable getProperty(Hashtable src){
    // When src is non-null, entries are added to it and the same instance is returned. Entries
    // already in it are left in place.
    Hashtable ret;
    if(src == null) ret = new Hashtable();
    else ret = src;

    //「位置合わせ」の部分
    if(m_left.isSelected()) ret.put(TEXT_ALIGN,ALIGN_LEFT);
    else if(m_center.isSelected()) ret.put(TEXT_ALIGN,ALIGN_CENTER);
    else if(m_right.isSelected()) ret.put(TEXT_ALIGN,ALIGN_RIGHT);
    else ret.put(REMOVE_TEXT_ALIGN,""); //位置合わせ:「継承」をＯｎにした場合は、無条件にＲｅｍｏｖｅ

    //「左インテント」の部分
    if(m_checkLeftIndent.isSelected()){
      // The value string comes from the unit combo, which was built around m_leftIndent. It
      // therefore reflects the field's number in the unit that is currently selected. The same
      // pattern holds for the four rows below.
      String str = m_leftIndentUnit.getValue();
      ret.put(MARGIN_LEFT, str);
    }
    else ret.put(REMOVE_MARGIN_LEFT, "");

    //「右インテント」の部分
    if(m_checkRightIndent.isSelected()){
      String str = m_rightIndentUnit.getValue();
      ret.put(MARGIN_RIGHT, str);
    }
    else ret.put(REMOVE_MARGIN_RIGHT, "");

    //「先頭字下げ」の部分
    if(m_checkFirstIndent.isSelected()) {
      String str = m_firstIndentUnit.getValue();
      ret.put(TEXT_INDENT, str);
    }
    else ret.put(REMOVE_TEXT_INDENT, "");

    //「上インテント」の部分
    if(m_checkTopIndent.isSelected()) {
      String str = m_topIndentUnit.getValue();
      ret.put(MARGIN_TOP, str);
    }
    else ret.put(REMOVE_MARGIN_TOP, "");

    //「下インテント」の部分
    if(m_checkBottomIndent.isSelected()) {
      String str = m_bottomIndentUnit.getValue();
      ret.put(MARGIN_BOTTOM, str);
    }
    else ret.put(REMOVE_MARGIN_BOTTOM, "");

    return ret;
  }


  /*
   * パネルをイニシャライズする。
   * レイアウトは別途行う。
   */
  private void init()
  {
    // Only creates and configures components. Nothing is added to the panel here.
    String str;

    //------- テキスト挿入　ラジオボタン --------//
    str = m_resource.getString("str_paragprop_dlgmsg3");
    m_labelAlign = new JLabel(str);
    m_alignButtonGroup = new ButtonGroup();
    m_inherit = new JRadioButton(m_resource.getString("str_paragprop_dlgmsg4"));
    m_left = new JRadioButton(m_resource.getString("str_paragprop_dlgmsg5"));
    m_center = new JRadioButton(m_resource.getString("str_paragprop_dlgmsg6"));
    m_right = new JRadioButton(m_resource.getString("str_paragprop_dlgmsg7"));
    m_alignButtonGroup.add(m_inherit);
    m_alignButtonGroup.add(m_left);
    m_alignButtonGroup.add(m_center);
    m_alignButtonGroup.add(m_right);

    //選択可能な単位
    int[] topBottomUnits = {1, 2, 4};
    // Unit codes understood by UnitComboBox2. The left, right and first-indent rows offer one more
    // code (8) than the top and bottom rows. Code 8 is also the one their defaults use.
    int[] leftRightUnits = {1, 2, 4, 8};

    //------- 左インテントフィールド --------//
    str = m_resource.getString("str_paragprop_dlgmsg8");
    m_checkLeftIndent = new JCheckBox(str);
    // The numeric range is clamped at 0.0 to 9999.9 and allows 4 decimal places. All five fields
    // use these same limits.
    m_leftIndent = new SizeNumericField( 5 );
    m_leftIndent.setDecimalPlace( 4 );
    m_leftIndent.setMaxValue( true, 9999.9 );
    m_leftIndent.setMinValue( true, 0.0 );
    m_leftIndentUnit = new UnitComboBox2(m_resource, leftRightUnits, m_leftIndent);
    // This is only an initial display value, which setProperty overwrites when its map holds a
    // value or grid string. The top and bottom rows start at 10.0 in unit 1 instead.
    m_leftIndentUnit.setValue(1.0, 8);

    //上下ボタン
    int height = Math.max( m_leftIndent.getPreferredSize().height, m_leftIndentUnit.getPreferredSize().height);
    height = Math.max(height, 2);
    Dimension dim = new Dimension(height, height/2);

    m_upLeftIndent = new JButton(new ArrowMarkIcon(ArrowMarkIcon.NORTH));
    m_upLeftIndent.setPreferredSize(dim);
    // Each button gets its own listener instance, and all of them point at this panel. The
    // listener tells the buttons apart by event source.
    m_upLeftIndent.addActionListener(new IndentUpDownListener(this));
    m_downLeftIndent = new JButton(new ArrowMarkIcon(ArrowMarkIcon.SOUTH));
    m_downLeftIndent.addActionListener(new IndentUpDownListener(this));
    m_downLeftIndent.setPreferredSize(dim);

    //------- 右インテントフィールド --------//
    str = m_resource.getString("str_paragprop_dlgmsg9");
    m_checkRightIndent = new JCheckBox(str);
    m_rightIndent = new SizeNumericField( 5 );
    m_rightIndent.setDecimalPlace( 4 );
    m_rightIndent.setMaxValue( true, 9999.9 );
    m_rightIndent.setMinValue( true, 0.0 );

    //上下ボタン
    m_upRightIndent = new JButton(new ArrowMarkIcon(ArrowMarkIcon.NORTH));
    m_upRightIndent.setPreferredSize(dim);
    m_upRightIndent.addActionListener(new IndentUpDownListener(this));
    m_downRightIndent = new JButton(new ArrowMarkIcon(ArrowMarkIcon.SOUTH));
    m_downRightIndent.addActionListener(new IndentUpDownListener(this));
    m_downRightIndent.setPreferredSize(dim);

    // The right buttons reuse dim, which was computed from the left row's components.
    m_rightIndentUnit = new UnitComboBox2(m_resource, leftRightUnits, m_rightIndent);
    m_rightIndentUnit.setValue(1.0, 8);

    //------- 字下げフィールド --------//
    str = m_resource.getString("str_paragprop_dlgmsg10");
    m_checkFirstIndent = new JCheckBox(str);
    m_firstIndent = new SizeNumericField( 5 );
    m_firstIndent.setDecimalPlace( 4 );
    m_firstIndent.setMaxValue( true, 9999.9 );
    m_firstIndent.setMinValue( true, 0.0 );
    m_firstIndentUnit = new UnitComboBox2(m_resource, leftRightUnits, m_firstIndent);
    m_firstIndentUnit.setValue(1.0, 8);

    //------- 上インデントフィールド --------//
    str = m_resource.getString("str_paragprop_dlgmsg11");
    m_checkTopIndent = new JCheckBox(str);
    m_topIndent = new SizeNumericField( 5 );
    m_topIndent.setDecimalPlace( 4 );
    m_topIndent.setMaxValue( true, 9999.9 );
    m_topIndent.setMinValue( true, 0.0 );
    m_topIndentUnit = new UnitComboBox2(m_resource, topBottomUnits, m_topIndent);
    m_topIndentUnit.setValue(10.0, 1);

    //------- 下インデントフィールド --------//
    str = m_resource.getString("str_paragprop_dlgmsg12");
    m_checkBottomIndent = new JCheckBox(str);
    m_bottomIndent = new SizeNumericField( 5 );
    m_bottomIndent.setDecimalPlace( 4 );
    m_bottomIndent.setMaxValue( true, 9999.9 );
    m_bottomIndent.setMinValue( true, 0.0 );
    m_bottomIndentUnit = new UnitComboBox2(m_resource, topBottomUnits, m_bottomIndent);
    m_bottomIndentUnit.setValue(10.0, 1);

    //チェックボックスとリンクする
    BasicDialog3.checkboxInterlock(m_checkLeftIndent,new JComponent[]{m_leftIndent, m_leftIndentUnit,m_upLeftIndent,m_downLeftIndent},true);
    BasicDialog3.checkboxInterlock(m_checkRightIndent,new JComponent[]{m_rightIndent, m_rightIndentUnit,m_upRightIndent,m_downRightIndent},true);
    BasicDialog3.checkboxInterlock(m_checkFirstIndent,new JComponent[]{m_firstIndent, m_firstIndentUnit},true);
    BasicDialog3.checkboxInterlock(m_checkTopIndent,new JComponent[]{m_topIndent, m_topIndentUnit},true);
    BasicDialog3.checkboxInterlock(m_checkBottomIndent,new JComponent[]{m_bottomIndent, m_bottomIndentUnit},true);

  }

  private void layoutPanel() {
    // Grid plan: column 0 holds checkboxes, 1 holds fields, 2 holds arrow buttons and 3 holds unit
    // combos. Row 0 is alignment; rows 1–2 are left, 3–4 are right, then 5 is first indent, 6 is
    // top and 7 is bottom. A single cons object is reused, so every setting persists until it is
    // reassigned.
    GridBagLayout grid = new GridBagLayout();
    GridBagConstraints cons = new GridBagConstraints();
    this.setLayout(grid);
    cons.anchor = GridBagConstraints.WEST;

    //------- テキスト挿入　ラジオボタン --------//
    Container align = new JPanel(new AlignFlowLayout(0,2*m_aWidth, 0));
    align.add(m_labelAlign);
    align.add(m_inherit);
    align.add(m_left);
    align.add(m_center);
    align.add(m_right);

    cons.weightx = 0.0;
    cons.weighty = 0.0;
    cons.gridwidth = 5;
    cons.fill = GridBagConstraints.NONE;
    cons.gridx = 0;
    cons.gridy = 0;
    cons.insets = new Insets(0,0,(int)(0.5*m_aHeight), 0);
    BasicDialog3.addByGridBagLayout(align, this, grid, cons);
    //--------------------------------------//

    //------- 左インテントフィールド --------//
    cons.gridy = 1;
    cons.gridwidth = 1;
    // The checkbox and field span two rows so that the up and down buttons can sit one per row
    // beside them.
    cons.gridheight = 2;
    cons.insets = new Insets(0, 0, 0, 0);
    BasicDialog3.addByGridBagLayout(m_checkLeftIndent, this, grid, cons);
    cons.gridx = 1;
    BasicDialog3.addByGridBagLayout(m_leftIndent, this, grid, cons);

    cons.gridx = 2;
    cons.gridheight = 1;
    BasicDialog3.addByGridBagLayout(m_upLeftIndent, this, grid, cons);//上
    cons.gridy = 2;
    BasicDialog3.addByGridBagLayout(m_downLeftIndent, this, grid, cons);//下

    cons.gridx = 3;
    cons.gridy = 1;
    cons.gridheight = 2;
    // Only the combo gets a left inset. The next block resets insets to zero before placing its
    // checkbox.
    cons.insets = new Insets(0, (int)(0.5*m_aWidth), 0, 0);
    BasicDialog3.addByGridBagLayout(m_leftIndentUnit, this, grid, cons);
    //----------------------------------------//

    //------- 右インテントフィールド --------//
    cons.gridx = 0;
    cons.gridy = 3;
    cons.gridheight = 2;
    cons.insets = new Insets(0, 0, 0, 0);
    BasicDialog3.addByGridBagLayout(m_checkRightIndent, this, grid, cons);
    cons.gridx = 1;
    BasicDialog3.addByGridBagLayout(m_rightIndent, this, grid, cons);

    cons.gridx = 2;
    cons.gridheight = 1;
    BasicDialog3.addByGridBagLayout(m_upRightIndent, this, grid, cons);//上
    cons.gridy = 4;
    BasicDialog3.addByGridBagLayout(m_downRightIndent, this, grid, cons);//下

    cons.gridx = 3;
    cons.gridy = 3;
    cons.gridheight = 2;
    cons.insets = new Insets(0, (int)(0.5*m_aWidth), 0, 0);
    BasicDialog3.addByGridBagLayout(m_rightIndentUnit, this, grid, cons);
    //----------------------------------------//

    //------- 字下げフィールド --------//
    cons.gridx = 0;
    cons.gridy = 5;
    // gridheight drops back to 1 here and is not set again. The top and bottom rows depend on it
    // staying 1.
    cons.gridheight = 1;
    cons.insets = new Insets(0, 0, 0, 0);
    BasicDialog3.addByGridBagLayout(m_checkFirstIndent, this, grid, cons);
    cons.gridx = 1;
    BasicDialog3.addByGridBagLayout(m_firstIndent, this, grid, cons);
    // Column 2 is left empty in rows without arrow buttons, so all unit combos stay aligned in
    // column 3.
    cons.gridx = 3;
    cons.insets = new Insets(0, (int)(0.5*m_aWidth), 0, 0);
    BasicDialog3.addByGridBagLayout(m_firstIndentUnit, this, grid, cons);
    //----------------------------------------//

    //------- 上インデントフィールド --------//
    cons.gridx = 0;
    cons.gridy = 6;
    cons.insets = new Insets(0, 0, 0, 0);
    BasicDialog3.addByGridBagLayout(m_checkTopIndent, this, grid, cons);
    cons.gridx = 1;
    BasicDialog3.addByGridBagLayout(m_topIndent, this, grid, cons);
    cons.gridx = 3;
    cons.insets = new Insets(0, (int)(0.5*m_aWidth), 0, 0);
    BasicDialog3.addByGridBagLayout(m_topIndentUnit, this, grid, cons);
    //----------------------------------------//

    //------- 下インデントフィールド --------//
    cons.gridx = 0;
    cons.gridy = 7;
    cons.insets = new Insets(0, 0, 0, 0);
    BasicDialog3.addByGridBagLayout(m_checkBottomIndent, this, grid, cons);
    cons.gridx = 1;
    BasicDialog3.addByGridBagLayout(m_bottomIndent, this, grid, cons);
    cons.gridx = 3;
    cons.insets = new Insets(0, (int)(0.5*m_aWidth), 0, 0);
    BasicDialog3.addByGridBagLayout(m_bottomIndentUnit, this, grid, cons);
    //----------------------------------------//

  }

  /**
   * The constructors do not call this, so the mnemonics are applied only when a caller invokes it.
   */
  public void setComponentMnemonic() {
    m_inherit.setMnemonic(KeyEvent.VK_U);
    m_left.setMnemonic(KeyEvent.VK_L);
    m_center.setMnemonic(KeyEvent.VK_C);
    m_right.setMnemonic(KeyEvent.VK_R);

    m_checkLeftIndent.setMnemonic(KeyEvent.VK_E);
    m_checkRightIndent.setMnemonic(KeyEvent.VK_I);
    m_checkFirstIndent.setMnemonic(KeyEvent.VK_F);
    m_checkTopIndent.setMnemonic(KeyEvent.VK_P);
    m_checkBottomIndent.setMnemonic(KeyEvent.VK_B);
  }

  /**
   * プロパティを設定する。
   * @param src プロパティ
   */
  public void setProperty(Hashtable src){
    // A null map leaves every control as it is.
    if(src == null) return;

    String str;

    // The grid string is read first because the left and right rows fall back to it. The character
    // size is applied only to the left, right and first-indent fields.
    m_indentGridString = (String)src.get(INDENT_GRID_VALUE);
    Integer charSize = (Integer)src.get(BASIC_CHAR_SIZE);
    m_basicCharSize = charSize.intValue();
    m_leftIndent.setFontSize(m_basicCharSize);
    m_rightIndent.setFontSize(m_basicCharSize);
    m_firstIndent.setFontSize(m_basicCharSize);

    //「位置合わせ」
    str = (String)src.get(TEXT_ALIGN);
    // A missing or unrecognised alignment selects "inherit". getProperty then turns it into
    // REMOVE_TEXT_ALIGN.
    if(str != null) {
      if(str.equals(ALIGN_LEFT)) m_left.setSelected(true);
      else if(str.equals(ALIGN_CENTER)) m_center.setSelected(true);
      else if(str.equals(ALIGN_RIGHT)) m_right.setSelected(true);
      else m_inherit.setSelected(true);
    }
    else {
      m_inherit.setSelected(true);
    }

    //「左インテント」
    boolean use;
    str = (String)src.get(MARGIN_LEFT);
    // With no stored margin, the combo shows the grid value as a default, but the checkbox stays
    // off, so getProperty will emit REMOVE_MARGIN_LEFT.
    if(str == null) {
      str = m_indentGridString;

      //グリッド値をデフォルトにセットする
      use = false;
      m_leftIndentUnit.setValue(str);
    }
    else {
      // The checkbox follows the boolean result of setValue, so a value string the combo returns
      // false for leaves the row unchecked.
      use = m_leftIndentUnit.setValue(str);
    }
    m_checkLeftIndent.setSelected(use);
    
    //「右インテント」
    str = (String)src.get(MARGIN_RIGHT);
    if(str == null) {
      str = m_indentGridString;

      //グリッド値をデフォルトにセットする
      use = false;
      m_rightIndentUnit.setValue(str);
    }
    else {
      use = m_rightIndentUnit.setValue(str);
    }
    m_checkRightIndent.setSelected(use);
    
    //「先頭字下げ」
    str = (String)src.get(TEXT_INDENT);
    // These three rows have no grid fallback. A missing key unchecks the row but keeps the
    // previous field contents.
    if(str != null) use = m_firstIndentUnit.setValue(str);
    else use = false;
    m_checkFirstIndent.setSelected(use);
    
    //「上インテント」
    str = (String)src.get(MARGIN_TOP);
    if(str != null) use = m_topIndentUnit.setValue(str);
    else use = false;
    m_checkTopIndent.setSelected(use);

    //「下インテント」
    str = (String)src.get(MARGIN_BOTTOM);
    if(str != null) use = m_bottomIndentUnit.setValue(str);
    else use = false;
    m_checkBottomIndent.setSelected(use);

  }
  
  /**
   * 左インデント、右インデントボタンのアクションリスナ
   */
  static class IndentUpDownListener extends AbstractAction{
    /**
     * Holds the panel so that its fields, grid string and character size can be read when a button
     * fires.
     */
    private final ParagraphPanel owner;
    
    IndentUpDownListener(ParagraphPanel dlg){
      owner = dlg;
    }
    /**
     * Reads the current value through the row's combo, asks UnitSupport for the next or previous
     * step using the grid string and character size, then writes the result back through the
     * combo. A source that matches none of the four buttons does nothing.
     */
    public void actionPerformed(ActionEvent e){
      Object obj = e.getSource();
      String str;
      if(obj == owner.m_upLeftIndent){
        //左インテントの 上ボタン
        str = UnitSupport.getNextIndent(owner.m_leftIndentUnit.getValue(owner.m_leftIndent),
					owner.m_indentGridString, owner.m_basicCharSize);
        owner.m_leftIndentUnit.setValue(owner.m_leftIndent,str);
      }
      else if(obj == owner.m_downLeftIndent){
        //左インテントの 下ボタン
        str = UnitSupport.getPreviousIndent(owner.m_leftIndentUnit.getValue(owner.m_leftIndent),
					    owner.m_indentGridString, owner.m_basicCharSize);
        owner.m_leftIndentUnit.setValue(owner.m_leftIndent,str);
      }
      else if(obj == owner.m_upRightIndent){
        //右インテントの 上ボタン
        str = UnitSupport.getNextIndent(owner.m_rightIndentUnit.getValue(owner.m_rightIndent),
					owner.m_indentGridString, owner.m_basicCharSize);
        owner.m_rightIndentUnit.setValue(owner.m_rightIndent,str);
      }
      else if(obj == owner.m_downRightIndent){
        //右インテントの 下ボタン
        str = UnitSupport.getPreviousIndent(owner.m_rightIndentUnit.getValue(owner.m_rightIndent),
					    owner.m_indentGridString, owner.m_basicCharSize);
        owner.m_rightIndentUnit.setValue(owner.m_rightIndent,str);
      }
    }

  }
}
