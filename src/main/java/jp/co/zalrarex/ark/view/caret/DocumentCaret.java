/*
 * Contract for a caret over the box tree. It reports its CursorLocation and on-screen rectangle,
 * its selection regions, named properties with change listeners, and a listener for box-tree
 * changes. It moves in four directions, or to a point, by a MoveUnit and a select flag. accept()
 * lets a CaretVisitor dispatch on the concrete caret.
 */
package jp.co.zalrarex.ark.view.caret;

import java.awt.Rectangle;
import java.beans.PropertyChangeListener;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.view.BoxTreeListener;

/**
 * The generic caret is provided with this. 
 */

public interface DocumentCaret {

  public void accept(CaretVisitor visitor);

  public void addPropertyChangeListener(PropertyChangeListener listener);

  public BoxTreeListener getBoxTreeListener();

  public CaretModel getCaretModel();

  public CursorLocation getCursorLocation();

  public Rectangle getCursorRectangle();

  public Object getProperty(String name);

  public SelectionRegion[] getSelectionRegions();

  public void moveToDown(MoveUnit unit, int delta, boolean select);

  public void moveToLeft(MoveUnit unit, int delta, boolean select);

  public void moveToPoint(MoveUnit unit, int x, int y, boolean select);

  public void moveToRight(MoveUnit unit, int delta, boolean select);

  public void moveToUp(MoveUnit unit, int delta, boolean select);

  public void removePropertyChangeListener(PropertyChangeListener listener);

  public void setCaretModel(CaretModel model);

  public void setProperty(String name, Object value);

  public void setStartPoint();

}
