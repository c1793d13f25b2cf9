/*
 * Collects KEISEN rows into a grid of cells and, on commit, writes it as a TABLE under another
 * converter's current parent. For each row, setKeisen supplies the width and per-unit KEISEN
 * codes, cellAnchor opens each cell by its left and right edges, and cellBreak closes the row. A
 * new cell whose edges match a cell of the previous row that is not marked between continues that
 * cell, which later becomes a rowspan. The sorted left edges in columns later give each cell's
 * colspan, and rows whose new cells are all empty edge cells are not kept.
 */
package jp.co.zalrarex.io.dom;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class KeisenToTableConverter extends NodeConverter {

    /**
     * Kept rows in order; a cell's row field is the index of the row where it started.
     */
    private Vector    cells = new Vector();

    private Row       currentRow;
    private Row       previousRow = null;
    /**
     * -1 before the first cellAnchor of a row.
     */
    private int       currentColumn;
    private int[]     currentKeisen;
    /**
     * Sorted distinct left edges of all cells, then a -1 terminator; slots after it stay 0.
     */
    private int[]     columns;


    public KeisenToTableConverter(JTDToDOMConverter parent) {
	super(parent, null);

	currentColumn = -1;
	currentRow    = new Row(10);
	columns       = new int[10];
	columns[0]    = -1;
    }


    /**
     * Inserts column in sorted order and ignores a duplicate. For example, [0, 10, -1, 0, ...]
     * with 5 becomes [0, 5, 10, -1, ...]; when the terminator already fills the last slot, the
     * array grows by 10 before shifting.
     */
    private void _addColumn(int column) {

	int pos = 0;

	// Serch the position
	for (;pos<columns.length; pos++) {
	    if (columns[pos] == column) return;
	    if (columns[pos] < 0 || columns[pos] > column) break;
	}

	if (pos > columns.length)
	    throw new RuntimeException();

	int[] newColumns = columns;

	if (columns[columns.length - 1] < 0) {
	    newColumns = new int[columns.length + 10];
	    System.arraycopy(columns, 0, newColumns, 0, pos);
	}

	if (pos < columns.length && columns[pos] != 0) {
	    int len  = columns.length - pos;
	    if (columns[columns.length-1] == 0) len--;
	    System.arraycopy(columns, pos, newColumns, pos + 1, len);
	}
	columns = newColumns;
	columns[pos] = column;
    }



    private void _cellExit() {

	// Nothing to save before the first cell of a row.
	if (currentColumn >= 0) { // Any cell exists?

	    int len = parentStack.size();
	    if (len > 0) {

		// Remembers where this cell's content was nested, so a later row with the same edges can
		// resume there through cellAnchor.
		currentRow.cells[currentColumn].prevParent = (len > 1)
		    ? (Element)parentStack.elementAt(1)
		    : currentParent;
	    } else {
		currentRow.cells[currentColumn].prevParent = null;
	    }

	    parentStack.removeAllElements();
	    _invalidateAttributesAll();
	}
    }



    public boolean cellAnchor(int desc[]) {

	_cellExit();

	currentColumn++;

	// alocate new cell
	if (currentColumn + 1 >= currentRow.cells.length) {
	    Row    oldRow  = currentRow;
	    currentRow     = new Row(oldRow.cells.length + 10);
	    System.arraycopy(oldRow.cells, 0, currentRow.cells, 0, oldRow.cells.length);
	    currentRow.width = oldRow.width;
	}

	// desc holds left edge, right edge and align.
	int       left   = desc[0];
	int       right  = desc[1];
	int       align  = desc[2];
	boolean   merged = false;
	Cell      cell = null;


	// The scan ends at a gap or the first cell whose left exceeds left; a match marked between is
	// not continued.
	if (this.previousRow != null) {
		// Serch the cell
	    for (int i=0; i<previousRow.cells.length; i++) { 

		if (previousRow.cells[i] == null)
		    break;

		if (previousRow.cells[i].left > left) break;

		if (previousRow.cells[i].left == left &&
		    previousRow.cells[i].right == right) {

		    if (previousRow.cells[i].between) {
			break;
		    } else {
			merged = true;
			cell   = previousRow.cells[i];
			break;
		    }
		}
	    }
	}


	boolean inNestedParent = false;

	if (cell != null) {

	    // With a saved nested parent, content resumes there and the method returns true.
	    if (cell.prevParent != null) {
		currentParent = cell.prevParent;
		parentStack.push(cell.td);
		inNestedParent = true;
	    } else {
		currentParent = cell.td;
	    }
	    // merged cell already placed in the current row?
	    merged = (cell == currentRow.cells[currentColumn]);
	}

	if (!merged) {

	    // Allocate new cell

	    if (currentRow == previousRow) {
		currentRow = new Row(previousRow.cells.length);
		System.arraycopy(previousRow.cells, 0, currentRow.cells, 0, currentColumn);
		currentRow.width = previousRow.width;
	    }

	    if (cell == null) {
		cell = currentRow.cells[currentColumn] = new Cell();

		// row = cells.size() marks the cell as starting in the row about to be kept.
		cell.row    = cells.size();
		cell.rowspan= 1;
		cell.left   = left;
		cell.right  = right;
		cell.align  = align;

		// alocate TD
		Document document = (Document)jtdCvt.getDocument();
		cell.td     = document.createElement("TD");

		cell.td.setAttribute("valign", "top");
		cell.between= false;

		currentParent = cell.td;

		// Only left edges are recorded; commit counts later edges inside a cell for colspan.
		_addColumn(left);
	    } else {
		currentRow.cells[currentColumn]   = cell;
	    }
	}

	// Is Keisen in TD.
	for (int i=cell.left; i<cell.right; i++) {
	    // Any unit between the edges with bit 0x08 set marks the cell between, so no later row
	    // continues it.
	    if ((currentKeisen[i] & 0x08) != 0) {
		cell.between = true;
		break;
	    }
	}

	// true if the content continues inside an existing nested parent
	return inNestedParent;
    }


    public void cellBreak() {

	_cellExit();

	if (currentRow == previousRow) {

	    // When the earlier row had a cell past currentColumn, the shared row is cut to the cells
	    // written so far, so those cells do not carry into this row.
	    if (previousRow.cells[currentColumn+1] != null) {

		int len = currentColumn + 1;
		currentRow = new Row(len);
		System.arraycopy(previousRow.cells, 0, currentRow.cells, 0, len);
		currentRow.width = previousRow.width;
	    }
	} 

	// Finish the current row 
	boolean results = false;
	if (currentRow != previousRow) {

	    for (int i=0; i<currentRow.cells.length; i++) {

		Cell cell = currentRow.cells[i];
		// A missing or zero-width cell ends the row.
		if (cell == null || cell.left == cell.right) {
		    break;
		}
		if (cell.row != cells.size()) continue; // former line

		// Is this cell empty?
		if (cell.left == 0 || cell.right == currentRow.width) {

		    // If there are no children, returns null.
		    Node child = cell.td.getFirstChild();

		    // A top-level child with children of its own, or a non-empty text, makes an edge cell
		    // count as content.
		    while (child != null) {
			// This couldn't visit grandchild
			if (child.hasChildNodes() || !isEmpty(child)) break;
			child = child.getNextSibling();
		    }

		    if (child == null) {
			continue; // Probably empty...
		    }
		}
		// Reached for any new inner cell, or a new edge cell with content; one such cell keeps the
		// row.
		results = true; 
	    }

	    // An all-empty row still becomes previousRow, so the next row can continue its cells, but
	    // it is never added to cells; its new cells keep the index the next kept row will get.
	    if (!results) { // All cells are empty

		// dismessed 
		previousRow = currentRow;
		currentRow = new Row(10);
		
	    } else {

		for (int i=0; i<currentRow.cells.length; i++) {

		    Cell cell = currentRow.cells[i];
		    if (cell == null) break;

		    // Cells carried over from earlier rows grow their rowspan by one.
		    if (cell.row != cells.size()) {
			cell.rowspan++;
		    }
		}

		// commit
		cells.addElement(currentRow);
		// currentRow stays the same Row object, which cellAnchor copies before changing it.
		previousRow = currentRow;
	    }
	}

	// Goto first column for the next row.
	currentColumn = -1;
    }

    /**
     * Only rows already kept by cellBreak are written; currentRow is reused as the loop variable,
     * and the table goes under parent's currentParent.
     */
    public void commit (NodeConverter parent) {

	// Navigate to inner most
	Node td = parent.currentParent;

	Document document = (Document)jtdCvt.getDocument();

	Node tbody = document.createElement("TBODY");
	int left = Integer.MAX_VALUE;


	for (int i=0; i<cells.size(); i++) {  // row

	    currentRow = (Row)cells.elementAt(i);

	    Node tr = document.createElement("TR");

	    for (int j=0; j<currentRow.cells.length; j++) { // column
		Cell cell = currentRow.cells[j];
		if (cell == null) break;

		// Skip cells spanning from an earlier row
		if (cell.row != i) continue;

		// Is this cell empty?
		if (cell.left == 0 || cell.right == currentRow.width) {

		    // If there are no children, returns null.
		    Node child = cell.td.getFirstChild();
		    
		    while (child != null) {
			
			// This couldn't visit grandchild
			if (child.hasChildNodes() || !isEmpty(child)) break;
			child = child.getNextSibling();
		    }

		    // Unlike cellBreak, isEmpty also treats a child whose own children are all zero-length
		    // text as empty, so such an edge cell is left out.
		    if (isEmpty(child)) continue; // This first level child is empty.
		}

		// Set rowspan
		left = Math.min(left, cell.left);
		if (cell.rowspan > 1) 
		    cell.td.setAttribute("rowspan", new Integer(cell.rowspan).toString());

		// Set colspan
		int colspan = 1;
		// colspan is 1 plus the recorded left edges strictly inside the cell. For columns [0, 10,
		// 20, -1], a cell from 0 to 20 finds 0, counts 10, stops at 20 and gets colspan 2;
		// reaching -1 before cell.left throws.
		for (int k=0; k<columns.length; k++) {
		    if (columns[k] < 0)
			throw new RuntimeException();

		    if (columns[k] == cell.left) {
			for (int l=k+1; l<columns.length && columns[l] >= 0 &&
				 columns[l] < cell.right; l++) {
			    colspan++;
			}
			break;
		    }
		}

		if (colspan > 1) {
		    cell.td.setAttribute("colspan",   new Integer(colspan).toString());
		}


		// Set width (approximately)

		double  width = (double)(cell.right - cell.left) / 4;

		cell.td.setAttribute("style",
				    new StringBuffer("width:")
				    .append(Double.toString(width)).append("em").toString());
				   
		
		// add Cell
		tr.insertBefore(cell.td, null);
	    }

	    // Add current Row
	    if (tr.hasChildNodes()) 
		tbody.insertBefore(tr, null);
		
	} // end for

	// Add new table
	if (tbody.hasChildNodes()) {
	    Element  table = document.createElement("TABLE");
		
	    // Outer keisen

	    table.setAttribute("border", "1");

	    if (left != Integer.MAX_VALUE) {
		table.setAttribute("style", new StringBuffer("margin-left:")
			       .append(Double.toString((double)left/4))
			       .append("em").toString());
	    }


	    table.insertBefore(tbody, null);
	    td.insertBefore(table, null);
	} else {
	    // With no cell written at all, a horizontal rule takes the table's place.
	    td.insertBefore(document.createElement("HR"), null);
	}
    }

    /**
     * True for null, a zero-length text node, or a non-text node whose children are all zero-length
     * text nodes.
     */
    private boolean isEmpty(Node node) {

	if (node == null) return true;

	if (node.getNodeType() == Node.TEXT_NODE)
	    return ((Text)node).getLength() == 0;

	Node first = node.getFirstChild();

	while (first != null) {
	    if (first.getNodeType() == Node.TEXT_NODE &&
		((Text)first).getLength() == 0) {
		first = first.getNextSibling();
		continue;
	    } else {
		break;
	    }
	} 

	if (first != null) {
	    return false;
	}

	return true;
    }


    /**
     * keisen[start] is the row width, and each following (code, count) pair fills count + 1 units.
     * For width 6 with pairs (1, 2) and (0, 2), the units become [1, 1, 1, 0, 0, 0].
     */
    public void setKeisen(int keisen[], int start, int length) {
	int width = keisen[start];

	// A changed width starts a fresh Row unless the current one is unused, shown by a negative
	// width; previousRow is kept.
	if (currentRow.width != width) {

	    if (currentRow.width >= 0) { // Not initial
		currentRow    = new Row(10);
	    }
	    currentRow.width = width;
	    currentKeisen = new int[width];
	}

	int pos = 0;

	for (int i=start+1; i<start+length; i+=2) {
	    for (int j=0; j<=keisen[i+1]; j++) {
		currentKeisen[pos + j] = keisen[i];
	    }

	    pos += keisen[i+1] + 1;
	}
    }

}
