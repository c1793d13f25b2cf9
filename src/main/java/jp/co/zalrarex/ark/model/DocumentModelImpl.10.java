package jp.co.zalrarex.ark.model;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.undo.UndoableEdit;
import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.model.document.ArkDocument;
import jp.co.zalrarex.ark.model.document.NodeTypeFilter;
import jp.co.zalrarex.ark.model.domex.DocumentEx;
import jp.co.zalrarex.ark.model.domex.ElementEx;
import jp.co.zalrarex.ark.model.domex.NodeEx;
import jp.co.zalrarex.ark.model.domex.NodeIterator;
import jp.co.zalrarex.ark.model.style.CSSDeclaration;
import jp.co.zalrarex.ark.model.style.CSSDeclarationList;
import jp.co.zalrarex.ark.model.style.CSSDeclarationParser;
import jp.co.zalrarex.ark.model.style.CSSNumberValue;
import jp.co.zalrarex.ark.model.style.CSSStyleSheet;
import jp.co.zalrarex.ark.model.style.CSSValue;
import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.model.undo.UpdatedUndoableEdit;
import jp.co.zalrarex.util.debug.Assert;
import jp.co.zalrarex.util.debug.treeview.DOMTreeViewPanel;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * A class for handling a document with dom model.
 */
public class DocumentModelImpl implements DocumentModel {

    private boolean postValid = true;

    private Document document = null;

    private NodeIterator bodyIterator = null;

    private CSSDeclarationParser declarationParser = new CSSDeclarationParser();

    private int locked = 0;

    private Object focusOwner;

    private TableSupport tableSupport = new TableSupport();


    private final static ModelAPIResult SUCCESS = new ModelAPIResultImpl("SUCCESS", null);
    private final static ModelAPIResult PARAMETER_ERROR = new ModelAPIResultImpl("ERROR", "Parameter Error!");
    private final static ModelAPIResult POSITION_WARNING = new ModelAPIResultImpl("WARNING", "unsuitable_position");
    private final static ModelAPIResult RANGE_WARNING = new ModelAPIResultImpl("WARNING", "unsuitable_range");

