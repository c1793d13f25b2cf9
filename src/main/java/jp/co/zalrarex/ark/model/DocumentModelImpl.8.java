package jp.co.zalrarex.ark.model;

import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;
import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.model.document.ArkDocument;
import jp.co.zalrarex.ark.model.domex.ElementEx;
import jp.co.zalrarex.ark.model.domex.NodeEx;
import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.model.target.Range;
import jp.co.zalrarex.ark.model.undo.UpdatedUndoableEdit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class DocumentModelImpl implements DocumentModel {
    private boolean postValid = true;

    private Document document = null;


    private int locked = 0;

    private TableSupport tableSupport = new TableSupport();

    private void insertStringWithInputAttribute(CaretModel model,
        String str, Hashtable attributes) {

        if (model.getCursor() instanceof Position) {
            Position currentPos = (Position) model.getCursor();

            currentPos.registerWithNode();

            Node node = currentPos.getNode();
            int offset = currentPos.getOffset();

            Hashtable[] tables = splitAddAndRemove(attributes);

            if (node.getNodeType() == Node.TEXT_NODE) {
                Text textNode = (Text) node;

                // An offset of -1 means the end of the node; for text it becomes the length.
                if (offset == -1) {
                    offset = textNode.getLength();
                }

                Position beginPos = new Position(node, offset);
                Position endPos = new Position(node, offset);

                // Registering endPos before the insert and beginPos only after it makes the range
                // cover exactly the inserted text. Both start at the same offset, and only the
                // registered end follows the new characters.
                endPos.registerWithNode();

                startEdit(model);

                try {
                    textNode.insertData(offset, str);

                    beginPos.registerWithNode();

                    _addInlineAttributes(new Range(beginPos, endPos),
                        tables[0]);
                    _removeInlineAttributes(new Range(beginPos,
                        endPos), tables[1]);
                } finally {
                    // The edit is closed in finally, so a failure in insertData or in the
                    // attribute changes still ends the edit begun by startEdit.
                    endEditE(model, getBlockParent(textNode),
                            5, null);
                }

                beginPos.unregisterWithNode();
                endPos.unregisterWithNode();
            } else if (node.getNodeType() == Node.ELEMENT_NODE) {
                if (offset == 0) {
                    Node firstChild = node.getFirstChild();

                    if (firstChild != null) {
                        if (firstChild.getNodeType() == Node.TEXT_NODE) {
                            // These positions are built with their final offsets and registered
                            // after the insert, so neither needs to move.
                            Position beginPos = new Position(firstChild,
                                    0);
                            Position endPos = new Position(firstChild,
                                    str.length());

                            startEdit(model);

                            try {
                                ((Text) firstChild).insertData(0, str);
                                // The caret is placed just after the inserted text.
                                currentPos.moveTo(firstChild, str.length());

                                beginPos.registerWithNode();
                                endPos.registerWithNode();

                                _addInlineAttributes(new Range(beginPos,
                                    endPos), tables[0]);
                                _removeInlineAttributes(new Range(beginPos,
                                    endPos), tables[1]);
                            } finally {
                                endEditE(model, getBlockParent(firstChild),
                                        5, null);
                            }

                            beginPos.unregisterWithNode();
                            endPos.unregisterWithNode();
                        } else {
                            // If the first child is not text, the text goes into a new SPAN placed
                            // before it.
                            Text textNode = document.createTextNode(str);
                            Node span = document.createElement("SPAN");

                            startEdit(model);

                            try {
                                span.appendChild(textNode);
                                node.insertBefore(span, firstChild);
                                currentPos.moveTo(textNode,
                                    textNode.getLength());
                            } finally {
                                endEditE(model, (Element) node,
                                        1, span);
                            }
                        }
                    } else {
                        // An empty element at offset 0 gets the text appended to a preceding text
                        // sibling. If there is none, a new SPAN before the element is used, and
                        // its styles are set directly.
                        Node prev = node.getPreviousSibling();

                        if ((prev != null) &&
                                (prev.getNodeType() == Node.TEXT_NODE)) {
                            int prevLen = ((Text) prev).getLength();
                            Position beginPos = new Position(prev, prevLen);
                            Position endPos = new Position(prev, prevLen);

                            endPos.registerWithNode();

                            startEdit(model);

                            try {
                                ((Text) prev).appendData(str);

                                beginPos.registerWithNode();

                                _addInlineAttributes(new Range(beginPos,
                                    endPos), tables[0]);
                                _removeInlineAttributes(new Range(beginPos,
                                    endPos), tables[1]);
                            } finally {
                                endEditE(model, getBlockParent(prev),
                                        5, null);
                            }

                            beginPos.unregisterWithNode();
                            endPos.unregisterWithNode();
                        } else {
                            Text textNode = document.createTextNode(str);
                            Element span = document.createElement("SPAN");

                            span.appendChild(textNode);

                            Node parent = node.getParentNode();

                            startEdit(model);

                            try {
                                parent.insertBefore(span, node);

                                addStyles(span, tables[0]);
                                removeStyles(span, tables[1]);
                            } finally {
                                endEditE(model, (Element) parent,
                                        1, span);
                            }
                        }
                    }
                } else {
                    // Any offset other than 0, including -1, inserts after the element: either at
                    // the start of a following text node or as a new text node.
                    Node next = node.getNextSibling();

                    if ((next != null) &&
                            (next.getNodeType() == Node.TEXT_NODE)) {
                        Position beginPos = new Position(next, 0);
                        Position endPos = new Position(next,
                                str.length());

                        startEdit(model);

                        try {
                            ((Text) next).insertData(0, str);
                            currentPos.moveTo(next, str.length());

                            beginPos.registerWithNode();
                            endPos.registerWithNode();

                            _addInlineAttributes(new Range(beginPos,
                                endPos), tables[0]);
                            _removeInlineAttributes(new Range(beginPos,
                                endPos), tables[1]);
                        } finally {
                            endEditE(model, getBlockParent(next),
                                    5, null);
                        }

                        beginPos.unregisterWithNode();
                        endPos.unregisterWithNode();
                    } else {
                        Node parent = node.getParentNode();
                        Text textNode = document.createTextNode(str);

                        startEdit(model);

                        try {
                            // A null next makes insertBefore append as the parent's last child.
                            parent.insertBefore(textNode, next);
                            currentPos.moveTo(textNode,
                                textNode.getLength());

                            Position startPos = new Position(textNode, 0);
                            Position endPos = new Position(textNode,
                            	str.length());
                            startPos.registerWithNode();
                            endPos.registerWithNode();
                            _addInlineAttributes(new Range(startPos, endPos),
                                tables[0]);
                            _removeInlineAttributes(new Range(startPos, endPos),
                                tables[1]);
                            startPos.unregisterWithNode();
                            endPos.unregisterWithNode();
                        } finally {
                            endEditE(model, getBlockParent(textNode),
                                    5, null);
                        }
                    }
                }
            }

            // If the cursor is not a Position, nothing is inserted or registered.
            currentPos.unregisterWithNode();
        }
    }

    public ModelAPIResult insertTable(CaretModel model,
        Hashtable initialAttributes) {
        if (model.getCursor() instanceof Position) {
            Position pos = (Position) model.getCursor();
            Node node = pos.getNode();

            if (StyleResolver.inCaption(node)) {
                return new ModelAPIResultImpl("WARNING",
                    "cannot_in_caption");
            }

            pos.registerWithNode();
            startEdit(model);

            ElementEx tbl = (ElementEx) document.createElement("TABLE");
            ElementEx cell = (ElementEx) document.createElement("TD");

            _setTableAttributes(initialAttributes, tbl);
            _setCellAttributes(initialAttributes, cell);


            int row = 0;
            int column = 0;
            boolean cap = false;

            // Row, column and caption fall back to 0, 0 and false when missing or of another type.
            // Zero rows gives a table with no cells.
            Object obj = initialAttributes.get(DocumentModel.PARAM_P_ROW);

            if (obj instanceof Integer) {
                row = ((Integer) obj).intValue();
            }

            obj = initialAttributes.get(DocumentModel.PARAM_P_COLUMN);

            if (obj instanceof Integer) {
                column = ((Integer) obj).intValue();
            }

            obj = initialAttributes.get(DocumentModel.PARAM_P_CAPTION);

            if (obj instanceof Boolean) {
                cap = ((Boolean) obj).booleanValue();
            }

            if (cap == true) {
                Node caption = document.createElement("CAPTION");

                caption.appendChild(document.createTextNode(""));
                tbl.appendChild(caption);
            }

            Node lastPositionNode = null;

            for (int i = 0; i < row; i++) {
                Node tr = document.createElement("TR");

                for (int j = 0; j < column; j++) {
                    // A shallow clone copies the template cell's attributes but not its children.
                    // Each cell gets its own empty text node so the caret can sit in it.
                    Element td = (Element) cell.cloneNode(false);

                    td.appendChild(document.createTextNode(""));
                    tr.appendChild(td);

                    // The first cell created is remembered as the caret's destination.
                    if (lastPositionNode == null) {
                        lastPositionNode = td;
                    }
                }

                tbl.appendChild(tr);
            }

            Node html = null;
            Node parent;

            // When the caret is in an empty text node, the split-off node is replaced by the
            // table. Otherwise the table goes before or after it, as array[1] says.
            if ((node.getNodeType() == Node.TEXT_NODE) &&
                    (((Text) node).getLength() == 0)) {
                Object[] array = splitTreeToBefore(pos, 13);
                html = (Node) array[0];

                parent = html.getParentNode();
                Node next = html.getNextSibling();

                parent.removeChild(html);
                parent.insertBefore(tbl, next);
            } else {
                Object[] array = splitTreeToBefore(pos, 13);
                html = (Node) array[0];

                parent = html.getParentNode();

                parent.insertBefore(tbl,
                    (((Boolean) array[1]).booleanValue() == true)
                    ? html
                    : html.getNextSibling());
            }

            // The caret stays where it was when the table has no cells.
            if (lastPositionNode != null) {
                pos.moveTo(lastPositionNode.getFirstChild(), 0);
            }

            endEditE(model, getBlockParent(parent),
                    5, null);
            pos.unregisterWithNode();
        }

        // SUCCESS is also returned when the cursor is not a Position and nothing was inserted.
        return SUCCESS;
    }

    private void invalidatePostEdit() {
        postValid = false;
    }

    /**
     * A node counts as its own ancestor; a null node gives false.
     */
    private boolean isAncestorOf(Node parent, Node node) {
        Node current = node;

        while (current != null) {
            if (parent == current) {
                return true;
            }

            current = current.getParentNode();
        }

        return false;
    }


    private boolean isBlock(Element elem) {
        return StyleResolver.getDisplayType(elem) >= 8;
    }

    private boolean isEndOfCell(Position pos) {
        Node node = pos.getNode();
        int offset = pos.getOffset();
        int length;

        if (node.getNodeType() == Node.TEXT_NODE) {
            length = ((Text) node).getLength();

            // For a text node, the end is its length or -1; for any other node, only -1 counts.
            if ((offset != length) && (offset != -1)) {
                return false;
            }
        } else {
            if (offset != -1) {
                return false;
            }
        }

        Node parent = node;

        // This climbs to the first ancestor-or-self of level 13 or more, and only exactly 13
        // counts as a cell.
        while (StyleResolver.getNodeLevel(parent) < 13) {
            parent = parent.getParentNode();
        }

        if (StyleResolver.getNodeLevel(parent) == 13) {
            if (((NodeEx) parent).getLastDescendant() == node) {
                return true;
            }
        }

        return false;
    }

    private boolean isEndOfList(Position pos) {
        Node node = pos.getNode();
        int offset = pos.getOffset();
        int length;

        if (node.getNodeType() == Node.TEXT_NODE) {
            length = ((Text) node).getLength();

            if ((offset != length) && (offset != -1)) {
                return false;
            }
        } else {
            if (offset != -1) {
                return false;
            }
        }

        Node parent = node;

        while (StyleResolver.getNodeLevel(parent) < 12) {
            parent = parent.getParentNode();
        }

        if (StyleResolver.getNodeLevel(parent) == 12) {
            if (((NodeEx) parent).getLastDescendant() == node) {
                return true;
            }
        }

        return false;
    }

    private boolean isInCell(Position pos) {
        Node node = pos.getNode();
        Node parent = node;

        while (StyleResolver.getNodeLevel(parent) < 13) {
            parent = parent.getParentNode();
        }

        if (StyleResolver.getNodeLevel(parent) == 13) {
            return true;
        }

        return false;
    }

    private boolean isInList(Position pos) {
        Node node = pos.getNode();
        Node parent = node;

        // Like isInCell, but with level 11; the end and top of list checks use 12.
        while (StyleResolver.getNodeLevel(parent) < 11) {
            parent = parent.getParentNode();
        }

        if (StyleResolver.getNodeLevel(parent) == 11) {
            return true;
        }

        return false;
    }

    private boolean isInSameBlock(Node node0, Node node1) {
        Node parent0 = node0;
        Node parent1 = node1;

        // Blocks are the nearest ancestor-or-self of level 8 or more, compared by identity.
        while (StyleResolver.getNodeLevel(parent0) < 8) {
            parent0 = parent0.getParentNode();
        }

        while (StyleResolver.getNodeLevel(parent1) < 8) {
            parent1 = parent1.getParentNode();
        }

        if (parent0 == parent1) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isMoreThanSupSub(Element elem) {
        if (isBlock(elem)) {
            return true;
        }

        // Besides blocks, SUP, SUB and A also count.
        if (elem.getTagName().equals("SUP") ||
                elem.getTagName().equals("SUB") ||
                elem.getTagName().equals("A")) {
            return true;
        }

        return false;
    }

    private boolean isRemovable(Node node) {
        @SuppressWarnings("unused")
		Node parent = node.getParentNode();

        if (node.getNodeType() == Node.TEXT_NODE) {
            if (((Text) node).getLength() == 0) {
                return true;
            }
        } else if (node.getNodeType() == Node.ELEMENT_NODE) {
            if (!node.hasChildNodes()) {
                int level = StyleResolver.getNodeLevel(node);

                // Only childless elements of levels 2 to 7 and empty text nodes may be removed.
                if ((level >= 2) &&
                        (level <= 7)) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean isTopOfBookmark(Position pos) {
        Node node = pos.getNode();
        int offset = pos.getOffset();
        Node parent;

        if (offset != 0) {
            return false;
        }

        int level = StyleResolver.getNodeLevel(node);

        // True only at offset 0, and either on a level-3 node or on the first descendant of its
        // level-3 ancestor. Higher levels give false.
        if (level == 3) {
            return true;
        } else if (level < 3) {
            parent = findParent(node, 3);

            if (parent == null) {
                return false;
            }

            if (((NodeEx) parent).getFirstDescendant() == node) {
                return true;
            }
        }

        return false;
    }

    private boolean isTopOfCell(Position pos) {
        Node node = pos.getNode();
        int offset = pos.getOffset();
        Node parent;

        if (offset != 0) {
            return false;
        }

        parent = node;

        while (StyleResolver.getNodeLevel(parent) < 13) {
            parent = parent.getParentNode();
        }

        if (StyleResolver.getNodeLevel(parent) == 13) {
            // The caret counts as the top of a cell either at the cell's first descendant or at
            // the leaf getNextLeaf returns for the cell.
            if (getNextLeaf(parent) == node) {
                return true;
            }

            if (((NodeEx) parent).getFirstDescendant() == node) {
                return true;
            }
        }

        return false;
    }

    private boolean isTopOfList(Position pos) {
        Node node = pos.getNode();
        int offset = pos.getOffset();
        Node parent;

        if (offset != 0) {
            return false;
        }

        parent = node;

        while (StyleResolver.getNodeLevel(parent) < 12) {
            parent = parent.getParentNode();
        }

        if (StyleResolver.getNodeLevel(parent) == 12) {
            if (((NodeEx) parent).getFirstDescendant() == node) {
                return true;
            }
        }

        return false;
    }

    private void lock(CaretModel model) {
        // Locks nest. Only the outermost lock (count going from 0 to 1) begins the update, fires
        // the notice, records the undoable edit and starts the caret.
        locked++;

        if (locked == 1) {
            beginUpdate();

            ((ArkDocument) document).fireWillBeUpdated();

            postEdit(new UpdatedUndoableEdit((ArkDocument) document,
                    true));

            fireCaretStart(model);
        }
    }

    /**
     * Builds HTML > BODY > DIV > SUP > SPAN > "Text1" and passes it to setDocument.
     */
    public static void main(String[] args) {
        DocumentModelImpl model = new DocumentModelImpl();
        ArkDocument doc = new ArkDocument();
        Node node[] = new Node[30];
        int index = 0;

        node[index++] = doc.createElement("HTML");
        node[index++] = doc.createElement("BODY");
        node[index++] = doc.createElement("DIV");
        node[index++] = doc.createElement("DIV");
        node[index++] = doc.createElement("SUP");
        node[index++] = doc.createElement("SPAN");
        node[index++] = doc.createElement("SPAN");
        node[index++] = doc.createTextNode("Text1");
        node[index++] = doc.createTextNode("Text2");
        node[index++] = doc.createTextNode("Text3");
        node[index++] = doc.createTextNode("Text4");

        doc.appendChild(node[0]);
        node[0].appendChild(node[1]);
        node[1].appendChild(node[2]);
        node[2].appendChild(node[4]);
        node[4].appendChild(node[5]);
        node[5].appendChild(node[7]);

        model.setDocument(doc);
    }

    private void merge(CaretModel model, Position pos) {
        Node node = pos.getNode();
        Element block = getBlockParent(node);
        int level = StyleResolver.getNodeLevel(block);

        if (isEndOfCell(pos)) {
            return;
        }

        Node parent = block.getParentNode();

        // For a block under a level-11 parent, the parent's next sibling is emptied into the
        // parent and removed. Then the block absorbs an adjacent element of level 8 or more.
        if (StyleResolver.getNodeLevel(parent) == 11) {
            Node next = parent.getNextSibling();

            if (next == null) {
                return;
            }

            Node child;

            while ((child = next.getFirstChild()) != null) {
                ((NodeEx) next).removeChildWithPositions(child);
                parent.appendChild(child);
            }

            next.getParentNode().removeChild(next);

            next = block.getNextSibling();

            if ((next != null) && (next.getNodeType() == Node.ELEMENT_NODE) &&
                    (StyleResolver.getNodeLevel(next) >= 8)) {
                ((NodeEx) block.getParentNode()).removeChildWithPositions(next);

                while ((child = next.getFirstChild()) != null) {
                    ((NodeEx) next).removeChildWithPositions(child);
                    block.appendChild(child);
                }

                // Empty text nodes are fixed before normalize so the contents of the two blocks
                // join into one text run.
                correctEmptyTextNodes(block);
                block.normalize();
            }

            // This path closes an edit without opening one, so the caller must have called
            // startEdit.
            endEditE(model, (Element) parent.getParentNode(),
                    5, null);

            return;
        } else {
            Node next = getNextLeaf(node);
            Element nextBlock = getBlockParent(next);
            Element back = getBlockParent(node);

            // Leaves in blocks with different parents are not merged; only the current block is
            // reported.
            if (nextBlock.getParentNode() != back.getParentNode()) {
                endEditE(model, getBlockParent(node),
                        5, null);

                return;
            }

            next = block.getNextSibling();

            if ((next != null) && (next.getNodeType() == Node.ELEMENT_NODE) &&
                    (StyleResolver.getNodeLevel(next) == 8)) {
                ((NodeEx) block.getParentNode()).removeChildWithPositions(next);
                ((Position) model.getCursor()).moveTo(((NodeEx) block).getLastDescendant(),
                    -1);
                endEditE(model, (Element) block.getParentNode(),
                    2, next);
                startEdit(model);
                // All caret positions are registered while children are moved, so they follow the
                // text into block.
                model.registerAllPositions();

                Node child = null;

                while ((child = next.getFirstChild()) != null) {
                    ((NodeEx) next).removeChildWithPositions(child);
                    block.appendChild(child);
                }

                correctEmptyTextNodes(block);
                block.normalize();
                model.unregisterAllPositions();
                endEditE(model, block, 5, null);

                return;
            }
        }
    }

    private void mergeBlock(CaretModel model, Position pos) {
        Node node = pos.getNode();
        Node next = getPreviousLeaf(node);
        // The cursor is cloned so it can be restored after being moved to read list attributes at
        // the end (-1) of the previous leaf.
        Position currentCursor = (Position) model.getCursor().clone();
        Position pos0 = new Position(next, -1);

        startEdit(model);

        Hashtable table = new Hashtable(5);

        model.setCursor(pos0);
        getListAttributes(model, table);
        model.setCursor(currentCursor);
        increaseListLevel(model, table);
        endEditE(model, getBlockParent(node), 5,
            null);
    }

    private void mergeBlockToList(CaretModel model, Position pos) {
        Node node = pos.getNode();
        Node next = getNextLeaf(node);
        Position currentCursor = (Position) model.getCursor().clone();
        Position pos0 = new Position(next, 0);

        startEdit(model);

        Hashtable table = new Hashtable(5);

        model.setCursor(pos0);
        // The cursor sits at the start of the next leaf while its list level is lowered, then is
        // restored.
        decreaseListLevel(model, table);
        model.setCursor(currentCursor);
        endEditE(model, getBlockParent(next), 5,
            null);
    }

    public ModelAPIResult mergeCells(CaretModel model) {
        // A null result means the selection cannot be merged; the warning is returned with no edit
        // started. Otherwise results[0] holds the cells, whose first entry receives the content,
        // results[1] holds the column span and results[2] the row span.
        Object[] results = tableSupport.checkMergeCells(model);
        if (results == null) {
            return DocumentModelImpl.RANGE_WARNING;
        }
        model.registerAllPositions();
        startEdit(model);

        Vector list = (Vector)results[0];
        Element td = (Element)list.get(0);
        for (int i = 1; i < list.size(); i++) {
            Element remTD = (Element)list.get(i);

            for (Node n = remTD.getFirstChild(); n != null;
                 n = remTD.getFirstChild()) {
                // Children are moved with removeChildWithPositions so that positions registered at
                // line 761 move with them. A null reference node appends at the end.
                td.insertBefore(((NodeEx)remTD).removeChildWithPositions(n),
                                null);
            }
            Node tr = remTD.getParentNode();
            tr.removeChild(remTD);

            if (tr.getFirstChild() == null) {
                // the row became empty: shrink the row spans crossing it, then drop it
                Point at = tableSupport.getPositionOf(remTD);
                for (int tx = 0, txLimit = tableSupport.getColumnCount(at.y);
                     tx < txLimit; ) {
                    Element tde = tableSupport.getCellAt(tx, at.y);
                    if (tde != null) {
                        // Every cell crossing the emptied row loses one row of span. tx advances
                        // by the cell's colspan so that a cell covering several columns is
                        // shortened only once.
                        tde.setAttribute("rowspan",
                                         Integer.toString(tableSupport.getRowSpan(tde) - 1));
                        tx += tableSupport.getColSpan(tde);
                    } else {
                        ++tx;
                    }
                }
                tr.getParentNode().removeChild(tr);

                // The merged cell's row span shrinks by one for each row that was deleted. For
                // example, a span of 3 where one row empties becomes 2.
                int srows = (Integer)results[2];
                results[2] = new Integer(srows - 1);
            }
        }
        // Normalizing joins the adjacent text nodes that come from different merged cells.
        td.normalize();
        td.setAttribute("colspan",
                        results[1].toString());
        td.setAttribute("rowspan",
                        results[2].toString());

        // The whole table is reported because rows may have been removed, not just the target
        // cell.
        Element table = tableSupport.getTableAt(td);
        endEditE(model, table, 5, null);
        model.unregisterAllPositions();
        return DocumentModelImpl.SUCCESS;
    }

    private void mergeList(CaretModel model, Position pos) {
        Node node = pos.getNode();
        Node next = getNextLeaf(node);
        Position currentCursor = (Position) model.getCursor().clone();
        Position cur0 = new Position(next, 0);
        Hashtable table = new Hashtable(5);

        // Attributes are read at the current cursor before it moves to the start of the next leaf.
        getListAttributes(model, table);
        startEdit(model);
        model.setCursor(cur0);
        increaseListLevel(model, table);

        model.setCursor(currentCursor);
        endEditE(model, getBlockParent(next), 5,
            null);
    }

    private void mergeListToBlock(CaretModel model, Position pos) {
        Node node = pos.getNode();
        Hashtable table = new Hashtable(5);

        startEdit(model);
        decreaseListLevel(model, table);
        endEditE(model, getBlockParent(node), 5,
            null);
    }

    private boolean needReviseDiv(Position pos) {
        Node node = pos.getNode();
        int level = StyleResolver.getNodeLevel(node);

        // A level-16 node never needs revising. Otherwise the answer is true only if its nearest
        // ancestor-or-self of level 8 or more has level 13 or above.
        if (level == 16) {
            return false;
        }

        level = StyleResolver.getNodeLevel(node);

        while (level < 8) {
            node = node.getParentNode();
            level = StyleResolver.getNodeLevel(node);
        }

        if (level < 13) {
            return false;
        }

        return true;
    }

    // Converts CR and CRLF line breaks to LF.
    private static String normalizeString(String str) {
        StringBuffer sb = new StringBuffer();
        int length = str.length();
        char c;

        for (int i = 0; i < length; i++) {
            c = str.charAt(i);

            if (c == 0x0D) {
                if (i < (length - 1)) {
                    if (str.charAt(i + 1) == 0x0A) {
                        sb.append('\n');
                        // Skipping the LF turns CRLF into a single LF. For example, "a\r\nb\rc"
                        // becomes "a\nb\nc", and a trailing lone CR also becomes LF.
                        i++;
                    } else {
                        sb.append('\n');
                    }
                } else {
                    sb.append('\n');
                }
            } else {
                sb.append(c);
            }
        }

        return sb.toString();
    }

    static final private ModelAPIResult SUCCESS = new ModelAPIResultImpl(
            "SUCCESS", null);
    static final private ModelAPIResult RANGE_WARNING = new ModelAPIResultImpl(
            "WARNING", "unsuitable_range");
}
