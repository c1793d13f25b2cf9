/*
 * Classifies DOM nodes for the editor and manages paragraph-type rules in a CSS style sheet. Nodes
 * are classified on two scales. getNodeLevel ranks a node by its tag using the ordered level
 * constants. getDisplayType reports a display kind: from tag IDs in HTML documents, or otherwise
 * from the display value computed by one shared static cascader. A paragraph type is a string
 * whose second character picks its form: a space means a DIV rule with the class named by the
 * rest, anything else means a bare tag rule. getParagraphType builds these strings,
 * getParagraphTypes lists them, and the add, remove and clear methods edit the sheet and return
 * undo edits, while add and remove merge or subtract declaration lists, with text-decoration
 * handled specially.
 */
package jp.co.zalrarex.ark.model;

import java.util.ArrayList;
import java.util.Vector;

import jp.co.zalrarex.ark.model.domex.DocumentEx;
import jp.co.zalrarex.ark.model.domex.ElementEx;
import jp.co.zalrarex.ark.model.domex.NodeIterator;
import jp.co.zalrarex.ark.model.style.CSSAttributeSelector;
import jp.co.zalrarex.ark.model.style.CSSAttributeSelectorList;
import jp.co.zalrarex.ark.model.style.CSSCompositeValue;
import jp.co.zalrarex.ark.model.style.CSSDeclaration;
import jp.co.zalrarex.ark.model.style.CSSDeclarationList;
import jp.co.zalrarex.ark.model.style.CSSKeywordValue;
import jp.co.zalrarex.ark.model.style.CSSNumberValue;
import jp.co.zalrarex.ark.model.style.CSSRule;
import jp.co.zalrarex.ark.model.style.CSSSelector;
import jp.co.zalrarex.ark.model.style.CSSSimpleSelector;
import jp.co.zalrarex.ark.model.style.CSSStringValue;
import jp.co.zalrarex.ark.model.style.CSSStyleCascader;
import jp.co.zalrarex.ark.model.style.CSSStyleSheet;
import jp.co.zalrarex.ark.model.style.CSSValue;
import jp.co.zalrarex.ark.model.undo.StyleSheetUndoableEdit;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * スタイルリゾルバ
 */
public class StyleResolver {

    /** 無効値。 */
    public static final int INVALID         = -1;

    //----------------------------------------------------------------
    // 以下の順序で定数を記述すること!
    //----------------------------------------------------------------
    /** ノードlevel定数(leaf)。 */
    public static final int TEXT            =  1;

    /** ノードlevel定数(文字のように扱われる要素)。 */
    public static final int CHARACTER_LIKE  =  2;

    /** ノードlevel定数(<a name="">等の区画ブックマーク要素)。子ノードが存在しない場合はCHARACTER_LIKE。  */
    public static final int BOOKMARK        =  3;

    /** ノードlevel定数(class属性やid属性を持たないSPAN要素)。 */
    public static final int SPAN            =  4;

    /** ノードlevel定数(インライン要素)。 */
    public static final int INLINE          =  5;

    /** ノードlevel定数(SUP/SUB要素)。 */
    public static final int SUP             =  6;

    /** ノードlevel定数(<a href="">等のハイパーリンク要素)。 */
    public static final int A               =  7;

    //----------------------------------------------------------------
    // 以下、非インライン要素とみなされる要素。
    //----------------------------------------------------------------

    /** ノードlevel定数(ブロックレベル要素と、その判定を受ける要素)。 */
    public static final int BLOCK           =  8;

    /** ノードlevel定数(DD,DT)。 */
    public static final int DD              =  9;

    /** ノードlevel定数(DL)。 */
    public static final int DL              = 10;

    /** ノードlevel定数(LI)。 */
    public static final int LI              = 11;

    /** ノードlevel定数(UL,OL)。 */
    public static final int UL              = 12;

    /** ノードlevel定数(TD,TH)。 */
    public static final int TD              = 13;

    /** ノードlevel定数(TR)。 */
    public static final int TR              = 14;

    /** ノードlevel定数(TBODY,THEAD,TFOOT,CAPTION)。 */
    public static final int TBODY           = 15;

