/*
 * Lays out and paints a horizontal rule as a block box that always ends the line it is on. format
 * takes the node and style from the FormattingContext, places the box at the owner's left edge,
 * and computes the content width and height from the box style. It then reports its right edge to
 * the owner, reads the align attribute into a small code, advances the context and marks the line
 * full. The vertical position is kept by the owner through getTop and setTop, and setHeight and
 * setWidth ignore their arguments, so the rule's size comes only from its style and its owner's
 * span.
 */
package jp.co.zalrarex.ark.view.box;

import java.awt.Color;
import java.awt.Graphics;

import jp.co.zalrarex.ark.view.style.BoxStyle;

import org.w3c.dom.Element;

public class HRBox extends BoxImpl {
	/** コンテンツの幅です。 */
    int contentWidth;

	/** コンテンツの高さです。 */
    int contentHeight = 2;

	/** 影付きかどうか */
	boolean hasShade;

	/**
	 * 線の位置。
	 */
	int align;

	/**
	 * 自分自身を指定された Graphics オブジェクトに描画します。
	 *
	 * @param rcx RenderingContext
	 */
	public void draw(RenderingContext rcx) {
		Graphics g = rcx.getGraphics();

		g.setColor(Color.gray);

		// With shade, the content rectangle is drawn as a sunken 3D outline; without it, the
		// rectangle is filled solid.
		if (hasShade) {
			g.draw3DRect(getContentLeft(), getContentTop(), getContentWidth(),
					getContentHeight(), false);
		} else {
			g.fillRect(getContentLeft(), getContentTop(), getContentWidth(), getContentHeight());
		}
	}

	/**
	 * 要素をレイアウトします。
	 *
	 * @param rfc	 フォーマットコンテキスト
	 */
	public void format(FormattingContext rfc) {
		if (!needFormat(rfc)) {
			return;
		}

		this.node = rfc.currentNode();
		this.style = rfc.currentStyle();
		// A rule always starts at the owner's left edge, whatever inline content came before it on
		// the line.
		setLeft(getOwner().getLeft());

		refreshContentWidth();

		refreshContentHeight();

		// The owner's last position becomes the rule's right edge, which is where the next box
		// would start.
		this.owner.setLast(getLeft() + getWidth());

		// DOM getAttribute returns an empty string for a missing attribute, so a rule without
		// align gets code 0. Any value other than the three names also gets 0.
		String snoAlign = ((Element) getNode()).getAttribute("align");

		// 0: 指定なし, 1: left, 2: right, 3: center
		if (snoAlign.equals("left")) {
			align = 1;
		} else if (snoAlign.equals("right")) {
			this.align = 2;
		} else if (snoAlign.equals("center")) {
			align = 3;
		} else {
			align = 0;
		}

		// The rule has no children to lay out, so the context moves to the next node. Setting line
		// full forces a break after the rule.
		rfc.next();
		rfc.setLineFull(true);
	}

	/**
	 * この罫線の揃えを取得します。
	 *
	 * @return 揃え
	 */
	public int getBoxAlign() {
		return align;
	}

	/**
	 * コンテンツの高さを取得します。
	 *
	 * @return コンテンツの高さ
	 * 
	 */
	public int getContentHeight() {
		return contentHeight;
	}

	/**
	 * ボックス端から、コンテンツの左部分までの座標を取得します。
	 * 
	 * @return コンテンツの左位置
	 */

	public int getContentLeft() {
		// Margin side 0 is the left offset and side 2 the top offset. Percentages are resolved
		// against the parent's content width.
		return getStyle().getBoxStyle().getMargin(
				0, getParent().getContentWidth());
	}

	/**
	 * ボックス端から、コンテンツの上部分までの座標を取得します。<br>
	 * 
	 * @return コンテンツの上位置
	 */
	public int getContentTop() {
		return getStyle().getBoxStyle().getMargin(2, getParent().getContentWidth());
	}

	/**
	 * コンテンツの幅を取得します。
	 *
	 * @return コンテンツの幅
	 */
	public int getContentWidth() {
		return contentWidth;
	}


	/**
	 * このボックスが占有する矩形の高さを返します。
	 *
	 * @return マージン矩形の高さ
	 */
	public int getHeight() {
		BoxStyle boxStyle = getStyle().getBoxStyle();

		int wb = getParent().getContentWidth();
		// This adds the margin, padding and border of sides 2 and 3 (the vertical sides) to the
		// content height. For example, margins of 5 and 5 with no padding or border and a content
		// height of 2 give 12.
		int h = boxStyle.getMargin(2, wb)
			+ boxStyle.getPadding(2, wb)
			+ boxStyle.getBorderWidth(2, wb)
			+ boxStyle.getMargin(3, wb)
			+ boxStyle.getPadding(3, wb)
			+ boxStyle.getBorderWidth(3, wb);

		return contentHeight + h;
	}

