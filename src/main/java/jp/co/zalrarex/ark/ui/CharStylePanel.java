/*
 * Builds a panel of six checkboxes and a color button for inline character styling, and converts
 * between their checked state and a Hashtable keyed by DocumentModel inline-attribute codes. Each
 * constructor first stores the size units and ResourceManager, then init creates the components
 * and layoutPanel places them. setProperty checks a box when its SET_ key is present. getProperty
 * writes, for every box, either its SET_ key or its matching REMOVE_ key, so a caller can both
 * apply and strip styles. m_nameColor carries the color name from setProperty through to
 * getProperty.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import jp.co.zalrarex.ark.ArkActionConstants;
import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.model.style.CSSColor;
import jp.co.zalrarex.uiparts.RectAngleIcon;
import jp.co.zalrarex.util.ResourceManager;

/**
 * 装飾属性のページを構成します。
 */
public class CharStylePanel extends JPanel implements ArkActionConstants {
    // プロパティ名
    public final static Integer SET_COLOR = DocumentModel.INLINE_ATTRIBUTE_COLOR;
    /**
     * Each SET_ key reuses a DocumentModel inline-attribute code. getProperty stores the color
     * name under SET_COLOR and an empty string under the other keys, so for those only the key's
     * presence matters.
     */
    public final static Integer SET_BOLD = DocumentModel.INLINE_ATTRIBUTE_BOLD;
    public final static Integer SET_ITARIC = DocumentModel.INLINE_ATTRIBUTE_ITALIC;
    public final static Integer SET_OVERLINE = DocumentModel.INLINE_ATTRIBUTE_OVERLINE;
    public final static Integer SET_UNDERLINE = DocumentModel.INLINE_ATTRIBUTE_UNDERLINE;
    public final static Integer SET_LINETHROUGH = DocumentModel.INLINE_ATTRIBUTE_LINETHROUGH;
    // 装飾を外すプロパティ名
    public final static Integer REMOVE_COLOR = DocumentModel.INLINE_ATTRIBUTE_REMOVE_COLOR;
    /**
     * Each REMOVE_ key pairs with the SET_ key of the same style. getProperty writes it, with an
     * empty string, when that style's box is unchecked.
     */
    public final static Integer REMOVE_BOLD = DocumentModel.INLINE_ATTRIBUTE_REMOVE_BOLD;
    public final static Integer REMOVE_ITARIC = DocumentModel.INLINE_ATTRIBUTE_REMOVE_ITALIC;
    public final static Integer REMOVE_OVERLINE = DocumentModel.INLINE_ATTRIBUTE_REMOVE_OVERLINE;
    public final static Integer REMOVE_UNDERLINE = DocumentModel.INLINE_ATTRIBUTE_REMOVE_UNDERLINE;
    public final static Integer REMOVE_LINETHROUGH = DocumentModel.INLINE_ATTRIBUTE_REMOVE_LINETHROUGH;

    protected ResourceManager m_resource;
    /**
     * Character height and width units. They come either from the parent dialog or from the
     * caller, and init and layoutPanel multiply them to size the color button and its gap.
     */
    protected int m_aHeight;
    protected int m_aWidth;
    /**
     * Set only by the dialog constructor; the other constructor leaves it null.
     */
    protected BasicDialog3 m_parent;

    // コンポーネント定義
    public JCheckBox m_color;
    /**
     * Shows a RectAngleIcon whose foreground setProperty tints with the current color; init links
     * it to m_color through checkboxInterlock.
     */
    public JButton m_settingColor;
    public JCheckBox m_bold;
    public JCheckBox m_itaric;
    public JCheckBox m_upperLine;
    public JCheckBox m_underLine;
    public JCheckBox m_strikeLine;

    // 変数定義
    public String m_nameColor = "black";

    /**
     * 親ダイアログを指定して装飾パネルを作成します。
     * <code>parent</code>のリソースマネージャから必要なデータを抽出します。
     */
    public static CharStylePanel createCharStylePanel (BasicDialog3 parent) {
        // With a null parent the returned panel has no child components, as the constructor shows.
        return new CharStylePanel (parent);
    }

    /**
     * リソースマネージャと文字サイズを指定して装飾パネルを作成します。
     * <code>resource,height,width</code>から必要なデータを抽出します。
     */
    public static CharStylePanel createCharStylePanel (
        ResourceManager resource,
        int height,
        int width) {
        return new CharStylePanel (resource, height, width);
    }

