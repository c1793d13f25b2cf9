/*
 * Shows a modal dialog that asks how many table rows, columns or cells to insert and on which
 * side. The caller goes through showDialog, which builds a new dialog and hands the input table to
 * the base class's doModalDialog. When setProperty is given that table, it reads KIND_OF_INSERT
 * and swaps the title, the count label and the texts and mnemonics of the two side buttons.
 * buildUI and createMainArea lay out the components that init creates, so init must run first.
 * getProperty turns the number field and the selected radio button into the INSERT_NUMBER and
 * INSERT_SIDE entries of the result.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.uiparts.JNaturalNumberField;
import jp.co.zalrarex.util.ResourceManager;

/**
 *  表の行・列・セル挿入のダイアログです。
 */
public class InsertCellDialog extends BasicDialog3 {
    /*
    ** 定数
    */
    /*****************************************************************
     * セルの挿入種類を選択させるためのプロパティキーです。
     ****************************************************************/
    public static final String KIND_OF_INSERT = "kindOfInsert";
    /*****************************************************************
     * 表の行挿入実行を指定します。<br>
     * Hashtableのプロパティキー『KIND_OF_INSERT』で使用します。<br>
     ****************************************************************/
    public static final int ROW_INSERT = 1;
    /*****************************************************************
     * 表の列挿入実行を指定します。<br>
     * Hashtableのプロパティキー『KIND_OF_INSERT』で使用します。<br>
     ****************************************************************/
    public static final int COL_INSERT = 2;
    /*****************************************************************
     * セル単位で行・列挿入実行を指定します。<br>
     * Hashtableのプロパティキー『KIND_OF_INSERT』で使用します。<br>
     ****************************************************************/
    public static final int CELL_INSERT = 3;
    /*****************************************************************
     * 挿入する行・列の数を示す整数値のプロパティキーです。<br>
     ****************************************************************/
    public static final Integer INSERT_NUMBER = DocumentModel.PARAM_P_INSERT_NUMBER;
    /*****************************************************************
     * セルの相対位置情報のプロパティキーです。<br>
     ****************************************************************/
    public static final Integer INSERT_SIDE = DocumentModel.PARAM_P_INSERT_SIDE;

    /*
    ** インスタンス変数
    */
    /*****************************************************************
     * セル数ラベルです。
     ****************************************************************/
    private JLabel m_labelCellNumber;
    /*****************************************************************
     * セル挿入数入力フォーム
     ****************************************************************/
    private JNaturalNumberField m_cellNumber;

    /*****************************************************************
     * 挿入方向ラベルです。
     ****************************************************************/
    private JLabel m_labelDirect;
    /*****************************************************************
     * 上/左 にセルを挿入
     ****************************************************************/
    private JRadioButton m_leftUp;
    /*****************************************************************
     * 下/右 にセルを挿入
     ****************************************************************/
    private JRadioButton m_rightDown;

    /**
     * 親ダイアログのインスタンスとタイトルを指定して表の行・列・セルの挿入を行うための
     * ダイアログを構築します。
     *
     * @param parent 親ダイアログのインスタンスを指定します。
     * @param title タイトルを指定します。
     * @param res リソースデータを指定します。
     */
    public InsertCellDialog(JDAFrame parent, String title, ResourceManager res) {
        super(parent, title, res,3);
    }

    /**
     * BasicDialogの抽象メソッドの実装
     * InsertCellDialogの基本UIの構築と初期レイアウトを決めます。
     * createMainAreaで返されたパネルをsetAreasにわたします。
     */
    protected void buildUI() {
        // Sizes are adjusted before the main area is built, so any size set there is already in
        // place when createMainArea lays the components out.
        this.setComponentInitSize();
        // A null button array adds no extra buttons. "South" is the placement string the base
        // class receives together with that array.
        this.setAreas(this.createMainArea(), null ,"South");
    }

