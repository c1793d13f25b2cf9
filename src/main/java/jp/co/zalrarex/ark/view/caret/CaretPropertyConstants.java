/*
 * String keys for caret properties; each value matches its constant's suffix.
 */
package jp.co.zalrarex.ark.view.caret;

/**
 * キャレットで使用されているプロパティキーの値の定義
 */
public interface CaretPropertyConstants
{

	public static final String DCK_BLOCK_BOX    = "BLOCK_BOX";
	public static final String DCK_CURSOR_RECT  = "CURSOR_RECT";
	public static final String DCK_INLINE_STYLE = "INLINE_STYLE";

}
