package jp.co.zalrarex.ark.model;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

import jp.co.zalrarex.ark.DocContext;
import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.model.document.ArkDocument;
import jp.co.zalrarex.ark.model.document.ArkElement;
import jp.co.zalrarex.ark.model.document.ArkText;
import jp.co.zalrarex.ark.model.domex.DocumentEx;
import jp.co.zalrarex.ark.model.domex.NodeEx;
import jp.co.zalrarex.ark.model.domex.NodeIterator;
import jp.co.zalrarex.ark.model.style.CSSStyleSheet;
import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.model.target.Range;
import jp.co.zalrarex.ark.model.target.Target;
import jp.co.zalrarex.ark.model.undo.CaretUndoableEdit;
import jp.co.zalrarex.ark.model.undo.ElementEventUndoableEdit;
import jp.co.zalrarex.ark.model.undo.TextEventUndoableEdit;
import jp.co.zalrarex.ark.model.undo.UpdatedUndoableEdit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class DocumentModelImpl implements DocumentModel {

    private UndoableEditSupport undoSupport = new UndoableEditSupport();

    private Document document = null;  // DOM
    private DocContext docContext = null;
    private NodeIterator bodyIterator = null;

    private Element body = null;  //the BODY Element

    private static final ModelAPIResult
        PARAMETER_ERROR = new ModelAPIResultImpl("ERROR",
                "Parameter Error!"),
        SUCCESS = new ModelAPIResultImpl("SUCCESS", null),
        RANGE_WARNING = new ModelAPIResultImpl("WARNING",
                                               "unsuitable_range");

    /*
     *
     * @return int  0 : not delete at imediately.
     *              1 : merge imediately.
     *              2 : cancel bookmark imediately
     *              3 : list is out of table
     *              4 : merge block to list
     *             -1 : cant delete
     *             -2 : move caret but not delete
     */
    private int correctBackSpacePosition(final Position position) {
        final Node n = position.getNode();
        final short type = n.getNodeType();
        final int offset = position.getOffset();
        final Element block1st = getBlockParent(n);

        // text node の編集位置/caretを補正
        if (type == Node.TEXT_NODE && ((Text)n).getLength() >= 1) {
            if (offset >= 1) {
                return 0;
            }
            else if (offset == -1) {
                position.moveTo(((Text)n).getLength());
                return 0;
            }
        }
        else if (type == Node.ELEMENT_NODE) {
            if (offset == -1) {
                position.moveTo(0);
                return 0;
            }
        }

        if (isTopOfBookmark(position)) {
            return 2;
        }

        final Node prevnode = getPreviousLeaf(n);
        // With no previous leaf there is nothing before the caret to delete.
        if (prevnode == null) {
            return -1;
        }
        final short type2 = prevnode.getNodeType();

        // merge to 1st block in the cell
        if (isTopOfCell(position)) {

            if (type2 == Node.TEXT_NODE) {
                position.moveTo(prevnode, ((Text)prevnode).getLength());
            }
            else {
                position.moveTo(prevnode, -1);
            }
            return -2;
        }

        // previous leaf is the end of a list, caret outside any list
        if(!isInList(position) && isEndOfList(new Position(prevnode, -1))) {
            return 3;
        }

        // block to list
        if(isTopOfList(position)) {
            return 4;
        }

        // same block level
        if (block1st == getBlockParent(prevnode)) {

            if (type2 == Node.TEXT_NODE) {
                position.moveTo
                    (prevnode, ((Text)prevnode).getLength());
                return 0;
            }
            else if (type2 == Node.ELEMENT_NODE) {
                // empty block ?
                position.moveTo
                    (prevnode, 0);
                return 0;
            }
        }

        final NodeEx block1Ex
            = (NodeEx)(getBlockParent(n));
        final int level1 = block1Ex.getLevel();

        // level is different
        final NodeEx block2Ex
            = (NodeEx)(getBlockParent(prevnode));
        final int level2 = block2Ex.getLevel();
        // Across different levels the caret moves to the previous leaf's first descendant (its end
        // when it is text, -1 otherwise) and nothing is deleted.
        if (level1 != level2) {
            final Node topnode
                = ((NodeEx)prevnode).getFirstDescendant();
            final int pos2
                = (topnode.getNodeType() == Node.TEXT_NODE)
                ? ((Text)topnode).getLength() : -1;
            position.moveTo(topnode, pos2);
            return -2;
        }

        // level is same
        if (prevnode.getNodeType() == Node.TEXT_NODE) {
            position.moveTo
                (prevnode, ((Text)prevnode).getLength());
        }
        else {
            position.moveTo(prevnode, -1);
        }
        return 1;
    }

    /**
     *
     * @return int  0 : not delete at imediately.
     *              1 : merge imediately.
     *              2 : delete bookmark imediately
     *              3 : list is out of table
     *              4 : merge block to list
     *             -1 : cant delete
     */
    private int correctDeletePosition(final Position position) {
        final Node n = position.getNode();
        final int offset = position.getOffset();
        final short type = n.getNodeType();

        // 編集箇所/caretを補正
        if(type == Node.TEXT_NODE && offset < ((Text)n).getLength()) {
            return 0;
        }
        else if(type == Node.ELEMENT_NODE && offset == 0) {
            return 0;
        }

        final Node block1st = getBlockParent(n);
        NodeEx n2 = (NodeEx)n;
        // The next leaf is taken after n's last descendant, so n's own children are skipped.
        final Node nextNode = getNextLeaf(n2.getLastDescendant());
        if(nextNode == null) {
            return -1;
        }
        // end of cell
        if(isEndOfCell(position)) {
            // At the end of a cell, delete never pulls in content from the following cell.
            return -1;
        }

        // same block level
        if (block1st == getBlockParent(nextNode)) {

            // CANCEL BOOKMARK
            if(isTopOfBookmark(new Position(nextNode, 0))) {
                // The same level-3 ancestor that deleteChars unwraps for return code 2.
                Node nextBookmarkParent = findParent(nextNode, 3);
                position.moveTo(nextBookmarkParent, 0);
                return 2;
            }
            position.moveTo(nextNode, 0);
            return 0;
        }

        // block TOP -> LIST TOP
        if(isTopOfList(new Position(nextNode, 0))) {
            return 4;
        }

        // LIST BOTTOM -> TABLE BOTTOM   or EMPTY LI
        if(isEndOfList(position)) {
            return 3;
        }

        // move pos
        return 1;

    }

    /**
     *
     * remove Empty Text nodes.
     */
    private void correctEmptyTextNodes(final Node me) {

        // remove the 1st
        final Node n = me.getFirstChild();
        // Removes an empty leading text child; the trailing check runs only when at least two
        // children remain.
        if (n.getNodeType() == Node.TEXT_NODE
            &&((Text)n).getLength() == 0) {
            me.removeChild(n);
        }

        if (me.getChildNodes()
            .getLength() <= 1) {
            return;
        }

        // remove the last
        final Node last = me.getLastChild();
        if (last.getNodeType() == Node.TEXT_NODE
            && ((Text)last).getLength() == 0) {
            me.removeChild(last);
        }
    }

    public ModelAPIResult cut(final CaretModel caret, final Hashtable ht) {
        // The selection is copied before it is deleted; the copy needs the content intact.
        copy(caret, ht);
        _deleteSelection(caret);
        return SUCCESS;
    }

    public static void debug(final Position p1) {

        final Node d = p1.getNode();
        if (d.getNodeType() == Node.TEXT_NODE) {
            Text t1 = (Text)d;
            System.out.println("\"" + t1.getData() + "\" : length = " + t1.getLength());
            System.out.println("offset = " + p1.getOffset());
        }
    }

    public ModelAPIResult decreaseListLevel(CaretModel caret,
                                            Hashtable attrs) {
        if(!caret.isCursor()) {
            Target[] fs = caret.getFixedSelections();
            for(int idx = 0; idx < fs.length; idx++) {
                Range r = (Range)fs[idx];
                ((Position)r.getStart()).registerWithNode();
                ((Position)r.getEnd()).registerWithNode();
                Position sp = r.getLeftPosition();
                Position ep = r.getRightPosition();

                Node sn = sp.getNode();
                Node en = ep.getNode();

                Node pn = null;
                // The reported element is chosen before the edit: the LI's grandparent when the
                // range lies in one block inside an LI, otherwise the parent of the common block,
                // or the body itself.
                if(getBlockParent(sn) == getBlockParent(en)
                   && (pn = _getLIElement(sn)) != null) {
                    pn = pn.getParentNode().getParentNode();
                }
                else {
                    pn = getBlockParent(getCommonParent(sn, en));
                    pn = (pn != body) ? pn.getParentNode() : pn;
                }

                try {
                    startEdit(caret);
                    _decreaseListLevel(sp, ep);
                }
                finally {
                    endEditE(caret, (Element)pn,
                             5, null);
                    ((Position)r.getStart()).unregisterWithNode();
                    ((Position)r.getEnd()).unregisterWithNode();
                }
            }
            Range r = caret.getSelection();
            // A collapsed current selection is skipped; only fixed selections and a real range are
            // processed.
            if(!r.isSameTarget()) {
                ((Position)r.getStart()).registerWithNode();
                ((Position)r.getEnd()).registerWithNode();
                Position sp = r.getLeftPosition();
                Position ep = r.getRightPosition();

                Node sn = sp.getNode();
                Node en = ep.getNode();

                Node pn = null;
                if(getBlockParent(sn) == getBlockParent(en)
                   && (pn = _getLIElement(sn)) != null) {
                    pn = pn.getParentNode().getParentNode();
                }
                else {
                    pn = getBlockParent(getCommonParent(sn, en));
                    pn = (pn != body) ? pn.getParentNode() : pn;
                }

                try {
                    startEdit(caret);
                    _decreaseListLevel(sp, ep);
                }
                finally {
                    endEditE(caret, (Element)pn,
                             5, null);
                    ((Position)r.getStart()).unregisterWithNode();
                    ((Position)r.getEnd()).unregisterWithNode();
                }
            }

        }
        else {

            Position p = (Position)caret.getCursor();
            Node n = p.getNode();

            // neither a list item nor inside an LI
            if(StyleResolver.getNodeLevel(getBlockParent(n)) != 11
               && !findParent(getBlockParent(n), "LI")) {
                return SUCCESS;
            }
            p.registerWithNode();

            Node pn = _getLIElement(n).getParentNode().getParentNode();

            try {
                startEdit(caret);
                _decreaseListLevel(p, p);
            }
            finally {
                endEditE(caret, (Element)pn,
                         5, null);
                p.unregisterWithNode();
            }
        }

        return SUCCESS;
    }

    public ModelAPIResult delete(final CaretModel caret, final int length) {

        // When a selection was deleted, length is ignored.
        if (!_deleteSelection(caret)) {
            // caret
            deleteChars(caret, length);
        }
        return SUCCESS;
    }

    /**
     *  Deletes the target cells.
     */
    public ModelAPIResult deleteCells(final CaretModel caret,
                                      final Hashtable attrs) {
        final Vector cells = tableSupport.getTargetCells(caret);
        if(cells == null) {
            return RANGE_WARNING;
        }
        int size = cells.size();
        if(size <= 0) {
            return RANGE_WARNING;
        }

        caret.registerAllPositions();
        startEdit(caret);

        Element parent1 = null;
        for(int i = 0; i < size; i++) {
            Node cell = (Element)cells.get(i);
            Element table = tableSupport.getTableAt(cell);
            // Cells from more than one table widen the reported element to the body so one event
            // covers every table.
            if(parent1 == null) {
                parent1 = table;
            }
            else if(parent1 != table) {
                parent1 = getBodyElement();
            }

            cell.getParentNode().removeChild(cell);
        }

        endEditE(caret, parent1, 5, null);
        caret.unregisterAllPositions();
        return SUCCESS;
    }

    /**
     *  Deletes up to deleteLength characters or elements at the caret.
     */
    private void deleteChars(final CaretModel caret,
                             final int deleteLength) {

        // exec until deleteLength
        int len = deleteLength;
        while (len > 0) {
            // Each pass is one edit under lock; unlock runs in finally even if an edit throws.
            lock(caret);
            try {
                caret.registerAllPositions();
                final Position p = (Position)caret.getCursor();

                // 編集箇所/caretを補正
                if(canDelete(p)) {
                    startEdit(caret);
                }
                // Besides its return code, correctDeletePosition may move p to the next leaf or a
                // bookmark, so n and offset are read only after this call.
                int ret = correctDeletePosition(p);
                Node n = p.getNode();
                int offset = p.getOffset();
                Element parent = getBlockParent(n);
                // A CAPTION block reports its change on its parent element instead.
                if(parent.getTagName().equals("CAPTION")) {
                    parent = (Element)parent.getParentNode();
                }

                if(ret == 0) {
                    if (n.getNodeType() == Node.TEXT_NODE) {

                        // deletable character length
                        final int deletable
                            = ((Text)n).getLength() - offset;

                        final int deleteThis
                            = (len <= deletable) ? len : deletable;

                        ((Text)n).deleteData(offset, deleteThis);
                        len -= deleteThis;

                        // An emptied text node is removed and the change is reported on the block;
                        // otherwise a text event of type 2 at the deletion offset is enough.
                        if ( ((Text)n).getLength() == 0) {
                            n = removeInvalidNode(n, p);
                            ((Element)n).normalize();
                            endEditE(caret, parent, 5, null);
                        }
                        else {
                            endEditT(caret, (Text)n, 2, offset);
                        }
                    }
                    // Element node
                    else {
                        n = removeInvalidNode(n);
                        ((Element)n).normalize();
                        // A whole element counts as one unit of deleteLength.
                        len--;
                        endEditE(caret, parent, 5, null);
                    }
                }
                else if (ret == 1) {
                    merge(caret, p);
                    len--;
                }
                else if (ret == 2) {
                    // unwrap the bookmark: move its children out and drop it
                    Node bookmark = (Element)findParent(p.getNode(), 3);
                    Element parentBlock = (Element)bookmark.getParentNode();
                    Text node = null;
                    // The caret moves into the bookmark before its children are moved out, so it
                    // stays with the content.
                    p.moveTo(bookmark.getFirstChild(), 0);
                    while((bookmark.getFirstChild()) != null) {
                        Node child = bookmark.getFirstChild();
                        ((NodeEx)bookmark).removeChildWithPositions(child);
                        parentBlock.insertBefore(child, bookmark);
                    }
                    parentBlock.removeChild(bookmark);
                    // Merges text nodes that became adjacent once the bookmark is gone.
                    parentBlock.normalize();
                    endEditE(caret, getBlockParent(parentBlock),
                             5, null);
                    len--;
                }
                else if (ret == 3) {
                    mergeList(caret, p);
                    len--;
                }
                else if (ret == 4) {
                    mergeBlockToList(caret, p);
                    len--;
                }
                else {
                    // nothing deletable here
                    len = 0;
                }
                caret.unregisterAllPositions();
            }
            finally {
                unlock(caret);
            }
        }
    }

    public ModelAPIResult deleteColumns(CaretModel caret) {
        Vector targetRange = tableSupport.getTargetColumns(caret);
        final int size = targetRange.size();
        if(size <= 0) {
            return RANGE_WARNING;
        }

        caret.registerAllPositions();
        startEdit(caret);

        Element parent1 = null;
        for(int i = 0; i < size; i++) {
            Object[] target = (Object[])targetRange.get(i);
            Element table = (Element)target[0];
            if(parent1 == null) {
                parent1 = table;
            }
            else if(parent1 != table) {
                parent1 = getBodyElement();
            }
            int to = ((Integer)target[1]).intValue();

            Node tableNode = tableSupport.getFirstRowOf(table);
            while(tableNode != null) {
                tableNode = tableSupport.arrangeTableFrom(tableNode);

                final int rowCount = tableSupport.getRowCount();
                // Rows advance by each cell's rowspan so a cell spanning several rows is handled
                // once; a colspan above 1 is reduced instead of removing the cell, for example 3
                // becomes 2.
                for(int y = 0, rs = 0; y < rowCount; y += rs) {
                    final Element cell = tableSupport.getCellAt(to, y);
                    rs = tableSupport.getRowSpan(cell);
                    final int cs = tableSupport.getColSpan(cell);
                    if(cs > 1) {
                        cell.setAttribute("colspan", Integer.toString(cs - 1));
                    }
                    else {
                        cell.getParentNode().removeChild(cell);
                    }
                }

            }

        }

        endEditE(caret, parent1, 5, null);
        caret.unregisterAllPositions();
        return SUCCESS;
    }

    /**
     * Deletes the rows (TR) holding the target cells.
     *
     */
    public ModelAPIResult deleteRows(final CaretModel caret) {
        final Vector targetRange = tableSupport.getTargetCells(caret);
        if(targetRange == null) {
            return RANGE_WARNING;
        }
        int size = targetRange.size();
        // An empty target list returns PARAMETER_ERROR, while a null one returns RANGE_WARNING.
        if(size <= 0) {
            return PARAMETER_ERROR;
        }

        caret.registerAllPositions();
        startEdit(caret);

        Element parent1 = null;
        for(int i = 0; i < size; i++) {
            final NodeEx nodeEx = (NodeEx)targetRange.get(i);
            // Removing one row can take other target cells with it, so cells already out of the
            // tree are skipped.
            if(!nodeEx.inDocumentTree()) {
                continue;
            }
            Element table = tableSupport.getTableAt(nodeEx);
            if(parent1 == null) {
                parent1 = table;
            }
            else if(parent1 != table) {
                parent1 = getBodyElement();
            }

            Node tr = nodeEx.getParentNode();
            Node tbl = tr.getParentNode();
            tbl.removeChild(tr);
        }

        endEditE(caret, parent1, 5, null);
        caret.unregisterAllPositions();
        return SUCCESS;
    }

    /**
     * for document model events.
     */
    private void documentChangeEndE(final Element me, final int editType,
                                    final Node oldValue) {

        documentChanging = false;

        // create encapsled undoableEdits and post
        documentUndoableEdits.insertElementAt(new ElementEventUndoableEdit
                                              ((ArkElement)me,
                                               translateEventTypeE(editType), oldValue, true), 0);
        documentUndoableEdits.addElement(new ElementEventUndoableEdit
                                         ((ArkElement)me, editType, oldValue, false));

        // post them
        final int size = documentUndoableEdits.size();
        for(int i = 0; i < size; i++) {
            postEdit((UndoableEdit)documentUndoableEdits.elementAt(i));
        }
        // The buffer is emptied after posting, so each change posts its collected edits exactly
        // once.
        documentUndoableEdits.removeAllElements();
    }

    /**
     * for document model events.
     */
    private void documentChangeEndT(final Text me, final int editType,
                                    final int offset) {

        documentChanging = false;

        // create encapsled undoableEdits and post
        documentUndoableEdits.insertElementAt(new TextEventUndoableEdit
                                              ((ArkText)me,
                                               translateEventTypeT(editType), offset, true), 0);
        documentUndoableEdits.addElement(new TextEventUndoableEdit
                                         ((ArkText)me, editType, offset, false));

        // post them
        final int size = documentUndoableEdits.size();
        for(int i = 0; i < size; i++) {
            postEdit((UndoableEdit)documentUndoableEdits.elementAt(i));
        }
        documentUndoableEdits.removeAllElements();
    }

    private void documentChangeStart() {
        documentChanging = true;
    }

    private void endEditE(final CaretModel caret,
                          final Element me,
                          final int editType,
                          final Node oldValue) {
        ((ArkDocument)document).fireElementChanged(me, editType, oldValue);
        documentChangeEndE(me, editType, oldValue);
        // Caret end, update notice, UpdatedUndoableEdit and endUpdate are issued only when locked
        // is 0; a nested edit made while locked only posts its element edits.
        if(locked == 0) {
            fireCaretEnd(caret);
            ((ArkDocument)document).fireUpdated();

            // call endUpdate() after updates
            postEdit(new UpdatedUndoableEdit((ArkDocument)document, false));
            // Closes the compound update on undoSupport, so it must come after the
            // UpdatedUndoableEdit is posted.
            endUpdate();
        }
    }

    private void endEditT(final CaretModel caret,
                          final Text me,
                          final int editType,
                          final int offset) {
        ((ArkDocument)document).fireTextChanged(me, editType, offset);
        documentChangeEndT(me, editType, offset);
        if(locked == 0) {
            fireCaretEnd(caret);
            ((ArkDocument)document).fireUpdated();

            // call endUpdate() after updates
            postEdit(new UpdatedUndoableEdit((ArkDocument)document, false));
            endUpdate();
        }
    }

    public void endUpdate() {
        undoSupport.endUpdate();
    }

    private Node findParent(final Node me, final int nodeType) {

        Node n = me;
        // Checks me itself before its ancestors; null when no level matches.
        while (n != null) {
            final int s = StyleResolver.getNodeLevel(n);
            if(s == nodeType) return n;
            n = n.getParentNode();
        }
        return null;
    }

    private boolean findParent(final Node me, final String nodeName) {

        // Starts at the parent and stops at the first non-element, so me itself is never matched.
        Node n = me.getParentNode();
        while (n != null && n.getNodeType() == Node.ELEMENT_NODE) {
            if (((Element)n).getTagName().equals(nodeName)) return true;
            n = n.getParentNode();
        }
        return false;
    }

    private void fireCaretChange(final CaretModel caret,
                                 final boolean isStart) {
        if (caret != null) {
            CaretUndoableEdit posted = new CaretUndoableEdit(caret, isStart);
            postEdit(posted);
        }
    }

    private void fireCaretEnd(final CaretModel caret) {
        fireCaretChange(caret, false);
    }

    private void fireCaretStart(final CaretModel caret) {
        fireCaretChange(caret, true);
    }

    private Element getAElementAt(final Position position) {
        Node n = position.getNode();

        final int offset = position.getOffset();
        // At the end of a node, the next leaf is used when it is in the same block, so a caret
        // just before a level-7 element counts as inside it.
        if (offset == -1
            || (n.getNodeType() == Node.TEXT_NODE
                && offset == ((Text)n).getLength())) {

            final Node next = getNextLeaf(n);

            // if next is 'really' leaf do it
            if (next != null && isInSameBlock(n, next)) {
                n = next;
            }
        }

        // climb up to the inline level
        int nt;
        while ((nt = StyleResolver.getNodeLevel(n)) < 7) {
            n = n.getParentNode();
        }

        // Climbing stops at the first level of 7 or more; only exactly 7 yields an element,
        // anything higher gives null.
        if(nt == 7) {
            return (Element)n;
        }
        else {
            return null;
        }
    }

    public ModelAPIResult getAvailableParagraphTypes(final Vector paragraphTypes) {
        final CSSStyleSheet css
            = ((DocumentEx)document).getMainAuthorStyleSheet();
        // The vector is cleared first, so it holds only this document's types.
        paragraphTypes.removeAllElements();
        StyleResolver.getParagraphTypes(paragraphTypes, css, ((NodeEx)getBodyElement()).getDescendantNodeIterator());
        return SUCCESS;
    }

    private Element getBlockParent(final Node d) {
        Node n = d;
        // Includes d itself; returns null when no ancestor is a block.
        while(n != null && (n.getNodeType() != Node.ELEMENT_NODE
           || !isBlock((Element)n))) {
            n = n.getParentNode();
        }

        return (Element)n;
    }

    public Element getBodyElement() {
        // The BODY is looked up once among the root's direct children and cached; a document
        // without one throws.
        if(body != null) return body;
        NodeIterator itr = ((NodeEx)document.getDocumentElement()).getChildNodeIterator();
        for(Node elm = itr.toFirst(); elm != null; elm = itr.next()) {
            if(elm.getNodeType() == Node.ELEMENT_NODE
               && ((Element)elm).getTagName().equals("BODY")) {
                body = (Element)elm;
                return body;
            }
        }
        throw new RuntimeException("@There is no BODY element!");
    }

    public ModelAPIResult getBookmarkList(Vector bookmarks) {
        bodyIterator.toFirst();
        Node elm;
        while((elm = bodyIterator.next()) != null) {
            if(elm.getNodeType() == Node.ELEMENT_NODE && ((Element)elm).getTagName().equals("A")) {
                String name = ((Element)elm).getAttribute("name");
                // getAttribute yields an empty string for a missing attribute, so only A elements
                // with a non-empty name are listed; results are appended without clearing the
                // vector.
                if(name.length() > 0) {
                    Hashtable ht = new Hashtable();
                    ht.put(HT_KEY_POSITION, new Position((Element)elm, 0));
                    ht.put(HT_KEY_NAME, name);
                    bookmarks.add(ht);
                }
            }
        }
        return SUCCESS;
    }

    public ModelAPIResult getCaretElementTypes(final CaretModel caret,
                                               final Vector caretTags) {
        Node n = getElementAt((Position)caret.getCursor());

        // Tags are added innermost first, up to the root.
        for(; n != null; n = n.getParentNode()) {
            if(n.getNodeType() != Node.ELEMENT_NODE) continue;
            switch(StyleResolver.getNodeLevel(n)) {
            case 8:
                caretTags.add("PARAGRAPH");
                break;
            case 7:
            {
                String href = ((Element)n).getAttribute("href");
                String name = ((Element)n).getAttribute("name");
                // An A with both href and name reports LINK only; one with neither adds nothing.
                if(href.length() > 0) {
                    caretTags.add("LINK");
                }
                else if(name.length() > 0) {
                    caretTags.add("BOOKMARK");
                }
            };
                break;
            case 102:
                caretTags.add("CELL");
                break;
            case 16:
                caretTags.add("TABLE");
                break;
            case 11:
                caretTags.add("LISTITEM");
                break;
            case 17:
                caretTags.add("BODY");
                break;

            default:
                String tagName = ((Element)n).getTagName();
                if(tagName.equals("HTML")) {
                    caretTags.add("HTML");
                }
                else if(tagName.equals("IMG")) {
                    caretTags.add("IMAGE");
                }
                else if(tagName.equals("HR")) {
                    caretTags.add("HR");
                }
                else {
                    caretTags.add(tagName);
                }
            }
        }

        return SUCCESS;
    }

    private Node getCommonParent(final Node n1, final Node n2) {
        int l1 = ((NodeEx)n1).getLevel();
        int l2 = ((NodeEx)n2).getLevel();
        Node p1 = n1;
        Node p2 = n2;
        // The deeper node climbs until both are at the same level, then both climb in step. For
        // example, levels 5 and 3 make n1 climb two steps first.
        if(l1 > l2) {
            for(; l1 > l2; l1--) {
                p1 = p1.getParentNode();
            }
        }
        else if(l1 < l2) {
            for(; l1 < l2; l2--) {
                p2 = p2.getParentNode();
            }
        }
        while(p1 != p2) {
            p1 = p1.getParentNode();
            p2 = p2.getParentNode();
        }
        return p1;
    }

    public DocContext getDocContext() {
        return docContext;
    }

    public Document getDocument() {
        return document;
    }

    /**
     * Zero means no lock is held; end-of-edit caret and update events are posted only then.
     */
    private int locked = 0;

    private boolean documentChanging = false;

    /**
     * Undoable edits collected while a change is in progress, posted and cleared when it ends.
     */
    private Vector documentUndoableEdits = new Vector();

    private TableSupport tableSupport = new TableSupport();

}
