/*
 * Shows a modal dialog for creating a new table. It collects row and column counts and, through a
 * detail button, the full table and cell settings. setProperty loads defaults into a
 * TableAndCellData from the PropertyManager passed in the input table. The detail button's
 * listener opens TablePropertyDialog with that data; when that dialog returns a result, the
 * listener keeps the returned data and marks the details as decided. Until then, both the listener
 * and getProperty derive percentage cell sizes from the counts, and getProperty merges the counts
 * and the table data into one result table. init creates the TableAndCellData that setProperty,
 * the listener and getProperty all use, so it must run before them.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.co.zalrarex.ark.ArkActions;
import jp.co.zalrarex.ark.ArkPropertyConstants;
import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.uiparts.JNaturalNumberField;
import jp.co.zalrarex.util.PropertyManager;
import jp.co.zalrarex.util.ResourceManager;

/**
 * 表の新規作成メニューを選択した時に表示するダイアログです。
 */
public class InsertTableDialog extends BasicDialog3 implements ArkPropertyConstants {
    /*
    ** 定数
    */
    /*****************************************************************
     * ダイアログ入力結果としての行数情報プロパティキーです。<br>
     * 値は、getPropertyで返すHashtableから求めることができます。
     ****************************************************************/
    public static final Integer INSERT_TABLE_ROW = DocumentModel.PARAM_P_ROW;
    /*****************************************************************
     * ダイアログ入力結果としての列数情報プロパティキーです。<br>
     * 値は、getPropertyで返すHashtableから求めることができます。
     ****************************************************************/
    public static final Integer INSERT_TABLE_COLUMN = DocumentModel.PARAM_P_COLUMN;

    /** PropertyManagerのプロパティキーです。 */
    public static final String PROPERTY_MANAGER = "property_manager";

    /**
     * This is set only in setProperty. It stays null if no table or key was given, and is then
     * left out of the table passed on to the detail dialog.
     */
    private PropertyManager m_property = null;

    /*
    ** インスタンス変数
    */
    /*****************************************************************
     * 行数ラベルです。
     ****************************************************************/
    private JLabel m_labelRow;
    /*****************************************************************
     * 行数入力フォーム
     ****************************************************************/
    private JNaturalNumberField m_row;
    /*****************************************************************
     * 列数ラベル
     ****************************************************************/
    private JLabel m_labelCol;
    /*****************************************************************
     * 列数入力フォーム
     ****************************************************************/
    private JNaturalNumberField m_col;

    /*****************************************************************
     * TablePropertyDialogを起動するためのボタンです。
     ****************************************************************/
    private JButton m_detail;

    /*****************************************************************
     * 色の名前を示す文字列です。
     ****************************************************************/
    private String m_nameColor = "black";

    /*****************************************************************
     * 入力結果を保存するために保持するハッシュテーブルです。
     ****************************************************************/
    private Hashtable m_hash;

    /*****************************************************************
     * 以下はTablePropertyDialogから取り出す表及びセルの入力データです。<br>
     * （表の新規作成ダイアログ->「詳細」ボタン->表の設定ダイアログ）
     ****************************************************************/
    TableAndCellData m_tableData;
    /*****************************************************************
     * 詳細ダイアログで入力されたかを保持するためのフラグ<br>
     * true: 詳細ダイアログのOKボタンが選択された場合
     * false: 詳細ダイアログのOKボタンが選択されなかった場合
     ****************************************************************/
    boolean m_isDecidedDetail = false;

    /**
     * 親ダイアログのインスタンスとタイトルを指定して表の新規作成に必要な情報（行数・列数など）を収集するための
     * ダイアログを構築します。
     *
     * @param parent 親ダイアログのインスタンスを指定します。
     * @param title タイトルを指定します。
     * @param res リソースデータを指定します。
     */
    public InsertTableDialog(JDAFrame parent, String title, ResourceManager res) {
        super(parent, title, res, 3);
    }

    /**
     * BasicDialogの抽象メソッドの実装
     * InsertTableDialogの基本UIの構築と初期レイアウトを決めます。
     * createMainAreaで返されたパネルと詳細ボタンをsetAreasにわたします。
     */
    protected void buildUI() {
        this.setComponentInitSize();
        // The detail button is the only extra button. It is passed with the "South" placement
        // string the base class receives.
        this.setAreas(this.createMainArea(), new JButton[]{m_detail},"South");
    }

    /**
     * composite components in middle of the dialog
     */
    public Component createMainArea() {
        JPanel pnlMain = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        pnlMain.setLayout(gridbag);

        // All four components share grid row 0 with a bottom gap of aHeight. Only gridx and the
        // right inset change between adds, because the constraints object is reused.
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(0, 0, aHeight, 0);
        c.fill = GridBagConstraints.NONE;   // ラベルなどは伸縮しない
        addByGridBagLayout(m_labelRow, pnlMain, gridbag, c);
        c.gridx = 1;
        // The row field gets a right gap of three times aWidth, which separates the row pair from
        // the column pair.
        c.insets = new Insets(0, 0, aHeight, 3*aWidth);
        addByGridBagLayout(m_row, pnlMain, gridbag, c);
        c.gridx = 2;
        // The right gap is cleared again for the column label and field.
        c.insets = new Insets(0, 0, aHeight, 0);
        addByGridBagLayout(m_labelCol, pnlMain, gridbag, c);
        c.gridx = 3;
        c.insets = new Insets(0, 0, aHeight, 0);
        addByGridBagLayout(m_col, pnlMain, gridbag, c);

        // The left-aligned FlowLayout keeps the grid at its preferred size at the left edge
        // instead of letting the surrounding area stretch or centre it.
        JPanel j = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        j.add(pnlMain);
        return j;
    }

