/*
 * Icon that fills an up or down triangle over the middle third of the component it paints on,
 * black when the component is enabled and the look-and-feel controlShadow color when not. Like
 * ArrowMarkIcon it ignores x and y and reports the last painted component size.
 */
package jp.co.zalrarex.uiparts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/* ==================================================================== */
public class ArrowMarkIcon2 implements Icon {
  boolean m_isUp;
  int     m_width = 10;
  int     m_height = 10;

  /* ------------------------------------------------------------------ */
  public ArrowMarkIcon2(boolean isUp) {
    m_isUp = isUp;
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
    boolean enabled = p.isEnabled();

    m_width  = d.width;
    m_height = d.height;
    
    int[] xPoints = new int[3];
    int[] yPoints = new int[3];

    if (m_isUp) {
      // Base on the two-thirds line, apex on the one-third line; a 30 by 30 component gives points
      // (10,20), (15,10), (20,20).
      xPoints[0] = (int)(d.width/3.0);   yPoints[0] = (int)(d.height*2.0/3.0);
      xPoints[1] = (int)(d.width/2.0);   yPoints[1] = (int)(d.height/3.0);
      xPoints[2] = (int)(d.width*2.0/3.0); yPoints[2] = (int)(d.height*2.0/3.0);
    } else {
      // Mirrored vertically: base on the one-third line, apex pointing down.
      xPoints[0] = (int)(d.width/3.0);   yPoints[0] = (int)(d.height/3.0);
      xPoints[1] = (int)(d.width/2.0);   yPoints[1] = (int)(d.height*2.0/3.0);
      xPoints[2] = (int)(d.width*2.0/3.0); yPoints[2] = (int)(d.height/3.0);
    }

    g.setColor(Color.black);
    if (!enabled) {
      g.setColor(UIManager.getColor("controlShadow"));
    }
    g.fillPolygon(xPoints, yPoints, 3);
  }

  /* ------------------------------------------------------------------ */
}
