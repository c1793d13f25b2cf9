/*
 * Dialog for bold, italic and colour decoration of selected text, shown above a live preview. init
 * creates a CharStylePanel and the preview and attaches listeners. The bold and italic checkboxes
 * restyle the preview, and the colour button opens ColorSettingDialog and stores the chosen colour
 * name back into the panel. setProperty loads values into the panel and then refreshes the colour.
 * getProperty returns a new table filled by the panel.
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.swing.JPanel;

import jp.co.zalrarex.ark.ArkActions;
import jp.co.zalrarex.ark.model.style.CSSColor;
import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.util.ResourceManager;

//---------------------------------------------------------------------
/**
 * 選択文字列の装飾を指定するダイアログ。
 * このクラスはフレームワーク（枠組）です。したがってこのクラスを継承して、
 * 表示されるUIやロジッックを追加・修正し使用するようにします。
 */
public class CharStyleDialog extends BasicDialog3 {

    //------------------------------------------------------------
    // メンバ変数
    //------------------------------------------------------------

    /** 文字スタイルを制御するパネル。 */
    protected CharStylePanel m_charStylePanel;

    /** プレビュー用コンポーネント。 */
    protected CharPreviewPanel m_preview;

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
    public CharStyleDialog(JDAFrame frame, String title, ResourceManager resource) {
        super(frame, title, resource, 3);
    }

    //------------------------------------------------------------
    // 基底クラスのメソッドをオーバーライド
    //------------------------------------------------------------
    /**
     * ダイアログの構造を構築する。
     */
    protected void buildUI() {
        // プレビューの初期サイズを設定する。
        setComponentInitSize();

        Component main = createMainArea();
        setAreas(main, null, "South");
    }

    private void changeCharColor() {
        // The panel's colour name is converted through CSSColor into a Color for the preview
        // label. The colour button's text takes the same colour only while the m_color option is
        // selected.
        Color color = CSSColor.createColor(m_charStylePanel.m_nameColor).getColor();

        m_preview.setLabelForegroundColor(color);

        if (m_charStylePanel.m_color.isSelected()) {
            m_charStylePanel.m_settingColor.setForeground(color);
        }
    }

    private void changeCharStyle() {
        // The style is built as a bit mask starting from Font.PLAIN (0): bold alone gives
        // Font.BOLD, and both boxes give BOLD | ITALIC. The last call applies the combined value.
        int nStyle = Font.PLAIN;

        if (m_charStylePanel.m_bold.isSelected()) {
            nStyle |= Font.BOLD;

            m_preview.setLabelFontStyle(Font.BOLD);
        }

        if (m_charStylePanel.m_itaric.isSelected()) {
            nStyle |= Font.ITALIC;
        }

        m_preview.setLabelFontStyle(nStyle);

    }

    /*
    　* ダイアログのメイン領域を生成する。<br>
    　*
    　* @return javax.swing.JPanel
    　*/
    public Component createMainArea() {
        JPanel main = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        main.setLayout(gridbag);

        //アンカーの初期値を指定しておく
        gbc.anchor = GridBagConstraints.WEST;

        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Half an aHeight of space goes below the style panel. The preview gets a full aHeight
        // and, unlike in CharSizeDialog, fills only horizontally with no vertical weight.
        gbc.insets = new Insets(0, 0, (int) (0.5 * aHeight), 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;

        //********* 「見た目」のパネル *************
        BasicDialog3.addByGridBagLayout(m_charStylePanel, main, gridbag, gbc);

        //********* プレビューのパネル *************
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, aHeight, 0);
        BasicDialog3.addByGridBagLayout(m_preview, main, gridbag, gbc);

        return main;
    }

    public Hashtable getProperty() {
        Hashtable table = new Hashtable();
        m_charStylePanel.getProperty(table);
        return table;
    }

    /**
     * パネルのUIとイベントを接続を初期化する。
     */
    protected void init() {
        m_charStylePanel = CharStylePanel.createCharStylePanel(this);
        // UI と Listener を結び付ける
        m_charStylePanel.m_settingColor.addActionListener(new CommandButtonListener());

        // With these item listeners, toggling either checkbox restyles the preview at once.
        m_charStylePanel.m_bold.addItemListener(new CheckBoxListener());
        m_charStylePanel.m_itaric.addItemListener(new CheckBoxListener());

        m_preview = new CharPreviewPanel(aWidth, aHeight, m_resource);
        setComponentMnemonic();
    }
    //------------------------------------------------------------
    // 本クラス独自の非公開メソッド
    //------------------------------------------------------------

    // プレビューの初期サイズを設定する。
    private void setComponentInitSize() {
        m_preview.setPreferredSize(new Dimension(50 * aWidth,
                (4 * aHeight)));
    }

    /** コンポーネントの Mnemonic を設定する。 */
    private void setComponentMnemonic() {
        m_charStylePanel.setComponentMnemonic();
    }

    /**
     * すべての"UIコンポーネント"のフォントをセットする。
     */
    protected void setComponentsFont(Font font) {
        // Once the base class has set the fonts, the checkbox style is applied to the preview
        // again. Colour is refreshed separately, by setProperty and by the colour button.
        super.setComponentsFont(font);
        changeCharStyle();
    }

    public void setProperty(Hashtable table) {
        if (table == null) {
            return;
        }
        m_charStylePanel.setProperty(table);

        // Runs after the panel has loaded the table, so the preview and the colour button show the
        // loaded colour name.
        changeCharColor();
    }

    public static Hashtable showDialog(JDAFrame parent, ResourceManager res, Hashtable property) {
        String title = res.getString("str_charstyle_dlgttl");
        CharStyleDialog dialog = new CharStyleDialog(parent, title, res);

        return dialog.doModalDialog(property);
    }

    //アクションイベントを処理する非公開クラス
    class CommandButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            // アクションイベントを処理する。
            if (event.getSource() == m_charStylePanel.m_settingColor) {
                // 色ダイアログのプロパティを取得する。
                Hashtable prop = ArkActions.createDialogParamContainer(getUIFont(), getCaretFont());

                // 名前付色をダイアログに渡す
                prop.put("charColor", m_charStylePanel.m_nameColor);
                prop.put("colorMode", new Integer(1));

                // This dialog stays disabled while the colour dialog is open. It is enabled again
                // before the result is checked, so a null result also leaves it enabled.
                m_dialog.setEnabled(false);
                // 色設定ダイアログを開く。
                prop = ColorSettingDialog.showDialog(m_parent, m_resource, prop);
                m_dialog.setEnabled(true);
                // On a null result, the stored colour name and the preview stay unchanged.
                if (prop == null) {
                    return;
                }

                // 色ダイアログのプロパティを保存する。
                m_charStylePanel.m_nameColor = (String)prop.get("charColor");
                // プレビューの色をラベルに反映させる
                changeCharColor();
            }
        }
    }

    //チェックボックスを処理する
    class CheckBoxListener implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            // アイテムイベントを処理する。
            if (event.getSource() == m_charStylePanel.m_bold
                || event.getSource() == m_charStylePanel.m_itaric) {

                changeCharStyle();
            }
        }
    }
}
