/*
 * Lays out a run of characters from one DOM Text node, from startOffset up to endOffset, as an
 * inline box. format reads the node, style and start offset from the FormattingContext and gives
 * the shared TextBreaker the width left on the line. It then takes the end offset, the width and
 * the widest-word width from the breaker. If the breaker folded the line, the context stays on the
 * same node at the new offset so the next box continues the text on a new line; otherwise the
 * context moves to the next node. Caret queries go through a CharacterTable that is rebuilt only
 * when it last served a different box.
 */
package jp.co.zalrarex.ark.view.box;

import java.awt.Graphics;

import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.view.style.StyleContext;
import jp.co.zalrarex.ark.view.util.CharacterTable;
import jp.co.zalrarex.ark.view.util.TextBreaker;
import jp.co.zalrarex.ark.view.util.TextRenderer;

import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class InlineTextBox extends BoxImpl implements TextBox {

	static final boolean _WORKAROUND_1 = true;

	/** 開始オフセットです。 */
	int startOffset;

	/** 終了オフセットです。 */
	int endOffset;

	/** 最初の予想ブレイクオフセットです。 */
	int firstBreakOffset;

	/** 最小幅です。 */
	int minWidth = 0;

	/**
	 * コンテンツの幅です。
	 */
	int width = 0;

	/** 上位置です。 */
	int top = 0;


	/**
	 * ノードとスタイルとオフセットを初期化します。
	 *
	 * @param rfc フォーマットコンテキスト
	 */
	void _init(FormattingContext rfc) {


		Node rn = rfc.currentNode();
		// The offset is non-zero when this box continues a Text node after an earlier box on a
		// previous line folded it.
		int offset = rfc.currentOffset();

		node = rn;
		startOffset = offset;

		style = rfc.currentStyle();

	}


	/**
	 *
	 * 文字テーブルをセットします。
	 * @param charTable 文字位置のテーブル
	 */
	void _initCharactarTable(CharacterTable charTable) {
		// The table caches character positions for one owner. It is rebuilt, with this box's font
		// set first, only when another box used it last.
		if (charTable.getOwnerObject() != this) {
			TextRenderer._resetFont(getStyle().getFont());
			charTable.init(this);
		}
	}


	/**
	 * ノードとスタイルを消去します。
	 *
	 */
	void _reset() {
		setNode(null);
		setStyle(null);
	}

	/**
	 * 指定のオフセットがこのテキストボックスに
	 * インクルードされているかどうかを調べます。
	 *
	 * エントリーオフセットは指定ノード内の
	 * オフセットです。
	 *
	 * @param node テキストに含まれるノード
	 * @param offset ノード内のオフセット
	 * @return このテキストボックスに含む場合は真
	 */
	public boolean contains(Node node, int offset) {


		// Both ends are inclusive, so an offset equal to endOffset, the caret after the last
		// character, counts as inside this box. After a fold, that same offset is also the
		// startOffset of the box that continues the text.
		return node == this.node
			? (startOffset <= offset && offset <= endOffset)
		    : false;
	}

	/**
	 * @see jp.co.zalrarex.ark.view.box.Box#draw(RenderingContext)
	 */
	public void draw(RenderingContext rcx) {
		Graphics g = rcx.getGraphics();

		g.setColor(getStyle().getColor());

		String text = ((Text) getNode()).getData();
		if (startOffset > endOffset)
			System.err.println("!!");
		// substring is half-open, so the box draws exactly getCharLength() characters, ending just
		// before endOffset.
		String str = text.substring(startOffset, endOffset);
		int x = getContentLeft();

		TextRenderer.drawText(g, this.getStyle(), str, x, getAscent(), rcx.isPseudoBold());
	}

	/**
	 * @see jp.co.zalrarex.ark.view.box.Box#format
	 */
	public void format(FormattingContext rfc) {
		if (!needFormat(rfc)) {
			return;
		}

		_init(rfc);

		boolean atStart = false;

		// The run starts where the owner's previous box ended.
		setLeft(getOwner().getLast());


		TextBreaker cbreaker = rfc.getTextBreaker();

		StyleContext sc = rfc.currentStyle();

		// atStart tells the breaker whether this run is the first box on its line.
		if (getOwner().firstBox() == this) {
			atStart = true;
		}

		cbreaker.setText((Text) getNode(), getStartOffset(), sc, atStart);

		// The font is set before measuring, so the widths the breaker reports are in this box's
		// font.
		TextRenderer._resetFont(getStyle().getFont());
		// The available width is the owner's right edge minus the position already used. For
		// example, a right edge of 400 with last at 150 leaves 250.
		cbreaker.calculateLineBreakOffset(getOwner()
			.getRight() - getOwner().getLast());

		firstBreakOffset = cbreaker.getFirstBreakOffset();

		endOffset = cbreaker.getEndOffset();

		setWidth(cbreaker.getWidth());

		// Moving the owner's last position here lets the next inline box start right after this
		// run.
		getOwner().setLast(getLeft() + getWidth());

		// The widest word is kept as the minimum width, because the run cannot be made narrower
		// than it.
		minWidth = cbreaker.getMaxWordWidth();

		// On a fold the iterator stays on this node. For example, for "hello world" starting at 0
		// with an end offset of 6, the next box starts at 6 on a new line.
		if (cbreaker.hasLineFold()) {
			rfc.setLineFull(true);
			rfc.moveCurrentOffset(cbreaker.getEndOffset());
		} else {
			rfc.next();
		}

	}

	/**
	 * ボックスのascentを取得します。
	 * 行の高さの余白を上下に等分した位置からのascentを返します。
	 *
	 * @return ボックスのascent
	 */
	public int getAscent() {

		StyleContext style = getStyle();

		int ascent = style.getAscent();
		int descent = style.getDescent();
		int lineHeight = style.getLineHeight();

		// The spare line height is split evenly above and below the glyphs. For example, line
		// height 20, ascent 12 and descent 4 give (20 - 16) / 2 + 12 = 14.
		return (lineHeight - (ascent + descent)) / 2 + ascent;
	}

	/**
	 * キャラクタの数を取得します。
	 * 
	 * @return キャラクタの数
	 */
	public int getCharLength() {

		return endOffset - startOffset;
	}

	/**
	 * 文字列を指定のバッファに取り出します。
	 * 文字列 str が指定のスペースに対して大きすぎる場合、
	 * その結果は不定になります。
	 *
	 * @param str 文字列が格納される書き込み可能バッファ
	 */
	public void getChars(char[] str) {
		String text = ((Text) getNode()).getData();

		// getCharLength() characters are copied to the start of str, so str must hold at least
		// that many characters or String.getChars throws IndexOutOfBoundsException.
		text.getChars(startOffset, endOffset, str, 0);
	}

	/**
	 * @see jp.co.zalrarex.ark.view.box.Box#getContentHeight()
	 */
	public int getContentHeight() {
		return getHeight();
	}

	/**
	 * @see jp.co.zalrarex.ark.view.box.Box#getContentLeft()
	 */
	public int getContentLeft() {
		return 0;
	}

	/**
	 * @see jp.co.zalrarex.ark.view.box.Box#getContentTop()
	 */
	public int getContentTop() {
		return 0;
	}

	/**
	 * @see jp.co.zalrarex.ark.view.box.Box#getContentWidth()
	 */
	public int getContentWidth() {
		return width;
	}

	/**
	 * 指定座標から近いキャラクタのオフセットを返します。
	 *
	 * @param targetLeft 指定座標
	 * @param charTable 文字位置のテーブル
	 * @return キャラクターのインデックス
	 */
	public int getCursorOffsetOn(int targetLeft, CharacterTable charTable) {
		_initCharactarTable(charTable);
		// The target is made relative to the content edge, which is always 0 for this box, so the
		// value is passed on unchanged.
		return charTable.getOffsetOn(targetLeft - getContentLeft());
	}

	/**
	 * このテキストの終了オフセットを返します。
	 *
	 * @return このテキストの終了オフセット
	 */
	public int getEndOffset() {
		return endOffset;
	}

	/**
	 * 第1ブレイク位置を返します。
	 *
	 * @return 第1ブレイク位置
	 */
	public int getFirstBreakOffset() {
		return firstBreakOffset;
	}

	/**
	 * @see jp.co.zalrarex.ark.view.box.Box#getHeight()
	 */
	public int getHeight() {
		return getStyle().getLineHeight();
	}

	/**
	 * 指定オフセットの左位置を返します。
	 *
	 * @param offset キャラクタのオフセット
	 * @param charTable 文字位置のテーブル
	 * @return 指定したキャラクタの左位置
	 */
	public int getLeftAt(int offset, CharacterTable charTable) {
		_initCharactarTable(charTable);
		return charTable.getLeftAt(offset) + getContentLeft();
	}


	/**
	 * @see jp.co.zalrarex.ark.view.box.Box#getMaxWidth()
	 */
	public int getMaxWidth() {
		return width;
	}

	/**
	 * @see jp.co.zalrarex.ark.view.box.Box#getMinWidth()
	 */
	public int getMinWidth() {
		return minWidth;
	}

	/**
	 * ノードを返します。
	 *
	 * @return ノード
	 */
	public Node getNode() {
		return node;
	}

	/**
	 * このテキストの開始オフセットを返します。
	 *
	 * @return このテキストの開始オフセット
	 */
	public int getStartOffset() {
		return startOffset;
	}

	/**
	 * このテキストを文字列として取り出します。
	 *
	 *
	 * @return テキスト文字列
	 */
	public String getString() {
		String text = ((Text) getNode()).getData();

		return text.substring(startOffset, endOffset);
	}

	/**
	 * ボックスの上位置を得ます。
	 *
	 * @return 高さの上位置
	 */
	public int getTop() {
		return top;
	}

	/**
	 * @see jp.co.zalrarex.ark.view.box.Box#getWidth()
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @return 常に false
	 */
	public boolean isBlockBox() {
		return false;
	}

	/**
	 * @return 常に true
	 */
	public boolean isInlineBox() {
		return true;
	}

	/**
	 * @see jp.co.zalrarex.ark.view.box.Box#isTableCell()
	 */
	public boolean isTableCell() {
		return false;
	}


	/**
	 * 指定されたDOM定位置（すなわちnodeとoffset）に対応
	 * するBox表示を返します。
	 * ここでoffsetはnodeに対するoffsetを意味します。
	 * offsetに-1を指定した場合はノードの末尾を表します。
	 *
	 * @param node ノードを探す
	 * @param offset ノード中のオフセット
	 *
	 * @return ボックス
	 */
	public Box searchBoxFor(Node node, int offset) {
		if (node == this.node) {
			// An offset of -1 matches only the box whose run ends at the text's full length. For a
			// text of length 11, a box covering 6 to 11 returns itself and a box covering 0 to 6
			// returns null.
			if (offset == -1) {
				return endOffset == ((Text) this.node).getLength() ?
					this : null;
			}
			else {
				// Any offset up to endOffset matches, including one before startOffset.
				return offset <= endOffset ? this : null;
			}
		}

		// For a different node, the result depends only on Position.comparePosition between this
		// run's end and the given node and offset.
		if (Position.comparePosition(this.node, endOffset, node, offset) > 0)
			return this;
		else
			return null;

	}

	/**
	 * @see jp.co.zalrarex.ark.view.box.Box#setAscent(int)
	 */
	public void setAscent(int baseline) {
	}

	/**
	 * @see jp.co.zalrarex.ark.view.box.Box#setHeight(int)
	 */
	public void setHeight(int height) {
	}

	/**
	 * ボックスの上位置を設定します。
	 *
	 * @param top 高さの上位置
	 */
	public void setTop(int top) {
		this.top = top;
	}

	/**
	 * @see jp.co.zalrarex.ark.view.box.Box#setWidth(int)
	 */
	public void setWidth(int width) {
		this.width = width;
	}

}
