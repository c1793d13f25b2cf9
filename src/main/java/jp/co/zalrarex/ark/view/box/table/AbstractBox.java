/*
 * Supplies the geometry and node range shared by table boxes. Sizes are stored as content sizes:
 * getWidth and getHeight add the margin, border and padding on both sides, and setWidth and
 * setHeight subtract them again. Side indexes are 0 left, 1 right, 2 top and 3 bottom, as
 * getBorderRect uses them. An anonymous box has no element of its own, so it covers document order
 * from its node up to a limit node that subclasses compute in modifyLimitNode. initBox sets that
 * limit, contains tests against it, and needFormat removes the box when the limit has moved.
 */
package jp.co.zalrarex.ark.view.box.table;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import jp.co.zalrarex.ark.model.domex.DocumentEx;
import jp.co.zalrarex.ark.model.domex.NodeEx;
import jp.co.zalrarex.ark.view.box.Box;
import jp.co.zalrarex.ark.view.box.FormattingContext;
import jp.co.zalrarex.ark.view.box.ParagraphBox;
import jp.co.zalrarex.ark.view.box.RenderingContext;
import jp.co.zalrarex.ark.view.style.StyleContext;
import jp.co.zalrarex.ark.view.util.BoxRenderer;

import org.w3c.dom.Node;

/**
 * テーブル要素用、インライン・ボックスとブロック・ボックスの共通部分
 * 実体のあるボックスと、無名ボックスの処理の違いを担う。
 */
public abstract class AbstractBox extends ParagraphBox {

    /**
     * First node after an anonymous box's range, used by contains as an exclusive bound; null
     * means the range has no upper end.
     */
    private Node limitNode;

    protected int _border(int i) {
        return boxStyle.getBorderWidth(i);
    }

    /**
     * Full distance on one side from the outer box edge to the content, for example margin 2,
     * border 1 and padding 3 give 6.
     */
    protected int _edge(int i) {
        return _margin(i) + _border(i) + _padding(i);
    }

    protected final int _hSpacing() {
        return getStyle().getTableStyle().getHorizontalBorderSpacing();
    }

    /**
     * Splits the horizontal spacing into two halves: this one rounds down and _hSpacing2 takes the
     * remainder, so spacing 5 gives 2 and 3 and the halves always add up to the whole.
     */
    protected final int _hSpacing1() {
        return _hSpacing() / 2;
    }

    protected final int _hSpacing2() {
        int i = _hSpacing();
        return i / 2 + i % 2;
    }

    protected int _margin(int i) {
        return boxStyle.getMargin(i);
    }

    protected int _padding(int i) {
        return boxStyle.getPadding(i);
    }

    protected final int _vSpacing() {
        return getStyle().getTableStyle().getVerticalBorderSpacing();
    }

    /**
     * Same split as the horizontal halves, applied to vertical spacing.
     */
    protected final int _vSpacing1() {
        return _vSpacing() / 2;
    }

    protected final int _vSpacing2() {
        int i = _vSpacing();
        return i / 2 + i % 2;
    }

    /**
     * For an anonymous box the offset is ignored and only document order counts: the node is
     * outside when the box's node compares greater than it, and otherwise inside unless a limit
     * exists that does not compare greater than it.
     */
    public boolean contains(Node node, int offset) {
        if (!isAnonymous()) {
            return super.contains(node, offset);
        }
        if (((NodeEx) getNode()).compare(node) > 0) {
            return false;
        }
        if (limitNode == null) {
            return true;
        }
        return ((NodeEx) limitNode).compare(node) > 0;
    }

    /**
     * The background fills only the padding rectangle, so margins stay unpainted; borders are then
     * drawn in the band between the border and padding rectangles.
     */
    protected void drawSelfBackground(RenderingContext rendercontext) {
        StyleContext stylecontext = getStyle();
        Graphics g = rendercontext.getGraphics();
        if (!stylecontext.isTransparent()) {
            g.setColor(stylecontext.getBgColor());
            Rectangle r = getPaddingRect();
            g.fillRect(r.x, r.y, r.width, r.height);
        }
        if (boxStyle.hasBorder()) {
            Color colors[] = boxStyle.getBorderColors(stylecontext.getColor());
            int styles[] = boxStyle.getBorderStyles();
            BoxRenderer.drawBorders(g, getBorderRect(), getPaddingRect(),
                    colors, styles);
        }
    }

