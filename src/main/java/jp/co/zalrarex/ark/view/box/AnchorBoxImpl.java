/*
 * Marks the place in a text line where a float box is anchored. format records the mark's position
 * from the owning line and formats the float box. The mark takes line width only when dummy boxes
 * are visible; otherwise its width is zero. Its min and max widths report the float's width. draw
 * paints an icon, or a small diamond if none was resolved, and only while editing marks are shown.
 */
package jp.co.zalrarex.ark.view.box;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import jp.co.zalrarex.ark.view.util.Icon;

import org.w3c.dom.Node;

public class AnchorBoxImpl extends BoxImpl implements AnchorBox, DummyBox {

	FloatBox floatBox;
	int top;
	boolean hasWidth;
	Icon icon;
	/**
	 * Fill colour for the diamond drawn when no icon was resolved.
	 */
	static Color markColor = new Color(0x77, 0x77, 0xff);

	public AnchorBoxImpl() {
		super();
	}

	public boolean contains(Node node, int offset) {
		return floatBox.contains(node, offset);
	}

	public void draw(RenderingContext ctx) {
		if (!ctx.isEditingMarkVisible())
			return;

		Graphics g = ctx.getGraphics();
		if (icon != null)
			icon.draw(g, 0, 0);
		else {
			// Diamond centred on x 0, spanning x -3 to 3 and y 1 to 7.
			int[] xpoints = new int[] { 0, -3, 0, 3 };
			int[] ypoints = new int[] { 1, 4, 7, 4 };
			g.setColor(markColor);
			g.fillPolygon(xpoints, ypoints, 4);
			g.setColor(Color.white);
			g.drawPolygon(xpoints, ypoints, 4);
		}
	}

	public void format(FormattingContext ctx) {
		if (!needFormat(ctx))
			return;

		// Node, style and icon are captured only on the first format; later formats reuse them.
		// The position is taken on every format, as the text before the anchor may have changed.
		if (isNewBox()) {
			node = ctx.currentNode();
			style = ctx.currentStyle();
			hasWidth = ctx.isDummyBoxVisible();
			icon = ctx.getIconResolver().getIcon("view_icon_float_anchor");
		}
		setLeft(getOwner().getLast());

		getFloatBox().format(ctx);

		// Reset after the float box has formatted, so the float's line state does not carry over.
		// For example, with left 95, visual width 4 and right 98, last becomes 99 and the line is
		// marked full. Without width the mark never ends the line.
		ctx.setLineFull(false);
		if (hasWidth) {
			getOwner().setLast(getLeft() + getVisualWidth());
			if (getOwner().getLast() > getOwner().getRight()) {
				ctx.setLineFull(true);
			}
		}
	}

	public int getAscent() {
		return getStyle().getFontMetrics().getMaxAscent();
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

	public FloatBox getFloatBox() {
		return floatBox;
	}

	public int getHeight() {
		FontMetrics fm = getStyle().getFontMetrics();
		return fm.getMaxAscent() + fm.getMaxDescent();
	}

	public int getMaxWidth() {
		return floatBox.getWidth();
	}

	public int getMinWidth() {
		return floatBox.getWidth();
	}

	public int getTop() {
		return top;
	}

	public int getVisualWidth() {
		// Drawn width, 4 when no icon was resolved; it counts in layout only if hasWidth is set.
		return icon == null ? 4 : icon.getWidth();
	}

	public int getWidth() {
		return hasWidth ? getVisualWidth() : 0;
	}

	public boolean hasLineBreak() {
		return false;
	}

	public boolean intersects(Node node) {
		return floatBox.intersects(node);
	}

	public boolean isBlockBox() {
		return false;
	}

	public boolean isInlineBox() {
		return true;
	}

	public Box searchBoxFor(Node node, int offset) {
		return (floatBox.isContainerBox()) ? floatBox.searchBoxFor(node, offset) : super.searchBoxFor(node, offset);
	}

	public void setAscent(int i) {
		// Nothing to do.
	}

	public void setFloatBox(FloatBox floatBox) {
		this.floatBox = floatBox;
	}

	public void setHeight(int i) {
		// Nothing to do.
	}

	public void setTop(int top) {
		this.top = top;
	}

	public void setWidth(int i) {
		// Nothing to do.
	}

}