    /**
     * composite components in middle of the dialog
     */
    public Component createMainArea() {
        JPanel pnlMain = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        pnlMain.setLayout(gridbag);

        // The single constraints object is reused for every cell, so a value set for one add
        // carries over to the next until it is reset. Only the fields changed between adds differ.
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.NONE;   // ラベルは伸縮しない
        // Each cell in the first row gets a bottom gap of half aHeight, truncated by the int cast;
        // an aHeight of 13 gives 6.
        c.insets = new Insets(0, 0, (int)(0.5 * aHeight), 0);

        c.gridx = 0;
        c.gridy = 0;
        addByGridBagLayout(m_labelCellNumber, pnlMain, gridbag, c);
        // The number field spans grid columns 1 and 2. These are the same columns the two radio
        // buttons take in the next row, so the field lines up above both.
        c.gridwidth = 2;
        c.gridx = 1;
        c.gridy = 0;
        addByGridBagLayout(m_cellNumber, pnlMain, gridbag, c);

        c.weightx = 0.0;
        // The span goes back to one column. Otherwise the direction label and each radio button
        // would inherit the span of 2 set for the number field.
        c.gridwidth = 1;
        // The direction label gets a right gap of twice aWidth, which separates it from the first
        // radio button, and a full aHeight below.
        c.insets = new Insets(0, 0, aHeight, 2*aWidth);

        c.gridx = 0;
        c.gridy = 1;
        addByGridBagLayout(m_labelDirect, pnlMain, gridbag, c);
        c.gridx = 1;
        c.gridy = 1;
        // The right gap is cleared again so the two radio buttons sit next to each other without
        // the label's spacing.
        c.insets = new Insets(0, 0, aHeight, 0);
        addByGridBagLayout(m_leftUp, pnlMain, gridbag, c);
        c.gridx = 2;
        c.gridy = 1;
        addByGridBagLayout(m_rightDown, pnlMain, gridbag, c);

        // FlowLayout gives the grid panel its preferred size. With left alignment and zero gaps it
        // stays at the left edge instead of being stretched or centred by the area that holds it.
        JPanel j = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        j.add(pnlMain);
        return j;
    }

    /**
     * これはダイアログの入力結果を呼び出し側のオブジェクトに返すためのインターフェースメソッドです。<br>
     * ユーザが[取消]ボタン以外を選択するとこのメソッドを呼び出し、戻り値のHashtableに<br>
     * 結果を入れて返します。<br>
     * <br>
     * [セル挿入数]<br>
     * <li>取出方法　　整数値(行・列の数)を表すInteger型<br>
     * <li>プロパティキー　　InsertCellDialog.INSERT_NUMBER<br>
     * [挿入方向]<br>
     * <li>取出方法　　セルの位置情報を表すBoolean型<br>
     * <li>プロパティキー　　InsertCellDialog.INSERT_SIDE<br>
     * <ul>
     * <li>右/下：InsertCellDialog.INSERT_SIDEがtrueの時
     * <li>左/上：InsertCellDialog.INSERT_SIDEがfalseの時
     * </ul>
     */
    public Hashtable getProperty() {
        // A new table is built on every call, so each result holds only the two entries added
        // below.
        Hashtable ht = new Hashtable();

        //InsertCellDialog.INSERT_NUMBERの項目
        int numberOfAdd = m_cellNumber.getValue();
        // The count is read as an int from the number field, which init bounds to the range 1 to
        // 999.
        ht.put(INSERT_NUMBER, new Integer(numberOfAdd));

        // 「INSERT_SIDE」についての設定
        boolean insertSide = (m_rightDown.isSelected() == true) ? true: false;
        // The Boolean is stored the same way for every insert kind. For rows true means below; for
        // columns and cells true means right.
        ht.put(INSERT_SIDE, new Boolean(insertSide));
        return ht;
    }

