/*
 * Shows a modal dialog listing bookmarks so the user can pick one to jump to. setProperty turns
 * the Vector of name/position tables under BOOKMARK_LIST into a fresh list model of ComboData
 * items, each pairing a name with its Position. getProperty returns the Position of the selected
 * item under BOOKMARK_POSITION. A list selection listener enables the OK button only while an item
 * is selected, and the remove action deletes the selected item from the list model. buildUI and
 * createMainArea lay out components that init creates, so init must run first.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.uiparts.ComboData;
import jp.co.zalrarex.util.ResourceManager;

public class JumpBookmarkDialog extends BasicDialog3 {
    /** ダイアログのプロパティ入出力に使われるキー */
    public static final String BOOKMARK_LIST = "bookmark_list";
    /** ブックマークの名前が格納されるキー */
    public static final Integer BOOKMARK_NAME = DocumentModel.HT_KEY_NAME;
    /** ブックマークが取り得る位置が格納されるキー */
    public static final Integer BOOKMARK_POSITION = DocumentModel.HT_KEY_POSITION;

    /** ブックマーク一覧のラベルです。 */
    JLabel m_labelBookmark;
    /** ブックマーク一覧です。 */
    JList m_bookmark;
    /** ブックマーク一覧をスクロールするためのスクロールバーです。 */
    JScrollPane m_scrollBookmark;
    /** ブックマーク一覧から選択された項目を削除するためのボタンです。 */
    JButton m_remove;

    /**
     * 親ダイアログのインスタンスとタイトルを指定してダイアログを構築します。
     * @param parent このダイアログの親ダイアログを指定します。
     * @param title このダイアログのタイトルを指定します。
     * @param resource リソースデータを指定します。
     */
    public JumpBookmarkDialog(JDAFrame parent, String title, ResourceManager resource) {
        super(parent, title, resource,3);
    }

    /**
     * BasicDialog3の抽象メソッドの実装です。
     * JumpBookmarkDialogの基本UIの構築と初期レイアウトを決めます。
     */
    @Override
    protected void buildUI() {
        setComponentInitSize();
        // The remove button is the only extra button. It is passed with "East" as the placement
        // string, where the table dialogs pass "South".
        setAreas(createMainArea(), new JButton[]{m_remove}, "East");
    }

    /**
     * この関数はJumpBookmarkDialogの基本UIの構築と初期レイアウトに必要なコンポーネントの追加を行う<br>
     * 関数です。<br>
     * @return JumpBookmarkDialogのコンポーネントを追加した JPanel を返します。<br>
     * setAreasに渡します。<br>
     */
    public Component createMainArea() {
        JPanel pnlMain = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        pnlMain.setLayout(gridbag);

        // The label row does not grow vertically (weighty 0). The scroll pane row below has
        // weighty 1 and fill BOTH, so extra width and height go to the list.
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.insets = new Insets(0, 0, 0, 2*aWidth);	// 右側のボタンとの間の空き
        c.fill = GridBagConstraints.NONE;           // ラベルはのばさない
        addByGridBagLayout(m_labelBookmark, pnlMain, gridbag, c);

        c.gridy = 1;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(0, 0, 0, 2*aWidth);	// 右側のボタンとの間の空き
        c.fill = GridBagConstraints.BOTH;            // パネルを満たすようにのびる
        addByGridBagLayout(m_scrollBookmark, pnlMain, gridbag, c);

        return pnlMain;
    }

    /**
     * JumpBookmarkDialogで使用するコンポーネントの生成と設定を行います。<br>
     */
    @Override
    protected void init() {
        m_labelBookmark = new JLabel(m_resource.getString("str_jumpbookmark_dlgmsg1"));

        //コンポーネントのインスタンス化と変数のセット
        m_bookmark = new JList();
        // Ten visible rows fix the list's preferred viewport height, which init then copies into
        // the scroll pane's preferred size.
        m_bookmark.setVisibleRowCount(10);

        //リストのSingle Selectionを設定
        m_bookmark.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        //リストの選択が変わるとOKボタンの有効・無効を切り替えるためにリスナーを登録しておく
        m_bookmark.addListSelectionListener(new BookmarkListListener());

        //[削除]ボタン
        m_remove = new JButton(m_resource.getString("str_jumpbookmark_dlgmsg2"));
        // The action is registered as a plain ActionListener, so only actionPerformed is used; the
        // action's own name and enabled state do not affect the button.
        m_remove.addActionListener(new RemoveButtonAction(this));

        //JScroll
        m_scrollBookmark = new JScrollPane(m_bookmark);
        // The width is 30 character widths. The height is the list's viewport height for its
        // visible row count.
        m_scrollBookmark.setPreferredSize(new Dimension(aWidth * 30, m_bookmark.getPreferredScrollableViewportSize().height));
        // The vertical bar is always shown, so the list width does not change when the number of
        // bookmarks crosses ten.
        m_scrollBookmark.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // ニーモニック
        setComponentMnemonic();

        //[削除]ボタンは押せなくしておく
        m_remove.setEnabled(false);
    }

    /**
     * コンポーネントのサイズを設定します。基準単位の変更などでサイズがおかしい場合はここで<br>
     * 調整を行います。
     */
    private void setComponentInitSize()
    {
    }

    /**
     * コンポーネントに対するニーモニックを設定します。個々のコンポーネントで作成してもよいですが、<br>
     * 重複不可でのチェック作業などが増えるため、ここでまとめて行います。基本はラベルをつけるコンポーネントと<br>
     * そのラベル用のニーモニックキーは同じにすべきです。
     */
    private void setComponentMnemonic()
    {
        //[削除]ボタンのニーモニック
        m_remove.setMnemonic(KeyEvent.VK_R);

        //ブックマーク一覧ラベルのニーモニック
        setMonemonicKey(m_bookmark, m_labelBookmark, KeyEvent.VK_B);
    }

    /**
     * ダイアログに渡されたデータを使って表示を更新します。
     * @param hash このダイアログに表示するデータを格納したハッシュテーブルを指定します。
     *  BOOKMARK_LISTキーに、BOOKMARK_NAMEとBOOKMARK_POSITIONを格納したハッシュテーブルのVectorを指定します。
     * @see #getProperty()
     */
    public void setProperty(Hashtable hash) {
        // A null table leaves the list with whatever model it already has.
        if (hash == null) {
            return;
        }
        // Each Vector element must be a Hashtable holding a String name and a Position; other
        // types fail the casts below.
        Vector list = (Vector)hash.get(BOOKMARK_LIST);

        //ブックマークアイテムを個別に作成するためのリスト
        DefaultListModel model = new DefaultListModel();

        // A missing list still installs an empty model, which clears any earlier entries.
        if (list != null) {
            for (Enumeration e = list.elements(); e.hasMoreElements(); ) {
                Hashtable bk = (Hashtable)e.nextElement();
                String name = (String)bk.get(BOOKMARK_NAME);
                Position position = (Position)bk.get(BOOKMARK_POSITION);
                model.addElement(new ComboData(name, position));
            }
        }
        // Replacing the model drops the previous items and selection. From here on the list holds
        // a DefaultListModel, which is the type the remove action casts to.
        m_bookmark.setModel(model);
    }

    /**
     * ダイアログの生成から表示、入力から返却までを一貫して処理します。
     * @param parent このダイアログの親となるJDAFrameを指定します。
     * @param resource ダイアログで使うリソースファイルを指定します。
     * @param hash ダイアログで使用するデータを格納したハッシュテーブルを指定します。
     * @return ダイアログの入力結果を格納したハッシュテーブルを返します。
     * @see #getProperty()
     */
    public static Hashtable showDialog(JDAFrame parent, ResourceManager resource, Hashtable hash) {
        String title = resource.getString("str_jumpbookmark_dlgttl");
        JumpBookmarkDialog dlg = new JumpBookmarkDialog(parent, title, resource);
        // A new dialog is built on each call, so no list or selection carries over between calls.
        return dlg.doModalDialog(hash);
    }

    /**
     * ダイアログの入力結果をハッシュテーブルの形で返します。
     * 選択されたブックマークの位置がBOOKMARK_POSITIONキーに格納されます。
     * @see #setProperty(Hashtable)
     */
    public Hashtable getProperty() {
        Hashtable hash = new Hashtable();
        // With nothing selected, getSelectedValue gives null and the result is an empty table.
        // Only the Position is returned; the name shown in the list is not.
        ComboData pos = (ComboData)m_bookmark.getSelectedValue();

        if (pos != null) {
            hash.put(BOOKMARK_POSITION, pos.getData());
        }
        return hash;
    }

    /** 削除ボタンを処理するためのクラスです。 */
    static class RemoveButtonAction extends AbstractAction {

        /**
         * The class is static, so it reaches the list through this explicit owner reference rather
         * than an enclosing instance.
         */
        private final JumpBookmarkDialog owner;

        RemoveButtonAction(JumpBookmarkDialog owner) {
            this.owner = owner;
        }

        /**
         * 選択中のブックマークを削除します。
         */
        public void actionPerformed(ActionEvent e) {
            int index = owner.m_bookmark.getSelectedIndex();
            // getSelectedIndex is -1 when nothing is selected, and in that case nothing is
            // removed.
            if (index >= 0) {
                // The cast holds for the DefaultListModel that setProperty installs.
                DefaultListModel model = (DefaultListModel)owner.m_bookmark.getModel();
                model.removeElementAt(index);
            }
        }
    }

    /** 選択が変わったときの処理を行うリスナーです。 */
    class BookmarkListListener implements ListSelectionListener {
        /**
         * 選択項目の位置を監視し、選択中の項目があればOKボタンを有効にします。
         */
        public void valueChanged(ListSelectionEvent evt) {
            // The OK button is enabled exactly when an index is selected; an index of -1 disables
            // it.
            m_ok.setEnabled(m_bookmark.getSelectedIndex() >= 0);
        }
    }
}
