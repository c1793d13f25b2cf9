/*
 * Maps table markup, recognised by CSS display type rather than tag name, onto a row/column grid
 * and uses it to find which cells a caret selection covers and whether they form a rectangle that
 * can be merged. arrangeTableFrom fills the shared TableArrangeSupport grid from one run of
 * sibling rows and remembers the top row. getCellAt(x, y), getPositionOf, getRowCount,
 * getColumnCount, getRowSpan and getRowElementAt all read that last arrangement, so the right row
 * group must be arranged before querying. getTargetCells collects the selected cells through
 * addCells, and checkMergeCells and getTargetColumns build on that list.
 */
package jp.co.zalrarex.ark.model;

import java.awt.Point;
import java.util.Vector;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.model.domex.ElementEx;
import jp.co.zalrarex.ark.model.domex.NodeEx;
import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.model.target.Range;
import jp.co.zalrarex.ark.model.target.Target;
import jp.co.zalrarex.util.TableArrangeSupport;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TableSupport {

    /**
     * Grid of the rows last passed to arrangeTableFrom; it is cleared and refilled on each
     * arrangement, so positions from an earlier arrangement are lost.
     */
    private TableArrangeSupport arrange = new TableArrangeSupport();
    /**
     * First row of the last arrangement; getRowElementAt counts siblings from here.
     */
    private Node topRowNode = null;

    /**
     * Adds every cell from the selection's left cell through its right cell to cells, keeping the
     * vector in NodeEx.compare order and skipping cells already listed. Returns false, with cells
     * untouched, when either end is outside a cell or the innermost table both ends share is not
     * target.
     */
    private boolean addCells(Target sel, Vector cells, Element target) {
        Node ptr = getCellAt(sel.getLeftPosition());
        Element end = getCellAt(sel.getRightPosition());
        if (ptr == null || end == null) { return false; }
        Element table;
        // Climbs out through nested tables: while the table around ptr does not also contain end,
        // ptr becomes the cell that holds that table, so both ends are measured in the innermost
        // table they share.
        while (true) {
            table = getTableAt(ptr);
            if (((NodeEx)table).contains(end)) { break; }
            ptr = getCellAt((Node)table);
            if (ptr == null) { return false; }
        }
        if (table != target) { return false; }
        while (true) {
            /* add ptr */
            int r = 0;
            // Insertion step: a compare result of 0 means ptr is already listed; a positive result
            // inserts ptr before that entry; running off the end appends it.
            for (; r < cells.size(); r++) {
                int c = ((NodeEx)cells.get(r)).compare(ptr);
                if (c == 0) { break; }
                if (c > 0) {
                    cells.insertElementAt(ptr, r);
                    break;
                }
            }
            if (r >= cells.size()) {
                cells.add(ptr);
            }
            /*
             * NOTE:
             * On a table consists of DIV elements, each TD element is not very a sibling.
             */
            Node n = ptr.getNextSibling();
            // At the end of a row, the walk continues with the first cell of the next row,
            // entering a row group first if the row's next sibling is one; with no next row the
            // walk ends.
            if (n == null) {
                n = ptr.getParentNode().getNextSibling();
                if (n != null) {
                    if (StyleResolver.getDisplayType((Element)n) == StyleResolver.TABLE_ROW_GROUP) {
                        n = n.getFirstChild();
                    }
                    if (n != null) {
                        n = n.getFirstChild();
                    }
                }
            }
            ptr = n;
            if (ptr == null) { break; }
            // Stops once ptr lies beyond end in compare order, so end is the last cell added.
            if (((NodeEx)ptr).compare(end) > 0) { break; }
        }
        return true;
    }

    /**
     * Walks back from the cell's row over preceding sibling rows to the first row of the run, then
     * arranges from there; a non-element sibling such as whitespace text also ends the walk, so
     * rows before it are left out.
     */
    public void arrangeTableAt(Element target) {
        Node node = target.getParentNode();
        while (true) {
            Node prev = node.getPreviousSibling();
            if (!(prev instanceof Element) ||
                    StyleResolver.getDisplayType((Element)prev) != StyleResolver.TABLE_ROW) {
                // a Text node may lost...
                break;
            }
            node = prev;
        }
        arrangeTableFrom(node);
    }

    /**
     * Rebuilds the grid from topRow and the consecutive sibling elements displayed as table rows,
     * adding each element child of a row with its colspan and rowspan. Returns the first row of
     * the following row group, ready for the next call, or null when what follows is not a row.
     */
    public Node arrangeTableFrom(Node topRow) {
        topRowNode = topRow;  // for getRowElementAt(int)

        arrange.clear();

        Node node = topRow;
        while (node != null) {
            if (!(node instanceof Element)) { break; }
            if (StyleResolver.getDisplayType((Element)node) != StyleResolver.TABLE_ROW) {
                break;
            }

            arrange.addRow();
            Node tdnode = node.getFirstChild();
            while (tdnode != null) {
                if (tdnode instanceof Element) {
                    arrange.addCell(colSpan((Element)tdnode),
                                    rowSpan((Element)tdnode), tdnode);
                }
                tdnode = tdnode.getNextSibling();
            }

            node = node.getNextSibling();
        }

        /* get next row group */
        if (node == null) {
            // With the rows used up, the search moves to the next sibling of their parent; if the
            // run instead stopped at a non-row sibling, that sibling is tested below.
            node = topRow.getParentNode().getNextSibling();
        }
        if (node instanceof Element &&
                StyleResolver.getDisplayType((Element)node) == StyleResolver.TABLE_ROW_GROUP) {
            node = node.getFirstChild();
        }
        if (node instanceof Element &&
                StyleResolver.getDisplayType((Element)node) == StyleResolver.TABLE_ROW) {
            return node;
        }
        return null;
    }

    /**
     * Check mergable cells.
     * @return null if can not merge the selection, Object[3]{cells(Vector),
     *                                  colspan(Integer), rowspan(Integer)}
     */
    public Object[] checkMergeCells(CaretModel caret) {
        Vector cells = getTargetCells(caret);
        // Fewer than two selected cells leaves nothing to merge.
        if (cells == null || cells.size() < 2) {
            return null;
        }

        Element tdStart = (Element)cells.get(0);
        // Only the first cell's row group is arranged, so a selection that reaches past it fails
        // at the row-count check below.
        arrangeTableAt(tdStart);

        int rs = -1;   // right boundary col of total selection
        Point start = getPositionOf(tdStart);

        Element currTd = tdStart;
        int ci = start.y;
        int ti = 0;    // cells index

        // Each pass checks grid row ci, stepping columns from start.x by colspan until the row's
        // selected cells end or its width is reached; cc ends as the right edge reached in that
        // row.
        while (currTd != null) {
            // The selection runs on past the rows arranged from tdStart's row group.
            if (ci >= getRowCount()) { return null; }
            int rightWall = getColumnCount(ci);
            int cc = start.x;
            while (true) {
                Element td = getCellAt(cc, ci);
                cc = cc + getColSpan(td);
                /*
                 * Cells in selecetion should be siblings.
                 */
                if (td == currTd) {
                    // The awaited cell sits in this slot; the next selected cell must be its DOM
                    // next sibling to stay on this row, otherwise the scan moves on to the next
                    // row.
                    ti++;
                    if (ti < cells.size()) {
                        currTd = (Element)cells.get(ti);
                        if (td.getNextSibling() != currTd) {
                            break;    // selected TD is not continuous
                        }
                    } else {
                        currTd = null;
                        break;
                    }
                } else {
                    // The slot holds another cell, such as one spanning down from an earlier row;
                    // the awaited cell must still lie at or right of start.x and at or below
                    // start.y.
                    Point tdPos = getPositionOf(currTd);
                    if (tdPos == null || tdPos.x < start.x || tdPos.y < start.y)
                        return null;
                }
                if (cc >= rightWall) { break; }
            }
            /* check right side */
            if (rs < 0) {
                // The first row fixes the right edge rs. A later row that stops short of rs is
                // allowed only if every slot up to rs belongs to a cell starting in an earlier
                // row. For a 2x2 block of single-span cells starting at (1,0), row 0 ends with cc
                // = 3, so rs = 3, and row 1 must also reach 3.
                rs = cc;
            } else if (rs > cc && rs <= getColumnCount(ci)) {
                while (cc < rs) {
                    Element cell = getCellAt(cc, ci);
                    cc = cc + getColSpan(cell);
                    if (getPositionOf(cell).y == ci) {
                        return null;
                    }
                }
            }
            if (rs != cc) {
                return null;
            }
            ci++;
        }
        /* last row */
        int rowCount = getRowCount();
        // If rows remain below, the block's bottom is where the cells of its last row end: every
        // column from start.x to rs - 1 must end on the same row, clamped to the row count, and
        // that row becomes ci. Cells at y = 1 with rowspan 1 give bottom 2.
        if (ci < rowCount) {
            Element topTd = getCellAt(start.x, ci - 1);
            int ts_bottom = arrange.getPositionOf(topTd).y + rowSpan(topTd);
            int bs_bottom = Math.min(ts_bottom, rowCount);
            for (int i = start.x + 1; i < rs; i++) {
                Element td = getCellAt(i, ci - 1);
                ts_bottom = arrange.getPositionOf(td).y + rowSpan(td);
                ts_bottom = Math.min(ts_bottom, rowCount);
                if (bs_bottom != ts_bottom) {
                    return null;
                }
            }
            ci = bs_bottom;
        }
        // The cells, the width rs - start.x and the height ci - start.y in grid slots; the 2x2
        // example gives 2 and 2.
        return new Object[] { cells, new Integer(rs - start.x),
                                    new Integer(ci - start.y) };
    }

    /**
     * Reads colspan as a number truncated toward zero, so "2.7" gives 2; a missing, empty or
     * unparsable value and anything below 1 all give 1.
     */
    private int colSpan(Element td) {
        String cs = td.getAttribute("colspan");
        int span = 0;
        try {
            span = (int)Double.parseDouble(cs);
        } catch (Exception e) { }
        return Math.max(1, span);
    }

    public Element getCellAt(int x, int y) {
        // Null for a column at or beyond row y's width in the current grid.
        if (x >= arrange.getColumnCount(y)) { return null; }
        return (Element)arrange.getCellAt(x, y);
    }

    /**
     * With offset -1 the climb starts at the node's parent, so a node that is itself a cell
     * resolves to the cell around it.
     */
    public Element getCellAt(Position pos) {
        Node node = pos.getNode();
        if (pos.getOffset() == -1) {
            node = node.getParentNode();
        }
        return getCellAt(node);
    }

    /**
     * Nearest ancestor-or-self displayed as a table cell, or null; element nodes met on the way
     * are cast to ElementEx.
     */
    public Element getCellAt(Node node) {
        while (node != null) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                ElementEx e = (ElementEx)node;
                if (StyleResolver.getDisplayType(e) == StyleResolver.TABLE_CELL) {
                    return e;
                }
            }
            node = node.getParentNode();
        }
        return null;
    }

    public int getColIndex(Element td) {
        Point pos = arrange.getPositionOf(td);
        return (pos == null) ? -1 : pos.x;
    }

    public int getColSpan(Element td) {
        return colSpan(td);
    }

    public int getColumnCount(int row) {
        return arrange.getColumnCount(row);
    }

    /**
     * Returns the first row directly under the table, or the first child of the first non-empty
     * row group; the scan stops at the first non-element child, so leading whitespace text yields
     * null.
     */
    public Node getFirstRowOf(Node tableNode) {
        Node row = tableNode.getFirstChild();
        while (row != null) {
            if (row.getNodeType() != Node.ELEMENT_NODE) {
                break;
            }
            switch (StyleResolver.getDisplayType((Element)row)) {
            case StyleResolver.TABLE_ROW:
                return row;
            case StyleResolver.TABLE_ROW_GROUP:
                // In case the row group has no TR node
                Node first = row.getFirstChild();
                if (first != null) {
                    return first;
                }
            }
            row = row.getNextSibling();
        }
        return null;
    }

    public Point getPositionOf(Element td) {
        return arrange.getPositionOf(td);
    }

    /**
     * Nearest ancestor-or-self displayed as a table row, or null.
     */
    public Element getRowAt(Node node) {
        while (node != null) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                ElementEx e = (ElementEx)node;
                if (StyleResolver.getDisplayType(e) == StyleResolver.TABLE_ROW) {
                    return e;
                }
            }
            node = node.getParentNode();
        }
        return null;
    }

    public int getRowCount() {
        return arrange.getRowCount();
    }

    /**
     * Counts y siblings from the top row of the last arrangement, which matches grid rows because
     * arrangeTableFrom takes rows as consecutive siblings.
     */
    public Element getRowElementAt(int y) {
        Node row = topRowNode;
        for (int i = 0; i < y; i++) {
            row = row.getNextSibling();
        }
        return (Element)row;
    }

    /**
     * Clamps rowspan to the rows left in the grid from the cell down: rowspan 5 at row 2 of a
     * 4-row grid gives 2. The cell must be in the current arrangement.
     */
    public int getRowSpan(Element td) {
        int rs = rowSpan(td);
        Point pos = arrange.getPositionOf(td);
        return Math.min(rs, arrange.getRowCount() - pos.y);
    }

    /**
     * Nearest ancestor-or-self displayed as a table, or null.
     */
    public Element getTableAt(Node node) {
        while (node != null) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                ElementEx e = (ElementEx)node;
                if (StyleResolver.getDisplayType(e) == StyleResolver.TABLE) {
                    return e;
                }
            }
            node = node.getParentNode();
        }
        return null;
    }

    /**
     * Collect the TD elements in the selection.
     */
    public Vector getTargetCells(CaretModel caret) {
        // The cursor's cell is listed first and fixes the table; the live selection and then each
        // fixed selection add their cells, and any range that fails makes the whole result null.
        Target cur = caret.getCursor();
        Element fstCell = getCellAt((Position)cur);
        if (fstCell == null) { return null; }

        Vector cells = new Vector();
        cells.add(fstCell);

        Target sel = caret.getSelection();
        Element table = getTableAt(fstCell);
        if (!addCells(sel, cells, table)) {
            return null;
        }
        Target[] fsels = caret.getFixedSelections();
        for (int i = 0; i < fsels.length; i++) {
            if (!addCells((Range)fsels[i], cells, table)) {
                return null;
            }
        }
        return cells;
    }

    /**
     * Lists each distinct pair of table and column index among the selected cells as an Object[2],
     * in order of first appearance; returns an empty vector when no cells are selected.
     */
    public Vector getTargetColumns(CaretModel caret) {
        Vector cols = new Vector();
        Vector cells = getTargetCells(caret);
        if (cells == null || cells.size() <= 0) {
            return cols;
        }
        arrangeTableAt((Element)cells.get(0));
        int i = 0;
        while (i < cells.size()) {
            Element td = (Element)cells.get(i);
            Element table = getTableAt(td);
            Point pos = getPositionOf(td);
            // A cell outside the current grid, such as one in another row group, makes the table
            // be arranged again from that cell.
            if (pos == null) {
                arrangeTableAt(td);
                pos = getPositionOf(td);
            }
            int c = 0;
            while (true) {
                if (c >= cols.size()) {
                    Object[] col = { table, new Integer(pos.x) };
                    cols.add(col);
                } else {
                    Object[] col = (Object[])cols.get(c);
                    if (col[0] != table ||
                            ((Integer)col[1]).intValue() != pos.x) {
                        c++;
                        continue;
                    }
                }
                break;
            }
            i++;
        }
        return cols;
    }

    /**
     * Same parsing as colSpan, applied to rowspan.
     */
    private int rowSpan(Element td) {
        String cs = td.getAttribute("rowspan");
        int span = 0;
        try {
            span = (int)Double.parseDouble(cs);
        } catch (Exception e) { }
        return Math.max(1, span);
    }

    /**
     * Returns the cell in slot (col, row), or else the first cell to its right that starts in this
     * row, passing over slots covered by cells from elsewhere; null at or past the row's width.
     */
    public Element searchCellFrom(int col, int row) {
        int colMax = getColumnCount(row);
        if (col >= colMax) { return null; }
        Element td = getCellAt(col, row);
        if (td != null) { return td; }
        for (int i = col + 1; i < colMax; i++) {
            td = getCellAt(i, row);
            if (td != null) {
                Point p = getPositionOf(td);
                if (p.x == i && p.y == row) {
                    return td;
                }
            }
        }
        return null;
    }

}