    /**
     * Setting document attributes.
     */
    public ModelAPIResult setDocumentAttributes(Hashtable attrs) {
        Element html = document.getDocumentElement();
        ElementEx body = (ElementEx) getBodyElement();
        Node head = getHeadElement();
        Node node = head != null ? head.getFirstChild() : null;

        try {
            startEdit(null);

            String title = (String) attrs.get(DOCUMENT_ATTRIBUTE_TITLE);
            if (attrs.get(DOCUMENT_ATTRIBUTE_REMOVE_TITLE) != null) {
                // A removal request keeps the TITLE element and replaces its text with an empty
                // text node.
                title = "";
            }
            if (title != null) {
                // Only direct children of the head are searched, and the first TITLE element found
                // is reused.
                while (node != null && (node.getNodeType() != Node.ELEMENT_NODE
                                        || !((Element) node).getTagName().
                                        equals("TITLE"))) {
                    node = node.getNextSibling();
                }
                if (node == null) {
                    node = document.createElement("TITLE");
                    if (head == null) {
                        head = document.createElement("HEAD");
                        // A missing HEAD is always created as the first child of the html element.
                        html.insertBefore(head, html.getFirstChild());
                    }
                    head.appendChild(node);
                }

                Text value = document.createTextNode(title);
                Node child = node.getFirstChild();
                if (child != null) {
                    node.replaceChild(value, child);
                } else {
                    node.insertBefore(value, null);
                }
            }

            Hashtable metaHttpEquiv = (Hashtable) attrs.get(DOCUMENT_ATTRIBUTE_META_HTTP_EQUIV);
            Hashtable metaName = (Hashtable) attrs.get(DOCUMENT_ATTRIBUTE_META_NAME);

            if (metaHttpEquiv != null || metaName != null) {
                if (head != null) {
                    // delete inherit meta-tag
                    NodeIterator nodeIt = ((NodeEx) head).getDescendantNodeIterator();
                    node = nodeIt.toFirst();
                    while (node != null) {
                        boolean remove = false;
                        Element el = null;
                        if (node.getNodeType() == Node.ELEMENT_NODE
                            && ((Element) node).getTagName().equals("META")) {
                            el = (Element) node;
                            // Existing META elements are replaced per category. Supplying an
                            // http-equiv table drops every META with a non-empty http-equiv, and
                            // supplying a name table drops every META with a non-empty name.
                            if (metaHttpEquiv != null
                                && el.getAttribute("http-equiv").length() > 0) {
                                remove = true;// remove
                            }
                            if (metaName != null
                                && el.getAttribute("name").length() > 0) {
                                remove = true;// remove
                            }
                        }
                        // advance before removing so the iterator keeps its place
                        node = nodeIt.next();
                        if (remove) {
                            el.getParentNode().removeChild(el);
                        }
                    }
                } else {
                    head = document.createElement("HEAD");
                    html.insertBefore(head, html.getFirstChild());
                }

                // add new meta-tag
                Node child = head.getFirstChild();
                String name, value;
                if (metaHttpEquiv != null) {
                    for (Enumeration enumeration = metaHttpEquiv.keys();
                         enumeration.hasMoreElements();) {
                        name = (String) enumeration.nextElement();
                        value = (String) metaHttpEquiv.get(name);
                        // Hashtable cannot hold null values. An empty value therefore only deletes
                        // the old META and adds nothing.
                        if (value.length() > 0) {
                            Element meta = document.createElement("META");
                            meta.setAttribute("http-equiv", name);
                            meta.setAttribute("content", value);
                            head.insertBefore(meta, child);
                        }
                    }
                }
                if (metaName != null) {
                    for (Enumeration enumeration = metaName.keys();
                         enumeration.hasMoreElements();) {
                        name = (String) enumeration.nextElement();
                        value = (String) metaName.get(name);
                        if (value.length() > 0) {
                            Element meta = document.createElement("META");
                            meta.setAttribute("name", name);
                            meta.setAttribute("content", value);
                            head.insertBefore(meta, child);
                        }
                    }
                }
            }

            // LANGUAGE, TEXT & BGCOLOR

            CSSDeclarationList declList = body.getDeclarationList();
            // The body may have no declaration list yet. A fresh one is created here and written
            // back onto the body at the end.
            if (declList == null) {
                declList = CSSStyleSheet.createDeclarationList();
            }


            Object obj;
            String inlineStyle;
            CSSDeclarationList inlineStyleDecl;

            for (Enumeration enumeration = attrs.keys(); enumeration.hasMoreElements(); ) {
                obj = enumeration.nextElement();
                if (obj instanceof Integer) {
                    switch (((Integer) obj).intValue()) {
                    // Language codes change only the lang attribute on the html element and never
                    // produce a style declaration.
                    case -1002: // inheritanceの場合
                        html.removeAttribute("lang");
                        inlineStyle = null;
                        break;
                    case 1002: // 言語指定の場合
                        inlineStyle = null;
                        html.setAttribute("lang",
                                          (String) attrs.get(DocumentModel.DOCUMENT_ATTRIBUTE_LANG));
                        break;
                    case -1003: // inheritanceの場合
                        inlineStyle = "color:inherit";
                        break;
                    case 1003: // 文字色指定の場合
                        inlineStyle = "color:"
                            + (String) attrs.get(DocumentModel.DOCUMENT_ATTRIBUTE_TEXT);
                        break;
                    case -1004:// inheritanceの場合
                        inlineStyle = "background-color:inherit";
                        break;
                    case 1004: // 背景色指定の場合
                        inlineStyle = "background-color:"
                            + (String) attrs.get(DocumentModel.DOCUMENT_ATTRIBUTE_BGCOLOR);
                        break;
                    case -1005: // inheritanceの場合
                        inlineStyle = "background-image:inherit";
                        break;
                    case 1005: // 背景画像指定の場合
                        inlineStyle = "background-image:"
                            + (String) attrs.get(DocumentModel.DOCUMENT_ATTRIBUTE_BACKGROUND);
                        break;
                    case -1007:
                    case -1006:
                    case -1001:
                    case 1001:
                    case 1006:
                    case 1007:
                    case 1008:
                    case 1009:
                        // ignore
                        inlineStyle = null;
                        break;
                    default:
                        // Any Integer key outside the listed codes aborts the whole call.
                        // Non-Integer keys such as the title and meta tables are skipped by the
                        // instanceof test above.
                        throw new RuntimeException("cannot happen!");
                    }

                    if (inlineStyle != null) {
                        inlineStyleDecl = declarationParser.parse(inlineStyle);
                        // The key's sign picks the direction. Positive keys merge the parsed
                        // declaration into the body list, and negative keys remove it. For
                        // example, -1003 parses "color:inherit" and removes color, while 1003 with
                        // "red" adds "color:red".
                        if (((Integer) obj).intValue() > 0) {
                            StyleResolver.add(declList, inlineStyleDecl);
                        } else {
                            StyleResolver.remove(declList, inlineStyleDecl);
                        }
                    }
                }
            }

            body.setDeclarationList(declList);
            return SUCCESS;

        } finally {
            // The finally block closes the edit opened by startEdit(null) even when a cast or DOM
            // call above throws, so every early exit still ends the update on the html element.
            endEditE(null, html, 5, null);
        }
    }

