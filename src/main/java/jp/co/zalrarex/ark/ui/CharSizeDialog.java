/*
 * Modal dialog that lets the user pick a character size in a CharSizePanel and shows it on a
 * CharPreviewPanel. init creates the panel, the preview and an empty size table, and hooks the
 * panel's controls so that each edit calls changeFontSize. setProperty loads the incoming values
 * and rebuilds the level size table when a base size and a scale are both given. getProperty reads
 * the result back from the panel. buildUI lays out the panel above the preview, so init must
 * already have created both.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.uiparts.ComboData;
import jp.co.zalrarex.util.ResourceManager;
import jp.co.zalrarex.util.UnitSupport;

//----------------------------------------------------------------------
/**
 * 文字サイズを制御するベースとなるダイアログ。
 * <p>
 * このクラスはフレームワーク（枠組）です。したがってこのクラスを継承して、
 * 表示されるUIやロジッックを追加・修正し使用するようにします。
 *
 *
 */
public class CharSizeDialog extends BasicDialog3 {

    //------------------------------------------------------------
    // 定数
    //------------------------------------------------------------

    // CharSizeDialog中でのプレビューの基準サイズ
    public static final String BASIC_CHARSIZE = "Basic_CharSize";
    /**
     * Key for a Float ratio between neighbouring size levels; setProperty reads it together with
     * the Integer under BASIC_CHARSIZE.
     */
    public static final String CHARSIZE_SCALE = "CharSize_Scale";

    //------------------------------------------------------------
    // メンバ変数
    //------------------------------------------------------------

    /** 文字サイズを制御するパネル。 */
    protected CharSizePanel m_charSizePanel;

    /** プレビュー用コンポーネント。 */
    protected CharPreviewPanel m_preview;

    /**
     * Maps level keywords such as medium or x-small to Float point sizes for the preview. It is
     * empty after init, so choosing a level leaves the preview unchanged until setProperty
     * supplies a base size and a scale.
     */
    protected Hashtable m_sizeTable;

    //------------------------------------------------------------
    // コンストラクタ
    //------------------------------------------------------------

    /**
     * コンストラクタ。
     *
     * @param frame 親となるフレーム
     * @param title ダイアログのタイトル文字列
     * @param resource リソースマネージャ
     */
    public CharSizeDialog(JDAFrame frame, String title, ResourceManager resource) {
        super(frame, title, resource, 3);
    }

    //------------------------------------------------------------
    // 基底クラスのメソッドをオーバーライド
    //------------------------------------------------------------

    /**
     * ダイアログの構造を構築する。
     */
    protected void buildUI() {
        // プレビュー画面のサイズを設定
        setComponentInitSize();

        Component main = createMainArea();
        setAreas(main, null, "South");
    }

    /**
     * Numeric sizes go to the preview as points and level keywords are looked up in m_sizeTable.
     * Nothing changes when inherit is selected, when the unit is a percentage, or when the level
     * has no table entry.
     */
    public void changeFontSize() {
        //大きさを数値指定の場合
        if (m_charSizePanel.m_radioNumeric.isSelected()) {
            // 単位が 9 (パーセント指定) のときはプレビューを変更しない
            if (m_charSizePanel.m_numericSize.getUnit() != UnitSupport.PERCENTAGE) {
                // The value is asked for in points whatever unit is shown, so the preview always
                // receives a point size.
                double dValue = m_charSizePanel.m_numericSize.getValue(UnitSupport.PT);
                float fValue = Double.valueOf(dValue).floatValue();

                m_preview.setLabelFontSize(fValue);
            }
            //大きさをレベルの場合
        } else if (m_charSizePanel.m_radioLevel.isSelected()) {
            ComboData comData = (ComboData) m_charSizePanel.m_levelSize.getSelectedItem();
            if (comData != null) {
                // The key is the combo entry's keyword; a missing entry returns null and the
                // preview keeps its current size.
                Float fSize = (Float) m_sizeTable.get(comData.getData());
                if (fSize != null) {
                    m_preview.setLabelFontSize(fSize.floatValue());
                }
            }
        }
    }

