package jp.co.zalrarex.ark.model;
import java.awt.datatransfer.Transferable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.undo.UndoManager;

import jp.co.zalrarex.ark.DocContext;
import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.model.clipboard.ArkTransferableData;
import jp.co.zalrarex.ark.model.document.NodeTypeFilter;
import jp.co.zalrarex.ark.model.domex.DocumentEx;
import jp.co.zalrarex.ark.model.domex.ElementEx;
import jp.co.zalrarex.ark.model.domex.NodeEx;
import jp.co.zalrarex.ark.model.domex.NodeIterator;
import jp.co.zalrarex.ark.model.style.CSSCompositeValue;
import jp.co.zalrarex.ark.model.style.CSSDeclaration;
import jp.co.zalrarex.ark.model.style.CSSDeclarationList;
import jp.co.zalrarex.ark.model.style.CSSStyleSheet;
import jp.co.zalrarex.ark.model.style.CSSValue;
import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.model.target.Range;
import jp.co.zalrarex.ark.model.target.Target;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class DocumentModelImpl implements DocumentModel {

    private Document document = null;
    private Element body = null;

    private DocContext docContext = null;

    private NodeIterator bodyIterator = null;

    private TableSupport tableSupport = new TableSupport();

    /**
     * Shared result instances returned by the methods below. Only the caption warning is built per
     * call.
     */
    private static final ModelAPIResult SUCCESS =
        new ModelAPIResultImpl(
                                "SUCCESS",
                                null);
    private static final ModelAPIResult PARAMETER_ERROR =
        new ModelAPIResultImpl(
                                "ERROR",
                                "Parameter Error!");
    private static final ModelAPIResult POSITION_WARNING =
        new ModelAPIResultImpl(
                                "WARNING",
                                "unsuitable_position");
    private static final ModelAPIResult RANGE_WARNING =
        new ModelAPIResultImpl(
                                "WARNING",
                                "unsuitable_range");

    public ModelAPIResult getTableAttributes(CaretModel caretModel, Hashtable params) {

        Position start = (Position)caretModel.getCursor();
        Element cell  = tableSupport.getCellAt(start);
        Element table = tableSupport.getTableAt(cell);
        // Both the cell and its table must be found at the caret.
        if (cell == null || table == null)
            return POSITION_WARNING;

    //  Caption (display type 103)
        boolean caption = false;
        Node first = table.getFirstChild();
        if (first.getNodeType() == Node.ELEMENT_NODE)
            if (StyleResolver.getDisplayType((Element)first) == 103)
                caption = true;
        // The caption and TD_HEAD keys are always set. Every other key is put only when its
        // attribute or declaration exists, so a missing key means unset.
        params.put(DocumentModel.PARAM_P_CAPTION,
                   new Boolean(caption));

    //  Cellpadding
        String cellpadding = table.getAttribute("cellpadding");
        // getAttribute returns an empty string for an absent attribute, so an absent attribute
        // adds no key.
        if (cellpadding.length() > 0)
            params.put(DocumentModel.PARAM_P_TABLE_CELLPADDING, cellpadding);

    //  Align
        String align = table.getAttribute("align");
        if (align.length() > 0)
            params.put(DocumentModel.PARAM_P_TABLE_ALIGN, align);

        CSSDeclarationList list = ((ElementEx)table).getDeclarationList();
        if (list != null) {

        //  Background-color
            CSSDeclaration declaration = list.get("background-color");
            if (declaration != null) {
                CSSValue    value = declaration.getValue();
                params.put(DocumentModel.PARAM_P_TABLE_BGCOLOR, value.toString());
            }

        //  Width
            declaration = list.get("width");
            if (declaration != null) {
                CSSValue    value = declaration.getValue();
                params.put(DocumentModel.PARAM_P_TABLE_WIDTH, value.toString());
            }

        //  Border-spacing
            declaration = list.get("border-spacing");
            if (declaration != null) {
                CSSValue    value = declaration.getValue();
                params.put(DocumentModel.PARAM_P_TABLE_CELLSPACING, value.toString());
            }

        //  Border-top-width
            declaration = list.get("border-top-width");
            if (declaration != null) {
                CSSValue    value = declaration.getValue();
                params.put(DocumentModel.PARAM_P_TABLE_BORDER,  value.toString());
            }

        //  Align
            declaration = list.get("float");
            // Read after the align attribute, so a float declaration overrides it under the same
            // key.
            if (declaration != null) {
                CSSValue    value = declaration.getValue();
                params.put(DocumentModel.PARAM_P_TABLE_ALIGN, value.toString());
            }
        }



    //  <TH>
        boolean th = cell.getTagName().equals("TH");
        // The comparison is case-sensitive: only an upper-case TH tag name counts as a header
        // cell.
        params.put(DocumentModel.PARAM_P_TD_HEAD, new Boolean(th));

        list = ((ElementEx)cell).getDeclarationList();
        if (list != null) {

        //  Background-color
            CSSDeclaration declaration = list.get("background-color");
            if (declaration != null) {
                CSSValue    value = declaration.getValue();
                params.put(DocumentModel.PARAM_P_TD_BGCOLOR, value.toString());
            }

        //  Width
            declaration = list.get("width");
            if (declaration != null) {
                CSSValue    value = declaration.getValue();
                params.put(DocumentModel.PARAM_P_TD_WIDTH, value.toString());
            }

        //  Height
            declaration = list.get("height");
            if (declaration != null) {
                CSSValue    value = declaration.getValue();
                params.put(DocumentModel.PARAM_P_TD_HEIGHT, value.toString());
            }

        //  Horizontal alignment
            declaration = list.get("text-align");
            if (declaration != null) {
                CSSValue    value = declaration.getValue();
                params.put(DocumentModel.PARAM_P_TD_ALIGN, value.toString());
            }

        //  Vertical alignment
            declaration = list.get("vertical-align");
            if (declaration != null) {
                CSSValue    value = declaration.getValue();
                params.put(DocumentModel.PARAM_P_TD_VALIGN, value.toString());
            }

        }

        return SUCCESS;
    }

    /**
     * Bundles a styled copy and a plain-text copy of the same range.
     */
    private Transferable getTransferableData(Range range) {

        return new ArkTransferableData(copyAttributedText(range), copyText(range));
    }

    private UndoManager getUndoManager() {

        return this.docContext.getUndoManager();
    }

    public ModelAPIResult getUsedFontList(Vector vector) {

        // Used as a set: font names are keys with empty values, so a name seen in several rules or
        // elements is reported once. vector is appended to, not cleared, in the table's
        // enumeration order.
        Hashtable hashtable = new Hashtable(10);

    //  Author styles
        CSSStyleSheet[] sheets = ((DocumentEx)document).getAuthorStyleSheets();
        for (int i = 0; i < sheets.length; ++i)
            getUsedFontListInStyleSheet(sheets[i], hashtable);

    //  style Attribute
        NodeIterator iterator = new NodeTypeFilter(Node.ELEMENT_NODE, bodyIterator);
        // Only element nodes under the body are visited for inline declarations; author style
        // sheets were covered above.
        for (Element element = (Element)iterator.toFirst();
             element != null;
             element = (Element)iterator.next()) {
            CSSDeclarationList list = ((ElementEx)element).getDeclarationList();
            if (list != null)
                getUsedFontListInDeclarationList(list, hashtable);
        }

    //  Returns
        Enumeration enumeration = hashtable.keys();
        while (enumeration.hasMoreElements())
            vector.addElement(enumeration.nextElement());

        return SUCCESS;
    }

    private void getUsedFontListInDeclarationList(CSSDeclarationList list, Hashtable hashtable) {

    //  Font-family (value type 0 is a composite value)
        CSSDeclaration declaration = list.get("font-family");
        if (declaration != null) {
            CSSValue    value = declaration.getValue();
            // For a composite value each component is stored separately, so a list of two families
            // adds two keys. Otherwise the declaration's own string form is stored.
            if (value.getValueType() == 0) {
                CSSCompositeValue
                            compositeValue = (CSSCompositeValue)value;
                int         count  = compositeValue.getValueCount();
                for (int i = 0; i < count; ++i) {
                    CSSValue    serialValue = compositeValue.getValueAt(i);
                    hashtable.put(serialValue.toString(), "");
                }
            } else  {
                hashtable.put(declaration.toString(), "");
            }
        }
    }

    private void getUsedFontListInStyleSheet(CSSStyleSheet styleSheet,
                                                    Hashtable hashtable) {

        int ruleCount = styleSheet.getRuleCount();
        for (int i = 0; i < ruleCount; ++i) {
            CSSDeclarationList list = styleSheet.get(i);
            getUsedFontListInDeclarationList(list, hashtable);
        }
    }

    public ModelAPIResult increaseListLevel(CaretModel model, Hashtable param) {

        if (!_canIncreaseListLevel(model))
            return RANGE_WARNING;

        // With a selection, every fixed selection is processed first, then the live selection. The
        // live selection is skipped when collapsed or when _checkRange rejects it.
        if (!model.isCursor()) {

            Target[] targetArray = model.getFixedSelections();
            for (int i = 0; i < targetArray.length; ++i) {
                Range range = (Range)targetArray[i];
                // Positions are registered with their nodes for the duration of the edit so they
                // follow the DOM changes. Unregistering sits in finally, so they do not stay
                // registered if the edit throws.
                if (_checkRange(range)) {

            //  Register position with node
                    ((Position)range.getStart()).registerWithNode();
                    ((Position)range.getEnd()  ).registerWithNode();

            //  Table Update
                    Node common = getCommonParent(range.getLeftPosition().getNode(),
                                                  range.getRightPosition().getNode());
                    // The refresh root is widened from the block to its parent, except when the
                    // block is the body, which stays the root.
                    Node lowerNode = getBlockParent(common);
                    if (lowerNode != this.body)
                        lowerNode = lowerNode.getParentNode();

            //  Start the edit
                    try {
                        startEdit(model);
                        _increaseListLevel(range.getLeftPosition(), range.getRightPosition(), param);
                    } finally {

                        endEditE(model, (Element)lowerNode, 5, null);

            //  Unregister position with node
                        ((Position)range.getStart()).unregisterWithNode();
                        ((Position)range.getEnd()  ).unregisterWithNode();
                    }
                }
            }

            Range range = model.getSelection();
            if (!range.isSameTarget() && _checkRange(range)) {

            //  Register position with node
                ((Position)range.getStart()).registerWithNode();
                ((Position)range.getEnd()  ).registerWithNode();

            //  Table Update
                Node common = getCommonParent(range.getLeftPosition().getNode(),
                                              range.getRightPosition().getNode());
                Node lowerNode = getBlockParent(common);
                if (lowerNode != this.body)
                    lowerNode = lowerNode.getParentNode();


            //  Start the edit
                try {
                    startEdit(model);
                    _increaseListLevel(range.getLeftPosition(), range.getRightPosition(), param);
                } finally {

                    endEditE(model, (Element)lowerNode, 5, null);

            //  Unregister position with node
                    ((Position)range.getStart()).unregisterWithNode();
                    ((Position)range.getEnd()  ).unregisterWithNode();
                }
            }

        } else {

            Position position = (Position)model.getCursor();
            Node block  = getBlockParent(position.getNode());
            // The caret case refreshes from the parent of the caret's block, one level above the
            // block as in the selection case.
            Node parent = block.getParentNode();

            position.registerWithNode();

        //  Start the edit
            try {
                startEdit(model);
                _increaseListLevel(position, position, param);
            } finally {
                endEditE(model, (Element)parent, 5, null);

                position.unregisterWithNode();
            }
        }

        return SUCCESS;
    }

    public ModelAPIResult insertCells(CaretModel model, Hashtable param) {

        //  Obtain cell information from the current text cursor position
        Position position = (Position)model.getCursor();
        Node cellNode = tableSupport.getCellAt(position);
        if (cellNode == null)
            return POSITION_WARNING;

        //  Parameter query
        int     number = 1;
        boolean right = false;
        Object detail = null;

        if ((detail = param.get(DocumentModel.PARAM_P_INSERT_NUMBER)) instanceof Integer)
            number = ((Integer)detail).intValue();
        // A missing or non-Integer count leaves the default of 1. Zero or a negative count is
        // rejected before positions are registered or an edit starts.
        if (number <= 0)
            return PARAMETER_ERROR;
        if ((detail = param.get(DocumentModel.PARAM_P_INSERT_SIDE)) instanceof Boolean)
            right = ((Boolean)detail).booleanValue();

        //  Table element with caret
        model.registerAllPositions();

        startEdit(model);

        //  Trace
        Node nodeRef = null;
        // When the cell is the last in its row, nodeRef is null and insertBefore appends. All
        // copies go before the same nodeRef, so they stay together beside the cell.
        if (right)
            nodeRef = cellNode.getNextSibling();
        else
            nodeRef = cellNode;

        Node parent  = cellNode.getParentNode();
        for (int i = 0; i < number; ++i) {
            // The shallow clone keeps the cell's tag and attributes but not its content. One empty
            // text node is added so the new cell is not childless.
            Node addNode = cellNode.cloneNode(false);

        //  Insert a text node with no contents
            addNode.insertBefore(document.createTextNode(""), null);
            parent.insertBefore(addNode, nodeRef);
        }


        endEditE(model, (Element)parent, 5, null);

        //  Table element released from caret
        model.unregisterAllPositions();

        return SUCCESS;
    }

    /**
     * Places a single element such as HR, IMG or BR at the position. An offset of -1 is treated
     * like the text length, meaning the end of the node.
     */
    private void insertCharacterLikeElement(CaretModel model, Position position, Element element) {

        Node node   = position.getNode();
        int  offset = position.getOffset();

        if (node.getNodeType() == Node.TEXT_NODE) {

            Text text = (Text)node;
            Element dad = (Element)text.getParentNode();

            // An empty text node is replaced by the element rather than kept beside it, and the
            // caret goes after the element.
            if ( text.getLength() == 0) {
                    startEdit(model);
                    dad.removeChild(text);
                    dad.appendChild(element);
                    position.moveTo(element, -1);
                    endEditE(model, dad, 5, null);
            } else if (offset == 0) {
                    startEdit(model);
                    dad.insertBefore(element, text);
                    endEditE(model, dad, 1, element);
            } else if (offset == text.getLength() || offset == -1) {
                    startEdit(model);
                    dad.insertBefore(element, text.getNextSibling());
                    position.moveTo(element, -1);
                    endEditE(model, dad, 1, element);
            } else {
                    startEdit(model);

            //  Remember the block before the text is split
                    final Element block = getBlockParent(text);

                    // splitText keeps the first part in place and returns the rest, and the
                    // element goes between them. For example, offset 2 in "abcde" gives "ab",
                    // element, "cde". The whole block is refreshed because the split adds a text
                    // node to dad.
                    dad.insertBefore(element, text.splitText(position.getOffset()));
                    endEditE(model, block, 5, null);
            }

        } else if (node.getNodeType() == Node.ELEMENT_NODE) {

            // Offset 0 on an element inserts before its first descendant, inside that descendant's
            // parent. Any other offset puts the element right after the node itself, in the node's
            // parent, with the caret at the element's start.
            if (offset == 0) {
                    startEdit(model);
                    Node common = ((NodeEx)node).getFirstDescendant();
                    Node block  = common.getParentNode();
                    block.insertBefore(element, common);
                    endEditE(model, (Element)block, 1, element);
            } else {
                    startEdit(model);
                    Node dad = node.getParentNode();
                    dad.insertBefore(element, node.getNextSibling());
                    position.moveTo(element, 0);
                    endEditE(model, (Element)dad, 1, element);
            }
        }
    }

    public ModelAPIResult insertColumns(CaretModel model, Hashtable param)
    {
        // Get cell information from the caret position of the current text
        Position position = (Position)model.getCursor();
        Element cellNode = tableSupport.getCellAt(position.getNode());
        if (cellNode == null)
            return POSITION_WARNING;

        // Parameter query
        int     number = 1;
        boolean right = false;
        Object detail = null;

        if ((detail = param.get(DocumentModel.PARAM_P_INSERT_NUMBER)) instanceof Integer)
            number = ((Integer)detail).intValue();
        if (number <= 0)
            return PARAMETER_ERROR;
        if ((detail = param.get(DocumentModel.PARAM_P_INSERT_SIDE)) instanceof Boolean)
            right = ((Boolean)detail).booleanValue();

        // Table element with caret
        model.registerAllPositions();

        // The table is arranged after the edit starts and before any column index is read, so
        // indices account for the current colspan and rowspan.
        startEdit(model);

        // Table layout verification (ColSpan/RowSpan)
        tableSupport.arrangeTableAt(cellNode);

        // Cell where the caret is located: Column index
        int colIndex = tableSupport.getColIndex(cellNode);
        // Inserting on the right means inserting before the next column. A caret cell at column 1
        // gives target column 2.
        if (right)
            colIndex++;

        // Search table by calculation
        // - Table ( <TABLE> )
        Element table   = tableSupport.getTableAt(cellNode);
        // - Table: First row search
        Node row = tableSupport.getFirstRowOf(table);

        // Prepare the new cell
        Node addNode = cellNode.cloneNode(false);
        // ColSpan Initialization
        ((Element)addNode).setAttribute("colspan", "1");
        // - Add an empty text node
        addNode.insertBefore(document.createTextNode(""), null);

        // Process the Cell from table
        while (row != null) {
            // For each row group in the table
            row = tableSupport.arrangeTableFrom(row);
            // - Calculate the number of rows each time
            int lastRow = tableSupport.getRowCount();

            // Process each element of the row
            int index = 0;
            // lastRow is read again for every row group because getRowCount reflects the group
            // just arranged. index steps by the row span of the cell found, not by one, so a cell
            // spanning several rows is handled once per group.
            while (index < lastRow) {
                // Cell from the designated column position
                Element cellAt = tableSupport.getCellAt(colIndex, index);
                // A row too short to reach the target column gets the clones appended at its end.
                // With no cell there is no row span to read, so index steps by one.
                if (cellAt == null) {
                    // When the row has no cell at the designated column,
                    // append the clones at the end of the row.
                    Node rowElem = tableSupport.getRowElementAt(index);
                    // Only deep clones of the template cell are inserted, never the template
                    // itself, so every row receives its own nodes. The template carries colspan 1
                    // and one empty text node.
                    for (int i = 0; i < number; ++i)
                        rowElem.insertBefore(addNode.cloneNode(true), null);
                    ++index;
                    // ... Processing of the next Row
                    continue;

                } else if (tableSupport.getColIndex(cellAt) == colIndex) {
                    // When the column index found from the specified position
                    Node dad = cellAt.getParentNode();
                    // A cell that starts exactly at the target column gets the clones before it,
                    // which shifts it and everything to its right. A cell that only spans across
                    // the column is widened instead. For example, a cell at column 1 with colspan
                    // 3, target column 2 and number 2 becomes colspan 5, and that row gets no new
                    // cell.
                    for (int i = 0; i < number; ++i)
                        dad.insertBefore(addNode.cloneNode(true), cellAt);

                } else {
                    // When a Cell cuts the target column position
                    // Extend its own ColSpan by the number inserted
                    cellAt.setAttribute("colspan",
                        Integer.toString(
                                tableSupport.getColSpan(cellAt) + number));
                }

                // Next Row index to process
                index += tableSupport.getRowSpan(cellAt);
            }
        }

        endEditE(model, (Element)table, 5, null);

        // Table element released from caret
        model.unregisterAllPositions();

        return SUCCESS;
    }

    public ModelAPIResult insertHR(CaretModel model, Hashtable param) {

        beginUpdate();

        // The selection is deleted first so the new element replaces it. The caret read next is
        // where the deletion left it.
        this._deleteSelection(model);

        Position position = (Position)model.getCursor();
        if (StyleResolver.inCaption(position.getNode()))
            return new ModelAPIResultImpl(
                                "WARNING",
                                "cannot_in_caption");


        // Registered so the position follows the node changes made during insertion.
        position.registerWithNode();

        ElementEx element = (ElementEx)document.createElement("HR");
        _setHRAttributes(param, element);
        insertCharacterLikeElement(model, position, element);

        position.unregisterWithNode();

        endUpdate();

        return SUCCESS;
    }

    public ModelAPIResult insertImage(CaretModel model, Hashtable param) {

        beginUpdate();

        this._deleteSelection(model);

        Position position = (Position)model.getCursor();

        position.registerWithNode();

        Element element = document.createElement("IMG");
        _setImageAttributes(param, (ElementEx)element);
        insertCharacterLikeElement(model, position, element);

        position.unregisterWithNode();

        endUpdate();

        return SUCCESS;
    }

    public ModelAPIResult insertLineBreak(CaretModel model, Hashtable param) {

        beginUpdate();

        this._deleteSelection(model);

        Position position = (Position)model.getCursor();

        position.registerWithNode();

        Element element = document.createElement("BR");
        // The clear value must be a String when present. When it is absent the BR gets no clear
        // attribute.
        String value = (String)param.get(DocumentModel.PARAM_P_BR_CLEAR);
        if (value != null)
            element.setAttribute("clear", value);
        insertCharacterLikeElement(model, position, element);

        position.unregisterWithNode();

        endUpdate();

        return SUCCESS;
    }

    public ModelAPIResult insertParagraphBreak(CaretModel model) {
        // unlock sits in finally, so the early returns for captions and level 16 also release the
        // lock.
        lock(model);
        try {
        this._deleteSelection(model);

        Position position = (Position)model.getCursor();
        Node     nodeRef  = position.getNode();
        int      offset   = position.getOffset();

    //  Caption check
        if (StyleResolver.inCaption(nodeRef))
            return new ModelAPIResultImpl(
                                "WARNING",
                                "cannot_in_caption");

        // At node level 16 no split is done. An empty DIV holding one empty text node goes before
        // the node when the caret is at its start. Otherwise it goes after the node and the caret
        // moves into it.
        if (StyleResolver.getNodeLevel(nodeRef) == 16) {

            Node divElement = document.createElement("DIV");
            divElement.appendChild(document.createTextNode(""));

            if (position.getOffset() == 0) {

                startEdit(model);
                nodeRef.getParentNode().insertBefore(divElement, nodeRef);
                endEditE(model, (Element)nodeRef.getParentNode(), 1, divElement);

            } else {

                startEdit(model);
                nodeRef.getParentNode().insertBefore(divElement, nodeRef.getNextSibling());
                model.setCursor(new Position(divElement, 0));

                endEditE(model, (Element)nodeRef.getParentNode(), 1, divElement);
            }
            return SUCCESS;
        }

        // Offset 0 and offset -1 (end of node) are moved down to the first or last descendant, so
        // the split starts from a leaf. On a text leaf, -1 becomes its length, e.g. 5 for "hello".
        // On any other leaf it stays -1.
        if (position.getOffset() == 0) {
            nodeRef = ((NodeEx)position.getNode()).getFirstDescendant();
            position.moveTo(nodeRef, 0);
        } else if (position.getOffset() == -1) {
            nodeRef = ((NodeEx)position.getNode()).getLastDescendant();
            offset = (nodeRef.getNodeType() == Node.TEXT_NODE) ?
                                        ((Text)nodeRef).getLength() : -1;
            position.moveTo(nodeRef, offset);
        }

    //  Register the position with its node
        position.registerWithNode();

    //  Determine whether to run the division at the current caret position
        if (needReviseDiv(position))
            reviseDiv(model, position);

    //  Edit
        startEdit(model);

        // The first element returned is the part after the caret. The caret is put at its start
        // below, while the part before it keeps the caret at its end.
        Node splitNode = (Node)splitTreeToBeforeSplitText(position, 12)[0];
        // Taken before the half is moved, so the caret can be placed at its very start afterwards.
        Node lowerNode = ((NodeEx)splitNode).getFirstDescendant();

        // The sibling and parent are taken before splitNode is detached, since both links are lost
        // once it is removed.
        Node brotherTmp = splitNode.getPreviousSibling();
        Node parent = splitNode.getParentNode();

        ((NodeEx)parent).removeChildWithPositions(splitNode);

        // The break is applied as two edits. First the second half is removed and the first half
        // refreshed with the caret at its end. Then the half is reinserted right after the first
        // half and the caret moved to its first descendant.
        position.moveTo(brotherTmp, -1);

        endEditE(model, (Element)brotherTmp, 5, null);

        startEdit(model);

        parent.insertBefore(splitNode, brotherTmp.getNextSibling());

        ((Position)model.getCursor()).moveTo(lowerNode, 0);

        endEditE(model, (Element)parent, 1, splitNode);

    //  Unregister the position from its node
        position.unregisterWithNode();
        } finally {
        unlock(model);
        }
        return SUCCESS;
    }

    public ModelAPIResult insertRows(CaretModel model, Hashtable param) {
        // Get row information from the caret position of the current text
        Position position = (Position)model.getCursor();
        // cellNode holds the row around the caret, not a cell.
        Node cellNode = tableSupport.getRowAt(position.getNode());
        if (cellNode == null)
            return POSITION_WARNING;

        // Parameter query
        int     number = 1;
        boolean right = false;
        Object detail = null;

        if ((detail = param.get(DocumentModel.PARAM_P_INSERT_NUMBER)) instanceof Integer)
            number = ((Integer)detail).intValue();
        if (number <= 0)
            return PARAMETER_ERROR;
        if ((detail = param.get(DocumentModel.PARAM_P_INSERT_SIDE)) instanceof Boolean)
            right = ((Boolean)detail).booleanValue();

        // Table element with caret
        model.registerAllPositions();

        startEdit(model);

        // Table data processing
        Node nodeRef = null;
        if (right)
            nodeRef = cellNode.getNextSibling();
        else
            nodeRef = cellNode;
        // The prepared row is the first copy and the loop adds number - 1 more, so number 3 gives
        // the row and two clones. All go before the same nodeRef and stay together. When the caret
        // row is last and right is set, nodeRef is null and insertBefore appends.
        Node dad = cellNode.getParentNode();

        // Prepare row
        Node addRow = cellNode.cloneNode(true);
        // - Make sure the added row ( TR ) does not contain any data
        Node cell = addRow.getFirstChild();
        // The deep clone keeps the row's cells and their attributes. Every child of the row is
        // emptied and given one empty text node.
        while (cell != null)
        {
            Node cchild = cell.getFirstChild();
            while (cchild != null)
            {
                cell.removeChild(cchild);
                cchild = cell.getFirstChild();
            }
            cell.insertBefore(document.createTextNode(""), null);
            cell = cell.getNextSibling();
        }

        // Insert into the table
        dad.insertBefore(addRow, nodeRef);
        // Addition to the designated rows
        for (int i = 1; i < number; ++i)
            dad.insertBefore(addRow.cloneNode(true), nodeRef);


        endEditE(model, (Element)dad, 5, null);

        // Table element released from caret
        model.unregisterAllPositions();

        return SUCCESS;
    }

    /**
     * A bare caret inserts directly. With a selection, deletion and insertion share one update
     * bracket.
     */
    public ModelAPIResult insertString(CaretModel model, String string) {
                //  When the caret target
        if (model.isCursor()) {
            return this._insertString(model, string);
        } else {
            beginUpdate();

            Range range = null;

        //  Delete the selection
            this._deleteSelection(model);
            ModelAPIResult result =
                this._insertString(model, string);

            endUpdate();

            return result;
        }
    }

}
