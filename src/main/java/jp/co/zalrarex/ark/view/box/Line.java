package jp.co.zalrarex.ark.view.box;

import org.w3c.dom.Node;

/**
 * A row of boxes inside a ContainerBox owner, kept in left-to-right order, with its own left,
 * right and top edges plus the right end of its content.
 */
public interface Line {

  public abstract void addBox(Box box);

  public abstract void alignBoxes(int align);

  public abstract Box boxAt(int pos);

  public abstract int boxIndexOf(Box box);

  public abstract Box firstBox();

  public abstract int getAscent();

  public abstract int getBoxCount();

  /**
   * Returns the box under x. TextLine finds it by binary search on each box's left edge, so boxes
   * must stay in ascending left order.
   */
  public abstract Box getBoxOn(int x);

  public abstract int getHeight();

  public abstract int getIndent();

  public abstract int getIndex();

  /**
   * Right end of the placed boxes. Alignment measures free space as getRight() minus this value,
   * so it must move whenever the boxes move sideways.
   */
  public abstract int getLast();

  public abstract int getLeft();

  public abstract ContainerBox getOwner();

  public abstract int getRight();

  public abstract Node getStartNode();

  public abstract int getStartOffset();

  public abstract int getTop();

  public abstract void insertBoxAt(Box box, int pos);

  public abstract void insertBoxBefore(Box box, Box current);

  /**
   * if this line is cleared it return true always.
   * if not it return false always.
   * @return true when this line is cleared, or false.
   */
  public abstract boolean isCleared();

  public abstract Box lastBox();

  public abstract void removeAllBoxes();

  public abstract void removeBox(Box box);

  public abstract void removeBoxAt(int pos);

  public abstract void removeBoxesFrom(int pos);

  public abstract void setAscent(int ascent);

  /**
   * set this line to be cleared.
   * @param cleared : true when cleared, or false
   */
  public abstract void setCleared(boolean cleared);

  public abstract void setHeight(int height);

  public abstract void setLast(int last);

  public abstract void setLeft(int left);

  public abstract void setOwner(ContainerBox container);

  public abstract void setRight(int right );

  public abstract void setStartPosition(Node node, int offset);

  public abstract void setTop(int top);

  /**
   * Moves the line and every box vertically by the given amount.
   */
  public abstract void shift(int shift);

}
