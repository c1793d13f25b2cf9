/*
 * Behaves as a NormalCaret but identifies itself to a CaretVisitor through forFreeCursor, so
 * visitors can treat it separately.
 */
package jp.co.zalrarex.ark.view.caret;

import jp.co.zalrarex.ark.ArkComponent;

/**
 * @see NormalCaret
 */
public class FreeCursorCaret extends NormalCaret {

  public FreeCursorCaret(ArkComponent arkView) {
    super(arkView);
  }

  /**
   * @see DocumentCaret#accept
   */
  public void accept(CaretVisitor visitor) {
    visitor.forFreeCursor(this);
  }
}
