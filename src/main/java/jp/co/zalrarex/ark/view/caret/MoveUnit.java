package jp.co.zalrarex.ark.view.caret;

/**
 * The unit for caret movinng serves with this
 */
public interface MoveUnit {
  /**
   * Move to down unit
   * @param c the caret
   * @param n number
   */
  public void toDown(NormalCaret c, int n);

  /**
   * Move to left unit
   * @param c the caret
   * @param n number
   */
  public void toLeft(NormalCaret c, int n);

  /**
   * Move to specified point
   * @param c the caret
   * @param x x position
   * @param y y position
   */
  public void toPoint(NormalCaret c, int x, int y);

  /**
   * Move to right unit
   * @param c the caret
   * @param n number
   */
  public void toRight(NormalCaret c, int n);

  /**
   * Move to up unit
   * @param c the caret
   * @param n number
   */
  public void toUp(NormalCaret c, int n);

}
