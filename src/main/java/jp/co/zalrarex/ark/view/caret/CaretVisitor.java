/*
 * Callback with one method per caret kind, letting code act on a caret without type checks.
 */
package jp.co.zalrarex.ark.view.caret;

/**
 * Caretに作用する関数
 */
public interface CaretVisitor
{

	void forNormal(NormalCaret caret);

	void forFreeCursor(FreeCursorCaret caret);

}
