/*
 * Moves the caret n table cells left or right. It climbs from the caret's box to its enclosing
 * CellBox, then counts through cells of the current row, earlier or later rows, and neighbouring
 * row groups of the same table. After landing, the iterator is placed at the cell's start and
 * advanced to the next valid position. Up, down and point moves do nothing.
 */
package jp.co.zalrarex.ark.view.caret;

import jp.co.zalrarex.ark.view.box.Box;
import jp.co.zalrarex.ark.view.box.table.CellBox;
import jp.co.zalrarex.ark.view.box.table.RowBox;
import jp.co.zalrarex.ark.view.box.table.RowGroupBox;
import jp.co.zalrarex.ark.view.box.table.TableBox;

/**
 * 移動単位:セル。Caretの位置変更のためのヘルパークラス
 */
public class CellUnit
	implements MoveUnit
{
	private static MoveUnit me = new CellUnit();

	public static MoveUnit getInstance() { return me; }

	public void toDown(NormalCaret caret, int n) {
	}

	public void toLeft(NormalCaret caret, int n) {
		CursorIterator iterator = caret.getCursorIterator();
		Box box = iterator.currentLocation().getBox();
		while (box != null && !(box instanceof CellBox)) {
			box = box.getParent();
		}
		// No move when the caret is not inside a cell.
		if (box == null) return;
		// The casts assume cells sit in rows, rows in row groups, and row groups in a table.
		RowBox		rb = (RowBox)		box.getParent();
		RowGroupBox rg = (RowGroupBox)	rb.getParent();
		TableBox	tb = (TableBox)		rg.getParent();
		int index = rb.indexOf((CellBox)box);
		if (index-n < 0) {
			// toLeft over: continue into the previous rows and row groups
			int nn = n - index;
			int	ri = rg.indexOf(rb)-1;
			while (true) {
				while (!(ri < 0 || nn <= 0)) {
					rb = rg.rowBoxAt(ri);
					int cc = rb.cellCount();
					int ci = Math.max(0, cc-nn);
					box = rb.cellBoxAt(ci);
					nn -=cc;
					ri--;
				}
				if (nn <= 0) break;
				int rgi = tb.indexOf(rg);
				// At the first row group the walk stops on the furthest cell reached. With no
				// earlier rows at all, box is still the starting cell and the caret goes to its
				// start.
				if (rgi == 0) break;
				rg = tb.rowGroupBoxAt(rgi-1);
				ri = rg.rowCount()-1;
			}
		} else {
			box = rb.cellBoxAt(index-n);
		}
		iterator.locate(box, 1, 0);
		iterator.nextValid();
	}

	public void toPoint(NormalCaret caret, int x, int y) {
	}

	public void toRight(NormalCaret caret, int n) {
		CursorIterator iterator = caret.getCursorIterator();
		Box box = iterator.currentLocation().getBox();
		while (box != null && !(box instanceof CellBox)) {
			box = box.getParent();
		}
		if (box == null) return;
		RowBox		rb = (RowBox)		box.getParent();
		RowGroupBox rg = (RowGroupBox)	rb.getParent();
		TableBox	tb = (TableBox)		rg.getParent();
		int index = rb.indexOf((CellBox)box);
		if (index+n >= rb.cellCount()) {
			// toRight over: continue into the following rows and row groups
			box = null;
			// Example: in a 4-cell row at index 2 with n=3, nn=3-(4-1-2)=2; a next row of 5 cells
			// gives tmp=min(4,1)=1, landing on its cell 1.
			int nn = n - (rb.cellCount()-1-index);
			int	ri = rg.indexOf(rb)+1;
			while (true) {
				while (!(ri >= rg.rowCount() || nn <= 0)) {
					rb = rg.rowBoxAt(ri);
					int cc = rb.cellCount();
					int tmp = Math.min(cc-1, nn-1);
					box = rb.cellBoxAt(tmp);
					nn -=cc;
					ri++;
				}
				if (nn <= 0) break;
				int rgi = tb.indexOf(rg);
				if (rgi == tb.rowGroupCount()-1) break;
				rg = tb.rowGroupBoxAt(rgi+1);
				ri = 0;
			}
		} else {
			box = rb.cellBoxAt(index+n);
		}
		if (box != null) {
			iterator.locate(box, 1, 0);
			iterator.nextValid();
		}
	}

	public void toUp(NormalCaret caret, int n) {
	}

}
