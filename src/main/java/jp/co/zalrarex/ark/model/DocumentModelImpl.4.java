package jp.co.zalrarex.ark.model;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;
import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.model.clipboard.ArkAttributedText;
import jp.co.zalrarex.ark.model.domex.DocumentEx;
import jp.co.zalrarex.ark.model.domex.ElementEx;
import jp.co.zalrarex.ark.model.domex.NodeEx;
import jp.co.zalrarex.ark.model.domex.NodeIterator;
import jp.co.zalrarex.ark.model.style.CSSDeclarationList;
import jp.co.zalrarex.ark.model.style.CSSDeclarationParser;
import jp.co.zalrarex.ark.model.style.CSSStyleSheet;
import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.model.target.Range;
import jp.co.zalrarex.ark.model.target.Target;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * ドキュメントモデル変更クラス
 */

public class DocumentModelImpl implements DocumentModel {

    private Document document = null;

    private CSSDeclarationParser declarationParser = new CSSDeclarationParser();

    // Undoable Edit
    private UndoableEditSupport undoSupport = new UndoableEditSupport();

    /**
     * Shared result returned by every public method shown.
     */
    private static final ModelAPIResult SUCCESS =
            new ModelAPIResultImpl("SUCCESS", null);

    /**
     * テーブル属性の設定
     * 正のキーは値を設定し、負のキーは対応する指定を取り除く。
     */
    private void _setTableAttributes(Hashtable attributes, ElementEx table) {
        // A table without declarations gets a new list, which is only attached at the end of the
        // method.
        CSSDeclarationList declList = table.getDeclarationList();
        if (declList == null) {
            declList = CSSStyleSheet.createDeclarationList();
        }

        Enumeration e = attributes.keys();
        while (e.hasMoreElements()) {
            // Every key must be an Integer; any other type throws ClassCastException here.
            int key = ((Integer) e.nextElement()).intValue();
            // 追加する宣言
            String addDecl = null;
            // 取り除く宣言
            String removeDecl = null;

            // Each negative key undoes its positive counterpart. Removal is expressed as a parsed
            // declaration with the value inherit.
            switch (key) {
            case -318:
                table.removeAttribute("align");
                removeDecl = "float:inherit";
                break;
            case -317:
                removeDecl = "border-spacing:inherit";
                break;
            case -316:
                table.removeAttribute("border");
                removeDecl = "border-width:inherit";
                break;
            case -315:
                table.removeAttribute("cellpadding");
                break;
            case -314:
                removeDecl = "width:inherit";
                break;
            case -313:
                removeDecl = "background-color:inherit";
                break;
            case 313:
                // The value comes from PARAM_P_TABLE_BGCOLOR, not from the key itself. For
                // example, "#ffffff" gives "background-color:#ffffff". A missing value would
                // append the text "null".
                addDecl = new StringBuffer("background-color:")
                        .append((String) attributes.get(DocumentModel.PARAM_P_TABLE_BGCOLOR))
                        .toString();
                break;
            case 314:
                addDecl = new StringBuffer("width:")
                        .append((String) attributes.get(DocumentModel.PARAM_P_TABLE_WIDTH))
                        .toString();
                break;
            case 315:
                table.setAttribute("cellpadding",
                        (String) attributes.get(DocumentModel.PARAM_P_TABLE_CELLPADDING));
                break;
            case 316:
                // The border attribute takes the literal value "border", while its width goes into
                // CSS.
                table.setAttribute("border", "border");
                addDecl = new StringBuffer("border-width:")
                        .append((String) attributes.get(DocumentModel.PARAM_P_TABLE_BORDER))
                        .toString();
                break;
            case 317:
                addDecl = new StringBuffer("border-spacing:")
                        .append((String) attributes.get(DocumentModel.PARAM_P_TABLE_CELLSPACING))
                        .toString();
                break;
            case 318: {
                // The align value must be present whenever this key is given, because equals is
                // called on it.
                String align = (String) attributes.get(DocumentModel.PARAM_P_TABLE_ALIGN);
                // 中央寄せは align 属性、それ以外は float で指定する
                if (align.equals("center")) {
                    table.setAttribute("align", align);
                    removeDecl = "float:inherit";
                    // This break leaves the switch from inside the block, so center never adds a
                    // float declaration. Center uses the align attribute and removes any float.
                    break;
                }
                // For example, "left" gives "float:left". The align attribute is dropped so the
                // two mechanisms are not both applied.
                addDecl = new StringBuffer("float:").append(align).toString();
                table.removeAttribute("align");
            }
                break;
            default:
                break;
            }

            // A key sets at most one of the add or remove declarations. Attribute-only keys such
            // as cellpadding set neither.
            if (addDecl != null) {
                StyleResolver.add(declList, declarationParser.parse(addDecl));
            }
            if (removeDecl != null) {
                StyleResolver.remove(declList, declarationParser.parse(removeDecl));
            }
        }

        // Written back even when no key matched, so a table that had no list ends up with an empty
        // one.
        table.setDeclarationList(declList);
    }

