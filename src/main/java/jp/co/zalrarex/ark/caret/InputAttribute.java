/*
 * Works out which inline formatting applies at the cursor of the owning CaretModel.
 * getDocAttribute reads bold, italic, line decorations, color, size and font from the nearest SPAN
 * above the cursor. A separate UI table holds attributes set through setUIAttribute and
 * setUIRemoveAttribute, and getAttribute layers that table over the document result. A reverse
 * table pairs each attribute key with its removal key so that a setting and its opposite cancel.
 * Every method that reads or writes the UI table is synchronized.
 */
package jp.co.zalrarex.ark.caret;

import java.util.Enumeration;
import java.util.Hashtable;

import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.model.StyleResolver;
import jp.co.zalrarex.ark.model.domex.ElementEx;
import jp.co.zalrarex.ark.model.style.CSSCompositeValue;
import jp.co.zalrarex.ark.model.style.CSSDeclaration;
import jp.co.zalrarex.ark.model.style.CSSDeclarationList;
import jp.co.zalrarex.ark.model.style.CSSKeywordValue;
import jp.co.zalrarex.ark.model.style.CSSValue;
import jp.co.zalrarex.ark.model.target.Position;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class InputAttribute {
    /**
     * The caret model whose cursor getDocAttribute reads.
     */
    CaretModel m_parent;

    /** 入力属性を保持するHashtable */
    Hashtable m_uiAttr;

    /** 入力属性のハッシュ対応表 */
    Hashtable m_revHash;

    public InputAttribute(CaretModel p) {
        m_parent = p;
        m_uiAttr = new Hashtable(10);
        initRevHash();
    }
    
    public synchronized void clearUIAttribute() {
        m_uiAttr.clear();
    }
    
    public Hashtable getAttribute() {
        // Both tables are fresh copies, so changing docAttr below leaves the stored UI table
        // untouched.
        Hashtable docAttr = getDocAttribute();
        Hashtable uiAttr = getUIAttribute();
        
        for (Enumeration e = uiAttr.keys(); e.hasMoreElements(); ) {
            Object config = e.nextElement();
            Object value = uiAttr.get(config);
            Object reverse = getReverseAttribute(config);

            // A pending key whose opposite is present in the document cancels that opposite
            // instead of being added. UI REMOVE_BOLD over document BOLD removes BOLD and adds
            // nothing, while UI ITALIC over plain text adds ITALIC. A removal key with no opposite
            // present is put as is.
            if (reverse != null && docAttr.containsKey(reverse)) {
                docAttr.remove(reverse);
            } else {
                docAttr.put(config, value);
            }
        }
        return docAttr;
    }
    
    public Hashtable getDocAttribute() {
        Hashtable attr = new Hashtable(5);
        Position p = (Position)m_parent.getCursor();
        Node pointedNode = p.getNode();
        // An offset of -1 makes the search start from the parent of the pointed node instead of
        // the node itself.
        if (p.getOffset() == -1) {
            pointedNode = pointedNode.getParentNode(); 
        }
        
        Node node = pointedNode;
        
        // Walks up from that node and reads only the nearest SPAN. The walk stops there, or when
        // it steps onto a block-display element, which is not itself examined.
        while (true) {
            // The tag name must be exactly the uppercase string SPAN; other spellings are passed
            // over.
            if (node.getNodeType() == Node.ELEMENT_NODE &&
                    ((Element)node).getTagName().equals("SPAN")){
                CSSDeclarationList list = ((ElementEx)node).getDeclarationList();
                // A SPAN without declarations ends the search with an empty result instead of
                // looking further up.
                if (list == null) {
                    break;
                }
                CSSDeclaration decl = null;
                CSSValue val = null;
                
                // font-weight（値の種別3：キーワード、95：bold）
                decl = list.get("font-weight");
                if (decl != null) {
                    val = decl.getValue();
                    if (val.getValueType() == CSSValue.TYPE_KEYWORD &&
                        ((CSSKeywordValue)val).getKeywordID() == CSSKeywordValue.KID_BOLD) {
                        // Flags are stored with an empty string, so only the key's presence
                        // carries meaning.
                        attr.put(DocumentModel.INLINE_ATTRIBUTE_BOLD, "");
                    }
                }

                // font-style（92：italic）
                decl = list.get("font-style");
                if (decl != null) {
                    val = decl.getValue();
                    if (((CSSKeywordValue)val).getKeywordID() == CSSKeywordValue.KID_ITALIC) {
                        attr.put(DocumentModel.INLINE_ATTRIBUTE_ITALIC, "");
                    }
                }
                
                // text-decoration（123：underline、124：overline、125：line-through）
                decl = list.get("text-decoration");
                if (decl != null) {
                    // text-decoration is read as a list of keywords, so one SPAN can set several
                    // line flags at once, for example both underline and line-through.
                    CSSCompositeValue compVal = (CSSCompositeValue)decl.getValue();
                    int count = compVal.getValueCount();
                    for (int i = 0; i < count; i++) {
                        CSSKeywordValue decoVal = (CSSKeywordValue)compVal.getValueAt(i);
                        int id = decoVal.getKeywordID();
                        if (id == CSSKeywordValue.KID_UNDERLINE) {
                            attr.put(DocumentModel.INLINE_ATTRIBUTE_UNDERLINE, "");
                        } else if (id == CSSKeywordValue.KID_OVERLINE) {
                            attr.put(DocumentModel.INLINE_ATTRIBUTE_OVERLINE, "");
                        } else if (id == CSSKeywordValue.KID_LINE_THROUGH) {
                            attr.put(DocumentModel.INLINE_ATTRIBUTE_LINETHROUGH, "");
                        }
                    }
                }
                
                // color
                decl = list.get("color");
                if (decl != null) {
                    val = decl.getValue();
                    // Color, size and font keep the string form of their CSS value as the table
                    // value.
                    attr.put(DocumentModel.INLINE_ATTRIBUTE_COLOR, val.toString());
                }
                
                // font-size
                decl = list.get("font-size");
                if (decl != null) {
                    val = decl.getValue();
                    attr.put(DocumentModel.INLINE_ATTRIBUTE_SIZE, val.toString());
                }
                
                // font-family
                decl = list.get("font-family");
                if (decl != null) {
                    val = decl.getValue();
                    attr.put(DocumentModel.INLINE_ATTRIBUTE_FONT, val.toString());
                }

                break;
            }
            node = node.getParentNode();
            // 表示種別8の要素に達したら探索を終える
            if (StyleResolver.getDisplayType((Element)node) == StyleResolver.BLOCK) {
                break;
            }
        }
        
        return attr;
    }
    
    /**
     * 該当キーに対する逆操作キーを返す
     */
    public Object getReverseAttribute(Object key) {
        // Returns null for keys absent from the table, which callers treat as having no opposite.
        return m_revHash.get(key);
    }
    
    public synchronized Hashtable getUIAttribute() {
        // Returns a shallow copy, so callers can iterate or change it while other threads call the
        // synchronized setters.
        return (Hashtable)m_uiAttr.clone();
    }
    
    /**
     * 逆操作キーのテーブルを用意する
     *
     */
    public void initRevHash() {
        // Holds nine symmetric pairs, 18 entries, with each attribute mapped to its removal key
        // and back, so the lookup works in both directions. LANG is paired here, though
        // getDocAttribute never reports it.
        m_revHash = new Hashtable(20);
        
        // 太字
        m_revHash.put(DocumentModel.INLINE_ATTRIBUTE_BOLD,
                      DocumentModel.INLINE_ATTRIBUTE_REMOVE_BOLD);
        m_revHash.put(DocumentModel.INLINE_ATTRIBUTE_REMOVE_BOLD,
                      DocumentModel.INLINE_ATTRIBUTE_BOLD);
        
        // イタリック
        m_revHash.put(DocumentModel.INLINE_ATTRIBUTE_ITALIC,
                      DocumentModel.INLINE_ATTRIBUTE_REMOVE_ITALIC);
        m_revHash.put(DocumentModel.INLINE_ATTRIBUTE_REMOVE_ITALIC,
                      DocumentModel.INLINE_ATTRIBUTE_ITALIC);
        
        // 下線
        m_revHash.put(DocumentModel.INLINE_ATTRIBUTE_UNDERLINE,
                      DocumentModel.INLINE_ATTRIBUTE_REMOVE_UNDERLINE);
        m_revHash.put(DocumentModel.INLINE_ATTRIBUTE_REMOVE_UNDERLINE,
                      DocumentModel.INLINE_ATTRIBUTE_UNDERLINE);
        
        // 上線
        m_revHash.put(DocumentModel.INLINE_ATTRIBUTE_OVERLINE,
                      DocumentModel.INLINE_ATTRIBUTE_REMOVE_OVERLINE);
        m_revHash.put(DocumentModel.INLINE_ATTRIBUTE_REMOVE_OVERLINE,
                      DocumentModel.INLINE_ATTRIBUTE_OVERLINE);
        
        // 打ち消し線
        m_revHash.put(DocumentModel.INLINE_ATTRIBUTE_LINETHROUGH,
                      DocumentModel.INLINE_ATTRIBUTE_REMOVE_LINETHROUGH);
        m_revHash.put(DocumentModel.INLINE_ATTRIBUTE_REMOVE_LINETHROUGH,
                      DocumentModel.INLINE_ATTRIBUTE_LINETHROUGH);
        
        // カラー
        m_revHash.put(DocumentModel.INLINE_ATTRIBUTE_COLOR,
                      DocumentModel.INLINE_ATTRIBUTE_REMOVE_COLOR);
        m_revHash.put(DocumentModel.INLINE_ATTRIBUTE_REMOVE_COLOR,
                      DocumentModel.INLINE_ATTRIBUTE_COLOR);
        
        // フォント名
        m_revHash.put(DocumentModel.INLINE_ATTRIBUTE_FONT,
                      DocumentModel.INLINE_ATTRIBUTE_REMOVE_FONT);
        m_revHash.put(DocumentModel.INLINE_ATTRIBUTE_REMOVE_FONT,
                      DocumentModel.INLINE_ATTRIBUTE_FONT);

        // フォントサイズ
        m_revHash.put(DocumentModel.INLINE_ATTRIBUTE_SIZE,
                      DocumentModel.INLINE_ATTRIBUTE_REMOVE_SIZE);
        m_revHash.put(DocumentModel.INLINE_ATTRIBUTE_REMOVE_SIZE,
                      DocumentModel.INLINE_ATTRIBUTE_SIZE);
        
        // 言語
        m_revHash.put(DocumentModel.INLINE_ATTRIBUTE_LANG,
                      DocumentModel.INLINE_ATTRIBUTE_REMOVE_LANG);
        m_revHash.put(DocumentModel.INLINE_ATTRIBUTE_REMOVE_LANG,
                      DocumentModel.INLINE_ATTRIBUTE_LANG);
    }
    
    public synchronized void setUIAttribute(Object confName,
                                            Object value) {
        
        Object reverse = getReverseAttribute(confName);
        // Setting a key drops its pending opposite, so setting BOLD and then REMOVE_BOLD leaves
        // only REMOVE_BOLD. Hashtable rejects null keys and values, so confName and value must be
        // non-null.
        if (reverse != null && m_uiAttr.containsKey(reverse)) {
            m_uiAttr.remove(reverse);
        }
        m_uiAttr.put(confName, value);
    }
    
    public synchronized void setUIRemoveAttribute(Object confName,
                                                  Object value) {
        
        // Stores the opposite of confName, so BOLD becomes REMOVE_BOLD. confName must have an
        // entry in the reverse table; otherwise a null key is passed on to setUIAttribute.
        Object reverse = getReverseAttribute(confName);
        setUIAttribute(reverse, value);
    }
}