    /**
     * FocusOwnerを設定する。
     * FocusOwnerを削除する場合は引数にnullを渡す。
     */
    public void setFocusOwner(Object owner) {
        focusOwner = owner;
    }

    /**
     * Set width attribute or height attribute for HR tag.
     * @param caret caret
     * @param attributes a hash table for the attributes
     */
    public ModelAPIResult setHRAttributes(CaretModel caret, Hashtable attributes) {
        Position p = (Position) caret.getCursor();

        // No edit is opened when the caret is not on an HR, so the warning return leaves the
        // document untouched.
        Node hr = getElementAt(p);
        if (!(hr.getNodeType() == Node.ELEMENT_NODE
            && ((Element) hr).getTagName().equals("HR"))) {
            return POSITION_WARNING;
        }

        startEdit(null);
        _setHRAttributes(attributes, (ElementEx) hr);
        endEditE(null, (ElementEx) hr, 5, null);

        return SUCCESS;
    }

    /**
     * Setting the width and height attribute for IMG tag.
     * @param conditions a hash table holding the position of the image and its attributes
     */
    public ModelAPIResult setImageAttribute(Hashtable conditions) {
        Position p = (Position) conditions.get(HT_KEY_POSITION);
        // The caller's table is modified: the position entry is removed so that only attribute
        // entries reach _setImageAttributes. This path opens no edit of its own.
        conditions.remove(HT_KEY_POSITION);
        _setImageAttributes(conditions, (ElementEx) p.getNode());
        return SUCCESS;
    }

    /**
     * Setting the width and height attribute for IMG tag.
     * @param caret caret
     * @param attributes a hash table for the height and width
     */
    public ModelAPIResult setImageAttributes(CaretModel caret, Hashtable attributes) {
        Position p = (Position) caret.getCursor();

        Node img = getElementAt(p);
        if (!(img.getNodeType() == Node.ELEMENT_NODE
            && ((Element) img).getTagName().equals("IMG"))) {
            return POSITION_WARNING;
        }

        startEdit(caret);
        _setImageAttributes(attributes, (ElementEx) img);
        endEditE(caret, (ElementEx) img, 5, null);

        return SUCCESS;
    }

