/*
 * Icon that draws a small filled triangle pointing in one of four directions, centered on the
 * component it paints on. paintIcon takes its size from that component, ignoring the x and y it is
 * given, and stores the size as the width and height the icon reports afterwards.
 */
package jp.co.zalrarex.uiparts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/* ==================================================================== */
public class ArrowMarkIcon implements Icon {
  /**
   * Direction codes for the constructor; any other value makes paintIcon draw nothing.
   */
  public static final int NORTH = 1;
  public static final int WEST  = 2;
  public static final int SOUTH = 3;
  public static final int EAST  = 4;

  int    m_direction;
  /**
   * Reported size until the first paint replaces it with the component's size.
   */
  int    m_width = 10;
  int    m_height = 10;

  /* ------------------------------------------------------------------ */
  public ArrowMarkIcon(int direction) {
    m_direction = direction;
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
    Dimension d = p.getSize();
    m_width  = d.width;
    m_height = d.height;
    
    boolean enabled = p.isEnabled();
    // Side is one third of the smaller dimension, at least 2. For a 30 by 21 component: size 7,
    // xOffs 11, yOffs 7, mid 3.
    int size = Math.max(Math.min(m_height / 3, m_width / 3), 2);
    int xOffs = (m_width  - size) / 2;
    int yOffs = (m_height - size) / 2;
    x = 0;
    y = 0;
    int mid = size / 2;
    // Drawing is relative to the triangle's box; every branch translates back before leaving.
    g.translate(xOffs, yOffs);
    g.setColor(Color.black);
    
    if(!enabled) {
      g.setColor(UIManager.getColor("controlShadow"));
    }

    int i;

    switch (m_direction) {
    case NORTH:
      for(i = 0; i < size; i++) {
        // Row i spans mid-i to mid+i, so the apex is at the top; with size 7 the bottom row runs
        // from -3 to 9, wider than the box itself.
        g.drawLine(mid-i, i, mid+i, i);
      }
      g.translate(-xOffs, -yOffs);
      return;
      
    case WEST:
      for(i = 0; i < size; i++) {
        g.drawLine(i, mid-i, i, mid+i);
      }
      break;
      
    case SOUTH:
      i = 0;
      // Same rows in reverse order, so the widest row is at the top and the apex points down.
      for(int j = size-1; j >= 0; j--) {
        g.drawLine(mid-j, i, mid+j, i);
        i++;
      }
      g.translate(-xOffs, -yOffs);
      return;

    case EAST:
      i = 0;
      for(int j = size-1; j >= 0; j--) {
        g.drawLine(i, mid-j, i, mid+j);
        i++;
      }
      break;

    // Unknown direction: undo the translation and draw nothing.
    default:
      g.translate(-xOffs, -yOffs);
      return;
    }

    g.translate(-xOffs, -yOffs);
  }

  /* ------------------------------------------------------------------ */
}