    /**
    　* ダイアログのメイン領域を生成する。<br>
    　*
    　* @return javax.swing.JPanel
    　*/
    public Component createMainArea() {
        JPanel main = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        main.setLayout(gridbag);

        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        //********* 「見た目」のパネル *************

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(0, 0, aHeight, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(m_charSizePanel, gbc);
        main.add(m_charSizePanel);

        //********* プレビューのパネル *************
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        // Only the preview gets vertical weight and BOTH fill, so any extra dialog height goes to
        // it rather than to the size panel.
        gbc.weighty = 1.0;
        gbc.insets = new Insets(0, 0, aHeight, 0);
        gbc.fill = GridBagConstraints.BOTH;
        gridbag.setConstraints(m_preview, gbc);
        main.add(m_preview);

        return main;
    }

    /**
     * The panel fills this new table with either the chosen size under CHARSIZE or an empty string
     * under REMOVE_CHARSIZE.
     */
    public Hashtable getProperty() {
        Hashtable table = new Hashtable();
        m_charSizePanel.getProperty(table);
        return table;

    }

    /**
     * パネルのUIとイベントを接続を初期化する。
     */
    protected void init() {
        m_sizeTable = new Hashtable();

        m_charSizePanel = CharSizePanel.createCharSizePanel(this);
        // Every listener here just calls changeFontSize. The inherit radio gets none because
        // changeFontSize does nothing for it.
        m_charSizePanel.m_numericSize.addChangeListener( new NumberListener() );
        m_charSizePanel.m_sizeUnit.addActionListener( new ComboBoxListener() );
        m_charSizePanel.m_levelSize.addActionListener( new ComboBoxListener() );
        m_charSizePanel.m_radioNumeric.addActionListener( new ComboBoxListener() );
        m_charSizePanel.m_radioLevel.addActionListener( new ComboBoxListener() );

        m_preview = new CharPreviewPanel(aWidth, aHeight, m_resource, Color.black);

        setComponentMnemonic();
    }

    // 基準サイズを medium とし、1 段階ごとに rate 倍 (縮小側は 1/rate 倍) したサイズ表を作る。
    private Hashtable makeCharLevelSizeTable(int key, float rate) {
        // For key 12 and rate 1.2 this gives medium 12, large 14.4, x-large 17.28, xx-large
        // 20.736, small 10, x-small about 8.33 and xx-small about 6.94. The int is widened to
        // float before any division, so nothing is truncated.
        Hashtable table = new Hashtable();
        float base = key;
        table.put("medium", new Float(base));
        table.put("large", new Float(base * rate));
        table.put("x-large", new Float(base * rate * rate));
        table.put("xx-large", new Float(base * rate * rate * rate));
        table.put("small", new Float(base / rate));
        table.put("x-small", new Float((base / rate) / rate));
        table.put("xx-small", new Float((base / rate) / rate / rate));
        return table;
    }

    private void setComponentInitSize() {
        // For example, aWidth 7 and aHeight 14 give a preferred size of 350 by 56 pixels.
        m_preview.setPreferredSize(new Dimension(50 * aWidth,
                (4 * aHeight)));
    }

    private void setComponentMnemonic() {
        m_charSizePanel.setComponentMnemonic();
    }

    /**
     * すべての"UIコンポーネント"のフォントをセットする。
     */
    protected void setComponentsFont(Font font) {
        super.setComponentsFont(font);
        // Once the base class has set the fonts, the panel's current size is applied to the
        // preview again.
        changeFontSize();
    }

    public void setProperty(Hashtable table) {
        if (table == null) {
            return;
        }

        Float fScale = (Float) table.get(CHARSIZE_SCALE);
        Integer iDefault = (Integer) table.get(BASIC_CHARSIZE);
        // The table is rebuilt only when both keys are present. The casts throw ClassCastException
        // if either key holds another type.
        if (fScale != null && iDefault != null) {
            m_sizeTable = makeCharLevelSizeTable(iDefault.intValue(), fScale.floatValue());
        }
        Float charSizeScale = (Float) table.get(CHARSIZE_SCALE);

        // This must run after the table is rebuilt: selecting a combo entry fires its action
        // listener, which calls changeFontSize and reads m_sizeTable.
        m_charSizePanel.setProperty(table);
    }

    public static Hashtable showDialog(JDAFrame parent, ResourceManager res, Hashtable property) {
        String title = res.getString("str_charsize_dlgttl");
        CharSizeDialog dialog = new CharSizeDialog(parent, title, res);
        return dialog.doModalDialog(property);
    }

    private class NumberListener implements ChangeListener {

        /**
         * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
         */
        public void stateChanged(ChangeEvent event) {
            changeFontSize();
        }

    }

    /**
     * The unit combo, the level combo and both mode radios share this listener, so switching mode
     * or unit also refreshes the preview.
     */
    private class ComboBoxListener implements ActionListener {

        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent event) {
            changeFontSize();
        }
    }
}
