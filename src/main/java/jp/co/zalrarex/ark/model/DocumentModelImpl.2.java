package jp.co.zalrarex.ark.model;
import java.util.Enumeration;
import java.util.Hashtable;
import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.model.domex.ElementEx;
import jp.co.zalrarex.ark.model.domex.NodeEx;
import jp.co.zalrarex.ark.model.style.CSSCompositeValue;
import jp.co.zalrarex.ark.model.style.CSSDeclaration;
import jp.co.zalrarex.ark.model.style.CSSDeclarationList;
import jp.co.zalrarex.ark.model.style.CSSKeywordValue;
import jp.co.zalrarex.ark.model.style.CSSValue;
import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.model.target.Range;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class DocumentModelImpl implements DocumentModel {

    private Document document = null;
    private Element body = null;

    /**
     * This one shared instance is returned by every successful call.
     */
    private static final ModelAPIResult SUCCESS =
                        new ModelAPIResultImpl("SUCCESS", null);

    //---------------------------------------------------------------------------------------
    // method
    //

    private void _getPTStyle(CSSDeclarationList declList, Hashtable htAttrs) {

        // Only the listed properties are copied. Flag attributes store "", so only the key's
        // presence matters. A later declaration for the same key replaces an earlier one, and a
        // non-matching value never removes an earlier flag.
        for (int i = 0; i < declList.getLength(); i++) {
            CSSDeclaration decl = declList.get(i);
            String propertyID = decl.getProperty();
            CSSValue value = decl.getValue();
            if (propertyID.equals("font-weight")) {
                // ブロック要素 font-weight を取得
                if (value.getValueType() == 3
                && ((CSSKeywordValue)value).getKeywordID() == 95) {
                    htAttrs.put(DocumentModel.INLINE_ATTRIBUTE_BOLD, "");
                }
            } else if (propertyID.equals("font-style")) {
                // ブロック要素 font-style を取得
                if (value.getValueType() == 3
                && ((CSSKeywordValue)value).getKeywordID() == 92) {
                    htAttrs.put(DocumentModel.INLINE_ATTRIBUTE_ITALIC, "");
                }
            } else if (propertyID.equals("text-decoration")) {

                // ブロック要素 text-decoration を取得
                if (value.getValueType() == 0) {
                    // Every component must be a keyword value; any other value throws
                    // ClassCastException. Keyword IDs not listed are ignored.
                    CSSCompositeValue compValue = (CSSCompositeValue)value;
                    int n = compValue.getValueCount();
                    for (int j = 0; j < n; j++) {
                        CSSKeywordValue keywordVal = (CSSKeywordValue)compValue.getValueAt(j);
                        switch (keywordVal.getKeywordID()) {
                        case 123:
                            htAttrs.put(DocumentModel.INLINE_ATTRIBUTE_UNDERLINE, "");
                            break;
                        case 124:
                            htAttrs.put(DocumentModel.INLINE_ATTRIBUTE_OVERLINE, "");
                            break;
                        case 125:
                            htAttrs.put(DocumentModel.INLINE_ATTRIBUTE_LINETHROUGH, "");
                            break;
                        }
                    }
                }
            } else if (propertyID.equals("color")) {
                htAttrs.put(DocumentModel.INLINE_ATTRIBUTE_COLOR, value.toString());
            } else if (propertyID.equals("font-size")) {
                htAttrs.put(DocumentModel.INLINE_ATTRIBUTE_SIZE, value.toString());
            } else if (propertyID.equals("font-family")) {
                // The key is set only when a font name is found.
                String prop = StyleResolver.getFontName(value);
                if (prop != null) {
                    htAttrs.put(DocumentModel.INLINE_ATTRIBUTE_FONT, prop);
                }
            } else if (propertyID.equals("margin-left")) {
                htAttrs.put(DocumentModel.PARAGRAPH_ATTRIBUTE_MARGIN_LEFT, value.toString());
            } else if (propertyID.equals("margin-right")) {
                htAttrs.put(DocumentModel.PARAGRAPH_ATTRIBUTE_MARGIN_RIGHT, value.toString());
            } else if (propertyID.equals("margin-top")) {
                htAttrs.put(DocumentModel.PARAGRAPH_ATTRIBUTE_MARGIN_TOP, value.toString());
            } else if (propertyID.equals("text-align")) {
                htAttrs.put(DocumentModel.PARAGRAPH_ATTRIBUTE_TEXT_ALIGN, value.toString());
            } else if (propertyID.equals("text-indent")) {
                htAttrs.put(DocumentModel.PARAGRAPH_ATTRIBUTE_TEXT_INDENT, value.toString());
            }
        }
    }

    //---------------------------------------------------------------------------------------

    private ModelAPIResult _increaseListLevel(Position left, Position right,
                                                     Hashtable htAttrs) {

        // Wraps the blocks from left to right into a list. An adjacent matching list before or
        // after the range is reused; otherwise a new UL is made. nextLeftNode is the sibling
        // before the range and nextRightNode the sibling after; either may be null.
        Node leftNode = left.getNode();
        Node rightNode = right.getNode();

        // 開始位置のブロック要素を取得
        Node leftBlock = getBlockParent(leftNode);
        Node nextLeftNode;
        // Loose text directly under body has no block, so a dummy block stands in. The walk goes
        // back to the first earlier sibling at level 8 or more.
        if (leftBlock == body) {
            // left が body の子供の Text ノードの場合

            // 基準となるブロックノードを作成
            leftBlock = _getDummyBlockNode(leftNode);
            Node sibling = leftBlock;

            // 位置ベースのブロックと兄弟関係にある DOM ブロックを取得
            while (sibling != null && StyleResolver.getNodeLevel(sibling) < 8) {
                sibling = sibling.getPreviousSibling();
            }
            nextLeftNode = sibling;
        } else {
            // 先頭はブロックなのでこのままで、兄弟は一つ前のブロック
            nextLeftNode = leftBlock.getPreviousSibling();
        }

        // 終了位置のブロック要素を取得
        Node rightBlock = getBlockParent(rightNode);
        Node nextRightNode;
        if (rightBlock == body) {
            // right が body の子供の Text ノードの場合

            // 基準となるブロックノードを作成
            rightBlock = _getDummyBlockNode(rightNode);
            Node sibling = rightBlock;

            // 位置ベースのブロックと兄弟関係にある DOM ブロックを取得
            while (sibling != null && StyleResolver.getNodeLevel(sibling) < 8) {
                sibling = sibling.getNextSibling();
            }
            nextRightNode = sibling;
        } else {
            // 先頭はブロックなのでこのままで、兄弟は一つ先のブロック
            nextRightNode = rightBlock.getNextSibling();
        }

        // 共通の親ブロックを調べる
        Node elem;
        elem = getCommonParent(leftNode, rightNode);
        elem = getBlockParent(elem);
        if (StyleResolver.getNodeLevel(elem) == 13) {
            // 開始ブロックのレベルも 13 なら、ダミーブロックから前の兄弟を探し直す
            if (StyleResolver.getNodeLevel(leftBlock) == 13) {
                nextLeftNode = _getDummyBlockNode(leftNode);
                Node elemLeft = nextLeftNode;
                while (elemLeft != null && StyleResolver.getNodeLevel(elemLeft) < 8) {
                    elemLeft = elemLeft.getPreviousSibling();
                }
                nextLeftNode = elemLeft;
            }

            // 終了ブロックのレベルも 13 なら、ダミーブロックから後の兄弟を探し直す
            if (StyleResolver.getNodeLevel(rightBlock) == 13) {
                nextRightNode = _getDummyBlockNode(rightNode);
                Node elemRight = nextRightNode;
                while (elemRight != null && StyleResolver.getNodeLevel(elemRight) < 8) {
                    elemRight = elemRight.getNextSibling();
                }
                nextRightNode = elemRight;
            }
        } else if (elem != body) {
            // A new list is inserted beside the common block, in its parent, except when the
            // common block is body.
            elem = elem.getParentNode();
        }

        // 開始・終了タグのリストが一致するかを判定
        if (_isListElement(nextLeftNode, htAttrs)) {
            // 先頭にリストエレメントがあって、タグと属性がマッチした場合

            // 範囲内のエレメントをリストの末尾へ移動
            _moveToElement(nextLeftNode, leftNode, rightNode, true);

            // 属性値をリストに設定
            _setListAttributes(htAttrs, (ElementEx)nextLeftNode);


            // 終了も一致するリストエレメントがあるかを判定
            if (_isListElement(nextRightNode, htAttrs)) {
                // When both neighbours match, the right list's children follow the range in the
                // left list. The emptied right list is then removed, so all three become one list
                // in document order.
                while (nextRightNode.hasChildNodes()) {
                    Node node = nextRightNode.getFirstChild();
                    ((NodeEx)nextRightNode).removeChildWithPositions(node);
                    nextLeftNode.appendChild(node);
                }
                ((NodeEx)nextRightNode.getParentNode()).removeChildWithPositions(nextRightNode);
            }

        } else if (_isListElement(nextRightNode, htAttrs)) {
            // 末尾にリストエレメントがあって、タグと属性がマッチした場合

            // 範囲内のすべてのエレメントをリストの先頭へ移動
            _moveToElement(nextRightNode, leftNode, rightNode, false);

            // 属性値を終了ブロックに設定
            _setListAttributes(htAttrs, (ElementEx)nextRightNode);

        } else {
            // 両端とも異なるタグ

            // 新しいリストエレメントを作成
            Element elemNew = document.createElement("UL");

            // 範囲内のすべてのエレメントをリスト化
            _moveToElement(elemNew, leftNode, rightNode, true);

            // 属性値を設定
            _setListAttributes(htAttrs, (ElementEx)elemNew);

            // 終了側の兄弟の前に挿入
            elem.insertBefore(elemNew, nextRightNode);
        }

        return SUCCESS;
    }

    //---------------------------------------------------------------------------------------

    private Element _insertDIV(Node parent, Node nodeLeft) {

        // 前方へ兄弟をたどり、移動範囲の先頭をさがす
        Node nextLeftNode = nodeLeft;
        // The start of the moved run is nodeLeft, extended back over contiguous preceding siblings
        // whose node level is 8 or more. nodeLeft must be non-null and a child of parent.
        Node sibling = nextLeftNode;
        while (StyleResolver.getNodeLevel(sibling) >= 8) {
            nextLeftNode = sibling;
            sibling = sibling.getPreviousSibling();
            if (sibling == null) {
                break;
            }
        }

        // 後方へ兄弟をたどり、移動範囲の終わりをさがす
        Node nextRightNode = nodeLeft.getNextSibling();
        // The run ends just before the first following sibling at level 8 or more, or at the end
        // of parent when that is null.
        while (nextRightNode != null && StyleResolver.getNodeLevel(nextRightNode) < 8) {
            nextRightNode = nextRightNode.getNextSibling();
        }

        Node nodeRight = nextRightNode;

        Element divNew = document.createElement("DIV");
        // The DIV is inserted before the first moved node, while that node is still in parent to
        // serve as the reference.
        parent.insertBefore(divNew, nextLeftNode);

        sibling = nextLeftNode;
        while (sibling != null && sibling != nodeRight) {
            // The next sibling must be read before the node is detached, since a detached node has
            // none.
            nextLeftNode = sibling.getNextSibling();

            ((NodeEx)parent).removeChildWithPositions(sibling);
            divNew.appendChild(sibling);

            sibling = nextLeftNode;
        }

        return divNew;
    }

    //---------------------------------------------------------------------------------------
    // 文字列を挿入
    private ModelAPIResult _insertString(CaretModel caret, String text) {

        // 入力属性の UI アトリビュート値を取得
        Hashtable attr = caret.getInputAttribute().getUIAttribute();
        // Non-empty input attributes take their own path. The position below is then never
        // registered.
        if (!attr.isEmpty()) {
            insertStringWithInputAttribute(caret, text, attr);
            return SUCCESS;
        }

        Position caretPos = (Position)caret.getCursor();

        // The caret position stays registered with its node during the edit and is released at the
        // end. Nodes that are neither text nor element change nothing and still give SUCCESS.
        caretPos.registerWithNode();
        Node node = caretPos.getNode();
        int offset = caretPos.getOffset();

        if (node.getNodeType() == Node.TEXT_NODE) {
            // node が TEXT_NODE の場合

            startEdit(caret);

            Text textNode = (Text)node;

            // -1 means the end of the text. Example: for length 5, the insert goes at 5, and that
            // offset is passed to endEditT.
            if (offset == -1) {
                offset = textNode.getLength();
            }

            textNode.insertData(offset, text);
            endEditT(caret, textNode, 1, offset);

        } else if (node.getNodeType() == Node.ELEMENT_NODE) {
            // node が ELEMENT_NODE の場合

            if (((Element)node).getTagName().equals("TABLE")) {
                // 文字列を TABLE に挿入しようとする場合

                Element divElement = document.createElement("DIV");
                Text textNode = document.createTextNode(text);
                divElement.appendChild(textNode);

                Element parentNode = (Element)node.getParentNode();

                // Text is never placed directly inside a TABLE. It goes into a new DIV before the
                // table for offset 0, and after it for any other offset.
                if (offset == 0) {
                    // before TABLE
                    startEdit(caret);

                    try {
                        parentNode.insertBefore(divElement, node);
                        caretPos.moveTo(textNode, text.length());
                    }
                    finally {
                        endEditE(caret, parentNode, 1, divElement);
                    }

                } else {
                    // after TABLE
                    startEdit(caret);

                    try {
                        // A null next sibling makes insertBefore append at the end of parentNode.
                        parentNode.insertBefore(divElement, node.getNextSibling());
                        caretPos.moveTo(textNode, text.length());
                    }
                    finally {
                        endEditE(caret, parentNode, 1, divElement);
                    }
                }

            } else {
                // TABLE 以外のエレメントに文字列を挿入しようとする場合

                if (offset == 0) {
                    // カーソルがエレメントの先頭にある場合

                    // node が ELEMENT_NODE の場合、その最初の子ノードをとる
                    Node childNode = node.getFirstChild();
                    if (childNode == null) {
                        // 子供がない場合

                        if (isBlock((Element)node)) {
                            // node がブロックエレメントの場合、その下にテキストノードを作る
                            Text textNode = document.createTextNode(text);

                            startEdit(caret);

                            try {
                                node.appendChild(textNode);
                                caretPos.moveTo(textNode, textNode.getLength());
                            }
                            finally {
                                endEditE(caret, (Element)node, 1, textNode);
                            }

                        } else {
                            // node がインラインエレメントの場合、前の兄弟がテキストなら
                            // そこに追加し、なければ親ノードの node の前にテキストノードを挿入
                            Node prevNode = node.getPreviousSibling();
                            // For an empty inline element, the text goes in front of it: appended
                            // to a preceding text sibling, or else as a new text node.
                            if (prevNode == null || prevNode.getNodeType() != Node.TEXT_NODE) {

                                Text textNode = document.createTextNode(text);

                                Node parentNode = node.getParentNode();
                                startEdit(caret);

                                try {
                                    parentNode.insertBefore(textNode, node);
                                }
                                finally {
                                    endEditE(caret, (Element)parentNode, 1, textNode);
                                }
                            } else {
                                startEdit(caret);

                                try {
                                    ((Text)prevNode).appendData(text);
                                }
                                finally {
                                    // The offset is the start of the appended text. Example: "abc"
                                    // plus "de" gives 5 - 2 = 3.
                                    endEditT(caret, (Text)prevNode, 1,
                                            (((Text)prevNode).getLength() - text.length()));
                                }
                            }
                        }

                    } else {
                        // 子供がある場合

                        if (childNode.getNodeType() == Node.TEXT_NODE) {
                            // TEXT を挿入
                            startEdit(caret);

                            try {
                                ((Text)childNode).insertData(0, text);
                                caretPos.moveTo(childNode, text.length());
                            }
                            finally {
                                endEditT(caret, (Text)childNode, 1, 0);
                            }

                        } else {
                            // 最初の子供が TEXT 以外の場合
                            Text textNode = document.createTextNode(text);
                            startEdit(caret);

                            try {
                                node.insertBefore(textNode, childNode);
                                caretPos.moveTo(textNode, textNode.getLength());
                            }
                            finally {
                                endEditE(caret, (Element)node, 1, textNode);
                            }
                        }
                    }

                } else {
                    // カーソルがエレメントの先頭にない場合

                    Node nextNode = node.getNextSibling();
                    // At a non-zero offset in an element, the text goes after the element. It is
                    // prepended to a following text sibling, or else added as a new node.
                    if (nextNode != null && nextNode.getNodeType() == Node.TEXT_NODE) {
                        // 右の兄弟が TEXT_NODE の場合

                        startEdit(caret);

                        try {
                            ((Text)nextNode).insertData(0, text);
                            caretPos.moveTo(nextNode, text.length());
                        }
                        finally {
                            endEditT(caret, (Text)nextNode, 1, 0);
                        }
                    } else {
                        // 右の兄弟が TEXT_NODE でない場合

                        Node parentNode = node.getParentNode();
                        Text textNode = document.createTextNode(text);

                        startEdit(caret);

                        try {
                            parentNode.insertBefore(textNode, nextNode);
                            caretPos.moveTo(textNode, textNode.getLength());
                        }
                        finally {
                            endEditE(caret, (Element)parentNode, 1, textNode);
                        }
                    }
                }
            }
        }

        caretPos.unregisterWithNode();

        return SUCCESS;
    }

    //---------------------------------------------------------------------------------------

    private boolean _isListElement(Node node, Hashtable htAttrs) {

        // ノードがリストエレメントであるかを判定
        if (node == null) {
            // A list must be a node of level 12 whose list style equals PARAM_P_LIST_STYLE. Two
            // missing styles count as a match; one missing counts as a mismatch.
            return false;
        }

        if (StyleResolver.getNodeLevel(node) != 12) {
            return false;
        }

        String listType = StyleResolver.getListStyle((ElementEx)node);

        // 引数からリストスタイル種類を取得
        String listParam = (String)htAttrs.get(DocumentModel.PARAM_P_LIST_STYLE);

        if (listType == null && listParam == null) {
            // 連続したリストタグであるとみなす
            return true;

        } else if (listType == null || listParam == null) {
            // リストのプロパティが違うとみなす
            return false;
        }

        // リストタイプのプロパティを比較
        return listType.equals(listParam);
    }

    //---------------------------------------------------------------------------------------

    private void _mergeIfPossible(Node startNode, Node endNode) {

        // startNode, endNode を含む要素が隣接する兄弟であれば結合を検討する
        mergeLoop:
        while (startNode != null && endNode != null) {

            // Each pass finds the children of the common parent that contain startNode and endNode
            // and, when they are adjacent siblings, merges them by their display types. The tree
            // changes on every pass, so the loop starts over from the new common parent. It stops
            // when the two are not adjacent, when one contains the other, or when no rule below
            // applies.
            Node cp = getCommonParent(startNode, endNode);
            if (cp == null) {
                return;
            }

            // 一方が他方の祖先である場合は処理中止
            if (cp == startNode || cp == endNode) {
                return;
            }

            Node startL = startNode;
            Node endL = endNode;
            while (startL.getParentNode() != cp) {
                startL = startL.getParentNode();
            }
            while (endL.getParentNode() != cp) {
                endL = endL.getParentNode();
            }

            if (startL.getNextSibling() != endL) {
                // startL, endL は隣接する兄弟でない
                return;
            }

            // この時点で startL, endL は隣接する兄弟

            int startLType, endLType;
            // Text nodes count as display type 1. Other non-element nodes get -1, which matches no
            // case and ends the merge.
            switch (startL.getNodeType()) {
            case Node.ELEMENT_NODE:
                startLType = StyleResolver.getDisplayType((Element)startL);
                break;
            case Node.TEXT_NODE:
                startLType = 1;
                break;
            default:
                startLType = -1;
                break;
            }

            switch (endL.getNodeType()) {
            case Node.ELEMENT_NODE:
                endLType = StyleResolver.getDisplayType((Element)endL);
                break;
            case Node.TEXT_NODE:
                endLType = 1;
                break;
            default:
                endLType = -1;
                break;
            }

            switch (startLType) {
            case 1:
            case 2:
            case 4:
            case 5:

                if (endLType == 8) {
                    // endL の子供を endL の前へ移動して endL を削除
                    while (endL.hasChildNodes()) {
                        Node nextNode = endL.getFirstChild();
                        ((NodeEx)endL).removeChildWithPositions(nextNode);
                        cp.insertBefore(nextNode, endL);
                    }
                    // If endNode itself was unwrapped, it now points to the node just before endL.
                    // That is its last moved child, or startL when endL was empty, so the next
                    // pass still has a node in the tree.
                    if (endL == endNode) {
                        endNode = endL.getPreviousSibling();
                    }
                    cp.removeChild(endL);
                    continue;
                }

                break;

            case 8:

                switch (endLType) {
                case 1:
                case 2:
                case 4:
                case 5:

                    // endL と後続のインラインノードを startL の末尾へ移動
                    while (true) {
                        // The run of inline siblings (text nodes and elements of type 2, 4 or 5)
                        // is pulled into the end of startL. The next sibling is read before each
                        // move, because the move detaches it. The run stops at the first other
                        // node or at the end of cp.
                        Node nextNode = endL.getNextSibling();
                        ((NodeEx)cp).removeChildWithPositions(endL);
                        startL.appendChild(endL);
                        endL = nextNode;
                        if (endL == null) {
                            continue mergeLoop;
                        }

                        switch (endL.getNodeType()) {
                        case Node.ELEMENT_NODE:
                            switch (StyleResolver.getDisplayType((Element)endL)) {
                            case 2:
                            case 4:
                            case 5:
                                continue;
                            default:
                                continue mergeLoop;
                            }
                        case Node.TEXT_NODE:
                            continue;
                        default:
                            continue mergeLoop;
                        }
                    }

                case 8:

                    // endL の子供を startL へ移して結合
                    while (endL.hasChildNodes()) {
                        Node nextNode = endL.getFirstChild();
                        ((NodeEx)endL).removeChildWithPositions(nextNode);
                        startL.appendChild(nextNode);
                    }
                    if (endL == endNode) {
                        // startL's last child replaces endNode, which is about to be removed. It
                        // is null only when both blocks were empty, and then the loop ends.
                        endNode = startL.getLastChild();
                    }
                    cp.removeChild(endL);
                    continue;

                case 104:
                    {
                        // When endL is endNode itself, the whole of endL goes into startL.
                        // Otherwise endL's children are flattened into startL one at a time. This
                        // stops after the child for which isAncestorOf(child, endNode) holds, and
                        // later children stay in endL.
                        if (endL == endNode) {
                            ((NodeEx)cp).removeChildWithPositions(endNode);
                            startL.appendChild(endNode);
                            continue;
                        }

                        // endNode を含む子供まで、endL の子供の中身を startL へ移動
                        boolean bContinue = true;
                        while (bContinue) {
                            Node child = endL.getFirstChild();
                            if (child == null) {
                                // endL ran out of children first, so endNode falls back to
                                // startL's last child.
                                endNode = startL.getLastChild();
                                break;
                            }
                            bContinue = !isAncestorOf(child, endNode);
                            // endNode is about to be removed with its parent, so it moves to its
                            // first child.
                            if (child == endNode) {
                                endNode = child.getFirstChild();
                            }
                            while (child.hasChildNodes()) {
                                Node nextNode = child.getFirstChild();
                                ((NodeEx)child).removeChildWithPositions(nextNode);
                                startL.appendChild(nextNode);
                            }
                            endL.removeChild(child);
                        }
                        // endL is removed only once it has been emptied.
                        if (!endL.hasChildNodes()) {
                            cp.removeChild(endL);
                        }
                        continue;
                    }

                default:
                    return;
                }

            case 104:

                switch (endLType) {
                case 8:
                    {
                        // The block is moved into startL's last child. If startL has no children,
                        // startL is removed and the merge ends.
                        Node startLChild = startL.getLastChild();
                        if (startLChild == null) {
                            // startL に子供がなければ単純に remove
                            cp.removeChild(startL);
                            return;
                        }

                        // endL を startL の最後の子供へ移動
                        ((NodeEx)cp).removeChildWithPositions(endL);
                        startLChild.appendChild(endL);
                        continue;
                    }

                case 104:
                    {
                        // Two type 104 siblings, and likewise two type 105 siblings, are
                        // concatenated into startL. endNode moves to endL's first child when endL
                        // is endNode; if that is null, the loop ends.
                        if (endL == endNode) {
                            endNode = endL.getFirstChild();
                        }
                        while (endL.hasChildNodes()) {
                            Node nextNode = endL.getFirstChild();
                            ((NodeEx)endL).removeChildWithPositions(nextNode);
                            startL.appendChild(nextNode);
                        }
                        cp.removeChild(endL);
                        continue;
                    }

                default:
                    return;
                }

            case 105:

                if (endLType == 105) {
                    if (endL == endNode) {
                        endNode = endL.getFirstChild();
                    }
                    while (endL.hasChildNodes()) {
                        Node nextNode = endL.getFirstChild();
                        ((NodeEx)endL).removeChildWithPositions(nextNode);
                        startL.appendChild(nextNode);
                    }
                    cp.removeChild(endL);
                    continue;
                }

                break;

            default:
                break;
            }

            // Any other pair of display types ends the merge.
            return;
        }
    }

    //---------------------------------------------------------------------------------------

    private void _moveToElement(Node listElem,
                                       Node nodeStart, Node nodeEnd, boolean bLast) {
        // 範囲内のノードを LI に入れてリストへ移動する
        Node node  = nodeStart;

        // listChild is read once, before any insert. With bLast false, every LI goes before the
        // original first child, so the moved items keep their order ahead of existing items.
        // Example: list [X], moving A then B gives [A, B, X].
        Node listChild   = listElem.getFirstChild();

        while (node != null) {

            int nodeLevel = StyleResolver.getNodeLevel(node);
            if (nodeLevel > -1 && nodeLevel < 4) {

                // The next node is computed before the block is detached, while its sibling links
                // are still in place.
                Node nextNode = _getNextBlockNode(_getDummyBlockNode(node), nodeEnd);

                // ブロック要素を親から外して LI に入れる
                Node block = checkBlockParent(node);
                ((NodeEx)block.getParentNode()).removeChildWithPositions(block);

                Node listChildToMove = this.document.createElement("LI");
                listChildToMove.appendChild(block);

                if (bLast) {
                    // list の最後に追加
                    listElem.appendChild(listChildToMove);
                } else {
                    listElem.insertBefore(listChildToMove, listChild);
                }

                node = nextNode;

            } else if (nodeLevel == 16) {

                // 終了位置以降なら次へ進まない
                Node node2 = node.getNextSibling();
                // A node at or past nodeEnd is still wrapped, but the walk stops after it. node2
                // is read before appendChild moves the node.
                Position right = new Position(nodeEnd, 0);
                if (Position.comparePosition(new Position(node,0), right) >= 0) {
                    node2 = null;
                }

                // ノードを LI に入れて、リスト構造に含める
                Element divElement = this.document.createElement("LI");
                divElement.appendChild(node);

                if (bLast) {
                    listElem.appendChild(divElement);
                } else {
                    listElem.insertBefore(divElement, listChild);
                }

                node = node2;

            } else {
                // Nodes at other levels are not moved. The walk simply advances, and the loop ends
                // when there is no next node.
                node = getNextNode(node);
            }
        }
    }

    //---------------------------------------------------------------------------------------

    private void _releaseLIElment(Node par, Node elem, Node lastElem) {

        // par's children move in order before lastElem, or to the end of elem when lastElem is
        // null. If the first child's level is below 8, they are first wrapped in a new DIV.
        if (par.hasChildNodes()) {
            Node elemChild = par.getFirstChild();

            if (elemChild != null && StyleResolver.getNodeLevel(elemChild) < 8) {
                // DIV を作成して子供をすべて移動

                Element divElement = document.createElement("DIV");
                elem.insertBefore(divElement, lastElem);
                while (par.hasChildNodes()) {
                    Node insElem = par.getFirstChild();
                    ((NodeEx)par).removeChildWithPositions(insElem);
                    divElement.insertBefore(insElem, null);
                }

                return;
            }
        }

        while (par.hasChildNodes()) {
            Node insElem = par.getFirstChild();
            ((NodeEx)par).removeChildWithPositions(insElem);
            elem.insertBefore(insElem, lastElem);
        }
    }

    //---------------------------------------------------------------------------------------

    public void _removeInlineAttributes(Range range, Hashtable htAttrs) {

        Position start = (Position)range.getStart();
        Position end   = (Position)range.getEnd();
        Node startNode = start.getNode();
        Node endNode = end.getNode();

        // 共通の祖先のうち表示タイプが 8 のエレメントを取得
        Node cp = getCommonParent(startNode, endNode);
        // The range must have an ancestor element with display type 8, because the climb has no
        // null check.
        while (cp.getNodeType() != Node.ELEMENT_NODE
        || StyleResolver.getDisplayType((Element)cp) != 8) {
            cp = cp.getParentNode();
        }

        // 左位置を示す Text ノードを取得
        Text firstTxt = null;
        int offset = start.getOffset();
        if (startNode.getNodeType() == Node.TEXT_NODE) {
            // Offset 0 starts at the node itself. -1 or the full length starts at the next text
            // node. Any other offset splits the node and starts at the right half. Example:
            // "hello" at offset 2 keeps "he" and starts at "llo".
            if (offset == 0) {
                firstTxt = (Text)startNode;
            } else {
                if (offset == -1 || offset == ((Text)startNode).getLength()) {
                    firstTxt = getNextText(startNode);
                } else {
                    firstTxt = ((Text)startNode).splitText(offset);
                }
            }
        } else if (startNode.getNodeType() == Node.ELEMENT_NODE) {
            if (offset == 0) {
                firstTxt = getNextText(startNode);
            } else {
                firstTxt = getNextText(((NodeEx)startNode).getLastDescendant());
            }
        } else {
            throw new RuntimeException("@cannot happen!");
        }

        // firstTxt must be non-null, and its parent must be an element for the cast.
        Node par = firstTxt.getParentNode();
        // The span is split so the styled region begins exactly at firstTxt and text before it
        // keeps its style.
        if (StyleResolver.isSpanElement((Element)par)
            && par.getFirstChild() != firstTxt) {
            splitTree(firstTxt);
        }

        // 右位置を示す Text ノードを取得
        Text lastTxt = null;
        endNode= end.getNode();
        offset = end.getOffset();
        if (endNode.getNodeType() == Node.TEXT_NODE) {
            if (offset == 0) {
                lastTxt = (Text)endNode;
            } else {
                if (offset == -1 || offset == ((Text)endNode).getLength()) {
                    lastTxt = getNextText(endNode);
                } else {
                    lastTxt = ((Text)endNode).splitText(offset);
                }
            }
        } else if (endNode.getNodeType() == Node.ELEMENT_NODE) {
            if (offset == 0) {
                lastTxt = getNextText(endNode);
            } else {
                lastTxt = getNextText(((NodeEx)endNode).getLastDescendant());
            }
        } else {
            throw new RuntimeException("@cannot happen!");
        }

        // 終了位置の直前の Text ノードが span の途中にあれば分割
        if (lastTxt != null) {
            Text prevTxt = getPreviousText(lastTxt);
            Node prevTxtPar = prevTxt.getParentNode();
            if (StyleResolver.isSpanElement((Element)prevTxtPar)
            && prevTxtPar.getLastChild() != prevTxt) {
                // The split goes before the node after prevTxt, so that span ends with prevTxt and
                // text after the range keeps its style.
                splitTree(prevTxt.getNextSibling());
            }
        }

        // firstTxt から lastTxt の直前までスタイルを削除
        Text txtNode = firstTxt;
        // lastTxt itself is excluded, because it is the first text after the range.
        while (txtNode != lastTxt) {
            Node par2 = txtNode.getParentNode();
            if (StyleResolver.isSpanElement((Element)par2)) {
                removeStyles((Element)par2, htAttrs);
            }
            txtNode = getNextText(txtNode);
        }

        // 隣接する Text ノードを統合
        ((Element)cp).normalize();
    }

    //---------------------------------------------------------------------------------------

    private void _removeInlineLogical(CaretModel caret, Range range,
                                             Hashtable htInlineAttrs) {

        // One startEdit/endEditE pair brackets all the removals. Only Integer keys are read: 201
        // and 203 are handled, 204 is ignored, and any other Integer throws. Hashtable order is
        // unspecified, so the removals run in no fixed order.
        Position left  = range.getLeftPosition();
        Position right = range.getRightPosition();

        Node leftNode = left.getNode();
        Node rightNode = right.getNode();

        // The common block is taken before the edits so it can be normalized afterwards.
        Element cp = getBlockParent(getCommonParent(leftNode, rightNode));

        startEdit(caret);

        // 属性のキーごとに論理スタイルを削除
        Enumeration keys = htInlineAttrs.keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            if (key instanceof Integer) {

                int keyId = ((Integer)key).intValue();

                switch (keyId) {
                case 201:
                    _removeInlineLogicalA(range);
                    break;

                case 203:
                    _removeInlineLogicalSupSub(range, true);
                    break;

                case 204:
                    break;

                default:
                    throw new RuntimeException("cannot happen!");
                }
            }
        }

        // Text ノードを統合
        cp.normalize();

        endEditE(caret, cp, 5, null);
    }

}