    /**
     * これはダイアログの入力結果を呼び出し側のオブジェクトに返すためのインターフェースメソッドです。<br>
     * ユーザが[取消]ボタン以外を選択するとこのメソッドを呼び出し、戻り値のHashtableに<br>
     * 結果を入れて返します。<br>
     * <br>
     * [行数]<br>
     * <li>取出方法　　整数値を表すInteger型<br>
     * <li>プロパティキー　　InsertTableDialog.INSERT_TABLE_ROW<br>
     * [列数]<br>
     * <li>取出方法　　整数値を表すInteger型<br>
     * <li>プロパティキー　　InsertTableDialog.INSERT_TABLE_COLUMN<br>
     */
    public Hashtable getProperty() {

        // 結果を格納するハッシュテーブルがまだなければ新規作成
        if (m_hash == null) {
            // m_hash lives in a field, so a second call reuses and overwrites the table built by
            // the first.
            m_hash = new Hashtable();
        }
        // 詳細ダイアログで決定されていなければ、行数・列数から既定のセルサイズを求める
        if (m_isDecidedDetail == false) {
            // The width is marked as set. It is 100 divided by the column count, truncated to six
            // characters and suffixed with %. For example, 3 columns give 33.333333333333336,
            // which is cut to 33.333 and becomes 33.333%, and 2 columns give 50.0%.
            m_tableData.m_setCellWidth = true;
            // 6文字に切り詰める
            String cw = Double.toString(100 / (double)m_col.getValue());
            // This truncates rather than rounds: 7 columns give 14.285714285714286, which becomes
            // 14.285, not 14.286. The cast to double above avoids integer division, which would
            // turn 3 columns into 33.
            if (cw.length() > 6) {
                cw = cw.substring(0, 6);
            }
            m_tableData.m_cellWidth = new StringBuffer(cw).append("%").toString();
            // The height string is derived the same way from the row count but flagged as not set,
            // so only the width is marked for use; 2 rows give 50.0%.
            m_tableData.m_setCellHeight = false;
            // 6文字に切り詰める
            String ch = Double.toString(100 / (double)m_row.getValue());
            if (ch.length() > 6) {
                ch = ch.substring(0, 6);
            }
            m_tableData.m_cellHeight = new StringBuffer(ch).append("%").toString();
        }

        // The counts are read again here, so the result reflects the fields at this moment even
        // when the details were decided earlier. Once details are decided, however, the cell sizes
        // are no longer recomputed from changed counts.
        m_hash.put(INSERT_TABLE_ROW, new Integer(m_row.getValue()));
        m_hash.put(INSERT_TABLE_COLUMN, new Integer(m_col.getValue()));

        // TableAndCellData.getProperty receives the table that already holds both counts. Its
        // return value becomes both m_hash and the result, so whatever it adds or replaces ends up
        // in the returned table.
        m_hash = m_tableData.getProperty(m_hash);
        return m_hash;
    }

    /*
    ** protected メソッド
    */
    /**
     * initialize the components when this dialog constructed
     */
    protected void init() {
        m_isDecidedDetail = false;
        // This fresh TableAndCellData is what setProperty fills from the PropertyManager. The
        // listener may later replace it with the detail dialog's result.
        m_tableData = new TableAndCellData();

        setWidthMargin(2*aWidth);
        setHeightMargin((int)(0.5*aHeight));

        m_labelRow = new JLabel(m_resource.getString("str_inserttable_dlgmsg1"));
        // Both count fields are 6 columns wide, bounded from 1 to 999 and start at 2. An untouched
        // dialog therefore yields a 2-by-2 table with 50.0% cell sizes.
        m_row = new JNaturalNumberField(6);
        m_row.setMinValue(true, 1);
        m_row.setMaxValue(true, 999);


        // 取りあえず初期値は２にセットする
        m_row.setValue(2);

        m_labelCol = new JLabel(m_resource.getString("str_inserttable_dlgmsg2"));
        m_col = new JNaturalNumberField(6);
        m_col.setMinValue(true, 1);
        m_col.setMaxValue(true, 999);

        // 取りあえず初期値は２にセットする
        m_col.setValue(2);
        m_detail = new JButton(m_resource.getString("str_inserttable_dlgmsg3"));
        // The listener is an inner class, so it reads and replaces this dialog's m_tableData and
        // m_isDecidedDetail directly.
        m_detail.addActionListener(new CommandButtonListener());
        // ニーモニック
        setComponentMnemonic();
    }

