package jp.co.zalrarex.ark.view.util;

import java.awt.Color;
import java.awt.Graphics;

import jp.co.zalrarex.ark.view.box.Line;
import jp.co.zalrarex.ark.view.box.RenderingContext;

/**
 * This class draws editing marks along the lines of a view.
 */
public class EditingMarkRenderer {

  RenderingContext owner;

  /**
   * Draws a light gray line along the bottom of the given line.
   */
  public void beginDraw(Line line) {
    // Do nothing, if line has a block box.
    if (line.getBoxCount() > 0
        && line.firstBox().isBlockBox())
      return;

    // Handle any general case.
    int bottomY = line.getTop() + line.getHeight() - 1;

    // Lines that start with a block box are skipped, but an empty line still gets the mark. The -1
    // keeps the mark inside the line, e.g. top 10 and height 20 draw at y 29.
    Graphics g = owner.getGraphics();
    g.setColor(Color.lightGray);
    g.drawLine(line.getLeft(), bottomY, line.getRight(), bottomY);
  }

  /**
   * Finishes drawing the marks of the given line; draws nothing.
   */
  public void endDraw(Line line) {
    // Do nothing, if line has a block box.
    if (line.getBoxCount() > 0
        && line.firstBox().isBlockBox())
      return;
  }

  public void init(RenderingContext owner) {
    this.owner = owner;
  }

}
