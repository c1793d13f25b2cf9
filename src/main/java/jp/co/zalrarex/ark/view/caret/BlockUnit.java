/*
 * Block move unit for the caret; every move operation is empty, so moving by blocks leaves the
 * caret where it is.
 */
package jp.co.zalrarex.ark.view.caret;

/**
 * 移動単位:ブロック。Caretの位置変更のためのヘルパークラス
 */
public class BlockUnit
	implements MoveUnit
{
	private static MoveUnit me = new BlockUnit();

	public static MoveUnit getInstance() { return me; }

	public void toDown(NormalCaret caret, int n) {
	}

	public void toLeft(NormalCaret caret, int n) {
	}

	public void toPoint(NormalCaret caret, int x, int y) {
	}

	public void toRight(NormalCaret caret, int n) {
	}

	public void toUp(NormalCaret caret, int n) {
	}

}
