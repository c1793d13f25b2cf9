/*
 * Modal dialog on BasicDialog3 for typing or editing a comment's text in a wrapped text area.
 * showDialog builds an instance and passes the caller's table to doModalDialog. setProperty picks
 * the title from the ISINSERT flag and preloads the text, and getProperty returns the text under
 * COMMENT_CONTENTS. init creates the label, text area and scroll pane that buildUI and
 * createMainArea then configure and lay out.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.util.ResourceManager;

public class CommentDialog extends BasicDialog3 {

    /**
     * Integer key under which the comment text travels both into setProperty and out of
     * getProperty.
     */
    public final static Integer COMMENT_CONTENTS = new Integer (5002);
    /**
     * Boolean.FALSE selects the edit title, while TRUE or an absent value selects the insert
     * title.
     */
    public static final String ISINSERT = "isInsert";   // コメント挿入のOn/Offを制御する

    // コンポーネント定義
    JLabel m_labelComment;     // コメントの説明のラベル
    JTextArea m_comment;       // コメント用エリア
    JScrollPane m_scrollComment;

    /**
     * 生成子です。
     * @param frame 親フレーム
     * @param title タイトル
     * @param resource リソースマネージャ
     */
    public CommentDialog (
        JDAFrame frame,
        String title,
        ResourceManager resource) {
        super (frame, title, resource, 3);
    }

    /**
     * Reads m_scrollComment, so init must already have created it. Because the text area wraps
     * lines, the horizontal bar can be turned off.
     */
    protected void buildUI () {
        // コメントコンポーネントの横スクロールバーは不要なのでオフにする
        m_scrollComment.setHorizontalScrollBarPolicy (
            m_scrollComment.HORIZONTAL_SCROLLBAR_NEVER);

        // 各コンポーネントの初期化
        setComponentInitSize();

        // superクラスでの共通初期化核を呼び出し
        setAreas (createMainArea (), null, "South");
    }

    /**
     * コメントエリアを作成します。
     * @return コメントエリアとなるコンポーネント
     */
    public Component createMainArea () {
        JPanel panel = new JPanel ();

        GridBagLayout gb = new GridBagLayout ();
        GridBagConstraints gc = new GridBagConstraints ();

        panel.setLayout (gb);
        {
            // The label spans its row at natural size, and the scroll pane below takes all extra
            // space in both directions, with one character height left under it.
            gc.anchor = GridBagConstraints.WEST;
            gc.weightx = 0.0;
            gc.weighty = 0.0;
            gc.insets = new Insets (0, 0, 0, 0);
            gc.fill = GridBagConstraints.NONE;
            gc.gridwidth = GridBagConstraints.REMAINDER;
            gb.setConstraints (m_labelComment, gc);
            panel.add (m_labelComment);

            gc.weightx = 1.0;
            gc.weighty = 1.0;
            gc.fill = GridBagConstraints.BOTH;
            gc.insets = new Insets (0, 0, aHeight, 0);
            gb.setConstraints (m_scrollComment, gc);
            panel.add (m_scrollComment);
        }
        return panel;
    }

    /**
     * コメントの内容を取得します。
     * @return コメントの内容
     */
    public Hashtable getProperty () {
        // JTextArea.getText gives an empty string for an empty area, so the key is always present
        // in the result.
        Hashtable hash = new Hashtable ();
        // コメント
        hash.put (COMMENT_CONTENTS, m_comment.getText ());

        return hash;
    }

    /**
     * 各コンポーネントを初期化します。
     */
    protected void init () {
        // 各コンポーネントを初期化(コメントラベル）
        m_labelComment =
            new JLabel (m_resource.getString ("str_comment_dlgmsg1"));

        // 各コンポーネントを初期化(コメント）
        m_comment = new JTextArea (5, 30);
        // Wrapping at the 30-column width means text never runs past the right edge.
        m_comment.setLineWrap (true);

        m_scrollComment = new JScrollPane (m_comment);

        // 各コンポーネントのニーモ二ックの設定
        setComponentMnemonic ();
    }

    /**
     * 各コンポーネントの初期化時、サイズを指定します。
     */
    private void setComponentInitSize () {
        // ない
    }

    /**
     * 各コンポーネントにニーモ二ックを格納します。
     */
    private void setComponentMnemonic () {
        // コメントラベル
        BasicDialog3.setMonemonicKey (m_comment, m_labelComment, KeyEvent.VK_C);
    }

    /**
     * ダイアログで設定するプロパティ値をセットします。
     * @param prop ダイアログで設定するプロパティ値のHashTable
     */
    public void setProperty (Hashtable prop) {
        // A null table keeps the title given to the constructor and leaves the text empty or
        // unchanged.
        if (prop == null)
            return;
        // コメントの挿入か修正かでタイトルを変更。Default ＝ 挿入
        Boolean isInsertCmid = (Boolean) prop.get (ISINSERT);
        // For example, ISINSERT FALSE gives the str_commentprop_dlgttl title, while TRUE, like a
        // missing flag, gives str_comment_dlgttl.
        if (isInsertCmid != null) {
            if (isInsertCmid.booleanValue () == false) {
                m_dialog.setTitle (m_resource.getString ("str_commentprop_dlgttl"));
            } else {
                m_dialog.setTitle (m_resource.getString ("str_comment_dlgttl"));
            }
        } else {
            m_dialog.setTitle (m_resource.getString ("str_comment_dlgttl"));
        }

        // コメントコンポーネントへのセット
        // コメント
        String strComment = (String) prop.get (COMMENT_CONTENTS);

        // Without COMMENT_CONTENTS the area keeps its current text, which is empty for a newly
        // built dialog.
        if (strComment != null) {
            m_comment.setText (strComment);
        }
    }

    /**
     * コメントダイアログを簡単にオープンするためのスタティックなメンバです。
     * @param frame 親フレーム
     * @param resource リソースマネージャ
     * @param prop コメント選択ダイアログで設定されているプロパティ値のHashTable
     * @return コメント選択ダイアログが閉じられときの、設定されたプロパティ値のHashTable
     */
    public static Hashtable showDialog (
        JDAFrame frame,
        ResourceManager resource,
        Hashtable prop) {
        // Each call builds a new dialog with the insert title. setProperty can still switch the
        // title if the table marks the call as an edit.
        String strTtl = resource.getString ("str_comment_dlgttl");
        CommentDialog dlg =
            new CommentDialog (
                frame,
                strTtl,
                resource);
        return dlg.doModalDialog (prop);
    }
}