    /** ノードlevel定数(TABLE)。 */
    public static final int TABLE           = 16;

    /** ノードlevel定数(BODY,HEAD)。 */
    public static final int BODY            = 17;

    /** ノードlevel定数(HTML)。 */
    public static final int HTML            = 18;

    /** ノードlevel定数(DOCUMENT)。 */
    public static final int DOCUMENT        = 19;

    //----------------------------------------------------------------
    // 以下、表示形式を表すノードtype定数。
    //----------------------------------------------------------------
    /** ノードtype定数(display:table-row)。 */
    public static final int TABLE_ROW       = 101;

    /** ノードtype定数(display:table-cell)。 */
    public static final int TABLE_CELL      = 102;

    /** ノードtype定数(display:table-caption)。 */
    public static final int CAPTION         = 103;

    /** ノードtype定数(リスト)。 */
    public static final int LIST            = 104;

    /** ノードtype定数(display:list-item)。 */
    public static final int LIST_ITEM       = 105;

    /** ノードtype定数(display:table-row-group)。 */
    public static final int TABLE_ROW_GROUP = 106;

    //----------------------------------------------------------------

    /**
     * CSSスタイルカスケーダ
     */
    private static CSSStyleCascader cascader = new CSSStyleCascader("screen");



    /* ******************************************************************************** */

    private static void _add(String str, Vector list) {
        // Replaces an entry of the same length that matches str from the second character on, so
        // the first character is ignored in the comparison; for example " *P" is overwritten in
        // place by "**P", and "  note" by "* note".
        int len = str.length();
        for(int i = 0; i < list.size(); i++) {
            String s = (String)list.elementAt(i);
            if(len == s.length() && str.regionMatches(1, s, 1, len - 1)) {
                list.setElementAt(str, i);
                return;
            }
        }
        // No entry matched, so str is appended, keeping the list order.
        list.addElement(str);
    }



    /**
     * テキスト装飾をマージまたはコンプリメントする。
     * 結果がno-decorationsになる場合はnullとする。
     */
    private static CSSDeclaration _merge(CSSDeclarationList style,
                                         CSSDeclaration  decl,
                                         boolean         negative) {
        // Only text-decoration is combined; a non-null result is a new declaration to put into
        // style instead of decl, while null tells add to use decl unchanged and tells remove to
        // drop the property.
        if(decl.getProperty().equals("text-decoration")) {
            CSSDeclaration sd = style.get("text-decoration");
            // There is nothing in style to combine with, so the caller handles decl as it is.
            if(sd == null) return null;
            CSSValue dv = decl.getValue();
            CSSValue sv = sd.getValue();
            // Both values must be composite keyword lists; otherwise control falls through to
            // return null.
            if(dv.getValueType() == CSSValue.TYPE_COMPOSITE &&
               sv.getValueType() == CSSValue.TYPE_COMPOSITE) {
                CSSCompositeValue dc, sc = (CSSCompositeValue)sv;
                if(negative) {
                    // Subtracts decl's keywords from the current ones; an empty remainder returns
                    // null, so remove drops text-decoration entirely.
                    dc = sc.remove((CSSCompositeValue)dv);
                    if(dc.getValueCount() <= 0) return null;
                } else {
                    // Union of the current and the new keywords, so adding one decoration keeps
                    // the ones already set.
                    dc = sc.merge((CSSCompositeValue)dv);
                }
                return CSSStyleSheet.createDeclaration("text-decoration", dc, false);
            }
        }
        else if(negative) {
            // Removing the border-width shorthand also drops the four per-side widths; the caller
            // then removes border-width itself.
            if(decl.getProperty().equals("border-width")) {
                style.remove("border-top-width");
                style.remove("border-right-width");
                style.remove("border-bottom-width");
                style.remove("border-left-width");
            }
        }
        return null;
    }

