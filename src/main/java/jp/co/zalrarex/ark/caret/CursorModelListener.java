/*
 * Callback interface reporting a change of block or inline element, each call receiving the old
 * and new DOM Element.
 */
package jp.co.zalrarex.ark.caret;

import org.w3c.dom.Element;

public interface CursorModelListener {
    /**
     * ブロック要素が変化したときに呼ばれる。
     */
    public void blockChanged(Element oldBlock, Element newBlock);

    /**
     * インライン要素が変化したときに呼ばれる。
     */
    public void inlineChanged(Element oldInline, Element newInline);
}