    /**
     * set list attribute
     * @param attributes key=attribute value=some parameter
     * @return SUCCESS or POSITION_WARNING
     */
    public ModelAPIResult setListAttributes(CaretModel caret, Hashtable attributes) {
        ElementEx list = null;
        Node listNode = null;
        Position pos = (Position) caret.getCursor();
        listNode = pos.getNode();
        int offset = pos.getOffset();
        // An offset of -1 starts the search from the parent rather than from the node itself.
        if (offset == -1) {
            listNode = listNode.getParentNode();
        }

        // Walks up to the nearest element ancestor whose display type is 104. If none exists, the
        // call returns a warning before any edit is opened.
        while (listNode != null) {
            if (listNode.getNodeType() == 1) {
                if (StyleResolver.getDisplayType(
                        (ElementEx) listNode) == 104) {
                    list = (ElementEx) listNode;
                    break;
                }
            }
            listNode = listNode.getParentNode();
        }
        if (list == null) {
            return POSITION_WARNING;
        }
        startEdit(caret);
        _setListAttributes(attributes, list);
        endEditE(null, list, 5, null);
        return SUCCESS;
    }

    /**
     * Correct even elements in the paragraph type.
     * @attr its attribute sets the type, "paragraphType" for the name.
     *       inlineStyle, paragraphStyle, listStyle can be applied to the paragraph and its children.
     * @return SUCCESS or PARAMETER_ERROR
     */
    public ModelAPIResult setParagraphTypeStyle(Hashtable attributes) {

        String type = (String) attributes.get(PARAM_P_PARAGRAPH_TYPE);
        // A missing type returns before startEdit, so no edit needs closing.
        if (type == null) {
            return PARAMETER_ERROR;
        }

        startEdit(null);

        CSSStyleSheet styleSheet = ((DocumentEx) document).getMainAuthorStyleSheet();
        // Declarations are read under the old type name before any rename, so the existing style
        // carries over to the new name.
        CSSDeclarationList decls = StyleResolver.getParagraphTypeStyle(
                styleSheet, type);

        // check new paragraph-type
        String newType = (String) attributes.get(PARAM_P_PARAGRAPH_TYPE_NEW);
        if (newType != null && !type.equals(newType)) {
            // Renaming removes the old type first and posts its undo edits, so undo restores it.
            Vector list = StyleResolver.removeParagraphType(styleSheet, type);
            for (int i = 0; i < list.size(); i++) {
                postEdit((UndoableEdit) list.get(i));
            }
            type = newType;
        }

        _setInlineStyles(attributes, decls, null);
        _setParagraphStyles(attributes, decls, null);

        Vector list = StyleResolver.addParagraphType(styleSheet, type, decls);
        ((DocumentEx) document).mainAuthorStyleSheetUpdated();
        for (int i = 0; i < list.size(); i++) {
            postEdit((UndoableEdit) list.get(i));
        }

        endEditE(null, document.getDocumentElement(), 5, null);
        return SUCCESS;
    }

    /**
     * セル幅を分割する。
     * @param cell1 分割されたセル（左側）
     * @param cell2 分割されたセル（右側）
     */
    private void setSplitedCellWidth(Element cell1, Element cell2) {
        CSSDeclarationList decl = ((ElementEx) cell1).getDeclarationList();

        // The split leaves widths unchanged when there is no declaration list, no width, or a
        // non-number width (value type other than 4).
        if (decl == null) return;

        CSSDeclaration width = decl.get("width");
        if (null == width) return;

        CSSValue value = width.getValue();
        if (value.getValueType() != 4) return;

        CSSNumberValue v = (CSSNumberValue) value;
        // Halves the width and keeps its unit. For example, 200px becomes 100px for each half. The
        // same list object is then set on both cells.
        CSSNumberValue w = CSSStyleSheet.createNumberValue(v.getDouble() / 2,
                v.getUnit());
        StyleResolver.add(decl, declarationParser.parse(
                "width" + ":" + w.toString()));

        ((ElementEx) cell1).setDeclarationList(decl);
        ((ElementEx) cell2).setDeclarationList(decl);

    }