    private static Vector _processPrgType(CSSStyleSheet ss, String name, CSSDeclarationList style) {
        // With style null the method runs in removal mode and collects undo edits in ur; with a
        // list it only adds matching rules to style and returns null.
        Vector ur = null;
        if(style == null) {
            ur = new Vector();
        }

        // A space at index 1 marks a class type, with the class name from index 2 and the rule on
        // DIV; otherwise the text from index 2 is the tag name. A name shorter than two characters
        // throws here.
        boolean clkey = name.charAt(1) == ' ';
        String  klass = name.substring(2);
        name = clkey ? "DIV" : klass;

        for(int i = 0, c = ss.getRuleCount(); i < c; i++) {
            CSSRule r = ss.get(i);
            CSSSelector sel = r.getSelector();
            // Only rules whose selector is a single simple selector without the first-child form
            // count as paragraph types.
            if(sel.getLength() != 1) continue;
            CSSSimpleSelector ssel = sel.getLastSimpleSelector();
            if(ssel.hasFirstChildSelector()) continue;
            String typ = ssel.getTypeSelector();
            // The comparison is case-sensitive, so the tag name must match the case used in the
            // sheet.
            if(typ.equals(name)) {
                if(clkey) {
                    CSSAttributeSelectorList asl = ssel.getAttributeSelectorList();
                    // A class type needs exactly one attribute selector, of the includes-value
                    // kind, on class, with the same class name.
                    if(asl.getLength() != 1) continue;
                    CSSAttributeSelector as = asl.getAttributeSelector(0);
                    if(!as.includesValue() ||
                       !as.getAttributeName().equals("class") ||
                       !as.getAttributeValue().equals(klass)) continue;
                } else {
                    // A tag type must have no attribute selectors, so a rule for P with a class
                    // does not count as P.
                    if(ssel.getAttributeSelectorList().getLength() > 0) continue;
                }
                if(style == null) {
                    // Removal shifts later rules down by one; i-- and c-- make the loop look at
                    // index i again and stop at the new end. The edit records the sheet, index i,
                    // the rule and false, against true for the insertion in addParagraphType.
                    ss.remove(i);
                    ur.add(new StyleSheetUndoableEdit(ss, i, r, false));
                    i--; c--;
                } else {
                    style.add(r);
                }
            }
        }
        return ur;
    }



    /* ******************************************************************************** */

    public static void add(CSSDeclarationList style, CSSDeclarationList decls) {
        // Each declaration goes through _merge; on null it is added as given, otherwise the merged
        // text-decoration is added in its place.
        for(int i = 0; i < decls.getLength(); i++) {
            CSSDeclaration d = _merge(style, decls.get(i), false);
            if(d == null) {
                style.add(decls.get(i));
            } else {
                style.add(d);
            }
        }
    }

    public static Vector addParagraphType(CSSStyleSheet ss, String name, CSSDeclarationList style) {
        // Any rule already present for this type is removed first, so the sheet ends with one rule
        // for it; the removal edits come first in the vector and the insertion edit last.
        Vector ur = removeParagraphType(ss, name);

        ArrayList list = new ArrayList();
        list.add("all");
        // The new rule applies to media all.
        CSSRule nr = CSSStyleSheet.createRule(CSSStyleSheet.createMedia(list));

        // Same parsing as _processPrgType: "* note" gives a DIV rule with class selector note, and
        // "**H1" gives a plain H1 rule.
        boolean clkey = name.charAt(1) == ' ';
        String klass = name.substring(2);
        if(clkey) {
            name = "DIV";
        } else {
            name = klass;
        }

        // list is reused here to hold the attribute selectors, which stay empty for a tag type.
        list.clear();
        if(clkey) {
            list.add(CSSStyleSheet.createClassSelector(klass));
        }

        CSSSimpleSelector s = CSSStyleSheet.createSimpleSelector(name, list, false, ' ');
        // The list is reused again, now holding the single simple selector of the whole selector.
        list.clear();
        list.add(s);
        nr.setSelector(CSSStyleSheet.createSelector(list));
        nr.add(style);

        // add returns the index where the rule was placed, and the insertion edit records it.
        int idx = ss.add(nr);
        ur.add(new StyleSheetUndoableEdit(ss, idx, nr, true));
        return ur;
    }

