/*
 * Moves by characters: left and right step n valid positions through the cursor iterator, while
 * up, down and point moves are handed to the caret itself.
 */
package jp.co.zalrarex.ark.view.caret;

/**
 * 移動単位:文字。Caretの位置変更のためのヘルパークラス
 */
public class CharacterUnit
	implements MoveUnit
{
	private static MoveUnit me = new CharacterUnit();

	public static MoveUnit getInstance() { return me; }

	public void toDown(NormalCaret caret, int n) {
		caret.moveDown(n);
	}

	public final void toLeft(NormalCaret caret, int n) {
		CursorIterator iterator = caret.getCursorIterator();
		for (int i=0; i<n; i++) {
			// A broken position takes one more step, so it is not counted as a separate stop.
			iterator.previousValid();
			if (iterator.isBrokenPosition()) iterator.previousValid();
		}
	}

	public final void toPoint(NormalCaret caret, int x, int y) {
		caret.setCursorOn(x, y);
	}

	public final void toRight(NormalCaret caret, int n) {
		CursorIterator iterator = caret.getCursorIterator();
		for (int i=0; i<n; i++) {
			iterator.nextValid();
			if (iterator.isBrokenPosition()) iterator.nextValid();
		}
	}

	public void toUp(NormalCaret caret, int n) {
		caret.moveUp(n);
	}

}