    /**
     * Set attributes for the selected table and table caption.
     *
     */
    public ModelAPIResult setTableAttributes(CaretModel caret, Hashtable attributes) {

        Vector table = tableSupport.getTargetCells(caret);
        // A null cell list means no usable range and returns RANGE_WARNING. An empty list returns
        // PARAMETER_ERROR. Neither case opens an edit.
        if (table == null) {
            return RANGE_WARNING;
        }

        int count = table.size();

        if (count <= 0) {
            return PARAMETER_ERROR;
        }

        startEdit(caret);
        Element el, table1 = null, table2 = null, firstTable = null;
        for (int i = 0; i < count; i++) {
            el = (Element) table.get(i);
            _setCellAttributes(attributes, (ElementEx) el);

            // Cell attributes go to every cell, but table attributes and caption changes run only
            // when the table differs from the previous cell's table. Cells from tables A, B, A
            // would therefore process table A twice.
            table1 = tableSupport.getTableAt(el);
            if (table2 == null) {
                table2 = table1;
                firstTable = table1;
            } else if (table2 != table1) {
                table2 = table1;
            } else {
                continue;
            }

            _setTableAttributes(attributes, (ElementEx) table2);

            // caption
            Node caption = table2.getFirstChild();
            // The first child counts as a caption only when it is an element with display type
            // 103.
            boolean is_caption
                = caption.getNodeType() == Node.ELEMENT_NODE
                  && StyleResolver.getDisplayType((Element) caption) == 103;
            Object obj = attributes.get(PARAM_P_CAPTION);
            if (obj instanceof Boolean && ((Boolean) obj).booleanValue()) {
                if (!is_caption) {
                    Node n = document.createElement("CAPTION");
                    // The new caption gets an empty text node as its only child.
                    n.insertBefore(document.createTextNode(""), null);
                    table2.insertBefore(n, caption);
                }
            } else if (is_caption) {
                table2.removeChild(caption);
            }
        }

        endEditE(caret, firstTable, 5, null);
        return SUCCESS;
    }


    private Hashtable[] splitAddAndRemove(Hashtable table) {
        Integer key;
        Hashtable added = new Hashtable(5);
        Hashtable removed = new Hashtable(5);

        for (Enumeration enumeration = table.keys(); enumeration.hasMoreElements(); ) {
            key = (Integer) enumeration.nextElement();
            Object value = table.get(key);
            // Zero and negative keys both go into the removed table. Every key must be an Integer
            // or the cast throws.
            if (key.intValue() > 0) {
                added.put(key, value);
            } else {
                removed.put(key, value);
            }
        }

        return new Hashtable[] {added, removed};
    }