    public static Vector clearAllParagraphTypes(CSSStyleSheet ss) {
        // Removes the single-simple-selector rules for the same tag IDs that getParagraphType
        // accepts.
        Vector ur = new Vector();
        int c = ss.getRuleCount();
        for(int i = 0; i < c; i++) {
            CSSRule r = ss.get(i);
            CSSSelector sel = r.getSelector();
            if(sel.getLength() != 1) continue;
            CSSSimpleSelector ssel = sel.getLastSimpleSelector();
            if(ssel.hasFirstChildSelector()) continue;
            // Tag ID 25 is the one getParagraphType turns into a class type; the other listed IDs
            // are its tag types and must carry no attribute selectors.
            switch(HTMLTagID.getTagID(ssel.getTypeSelector())) {
            case 3  :
            case 11 :
            case 34 :
            case 35 :
            case 36 :
            case 37 :
            case 38 :
            case 39 :
            case 63 :
            case 65 :
                if(ssel.getAttributeSelectorList().getLength() > 0) continue;
                break;
            case 25 :
                CSSAttributeSelectorList asl = ssel.getAttributeSelectorList();
                if(asl.getLength() != 1) continue;
                CSSAttributeSelector as = asl.getAttributeSelector(0);
                // Any class value qualifies here, unlike _processPrgType, which needs the named
                // class.
                if(!as.includesValue() ||
                   !as.getAttributeName().equals("class")) continue;
                break;
            default:
                continue;
            }
            // The same removal and index adjustment as in _processPrgType.
            ss.remove(i);
            ur.add(new StyleSheetUndoableEdit(ss, i, r, false));
            i--; c--;
        }
        return ur;
    }

    public static int getDisplayType(org.w3c.dom.Element e) {

        // HTML documents are classified by tag ID alone; other documents use the cascaded display
        // value.
        if(((DocumentEx)e.getOwnerDocument()).isHTMLDocument()) {
            int tagID = HTMLTagID.getTagID(e.getTagName());
            switch(tagID) {
                case 41:
                    return INLINE;
                // BODY holds the blocks, so it is a block as the default style sheet has it,
                // although HTMLTagID flags it F_INLINE as its special element.
                case 12:
                case 42:
                    return BLOCK;
                case 52:
                    return LIST_ITEM;

                case 60:
                case 89:
                    return LIST;

                case 78:
                    return TABLE;

                case 15:
                    return CAPTION;

                case 80:
                case 83:
                    return TABLE_CELL;

                case 79:
                case 82:
                case 84:
                    return TABLE_ROW_GROUP;

                case 86:
                    return TABLE_ROW;

                // The same bare-span rule as getNodeLevel: an element with no class and no id is
                // SPAN.
                case 72:
                    if(e.getAttribute("class").length() == 0 &&
                       e.getAttribute("id").length() == 0) return SPAN;
                    return INLINE;
                default:
                    // Tags not listed fall back on the block-level flag from HTMLTagID.
                    if(HTMLTagID.isBlockLevel(tagID)) {
                        return BLOCK;
                    } else {
                        return INLINE;
                    }
            }
        } else {
            // cascade must run first, because getValue reads what the most recent cascade computed
            // in the shared cascader.
            cascader.cascade((ElementEx)e);
            CSSValue v = cascader.getValue("display");
            // -1 stands for no display value and matches none of the keyword tests, so such
            // elements end in the tag-name checks.
            int style = -1;
            if(v != null) {
                // A display value, when present, must be a keyword for this cast.
                style = ((CSSKeywordValue)v).getKeywordID();
            }
            // The order of tests matters: HR is INLINE even with display:block, while a bare SPAN
            // is SPAN unless its display is block.
            if(e.getTagName().equals("HR")) {
                return INLINE;
            } else if(style == CSSKeywordValue.KID_BLOCK) {
                return BLOCK;
            } else if(e.getTagName().equals("SPAN")) {
                if(e.getAttribute("class").length() == 0 &&
                   e.getAttribute("id").length() == 0) return SPAN;
                return INLINE;
            } else if(style == CSSKeywordValue.KID_INLINE) {
                return INLINE;
            } else if(style == CSSKeywordValue.KID_TABLE_CELL) {
                return TABLE_CELL;
            } else if(style == CSSKeywordValue.KID_TABLE_ROW) {
                return TABLE_ROW;
            } else if(style == CSSKeywordValue.KID_TABLE) {
                return TABLE;
            } else if(style == CSSKeywordValue.KID_TABLE_CAPTION) {
                return CAPTION;
            } else if(e.getTagName().equals("HTML")) {
                return BLOCK;
            } else {
                return INLINE;
            }
        }
    }