    public ModelAPIResult addInlineAttributes(
            CaretModel caret,
            Hashtable attributes) {

        // The fixed selections are read before positions are registered. Every edit below falls
        // between beginUpdate and endUpdate, so UndoableEditSupport groups them into one compound
        // undo.
        Target[] ranges = caret.getFixedSelections();
        // 始点、終点の両端にノードが存在する Position を RegisteredPosition に変換する
        caret.registerAllPositions();

        // 編集開始
        beginUpdate();

        // 選択状態ですか？
        if (caret.isCursor() == false) {
            Range range = caret.getSelection();
            Position posL = range.getLeftPosition();
            Position posR = range.getRightPosition();
            Node node = getCommonParent(posL.getNode(), posR.getNode());
            Node parentOfspecifiedElt = node;
            // Climbs to the nearest element ancestor with display type 8, which becomes the undo
            // element. There is no null check, so such an ancestor must exist.
            while (true) {
                if (parentOfspecifiedElt.getNodeType() != Node.ELEMENT_NODE) {
                    parentOfspecifiedElt = parentOfspecifiedElt.getParentNode();
                }
                else {
                    int nodeLevel
                            = StyleResolver.
                            getDisplayType((Element) parentOfspecifiedElt);

                    if (nodeLevel == 8) {
                        break;
                    }

                    parentOfspecifiedElt = parentOfspecifiedElt.getParentNode();
                }
            }
            // 編集開始宣言
            startEdit(caret);
            // 選択領域へのインライン指定追加
            _addInlineAttributes(new Range(posL, posR), attributes);
            // 編集終了宣言
            endEditE(caret, (Element)parentOfspecifiedElt,
                     5,
                     null);
        }
        // 選択領域毎に処理する
        for (int i = 0; i < ranges.length; i++) {
            Range range = (Range) ranges[i];
            Position posL = range.getLeftPosition();
            Position posR = range.getRightPosition();
            Node node
                    = getCommonParent(posL.getNode(), posR.getNode());
            Node parentOfspecifiedElt = node;
            while (true) {
                if (parentOfspecifiedElt.getNodeType() != Node.ELEMENT_NODE) {
                    parentOfspecifiedElt = parentOfspecifiedElt.getParentNode();
                }
                else {
                    int nodeLevel
                            = StyleResolver.
                            getDisplayType((Element) parentOfspecifiedElt);

                    //undo用の要素として表示タイプ 8 の祖先を選択する
                    if (nodeLevel == 8) {
                        break;
                    }

                    parentOfspecifiedElt = parentOfspecifiedElt.getParentNode();
                }
            }
            // 編集開始宣言
            startEdit(caret);
            // 選択領域へのインライン指定追加
            _addInlineAttributes(new Range(posL, posR), attributes);
            // 編集終了宣言
            endEditE(caret, (Element) parentOfspecifiedElt,
                     5,
                     null);
        }

        // 始点、終点の両端にノードが存在する RegisteredPosition を Position に変換する
        caret.unregisterAllPositions();

        // 編集終了
        endUpdate();

        return SUCCESS;
    }

