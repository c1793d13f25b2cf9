/*
 * Keeps an editor's caret state: one live Range whose end is the cursor, plus a list of earlier
 * selections frozen by fixSelection. setCursor, setCursorAtSelection and clearAllFixedSelections
 * change the live range and then notify every registered CaretModelListener with a snapshot of the
 * old range. An InputAttribute built with this model holds pending inline formatting, and
 * setCursor clears it before moving.
 */
package jp.co.zalrarex.ark.caret;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.model.target.Range;
import jp.co.zalrarex.ark.model.target.Target;

public class CaretModelImpl implements CaretModel {

    // 選択範囲
    protected Range range;
    // カーソルを除く、固定された選択範囲
    protected List fixedSelections;

    /**
     * 編集状態値
     * NO_EDIT, EDIT_INSERT, EDIT_OVERWRITE
     */
    protected int mode = NO_EDIT;

    protected InputAttribute inputAttribute;

    protected Collection listeners;

    // 変更があった場合に予め変更不要を伝えるオーナー用オブジェクト
    protected Object owner;

    public CaretModelImpl() {
        // InputAttribute keeps this model to read the cursor later, but its constructor only
        // stores the reference, so range need not exist yet.
        inputAttribute = new InputAttribute(this);
        listeners = new LinkedList();
        range = new Range();
        fixedSelections = new LinkedList();
    }

    /**
     * Returns the frozen selections in list order, followed by the live range only when it spans
     * more than one target. For example, two fixed ranges and a collapsed cursor give length 2,
     * while a spanning live range gives length 3 with the live range last.
     */
    protected Range[] _getAllRanges() {
        int numRange = fixedSelections.size() + (range.isSameTarget() ? 0 : 1);
        Range[] ranges = new Range[numRange];
        int n = 0;
        for (ListIterator i = fixedSelections.listIterator(); i.hasNext(); ) {
            ranges[n] = (Range)i.next();
            n++;
        }
        if (!range.isSameTarget()) {
            ranges[numRange - 1] = range;
        }
        return ranges;
    }

    public void addCaretModelListener(CaretModelListener listener) {
        listeners.add(listener);
    }

    public void clearAllFixedSelections() {
        fixedSelections.clear();

        // The snapshot is taken before collapsing so listeners receive the old extent. Listeners
        // are notified even when nothing changed, and the start is cast to Position, so it must be
        // one.
        Range oldRange = new Range(range.getStart(), range.getEnd());
        // With the list just emptied, isCursor is false only when the live range spans or its end
        // is not a Position; in that case the range collapses onto its end.
        if (!isCursor()) {
            range.setSameTarget(range.getEnd());
        }
        for (Iterator i = listeners.iterator(); i.hasNext(); ) {
            CaretModelListener l = (CaretModelListener)i.next();
            l.selectionRemoved(oldRange, (Position)range.getStart());
        }
    }

    public void fixSelection() {
        // A lone Position point is not frozen. Anything else is cloned into the list and the live
        // range collapses onto its end, so later setCursorAtSelection calls grow a new selection
        // from there.
        if (!(range.isSameTarget() && range.getEnd() instanceof Position)) {
            fixedSelections.add(range.clone());
            range.setSameTarget(range.getEnd());
        }
    }

    public Target getCursor() {
        return range.getEnd();
    }

    public int getEditMode() {
        return mode;
    }

    public Target[] getFixedSelections() {
        return (Target[])fixedSelections.toArray(new Target[0]);
    }

    public InputAttribute getInputAttribute() {
        return inputAttribute;
    }

    public Range getSelection() {
        return range;
    }

