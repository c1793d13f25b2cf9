/*
 * Modal dialog on BasicDialog3 in which the user picks one color with a JSColorChooser; the choice
 * is returned as a CSS color string. The static showDialog builds an instance and passes the
 * caller's table to doModalDialog. setProperty seeds the title, preview colors, selected color and
 * color mode, and getProperty reads the result back. A ChangeListener on the chooser's selection
 * model updates the preview and records whether the color came from the named typical-color panel.
 * That record decides whether the result is a color name or a string computed from the Color.
 * m_colorMode decides whether the preview's foreground or its background follows the selection.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.co.zalrarex.ark.model.style.CSSColor;
import jp.co.zalrarex.ark.ui.colorchooser.JSColorChooser;
import jp.co.zalrarex.ark.ui.colorchooser.TypicalChooserPanel;
import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.util.ResourceManager;

/**
 * 色設定用ダイアログ
 */
public class ColorSettingDialog extends BasicDialog3 {

    /**
     * Keys of the table exchanged with setProperty and getProperty; only SELECTED_COLOR appears in
     * the returned table.
     */
    public static final String SELECTED_COLOR = "charColor";
    public static final String FOREGROUND = "foreground";
    public static final String BACKGROUND = "background";
    public static final String DIALOG_TITLE = "dialogTitle";
    public static final String COLOR_MODE = "colorMode";

    /**
     * Values for COLOR_MODE: modes 1 and 3 make the preview follow the foreground, and modes 2, 4,
     * 5 and 6 make it follow the background.
     */
    public static final int CHAR_FOREGROUND = 1;
    public static final int CHAR_BACKGROUND = 2;
    public static final int DOC_FOREGROUND = 3;
    public static final int DOC_BACKGROUND = 4;
    public static final int TABLE_BACKGROUND = 5;
    public static final int CELL_BACKGROUND = 6;

    // カラー指定用のクラス
    protected JSColorChooser m_colorChooser;

    // 色選択の色情報表示クラス
    protected CharPreviewPanel m_preview;

    // 選択色の色名
    protected String m_nameColor = "";

    /**
     * 色設定の種類
     *
     * 1: 文字の前景色設定
     * 2: 文字の後景色設定
     * 3: 文書の前景色設定
     * 4: 文書の背景色設定
     * 5: 表の背景色設定
     * 6: セル色設定
     */
    protected int m_colorMode;

    /**
     * 生成子です。
     * @param frame 親フレーム
     * @param title タイトル
     * @param resource リソースマネージャ
     */
    public ColorSettingDialog (JDAFrame frame, String title, ResourceManager resource) {
        super (frame, title, resource, 3);
    }

    /**
     * 背景/前景色色の変更をプレビュー部も変更します。
     */
    private void ChagePreviewColor (Color color) {
        // Any mode outside 1 to 6, such as a stray COLOR_MODE value of 7, ends in a
        // RuntimeException.
        switch (m_colorMode) {
        case CHAR_BACKGROUND:
        case DOC_BACKGROUND:
        case TABLE_BACKGROUND:
        case CELL_BACKGROUND:
            m_preview.setLabelBackgroundColor (color);
            break;
        case CHAR_FOREGROUND:
        case DOC_FOREGROUND:
            m_preview.setLabelForegroundColor (color);
            break;
        default:
            throw new RuntimeException ("cannot happen!");
        }
    }

    /**
     * カラーピッカーを用いた色選択の色変更を通知するリスナを追加します。
     * @param listener 色変更を通知するリスナ
     */
    public void addColorChangeListener (ColorChangeListener listener) {
        // Listeners are added to the chooser's selection model, so they are notified of changes to
        // the selected color.
        m_colorChooser.getSelectionModel ().addChangeListener (listener);
    }

    protected void buildUI () {
        // ダイアログのマージンを設定する
        setWidthMargin (2 * aWidth);
        // Margins scale with the character units: two widths at the sides and half a height cut
        // down to an int, so an aHeight of 15 gives 7.
        setHeightMargin ((int)(0.5 * aHeight));

        // 各コンポーネントの初期化
        setComponentInitSize ();

        // superクラスでの共通初期化核を呼び出し
        setAreas (createMainArea (), null, "South");
    }

    /**
     * 色情報表示と、色選択部があるダイアログメイン部を作成します。
     * @return ダイアログメイン部のコンポーネント
     */
    public Component createMainArea () {
        JPanel panel = new JPanel ();

        GridBagLayout gb = new GridBagLayout ();
        GridBagConstraints gc = new GridBagConstraints ();

        panel.setLayout (gb);
        {
            // The chooser fills its single cell and grows in both directions, with one character
            // height of space left beneath it.
            gc.anchor = GridBagConstraints.NORTHWEST;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            gc.insets = new Insets (0, 0, aHeight, 0);
            gc.fill = GridBagConstraints.BOTH;
            gc.gridwidth = GridBagConstraints.REMAINDER;
            gb.setConstraints (m_colorChooser, gc);
            panel.add (m_colorChooser);
        }
        return panel;
    }