    /**
     * インライン論理タグの追加
     *
     */
    public ModelAPIResult addInlineLogical(
            CaretModel caret,
            Hashtable attributes) {

        caret.registerAllPositions();
        if (caret.isCursor() == false) {
            // 選択範囲がある場合.
            Range range = caret.getSelection();
            Position posL = range.getLeftPosition();
            Position posR = range.getRightPosition();
            Node node = getCommonParent(posL.getNode(), posR.getNode());
            Element parentOfspecifiedElt = getBlockParent(node);

            // Non-Integer keys are skipped. Hashtable order is unspecified, so with several keys
            // the order of edits is not fixed.
            Enumeration e = attributes.keys();
            while (e.hasMoreElements()) {
                Object key = e.nextElement();

                if (!(key instanceof Integer)) {
                    continue;
                }

                Integer key_Integer = (Integer) key;

                switch (key_Integer.intValue()) {
                case 201: {
                    // aタグは新しくはる
                    // 編集開始宣言
                    startEdit(caret);

                    Position position = (Position) caret.getCursor();

                    _setLinkAttributes(position, attributes);

                    _addInlineLogicalA(
                            new Range(posL, posR),
                            (String) attributes.get(key_Integer));

                    // 編集終了宣言
                    endEditE(caret,
                             (Element)parentOfspecifiedElt,
                             5,
                             null);
                }
                    break;

                case 202: {
                    // aタグ開始位置に挿入していく
                    Element element = (Element)document.
                                      createElement("A");
                    invalidatePostEdit();
                    element.setAttribute(
                            "name", (String) attributes.get(key_Integer));
                    validatePostEdit();
                    // Moves the cursor to the left end so the named anchor is inserted at the
                    // start of the selection.
                    caret.setCursor(posL);
                    insertCharacterLikeElement(caret, posL, element);
                }
                    break;

                case 203:
                    _addInlineLogicalSupSub(caret, true);
                    break;

                case 204:
                    _addInlineLogicalSupSub(caret, false);
                    break;

                }
            }
        }
        else {
            Position position = (Position) caret.getCursor();
            getBlockParent(position.getNode());

            Enumeration e = attributes.keys();
            while (e.hasMoreElements()) {
                Object key = e.nextElement();

                if (!(key instanceof Integer)) {
                    continue;
                }

                Integer key_Integer = (Integer) key;

                switch (key_Integer.intValue()) {
                case 201: {
                    String url = (String) attributes.get(key_Integer);
                    // 親要素にaタグがあるかどうかを探す
                    Element Aelement = getAElementAt(position);
                    // Inside an existing A, only its attributes change and no text is inserted.
                    // The break leaves the switch.
                    if (Aelement != null) {
                        // 編集開始宣言
                        startEdit(caret);

                        _setLinkAttributes(position, attributes);

                        // 編集終了宣言
                        endEditE(caret,
                                 Aelement,
                                 4,
                                 null);
                        break;
                    }

                    // insert some chars .
                    caret.registerAllPositions();
                    // With no selection, the URL itself is inserted as the link text.
                    _insertString(caret, url);
                    caret.unregisterAllPositions();

                    Position endingPosition, startingPosition;
                    endingPosition = (Position) caret.getCursor().clone();
                    // The start is found by stepping back the URL length from the cursor, so the
                    // inserted text must end at the cursor in that same node. For example, a
                    // 10-character URL with the cursor at offset 15 gives a start offset of 5.
                    startingPosition = new Position(endingPosition.getNode(),
                                                    endingPosition.getOffset()
                                                    -
                                                    url.length());
                    // Registered so both ends follow node changes made by _addInlineLogicalA. They
                    // are unregistered after endEditE.
                    startingPosition.registerWithNode();
                    endingPosition.registerWithNode();

                    // aタグは新しくはる
                    // 編集開始宣言
                    caret.registerAllPositions();
                    startEdit(caret);

                    _addInlineLogicalA(new Range(startingPosition,
                                                 endingPosition),
                                       url);

                    // 編集終了宣言
                    endEditE(caret,
                             getBlockParent(endingPosition.getNode()),
                             5,
                             null);

                    caret.unregisterAllPositions();
                    startingPosition.unregisterWithNode();
                    endingPosition.unregisterWithNode();
                }
                    break;

                case 202: {
                    // aタグを挿入していく
                    Element element = (Element)document.
                                      createElement("A");
                    invalidatePostEdit();
                    element.setAttribute(
                            "name", (String) attributes.get(key_Integer));
                    validatePostEdit();
                    insertCharacterLikeElement(caret, position, element);
                }
                    break;

                case 203:
                    _addInlineLogicalSupSub(caret, true);
                    break;

                case 204:
                    _addInlineLogicalSupSub(caret, false);
                    break;

                }
            }
        }

        //始点、終点の両端にノードが存在しない
        //RegisteredPositionをPositionに変換する
        caret.unregisterAllPositions();
        return SUCCESS;
    }

