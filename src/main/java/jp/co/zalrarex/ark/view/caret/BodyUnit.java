/*
 * Body move unit: left and up jump the cursor iterator to the document beginning, while right and
 * down jump to its end. The count n is ignored and toPoint does nothing.
 */
package jp.co.zalrarex.ark.view.caret;

/**
 * 移動単位:BODY。Caretの位置変更のためのヘルパークラス
 */
public class BodyUnit
	implements MoveUnit
{
	private static MoveUnit me = new BodyUnit();

	public static MoveUnit getInstance() { return me; }

	public void toDown(NormalCaret caret, int n) {
		CursorIterator iterator = caret.getCursorIterator();
		iterator.locate(iterator.getEnd());
	}

	public void toLeft(NormalCaret caret, int n) {
		CursorIterator iterator = caret.getCursorIterator();
		iterator.locate(iterator.getBeginning());
	}

	public void toPoint(NormalCaret caret, int x, int y) {
	}

	public void toRight(NormalCaret caret, int n) {
		CursorIterator iterator = caret.getCursorIterator();
		iterator.locate(iterator.getEnd());
	}

	public void toUp(NormalCaret caret, int n) {
		CursorIterator iterator = caret.getCursorIterator();
		iterator.locate(iterator.getBeginning());
	}

}
