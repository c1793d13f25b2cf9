/*
 * Moves the caret by whole lines through one shared instance. Left and right jump to the first or
 * last valid place on the current box's line. Up and down first let the caret change lines, then
 * jump to the start (up) or end (down) of the line reached.
 */
package jp.co.zalrarex.ark.view.caret;

/**
 * @see MoveUnit
 */
public class LineUnit implements MoveUnit {

  private static MoveUnit me = new LineUnit();

  public static MoveUnit getInstance() {
    return me;
  }

  /**
   * @see MoveUnit#toDown
   */
  public void toDown(NormalCaret caret, int delta) {
    caret.moveDown(delta);   //Virtual call
    toRight(caret, 1);
  }

  /**
   * @see MoveUnit#toLeft
   */
  public void toLeft(NormalCaret caret, int delta) {
    //delta is ignored.
    CursorIterator cursor = caret.getCursorIterator();
    // The root box is left alone. Otherwise the raw target is CP_LM of the line's first box, moved
    // forward to the first valid place if needed.
    if (! cursor.currentLocation().getBox().isRootBox()) {
      cursor.locate(cursor.currentLocation().getBox().
          getOwner().firstBox(), 0, 0);
      if (cursor.isInvalid()) {
        cursor.nextValid();
      }
    }

  }

  /**
   * @see MoveUnit#toPoint
   */
  public void toPoint(NormalCaret caret, int x, int y) {}

  /**
   * @see MoveUnit#toRight
   */
  public void toRight(NormalCaret caret, int delta) {
    //delta is ignored.
    CursorIterator cursor = caret.getCursorIterator();
    // Targets CP_RM of the line's last box; if that place is invalid, it steps back to the nearest
    // valid one.
    if (! cursor.currentLocation().getBox().isRootBox()) {
      cursor.locate(cursor.currentLocation().getBox().
          getOwner().lastBox(), 3, 0);
      if (cursor.isInvalid()) {
        cursor.previousValid();
      }
    }
  }

  /**
   * @see MoveUnit#toUp
   */
  public void toUp(NormalCaret caret, int delta) {
    caret.moveUp(delta);   //Virtual call
    toLeft(caret, 1);
  }
}
