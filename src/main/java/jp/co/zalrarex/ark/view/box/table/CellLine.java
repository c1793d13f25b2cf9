/*
 * Holds a row's cells as a single line whose geometry comes entirely from the owning RowBox: top,
 * left, right and height are read from it. The geometry setters and shift do nothing. Adding or
 * inserting a box makes this line its owner, and removing a box clears that owner.
 */
package jp.co.zalrarex.ark.view.box.table;

import java.util.Vector;

import jp.co.zalrarex.ark.view.box.Box;
import jp.co.zalrarex.ark.view.box.ContainerBox;
import jp.co.zalrarex.ark.view.box.LineImpl;

import org.w3c.dom.Node;

/**
 * cell's pseudo line.
 */
public class CellLine extends LineImpl {
	RowBox owner;
	/**
	 * Boxes are kept in insertion order; firstBox and lastBox throw when this is empty.
	 */
	Vector boxes = new Vector();

	public void addBox(Box b) {
		boxes.addElement(b);
		b.setOwner(this);
	}

	public void alignBoxes(int align) {
		return;
	}

	public Box boxAt(int pos) {
		return (Box) boxes.elementAt(pos);
	}
	public int boxIndexOf(Box b) {
		return boxes.indexOf(b);
	}
	public Box firstBox() {
		return (Box) boxes.firstElement();
	}
	public final int getAscent() {
		return 0;
	}
	public int getBoxCount() {
		return boxes.size();
	}
	/**
	 * Binary search on left edges for the last box whose left is at or before p, falling back to
	 * the first box when p lies left of them all. For example, with lefts 0, 100 and 200, p = 150
	 * returns the box at 100.
	 */
	public Box getBoxOn(int p) {
		int low = 0, high = getBoxCount() - 1;
		if (high < 0) {
			return null;
		}
		int l;
		while (low <= high) {
			l = (low + high) / 2;
			if (p < boxAt(l).getLeft()) {
				high = l - 1;
			} else {
				low = l + 1;
			}
		}
		if (high < 0) {
			high = 0;
		} else if (high == getBoxCount()) {
			high--;
		}
		return boxAt(high);
	}
	public final int getHeight() {
		return owner.getHeight();
	}
	public final int getLast() {
		return 0;
	}
	public final int getLeft() {
		return owner.getContentLeft();
	}
	public final ContainerBox getOwner() {
		return owner;
	}
	public final int getRight() {
		return owner.getContentLeft() + owner.getContentWidth();
	}
	public final Node getStartNode() {
		return null;
	}
	public final int getStartOffset() {
		return 0;
	}
	public final int getTop() {
		return owner.getContentTop();
	}
	public void insertBoxAt(Box b, int pos) {
		boxes.insertElementAt(b, pos);
		b.setOwner(this);
	}
	public void insertBoxBefore(Box b, Box pb) {
		// pb must already be in this line, because indexOf returns -1 otherwise.
		boxes.insertElementAt(b, boxes.indexOf(pb));
		b.setOwner(this);
	}
	public Box lastBox() {
		return (Box) boxes.lastElement();
	}
	public void removeAllBoxes() {
		int c = boxes.size();
		Box b;
		for (int i = 0; i < c; i++) {
			b = boxAt(i);
			b.setOwner(null);
		}
		boxes.removeAllElements();
	}
	public void removeBox(Box b) {
		b.setOwner(null);
		boxes.removeElement(b);
	}
	public void removeBoxAt(int pos) {
		boxAt(pos).setOwner(null);
		boxes.removeElementAt(pos);
	}
	public void removeBoxesFrom(int from) {
		int c = boxes.size();
		for (int i = from; i < c; i++) {
			boxAt(i).setOwner(null);
		}
		// Owners are cleared first, then setSize truncates the list to from boxes.
		boxes.setSize(from);
	}
	public final void setAscent(int a) {
		return;
	}
	public final void setHeight(int h) {
		return;
	}
	public final void setLast(int l) {
		return;
	}
	public final void setLeft(int l) {
		return;
	}
	public final void setOwner(ContainerBox cbox) {
		// The owner must be a RowBox, because of the cast.
		owner = (RowBox) cbox;
	}
	public final void setRight(int r) {
		return;
	}
	public final void setStartPosition(Node n, int off) {
		return;
	}
	public void setTop(int t) {
		return;
	}
	public void shift(int s) {
		return;
	}
}
