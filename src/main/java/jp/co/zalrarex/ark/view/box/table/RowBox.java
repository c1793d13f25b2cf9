package jp.co.zalrarex.ark.view.box.table;

import jp.co.zalrarex.ark.model.style.CSSKeywordValue;
import jp.co.zalrarex.ark.view.box.Box;
import jp.co.zalrarex.ark.view.box.ChildBoxIterator;
import jp.co.zalrarex.ark.view.box.FormattingContext;
import jp.co.zalrarex.ark.view.box.Line;

import org.w3c.dom.Node;

/**
 * row of an element table.
 * It contains cells(<code>CellBox</code>),
 * there are <code>cellCount()</code> cells.
 */
public class RowBox extends AbstractBox {

	protected int _padding(int location) {
		return 0;
	}

	protected int _margin(int location) {
		return 0;
	}

	protected int _border(int location) {
		return 0;
	}

	public CellBox cellBoxOn(int col) {
		// Cells are taken to be in ascending column order, so the search stops once a cell starts
		// past col. It returns null when no cell covers col.
		for (int i = 0; i < cellCount(); i++) {
			CellBox box = cellBoxAt(i);
			int index = box.getColIndex();
			int span = box.getColSpan();
			if (col >= index && col < (index + span)) {
				return box;
			}
			if (index > col) {
				break;
			}
		}
		return null;
	}

	public CellBox cellBoxAt(int cellIdx) {
		return (CellBox) lineAt(0).boxAt(cellIdx);
	}

	public int cellCount() {
		return (getLineCount() > 0) ? lineAt(0).getBoxCount() : 0;
	}

	/**
	 * Rebuilds the single cell line from the nodes up to the limit node.
	 */
	private void formatAll(FormattingContext context) {
		// The cell line is created lazily, so a row with no formattable boxes has no line and
		// cellCount returns 0.
		removeAllLines();
		Line l = null;
		if (!isAnonymous()) {
			context.next();
		}
		Node limitNode = getLimitNode();
		while (context.currentNode() != limitNode) {
			Box b = context.currentBox();
			if (b == null) {
				context.next();
				continue;               // not formattable box
			} else if (l == null) {
				l = new CellLine();
				addLine(l);
			}
			l.addBox(b);
			b.format(context);
		}
	}

	/**
	 * formats child boxes.
	 *
	 * @param context the <code>FormattingContext</code>
	 */
	protected void formatChildren(FormattingContext context) {
		AbstractBox box = this;
		ChildBoxIterator iterator = new ChildBoxIterator(box);
		while (!iterator.isEndOfContainer()) {
			if (iterator.currentBoxIndex() == 0) {
				context.setCurrentLine(iterator.currentLine());
			}
			if (!context.isFinished()) {
				if (context.currentNode() != context.getChangedNode()) {
					context.toNode(context.getChangedNode());
				}
				iterator.currentBox().format(context);
				// A cell asking to be removed is first reformatted in place. Otherwise the whole
				// row is rebuilt from the row node.
				if (context.isRemoveMe()) {
					context.removeResultFlags(32768);
					if (((CellBox) iterator.currentBox())
						.formatDifference(context)) {
						return;
					} else {
						context.toNode(box.getNode());
						formatAll(context);
						return;
					}
				}
				iterator.nextBox();
				if (!context.isNoChange()) {
					processFormattingResult(context, iterator);
				}
			} else {
				iterator.nextBox();
				processFormattingResult(context, iterator);
			} // if (!context.isFinished())
		} // endless while
	}

	/**
	 * Formats a newly created row box.
	 */
	protected void formatNewBox(FormattingContext context) {
		initBox(context);
		formatAll(context);
	}

	/**
	 * formats itself.
	 *
	 * @param context the <code>FormattingContext</code>
	 */
	protected void formatSelf(FormattingContext context) {
		context.resetResultFlags();
		formatAll(context);
	}

	public int indexOf(CellBox cbox) {
		int c = cellCount();
		for (int i = 0; i < c; i++) {
			if (cbox == cellBoxAt(i)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * is this box anonymous?<br>
	 * true unless the style is display: table-row.
	 */
	public boolean isAnonymous() {
		return getStyle().getDisplay() != CSSKeywordValue.KID_TABLE_ROW;
	}

	/**
	 * An anonymous row ends at the next node that starts a row,
	 * or a row group or other content its parents can not absorb.
	 */
	protected Node modifyLimitNode(FormattingContext context, Node limit) {
		if (!isAnonymous()) {
			return limit;
		}
		Node org = context.currentNode();
		context.toNode(getNode());
		int endLevel = context.currentLevel() - 1;
		RowGroupBox rgbox = (RowGroupBox) getParent();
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
					if (rgbox.isAnonymous()) {
						limit = context.currentNode();
						context.toNode(org);
						return limit;
					}
					break;
				// A table-row sibling always ends an anonymous row.
				case 27 :
					limit = context.currentNode();
					context.toNode(org);
					return limit;
				// Table-cell siblings never end an anonymous row; they belong to it.
				case 30 :
					break;
				default :
					if (tableBox().isAnonymous() && rgbox.isAnonymous()) {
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

	protected void refreshContentHeight() {
		return;
	}

	/**
	 * Takes the content width of the parent box.
	 */
	protected void refreshContentWidth() {
		// A row is always as wide as its parent's content.
		setContentWidth(getParent().getContentWidth());
	}
}
