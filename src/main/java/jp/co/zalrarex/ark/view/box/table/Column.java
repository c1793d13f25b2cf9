/*
 * Describes one table column: format records the current node and its style, reads the span, and
 * then skips the node's descendants. The column index is assigned from outside through
 * setColIndex.
 */
package jp.co.zalrarex.ark.view.box.table;

import jp.co.zalrarex.ark.model.domex.DocumentEx;
import jp.co.zalrarex.ark.view.box.FormattingContext;
import jp.co.zalrarex.ark.view.style.BoxStyle;
import jp.co.zalrarex.ark.view.style.StyleContext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Column {
	protected StyleContext style;
	protected Node node;
	protected int index, span;

	protected void _init(FormattingContext context) {
		node = context.currentNode();
		// span is read only for HTML documents. Integer.parseInt rejects "2.5", which then
		// gives 1.
		if (((DocumentEx) node.getOwnerDocument()).isHTMLDocument()) {
			try {
				span = Integer.parseInt(((Element) node).getAttribute("span"));
			} catch (Exception e) {
				span = 1;
			}
		} else {
			// Outside HTML documents, the span is always 1. A parsed "0" or a negative value is
			// stored as it is.
			span = 1;
		}
	}

	public void format(FormattingContext context) {
		_init(context);
		// スタイルの読み込み
		style = context.currentStyle();
		// このボックスの子要素は無視
		context.skipDescendants();
	}

	/** 現在のボックスに対するスタイル情報を得る */
	public BoxStyle getBoxStyle() {
		// Stays null until format has run.
		return (style == null) ? null : style.getBoxStyle();
	}

	public int getColIndex() {
		return index;
	}

	public int getColSpan() {
		return span;
	}

	public Node getNode() {
		return node;
	}

	public StyleContext getStyle() {
		return style;
	}

	void setColIndex(int index) {
		this.index = index;
	}
}