    /**
     * 段落レベルの属性の追加
     *
     */
    public ModelAPIResult addParagraphAttributes(
            CaretModel caret,
            Hashtable attributes) {

        if (caret.isCursor() == false) {
            Target[] ranges;

            // Each fixed selection gets its own startEdit and endEditE pair. The current selection
            // is processed afterwards unless it is collapsed.
            ranges = caret.getFixedSelections();
            for (int i = 0; i < ranges.length; i++) {
                Range range = (Range) ranges[i];

                ((Position) range.getStart()).registerWithNode();
                ((Position) range.getEnd()).registerWithNode();

                Node node = getCommonParent(
                        range.getLeftPosition().getNode(),
                        range.getRightPosition().getNode());

                // そのNodeを含むBlockレベルの要素を見つける
                Element parentOfspecifiedElt = getBlockParent(node);

                // endEditE and unregistering run in finally, so they also happen when applying the
                // attributes throws.
                try {
                    startEdit(caret);

                    _addParagraphAttributesToRange(caret, range, attributes);
                }
                finally {
                    // 編集終了宣言
                    endEditE(caret,
                             parentOfspecifiedElt,
                             5,
                             null);

                    ((Position) range.getStart()).unregisterWithNode();
                    ((Position) range.getEnd()).unregisterWithNode();
                }
            }

            Range range = caret.getSelection();

            if (range.isSameTarget() == false) {
                ((Position) range.getStart()).registerWithNode();
                ((Position) range.getEnd()).registerWithNode();

                Node node = getCommonParent(
                        range.getLeftPosition().getNode(),
                        range.getRightPosition().getNode());

                // そのNodeを含むBlockレベルの要素を見つける
                Element parentOfspecifiedElt = getBlockParent(node);

                try {
                    startEdit(caret);

                    _addParagraphAttributesToRange(caret, range, attributes);
                }
                finally {
                    // 編集終了宣言
                    endEditE(caret,
                             parentOfspecifiedElt,
                             5,
                             null);

                    ((Position) range.getStart()).unregisterWithNode();
                    ((Position) range.getEnd()).unregisterWithNode();
                }
            }
        }
        else {
            Position position = (Position) caret.getCursor();
            position.registerWithNode();
            Node node = position.getNode();

            Element Wbody = null;

            startEdit(caret);

            try {
                // A node at level 16 is itself styled and used as the undo element. Any other node
                // is styled through its block parent.
                if (StyleResolver.getNodeLevel(node) != 16) {
                    // 編集対象ノードから最初の適切な親をもとめる
                    Wbody = getBlockParent(node);
                    Element parent = (Element)checkBlockParent(node);

                    _setParagraphStyles(attributes,
                                        ((ElementEx)parent).getDeclarationList(),
                                        (ElementEx)parent);
                }
                else {
                    Wbody = (Element)node;

                    _setParagraphStyles(attributes,
                                        ((ElementEx)Wbody).
                                        getDeclarationList(),
                                        (ElementEx)Wbody);
                }
            }
            finally {
                endEditE(caret,
                         Wbody,
                         5,
                         null);

                position.unregisterWithNode();
            }
        }

        return SUCCESS;
    }