    /**
     * 生成子です。
     */
    public CharStylePanel (BasicDialog3 parent) {
        // A null parent skips all setup, leaving the sizes at zero, m_resource null and every
        // component field null.
        if (parent != null) {
            m_parent = parent;
            m_aHeight = m_parent.getAHeight ();
            m_aWidth = m_parent.getAWidth ();
            m_resource = m_parent.getResource ();

            // init must come first because layoutPanel adds the components that init creates.
            init ();
            layoutPanel ();
        }
    }

    /**
     * 生成子です。
     */
    public CharStylePanel (ResourceManager resource, int height, int width) {
        // member 変数へのセット
        m_aHeight = height;
        m_aWidth = width;
        // resource must not be null, since init reads every checkbox label from it.
        m_resource = resource;

        // 初期化
        init ();
        // 配置
        layoutPanel ();
    }

    /**
     * 現在の設定値をHashtable形式で返します。
     * 引数<code>prop</code>がnullの場合は新規にHashtableを作成して返します。
     * 引数<code>prop</code>がnull以外の値のとき、引数<code>prop</code>に値をセットして、
     * 引数<code>prop</code>を返します。
     */
    public Hashtable getProperty (Hashtable prop) {
        // Filling the caller's table lets it gather values from several panels, and keys of other
        // kinds are left alone. Because put never removes the opposite key, a table reused across
        // calls can hold both the SET_ and the REMOVE_ key of one style.
        Hashtable hash = prop;
        // Only when no table is supplied is a fresh one created.
        if (prop == null) {
            hash = new Hashtable ();
        }

        // 色
        if (m_color.isSelected ()) {
            // チェックされている場合のみデータをセットする
            hash.put (SET_COLOR, m_nameColor);
        } else {
            // チェックされていないければ、色を削除する
            hash.put (REMOVE_COLOR, "");
        }
        // 太字
        if (m_bold.isSelected ()) {
            // チェックされている場合のみデータをセットする
            hash.put (SET_BOLD, "");
        } else {
            // チェックされていないければ、太字を削除する
            hash.put (REMOVE_BOLD, "");
        }
        // イタリック
        if (m_itaric.isSelected ()) {
            // チェックされている場合のみデータをセットする
            hash.put (SET_ITARIC, "");
        } else {
            // チェックされていないければイタリックを削除する
            hash.put (REMOVE_ITARIC, "");
        }
        // 上線
        if (m_upperLine.isSelected ()) {
            // チェックされている場合のみデータをセットする
            hash.put (SET_OVERLINE, "");
        } else {
            // チェックされていないければ、上線を削除する
            hash.put (REMOVE_OVERLINE, "");
        }
        // 下線
        if (m_underLine.isSelected ()) {
            // チェックされている場合のみデータをセットする
            hash.put (SET_UNDERLINE, "");
        } else {
            // チェックされていないければ、下線を削除する
            hash.put (REMOVE_UNDERLINE, "");
        }
        // 打ち消し線
        if (m_strikeLine.isSelected ()) {
            // チェックされている場合のみデータをセットする
            hash.put (SET_LINETHROUGH, "");
        } else {
            // チェックされていないければ、打ち消し線を削除する
            hash.put (REMOVE_LINETHROUGH, "");
        }

        // For example, with only color and bold checked and m_nameColor "red", the table gains
        // SET_COLOR→"red", SET_BOLD→"" and the REMOVE_ keys for italic, overline, underline and
        // line-through, six entries in all.
        return hash;
    }

    /**
     * コンポーネントの初期化をします。
     */
    private void init () {
        // 各コンポーネントを初期化
        m_color = new JCheckBox (m_resource.getString ("str_charstyle_dlgmsg1"));
        // The button is sized 14 width units by 2 height units; with m_aWidth 7 and m_aHeight 12
        // that is 98 by 24 pixels.
        m_settingColor = new JButton (new RectAngleIcon ());
        m_settingColor.setPreferredSize (
            new Dimension (m_aWidth * 14, m_aHeight * 2));
        m_bold = new JCheckBox (m_resource.getString ("str_charstyle_dlgmsg2"));
        m_itaric =
            new JCheckBox (m_resource.getString ("str_charstyle_dlgmsg3"));
        m_upperLine =
            new JCheckBox (m_resource.getString ("str_charstyle_dlgmsg4"));
        m_underLine =
            new JCheckBox (m_resource.getString ("str_charstyle_dlgmsg5"));
        m_strikeLine =
            new JCheckBox (m_resource.getString ("str_charstyle_dlgmsg6"));
        //
        // 色選択の有効／無効の連動化
        //
        BasicDialog3.checkboxInterlock (m_color,
            new JComponent[] { m_settingColor }, true);
    }

