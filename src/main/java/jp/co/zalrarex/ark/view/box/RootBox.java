/*
 * Formats the top of the box tree as a body whose size comes from the page width. It has no border
 * or padding of its own, and it refuses to move or resize. When the change being formatted targets
 * its own node with an update or attribute change, it discards all lines and floats before the
 * inherited formatting runs.
 */
package jp.co.zalrarex.ark.view.box;

import java.awt.Rectangle;

public class RootBox extends BodyBox {

  int top;

  public void format(FormattingContext context) {
    // The width always follows the page. setWidth and refreshContentWidth are no-ops, so this
    // assignment is the only way the width changes here.
    contentWidth = context.getPageWidth();

  // children of the root node were inserted (1) or deleted (5): rebuild from scratch
  if (context.getChangedNode() == getNode() &&
      (context.getChangeType() == FormattingContext.CT_NODE_UPDATE ||
       context.getChangeType() == FormattingContext.CT_NODE_ATTRIBUTE)) {
    // The current container is swapped to this box during the reset and restored afterwards, so
    // callers see the context unchanged.
    ContainerBox savedCurrentContainer = context.getCurrentContainer();

    context.setCurrentContainer(this);

    // Records the full previous area before the lines are cleared, so the region to repaint is
    // still known.
    context.setOldRect(new Rectangle(0, 0, getWidth(), getHeight()));

    removeAllLines();
    if (floatMap != null) floatMap.removeAllFloats();

    // Clearing the node and style makes the following super.format treat the box as new and
    // rebuild its content.
    setNode(null);
    setStyle(null);

    // restore current container
    context.setCurrentContainer(savedCurrentContainer);
  }

    super.format(context);
  }

  protected Rectangle getBorderRect() {
    return new Rectangle(0, 0, contentWidth, contentHeight);
  }

  public int getContentLeft() {
    return 0;
  }

  public int getContentTop() {
    return 0;
  }

  public int getHeight() {
    return getContentHeight();
  }

  protected Rectangle getPaddingRect() {
    return getBorderRect();
  }

  public int getTop() {
    return top;
  }

  public int getWidth() {
    return getContentWidth();
  }

  public boolean isRootBox() {
    return true;
  }

  // RootBox's world ignore padding and border width
  protected void refreshContentWidth() {
    /* do nothing */
  }

  /**
   * Ignored, so the root keeps its top position whatever callers request.
   */
  public void setTop(int top) {
    /* do nothing */
  }

  public void setWidth(int width) {
    /* do nothing */
  }

  
}