    /*
    ** private メソッド
    */
    /**
     * コンポーネントのサイズを設定します。基準単位の変更などでサイズがおかしい場合はここで<br>
     * 調整を行います。
     */
    private void setComponentInitSize()
    {
    }

    /**
     * コンポーネントに対するニーモニックを設定します。個々のコンポーネントで作成してもよいですが、<br>
     * 重複不可でのチェック作業などが増えるため、ここでまとめて行います。基本はラベルをつけるコンポーネントと
     * そのラベル用のニーモニックキーは同じにすべきです。
     */
    private void setComponentMnemonic()
    {
        // 行数
        setMonemonicKey(m_row, m_labelRow, KeyEvent.VK_R);
        // 列数
        setMonemonicKey(m_col, m_labelCol, KeyEvent.VK_C);
        // 詳細
        setMonemonicKey(m_detail, KeyEvent.VK_D);

    }

    /**
     * Left empty, because the layout is built by createMainArea through buildUI.
     */
    protected void setLayoutComponent() 
	{ 
	}

    /**
     * ダイアログに渡された値を設定します。<br>
     * PROPERTY_MANAGERキーで渡されたPropertyManagerから表/セルのデフォルト値を読み込みます。
     */
    public void setProperty(Hashtable ht)
    {
        // A null table leaves m_property null and the TableAndCellData as init created it.
        if (ht == null)
        {
            return ;
        }

        // A value of any other type under this key fails the cast with a ClassCastException. A
        // missing key gives null, which is still handed to readFromRegistry below.
        m_property =  (PropertyManager)ht.get(PROPERTY_MANAGER);
        // PropertyManagerから表/セルのデータを読み込む
        m_tableData.readFromRegistry(m_property);
    }
    /**
     *  ダイアログを起動します。
     * @param parent       このダイアログの親となるJDAFrameを指定します。
     * @param res          ダイアログで使用するリソースデータを指定します。
     * @param ht           ダイアログに値を渡すためのハッシュテーブルを指定します。
     * @return             ダイアログの入力結果を格納したハッシュテーブルを返します。
     */
    public static Hashtable showDialog(JDAFrame parent, ResourceManager res, Hashtable ht)
    {
        String title = res.getString("str_inserttable_dlgttl");
        // Each call creates a new dialog instance, so the detail flag, the table data and m_hash
        // start fresh every time.
        InsertTableDialog dialog = new InsertTableDialog(parent, title, res);
        return dialog.doModalDialog(ht);
    }

    /**
     * 詳細ボタンがクリックされた時にTablePropertyDialogの起動を行います。<br>
     * TablePropertyDialogがOKで閉じられた場合は、その結果のTableAndCellDataで
     * 保持しているデータを上書きします。
     */
    class CommandButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // Only the detail button is handled, and events from any other source are ignored.
            if(e.getSource() == m_detail)
            {
                // 詳細ダイアログで決定されていなければ、行数・列数から既定のセルサイズを求めて渡す
                if (m_isDecidedDetail == false)
                {
                    // This is the same derivation as in getProperty. It runs here so the detail
                    // dialog opens with cell sizes that match the current counts; 4 columns, for
                    // example, give a width of 25.0%.
                    m_tableData.m_setCellWidth = true;
                    // 6文字に切り詰める
                    String cw = Double.toString(100 / (double)m_col.getValue());
                    if (cw.length() > 6)
                    {
                        cw = cw.substring(0, 6);
                    }
                    m_tableData.m_cellWidth = new StringBuffer(cw).append("%").toString();

                    m_tableData.m_setCellHeight= false;
                    // 6文字に切り詰める
                    String ch = Double.toString(100 / (double)m_row.getValue());
                    if (ch.length() > 6)
                    {
                        ch = ch.substring(0, 6);
                    }
                    m_tableData.m_cellHeight = new StringBuffer(ch).append("%").toString();
                }

                // 表の詳細ダイアログに渡す値
                Hashtable ht = ArkActions.createDialogParamContainer(getUIFont(), getCaretFont());
                // The parameter table starts from a container built with this dialog's UI and
                // caret fonts. From here isInsert is always true, and the current table data is
                // added under table_cell_data.
                ht.put("isInsert", new Boolean(true));
                if (m_property != null)
                {
                    ht.put(InsertTableDialog.PROPERTY_MANAGER, m_property);
                }
                // The current m_tableData object itself is placed in the table rather than a new
                // one.
                ht.put("table_cell_data", m_tableData);

                // 詳細ダイアログを表示している間はこのダイアログを無効にする
                m_dialog.setEnabled(false);
                // Re-enabling right after the call relies on showDialog returning only once the
                // detail dialog is done.
                ht = TablePropertyDialog.showDialog(m_parent, m_resource, ht);
                m_dialog.setEnabled(true);

                // A null result keeps the earlier data and flag unchanged. A non-null one replaces
                // m_tableData with the object under table_cell_data and stops getProperty from
                // recomputing the cell sizes.
                if (ht != null)
                {
                    m_isDecidedDetail = true;
                    m_tableData = (TableAndCellData)ht.get("table_cell_data");
                }
            }
        }
    }
}
