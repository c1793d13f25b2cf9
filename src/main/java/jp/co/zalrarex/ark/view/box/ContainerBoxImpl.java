/*
 * Lays out a box as an ordered list of lines, each line holding child boxes, and walks that tree
 * for hit tests, line moves and node lookups. Lines live in a Vector, and adding or inserting one
 * makes this container its owner, which lets a child reach this box through its own line. Point
 * queries go down the tree: pick a line, pick a box, move the point into that box's coordinates
 * and recurse. Moves between lines go down into container boxes, and go up to the parent when this
 * container has no line left.
 */
package jp.co.zalrarex.ark.view.box;

import java.util.Vector;

import jp.co.zalrarex.ark.model.domex.NodeEx;

import org.w3c.dom.Node;

/**
 * Crates which have a sequence of Lines.
 */
public abstract class ContainerBoxImpl extends BoxImpl implements ContainerBox {

public final boolean _DEBUG_ = true;

/** Lines that this container has. */
Vector               lines = new Vector();


/**
 * Finds the line after or before line tIndex at horizontal position tx. If that line has a
 * container box at tx, the search goes into it (its top line going forward, its bottom line going
 * back). If this container has no such line, the search climbs to the parent.
 */
protected Line _getNextOrPreviousDescendantLineOn(int tIndex,
                                 int tx,
                                 boolean next) {
    if (tIndex < 0 | getLineCount() <= tIndex) {
        System.err.println("getDescendantLineOn: bad line index.");
    }
    Line l = (next
                ? getNextLineOn(tIndex, tx)
                : getPreviousLineOn(tIndex, tx));
    // The root has no parent, so a missing line here ends the walk.
    if (l == null && isRootBox()) {
        return null;    // end of descendant.
    }
    if (l != null) {
        Box x = l.getBoxOn(tx);
        if (x == null || !x.isContainerBox()) {
            return l;   // terminate down-deep to descendant lines.
        }
        Line l2 = (next
                    ? ((ContainerBox)x).getTopDescendantLineOn(x.translateX(tx))
                    : ((ContainerBox)x).getBottomDescendantLineOn(x.translateX(tx)));
        return (l2 == null ? l : l2);
    } else {
        // A box owned by a FloatContainerProxyBox.DummyLine does not climb; it returns its own
        // line at tIndex.
        if (getOwner() instanceof FloatContainerProxyBox.DummyLine) {
            return lineAt(tIndex);
        }
        int index = getParent().lineIndexOf(getOwner());
        // Moves tx into the parent's coordinates by adding this box's left, e.g. tx 5 in a box at
        // left 40 becomes 45. The owner line's index in the parent becomes the new tIndex.
        int ox = inverseTranslateX(tx);
        return (next
                    ? getParent().getNextDescendantLineOn(index, ox)
                    : getParent().getPreviousDescendantLineOn(index, ox));
    }
}


/**
 * Add line at tail of this container.
 * This does not update any descendent boxes.
 */
public void addLine(Line l) {
    lines.addElement(l);
    l.setOwner(this);
}


/**
 * Matches this box's node or any node below it in the DOM; offset is ignored.
 */
public boolean contains(Node node, int offset) {
    for (; node != null && node != this.node; node = node.getParentNode());
    return (node == this.node);
}


public void debugOut(String prefix) {
    super.debugOut(prefix);
    int lineCount = getLineCount();
    String linePrefix = prefix + "    ";
    for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
        Line line = lineAt(lineIndex);
        System.err.println(prefix + "  line[" + lineIndex + "]"
                           + " top:"    + line.getTop()
                           + " height:" + line.getHeight()
                           + " left:"   + line.getLeft()
                           + " last:"   + line.getLast()
                           + " right:"  + line.getRight()
                          );
        int boxCount = line.getBoxCount();
        for (int boxIndex = 0; boxIndex < boxCount; boxIndex++) {
            Box box = line.boxAt(boxIndex);
            ((BoxImpl)box).debugOut(linePrefix);
        }
    }
}


public abstract void drawBackground(RenderingContext rc);


protected void drawSelfBackground(RenderingContext rc) {
    // to be overriden.
}

public Line firstLine() {
    return (Line)lines.firstElement();
}


public abstract Line getBottomDescendantLineOn(int tx);


