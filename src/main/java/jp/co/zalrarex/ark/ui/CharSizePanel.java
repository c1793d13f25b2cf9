/*
 * Panel offering three mutually exclusive ways to give a character size: inherit, a named level
 * chosen from a combo box, or a number with a unit. Both constructors store the base units and
 * resources, then run init to build the controls and layoutPanel to place them. layoutPanel adds
 * the components that init creates, so init must run first. getProperty turns the current choice
 * into a property table entry, and setProperty does the reverse by selecting the matching radio
 * button and control. Owning dialogs read the public control fields directly to attach their own
 * listeners.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jp.co.zalrarex.ark.ArkActionConstants;
import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.ui.parts.SizeNumericField;
import jp.co.zalrarex.ark.ui.parts.UnitComboBox2;
import jp.co.zalrarex.uiparts.ComboData;
import jp.co.zalrarex.util.ResourceManager;

//----------------------------------------------------------------------
/**
 * 文字サイズを指定するためのパネル。
 */
public class CharSizePanel extends JPanel implements ArkActionConstants {

    //------------------------------------------------------------
    // 定数
    //------------------------------------------------------------

    public static final Integer CHARSIZE = DocumentModel.INLINE_ATTRIBUTE_SIZE;
    /**
     * getProperty writes this key with an empty string instead of CHARSIZE when inherit is chosen
     * or no level is selected.
     */
    public static final Integer REMOVE_CHARSIZE = DocumentModel.INLINE_ATTRIBUTE_REMOVE_SIZE;

    /**
     * These level keywords are stored as combo data. setProperty treats a string equal to one of
     * these seven as a level and any other string as a numeric size.
     */
    public static final String XX_LARGE = "xx-large";
    public static final String X_LARGE = "x-large";
    public static final String LARGE = "large";
    public static final String MEDIUM = "medium";
    public static final String SMALL = "small";
    public static final String X_SMALL = "x-small";
    public static final String XX_SMALL = "xx-small";

    //------------------------------------------------------------
    // メンバ変数
    //------------------------------------------------------------

    //■ここから UI コンポーネントの変数定義
    //==========================================================
    //-------------------------
    //- ラジオボタン
    //-------------------------
    /** 「継承」のラジオボタン。 */
    public JRadioButton m_radioInherit;

    /** 「レベル」のラジオボタン。 */
    public JRadioButton m_radioLevel;

    /** 「数値」のラジオボタン。 */
    public JRadioButton m_radioNumeric;

    //-------------------------
    //- コンボボックス
    //-------------------------
    /** 「大きさ」(レベル)のコンボボックス。 */
    public JComboBox m_levelSize;
    //-------------------------
    //- テキストフィールド
    //-------------------------
    /** 「大きさ」(数値)のテキストフィールド。 */
    public SizeNumericField m_numericSize;
    //-------------------------
    //- その他
    //-------------------------
    /** (数値の)単位のコンボボックス。 */
    public UnitComboBox2 m_sizeUnit;

    //==========================================================
    //■ここまで UI コンポーネントの変数定義

    /** リソースマネージャ。 */
    protected ResourceManager m_resource;

    /**
     * Base layout units from the dialog or the constructor; layoutPanel derives its gaps from
     * m_aWidth.
     */
    protected int m_aHeight;
    protected int m_aWidth;
    //------------------------------------------------------------
    // コンストラクタ
    //------------------------------------------------------------

    /**
     * BasicDialog3で、CharSizeを操作するためのPanelを作る
     */
    public CharSizePanel(BasicDialog3 dialog) {
        // These fields are set first because init reads m_resource for its labels and layoutPanel
        // uses m_aWidth.
        m_aHeight = dialog.getAHeight();
        m_aWidth = dialog.getAWidth();
        m_resource = dialog.getResource();

        init();
        layoutPanel();
    }

    /**
     * コンストラクタ。
     *
     * @param resource リソースマネージャ
     * @param height 基準の高さ
     * @param width 基準の幅
     */
    public CharSizePanel(ResourceManager resource, int height, int width) {
        // Arguments come in the order height, then width, the same order createCharSizePanel(res,
        // aH, aW) passes them.
        m_aHeight = height;
        m_aWidth = width;
        m_resource = resource;

        init();
        layoutPanel();
    }

    public static CharSizePanel createCharSizePanel(BasicDialog3 dialog) {
        return new CharSizePanel(dialog);
    }

    public static CharSizePanel createCharSizePanel(ResourceManager res, int aH, int aW) {
        return new CharSizePanel(res, aH, aW);
    }

