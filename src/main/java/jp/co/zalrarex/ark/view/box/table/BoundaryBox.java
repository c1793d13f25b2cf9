/*
 * Represents a zero-width inline marker at a node boundary that draws nothing and always ends a
 * line. Its single position has equal start and end offsets, 0 or -1 chosen by the constructor
 * flag. Vertical placement is taken from its owner: format sets the owner's height to the font
 * size, and getTop and setTop go to the owner.
 */
package jp.co.zalrarex.ark.view.box.table;

import jp.co.zalrarex.ark.view.box.Box;
import jp.co.zalrarex.ark.view.box.BoxImpl;
import jp.co.zalrarex.ark.view.box.FormattingContext;
import jp.co.zalrarex.ark.view.box.RenderingContext;
import jp.co.zalrarex.ark.view.style.StyleContext;

import org.w3c.dom.Node;

public class BoundaryBox extends BoxImpl {

    private int height;

    /**
     * Selects the offset: true gives 0, false gives -1.
     */
    private boolean position;

    private int top;

    public BoundaryBox(Node node, StyleContext stylecontext, boolean position) {
        setNode(node);
        setStyle(stylecontext);
        this.position = position;
    }

    public void draw(RenderingContext rendercontext) {
    }

    /**
     * Sets the owner's height, not this box's field, to the font size cut to an int, so 12.7
     * becomes 12.
     */
    public void format(FormattingContext fc) {
        int i = (int) getStyle().getFontSize();
        getOwner().setHeight(i);
    }

    public int getAscent() {
        return getHeight();
    }

    public int getContentHeight() {
        return getHeight();
    }

    public int getContentLeft() {
        return 0;
    }

    public int getContentTop() {
        return 0;
    }

    public int getContentWidth() {
        return getWidth();
    }

    /**
     * Start and end are equal, so the box spans no characters.
     */
    public int getEndOffset() {
        return getStartOffset();
    }

    public int getHeight() {
        return height;
    }

    public int getMaxWidth() {
        return getWidth();
    }

    public int getMinWidth() {
        return getWidth();
    }

    public int getStartOffset() {
        return position ? 0 : -1;
    }

    /**
     * Top is read from and written to the owner, so this box always sits where the owner does.
     */
    public int getTop() {
        return getOwner().getTop();
    }

    public int getWidth() {
        return 0;
    }

    public boolean hasLineBreak() {
        return true;
    }

    public boolean isBlockBox() {
        return false;
    }

    public boolean isInlineBox() {
        return true;
    }

    public Box searchBoxFor(Node node, int i) {
        if (!contains(node, i)) {
            return null;
        } else {
            return this;
        }
    }

    public void setAscent(int i) {
    }

    public void setHeight(int i) {
        height = i;
    }

    public void setTop(int i) {
        getOwner().setTop(i);
    }

    public void setWidth(int i) {
    }
}
