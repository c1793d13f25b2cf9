package jp.co.zalrarex.ark.model;
import java.util.Hashtable;
import java.util.Vector;
import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.model.document.NodeTypeFilter;
import jp.co.zalrarex.ark.model.domex.DocumentEx;
import jp.co.zalrarex.ark.model.domex.ElementEx;
import jp.co.zalrarex.ark.model.domex.NodeEx;
import jp.co.zalrarex.ark.model.domex.NodeIterator;
import jp.co.zalrarex.ark.model.style.CSSCompositeValue;
import jp.co.zalrarex.ark.model.style.CSSDeclaration;
import jp.co.zalrarex.ark.model.style.CSSDeclarationList;
import jp.co.zalrarex.ark.model.style.CSSKeywordValue;
import jp.co.zalrarex.ark.model.style.CSSURLValue;
import jp.co.zalrarex.ark.model.style.CSSValue;
import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.model.target.Target;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * DocumentModel built on a DOM Document. The getters only add keys to the Hashtable the caller
 * passes in. They never clear it, so a property that is absent leaves any old key as it was. Each
 * getter answers with one of the shared result constants below.
 */
public class DocumentModelImpl
    implements DocumentModel
{

    /**
     * DocumentModelの持つ保持する文章構造モデル(DOMによる)
     */
    private Document document;

    /**
     * DocumentModelが持つNodeIterator
     */
    private NodeIterator bodyIterator;

    /**
     * フォーカスの所有者を示すオブジェクト
     */
    private Object focusOwner;

    // 定数定義 ModelAPIResultのリザルト用
    /**
     * 定数定義
     */
    private static final ModelAPIResult SUCCESS =
    	new ModelAPIResultImpl("SUCCESS", null);
    /**
     * 定数定義
     */
    private static final ModelAPIResult PARAMETER_ERROR =
    	new ModelAPIResultImpl("ERROR", "Parameter Error!");

    /**
     * Returned by the caret-based getters when no matching element is found at or above the caret.
     * On every such path nothing has been added to result yet.
     */
    private static final ModelAPIResult POSITION_WARNING =
    	new ModelAPIResultImpl("WARNING", "unsuitable_position");

    /*
     * @see jp.co.zalrarex.ark.model.DocumentModel#getDocumentAttributes
     */
    public ModelAPIResult getDocumentAttributes(Hashtable result) {
        // titleの取得
        Element headElement = getHeadElement();
        // Without a HEAD, child stays null, and both the title and the META steps are skipped.
        Node child =
            (headElement != null) ? headElement.getFirstChild() : null;

        // HEADの子からTITLE要素を探します。存在しない場合もそのまま次へ
        while (child != null
               && (child.getNodeType() != Node.ELEMENT_NODE
                   || !((Element)child).getTagName().equals("TITLE"))) {
            // Only direct children of HEAD are searched. The first TITLE wins, and the tag compare
            // is exact and upper case.
            child = child.getNextSibling();
        }
        if (child != null) {
            // Only the first child counts. A title that starts with a non-text node, or an empty
            // TITLE, adds no title key.
            Node mayBeCharData = child.getFirstChild();
            // ここでnullチェック（空エレメントの場合はnullがとれる）
            if (mayBeCharData != null
                && mayBeCharData.getNodeType() == Node.TEXT_NODE) {
                Text textData = (Text)child.getFirstChild();
                result.put(DOCUMENT_ATTRIBUTE_TITLE, textData.getData());
            }
        }

        // META要素の取扱いについて
        if (headElement != null) {
            // headElement配下のMETA要素を探します
            NodeIterator headIterator = ((NodeEx)headElement)
                    .getDescendantNodeIterator();
            // Each table maps an http-equiv or name value to content. A later META with the same
            // key overwrites the earlier one. A missing content stores "".
            Hashtable metaHttpEquivTable = new Hashtable();
            Hashtable metaNameTable = new Hashtable();
            Node node = headIterator.toFirst();

            while (node != null) {
                // ELEMENT_NODEでMETAだったら処理する
                if (node.getNodeType() == Node.ELEMENT_NODE
                    && ((Element)node).getTagName().equals("META")) {
                    Element metaElement = (Element)node;
                    String metaElementType =
                            metaElement.getAttribute("content");
                    String httpEqual =
                            metaElement.getAttribute("http-equiv");

                    // http-equivで"Content-Type"と書かれていたらそのまま
                    // META_CONTENT_TYPEとして処理する。
                    if (httpEqual.equalsIgnoreCase("Content-Type")) {
                        result.put(DOCUMENT_ATTRIBUTE_CONTENT_TYPE,
                                   metaElementType);
                    }
                    if (httpEqual.length() > 0) {
                        metaHttpEquivTable.put(httpEqual, metaElementType);
                    }
                    String name =
                            metaElement.getAttribute("name");
                    if (name.length() > 0) {
                        metaNameTable.put(name, metaElementType);
                    }
                }
                node = headIterator.next();
            }

            // META要素のhttp-equivで処理しているのの処理
            if (metaHttpEquivTable.size() > 0) {
                result.put(DOCUMENT_ATTRIBUTE_META_HTTP_EQUIV,
                           metaHttpEquivTable);
            }

            // META要素のnameで処理しているのの処理
            if (metaNameTable.size() > 0) {
                result.put(DOCUMENT_ATTRIBUTE_META_NAME,
                           metaNameTable);
            }

        }

        // langの処理
        String lang = ((Element)document.getDocumentElement())
                .getAttribute("lang");

        // getAttribute gives "" for a missing attribute, so this check skips both a missing lang
        // and an empty one.
        if (lang.length() > 0) {
            result.put(DOCUMENT_ATTRIBUTE_LANG, lang);
        }


        // textの色、bgcolor、backgroundなどを処理
        CSSDeclarationList dl = ((ElementEx)getBodyElement()).getDeclarationList();

        // styleはstyle属性から取得します。
        if (dl != null) {
            CSSDeclaration temp;
            temp = dl.get("color");
            if (temp != null) {
                result.put(DOCUMENT_ATTRIBUTE_TEXT,
                           temp.getValue().toString());
            }
            temp = dl.get("background-color");
            if (temp != null) {
                result.put(DOCUMENT_ATTRIBUTE_BGCOLOR,
                           temp.getValue().toString());
            }
            temp = dl.get("background-image");
            // The background is stored only for a URL value, and it is stored as the URL itself.
            // Other value kinds are ignored.
            if (temp != null
                && temp.getValue() instanceof CSSURLValue) {
                CSSURLValue urlValue = (CSSURLValue)temp.getValue();
                result.put(DOCUMENT_ATTRIBUTE_BACKGROUND,
                           urlValue.getURL());
            }
        }

        return SUCCESS;
    }

    /**
     * 与えられたPositionにある一種類のElementノードを返します。
     */
    private Node getElementAt(Position position) {
        Node node = position.getNode();
        int offset = position.getOffset();

        int type = node.getNodeType();

        switch (type) {
        case Node.ELEMENT_NODE :
            // With offset -1 an element other than IMG or HR is replaced by its parent. IMG and HR
            // are kept as they are, so getHRAttributes and getImageAttributes can find them with a
            // direct tag check.
            if (offset == -1
                && !((Element)node).getTagName().equals("IMG")
                && !((Element)node).getTagName().equals("HR")) {
                node = node.getParentNode();
            } else {
                // Offset 0 on a node of level 16 also moves up to the parent. Any other element
                // position is returned unchanged.
                if (offset == 0
                    && StyleResolver.getNodeLevel(node) == 16) {
                    node = node.getParentNode();
                }
            }
            break;
        case Node.TEXT_NODE :
            // This runs only when the caret is at the end of a text node, either offset -1 or an
            // offset equal to the length (for "abc", offset 3). A caret inside the text returns
            // the text node itself, and the element checks in the callers then fail.
            if (offset == -1 || offset == ((Text)node).getLength()) {
                Node nextNode = node.getNextSibling();
                // 末尾のところにいる場合
                if (nextNode == null) {
                    // At the last child, the search moves to the parent. It looks at the parent's
                    // next sibling only when the parent has level 4. Otherwise the parent itself
                    // is returned.
                    node = node.getParentNode();
                    if (StyleResolver.getNodeLevel(node) == 4) {
                        nextNode = node.getNextSibling();
                        if (nextNode == null) {
                            // Here node is already the level-4 parent, so the parent is returned.
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // 次のノードのレベルによってはそれを返す
                switch(StyleResolver.getNodeLevel(nextNode)) {
                case 2:
                case 7:
                    node = nextNode;
                    break;
                default:
                    break;
                }
            }
            break;
        default:
            // Any node that is neither an element nor text is replaced by its parent.
            node = node.getParentNode();
        }
        return node;
    }



    /**
     * 与えられたエレメントノードの最初の内部文字列の位置を返します。
     */
    private Position getFirstPosition(Node node) {
        // Always offset 0, whatever the node type. getLastPosition instead uses -1 for a non-text
        // leaf.
        Node child = ((NodeEx)node).getFirstDescendant();
        return new Position(child, 0);
    }

    /*
     * @see jp.co.zalrarex.ark.model.DocumentModel#getFocusOwner()
     */
    public Object getFocusOwner() {
        return focusOwner;
    }

    /*
     * @see jp.co.zalrarex.ark.model.DocumentModel#getHRAttributes
     */
    public ModelAPIResult getHRAttributes(CaretModel caret, Hashtable result) {
        // Assumes the caret's cursor is a Position.
        Position position = (Position)caret.getCursor();
        Node elem = getElementAt(position);
        if (elem.getNodeType() == Node.ELEMENT_NODE
            && ((Element)elem).getTagName().equals("HR")) {
            Element e = (Element)elem;
            CSSDeclarationList dl =
                ((ElementEx)(elem)).getDeclarationList();
            if (dl == null) {
                return SUCCESS;
            } else {
                CSSDeclaration dec;
                CSSValue val;
                String str;

                dec = null;
                val = null;
                str = null;

                dec = dl.get("width");
                if (dec != null) {
                    val = dec.getValue();
                    result.put(DocumentModel.PARAM_P_WIDTH, val.toString());
                }

                dec = dl.get("height");
                if (dec != null) {
                    val = dec.getValue();
                    result.put(PARAM_P_SIZE, val.toString());
                }

                str = e.getAttribute("align");
                if (str.length() > 0) {
                    result.put(PARAM_P_ALIGN, str);
                }
            }
        } else {
            return POSITION_WARNING;
        }



        return SUCCESS;
    }

    /*
     * @see jp.co.zalrarex.ark.model.DocumentModel#getHeadElement()
     */
    public Element getHeadElement() {
        NodeIterator iterator =
            ((NodeEx)document.getDocumentElement())
                .getChildNodeIterator();
        // Only direct children of the root element are checked. Returns null when there is no
        // HEAD.
        Node headNode = iterator.toFirst();
        while (headNode != null) {
            if (headNode.getNodeType() == Node.ELEMENT_NODE
                && ((Element)headNode).getTagName().equals("HEAD")) {
                return (Element)headNode;
            }
            headNode = iterator.next();
        }

        return null;
    }

    /*
     * @see jp.co.zalrarex.ark.model.DocumentModel#getImageAttributes
     */
    public ModelAPIResult getImageAttributes(CaretModel caret,
                                             Hashtable result) {
        Position position = (Position)caret.getCursor();
        Node elem = getElementAt(position);
        if (elem.getNodeType() == Node.ELEMENT_NODE
            && ((Element)elem).getTagName().equals("IMG")) {
            Element e = (Element)elem;
            String str = e.getAttribute("src");

            // srcが出てくるようにする
            if (str.length() > 0) {
                result.put(DocumentModel.PARAM_P_SRC, str);
            }

            str = e.getAttribute("alt");

            // altが出てくるようにする
            if (str.length() > 0) {
                result.put(DocumentModel.PARAM_P_ALT, str);
            }

            // Styleの取得
            CSSDeclarationList dl =
                ((ElementEx)(elem)).getDeclarationList();

            if (dl == null) {
                return SUCCESS;
            } else {
                CSSDeclaration dec;
                CSSValue val;
                str = null;
                dec = null;
                val = null;

                //vertical-align
                dec = dl.get("vertical-align");
                if (dec != null) {
                    val = dec.getValue();
                    result.put(DocumentModel.PARAM_P_ALIGN, val.toString());
                }
                //float
                dec = dl.get("float");
                if (dec != null) {
                    val = dec.getValue();
                    // float is recorded only for a keyword value (type 3) with ID 36 or 37. It
                    // goes under the same PARAM_P_ALIGN key as vertical-align, so it overwrites
                    // that value; this order decides which one wins.
                    if (val.getValueType() == 3) {
                        int id = ((CSSKeywordValue)val).getKeywordID();
                        if (id == 36
                            || id == 37) {
                            result.put(DocumentModel.PARAM_P_ALIGN,
                                   val.toString());
                        }
                    }
                }
                //width
                dec = dl.get("width");
                if (dec != null) {
                    val = dec.getValue();
                    result.put(DocumentModel.PARAM_P_WIDTH, val.toString());
                }
                //height
                dec = dl.get("height");
                if (dec != null) {
                    val = dec.getValue();
                    result.put(DocumentModel.PARAM_P_HEIGHT, val.toString());
                }
                //border
                dec = dl.get("border-top-width");
                if (dec != null) {
                    val = dec.getValue();
                    result.put(DocumentModel.PARAM_P_BORDER, val.toString());
                }
                //margin-left
                dec = dl.get("margin-left");
                if (dec != null) {
                    val = dec.getValue();
                    result.put(DocumentModel.PARAM_P_HSPACE, val.toString());
                }
                //margin-top
                dec = dl.get("margin-top");
                if (dec != null) {
                    val = dec.getValue();
                    result.put(DocumentModel.PARAM_P_VSPACE, val.toString());
                }
            }
        } else {
            return POSITION_WARNING;
        }

        return SUCCESS;
    }

    /**
     * ドキュメント中の画像の位置とsrc属性のリストを返す。
     * @param result 結果を格納するvector
     * @return 結果
     */
    public ModelAPIResult getImageList(Vector result) {
        // Rewinds the shared bodyIterator. Entries are appended to result, which is never cleared.
        bodyIterator.toFirst();
        Node child;
        while ((child = bodyIterator.next()) != null) {
            if (child.getNodeType() == Node.ELEMENT_NODE
                && ((Element)child).getTagName().equals("IMG")) {
                Element e = (Element)child;
                Hashtable imageAttribute = new Hashtable();
                // The position is the IMG element at offset 0. src is stored even when empty,
                // because DOM getAttribute returns "" for a missing attribute.
                imageAttribute.put(HT_KEY_POSITION,
                                   new Position(e, 0));
                imageAttribute.put(PARAM_P_SRC, e.getAttribute("src"));
                result.add(imageAttribute);
            }
        }
        return SUCCESS;
    }

    /*
     * @see jp.co.zalrarex.ark.model.DocumentModel#getInlineAttributes
     */
    public ModelAPIResult getInlineAttributes(CaretModel caret,
                                              Hashtable result) {
        Position position = (Position)caret.getCursor();
        Node node = position.getNode();
        // Offset -1 marks a position on a non-text node, so the search starts from that node's
        // parent. getListAttributes and getParagraphAttributes follow the same rule.
        if (position.getOffset() == -1) {
            node = node.getParentNode();
        }

        // 親ノードを辿ってspan要素を探す
        while (true) {
            // Only the nearest span ancestor is read. Spans further out are ignored even when this
            // one sets no style.
            if (node.getNodeType() == Node.ELEMENT_NODE
                && StyleResolver.isSpanElement((Element)node)) {
                // langなら返す
                String lang = ((Element)node).getAttribute("lang");

                if (lang.length() > 0) {
                    result.put(INLINE_ATTRIBUTE_LANG, lang);
                }

                // Styleプロパティを取得する
                CSSDeclarationList dl = ((ElementEx)node).getDeclarationList();
                // A span without declarations still succeeds, and its lang (if any) has already
                // been stored.
                if (dl == null) {
                    return SUCCESS;
                } else {
                    CSSDeclaration dec;
                    CSSValue val;
                    dec = null;
                    val = null;

                    // まずは太字イタリック取得
                    dec = dl.get("font-weight");
                    if (dec != null) {
                        val = dec.getValue();
                        // Bold is set only for a keyword value (type 3) with ID 95. The flags are
                        // stored with an empty-string value, and only the presence of the key
                        // carries meaning.
                        if (val.getValueType() == 3) {
                            int id = ((CSSKeywordValue)val).getKeywordID();
                            if (id == 95) {
                                result.put(INLINE_ATTRIBUTE_BOLD, "");
                            }
                        }
                    }

                    dec = dl.get("font-style");
                    if (dec != null) {
                        val = dec.getValue();
                        if (((CSSKeywordValue)val).getKeywordID()
                            == 92) {
                            result.put(INLINE_ATTRIBUTE_ITALIC, "");
                        }
                    }

                    // 下線、上線、打消しがsetされているかはText-decorationで処理
                    dec = dl.get("text-decoration");
                    if (dec != null) {
                        CSSCompositeValue compo =
                            (CSSCompositeValue)dec.getValue();
                        int num = compo.getValueCount();
                        // Each keyword in the composite value sets its own flag, so underline,
                        // overline and line-through can all be set together.
                        for (int i = 0; i < num; ++i) {
                            int id = ((CSSKeywordValue)compo.getValueAt(i))
                                .getKeywordID();
                            if (id == 123) {
                                result.put(INLINE_ATTRIBUTE_UNDERLINE, "");
                            } else if (id == 124) {
                                result.put(INLINE_ATTRIBUTE_OVERLINE, "");
                            } else if(id == 125) {
                                result.put(INLINE_ATTRIBUTE_LINETHROUGH, "");
                            }
                        }
                    }

                    // 色の取得
                    dec = dl.get("color");
                    if (dec != null) {
                        val = dec.getValue();
                        result.put(INLINE_ATTRIBUTE_COLOR, val.toString());
                    }

                    // サイズ
                    dec = dl.get("font-size");
                    if (dec != null) {
                        val = dec.getValue();
                        result.put(INLINE_ATTRIBUTE_SIZE, val.toString());
                    }

                    // Font-Family
                    dec = dl.get("font-family");
                    if (dec != null) {
                        val = dec.getValue();
                        String font = StyleResolver.getFontName(val);
                        // The font is stored only when StyleResolver yields a name for the value.
                        if (font != null) {
                            result.put(INLINE_ATTRIBUTE_FONT, font);
                        }
                    }

                    return SUCCESS;
                }
            }
            node = node.getParentNode();
            // The walk ends with a warning at the root, at a non-element parent, or at an element
            // whose display type is 8. So spans beyond such a boundary are never reported.
            if (node == null || node.getNodeType() != Node.ELEMENT_NODE
                || StyleResolver.getDisplayType((Element)node)
                 == 8) {
                return POSITION_WARNING;
            }
        }
    }

    /**
     * 与えられたエレメントノードの最後の内部文字列の位置を返します。
     */
    private Position getLastPosition(Node node) {
        // The end of a text leaf is its length (for "abc", offset 3). Any other leaf gets offset
        // -1, which getElementAt and the getters treat as a position on the node itself.
        Node child = ((NodeEx)node).getLastDescendant();
        if (child.getNodeType() == Node.TEXT_NODE) {
            return new Position(child, ((Text)child).getLength());
        } else {
            return new Position(child, -1);
        }
    }

    /*
     * @see jp.co.zalrarex.ark.model.DocumentModel#getLinkAttributes
     */
    public ModelAPIResult getLinkAttributes(CaretModel caret,
                                            Hashtable result) {
        Position position = (Position)caret.getCursor();
        Node node = getElementAt(position);

        // Aタグを抜き出します
        Element a = null;
        // The search starts from getElementAt's result and takes the nearest level-7 ancestor with
        // a non-empty href. Level-7 elements without href are passed over.
        while (node != null) {
            if (node.getNodeType() == Node.ELEMENT_NODE
                && StyleResolver.getNodeLevel(node) == 7
                && ((Element)node).getAttribute("href").length() > 0) {
                a = (Element)node;
                break;
            }
            node = node.getParentNode();
        }

        if (a == null) {
            return POSITION_WARNING;
        }
        result.put(INLINE_LOGICAL_A, a.getAttribute("href"));
        return SUCCESS;
    }

    /*
     * @see jp.co.zalrarex.ark.model.DocumentModel#getListAttributes
     */
    public ModelAPIResult getListAttributes(CaretModel caret,
                                            Hashtable result) {
        Position position = (Position)caret.getCursor();
        Node node = position.getNode();
        if (position.getOffset() == -1) {
            node = node.getParentNode();
        }

        // 親ノードのELEMENTを取得します。
        ElementEx listElement = null;
        while (node != null) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                ElementEx elem = (ElementEx)node;
                // The nearest ancestor with display type 104 is taken as the list element.
                if (StyleResolver.getDisplayType(elem) == 104) {
                    listElement = elem;
                    break;
                }
            }
            node = node.getParentNode();
        }
        if (listElement == null) {
            return POSITION_WARNING;
        }

        // startだけ出てくる
        String start = listElement.getAttribute("start");
        if (start.length() > 0) {
            result.put(DocumentModel.PARAM_P_LIST_START, start);
        }

        // list-style
        CSSDeclarationList dl = listElement.getDeclarationList();
        if (dl != null) {
            CSSDeclaration dec = dl.get("list-style-type");

            if (dec != null) {
                CSSValue value = dec.getValue();
                result.put(DocumentModel.PARAM_P_LIST_STYLE, value.toString());
            }
        }

        return SUCCESS;
    }

    /**
     * 与えられたノードの次に現れるエレメントノードを探して返します。
     */
    private Element getNextElement(Node node) {
        // BodyNodeItreのcurrentをnodeに設定
        bodyIterator.setCurrentNode(node);
        // Positions the shared bodyIterator at node. Every navigation helper moves that same
        // iterator, so a caller must not rely on where it was left.
        Node next = bodyIterator.next();
        // Non-element nodes are skipped. The result is null when the iterator runs out.
        while (next != null && (next.getNodeType() != Node.ELEMENT_NODE)) {
            next = bodyIterator.next();
        }
        return (Element)next;
    }

    /**
     * 与えられたノードに対して、それを含む次の葉を返します。
     */
    private Node getNextLeaf(Node node) {
        Node tmp = node;
        // Skips nodes that have children until a childless node is found, or null at the end. The
        // empty loop body is intended. getPreviousLeaf mirrors this going backwards.
        while ((tmp = getNextNode(tmp)) != null && tmp.hasChildNodes()) {
            // 子を持たないノードまで進める
        }
        return tmp;
    }

    /**
     * 与えられたノードの次ののノードを返します。
     */
    private Node getNextNode(Node node) {
        // BodyNodeItreのcurrentをnodeに設定
        bodyIterator.setCurrentNode(node);
        return bodyIterator.next();
    }

    /**
     * 与えられたノードの次に現れるtextノードを返します。
     * @param node 検索を開始するノード
     * @return 与えられたノードの次に現れるTEXTノード
     */
    private Text getNextText(Node node) {
        // BodyNodeItreのcurrentをnodeに設定
        bodyIterator.setCurrentNode(node);
        Node next = bodyIterator.next();
        // Returns null when no text node follows node in the iteration order.
        while (next != null && (next.getNodeType() != Node.TEXT_NODE)) {
            next = bodyIterator.next();
        }
        return (Text)next;
    }

    /*
     * @see jp.co.zalrarex.ark.model.DocumentModel#getParagraphAttributes
     */
    public ModelAPIResult getParagraphAttributes(CaretModel caret,
                                                 Hashtable result) {
        Position position = (Position)caret.getCursor();
        Node node = position.getNode();

        // A caret node of level 16 is used directly without walking up. The Element cast below
        // relies on every accepted node being an element.
        if (!(StyleResolver.getNodeLevel(node) == 16)) {
            if (position.getOffset() == -1) {
                node = node.getParentNode();
            }

            // ParagramTypeを捜す
            while (true) {
                int level = StyleResolver.getNodeLevel(node);
                // The walk stops at the first ancestor of level 8. Reaching level 11 or 13 first
                // returns SUCCESS with no paragraph keys added, which is not a warning.
                if (level == 8) {
                    break;
                }
                switch (level) {
                case 11:
                case 13:
                    return SUCCESS;
                default:
                    node = node.getParentNode();
                    // Reaching the top of the tree without a level-8 node gives POSITION_WARNING.
                    if (node == null) {
                        return POSITION_WARNING;
                    }
                }
            }
        }

        // ParagramTypeを取得する
        String paragraphType =
            StyleResolver.getParagraphType((Element) node);
        if (paragraphType != null) {
            result.put(PARAGRAPH_ATTRIBUTE_PARAGRAPH_TYPE, paragraphType);
        }

        // free paragraph属性を返す
        CSSDeclarationList dl =
                ((ElementEx) node).getDeclarationList();
        if (dl == null) {
            // Style未設定の場合
           return SUCCESS;
        }
        CSSDeclaration dec = null;
        CSSValue val = null;

        // margin-left
        dec = dl.get("margin-left");
        if (dec != null) {
            val = dec.getValue();
            result.put(PARAGRAPH_ATTRIBUTE_MARGIN_LEFT, val.toString());
        }

        // margin-right
        dec = dl.get("margin-right");
        if (dec != null) {
            val = dec.getValue();
            result.put(PARAGRAPH_ATTRIBUTE_MARGIN_RIGHT, val.toString());
        }

        // margin-top
        dec = dl.get("margin-top");
        if (dec != null) {
            val = dec.getValue();
            result.put(PARAGRAPH_ATTRIBUTE_MARGIN_TOP, val.toString());
        }

        // margin-bottom
        dec = dl.get("margin-bottom");
        if (dec != null) {
            val = dec.getValue();
            result.put(PARAGRAPH_ATTRIBUTE_MARGIN_BOTTOM, val.toString());
        }

        // text-align
        dec = dl.get("text-align");
        if (dec != null) {
            val = dec.getValue();
            result.put(PARAGRAPH_ATTRIBUTE_TEXT_ALIGN, val.toString());
        }

        // text-indent
        dec = dl.get("text-indent");
        if (dec != null) {
            val = dec.getValue();
            result.put(PARAGRAPH_ATTRIBUTE_TEXT_INDENT, val.toString());
        }


        return SUCCESS;
    }

    public ModelAPIResult getParagraphTypeStyle(Hashtable result) {
        // The same Hashtable carries the paragraph type as input and receives the style as output.
        // Without the type, nothing is read and PARAMETER_ERROR is returned.
        String paraType = (String)result.get(PARAM_P_PARAGRAPH_TYPE);

        if (paraType == null) {
            return PARAMETER_ERROR;
        } else {
            // The style is looked up by paragraph type name in the document's main author style
            // sheet.
            CSSDeclarationList dl =
                StyleResolver.getParagraphTypeStyle(
                ((DocumentEx)document).getMainAuthorStyleSheet(),
                paraType);
            _getPTStyle(dl, result);
        }
        return SUCCESS;
    }

    /**
     * 与えられたノードの前に現れるエレメントノードを探して返します。
     */
    private Element getPreviousElement(Node node) {
        // BodyNodeItreのcurrentをnodeに設定
        bodyIterator.setCurrentNode(node);
        Node prev = bodyIterator.previous();
        while (prev != null && (prev.getNodeType() != Node.ELEMENT_NODE)) {
            prev = bodyIterator.previous();
        }
        return (Element)prev;
    }

    /**
     * 与えられたノードに対して、それを含む前の葉を返します。
     */
    private Node getPreviousLeaf(Node node) {
        Node tmp = node;
        while ((tmp = getPreviousNode(tmp)) != null && tmp.hasChildNodes()) {
            // 子を持たないノードまで戻る
        }
        return tmp;
    }


    /**
     * 与えられたノードの前のノードを返します。
     */
    private Node getPreviousNode(Node node) {
        // BodyNodeItreのcurrentをnodeに設定
        bodyIterator.setCurrentNode(node);
        return bodyIterator.previous();
    }

    /**
     * 与えられたノードの前に現れるtextノードを返します。
     * @param node 検索を開始するノード
     * @return 与えられたノードの前に現れるTEXTノード
     */
    private Text getPreviousText(Node node) {
        // BodyNodeItreのcurrentをnodeに設定
        bodyIterator.setCurrentNode(node);
        Node prev = bodyIterator.previous();
        while (prev != null && (prev.getNodeType() != Node.TEXT_NODE)) {
            prev = bodyIterator.previous();
        }
        return (Text)prev;
    }

    /*
     * @see jp.co.zalrarex.ark.model.DocumentModel#getStartPoint()
     */
    public Target getStartPoint() {
        // Returns null when no document has been set.
        if (document != null) {
            NodeIterator bodyNodeIterator =
                    ((NodeEx)document)
                    .getDescendantNodeIterator();
            // Iterates from the document node rather than BODY, and starts at offset 0 of the
            // first text node.
            NodeIterator nodeIterator =
                    new NodeTypeFilter(Node.TEXT_NODE,
                                      bodyNodeIterator);
            return new Position(nodeIterator.toFirst(), 0);
        } else {
            return null;
        }
    }

}

// end of DocumentModelImpl.java