    /**
     * @return 選択範囲に前後関係がない（重なり合っている）場合はtrueを返す。
     */
    public boolean hasRangeIntersection() {
        // Every ordered pair of distinct ranges is compared, A against B and also B against A. The
        // answer is true as soon as compareRange yields neither bit of mask 0x101, and fewer than
        // two ranges always give false.
        Range[] ranges = _getAllRanges();
        int n = ranges.length;
        for (int i = 0; i < n; i++) {
            Range r1 = ranges[i];
            for (int j = 0; j < n; j++) {
                if (r1 != ranges[j]) {
                    int r2 = r1.compareRange(ranges[j]);
                    if ((r2 & 0x101) == 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 固定された選択範囲がなく、カーソルがPositionの一点にある場合
     * trueを返す
     * @return boolean
     */
    public boolean isCursor() {
        // A collapsed range on a non-Position target, or any fixed selection, makes this false.
        if (fixedSelections.size() == 0 && range.isSameTarget() &&
            range.getEnd() instanceof Position) {
            return true;
        }
        return false;
    }

    /**
     * 引数のdocumentModelが自分が持っているものか確認する
     * @param dModel documentModel
     * @return boolean documentModelが同じならtrue
     */
    public boolean isSameModel(DocumentModel dModel) {
        // Answers true for any argument; no DocumentModel is held to compare against.
        return true;
    }

    /**
     * Every start and end, live and fixed, is cast to Position, so all must be Positions;
     * unregisterAllPositions walks them in the same way.
     */
    public void registerAllPositions() {
        ((Position)range.getStart()).registerWithNode();
        ((Position)range.getEnd()).registerWithNode();
        for (int i = 0; i < fixedSelections.size(); i++) {
            Range r = (Range)fixedSelections.get(i);
            ((Position)r.getStart()).registerWithNode();
            ((Position)r.getEnd()).registerWithNode();
        }
    }

    public void removeCaretModelListener(CaretModelListener listener){
        listeners.remove(listener);
    }


    /**
     * 変更不要にするオーナーの解除
     */
    public void removeChangeOwner (Object parentObj){
        // parentObj must be non-null. The owner is cleared only when it equals the stored one, so
        // passing a different object leaves it set.
        if (parentObj.equals(owner)) {
            owner = null;
        }
    }


    public void restoreState(Hashtable table) {
    }


    /**
     * 変更不要にするオーナーの指定
     * @param parentObj オーナー
     */
    public void setChangeOwner (Object parentObj){
        owner= parentObj;
    }


    /**
     * 選択範囲をクリアしてカーソルだけの状態にする。
     */
    public void setCursor(Target cursor) {
        // Pending input formatting is dropped whenever the cursor is placed, so it does not carry
        // over to the new spot.
        inputAttribute.clearUIAttribute();

        Range oldRange = new Range(range.getStart(), range.getEnd());
        range.setSameTarget(cursor);
        // A spanning old range reports selectionRemoved, and a collapsed one reports cursorMoved,
        // even when the cursor lands where it already was.
        if (!oldRange.isSameTarget()) { // 選択範囲の解除を通知
            for (Iterator i = listeners.iterator(); i.hasNext(); ) {
                CaretModelListener l = (CaretModelListener)i.next();
                l.selectionRemoved(oldRange, (Position)range.getStart());
            }
        } else { // カーソル移動を通知
            for (Iterator i = listeners.iterator(); i.hasNext(); ) {
                CaretModelListener l = (CaretModelListener)i.next();
                l.cursorMoved((Position)oldRange.getStart(),
                              (Position)range.getStart());
            }
        }
    }

    /**
     * 現在の選択範囲のend位置をcursorに変更する
     */
    public void setCursorAtSelection(Target cursor) {
        // Moving the end back onto the start collapses through setCursor: range A..B given A
        // yields selectionRemoved and cleared input attributes, which the path below does not
        // clear.
        if (cursor.equals(range.getStart())) {
            setCursor(cursor);
            return;
        }
        Range oldRange = new Range(range.getStart(), range.getEnd());
        range.setEnd(cursor);
        
        // newRange is the live object, so listeners keeping it see later changes, while oldRange
        // is a separate Range built before the change.
        for (Iterator i = listeners.iterator(); i.hasNext(); ) {
            CaretModelListener l = (CaretModelListener)i.next();
            l.selectionChanged(oldRange, range);
        }
    }
    
    /**
     * No check is made that mode is one of the three constants.
     */
    public void setEditMode(int mode) {
        this.mode = mode;
    }

    public void storeState(Hashtable table) {
    }

    public void unregisterAllPositions() {
        ((Position)range.getStart()).unregisterWithNode();
        ((Position)range.getEnd()).unregisterWithNode();
        for (int i = 0; i < fixedSelections.size(); i++) {
            Range r = (Range)fixedSelections.get(i);
            ((Position)r.getStart()).unregisterWithNode();
            ((Position)r.getEnd()).unregisterWithNode();
        }
    }
}