    /**
     * Writes one entry into the given table, or into a new table when it is null, and returns that
     * table, so callers may use either the result or the in-place update. Numeric mode stores the
     * unit combo's value under CHARSIZE and level mode stores the selected keyword. Every other
     * case stores REMOVE_CHARSIZE.
     */
    public Hashtable getProperty(Hashtable table) {
        if (table == null) {
            table = new Hashtable();
        }

        if (m_radioNumeric.isSelected()) {
            // The stored value comes from the unit combo, which was built with m_numericSize, not
            // from the field itself.
            String value = m_sizeUnit.getValue();
            table.put(CharSizePanel.CHARSIZE, value);

        } else if (m_radioLevel.isSelected()) {
            ComboData data = (ComboData) m_levelSize.getSelectedItem();
            if (data != null && data.getData() != null) {
                table.put(CharSizePanel.CHARSIZE, data.getData());

            } else {
                // A level choice without a usable combo entry is reported the same way as inherit.
                table.put(CharSizePanel.REMOVE_CHARSIZE, "");
            }
        } else {
            table.put(CharSizePanel.REMOVE_CHARSIZE, "");
        }

        return table;
    }

    // 各々のコンポーネントを生成し、わかりやすい名前にする。
    private void init() {
        //■ここから 各々のコンポーネントの生成
        //==========================================================
        //-------------------------
        //- ラジオボタン
        //-------------------------

        m_radioInherit = new JRadioButton(m_resource.getString("str_charsize_dlgmsg1"), true);
        m_radioLevel = new JRadioButton(m_resource.getString("str_charsize_dlgmsg2"));
        m_radioNumeric = new JRadioButton(m_resource.getString("str_charsize_dlgmsg3"));

        // The group keeps the radios exclusive. Inherit starts selected, so a fresh panel reports
        // REMOVE_CHARSIZE.
        ButtonGroup group = new ButtonGroup();

        group.add(m_radioInherit);
        group.add(m_radioLevel);
        group.add(m_radioNumeric);

        //-------------------------
        //- コンボボックス
        //-------------------------
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        // Entries run from largest to smallest. Each one shows resource text and carries its
        // keyword as data, which getProperty stores and CharSizeDialog uses as its size table key.
        model.addElement(new ComboData(m_resource.getString("str_charsize_dlgmsg4"),
                XX_LARGE));
        model.addElement(new ComboData(m_resource.getString("str_charsize_dlgmsg5"),
                X_LARGE));
        model.addElement(new ComboData(m_resource.getString("str_charsize_dlgmsg6"),
                LARGE));
        model.addElement(new ComboData(m_resource.getString("str_charsize_dlgmsg7"),
                MEDIUM));
        model.addElement(new ComboData(m_resource.getString("str_charsize_dlgmsg8"),
                SMALL));
        model.addElement(new ComboData(m_resource.getString("str_charsize_dlgmsg9"),
                X_SMALL));
        model.addElement(new ComboData(m_resource.getString("str_charsize_dlgmsg10"),
                XX_SMALL));

        m_levelSize = new JComboBox(model);
        //-------------------------
        //- テキストフィールド
        //-------------------------
        m_numericSize = new SizeNumericField(5);
        // Sets four decimal places and the bounds 3.0 and 999.9 on the size field.
        m_numericSize.setDecimalPlace(4);
        m_numericSize.setMinValue(true, 3.0);
        m_numericSize.setMaxValue(true, 999.9);

        //-------------------------
        //- その他
        //-------------------------
        // 単位コンボボックスで選択できる単位の種類
        int[] accepted = {1,
                          2,
                          4,
                          9};
        m_sizeUnit = new UnitComboBox2(m_resource, accepted, m_numericSize);
        // Starts at a value of 10.0 with unit code 1, the first of the accepted codes.
        m_sizeUnit.setValue(10.0, 1);

        BasicDialog3.checkboxInterlock(m_radioLevel, new JComponent[]{m_levelSize}, false);
        BasicDialog3.checkboxInterlock(m_radioNumeric, new JComponent[]{m_numericSize, m_sizeUnit}, false);
        //==========================================================
        //■ここまで 各々のコンポーネントの生成
    }