	/**
	 * このボックスが要求する最大の幅を取得します。
	 * 
	 * @return ボックスの最大の幅
	 */
	public int getMaxWidth() {
		return 0;
	}

	/**
	 * このボックスが要求する最小の幅を取得します。
	 * 
	 * @return ボックスの最小の幅
	 */
	public int getMinWidth() {
		return 0;
	}

	/**
	 * このボックスの上位置を得ます。
	 *
	 * @return 高さの上位置
	 */
	public int getTop() {
		return getOwner().getTop();
	}

	/**
	 * このボックスが占有する矩形の幅を返します。
	 * 
	 * @return マージン矩形の幅
	 */

	public int getWidth() {
		BoxStyle bstyle = getStyle().getBoxStyle();
		// The width basis is the owner's left-to-right span, while getHeight resolves percentages
		// against the parent's content width.
		int wb = getOwner().getRight() - getOwner().getLeft();

		// For auto width the whole span is returned. This matches refreshContentWidth, which
		// subtracts the edges from that same span: with a span of 400 and edges totalling 20, the
		// content width is 380 and the width is 400.
		if (bstyle.hasAutoWidth()) {
			return wb;
		}

		int w = bstyle.getMargin(0, wb)
			+ bstyle.getPadding(0, wb)
			+ bstyle.getBorderWidth(0, wb)
			+ bstyle.getMargin(1, wb)
			+ bstyle.getPadding(1, wb)
			+ bstyle.getBorderWidth(1, wb);

		return contentWidth + w;
	}

	/**
	 * @return 常に true
	 */
	public boolean hasLineBreak() {
		return true;
	}

	/**
	 * @see Box#isBlockBox()
	 */
	public boolean isBlockBox() {
		return true;
	}

	/**
	 * @see Box#isInlineBox()
	 */
	public boolean isInlineBox() {
		return false;
	}

	/**
	 * @see Box#isTableCell()
	 */
	public boolean isTableCell() {
		return false;
	}

	/**
	 * コンテンツの高さを計算します。
	 */
	protected void refreshContentHeight() {
		BoxStyle bstyle = getStyle().getBoxStyle();

		// Auto or percentage heights fall back to a fixed content height of 2.
		if (bstyle.hasAutoHeight() || bstyle.hasPercentHeight()) {
			contentHeight = 2;
			return;
		}

		contentHeight = bstyle.getHeight();
	}

	/**
	 * コンテンツの幅を計算します。
	 */
	protected void refreshContentWidth() {
		BoxStyle bstyle = getStyle().getBoxStyle();
		int wb = getOwner().getRight() - getOwner().getLeft();

		if (bstyle.hasAutoWidth()) {
			contentWidth = wb - (bstyle.getMargin(0, wb)
					+ bstyle.getPadding(0, wb)
					+ bstyle.getBorderWidth(0, wb)
					+ bstyle.getMargin(1, wb)
					+ bstyle.getPadding(1, wb)
					+ bstyle.getBorderWidth(1, wb));
		} else if (bstyle.hasPercentWidth()) {
			// A percentage width is a share of the owner span: a span of 400 at 50 gives 200, with
			// integer division rounding down.
			contentWidth = (wb * bstyle.getWidth()) / 100;
		} else {
			contentWidth = bstyle.getWidth();
		}
	}

	/**
	 * 幅を再計算してオーナーに反映します。
	 *
	 */
	public void resetWidth() {
		refreshContentWidth();
		// This is used after the owner's span changes: the width is recomputed and the owner's
		// last position moves to the new right edge.
		getOwner().setLast(getLeft() + getWidth());
	}

	/**
	 * @see jp.co.zalrarex.ark.view.box.BoxImpl#setHeight(int)
	 */
	public void setHeight(int height) {
	}

	/**
	 * 影付きで描画するかどうかを設定します。
	 *
	 * @param shade 影付きの場合は true、それ以外の場合は false
	 */
	public void setShade(boolean shade) {
		hasShade = shade;
	}

	/**
	 * このボックスの上位置を設定する。
	 *
	 * @param top 設定する高さの上位置
	 */
	public void setTop(int top) {
		getOwner().setTop(top);
	}

	/**
	 * @see jp.co.zalrarex.ark.view.box.BoxImpl#setWidth(int)
	 */
	public void setWidth(int width) {
	}

}
