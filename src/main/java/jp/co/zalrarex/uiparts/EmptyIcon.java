/*
 * Icon that paints nothing but reports a width and height, 16 by 16 by default. Sizes from the
 * constructor and setters are raised to at least 1.
 */
package jp.co.zalrarex.uiparts;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

// ===========================================================================
//   EmptyIcon
// ===========================================================================

public class EmptyIcon implements Icon {
  protected int m_width;
  protected int m_height;

  // -----------------------------------------------------------------
  public EmptyIcon() {
    this(16, 16);
  }

  // -----------------------------------------------------------------
  public EmptyIcon(int width, int height) {
    // Example: EmptyIcon(0, -5) reports 1 by 1.
    m_width  = Math.max(width, 1);
    m_height = Math.max(height, 1);
  }

  // -----------------------------------------------------------------
  public int getIconHeight() {
    return m_height;
  }

  // -----------------------------------------------------------------
  public int getIconWidth() {
    return m_width;
  }

  // -----------------------------------------------------------------
  public void paintIcon(Component c, Graphics g, int x, int y) {
  }

  // -----------------------------------------------------------------
  public void setIconHeight(int height) {
    m_height = Math.max(height, 1);
  }

  // -----------------------------------------------------------------
  public void setIconWidth(int width) {
    m_width = Math.max(width, 1);
  }
}