    /**
     * ユーザが設定した色を含むプロパティ値をHashTable形式で返します。
     * @return ユーザが設定した色を含むプロパティ値のHashTable
     */
    public Hashtable getProperty () {
        Hashtable hash = new Hashtable ();
        // 色
        Color color = m_colorChooser.getColor ();

        // An empty m_nameColor means the last choice did not come from the typical-color panel, so
        // CSSColor.toString turns the chooser's Color into text. Otherwise the stored name, such
        // as the default "black" from setProperty, is returned unchanged.
        if (m_nameColor.equals ("")) {
            hash.put (SELECTED_COLOR, CSSColor.toString (color));
        } else {
            hash.put (SELECTED_COLOR, m_nameColor);
        }
        return hash;
    }

    /**
     * buildUI and createMainArea place the m_colorChooser created here, so this must run before
     * them. The mode starts as CHAR_FOREGROUND until setProperty supplies COLOR_MODE.
     */
    protected void init () {
        // プレビュー部の説明部分を作成
        m_preview = new CharPreviewPanel (
                            aWidth, aHeight, m_resource, Color.black);

        // 各コンポーネントを初期化(色選択部分）
        m_colorChooser = new JSColorChooser (
                                false,
                                m_preview,
                                m_resource,
                                aWidth,
                                aHeight);

        // 各コンポーネントのニーモ二ックの設定
        setComponentMnemonic ();
        // 各コンポーネントにリスナーを追加
        // 色の変更を通知するリスナを追加
        addColorChangeListener (new ColorChangeListener ());

        //  デフォルトとして、文字の前景色設定とする
        m_colorMode = CHAR_FOREGROUND;
    }

    /**
     * 各コンポーネントの初期化時、サイズを指定します。
     */
    private void setComponentInitSize () {
    }

    /**
     * 各コンポーネントにニーモ二ックを格納します。
     */
    private void setComponentMnemonic () {
    }

    /**
     * ダイアログで設定するプロパティ値をセットします。
     * @param prop ダイアログで設定するプロパティ値のHashTable
     */
    public void setProperty (Hashtable prop) {
        // A null table leaves the title, preview, color and mode as they were.
        if (prop == null)
            return;
        // タイトル
        String strTmp = (String) prop.get (DIALOG_TITLE);
        if (strTmp != null) {
            // タイトルの変更があれば、タイトルを変更する
            m_dialog.setTitle (strTmp);
        }

        // プレビュー部分の変更
        strTmp = (String) prop.get (FOREGROUND);
        // FOREGROUND and BACKGROUND are applied to the preview before the selected color. In a
        // background mode, ChagePreviewColor then replaces the background set here.
        if (strTmp != null) {
            Color color = CSSColor.createColor (strTmp).getColor ();
            m_preview.setLabelForegroundColor (color);
        }
        strTmp = (String) prop.get (BACKGROUND);
        if (strTmp != null) {
            Color color = CSSColor.createColor (strTmp).getColor ();
            m_preview.setLabelBackgroundColor (color);
        }

        // 各コンポーネントへのセット作業(色選択コンポーネント)
        // 色名。指定なしの場合は黒とする
        strTmp = (String) prop.get (SELECTED_COLOR);
        // Without SELECTED_COLOR the name becomes "black", so getProperty returns "black" unless
        // the listener changes it afterwards.
        if (strTmp == null) {
            strTmp = "black";
        }
        m_nameColor = strTmp;

        // 色
        Color color = CSSColor.createColor (strTmp).getColor ();
        // 色設定モード
        Integer mode = (Integer) prop.get (COLOR_MODE);
        // The mode is set before ChagePreviewColor reads it below; without COLOR_MODE the previous
        // mode, CHAR_FOREGROUND after init, remains.
        if (mode != null) {
            m_colorMode = mode.intValue ();
        }
        // 色選択モデルに色を設定する
        m_colorChooser.setColor (color);
        // Updates the preview under the current mode so it shows the color just applied.
        ChagePreviewColor (color);
    }

    /**
     *  色選択Dialogを簡単にオープンするためのスタティックなメンバです。
     */
    public static Hashtable showDialog (
        JDAFrame frame,
        ResourceManager resource,
        Hashtable prop) {
        // Each call builds a new dialog titled from the resource string and returns whatever
        // doModalDialog returns for prop.
        String strTtl = resource.getString ("str_colorsetting_dlgttl");
        ColorSettingDialog dlg =
            new ColorSettingDialog (
                frame,
                strTtl,
                resource);
        return dlg.doModalDialog (prop);
    }

    /**
     * Inner class so that it can update the outer dialog's preview and m_nameColor.
     */
    class ColorChangeListener implements ChangeListener {
        public void stateChanged (ChangeEvent e) {
            ColorSelectionModel model = (ColorSelectionModel)e.getSource ();

            //  プレビュー部を変更
            ChagePreviewColor (model.getSelectedColor ());

            // The first chooser panel is cast to TypicalChooserPanel, so the chooser must keep
            // that panel at index 0 or the cast fails.
            TypicalChooserPanel typicalPanel =
                (TypicalChooserPanel)m_colorChooser.getChooserPanels ()[0];

            // The panel's visibility decides whether the color is named. When the panel is shown,
            // its selected name is kept; otherwise m_nameColor is emptied so that getProperty
            // falls back to the computed string.
            if (typicalPanel.isVisible ()) {
                // 代表色のチェックがなされている場合は、色名を取得する
                m_nameColor =
                    typicalPanel.getNameSelected ();
            } else {
                // 色名単色希望でないので、空文字列を色名とする
                m_nameColor = "";
            }
        }
    }
}
