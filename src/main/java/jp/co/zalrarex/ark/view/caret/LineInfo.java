/*
 * Describes the line that owns a given box, mostly by delegating to that line; two instances are
 * equal when they wrap the same box object.
 */
package jp.co.zalrarex.ark.view.caret;

import jp.co.zalrarex.ark.view.box.Box;
import jp.co.zalrarex.ark.view.style.StyleContext;

import org.w3c.dom.Node;

/**
 * The important data of the current line serve with this. 
 */

public class LineInfo {

  Box box;

  public LineInfo(Box box) {
    this.box = box;
  }

  public boolean equals(Object other) {
    if (other instanceof LineInfo) {
      LineInfo info = (LineInfo) other;
      return (info.box == box);
    }
    return false;
  }

  /**
   * Measured from the line's top. For a text box it is its own ascent plus how far the box sits
   * below the line top; otherwise it is the line's ascent shifted by the box style's baseline
   * shift.
   */
  public int getBaseline() {
    if (box.isTextBox()) {
      return box.getAscent() + box.getTop() - box.getOwner().getTop();
    }
    return box.getOwner().getAscent() + box.getStyle().getBaselineShift();
  }

  public int getIndex() {
    return box.getOwner().getIndex();
  }

  public int getLeft() {
    return box.getOwner().getLeft();
  }

  public Node getNode() {
    return box.getNode();
  }

  public int getRight() {
    return box.getOwner().getRight();
  }

  public StyleContext getStyle() {
    return box.getStyle();
  }

  public int getTop() {
    return box.getOwner().getTop();
  }

}
