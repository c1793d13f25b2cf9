package jp.co.zalrarex.ark.view.util;

import java.awt.Graphics;

/**
 * Icon interface for ark style rendering engine
 */
public interface Icon {
  /** Draw this Icon to the graphics at (x, y) */
  public void draw(Graphics g, int x, int y);

  /** Draw this Icon to the graphics at (x, y) in width wide and height tall */
  public void draw(Graphics g, int x, int y, int width, int height);

  /** Get the height of this icon. */
  public int getHeight();

  /** Get the width of this icon. */
  public int getWidth();
}
