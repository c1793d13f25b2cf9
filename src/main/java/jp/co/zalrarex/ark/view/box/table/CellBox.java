/*
 * Represents one table cell: it formats its content, measures how wide and tall the content is,
 * and aligns that content vertically within the row height it is given. format runs the inherited
 * layout and then recomputes the minimum and maximum widths, counting floats and the two
 * horizontal edges. setWidth sets the reformat flag when the content may need to wrap differently,
 * and reformat later acts on that flag. formatDifference sets widthFixed while it reformats, so
 * initBox does not reapply the preferred width. Column index, span and vertical position are set
 * from outside through the package setters and setHeight.
 */
package jp.co.zalrarex.ark.view.box.table;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import jp.co.zalrarex.ark.model.style.CSSKeywordValue;
import jp.co.zalrarex.ark.view.box.Box;
import jp.co.zalrarex.ark.view.box.ContainerBox;
import jp.co.zalrarex.ark.view.box.FloatMap;
import jp.co.zalrarex.ark.view.box.FormattingContext;
import jp.co.zalrarex.ark.view.box.Line;
import jp.co.zalrarex.ark.view.box.RenderingContext;
import jp.co.zalrarex.ark.view.box.UpdateRegion;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * A table cell box.
 */
public class CellBox extends AbstractBox {

	// column informations
	private boolean widthFixed = false;
	private int colspan, rowspan, colindex;
	private boolean reformat = false;
	private int minWidth, maxWidth, preferedWidth;
	// float area info
	protected FloatMap floatMap = new FloatMap(this);

	/**
	 * Measures from the first line's top to whichever is lower, the last line's bottom or the
	 * lowest float. For example, a first top of 10, a last line at 50 with height 20, and a float
	 * bottom of 90 give 90 - 10 = 80. A cell with no lines gives 0.
	 */
	private int _getDataHeight() {
		if (getLineCount() <= 0) {
			return 0;
		}
		int h = lastLine().getHeight() + lastLine().getTop();
		if (floatMap != null) {
			h = Math.max(h, floatMap.getBottom());
		}
		return h - firstLine().getTop();
	}

	/**
	 * Lines are added up into one run until a line whose last box has a line break, because lines
	 * without a break are joined side by side. A line led by a container box counts alone and ends
	 * the current run. For example, lines of 30 (no break), 40 (break) and 50 give runs of 70 and
	 * 50, so the result is 70.
	 */
	private int _getMaxContentWidth() {
		int r = 0, w, c, _w = 0;
		int count = getLineCount();
		for (int linenum = 0; linenum < count; linenum++) {
			Line line = lineAt(linenum);
			if (line.firstBox() != null && line.firstBox().isContainerBox()) {
					w = line.firstBox().getMaxWidth();
					if (w > r) {
						r = w;
					}
					if (_w > r) {
						r = _w;
					}
					_w = 0;
					continue;
			}
			w = 0;
			c = line.getBoxCount();
			for (int i = 0; i < c; i++) {
				w += line.boxAt(i).getMaxWidth();
			}
			_w += w;
			if (line.getBoxCount() > 0 && line.lastBox().hasLineBreak()) {
				if (_w > r) {
					r = _w;
				}
				_w = 0;
			}
		}
		if (_w > r) {
			r = _w;
		}
		return r;
	}

	/**
	 * The widest minimum width of any single box on any line, because boxes can wrap onto separate
	 * lines and cannot shrink below their own minimum.
	 */
	private int _getMinContentWidth() {
		int r = 0, w, c;
		int count = getLineCount();
		Line line = null;
		int linenum = 0;
		for (linenum = 0; linenum < count; linenum++) {
			line = lineAt(linenum);
			c = line.getBoxCount();
			for (int i = 0; i < c; i++) {
				w = line.boxAt(i).getMinWidth();
				if (w > r) {
					r = w;
				}
			}
		}
		return r;
	}

