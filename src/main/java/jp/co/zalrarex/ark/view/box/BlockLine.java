/*
 * Line that holds a single block box instead of a row of inline boxes. Height, ascent and start
 * position come from that child. Left, right, last and top are kept on the line itself. The
 * insertion and removal methods leave the child in place.
 */
package jp.co.zalrarex.ark.view.box;

import org.w3c.dom.Node;

public class BlockLine extends LineImpl {

	Box child;
	int left;
	int right;
	int last;
	ContainerBox owner;
	int top;

	public BlockLine() {
		// Nothing to do.
	}

	public void addBox(Box box) {
		// Replaces any earlier child, so the line never holds more than one box.
		child = box;
		child.setOwner(this);
	}

	public void alignBoxes(int align) {
		if (child == null)
			return;
		// Maps the child's own box alignment to the code passed to horizontalAlign: left 0, right
		// 1, center 2. For example, BA_RIGHT (2) becomes 1. With BA_NONE or any other value the
		// caller's align is kept.
		int x = 0;
		switch (child.getBoxAlign()) {
			case Box.BA_LEFT :
				x = 0;
				break;
			case Box.BA_RIGHT :
				x = 1;
				break;
			case Box.BA_CENTER :
				x = 2;
				break;
			default :
				x = align;
		}
		if (x != align)
			align = x;
		horizontalAlign(align);
	}

	public Box boxAt(int index) {
		return (index == 0) ? child : null;
	}

	public int boxIndexOf(Box box) {
		return (box == child) ? 0 : -1;
	}

	public Box firstBox() {
		return child;
	}

	public final int getAscent() {
		return getHeight(); // block element
	}

	public int getBoxCount() {
		return (child != null) ? 1 : 0;
	}

	public Box getBoxOn(int i) {
		// The index is ignored; the single child is returned for any i.
		return child;
	}

	public final int getHeight() {
		// Requires a child to have been added, since both this and getAscent read the child's
		// height.
		return child.getHeight();
	}

	public final int getLast() {
		return last;
	}

	public final int getLeft() {
		return left;
	}

	public final ContainerBox getOwner() {
		return owner;
	}

	public final int getRight() {
		return right;
	}

	public final Node getStartNode() {
		return child.getNode();
	}

	public final int getStartOffset() {
		return child.getStartOffset();
	}

	public final int getTop() {
		return top;
	}

	public void insertBoxAt(Box box, int index) {
		// Nothing to do.
	}

	public void insertBoxBefore(Box box, Box ref) {
		// Nothing to do.
	}

	public Box lastBox() {
		return child;
	}

	public void removeAllBoxes() {
		// Nothing to do.
	}

	public void removeBox(Box box) {
		// Nothing to do.
	}

	public void removeBoxAt(int index) {
		// Nothing to do.
	}

	public void removeBoxesFrom(int index) {
		// Nothing to do.
	}

	public final void setAscent(int ascent) {
		// Nothing to do.
	}

	public final void setHeight(int i) {
		child.setHeight(i);
	}

	public final void setLast(int i) {
		last = i;
	}

	public final void setLeft(int i) {
		left = i;
	}

	public final void setOwner(ContainerBox owner) {
		this.owner = owner;
	}

	public final void setRight(int i) {
		right = i;
	}

	public final void setStartPosition(Node node, int offset) {
		// Nothing to do.
	}

	public void setTop(int top) {
		this.top = top;
	}

	public void shift(int dy) {
		setTop(getTop() + dy);
	}

}