    public static String getFontName(CSSValue v) {
        String fn = null;
        // Only a composite value is read, and only its first entry; a non-composite value, an
        // empty list, or a keyword other than the five generic families gives null.
        if(v.getValueType() == CSSValue.TYPE_COMPOSITE) {
            CSSCompositeValue cos = (CSSCompositeValue)v;
            if(cos.getValueCount() > 0) {
                v = cos.getValueAt(0);
                switch(v.getValueType()) {
                case CSSValue.TYPE_STRING:
                    // A quoted family name is returned as its string content.
                    fn = ((CSSStringValue)v).getString();
                    break;
                case CSSValue.TYPE_KEYWORD:
                    switch(((CSSKeywordValue)v).getKeywordID()) {
                    case CSSKeywordValue.KID_SERIF:
                        fn = "serif";
                        break;
                    case CSSKeywordValue.KID_SANS_SERIF:
                        fn = "sans-serif";
                        break;
                    case CSSKeywordValue.KID_CURSIVE:
                        fn = "cursive";
                        break;
                    case CSSKeywordValue.KID_FANTASY:
                        fn = "fantasy";
                        break;
                    case CSSKeywordValue.KID_MONOSPACE:
                        fn = "monospace";
                        break;
                    }
                    break;
                }
            }
        }
        return fn;
    }

    public static String getListStyle(ElementEx e) {
        // Reads the element's declaration list directly without cascading; a missing list or
        // missing declaration gives null.
        CSSDeclarationList style = e.getDeclarationList();
        if(style == null) return null;
        CSSDeclaration d = style.get("list-style-type");
        if(d == null) return null;
        return d.getValue().toString();
    }

    public static int getNodeLevel(Node n) {

        // Only element, text and document nodes are ranked; any other node type falls through to
        // CHARACTER_LIKE at the end.
        switch(n.getNodeType()) {
        case Node.ELEMENT_NODE:
            switch(HTMLTagID.getTagID(((Element)n).getTagName())) {
            // An anchor with a name attribute is a bookmark only when it has children and no
            // href; with an href it is a link. An empty one is treated like a character.
            case 0:
                // name属性を持つ場合は、子ノードがあればBOOKMARK(href属性もあればA)、なければCHARACTER_LIKEとする。
                if(((Element)n).getAttribute("name").length() > 0) {
                    if(n.hasChildNodes()) return ((Element)n).getAttribute("href").length() > 0 ? A : BOOKMARK;
                    return CHARACTER_LIKE;
                }
                // An anchor without a name attribute is A whether or not it has an href.
                return A;
            // These tag IDs, which include every tag type and the class-type tag of
            // getParagraphType, are BLOCK.
            case 3:
            case 11:
            case 16:
            case 25:
            case 31:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 63:
            case 65:
                return BLOCK;
            case 12:
            case 40:
                return BODY;
            case 13:
            case 41:
            case 45:
                return CHARACTER_LIKE;
            case 15:
            case 79:
            case 82:
            case 84:
                return TBODY;
            case 21:
            case 27:
                return DD;
            case 26:
                return DL;
            case 42:
                return HTML;
            case 52:
                return LI;
            case 60:
            case 89:
                return UL;
            // Either a class or an id makes this tag INLINE; with neither it is SPAN.
            case 72:
                if(((Element)n).getAttribute("class").length() > 0 ||
                   ((Element)n).getAttribute("id").length() > 0) return INLINE;
                return SPAN;
            case 76:
            case 77:
                return SUP;
            case 78:
                return TABLE;
            case 80:
            case 83:
                return TD;
            case 86:
                return TR;
            default:
                // Any tag not listed, unknown ones included, is INLINE.
                return INLINE;
            }
        case Node.TEXT_NODE:
            return TEXT;
        case Node.DOCUMENT_NODE:
            return DOCUMENT;
        }

        // Comments, processing instructions and any other node types end up here.
        return CHARACTER_LIKE;
    }

