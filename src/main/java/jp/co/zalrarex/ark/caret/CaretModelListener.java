package jp.co.zalrarex.ark.caret;

import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.model.target.Range;

/**
 * カーソル・選択範囲の変化をトレースする
 */
public interface CaretModelListener {
    /**
     * カーソルが変化したときに呼び出される
     */
    public void cursorMoved(Position oldCur, Position newCur);
    /**
     * リスナの所有者を返す
     */
    public Object getOwner();
    /**
     * 選択範囲が変化したときに呼び出される
     */
    public void selectionChanged(Range oldRange, Range newRange);
    /**
     * 選択範囲が一点に退縮したときに呼び出される
     */
    public void selectionRemoved(Range oldRange, Position newCur);
    /**
     * 選択範囲が始まったときに呼び出される
     */
    public void selectionStarted(Position oldCur, Range newRange);
}
