package jp.co.zalrarex.ark.view.box;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.view.style.BoxStyle;
import jp.co.zalrarex.ark.view.style.StyleContext;
import jp.co.zalrarex.ark.view.util.BoxRenderer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/***
 * Abstract class for box.
 **/
public abstract class BoxImpl implements Box {

static final boolean _FDEBUG_ = true;    // for DEBUG.


/**
 * End offset of text that represents an Inline box.
 * If the Inline box represents an element, the offset is -1 or end of offset.
 */
public static final int EON_OFFSET = -1;

/** Line that has this box. */
Line owner;
/** Node that has this box. */
Node node;
/** Left of this box positioned in the border rect of the container box. */
int left;
/** Formatting style of this box. */
StyleContext style;


/**
 * Matches only this box's own node and ignores offset. Keep it paired with isTargetBoxFor so both
 * agree on which node a box stands for.
 */
public boolean contains(Node node, int offset) {
    // Note if this method be overridered, also override 'isTargetBoxFor' method, too.
    return (node == this.node);
}


/***
 * Output debug inforamtion of this box.
 **/
public void debugOut(String prefix) {
    String className = getClass().getName();
    className = className.substring(className.lastIndexOf('.') + 1);
    String str = prefix + "[" + className +
                 " left: " + getLeft() +
                 "]";
    // Only element and text nodes add detail. node must be non-null here, or getNodeType throws
    // NullPointerException.
    switch (node.getNodeType()) {
    case Node.ELEMENT_NODE:
        str += ": <" + ((Element)node).getTagName() + ">";
        break;
    case Node.TEXT_NODE:
        str += ": \"" + ((Text)node).getData() + "\"";
        break;
    default:
        break;
    }
    System.err.println(str);
}


/***
 * Draw this box and its descendants.
 * @param rc rendering context
 */
abstract public void draw(RenderingContext rc);

protected void drawBoxBorder(Graphics g) {
    BoxStyle  boxStyle = getStyle().getBoxStyle();
    if (boxStyle.hasBorder()) {
        // Margins, padding and border widths are resolved against the parent's content width.
        // getParent() is null for a root box, so this path needs a non-root box.
        int referenceWidth = getParent().getContentWidth();
        Color[]   colors   = boxStyle.getBorderColors(
                                                getStyle().getColor());
        int[]     styles   = boxStyle.getBorderStyles();
        BoxRenderer.drawBorders(g,
                                getBorderRect(referenceWidth),
                                getPaddingRect(referenceWidth),
                                colors,
                                styles);
    }
}


public abstract void format(FormattingContext fc);


/**
 * By default the ascent is the whole height. setAscent mirrors this by setting the height.
 */
public int getAscent() {
    return getHeight();
}


// Side indices: 0 = left, 1 = right, 2 = top, 3 = bottom.
protected Rectangle getBorderRect(int referenceWidth) {
    // Border rect in this box's own coordinates: the box inset by its margins. Example: width 100,
    // left margin 5, right margin 10 gives x 5 and width 85.
    int width  = getWidth();
    int height = getHeight();
    BoxStyle  boxStyle = getStyle().getBoxStyle();
    int marginLeft = boxStyle.getMargin(0, referenceWidth);
    int marginTop = boxStyle.getMargin(2, referenceWidth);
    int marginRight = boxStyle.getMargin(1, referenceWidth);
    int marginBottom = boxStyle.getMargin(3, referenceWidth);
    return new Rectangle(
                      marginLeft,
                      marginTop,
                      width  - marginLeft - marginRight,
                      height - marginTop - marginBottom);
}


public int getBoxAlign() {
    return 0;
}


abstract public int getContentHeight();


abstract public int getContentLeft();


/**
 * Content left edge is margin, border and padding on side 0. Example: 4 + 1 + 2 = 7.
 */
protected int getContentLeft(int referenceWidth) {
    BoxStyle  boxStyle = getStyle().getBoxStyle();
    int marginLeft = boxStyle.getMargin(0, referenceWidth);
    int paddingLeft = boxStyle.getPadding(0, referenceWidth);
    int borderLeft = boxStyle.getBorderWidth(0, referenceWidth);
    return marginLeft + paddingLeft + borderLeft;
}


/**
 * Fills and returns the caller's rectangle when one is given, so no allocation is made. A new one
 * is created only for null.
 */
public Rectangle getContentRect(Rectangle rect) {
    if (rect == null) {
        rect = new Rectangle();
    }
    rect.setBounds(getContentLeft(), getContentTop(),
                   getContentWidth(), getContentHeight());
    return rect;
}


abstract public int getContentTop();


protected int getContentTop(int referenceWidth) {
    BoxStyle  boxStyle = getStyle().getBoxStyle();
    int marginTop = boxStyle.getMargin(2, referenceWidth);
    int paddingTop = boxStyle.getPadding(2, referenceWidth);
    int borderTop = boxStyle.getBorderWidth(2, referenceWidth);
    return marginTop + paddingTop + borderTop;
}


abstract public int getContentWidth();


/**
 * EON_OFFSET (-1) stands for the end of the node rather than a character offset.
 */
public int getEndOffset() {
    return EON_OFFSET;
}


/**
 * Delegates upward until a box that overrides this answers. getParent() is null for a root box.
 */
public FloatMap getFloatMap() {
    return getParent().getFloatMap();
}


abstract public int getHeight();


public final int getLeft() {
    return left;
}


protected int getMarginLeft(int referenceWidth) {
    BoxStyle boxStyle = getStyle().getBoxStyle();
    return boxStyle.getMargin(0, referenceWidth);
}


/**
 * Full vertical extent: top and bottom margin, padding and border plus the content height.
 */
protected int getMarginRectHeight(int referenceWidth) {
    BoxStyle boxStyle = getStyle().getBoxStyle();
    return boxStyle.getMargin(2, referenceWidth)
           + boxStyle.getPadding(2, referenceWidth)
           + boxStyle.getBorderWidth(2, referenceWidth)
           + getContentHeight()
           + boxStyle.getMargin(3, referenceWidth)
           + boxStyle.getPadding(3, referenceWidth)
           + boxStyle.getBorderWidth(3, referenceWidth);
}


protected int getMarginRectWidth(int referenceWidth) {
    BoxStyle boxStyle = getStyle().getBoxStyle();
    return boxStyle.getMargin(0, referenceWidth)
           + boxStyle.getPadding(0, referenceWidth)
           + boxStyle.getBorderWidth(0, referenceWidth)
           + getContentWidth()
           + boxStyle.getMargin(1, referenceWidth)
           + boxStyle.getPadding(1, referenceWidth)
           + boxStyle.getBorderWidth(1, referenceWidth);
}


protected int getMarginTop(int referenceWidth) {
    BoxStyle boxStyle = getStyle().getBoxStyle();
    return boxStyle.getMargin(2, referenceWidth);
}


abstract public int getMaxWidth();


abstract public int getMinWidth();


public Node getNode() {
    return node;
}


/**
 * Get owner line of this box.
 * @return the line
 */
public Line getOwner() {
    return owner;
}


/**
 * Returns the x of the padding edge (margin plus border), not the padding width itself.
 */
protected int getPaddingLeft(int referenceWidth) {
    BoxStyle boxStyle = getStyle().getBoxStyle();
    return boxStyle.getMargin(0, referenceWidth)
           + boxStyle.getBorderWidth(0, referenceWidth);
}


/**
 * Box inset by margin plus border on every side. Example: width 100, left 5+1, right 5+1 gives x 6
 * and width 88.
 */
protected Rectangle getPaddingRect(int referenceWidth) {
    int width  = getWidth();
    int height = getHeight();
    BoxStyle  boxStyle = getStyle().getBoxStyle();
    int paddingLeft = getPaddingLeft(referenceWidth);
    int paddingTop = getPaddingTop(referenceWidth);
    int paddingRight = boxStyle.getMargin(1, referenceWidth)
                       + boxStyle.getBorderWidth(1, referenceWidth);
    int paddingBottom = boxStyle.getMargin(3, referenceWidth)
                        + boxStyle.getBorderWidth(3, referenceWidth);
    return new Rectangle(paddingLeft, paddingTop,
                         width  - paddingLeft - paddingRight,
                         height - paddingTop - paddingBottom);
}


protected int getPaddingTop(int referenceWidth) {
    BoxStyle boxStyle = getStyle().getBoxStyle();
    return boxStyle.getMargin(2, referenceWidth)
           + boxStyle.getBorderWidth(2, referenceWidth);
}


/**
 * Get parent container box of this box.
 * @return the container box
 */
public ContainerBox getParent() {
    // A root box has no parent. Otherwise the parent is the container that owns this box's line,
    // so the owner line must be set first.
    return isRootBox() ? null : getOwner().getOwner();
}


/***
 * Get text offset to start text that represents this box.
 * If the box represents an element, the offset is 0 or start offset.
 **/
public int getStartOffset() {
    return 0;
}


/**
 * Get formatting style of this box.
 * @return the style
 */
public StyleContext getStyle() {
    return style;
}


abstract public int getTop();


abstract public int getWidth();


/***
 * Whether this box has needed line breaking before and after flows.
 * Note this method should not be overridered in other subclasses.
 * This should return 'true' unless this is an Inline box.
 **/
public boolean hasLineBreak() {
    return isBlockBox();
}


// Result bits: 1 = left of, 2 = right of, 4 = above, 8 = below the box.
public int hitTest(int x, int y) {
    // Coordinates are relative to this box. The right and bottom edges are exclusive: with width
    // 50, x = 50 yields 2. Bits combine, so a point above-left gives 5.
    int code = 0;
    if (x < 0) {
        code |= 1;
    } else if (x >= getWidth()) {
        code |= 2;
    }
    if (y < 0) {
        code |= 4;
    } else if (y >= getHeight()) {
        code |= 8;
    }
    return code;
}


/**
 * Same bit codes as hitTest, but measured against the content rect instead of the whole box.
 */
public int hitTestOnContent(int x, int y) {
    int code = 0;
    int cl = getContentLeft();
    int cr = cl + getContentWidth();
    if (x < cl) {
        code |= 1;
    } else if (x >= cr) {
        code |= 2;
    }
    int ct = getContentTop();
    int cb = ct + getContentHeight();
    if (y < ct) {
        code |= 4;
    } else if (y >= cb) {
        code |= 8;
    }
    return code;
}


public boolean intersects(Node node) {
    // True when the given node is this box's node or one of its ancestors.
    for (Node n = getNode(); n != null; n = n.getParentNode()) {
        if (n == node) {
            return true;
        }
    }
    return false;
}


/**
 * Maps a point from this box's coordinates to its parent's by adding left and top.
 */
public void inverseTranslate(Point p) {
    p.x = inverseTranslateX(p.x);
    p.y = inverseTranslateY(p.y);
}


/**
 * targetBox must be this box or an ancestor. Otherwise the walk reaches the root, whose
 * getParent() is null.
 */
public void inverseTranslateTo(Box targetBox, Point pt) {
    if (this == targetBox) {
        return;
    }
    inverseTranslate(pt);
    getParent().inverseTranslateTo(targetBox, pt);
}


public int inverseTranslateX(int x) {
    return x + getLeft();
}


public int inverseTranslateXTo(Box targetBox, int x) {
    return (this == targetBox ? x : 
              getParent().inverseTranslateXTo(targetBox,
                                              inverseTranslateX(x)));
}


public int inverseTranslateY(int y) {
    return y + getTop();
}


public int inverseTranslateYTo(Box targetBox, int y) {
    return (this == targetBox ? y : 
              getParent().inverseTranslateYTo(targetBox,
                                              inverseTranslateY(y)));
}


/**
 * Whether this crate has the target node in the DOM.
 * @return true or false
 */
public boolean isAlive() {
    // Follows parents up to the owner document. A detached node ends the loop at null, which gives
    // false.
    Node node = getNode();
    Document doc = node.getOwnerDocument();
    for (; node != null && node != doc; node = node.getParentNode());
    return (node != null);
}


public boolean isAnchorBox() {
    return (this instanceof AnchorBox);
}


abstract public boolean isBlockBox();


public boolean isContainerBox() {
    return (this instanceof ContainerBox);
}


public boolean isDummyBox() {
    return (this instanceof DummyBox);
}


public boolean isFloatBox() {
    return (this instanceof FloatBox);
}


abstract public boolean isInlineBox();


/**
 * A box with no node assigned yet counts as new and is always formatted.
 */
protected boolean isNewBox() {
    return node == null;
}


public boolean isRootBox() {
    return false;
}


public boolean isTableCell() {
    return false;
}


protected boolean isTargetBoxFor(Node node) {
    // Note if this method be overridered, also override 'contains' method, too.
    return (getNode() == node);
}


public boolean isTextBox() {
    return (this instanceof TextBox);
}


protected boolean needFormat(FormattingContext fc) {
    // Change type -1 means none is set, so the whole box is formatted.
    if (isNewBox() || fc.getChangeType() == FormattingContext.CT_FULL) {
        return true;    // for new box, or when no change type is set.
    }
    // Note this should be before main scanning.
    if (fc.getChangeType() == FormattingContext.CT_NODE_DELETE) {
        Node node;
        // For change type 3: if the changed child is this node or an ancestor, mark the delete
        // point and skip this box.
        for (node = getNode(); node != null && fc.getChangedChild() != node; node = node.getParentNode());
        if (node == fc.getChangedChild()) {
            fc.setDeleteFrom();
            return false;
        }
    } else if (fc.getChangeType() == FormattingContext.CT_NODE_INSERT && !fc.isFinished()) {
        // If next box of this line is inserted, break line before it.
        if (Position.comparePosition(getNode(), getStartOffset(), fc.getChangedChild(), 0) > 0) {
            fc.setInsertBefore();
            return false;    // for next sibling box.
        }
    }

    // The offset is passed along, but the base contains ignores it.
    if (!contains(fc.getChangedNode(), fc.getChangedOffset())) {
        fc.resetResultFlags();
        return false;   // for another parent box.
    }

    // Here, this box's subtree includes changed node.

    // If this box is the target format box to be computed,
    // do format here.
    if (isTargetBoxFor(fc.getChangedNode())) {
        // For change types 0, 1 and 5 the box is flagged for removal instead of being formatted.
        // All other types format it.
        switch (fc.getChangeType()) {
        case FormattingContext.CT_TEXT_EDIT:
        case FormattingContext.CT_NODE_UPDATE:
        case FormattingContext.CT_NODE_ATTRIBUTE:
            // We cannnot know whether the changed node is this box's self,
            // however, quit here anyway.
            fc.setRemoveMe();
            return false;        // without format this box.
        default:
            // keep going to format this box anyway.
            return true;
        }
    }

    return true;    // go and let my child scan.
}


public void resetWidth() {
}


/***
 * Search target crate that include 'node'.
 **/
public Box searchBoxFor(Node node, int offset) {
    // Returns this box when comparePosition of its end against (node, offset) is >= 0. Otherwise
    // returns null so the caller tries the next box.
    return (Position.comparePosition(getNode(), getEndOffset(),
                                     node, offset) >= 0) ? this : null;
}


/**
 * Counterpart of getAscent: the ascent and the height are the same value here.
 */
public void setAscent(int ascent) {
    setHeight(ascent);
}


abstract public void setHeight(int height);


public void setLeft(int left) {
    this.left = left;
}


protected void setNode(Node node) {
    this.node = node;
}


/**
 * Set owner line of this box.
 * @param owner the line
 */
public void setOwner(Line owner) {
    this.owner = owner;
}


protected void setStyle(StyleContext style) {
    this.style = style;
}


abstract public void setTop(int top);


abstract public void setWidth(int width);


/***
 * Return a string representation. (For debug)
 **/
public String toString() {
    String className = getClass().getName();
    className = className.substring(className.lastIndexOf('.') + 1);
    String str = className + "@" + Integer.toHexString(hashCode()) + ":";
    Node node = getNode();
    if (node == null) {
        str += "(null)";
    } else {
        switch (node.getNodeType()) {
        case Node.ELEMENT_NODE:
            str += "<" + ((Element)node).getTagName() + ">";
            if (getStyle().getLang() != null) {
                str += "[lang=" + getStyle().getLang() + "]";
            }
            break;
        case Node.TEXT_NODE:
            {
                String rawString = ((Text)node).getData();
                int eon = getEndOffset() != EON_OFFSET && getEndOffset() < rawString.length()
                          ? getEndOffset() : rawString.length();
                String text = rawString.substring(getStartOffset(), eon);
                str += "\"" + text + "\""
                       + (getEndOffset() < text.length() ? "X" : "") // at the end or not
                       + "-<" + ((Element)node.getParentNode()).getTagName() + ">";
            }
            break;
        default:
            break;
        }
        str += ", ";
        str += " M[(" + getLeft() + ", " + getTop() + ") ";
        str += getWidth() + "x" + getHeight() + "], ";
        str += "C[(" + getContentLeft() + ", " + getContentTop() + ") ";
        str += getContentWidth() + "x" + getContentHeight() + "]";
    }
    isContainerBox();
    isFloatBox();
    return str;
}


/**
 * Maps a point from the parent's coordinates into this box's by subtracting left and top.
 */
public void translate(Point p) {
    p.x = translateX(p.x);
    p.y = translateY(p.y);
}


public void translateFrom(Box baseBox, Point pt) {
    if (this == baseBox) {
        return;
    }
    // Offsets are only subtracted, so the walk order does not change the result. baseBox must be
    // this box or an ancestor.
    translate(pt);
    getParent().translateFrom(baseBox, pt);
}


public int translateX(int x) {
    // Example: a box at left 30 maps parent x 100 to 70.
    return x - getLeft();
}


public int translateXFrom(Box baseBox, int x) {
    return (this == baseBox ? x : getParent()
                                    .translateXFrom(baseBox,
                                                    translateX(x)));
}


public int translateY(int y) {
    return y - getTop();
}


public int translateYFrom(Box baseBox, int y) {
    return (this == baseBox ? y : getParent()
                                    .translateYFrom(baseBox,
                                                    translateY(y)));
}


}
