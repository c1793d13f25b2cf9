/*
 * Lays out a table row group as one BlockLine per child box, so that line index and row index are
 * the same. The formatting, drawing, hit-testing and searching methods all walk those lines.
 * initColumn gives each cell its column index through TableArrangeSupport and returns the table's
 * column count. modifyLimitNode finds the sibling node where an anonymous row group ends. Border,
 * margin and padding are all zero.
 */
package jp.co.zalrarex.ark.view.box.table;

import java.awt.Graphics;

import jp.co.zalrarex.ark.view.box.BlockLine;
import jp.co.zalrarex.ark.view.box.Box;
import jp.co.zalrarex.ark.view.box.ContainerBox;
import jp.co.zalrarex.ark.view.box.FormattingContext;
import jp.co.zalrarex.ark.view.box.Line;
import jp.co.zalrarex.ark.view.box.RenderingContext;
import jp.co.zalrarex.util.TableArrangeSupport;

import org.w3c.dom.Node;

public class RowGroupBox extends AbstractBox {

	protected int _border(int edge) {
		return 0;
	}

	protected int _margin(int edge) {
		return 0;
	}

	protected int _padding(int edge) {
		return 0;
	}

//
// ContentBox
//

	public void draw(RenderingContext context) {
		Graphics g = context.getGraphics();
		// Nothing is drawn when the box lies outside the clip. Each child is drawn after
		// translating to its offset, and the translation is undone so the next child starts from
		// the group's origin.
		if (!getBoxRect().intersects(g.getClipBounds())) return;
		for (int i=0; i< getLineCount(); i++) {
			Line line = lineAt(i);
			int count = line.getBoxCount();
			for (int j=0; j<count; j++) {
				Box box = line.boxAt(j);
				int x = box.inverseTranslateX(0);
				int y = box.inverseTranslateY(0);
				g.translate(x, y);
				box.draw(context);
				g.translate(-x, -y);
			}
		}
	}

	public void drawBackground(RenderingContext context) {
		Graphics g = context.getGraphics();
		if (!getBoxRect().intersects(g.getClipBounds())) return;
		drawSelfBackground(context);
		for (int i=0; i< getLineCount(); i++) {
			Line line = lineAt(i);
			int count = line.getBoxCount();
			for (int j=0; j<count; j++) {
				Box box = line.boxAt(j);
				int x = box.inverseTranslateX(0);
				int y = box.inverseTranslateY(0);
				g.translate(x, y);
				((ContainerBox)box).drawBackground(context);
				g.translate(-x, -y);
			}
		}
	}

	protected void formatNewBox(FormattingContext context) {
		initBox(context);
		// A non-anonymous group owns its element, so the context steps past it before formatting
		// its children. An anonymous group starts on the current node itself.
		if (!isAnonymous()) {
			context.next();
		}
		Node limitNode = getLimitNode();
		while (context.currentNode() != limitNode) {
			Box box = context.currentBox();
			// Nodes that produce no box are passed over without adding a line.
			if (box == null) {
				context.next();
				continue;
			}
			// Giving each child its own line keeps rowBoxAt(i) and rowCount() in step with the
			// line list.
			Line line = new BlockLine();
			addLine(line);
			line.addBox(box);
			box.format(context);
		}
	}

	public Line getLineOn(int x, int y) {
		int lineCount = getLineCount();
		if (lineCount < 1) return null;
		int lineIndex = _getLineIndexOn(y);
		if (lineIndex < 0) {
			lineIndex = 0;
		} else if (lineIndex == lineCount) {
			lineIndex--;
		}
		int colIndex = ((TableBox)getParent()).getColumnOn(x);
		// Walks upward from that row until a row's cellBoxOn returns a cell for the column, and
		// returns null if none does.
		for (int li=lineIndex; 0 <= li; li--) {
			Line line = lineAt(li);
			RowBox row = (RowBox)line.firstBox();
			CellBox cellOnIt = row.cellBoxOn(colIndex);
			if (cellOnIt != null) {
				return line;
			}
		}
		return null;
	}

	public int indexOf(RowBox child) {
		int count = rowCount();
		for (int i=0; i<count; i++) {
			if (child == rowBoxAt(i)) return i;
		}
		return -1;
	}

	int initColumn() {
		TableArrangeSupport taSupport = new TableArrangeSupport();
		int cl_max = 0;
		int rowCount = rowCount();
		for (int i=0; i<rowCount; i++) {
			taSupport.addRow();
			RowBox row = rowBoxAt(i);
			int cellCount = row.cellCount();
			for (int j=0; j<cellCount; j++) {
				CellBox cell = row.cellBoxAt(j);
				int rowSpan = cell.getRowSpan();
				// Row spans are clipped to the rows that remain. For example, with 3 rows, a cell
				// in row 1 with span 5 is stored with span 3-1=2.
				if (rowSpan > rowCount-i) {
					rowSpan = rowCount-i;
					cell.setRowSpan(rowSpan);
				}
				int colIndex = taSupport.addCell(cell.getColSpan(), rowSpan, cell);
				cell.setColIndex(colIndex);
			}
			int cl = taSupport.getColumnCount(i);
			// The result is the widest row's column count.
			if (cl > cl_max) cl_max = cl;
		}
		return cl_max;
	}

	public boolean isAnonymous() {
		// Only display codes 24, 25 and 26 mark the group as backed by its own element; any other
		// code makes it anonymous.
		switch (getStyle().getDisplay()) {
		case 24:
		case 25:
		case 26:
			return false;
		}
		return true;
	}

	protected Node modifyLimitNode(FormattingContext context, Node limitNode) {
		if (!isAnonymous()) return limitNode;
		Node currentNode = context.currentNode();
		if (currentNode != getNode()) context.toNode(getNode());
		// minDepth is the parent's level, so the walk ends once it leaves the parent's children.
		int minDepth = context.currentLevel()-1;
		context.skipDescendants();
		// walk the following siblings until one ends the anonymous row group
		loop:
		while (true) {
			if (minDepth >= context.currentLevel()) break;
			int display;
			if (context.currentNode().getNodeType() != Node.ELEMENT_NODE) {
				// Non-element nodes are treated as display 16, as in TableBoxGenerator.
				display = 16;
			} else {
				display = context.currentStyle().getDisplay();
			}
			switch (display) {
			// A sibling with display 24 ends the group, and 27 and 30 stay inside it. Any other
			// display ends it only when the table itself is anonymous.
			case 24:
				break loop;
			case 27:
			case 30:
				break;
			default:
				if (tableBox().isAnonymous()) {
					break loop;
				}
				break;
			}
			context.skipDescendants();
		}
		limitNode = context.currentNode();
		// The context is moved back so the caller's position is unchanged; only the limit node is
		// returned.
		if (currentNode != limitNode) context.toNode(currentNode);
		return limitNode;
	}

	protected void refreshContentHeight() {
	}

//
// access by row
//

	public RowBox rowBoxAt(int index) {
		return (RowBox)lineAt(index).firstBox();
	}

	public int rowCount() {
		return getLineCount();
	}

//
// Box
//

	public Box searchBoxFor(Node node, int offset) {
		// Returns the first child row's match for the node and offset, or this box when the group
		// contains them but no child matches.
		if (!contains(node, offset)) return null;
		for (int i=0; i<getLineCount(); i++) {
			Line line = lineAt(i);
			for (int j=0; j<line.getBoxCount(); j++) {
				Box child = line.boxAt(j).searchBoxFor(node, offset);
				if (child != null) return child;
			}
		}
		return this;
	}

}