    /**
     * Box rectangle shrunk by the margins, in the box's own coordinates with the origin at its
     * outer corner.
     */
    protected Rectangle getBorderRect() {
        int x = _margin(0);
        int y = _margin(2);
        int w = getWidth() - x - _margin(1);
        int h = getHeight() - y - _margin(3);
        return new Rectangle(x, y, w, h);
    }

    protected Rectangle getBoxRect() {
        return new Rectangle(0, 0, getWidth(), getHeight());
    }

    public int getContentLeft() {
        return _edge(0);
    }

    protected Rectangle getContentRect() {
        int x = _edge(0);
        int y = _edge(2);
        int w = getContentWidth();
        int h = getContentHeight();
        return new Rectangle(x, y, w, h);
    }

    public int getContentTop() {
        return _edge(2);
    }

    public int getHeight() {
        return getContentHeight() + _edge(2) + _edge(3);
    }

    public Node getLimitNode() {
        return limitNode;
    }

    /**
     * Unlike getBorderRect, this is built from the content size plus padding, not from the outer
     * size.
     */
    protected Rectangle getPaddingRect() {
        int x = _margin(0) + _border(0);
        int y = _margin(2) + _border(2);
        int w = getContentWidth() + _padding(0) + _padding(1);
        int h = getContentHeight() + _padding(2) + _padding(3);
        return new Rectangle(x, y, w, h);
    }

    public int getWidth() {
        return getContentWidth() + _edge(0) + _edge(1);
    }

    /**
     * The order matters: the style must be set before boxStyle is read, and the edges must be
     * known before refreshContentWidth. An anonymous box takes a fresh child style from its parent
     * in place of the current style. Table cells keep their own left position. Every new box marks
     * the enclosing table layout as damaged.
     */
    protected void initBox(FormattingContext fc) {
        setNode(fc.currentNode());
        setStyle(fc.currentStyle());
        if (isAnonymous()) {
            setStyle(getParent().getStyle().createInstanceForChild(null));
        }
        boxStyle = getStyle().getBoxStyle();
        if (!isTableCell()) {
            setLeft(getOwner().getLeft());
        }
        refreshContentWidth();
        limitNode = modifyLimitNode(fc, super.getLimitNode());
        tableBox().layoutDamaged(true);
    }

    public abstract boolean isAnonymous();

    protected boolean isHTMLDocument() {
        return ((DocumentEx) getNode().getOwnerDocument()).isHTMLDocument();
    }

    protected boolean isTargetBoxFor(Node node) {
        if (isAnonymous()) {
            return false;
        }
        return getNode() == node;
    }

    protected abstract Node modifyLimitNode(FormattingContext fc, Node node);

    /**
     * An anonymous box whose recomputed limit differs from the stored one is not reformatted; it
     * asks the context to remove it and reports no format needed. Boxes with their own element
     * just refresh their limit.
     */
    protected boolean needFormat(FormattingContext fc) {
        if (isNewBox() || fc.getChangeType() == FormattingContext.CT_FULL) {
            return true;
        }
        if (isAnonymous()) {
            Node node = modifyLimitNode(fc, super.getLimitNode());
            if (limitNode != node) {
                fc.setRemoveMe();
                return false;
            }
        } else {
            limitNode = super.getLimitNode();
        }
        return super.needFormat(fc);
    }

    // 何もしない
    protected void refreshMaxLast(FormattingContext fc) {
    }

    /**
     * Height 50 with a top edge of 5 and a bottom edge of 7 gives a content height of 38.
     */
    public void setHeight(int height) {
        setContentHeight(height - _edge(2) - _edge(3));
    }

    public void setWidth(int width) {
        setContentWidth(width - _edge(0) - _edge(1));
    }

    /**
     * Walks up from this box itself, so a TableBox returns itself; with no TableBox among the
     * ancestors a RuntimeException is thrown, which initBox and CaptionBox rely on never
     * happening.
     */
    protected TableBox tableBox() {
        Box box = this;
        do {
            if (box instanceof TableBox) {
                return (TableBox) box;
            }
            box = box.getParent();
        } while (box != null);
        throw new RuntimeException();
    }
}