    /**
     * initialize the components when this dialog constructed
     */
    protected void init() {
        // セル数ラベル
        m_labelCellNumber = new JLabel(m_resource.getString("str_insertcell_dlgmsg1"));
        // The field is 6 columns wide. The two calls that follow bound the number to the range 1
        // to 999.
        m_cellNumber = new JNaturalNumberField(6);
        m_cellNumber.setMinValue(true, 1);
        m_cellNumber.setMaxValue(true, 999);

        // 取りあえず初期値は1固定
        m_cellNumber.setValue(1);

        // 挿入方向ラベルと挿入位置ラジオボタン
        m_labelDirect = new JLabel(m_resource.getString("str_insertcell_dlgmsg4"));
        // Grouping the two buttons makes choosing one clear the other. getProperty relies on this
        // when it reads only m_rightDown.
        ButtonGroup radioButtonGroup = new ButtonGroup();
        m_leftUp = new JRadioButton(m_resource.getString("str_insertcell_dlgmsg5"));
        radioButtonGroup.add(m_leftUp);

        // These are the cell texts. setProperty overwrites them for rows and for columns.
        m_rightDown = new JRadioButton(m_resource.getString("str_insertcell_dlgmsg6"), true); // 初期選択はm_rightDown
        radioButtonGroup.add(m_rightDown);

        // ニーモニック
        setComponentMnemonic();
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
     * 重複不可でのチェック作業などが増えるため、ここでまとめて行います。基本はラベルをつけるコンポーネントと
     * そのラベル用のニーモニックキーは同じにすべきです。
     */
    private void setComponentMnemonic()
    {
        // Only the count field gets a mnemonic here, through its label. The radio buttons get
        // theirs in setProperty, because the keys depend on the insert kind: U and D for rows, L
        // and R otherwise.
        setMonemonicKey(m_cellNumber, m_labelCellNumber, KeyEvent.VK_N);
    }


    /**
     * Left empty, because the layout is produced by createMainArea through buildUI.
     */
    protected void setLayoutComponent() {	}

    /**
     *  ダイアログに渡された値を初期表示します。
     * @param ht KIND_OF_INSERTキーに挿入の種類（ROW_INSERT、COL_INSERT、CELL_INSERT）を
     * 格納したハッシュテーブルを指定します。種類に応じてタイトルと表示項目を切り替えます。
     */
    public void setProperty(Hashtable ht) {
        // 表示項目の切り替え（挿入対象の設定）
        Object  kind_of_insert = ht.get(KIND_OF_INSERT);
        // A missing key or a non-Integer value skips the switch. The dialog then keeps the cell
        // texts from init and the title from showDialog, and the radio buttons get no mnemonics.
        if ((kind_of_insert instanceof Integer) == true) {
            // Any value other than ROW_INSERT or CELL_INSERT falls through to default and is shown
            // as a column insert; for example, 0 and 5 both give the column title.
            switch ( ((Integer)kind_of_insert).intValue() ) {
                case ROW_INSERT:
                    m_dialog.setTitle(m_resource.getString("str_insertrow_dlgttl"));
                    m_labelCellNumber.setText(m_resource.getString("str_insertcell_dlgmsg2"));
                    m_leftUp.setText(m_resource.getString("str_insertcell_dlgmsg7"));	// 上
                    m_rightDown.setText( m_resource.getString("str_insertcell_dlgmsg8"));// 下
                    // Row insertion maps U and D to the upper and lower buttons, while the cell
                    // and column cases use L and R.
                    m_leftUp.setMnemonic(KeyEvent.VK_U); 		// 上のマップキー
                    m_rightDown.setMnemonic(KeyEvent.VK_D); 	// 下のマップキー
                    break;
                // The cell case reapplies the texts from init, so the result of this method does
                // not depend on an earlier call with another kind.
                case CELL_INSERT:
                    m_dialog.setTitle(m_resource.getString("str_insertcell_dlgttl"));
                    m_labelCellNumber.setText(m_resource.getString("str_insertcell_dlgmsg1"));
                    m_leftUp.setText(m_resource.getString("str_insertcell_dlgmsg5"));	// 左
                    m_rightDown.setText( m_resource.getString("str_insertcell_dlgmsg6"));// 右
                    m_leftUp.setMnemonic(KeyEvent.VK_L); 		// 左のマップキー
                    m_rightDown.setMnemonic(KeyEvent.VK_R); 	// 右のマップキー
                    break;
                case COL_INSERT:
                default:
                    m_dialog.setTitle(m_resource.getString("str_insertcol_dlgttl"));
                    m_labelCellNumber.setText(m_resource.getString("str_insertcell_dlgmsg3"));
                    m_leftUp.setText(m_resource.getString("str_insertcell_dlgmsg5"));	// 左
                    m_rightDown.setText( m_resource.getString("str_insertcell_dlgmsg6"));// 右
                    m_leftUp.setMnemonic(KeyEvent.VK_L); 		// 左のマップキー
                    m_rightDown.setMnemonic(KeyEvent.VK_R); 	// 右のマップキー
            }
        }
    }
    /**
     *  ダイアログを起動します。
     * @param parent       このダイアログの親となるJDAFrameを指定します。
     * @param res          ダイアログで使用するリソースデータを指定します。
     * @param ht           ダイアログに値を渡すためのハッシュテーブルを指定します。
     * @return             ダイアログの入力結果を格納したハッシュテーブルを返します。
     */
    public static Hashtable showDialog(JDAFrame parent, ResourceManager res, Hashtable ht) {
        // The cell-insert title is only the starting one; setProperty replaces it according to
        // KIND_OF_INSERT.
        String title = res.getString("str_insertcell_dlgttl");
        InsertCellDialog dialog = new InsertCellDialog(parent, title, res);
        // A new dialog is built on each call, so nothing entered in one call survives into the
        // next. The return value is whatever doModalDialog yields for ht.
        return dialog.doModalDialog(ht);
    }
}