    private void addStyles(Element element, Hashtable attributes) {
        _setInlineStyles(attributes,
                         ((ElementEx) element).getDeclarationList(),
                         (ElementEx) element);
    }

    public ModelAPIResult backSpace(CaretModel caret, int size) {
        // A non-empty selection is deleted instead, and size is then ignored.
        if (_deleteSelection(caret)) {
            return SUCCESS;
        }

        backSpaceChars(caret, size);
        return SUCCESS;
    }

    private void backSpaceChars(CaretModel caret, int size) {
        // Each step holds the caret lock. size drops by the characters removed from text, or by 1
        // for any other operation.
        while (size > 0) {
            lock(caret);
            try {
                Position position = (Position) caret.getCursor();
                position.registerWithNode();

                // Only a deletable position starts an edit, but every branch below still ends one.
                if (canBackSpace(position)) {
                    // 編集開始宣言
                    startEdit(caret);
                }

                // 削除の種類を判定する
                int type = correctBackSpacePosition(position);
                Node node = position.getNode();
                int offset = position.getOffset();
                Node blockParent = getBlockParent(node);

                // キャプション内ではその親を編集対象とする
                if (((Element) blockParent).getTagName().equals("CAPTION")) {
                    blockParent = blockParent.getParentNode();
                }

                if (type == 0) {
                    if (node.getNodeType() == Node.TEXT_NODE) {
                        // Deletes at most as many characters as lie before the offset in this text
                        // node. For example, size 5 at offset 3 removes characters 0 to 3, leaves
                        // size 2, and the loop continues from the corrected position.
                        int length = Math.min(size, offset);
                        ((Text) node).deleteData(offset - length, length);
                        size -= length;
                        // An emptied text node is removed and its parent normalized, recording the
                        // block. Otherwise a text edit is recorded from the first deleted offset.
                        if (((Text) node).getLength() == 0) {
                            ((Element) removeInvalidNode(node, position)).normalize();
                            endEditE(caret, (Element) blockParent, 5, null);
                        }
                        else {
                            endEditT(caret, (Text) node, 2, offset - length);
                        }
                    }
                    else {
                        ((Element) removeInvalidNode(node)).normalize();
                        size--;
                        endEditE(caret, (Element) blockParent, 5, null);
                    }
                }
                else if (type == 1) {
                    merge(caret, position);
                    size--;
                }
                else if (type == -2) {
                    endEditE(caret, getBlockParent(position.getNode()), 5, null);
                    size--;
                }
                else if (type == 2) {
                    // 親要素を外し、子を親の位置へ移す
                    Element inlineParent = (Element) findParent(node, 3);
                    Element parent = (Element) inlineParent.getParentNode();
                    Node child;
                    // Children move out one at a time and are inserted before the inline parent,
                    // keeping their order. The loop stops once it is empty.
                    while ((child = inlineParent.getFirstChild()) != null) {
                        ((NodeEx) inlineParent).removeChildWithPositions(child);
                        parent.insertBefore(child, inlineParent);
                    }
                    parent.removeChild(inlineParent);
                    // Merges text nodes that became neighbours after the unwrap.
                    parent.normalize();
                    endEditE(caret, getBlockParent(parent), 5, null);
                    size--;
                }
                else if (type == 3) {
                    mergeBlock(caret, position);
                    size--;
                }
                else if (type == 4) {
                    mergeListToBlock(caret, position);
                    size--;
                }
                else {
                    // Any other correction type ends the loop whatever size remains.
                    size = 0;
                }

                position.unregisterWithNode();
            }
            finally {
                unlock(caret);
            }
        }
    }

    public void beginUpdate() {
        undoSupport.beginUpdate();
    }