    // アプリケーションを構成するパネル(プラガブル コンポーネント)を設定する。
    private void layoutPanel() {
        // Builds a three-column grid: row 0 holds the inherit radio, row 1 the level radio with
        // the level combo spanning columns 1 and 2, and row 2 the numeric radio, number field and
        // unit combo. gbc is reused, so any value set for one component carries over to the next
        // until it is reassigned.
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        this.setLayout(gridbag);

        //アンカーの初期値を指定しておく
        gbc.anchor = GridBagConstraints.WEST;
        //コンポーネントが占めるグリッドの数を設定する
        gbc.gridwidth = 1;

        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        //コンポーネントの表示領域がセルの表示領域より小さい場合に、
        //コンポーネントの表示領域をセルの表示領域に合わせて拡大する際の条件を示す。
        //常に指定しているが、初期値は NONE なのでわざわざ記述しなくてもよい。
        gbc.fill = GridBagConstraints.NONE;

        //********* 「大きさ」パネル *************
        //-------------------------
        //- 「大きさ」 にグループを作るためのマージンを設定する。
        //-------------------------
        gbc.gridx = 0;
        gbc.gridy = 0;
        // This bottom gap of half m_aWidth also applies to row 1, because insets are not reset
        // until row 2; for example, m_aWidth 8 gives 4 pixels.
        gbc.insets = new Insets(0, 0, (int) (0.5 * m_aWidth), 0);
        BasicDialog3.addByGridBagLayout(m_radioInherit, this, gridbag, gbc);
        //-------------------------
        //- 「大きさ」の横フォントサイズの領域
        //-------------------------
        gbc.gridy = 1;
        BasicDialog3.addByGridBagLayout(m_radioLevel, this, gridbag, gbc);
        gbc.gridx = 1;
        gbc.gridwidth = 2;
        BasicDialog3.addByGridBagLayout(m_levelSize, this, gridbag, gbc);
        //-------------------------
        //- 「大きさ」の横数値の領域
        //-------------------------
        gbc.gridwidth = 1;
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.insets = new Insets(0, 0, 0, 0);
        BasicDialog3.addByGridBagLayout(m_radioNumeric, this, gridbag, gbc);
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 1;
        gbc.insets = new Insets(0, 0, 0, (int) (0.5 * m_aWidth));
        BasicDialog3.addByGridBagLayout(m_numericSize, this, gridbag, gbc);

        // Only the last column gets horizontal weight, so spare width collects beside the unit
        // combo while the other controls stay packed to the left.
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 2;
        gbc.insets = new Insets(0, 0, 0, 0);
        BasicDialog3.addByGridBagLayout(m_sizeUnit, this, gridbag, gbc);
    }

    /** コンポーネントの Mnemonic を設定する。 */
    public void setComponentMnemonic() {
        // The constructors do not call this; CharSizeDialog.init calls it after creating the
        // panel.
        m_radioInherit.setMnemonic(KeyEvent.VK_D);
        m_radioLevel.setMnemonic(KeyEvent.VK_L);
        m_radioNumeric.setMnemonic(KeyEvent.VK_V);
    }

    /**
     * A null table leaves the panel as it is, and a missing or non-string CHARSIZE value selects
     * inherit.
     */
    public void setProperty(Hashtable table) {
        if (table == null) {
            return;
        }
        Object val = table.get(CharSizePanel.CHARSIZE);
        if (val instanceof String) {
            String charsize = (String) val;
            if (charsize.equals(CharSizePanel.XX_LARGE) || charsize.equals(CharSizePanel.X_LARGE)
                || charsize.equals(CharSizePanel.LARGE) || charsize.equals(CharSizePanel.MEDIUM)
                || charsize.equals(CharSizePanel.SMALL) || charsize.equals(CharSizePanel.X_SMALL)
                || charsize.equals(CharSizePanel.XX_SMALL)) {

                m_radioLevel.setSelected(true);

                ComboData data = new ComboData(charsize);
                if (data != null) {
                    // JComboBox selects the model entry that equals this new object and leaves the
                    // selection unchanged when no entry does. A change of selection fires the
                    // combo's action listeners.
                    m_levelSize.setSelectedItem(data);
                }
                int index = m_levelSize.getSelectedIndex();
                if (index >= 0) {
                    data.setFace(m_levelSize.getModel().getElementAt(index).toString());
                }
            } else {
                // setValue reports whether the string was accepted.
                boolean flag = m_sizeUnit.setValue(charsize);
                m_radioNumeric.setSelected(flag);
                // Within a ButtonGroup, setting the numeric radio to false does not deselect it,
                // so for a rejected string inherit must be selected explicitly.
                m_radioInherit.setSelected(!flag);
            }
        } else {
            m_radioInherit.setSelected(true);
        }
    }
}
