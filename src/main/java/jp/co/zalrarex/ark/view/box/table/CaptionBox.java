/*
 * Lays out a table caption as a paragraph inside its table. format caches the min and max widths
 * and tells the table when the caption height changed. setWidth only records the new content width
 * and sets a flag when the change may alter line breaking; reformat later either realigns the
 * existing lines or reformats the whole caption, saving and restoring the context's node, line and
 * container around it. A box whose display is not table-caption is anonymous and covers the
 * following inline or non-element siblings.
 */
package jp.co.zalrarex.ark.view.box.table;

import java.awt.Graphics;

import jp.co.zalrarex.ark.model.style.CSSKeywordValue;
import jp.co.zalrarex.ark.view.box.Box;
import jp.co.zalrarex.ark.view.box.ContainerBox;
import jp.co.zalrarex.ark.view.box.FormattingContext;
import jp.co.zalrarex.ark.view.box.Line;
import jp.co.zalrarex.ark.view.box.RenderingContext;
import jp.co.zalrarex.ark.view.box.UpdateRegion;

import org.w3c.dom.Node;

/**
 * The box for a table caption.
 */
public class CaptionBox extends AbstractBox {

    private int maxWidth;

    private int minWidth;

    /**
     * Set by setWidth and cleared by reformat after a full pass.
     */
    private boolean reformat = false;

    /**
     * Drawing is skipped when the box does not meet the clip.
     */
    public void draw(RenderingContext rendercontext) {
        Graphics g = rendercontext.getGraphics();
        if (!getBoxRect().intersects(g.getClipBounds())) {
            return;
        }
        super.draw(rendercontext);
    }

    public void drawBackground(RenderingContext rendercontext) {
        Graphics g = rendercontext.getGraphics();
        if (!getBoxRect().intersects(g.getClipBounds())) {
            return;
        }
        super.drawBackground(rendercontext);
    }

    /**
     * The content height is taken before formatting so a change can be reported to the table.
     * Clearing the lowest result bit (& -2) and resetting the line shift keeps the caption's
     * results from reaching the enclosing flow.
     */
    public void format(FormattingContext fc) {
        int i = getContentHeight();
        super.format(fc);
        maxWidth = super.getMaxWidth();
        minWidth = super.getMinWidth();
        if (i != getContentHeight()) {
            tableBox().cellHeightDamaged();
        }
        fc.setResultFlags(fc.getResultFlags() & -2);
        fc.setLineShift(0);
    }

    public int getCaptionSide() {
        return getStyle().getTableStyle().getCaptionSide();
    }

    /**
     * A fixed width raises the limit: content 120 with a width of 200 gives 200; auto or percent
     * widths use the formatted value only.
     */
    public int getMaxWidth() {
        if (!boxStyle.hasAutoWidth() && !boxStyle.hasPercentWidth()) {
            return Math.max(maxWidth, boxStyle.getWidth());
        } else {
            return maxWidth;
        }
    }

    public int getMinWidth() {
        if (!boxStyle.hasAutoWidth() && !boxStyle.hasPercentWidth()) {
            return Math.max(minWidth, boxStyle.getWidth());
        } else {
            return minWidth;
        }
    }

    public boolean isAnonymous() {
        return getStyle().getDisplay() != CSSKeywordValue.KID_TABLE_CAPTION;
    }

    // 無名ボックスの場合、後続の兄弟のうち最初の非キャプション要素までを範囲とする
    protected Node modifyLimitNode(FormattingContext fc, Node node) {
        if (!isAnonymous()) {
            return node;
        }
        // Level i is the parent's level. skipDescendants moves past the current subtree, and the
        // loop goes on while still below the parent and the node is not an element or is inline,
        // so it stops at the first block-level sibling or at the end of the parent. The current
        // node is restored before returning.
        Node savedNode = fc.currentNode();
        fc.toNode(getNode());
        int i = fc.currentLevel() - 1;
        fc.skipDescendants();
        for (; i < fc.currentLevel()
                && (fc.currentNode().getNodeType() != Node.ELEMENT_NODE || fc.currentStyle()
                        .getDisplay() == CSSKeywordValue.KID_INLINE);) {
            fc.skipDescendants();
        }
        Node limit = fc.currentNode();
        fc.toNode(savedNode);
        return limit;
    }

    /**
     * Without the flag only each line's right edge is moved to the new content width and the boxes
     * realigned. Otherwise a box with its own element steps past it so formatting starts at its
     * content.
     */
    void reformat(FormattingContext fc) {
        if (!reformat) {
            for (int i = 0; i < getLineCount(); i++) {
                Line line = lineAt(i);
                line.setRight(line.getLeft() + getContentWidth());
                line.alignBoxes(getStyle().getTextAlign());
            }

            return;
        }
        Node savedNode = fc.currentNode();
        fc.toNode(getNode());
        Line line1 = fc.getCurrentLine();
        ContainerBox containerbox = fc.getCurrentContainer();
        fc.setCurrentContainer(this);
        if (!isAnonymous()) {
            fc.next();
        }
        formatRegion(fc, UpdateRegion.FULL_REGION);
        refreshContentHeight();
        reformat = false;
        fc.setCurrentContainer(containerbox);
        fc.setCurrentLine(line1);
        fc.toNode(savedNode);
    }

    /**
     * @return box found, null if not.
     */
    public Box searchBoxFor(Node node, int i) {
        // Returns the box found in a line, or this caption when the node lies in range but no line
        // box matches.
        if (!contains(node, i)) {
            return null;
        }
        for (int j = 0; j < getLineCount(); j++) {
            Line line = lineAt(j);
            for (int k = 0; k < line.getBoxCount(); k++) {
                Box box = line.boxAt(k);
                Box box1 = box.searchBoxFor(node, i);
                if (box1 != null) {
                    return box1;
                }
            }

        }

        return this;
    }

    /**
     * Only a real change acts. With maxWidth 300, going from 400 to 350 sets no flag since both
     * fit; going from 400 to 250 sets it.
     */
    public void setWidth(int i) {
        int j = _edge(0) + _edge(1);
        int k = getContentWidth() + j;
        if (k != i) {
            setContentWidth(i - j);
            if (k < maxWidth || i < maxWidth) {
                reformat = true;
            }
        }
    }
}
