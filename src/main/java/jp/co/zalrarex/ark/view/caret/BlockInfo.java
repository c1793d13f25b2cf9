/*
 * Pairs a container box with a root box to report the block geometry the caret needs. Positions
 * (left, top, content left and top) are translated into root coordinates. Sizes, line tops and
 * indent come from the box unchanged. Margins are resolved from the style against the containing
 * block width.
 */
package jp.co.zalrarex.ark.view.caret;

import jp.co.zalrarex.ark.view.box.Box;
import jp.co.zalrarex.ark.view.box.ContainerBox;
import jp.co.zalrarex.ark.view.box.Line;

public class BlockInfo
{

	ContainerBox	box;
	ContainerBox	rootBox;

	public BlockInfo(ContainerBox box, ContainerBox root) {
		this.box     = box;
		this.rootBox = root;
	}

	private int _getCBW() {
		// Containing block width: the root box uses its own width, and any other box uses its
		// parent's content width.
		if (box.isRootBox()) return getWidth();
		return box.getParent().getContentWidth();
	}

	/**
	 * Two infos are equal only when they refer to the very same box and root instances.
	 */
	public boolean equals(Object o) {
		if (o instanceof BlockInfo) {
			if (((BlockInfo)o).box == box && ((BlockInfo)o).rootBox == rootBox) return true;
		}
		return false;
	}

	public int getContentHeight() {
		return box.getContentHeight();
	}

	public int getContentLeft() {
		return box.inverseTranslateXTo(rootBox, box.getContentLeft());
	}

	public int getContentTop() {
		return box.inverseTranslateYTo(rootBox, box.getContentTop());
	}

	public int getContentWidth() {
		return box.getContentWidth();
	}

	public int getHeight() {
		return box.getHeight();
	}

	public int getIndentWidth() {
		return box.getStyle().getTextIndent(box.getContentWidth());
	}

	public int getIndentedLeft() {
		// This is the indent width alone, relative to the content edge and not translated into
		// root coordinates.
		return getIndentWidth();
	}

	/**
	 * 枠線左を得る
	 */
	public int getLeft() {
		return box.inverseTranslateXTo(rootBox, 0);
	}

	public int getLineCount() {
		return box.getLineCount();
	}

	public int getLineTopAt(int lineIndex) {
		return box.lineAt(lineIndex).getTop();
	}

	/**
	 * マージンを得る
	 */
	public int getMargin(int edge) {
		// Edge codes as used below: 0 left, 1 right, 2 top, 3 bottom.
		return box.getStyle().getBoxStyle().getMargin(edge, _getCBW());
	}

	/**
	 * 下マージンを得る
	 */
	public int getMarginBottom() {
		return getMargin(3);
	}

	/**
	 * 左マージンを得る
	 */
	public int getMarginLeft() {
		return getMargin(0);
	}

	/**
	 * 右マージンを得る
	 */
	public int getMarginRight() {
		return getMargin(1);
	}

	/**
	 * 上マージンを得る
	 */
	public int getMarginTop() {
		return getMargin(2);
	}

	/**
	 * 枠線上を得る
	 */
	public int getTop() {
		return box.inverseTranslateYTo(rootBox, 0);
	}

	public int getWidth() {
		return box.getWidth();
	}

	public boolean hasChildBlockAt(int lineIndex) {
		// lineIndex must be a valid line. Returns true only when the line's first box is both a
		// block box and a container.
		Line line = box.lineAt(lineIndex);
		Box box = line.firstBox();
		return (box.isBlockBox() && box.isContainerBox());
	}

}