    private boolean canBackSpace(Position position) {
        Node node = position.getNode();
        // Nothing is ever deleted backwards at level 16.
        if (StyleResolver.getNodeLevel(node) == 16) {
            return false;
        }

        int offset = position.getOffset();
        if (offset > 0) {
            return true;
        }
        if (isTopOfBookmark(position)) {
            return true;
        }

        Node prevLeaf = getPreviousLeaf(node);
        if (prevLeaf == null) {
            // Offset is zero or negative here, since positive offsets returned earlier, so with no
            // previous leaf this is true only for a negative offset such as -1.
            return offset != 0;
        }
        if (isTopOfList(position)) {
            return false;
        }
        // The previous leaf is tested with offset -1.
        if (isEndOfList(new Position(prevLeaf, -1))) {
            return false;
        }
        return true;
    }

    private boolean canDelete(Position position) {
        Node node = position.getNode();
        int offset = position.getOffset();
        // Taken from the last descendant, so this is the leaf after the whole node, not inside it.
        Node nextLeaf = getNextLeaf(((NodeEx) node).getLastDescendant());

        if (node.getNodeType() == Node.TEXT_NODE) {
            // Inside a text node, any offset other than -1 or the text length can delete. For an
            // element, any offset other than -1 can.
            if (offset != -1 && offset != ((Text) node).getLength()) {
                return true;
            }
        }
        else if (offset != -1) {
            return true;
        }

        if (nextLeaf == null) {
            return false;
        }
        if (isEndOfCell(position)) {
            return false;
        }
        if (isEndOfList(position)) {
            return false;
        }
        if (isTopOfList(new Position(nextLeaf, 0))) {
            return false;
        }
        return true;
    }

    /**
     * ブロックレベルの親を求める。
     * 見つかる前にブロックより上のレベルに達した場合は DIV を挿入する。
     */
    private Node checkBlockParent(Node node) {
        Node child = node;
        Node parent;
        // child trails parent by one level, so _insertDIV receives the node directly under the
        // first ancestor above level 8. The level test comes before the block test. If neither
        // test ever matches, the result is null.
        for (parent = node; parent != null; parent = parent.getParentNode()) {
            if (StyleResolver.getNodeLevel(parent) > 8) {
                parent = _insertDIV(parent, child);
                break;
            }
            if (parent.getNodeType() == Node.ELEMENT_NODE
                && isBlock((Element) parent)) {
                break;
            }
            child = parent;
        }
        return parent;
    }

    public ModelAPIResult clearAllParagraphTypes() {
        // startEdit comes before beginUpdate. The style sheet is marked updated before its undo
        // edits are posted.
        startEdit(null);

        CSSStyleSheet styleSheet
                = ((DocumentEx) document).getMainAuthorStyleSheet();

        beginUpdate();

        Vector undos = StyleResolver.clearAllParagraphTypes(styleSheet);

        ((DocumentEx) document).mainAuthorStyleSheetUpdated();

        for (int i = 0;
             i < undos.size();
             i++) {
            // Every undo edit returned by StyleResolver is posted separately.
            postEdit((UndoableEdit)undos.get(i));
        }

        endEditE(null,
                 document.getDocumentElement(),
                 5,
                 null);

        return SUCCESS;
    }

    public ModelAPIResult copy(CaretModel caret, Hashtable atributes) {
        // A collapsed cursor copies nothing and leaves the table unchanged.
        if (caret.isCursor()) {
            return SUCCESS;
        }

        Range selection = caret.getSelection();

        // The result is returned through the caller's table under PARAM_P_TRANSFERABLE.
        atributes.put(PARAM_P_TRANSFERABLE, getTransferableData(selection));

        return SUCCESS;
    }