    /**
     * 選択セルを完全分割する。
     *
     */
    public ModelAPIResult splitCells(CaretModel caret, Hashtable attrs) {

        Position p = (Position) caret.getCursor();
        Element cell = tableSupport.getCellAt(p);

        if (null == cell) {
            return POSITION_WARNING;
        }

        // All caret positions are registered for the whole split and released after the edit ends.
        caret.registerAllPositions();

        // get the parameter
        boolean split_horizontal = false;
        Object value = attrs.get(PARAM_P_SPLIT_HORIZONTAL);
        if (value instanceof Boolean) {
            split_horizontal = ((Boolean) value).booleanValue();
        }

        startEdit(caret);
        Element table = tableSupport.getTableAt(cell);
        tableSupport.arrangeTableAt(cell);

        Point targetPoint = tableSupport.getPositionOf(cell);

        if (split_horizontal) {
            // 横分割
            Node row0;// 分割されたセルを含むRowElement
            int spans = tableSupport.getRowSpan(cell);
            if (spans == 1) {
                /**完全分割
                 * 1.そのセルのある行に含まれるセルの行幅を１つ足す(分割されたセル以外)
                 * 2.行幅１とし、上述の結果テーブルの横幅とのずれがないようにセルを追加する(作業用)
                 * 3.テキストの分割。
                 */
                int columnCount = tableSupport.getColumnCount(targetPoint.y);
                
                Element addCell;
                for (int i = 0; i < columnCount; i++) {
                    addCell = tableSupport.getCellAt(i, targetPoint.y);
                    // Every other cell in the target row grows by one row, so the half moved into
                    // the new row below still lines up.
                    if (addCell != cell && addCell != null) { //追加
                        int rs = tableSupport.getRowSpan(addCell);
                        addCell.setAttribute("rowspan", Integer.toString(
                                rs + 1));
                    }
                }
                splitTreeToBeforeSplitText((Position) caret.getCursor(), 14);
                Node tr_el = cell.getParentNode();
                row0 = document.createElement("TR");
                tr_el.getParentNode().insertBefore(row0, tr_el.getNextSibling());
                // After the tree split, the cell's next sibling is the right-hand half, which is
                // moved into the new TR placed after the current row.
                row0.insertBefore(cell.getNextSibling(), null);

            } else { // 完全分割が不要な場合
                splitTreeToBeforeSplitText((Position) caret.getCursor(), 14);
                Element newCell = (Element) cell.getNextSibling();

                // The span is divided with the extra row going to the lower half. For example,
                // rowspan 5 gives 2 above and 3 below, so the lower cell starts 2 rows down.
                cell.setAttribute("rowspan", Integer.toString(spans / 2));
                newCell.setAttribute("rowspan", Integer.toString(
                        spans / 2 + (spans % 2)));
                int rowCount = spans / 2;

                Node refCell;
                tableSupport.arrangeTableAt(cell);
                refCell = tableSupport.searchCellFrom(targetPoint.x, targetPoint.y + rowCount);

                // When the target row has no cell at or after column x, the new cell is appended
                // at the end of that row instead.
                if (refCell == null) {
                    refCell = tableSupport.searchCellFrom(0, targetPoint.y + rowCount);
                    refCell.getParentNode().insertBefore(newCell, null);
                } else {
                    refCell.getParentNode().insertBefore(newCell, refCell);
                }
            } // 完全分割しない場合
        } else {
            // 縦分割
            int colspans = tableSupport.getColSpan(cell);
            if (colspans == 1) {
                /**完全分割
                 * 1.そのセルのある列に含まれるセル(分割されたもの以外)の列幅を一つ足す
                 * 2.セルを追加し列幅１のテーブルを作る。
                 * 3.セル幅の設定
                 * 4.テキストの分割
                 */
                Node firstRow = tableSupport.getFirstRowOf(table);
                Element addCell;
                while (firstRow != null) {
                    // Each pass rearranges one group of rows and returns the first row of the next
                    // group, until none is left.
                    firstRow = tableSupport.arrangeTableFrom(firstRow);
                    int rowCount = tableSupport.getRowCount();
                    for (int i = 0; i < rowCount; i++) {
                        addCell = tableSupport.getCellAt(targetPoint.x, i);
                        // Every other cell in the target column grows by one column so that the
                        // two halves fit.
                        if (addCell != cell) {
                            int cs = tableSupport.getColSpan(addCell);
                            addCell.setAttribute("colspan", Integer.toString(
                                    cs + 1));
                        }
                    }
                }

                splitTreeToBeforeSplitText((Position) caret.getCursor(), 14);
                setSplitedCellWidth(cell, (Element) cell.getNextSibling());
            } else { // 完全分割が不要
                splitTreeToBeforeSplitText((Position) caret.getCursor(), 14);
                Element spCell = (Element) cell.getNextSibling();


                // Colspan 5 becomes 2 and 3, but setSplitedCellWidth still halves the width
                // equally.
                cell.setAttribute("colspan", Integer.toString(colspans / 2));
                spCell.setAttribute("colspan", Integer.toString(
                        colspans / 2 + (colspans % 2)));
                setSplitedCellWidth(cell, spCell);
            }
        }

        endEditE(caret, table, 5, null);
        caret.unregisterAllPositions();
        return SUCCESS;
    }