    public static String getParagraphType(Element e) {
        String name = e.getTagName();
        String type = null;
        // Gives "**" plus the tag name for the tag types, "* " plus the first class for tag ID 25,
        // and null otherwise, including for 25 with no class.
        switch(HTMLTagID.getTagID(name)) {
        case 3:
        case 11:
        case 34:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 63:
        case 65:
            type = "**" + name;
            break;
        case 25:
            String klass = e.getAttribute("class");
            if(klass.length() > 0) {
                type = "* " + klass;
                // Keeps only the first class: in "* note warn" the space found from index 2 is at
                // index 6, giving "* note"; starting at 2 skips the space of the prefix.
                int idx = type.indexOf(' ', 2);
                if(idx >= 0) type = type.substring(0, idx);
            }
            break;
        }
        return type;
    }

    public static CSSDeclarationList getParagraphTypeStyle(CSSStyleSheet ss, String name) {
        // Collects every matching rule into a fresh list; a type with no rule yields an empty
        // list.
        CSSDeclarationList style = CSSStyleSheet.createDeclarationList();
        _processPrgType(ss, name, style);
        return style;
    }

    public static void getParagraphTypes(Vector result, CSSStyleSheet ss, NodeIterator ni) {
        // Result order is the fixed tag types, then the DIV class types from the sheet, then types
        // found in the document; result is appended to, not cleared.
        final String KEY = " *";

        // Fixed entries start with a space and document-found ones with an asterisk, so _add can
        // replace " *P" with "**P" in place.
        result.add(KEY + "ADDRESS");
        result.add(KEY + "BLOCKQUOTE");
        result.add(KEY + "P");
        result.add(KEY + "H1");
        result.add(KEY + "H2");
        result.add(KEY + "H3");
        result.add(KEY + "H4");
        result.add(KEY + "H5");
        result.add(KEY + "H6");
        result.add(KEY + "PRE");
        for(int i = 0, c = ss.getRuleCount(); i < c; i++) {
            CSSRule r = ss.get(i);
            CSSSelector sel = r.getSelector();
            if(sel.getLength() != 1) continue;
            CSSSimpleSelector ssel = sel.getLastSimpleSelector();
            if(ssel.hasFirstChildSelector()) continue;
            String typ = ssel.getTypeSelector();
            CSSAttributeSelectorList asl = ssel.getAttributeSelectorList();
            // Only DIV rules with exactly one attribute selector are considered, and the type
            // check is case-sensitive.
            if(asl.getLength() != 1 || !typ.equals("DIV")) continue;
            CSSAttributeSelector as = asl.getAttributeSelector(0);
            if(as.includesValue() &&
               as.getAttributeName().equals("class")) {
                // The two leading spaces give the same shape as "* note" apart from the first
                // character, so a class also found in the document replaces this entry.
                _add("  " + as.getAttributeValue(), result);
            }
        }
        // Walks every node the iterator yields; only elements can produce a type.
        for(Node n = ni.toFirst(); n != null; n = ni.next()) {
            if(n.getNodeType() == Node.ELEMENT_NODE) {
                String type = getParagraphType((Element)n);
                if(type != null) _add(type, result);
            }
        }
    }