    private ArkAttributedText copyAttributedText(Range range) {
        boolean isInBlockMode=false;
        Position leftpos = range.getLeftPosition();
        Position rightpos = range.getRightPosition();
        Node leftnode = leftpos.getNode();
        Node rightnode = rightpos.getNode();
        Node commonparent = getCommonParent(leftnode, rightnode);

        //両者の親ブロックが違うとき。
        if (getBlockParent(leftnode) != getBlockParent(rightnode)) {
            for (;true;) {
                int level = StyleResolver.getNodeLevel(commonparent);

                if (level == 8 ||
                    level == 12 ||
                    level == 16 ||
                    level == 17) {
                    break;
                }
                commonparent = commonparent.getParentNode();
            }
        }
        
        //両者の親ブロックが同じとき。
        else {
            // Both ends lie in one block, so that block is the copy root and block mode is set.
            isInBlockMode = true;
            commonparent = getBlockParent(commonparent);
        }

        // A level 16 or 12 root is replaced by its parent.
        if (StyleResolver.getNodeLevel(commonparent) == 16
            ||
            StyleResolver.getNodeLevel(commonparent) == 12) {
            commonparent = commonparent.getParentNode();
        }

        invalidatePostEdit();

        Node copyNode = commonparent.cloneNode(true);

        validatePostEdit();

        NodeIterator preNI = ((NodeEx)commonparent).
                             getDescendantNodeIterator();
        NodeIterator postNI = ((NodeEx)copyNode).getDescendantNodeIterator();

        // Walks the original and the clone in lockstep, so the clone's node at the same step
        // stands for the left node. Both iterators must visit in the same order.
        Node preNode = preNI.toFirst();
        Node postNode = postNI.toFirst();
        while (preNode != leftnode) {
            preNode = preNI.next();
            postNode = postNI.next();
        }

        // Offsets carry over unchanged, because the clone has the same text as the original.
        Position startPos = new Position(postNode, leftpos.getOffset());

        preNode = preNI.toFirst();
        postNode = postNI.toFirst();
        while (preNode != rightnode) {
            preNode = preNI.next();
            postNode = postNI.next();
        }

        Position endPos = new Position(postNode, rightpos.getOffset());

        ((NodeEx) copyNode).setOwnerDocumentRecursively(null);

        ArkAttributedText atext = new ArkAttributedText(copyNode,
                                              startPos,
                                              endPos,
                                              isInBlockMode);
        
        return atext;

    }

    private String copyText(Range range) {

        StringBuffer ret = new StringBuffer();
        Position posL = range.getLeftPosition();
        Position posR = range.getRightPosition();
        Node nodeL = posL.getNode();
        Node nodeR = posR.getNode();
        int offsetL = posL.getOffset();
        int offsetR = posR.getOffset();
        // Within one node, only a text node yields characters; an element yields "".
        if (nodeL == nodeR) {
            if (nodeL.getNodeType() == Node.TEXT_NODE) {
                return new String(((Text) nodeL).getData().substring(offsetL,
                        offsetR));
            }
            return "";
        }
        Node ROVER = nodeL;
        Node ROVERprev = ROVER;
        while (ROVER != null) {
            if (ROVER == nodeR) {
                break;
            }
            // A newline marks each crossing into another block. BR and HR add their own newline.
            if (!isInSameBlock(ROVER, ROVERprev)) {
                ret.append('\n');
            }
            if (ROVER.getNodeType() == Node.TEXT_NODE) {
                // テキストの場合
                if (nodeL == ROVER) {
                    ret.append(((Text) ROVER).getData().substring(offsetL));
                }
                else {
                    ret.append(((Text) ROVER).getData());
                }
            }
            else if (ROVER.getNodeType() == Node.ELEMENT_NODE) {
                String tag = ((Element) ROVER).getTagName();
                if (tag.equals("BR")) {
                    ret.append('\n');
                }
                else if (tag.equals("HR")) {
                    ret.append('\n');
                }
            }
            ROVERprev = ROVER;
            ROVER = getNextLeaf(ROVER);
        }
        // If the loop never reached the right node, it ended at null and the tail is still
        // appended.
        if (ROVER != null && !isInSameBlock(ROVER, ROVERprev)) {
            ret.append('\n');
        }
        if (nodeR.getNodeType() == Node.TEXT_NODE) {
            // Example: text "abc" with left offset 1 and text "de" in another block with right
            // offset 1 gives "bc\nd".
            ret.append(((Text) nodeR).getData().substring(0, offsetR));
        }
        return ret.toString();
    }


}