    /**
     * splitTree
     */
    private Node splitTree(Node theNode) {
        // create shallow copy of the parent node,

        Node parent = theNode.getParentNode();
        Node newNode;

        // If the node is already the first child, no clone is made and the parent itself is
        // returned as the split point.
        if (theNode.getPreviousSibling() == null) {
            // theNode is at the left end of the parent element, so
            // no split is needed; return the parent element
            return theNode.getParentNode();
        }

        // A shallow clone of the parent is placed right after it, and the node and all its
        // following siblings move into the clone.
        newNode = parent.cloneNode(false);
        parent.getParentNode().insertBefore(newNode, parent.getNextSibling());
        for (Node node = theNode, next; node != null; node = next) {
            next = node.getNextSibling();
            ((NodeEx) parent).removeChildWithPositions(node);
            newNode.appendChild(node);
        }
        return newNode;
    }

    /**
     * split stack
     * @param position 分割を開始する位置
     * @param chkLevel スプリットを実行しないLevelの閾値
     */
    private Object[] splitTreeToBefore(Position position, int chkLevel) {

        Node start = position.getNode();
        int offset = position.getOffset();

        if (start.getNodeType() == Node.TEXT_NODE) {
            Text startText = (Text) start;

            // Offset 0 splits left of the text. A middle offset splits the text and then splits
            // left of the right part. An offset of -1 or the end offset splits to the right of the
            // node.
            if (offset == 0) {
                return splitTreeToBefore(start, true, chkLevel);
            } else if (offset != -1 && offset != startText.getLength()) {
                // splitTextでの変化分はここでは無視
                return
                        splitTreeToBefore(startText.splitText(offset), true, chkLevel);
            } else {
                return splitTreeToBefore(start, false, chkLevel);
            }
        } else {
            return splitTreeToBefore(start, offset == 0, chkLevel);
        }
    }

    /**
     * split stack
     * @param start 分割を開始するノード
     * @param leftSide startの左側で分割する場合はtrue
     * @param boundary スプリットを実行しないLevelの閾値
     */
    private Object[] splitTreeToBefore(Node start, boolean leftSide, int boundary) {

        Node current = start;

        // The loop climbs until the parent's level reaches the boundary. Only ancestors below that
        // level are cut.
        while (StyleResolver.getNodeLevel(
                current.getParentNode()) < boundary) {
            if (leftSide) {
                if (current.getPreviousSibling() == null) {
                    current = current.getParentNode();
                } else {
                    current = splitTree(current);
                }
            } else {
                if (current.getNextSibling() == null) {
                    current = current.getParentNode();
                } else {
                    // For a right-side split, the cut is made at the next sibling. The clone's
                    // previous sibling is the original parent, which now ends with the current
                    // node.
                    current = splitTree(current.getNextSibling())
                              .getPreviousSibling();
                }
            }
        }

        return new Object[] {current, new Boolean(leftSide)};
    }

    /**
     * 引数のpositionを除くそのスタックを分割する。
     * 位置はstackを構成するノードはのこり
     * @param chkLevel スプリットを実行しないLevelの閾値
     * @return split stackの右側のツリーの位置は取るの右側のleftMostノードとそのboolean
     *         のオブジェクト配列
     */
    private Object[] splitTreeToBeforeSplitText(Position position, int chkLevel) {
        Node start = position.getNode();
        int offset = position.getOffset();
        if (start.getNodeType() == Node.TEXT_NODE) {
            // テキストノードならsplitTextで分割する。
            // 引数のStartNodeは存在することが保証されている前提

            Node rightPart = ((Text) start).splitText(offset);
            // This is the piece that may be zero-length. At offset 0 it is the empty left part.
            // Otherwise it is the right part, which is empty when the offset equals the text
            // length.
            Node checkNode = offset == 0 ? rightPart.getPreviousSibling() : rightPart;
            Object[] result = splitTreeToBefore(rightPart, true, chkLevel);
            removeInvalidNode(checkNode);
            return result;
        } else {
            // temporaryのtextnodeで分岐させる。。。。
            Text temp = document.createTextNode("");
            Object[] result = null;
            if (offset == 0) {
                start.getParentNode().insertBefore(temp, start);
                result = splitTreeToBefore(start, true, chkLevel);
            } else {
                start.getParentNode().insertBefore(temp, start.getNextSibling());
                result = splitTreeToBefore(temp, true, chkLevel);
            }

            removeInvalidNode(temp);

            return result;
        }
    }