    public static String getResizeFontSize(org.w3c.dom.Element e, boolean larger) {
        // Returns the next size step up or down as CSS text; null means no step beyond xx-small or
        // xx-large.
        cascader.cascade((ElementEx)e);
        CSSValue v = cascader.getValue("font-size");
        if(v != null) {
            switch(v.getValueType()) {
            case CSSValue.TYPE_KEYWORD:
                switch(((CSSKeywordValue)v).getKeywordID()) {
                case CSSKeywordValue.KID_MEDIUM:
                    return larger ? "large" : "small";
                case CSSKeywordValue.KID_XX_SMALL:
                    return larger ? "x-small" : null;
                case CSSKeywordValue.KID_X_SMALL:
                    return larger ? "small" : "xx-small";
                case CSSKeywordValue.KID_SMALL:
                    return larger ? "medium" : "x-small";
                case CSSKeywordValue.KID_LARGE:
                    return larger ? "x-large" : "medium";
                case CSSKeywordValue.KID_X_LARGE:
                    return larger ? "xx-large" : "large";
                case CSSKeywordValue.KID_XX_LARGE:
                    return larger ? null : "x-large";
                // A computed larger becomes 144% when enlarging again and 100% when shrinking; 144
                // is 100 × 1.2 × 1.2.
                case CSSKeywordValue.KID_LARGER:
                    if(larger) {
                        return CSSStyleSheet.createNumberValue(144d, CSSNumberValue.UNIT_PERCENTAGE).toString();
                    } else {
                        return CSSStyleSheet.createNumberValue(100d, CSSNumberValue.UNIT_PERCENTAGE).toString();
                    }
                case CSSKeywordValue.KID_SMALLER:
                    if(larger) {
                        return CSSStyleSheet.createNumberValue(100d, CSSNumberValue.UNIT_PERCENTAGE).toString();
                    } else {
                        // 69.444...% is 100 / 1.44, the counterpart of the 144% above.
                        return CSSStyleSheet.createNumberValue(69.44444444444444, CSSNumberValue.UNIT_PERCENTAGE).toString();
                    }
                }
                // Other keywords fall through to the relative keyword at the end.
                break;
            case CSSValue.TYPE_NUMBER:
                // 数値指定は1.2倍または1/1.2倍にする。
                CSSNumberValue nv = (CSSNumberValue)v;
                // The unit is kept: 10pt becomes 12pt when larger and about 8.33pt when smaller.
                return CSSStyleSheet.createNumberValue(nv.getDouble() * (larger ? 6d / 5d : 5d / 6d), nv.getUnit()).toString();
            }
        }
        // No computed size, or a value type not handled above, gives the keyword larger or
        // smaller.
        return larger ? "larger" : "smaller";
    }

    private static String getTypeName(int t) {
        // Maps display-type constants to names; level-only constants such as BODY or TR give ???.
        switch(t) {
        case INVALID:
            return "INVALID";
        case SPAN:
            return "SPAN";
        case INLINE:
            return "INLINE";
        case BLOCK:
            return "BLOCK";
        case TABLE:
            return "TABLE";
        case TABLE_ROW:
            return "TABLE_ROW";
        case TABLE_CELL:
            return "TABLE_CELL";
        case CAPTION:
            return "CAPTION";
        case LIST:
            return "LIST";
        case LIST_ITEM:
            return "LIST_ITEM";
        default:
            return "???";
        }
    }

    public static boolean inCaption(Node n) {
        // n itself is tested first, then each ancestor up to the root; non-element nodes are
        // skipped.
        while(n != null) {
            if(n.getNodeType() == Node.ELEMENT_NODE &&
               getDisplayType((Element)n) == CAPTION) {
                return true;
            }
            n = n.getParentNode();
        }
        return false;
    }

    public static boolean isBlock(Element e) {
        return getDisplayType(e) == BLOCK;
    }

    public static boolean isCharacterLikeElement(Element e) {
        // Only inline elements qualify, so an IMG or BR whose display makes it BLOCK is not
        // character-like.
        if(getDisplayType(e) == INLINE) {
            String name = e.getTagName();
            return name.equals("IMG") || name.equals("BR") || name.equals("HR");
        }
        return false;
    }

    public static boolean isSpanElement(Element e) {
        // The tag name is compared exactly, and a class or id of any value makes it a regular
        // element.
        if(e.getTagName().equals("SPAN") && e.getAttribute("class").length() == 0 && e.getAttribute("id").length() == 0) {
            return true;
        }
        return false;
    }

    public static void remove(CSSDeclarationList style, CSSDeclarationList decls) {
        // A null from _merge removes the property from style, while a non-null result is the
        // reduced text-decoration added back to style.
        for(int i = 0; i < decls.getLength(); i++) {
            CSSDeclaration d = _merge(style, decls.get(i), true);
            if(d == null) {
                style.remove(decls.get(i).getProperty());
            } else {
                style.add(d);
            }
        }
    }

    public static Vector removeParagraphType(CSSStyleSheet ss, String name) {
        // Runs _processPrgType in removal mode and returns its undo edits, which are empty when
        // nothing matched.
        return _processPrgType(ss, name, null);
    }

}
