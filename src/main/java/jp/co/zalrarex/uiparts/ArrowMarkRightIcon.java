package jp.co.zalrarex.uiparts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/* ==================================================================== */
/**
 * A small right-pointing triangle of fixed size, painted where the caller places the icon, e.g.
 * beside a button's text.
 */
public class ArrowMarkRightIcon implements Icon {
  int    m_width = 8;
  int    m_height = 8;

  /* ------------------------------------------------------------------ */
  public ArrowMarkRightIcon() {
  }

  /* ------------------------------------------------------------------ */
  public int getIconHeight() {
    return m_height;
  }

  /* ------------------------------------------------------------------ */
  public int getIconWidth() {
    return m_width;
  }

  /* ------------------------------------------------------------------ */
  public void paintIcon(Component p, Graphics g, int x, int y) {
    // Half as wide as high: the tip sits at the middle of the right half.
    int size = m_height / 2;
    int xOffs = x + (m_width - size) / 2;
    int yOffs = y;

    g.setColor(Color.black);
    if (p != null && !p.isEnabled()) {
      g.setColor(UIManager.getColor("controlShadow"));
    }

    for (int i = 0; i < size; i++) {
      g.drawLine(xOffs + i, yOffs + i, xOffs + i, yOffs + m_height - 1 - i);
    }
  }

  /* ------------------------------------------------------------------ */
}