    /**
     * 動的アップデートの開始
     */
    private void startEdit(CaretModel caret) {
        // Update notifications and the opening updated-edit (true) are issued only at nesting
        // depth 0. unlock issues their closing counterparts when the depth returns to 0.
        if (locked == 0) {
            beginUpdate();
            ((ArkDocument) document).fireWillBeUpdated();
            postEdit(new UpdatedUndoableEdit((ArkDocument) document, true));
            fireCaretStart(caret);
        }
        documentChangeStart();
    }

    /**
     * 旧イベントタイプからModelAPI3.0のイベントタイプに変換する。
     *
     * @param type 変換したいイベントタイプ
     *
     * @return 変換後のイベントタイプ。引数typeが1の時は2に、2の時は1に
     *         変換する。これ以外の時は変換せずにそのままのイベントタイプが返っ
     *         てくる。
     */
    private static int translateEventTypeE(int type) {
        // Swaps 1 and 2 and passes every other value through unchanged. Applying it twice gives
        // back the input.
        if (type == 1) {
            type = 2;
        } else if (type == 2) {
            type = 1;
        }
        return type;
    }

    /**
     * ModelAPI3.0のイベントタイプから旧イベントタイプに
     * に変換する。
     *
     * @param type 変換したいイベントタイプ
     *
     * @return 変換後のイベントタイプ。引数typeが1の時は2に、2の時は1に
     *         変換する。これ以外の時は変換せずにそのままのイベントタイプが返っ
     *         てくる。
     */
    private static int translateEventTypeT(int type) {
        if (type == 1) {
            type = 2;
        } else if (type == 2) {
            type = 1;
        }
        return type;
    }

    /**
     * このメソッドは、モデルの構築を検証するためのメソッド
     * 0文字長のテキストやから要素を許さない。 ここで検査する前にすべて削除されているべき
     */
    private void treeCheck() {
        NodeIterator nodeit = new NodeTypeFilter(Node.TEXT_NODE, bodyIterator);
        Text node;
        for (node = (Text) nodeit.toFirst(); node != null; node = (Text) nodeit.next()) {
            // A zero-length text node is accepted only as the sole child of a parent whose level
            // is 8 or 13.
            if (node.getLength() == 0) {
                Element parent = (Element) node.getParentNode();
                int level = StyleResolver.getNodeLevel(parent);
                Assert.isTrue(parent.getChildNodes().getLength() == 1
                                         && (level == 8
                                             || level == 13),
                                         "@invalid 0-length Text node!");
            }
        }
    }

    /**
     * ＴＲＥＥを表示する。
     */
    public void treeView() {
        DOMTreeViewPanel dtp = new DOMTreeViewPanel(document);

        // Each call opens a separate debugging window.
        JFrame f = new JFrame("test");
        f.getContentPane().add(dtp);
        f.setSize(300, 500);
        f.setVisible(true);
    }


    private void unlock(CaretModel caret) {
        // The closing steps run in the reverse order of startEdit: caret end, updated event,
        // closing edit (false), and then endUpdate.
        if (--locked == 0) {
            fireCaretEnd(caret);
            ((ArkDocument) document).fireUpdated();
            postEdit(new UpdatedUndoableEdit((ArkDocument) document, false));
            endUpdate();
        }
    }

    private void validatePostEdit() {
        postValid = true;
    }


} // end of DocumentModelImpl class