	/**
	 * True when the node has no children, or when its only child is an empty text node.
	 */
	private boolean _hasIgnorableData() {
		Node n = getNode().getFirstChild();
		if (n == null) {
			return true;
		} else if (n.getNextSibling() == null
			&& n.getNodeType() == Node.TEXT_NODE
			&& ((Text) n).getLength() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Locations 0 to 3 map to the four spacing values; any other value throws.
	 */
	protected int _margin(int location) {
		switch (location) {
			case 0 :
				return _vSpacing1();
			case 1 :
				return _vSpacing2();
			case 2 :
				return _hSpacing1();
			case 3 :
				return _hSpacing2();
		}
		throw new RuntimeException();
	}

	// align content to the top/bottom/middle of the cell
	private boolean _verticalAlign() {
		// Works out the target top for the first line, then turns it into a shift relative to
		// where the first line is now. Lines and floats are moved by that shift, and the method
		// returns whether anything moved. With a content height of 100, a data height of 40,
		// middle alignment, and _edge(2) equal to the current first top, the shift is 30. Any
		// valign other than '1' or '2' keeps the content at the top.
		int count = getLineCount();
		if (count < 1)
			return false;           // empty cell's contents
		int pos = _edge(2);
		int dataHeight = _getDataHeight();
		switch (getStyle().getVAlign()) {
			case '1' :               // middle
				pos += (getContentHeight() - dataHeight) / 2;
				break;
			case '2' :               // bottom
				pos += getContentHeight() - dataHeight;
				break;
		}
		// Because pos becomes relative to the current first top, a cell that is already aligned
		// gets 0 and nothing moves, so repeated calls do not add up.
		pos -= lineAt(0).getTop();
		if (pos == 0)
			return false;
		for (int i = 0; i < count; i++) {
			lineAt(i).shift(pos);
		}
		if (floatMap != null) {
			count = floatMap.getFloatCount();
			for (int i = 0; i < count; i++)
				floatMap.shiftFloatAt(i, pos);
		}
		return true;
	}

	public boolean isTableCell() {
		return true;
	}

	public boolean hasLineBreak() {
		return false;
	}

	/**
	 * The preferred width is 0 for auto width. A percentage is taken of the table's base width, or
	 * gives 0 when the table itself has auto width. A fixed width is used as given. For example, a
	 * base width of 600 at 25% gives 150.
	 */
	protected void initBox(FormattingContext context) {
		super.initBox(context);
		if (boxStyle.hasAutoWidth()) {
			preferedWidth = 0;
		} else if (boxStyle.hasPercentWidth()) {
			TableBox tbox = tableBox();
			if (tbox.hasAutoWidth()) {
				preferedWidth = 0;
			} else {
				preferedWidth = (tbox.getBaseWidth() * boxStyle.getWidth()) / 100;
			}
		} else {
			preferedWidth = boxStyle.getWidth();
		}
		// A preferred width of 0 means none, and the width is left unchanged while
		// formatDifference holds widthFixed.
		if (preferedWidth > 0 && !widthFixed) {
			setWidth(preferedWidth);
		}
		// Spans are parsed as doubles and truncated, so "2.5" becomes 2, and any value that fails
		// to parse becomes 1. Anonymous cells keep whatever spans they already have.
		if (!isAnonymous()) {
			Element e = (Element) getNode();
			try {
				colspan = (int) (Double.parseDouble(e.getAttribute("colspan")));
			} catch (Exception ex) {
				colspan = 1;
			}
			try {
				rowspan = (int) (Double.parseDouble(e.getAttribute("rowspan")));
			} catch (Exception ex) {
				rowspan = 1;
			}
		}
	}

	/**
	 * Returns true unless the style is display: table-cell.
	 */
	public boolean isAnonymous() {
		return getStyle().getDisplay() != CSSKeywordValue.KID_TABLE_CELL;
	}

	/**
	 * An anonymous cell ends at the next node that starts a cell,
	 * or a row or row group that its parents can not absorb.
	 */
	protected Node modifyLimitNode(FormattingContext context, Node limit) {
		// Walks forward past each following subtree at the cell's depth. A non-element node is
		// treated as display 16, and each display value, together with whether the row, row group
		// or table is anonymous, decides whether the cell ends at that node. The parent must be a
		// RowBox whose parent is a RowGroupBox. The context is always moved back to its starting
		// node before returning.
		if (!isAnonymous()) {
			return limit;
		}
		Node org = context.currentNode();
		context.toNode(getNode());
		// The loop keeps running while the walk is at the cell's own depth or deeper. Leaving that
		// depth ends the cell at the node where the walk stopped.
		int endLevel = context.currentLevel() - 1;
		RowBox rbox = (RowBox) getParent();
		RowGroupBox rgbox = (RowGroupBox) rbox.getParent();
		context.skipDescendants();
		while (endLevel < context.currentLevel()) {
			int display;
			if (context.currentNode().getNodeType() != Node.ELEMENT_NODE) {
				display = 16;
			} else {
				display = context.currentStyle().getDisplay();
			}
			switch (display) {
				case 24 :
					if (rbox.isAnonymous() && rgbox.isAnonymous()) {
						limit = context.currentNode();
						context.toNode(org);
						return limit;
					}
					break;
				case 27 :
					if (rbox.isAnonymous()) {
						limit = context.currentNode();
						context.toNode(org);
						return limit;
					}
					break;
				case 30 :
					limit = context.currentNode();
					context.toNode(org);
					return limit;
				default :
					if (tableBox().isAnonymous()
						&& rbox.isAnonymous()
						&& rgbox.isAnonymous()) {
						limit = context.currentNode();
						context.toNode(org);
						return limit;
					}
					break;
			}
			context.skipDescendants();
		}
		limit = context.currentNode();
		context.toNode(org);
		return limit;
	}

	/**
	 * Reformats the changed cell in place. Returns false if this cell
	 * is not the target of the change.
	 */
	boolean formatDifference(FormattingContext context) {
		// Only the cell that is the target for the changed node reformats; the others return
		// false. widthFixed is set around format, so a preferred width is not pushed back onto the
		// cell during this pass.
		if (!isTargetBoxFor(context.getChangedNode())) {
			return false;
		}
		if (context.currentNode() != getNode()) {
			context.toNode(getNode());
		}
		setNode(null);
		widthFixed = true;
		format(context);
		widthFixed = false;
		// The spans are read again from the node after formatting. Only when both match the stored
		// values is the table told that its layout is damaged, with false.
		Element e = (Element) getNode();
		int cs;
		try {
			cs = (int) (Double.parseDouble(e.getAttribute("colspan")));
		} catch (Exception ex) {
			cs = 1;
		}
		int rs;
		try {
			rs = (int) (Double.parseDouble(e.getAttribute("rowspan")));
		} catch (Exception ex) {
			rs = 1;
		}
		if (cs == colspan && rs == rowspan) {
			tableBox().layoutDamaged(false);
		}
		return true;
	}

	/**
	 * When setWidth has flagged a reformat, the whole region is formatted with this cell as the
	 * current container. The context's node, line and container are restored afterwards, so the
	 * caller's walk carries on where it was. A non-anonymous cell first steps onto its children
	 * with next. Without the flag, the width is only reset.
	 */
	void reformat(FormattingContext context) {
		if (reformat) {
			Node safeNode = context.currentNode();
			if (safeNode != getNode()) {
				context.toNode(getNode());
			}
			Line tl = context.getCurrentLine();
			ContainerBox tc = context.getCurrentContainer();
			context.setCurrentContainer(this);
			if (!isAnonymous()) {
				context.next();
			}
			formatRegion(context, UpdateRegion.FULL_REGION);
			reformat = false;
			context.setCurrentContainer(tc);
			context.setCurrentLine(tl);
			if (context.currentNode() != safeNode) {
				context.toNode(safeNode);
			}
		} else {
			resetWidth();
		}
	}

	/**
	 * Widens maxLast to the right edge of any float, so floats count toward how far the content
	 * reaches.
	 */
	protected void refreshMaxLast(FormattingContext context) {
		super.refreshMaxLast(context);
		if (floatMap != null) {
			int count = floatMap.getFloatCount();
			int r;
			for (int i = 0; i < count; i++) {
				r = floatMap.floatAt(i).getRight();
				if (maxLast < r)
					maxLast = r;
			}
		}
	}

	/**
	 * Formats the cell and recomputes its minimum and maximum widths.
	 * @param context
	 *            the formatting context
	 */
	public void format(FormattingContext context) {
		// The data height is taken before formatting so a change can be detected afterwards.
		int dataHeight = _getDataHeight();
		if (floatMap != null)
			floatMap.clearFloatQueue(); // Clear for formatting.
		super.format(context);
		if (floatMap != null)
			flushFloats();
		maxWidth = _getMaxContentWidth();
		minWidth = _getMinContentWidth();
		// For the maximum width, every float's width is added, as if all floats sat side by side.
		// For the minimum, only the widest float is added. For example, content of max 200 and min
		// 50 with floats of 30 and 40 gives 270 and 90; edges of 5 and 5 then give 280 and 100.
		if (floatMap != null) {
			int w = 0, maxFloatWidth = 0;
			int count = floatMap.getFloatCount();
			for (int i = 0; i < count; ++i) {
				w = floatMap.floatAt(i).getWidth();
				maxWidth += w;
				if (maxFloatWidth < w)
					maxFloatWidth = w;
			}
			minWidth += maxFloatWidth;
		}
		int w = _edge(0) + _edge(1);
		maxWidth += w;
		minWidth += w;
		// excite reformat
		if (dataHeight != _getDataHeight()) {
			tableBox().cellHeightDamaged();
		}
		// Clears the lowest result flag bit and resets the line shift before returning to the
		// caller.
		context.setResultFlags(
			context.getResultFlags() & ~1);
		context.setLineShift(0);
	}

	/**
	 * @return child box on (x,y)
	 */
	public Box getDescendantBoxOn(int x, int y, boolean pickupInnerMostBox) {
		// Floats are hit-tested before the normal content. A container float is searched further,
		// with the point translated into that float's coordinates.
		if (floatMap != null) {
			Box b = floatMap.hitTest(x, y);
			if (b != null) {
				if (!b.isContainerBox()) {
					return b;
				} else {
					int mx = b.translateX(x);
					int my = b.translateY(y);
					ContainerBox cbox = (ContainerBox) b;
					return cbox.getDescendantBoxOn(
						mx,
						my,
						pickupInnerMostBox);
				}
			}
		}
		return super.getDescendantBoxOn(x, y, pickupInnerMostBox);
	}

	public FloatMap getFloatMap() {
		return floatMap;
	}

	// adjust content height to the cell's height and align valign
	void setHeight(int height, FormattingContext context) {
		// _verticalAlign is evaluated first in the condition, so alignment runs on every call,
		// even when the height is unchanged. When either the height or the alignment changes, the
		// cell's rectangle is merged into the context's old and new rectangles, with this cell as
		// the current container while that is done.
		boolean nochange = true;
		if (height != getHeight()) {
			nochange = false;
			setHeight(height);
		}
		if (_verticalAlign() || !nochange) {
			Rectangle b;
			ContainerBox cbox = context.getCurrentContainer();
			context.setCurrentContainer(this);
			Rectangle old = context.getOldRect();
			b = getBoxRect();
			if (old != null) {
				b = old.union(b);
			}
			context.setOldRect(b);
			Rectangle _new = context.getNewRect();
			b = getBoxRect();
			if (_new != null) {
				b = _new.union(b);
			}
			context.setNewRect(b);
			context.setCurrentContainer(cbox);
		}
	}

	/**
	 * The width given includes edges 0 and 1, so the content width is width minus those edges. A
	 * reformat is flagged only if the old or the new width is below maxWidth. For example, with
	 * maxWidth 300, going from 350 to 320 flags nothing, but going to 250 does.
	 */
	public void setWidth(int width) {
		int m = _edge(0) + _edge(1);
		int old = getContentWidth() + m;
		if (old != width) {
			setContentWidth(width - m);
			if (old < maxWidth || width < maxWidth) {
				reformat = true;
			}
		}
	}

	public boolean hasPreferedWidth() {
		return preferedWidth > 0;
	}

	/**
	 * Returns the minimum width for the box.
	 */
	public int getMinWidth() {
		// A percentage width never raises the minimum; otherwise the preferred width acts as a
		// floor.
		return (boxStyle.hasPercentWidth())
			? minWidth
			: Math.max(minWidth, preferedWidth);
	}

	/**
	 * Returns the maximum width for the box.
	 */
	public int getMaxWidth() {
		// With a preferred width, the content's own maximum is ignored. For example, a preferred
		// width of 100 with a minimum of 60 and a content maximum of 400 gives 100.
		return (preferedWidth > 0)
			? Math.max(minWidth, preferedWidth)
			: maxWidth;
	}

	/**
	 * Returns the minimum height for the box.
	 */
	public int getMinHeight() {
		// A non-anonymous cell with a fixed height uses at least that height. If its content is
		// ignorable, it uses exactly that height, even when that is less than the data height.
		// Edges 2 and 3 are then added.
		int h = _getDataHeight();
		if (!isAnonymous()
			&& !boxStyle.hasAutoHeight()
			&& !boxStyle.hasPercentHeight()) {
			if (_hasIgnorableData()) {
				h = boxStyle.getHeight();
			} else {
				h = Math.max(h, boxStyle.getHeight());
			}
		}
		return h + (_edge(2) + _edge(3));
	}

	protected void refreshContentWidth() {
		// cell's content width never changed by its child boxes
		return;
	}

	protected void refreshContentHeight() {
		// cell's content height never changed by its child boxes
		return;
	}

	/**
	 * Nothing is drawn when the cell is outside the clip. When the clip lies inside the cell, it
	 * is used as it is. Otherwise the clip is narrowed to the cell and put back afterwards, so
	 * content cannot paint beyond the cell.
	 */
	public void draw(RenderingContext context) {
		Graphics g = context.getGraphics();
		Rectangle clip = g.getClipBounds();
		Rectangle bounds = getBoxRect();
		if (!bounds.intersects(clip)) {
			return;
		}
		if (bounds.contains(clip)) {
			super.draw(context);
		} else {
			g.clipRect(bounds.x, bounds.y, bounds.width, bounds.height);
			super.draw(context);
			g.setClip(clip);
		}
	}

	public void drawBackground(RenderingContext context) {
		Graphics g = context.getGraphics();
		Rectangle bounds = getBoxRect();
		Rectangle clip = g.getClipBounds();
		if (!bounds.intersects(clip)) {
			return;
		}
		super.drawBackground(context);
	}

	protected void drawSelfBackground(RenderingContext rc) {
		super.drawSelfBackground(rc);
		if (floatMap != null) {
			floatMap.drawFloats(rc);
		}
		// When editing marks are shown and the cell has no border, a light gray rectangle is drawn
		// one pixel outside the padding rectangle, so the cell stays visible.
		if (rc.isEditingMarkVisible() && !boxStyle.hasBorder()) {
			Rectangle r = getPaddingRect();
			Graphics g = rc.getGraphics();
			g.setColor(Color.lightGray);
			g.drawRect(r.x - 1, r.y - 1, r.width + 1, r.height + 1);
		}
	}

	//--- row/col sizing -------------------------------------------------------------
	public int getColIndex() {
		return colindex;
	}

	public int getRowSpan() {
		// The stored span can be 0 or negative, for example from a parsed "0", but the getters
		// never return less than 1.
		return Math.max(1, rowspan);
	}

	public int getColSpan() {
		return Math.max(1, colspan);
	}

	void setRowSpan(int s) {
		rowspan = s;
	}

	void setColIndex(int s) {
		colindex = s;
	}

	void setColSpan(int s) {
		colspan = s;
	} // setColSpan()
}