    /**
     * コンポーネントの配置をします。
     */
    private void layoutPanel () {
        // 各コンポーネントの配置
        GridBagLayout gb = new GridBagLayout ();
        GridBagConstraints gc = new GridBagConstraints ();

        this.setLayout (gb);
        // One constraints object is reused for every add, so each field set here stays in force
        // for later components until it is changed.
        gc.anchor = GridBagConstraints.WEST;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new Insets (0, 0, 0, 0);
        gc.fill = GridBagConstraints.NONE;

        // Column 0 holds color, bold and italic in rows 0 to 2.
        BasicDialog3.addByGridBagLayout (m_color, this, gb, gc);
        gc.gridy = 1;
        BasicDialog3.addByGridBagLayout (m_bold, this, gb, gc);
        gc.gridy = 2;
        BasicDialog3.addByGridBagLayout (m_itaric, this, gb, gc);

        gc.gridx = 1;
        gc.gridy = 0;
        // A right inset of five width units separates the color button in column 1 from the
        // line-style column. It is reset to zero before the next add, so only the button gets it.
        gc.insets = new Insets (0, 0, 0, m_aWidth * 5);
        BasicDialog3.addByGridBagLayout (m_settingColor,
            this, gb, gc);

        gc.gridx = 2;
        gc.gridy = 0;
        gc.insets = new Insets (0, 0, 0, 0);
        // Column 2 stacks overline, line-through and underline, so line-through sits in row 1
        // above underline.
        BasicDialog3.addByGridBagLayout (m_upperLine, this, gb, gc);
        gc.gridy = 1;
        BasicDialog3.addByGridBagLayout (m_strikeLine, this, gb, gc);
        gc.gridy = 2;
        BasicDialog3.addByGridBagLayout (m_underLine, this, gb, gc);
    }

    /**
     *  各コンポーネントにニーモニックを格納します。
     */
    public void setComponentMnemonic () {
        // 各コンポーネントにニーモニックをセット
        m_color.setMnemonic (KeyEvent.VK_C);
        // Neither constructor calls this, so the mnemonics C, B, I, P, U and S take effect only
        // when the owner calls it.
        m_bold.setMnemonic (KeyEvent.VK_B);
        m_itaric.setMnemonic (KeyEvent.VK_I);
        m_upperLine.setMnemonic (KeyEvent.VK_P);
        m_underLine.setMnemonic (KeyEvent.VK_U);
        m_strikeLine.setMnemonic (KeyEvent.VK_S);
    }

    /**
     * 装飾パネルで設定されているプロパティをセットします。
     */
    public void setProperty (Hashtable prop) {
        // A null table leaves every box and the stored color as they were.
        if (prop == null)
            return;

        // 色
        String strTmp = (String) prop.get (SET_COLOR);
        // 色のチェックボックスの生殺を設定する
        m_color.setSelected (strTmp != null);
        // Only SET_ keys are read, so an absent key and a REMOVE_ key both uncheck the box. A
        // present color updates m_nameColor, which getProperty later returns, and tints the
        // button; without one, both keep their previous values.
        if (strTmp != null) {
            // 色のチェックボックスが可能ならば、各データをセットする
            m_nameColor = strTmp;
            // CSSColor parses the stored name into the Color used for the button.
            Color color = CSSColor.createColor (m_nameColor).getColor ();
            m_settingColor.setForeground (color);
        }

        // 太字
        strTmp = (String) prop.get (SET_BOLD);
        // For the flag styles only presence matters, so the empty string that getProperty writes
        // counts as checked.
        m_bold.setSelected (strTmp != null);

        // イタリック
        strTmp = (String) prop.get (SET_ITARIC);
        m_itaric.setSelected (strTmp != null);

        // 上線
        strTmp = (String) prop.get (SET_OVERLINE);
        m_upperLine.setSelected (strTmp != null);

        // 下線
        strTmp = (String) prop.get (SET_UNDERLINE);
        m_underLine.setSelected (strTmp != null);

        // 打ち消し線
        strTmp = (String) prop.get (SET_LINETHROUGH);
        m_strikeLine.setSelected (strTmp != null);
    }
}
