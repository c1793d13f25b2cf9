/*
 * Stores a line's boxes in order in a Vector, keeping each box's owner link in step. It also
 * provides the geometry fields that LineImpl's alignment reads and writes. alignBoxes runs
 * vertical and then horizontal alignment, and patches the ascent of lines that measured none.
 * getBoxOn relies on the boxes being in left-to-right order.
 */
package jp.co.zalrarex.ark.view.box;

import java.util.Vector;

import org.w3c.dom.Node;

public class TextLine extends LineImpl {

  ContainerBox owner;
  Vector boxes;
  Node node;
  int offset;
  int top;
  int left;
  int right;
  int last;
  int height;
  int ascent;

  public TextLine() {
    boxes = new Vector();
  }

  /**
   * Each add or insert also points the box back at this line, and each removal clears that link
   * before dropping the box.
   */
  public void addBox(Box box) {
    boxes.addElement(box);
    box.setOwner(this);
  }

  public void alignBoxes(int align) {
    // nothing to align
    if (getBoxCount() == 0) return;

    verticalAlign();
    horizontalAlign(align, getIndent());

    // An ascent of 0 after vertical alignment falls back to the owner's font ascent. A trailing
    // DummyBreakBox is then moved to the resulting baseline.
    if (getAscent() == 0) {
      setAscent(getOwner().getStyle().getAscent());

      // if line is BR
      // recompute TOP of BR
      // finally baseline of BR == baseline of line
      if (lastBox() instanceof DummyBreakBox) {
        lastBox().setTop(getTop() + getAscent());
      }
    }
  }

  public Box boxAt(int pos) {
    if (getBoxCount() == 0) return null;
    return (Box) boxes.elementAt(pos);
  }

  public int boxIndexOf(Box box) {
    return boxes.indexOf(box);
  }

  public Box firstBox() {
    if (getBoxCount() == 0) return null;
    return (Box) boxes.firstElement();
  }

  public final int getAscent() {
    return ascent;
  }

  public int getBoxCount() {
    return boxes.size();
  }

  /**
   * A binary search for the last box whose left is at or before x. With box lefts 0, 30 and 60,
   * x=45 gives the box at 30, and any x left of 0 gives the first box.
   */
  public Box getBoxOn(int x) {
    int f = 0;
    int l = getBoxCount() - 1;

    // if no box, directly return null
    if (l < 0) return null;

    int i;
    while (f <= l) {
      i = (f + l) / 2;
      if (x < boxAt(i).getLeft()) {
        l = i - 1;
      } else {
        f = i + 1;
      }
    }

    if (l < 0) {
      l = 0;
    } else if (l == getBoxCount()) {
      l--;
    }
    return boxAt(l);
  }

  public final int getHeight() {
    return height;
  }

  /**
   * Only the first line of the owner gets the text indent, taken relative to the owner's content
   * width. The indent is capped so that left + indent never exceeds right: left 0, right 100 and
   * indent 150 give 100.
   */
  public int getIndent() {
    int indent = 0;
    if (getIndex() == 0) { // first line
      indent = getOwner().getStyle().getTextIndent(
          getOwner().getContentWidth());
    }
    if (left + indent > right) {
      indent = right - left;
    }
    return indent;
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
    return node;
  }

  public final int getStartOffset() {
    return offset;
  }

  public final int getTop() {
    return top;
  }

  public void insertBoxAt(Box box, int pos) {
    boxes.insertElementAt(box, pos);
    box.setOwner(this);
  }

  public void insertBoxBefore(Box box, Box current) {
    // The new box takes the index of current, which pushes current one place to the right.
    boxes.insertElementAt(box, boxes.indexOf(current));
    box.setOwner(this);
  }

  public Box lastBox() {
    if (getBoxCount() == 0) return null;
    return (Box) boxes.lastElement();
  }

  public void removeAllBoxes() {
    int iz = boxes.size();
    for (int i = 0; i < iz; i++) {
      boxAt(i).setOwner(null);
    }
    boxes.removeAllElements();
  }

  public void removeBox(Box box) {
    box.setOwner(null);
    boxes.removeElement(box);
  }

  public void removeBoxAt(int pos) {
    boxAt(pos).setOwner(null);
    boxes.removeElementAt(pos);
  }

  public void removeBoxesFrom(int pos) {
    int iz = boxes.size();
    for (int i = pos; i < iz; i++) {
      boxAt(i).setOwner(null);
    }
    // Truncates the Vector to pos elements, after the removed boxes have been detached from this
    // line.
    boxes.setSize(pos);
  }

  public final void setAscent(int ascent) {
    this.ascent = ascent;
  }

  public final void setHeight(int height) {
    this.height = height;
  }

  public final void setLast(int last) {
    this.last = last;
  }

  public final void setLeft(int left) {
    this.left = left;
  }

  public final void setOwner(ContainerBox owner) {
    this.owner = owner;
  }

  public final void setRight(int right) {
    this.right = right;
  }

  public final void setStartPosition(Node node, int offset) {
    this.node = node;
    this.offset = offset;
  }

  public void setTop(int top) {
    this.top = top;
  }

  /**
   * Moves the line and each of its boxes vertically by the same amount, so the boxes keep their
   * places within the line.
   */
  public void shift(int shift) {
    setTop(getTop() + shift);
    int iz = getBoxCount();
    for (int i = 0; i < iz; ++i) {
      Box box = boxAt(i);
      box.setTop(box.getTop() + shift);
    }
  }

}