/***
 * Get the box on the given position.
 * @param x pixel position
 * @param y pixel position
 * @param checkHit whether to test the position against the boxes
 **/
public Box getDescendantBoxOn(int x, int y, boolean checkHit) {
    // With checkHit, a point outside the whole box gives null. A point inside the box but outside
    // its content (margin, border or padding) gives this box itself.
    if (checkHit) {
        if (hitTest(x, y) != 0) {
            return null;
        }
        if (hitTestOnContent(x, y) != 0) {
            return this;
        }
    }

    Line l = getLineOn(x, y);
    if (l == null) {
        return this;
    }
    Box b = l.getBoxOn(x);
    if (b == null) {
        return this;
    }
    // A child's coordinates start at its own left and top, so the point is shifted before
    // recursing.
    int tx = b.translateX(x);
    int ty = b.translateY(y);
    if (b.isContainerBox()) {
        return ((ContainerBox)b).getDescendantBoxOn(tx, ty, checkHit);
    } else {
        // Without checkHit, a leaf box on the line is returned even when the point lies outside
        // it.
        if (!checkHit) {
            return b;
        }
        int t = b.hitTest(tx, ty);
        if (t == 0) {
            return b;
        }
    }
    return this;
}


/**
 * Returns the next sibling of this node or of its nearest ancestor that has one.
 */
public Node getLimitNode() {
    Node n = getNode();
    for (; n != null; n = n.getParentNode()) {
        if (n.getNextSibling() != null) {
            return n.getNextSibling();
        }
    }
    return null;    // end of document.
}


public final int getLineCount() {
    return lines.size();
}


public abstract Line getLineOn(int x, int y);


public Line getNextDescendantLineOn(int tIndex, int tx) {
    return _getNextOrPreviousDescendantLineOn(tIndex, tx, true);
}


public abstract Line getNextLineOn(int tIndex, int tx);


public Line getPreviousDescendantLineOn(int tIndex, int tx) {
    return _getNextOrPreviousDescendantLineOn(tIndex, tx, false);
}


public abstract Line getPreviousLineOn(int tIndex, int tx);


public abstract Line getTopDescendantLineOn(int tx);


public void insertLineAt(Line l, int lineIndex) {
    // Inserting at the current count appends through addLine. Any other index shifts the later
    // lines down by one. Both paths set this box as the line's owner.
    if (lineIndex == getLineCount()) {
        addLine(l);
    } else {
        lines.insertElementAt(l, lineIndex);
        l.setOwner(this);
    }
}


public Line lastLine() {
    return (Line)lines.lastElement();
}


public final Line lineAt(int index) {
    return (Line)lines.elementAt(index);
}


public int lineIndexOf(Line l) {
    return lines.indexOf(l);
}


public void removeAllLines() {
    lines.removeAllElements();
}


public void removeLineAt(int index) {
    lines.removeElementAt(index);
}


/**
 * Each line's right edge is reset to its left plus this box's content width, e.g. left 10 with
 * width 300 gives 310. The line's children are then reset and the line is realigned using the
 * text-align style.
 */
public void resetWidth() {
    for (int lineIndex = 0; lineIndex < getLineCount(); lineIndex++) {
        Line line = lineAt(lineIndex);
        line.setRight(line.getLeft() + getContentWidth());
        for (int boxIndex = 0; boxIndex < line.getBoxCount(); boxIndex++) {
            Box box = line.boxAt(boxIndex);
            box.resetWidth();
        }
        line.alignBoxes(getStyle().getTextAlign());
    }
}


/***
 * Search target crate that include 'node'.
 **/
public Box searchBoxFor(Node node, int offset) {
    // When NodeEx.compare is positive, this box is returned at once. A node outside this subtree
    // gives null. Otherwise the first child match in line and box order wins, with this box as the
    // fallback.
    if (((NodeEx)this.node).compare(node) > 0) {
        return this;
    }
    if (!contains(node, offset)) {
        return null;
    }

    for (int i = 0; i < getLineCount(); i++) {
        Line line = lineAt(i);
        for (int j = 0; j < line.getBoxCount(); j++) {
            Box box = line.boxAt(j).searchBoxFor(node, offset);
            if (box != null) {
                return box;
            }
        }
    }

    return this;
}


}
