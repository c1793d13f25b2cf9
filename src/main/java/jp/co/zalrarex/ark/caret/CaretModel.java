package jp.co.zalrarex.ark.caret;

import java.util.Hashtable;

import javax.swing.undo.StateEditable;

import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.model.target.Range;
import jp.co.zalrarex.ark.model.target.Target;

/**
 * Holds the cursor, the current selection and the fixed selections kept beside it. Extends
 * StateEditable, so snapshots go through storeState and restoreState with a Hashtable. The edit
 * mode is one of NO_EDIT, EDIT_INSERT or EDIT_OVERWRITE. Registered listeners are told when the
 * cursor moves or a selection changes or collapses.
 */
public interface CaretModel extends StateEditable {
    // modeValue
	/**
	 * 編集モード 0：非編集モード
	 */
	public static final int NO_EDIT = 0;
	/**
	 * 編集モード 1：挿入モード
	 */
	public static final int EDIT_INSERT = 1;
	/**
	 * 編集モード 2：上書きモード
	 */
	public static final int EDIT_OVERWRITE = 2;


	/**
	 * リスナを登録する
	 * @param listener リスナ
	 */
    public void addCaretModelListener(CaretModelListener listener);
    /**
     * カーソルを除く選択範囲を解除する
     */
    public void clearAllFixedSelections();
    /**
     * 選択範囲を固定する
     * 以後の操作は新しい選択範囲に対して行われる
     */
	public void fixSelection();
	/**
	 * 現在のカーソル位置を取得
	 * @return カーソル
	 */
	public Target getCursor();
    /**
     * 編集モードを取得する
     * @return モード NO_EDIT = 0, EDIT_INSERT = 1, EDIT_OVERWRITE = 2
     */
    public int getEditMode();
    /**
     * カーソル範囲を除く全ての選択範囲を取得する
     * @return ターゲットの配列
     */
    public Target[] getFixedSelections();
    /**
     * @return 入力属性を返す
     */
    public InputAttribute getInputAttribute();
    /**
     * @return 選択範囲を返す
     */
    public Range getSelection();
    /**
     * @return 選択範囲に前後関係がない（重なり合っている）場合はtrueを返す。
     */
    public boolean hasRangeIntersection();
    /**
     * 選択範囲がなく、カーソルだけの状態か確認する
     * @return カーソルだけの状態ならtrue
     */
    public boolean isCursor();
    /**
     * 引数のdocumentModelが自分が持っているものか確認する
     * @param dModel documentModel
     * @return documentModelが同じならtrue
     */
    public boolean isSameModel(DocumentModel dModel);
    /**
     * カーソルと選択範囲のnodeを監視対象に登録する
     */
    public void registerAllPositions();
    /**
     * リスナを消去する
     * @param listener リスナ
     */
    public void removeCaretModelListener(CaretModelListener listener);
    /**
     * @param owner 変更があった場合に予め変更不要を伝えるオーナーを解除
     */
    public void removeChangeOwner(Object owner);
    /**
     * 保持した状態を戻す
     * @param table 状態を保持したハッシュテーブル
     */
    public void restoreState(Hashtable table);
    /**
     * @param owner 変更があった場合に予め変更不要を伝えるオーナー
     */
    public void setChangeOwner(Object owner);
    /**
     * カーソルをセットする
     * カーソルを指定する。選択範囲は無くなり、指定したカーソルだけが残る
     * @param cursor Target
     */
	public void setCursor(Target cursor);
	/**
	 * 選択範囲を変更する
	 * カーソルを変更する。選択範囲の変更後を引数にする。
	 * @param cursor Target
	 */
	public void setCursorAtSelection(Target cursor);
    /**
     * NO_EDIT = 0, EDIT_INSERT = 1, EDIT_OVERWRITE = 2
     * 入力モードを設定する
     * @param mode
     */
    public void setEditMode(int mode);
    /**
     * 現在の状態をハッシュテーブルに保持する
     * @param table 状態を保持するハッシュテーブル
     */
    public void storeState(Hashtable table);
    /**
     * カーソルと選択範囲のnodeの監視対象を登録解除する
     */
    public void unregisterAllPositions();
}
