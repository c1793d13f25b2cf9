/*
 * A FlowLayout that places all visible children in one row at their preferred sizes and aligns
 * that row as a whole inside the container. layoutContainer sizes each child and measures the row
 * width, then moveComponents shifts the row by the leftover space according to the alignment.
 * preferredLayoutSize reports all visible children side by side, and minimumLayoutSize returns the
 * same.
 */
package jp.co.zalrarex.uiparts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

// ===========================================================================
//   AlignFlowLayout
// ===========================================================================

public class AlignFlowLayout extends FlowLayout {
  public AlignFlowLayout() {
    this(CENTER, 5, 5);
  }

  // -----------------------------------------------------------------
  public AlignFlowLayout(int align, int hgap, int vgap) {
    super(align, hgap, vgap);
  }

  // -----------------------------------------------------------------
  public void layoutContainer(Container target) {
    synchronized (target.getTreeLock()) {
      Insets insets = target.getInsets();
      int nmembers = target.getComponentCount();
      // The row width starts at 0 rather than insets.left, so maxwidth - x is the space left over.
      int x = 0, y = insets.top + getVgap();
      int rowHeight = 0;
      int width = target.getWidth();
      int maxwidth = width - (insets.left + insets.right);
      int start = 0;
      boolean ltr = target.getComponentOrientation().isLeftToRight();

      for (int i = 0 ; i < nmembers ; i++) {
        Component m = target.getComponent(i);
        if (m.isVisible()) {
          Dimension d = m.getPreferredSize();
          m.setSize(d.width, d.height);

          // The first child is always counted; later ones are counted only if they fit. Those that
          // do not fit are still placed in the same row by moveComponents, after the counted ones.
          if ((x == 0) || ((x + d.width) <= maxwidth)) {
            if (x > 0) {
              x += getHgap();
            }
            x += d.width;
            rowHeight = Math.max(rowHeight, d.height);
          }
        }
      }

      // Example: width 200, no insets, CENTER, hgap 5, children 50 and 60 wide: x is 115, leftover
      // 85, the row starts at 42, and the children land at 42 and 97.
      moveComponents(target, insets.left, y, maxwidth - x, rowHeight, start, nmembers, ltr);
    }
  }

  // -----------------------------------------------------------------
  public Dimension minimumLayoutSize(Container target) {
    // The minimum size equals the preferred one-row size.
    return preferredLayoutSize(target);
  }

  // -----------------------------------------------------------------
  private void moveComponents(Container target, int x, int y, int width,
                              int height, int rowStart, int rowEnd,
                              boolean ltr) {
    synchronized (target.getTreeLock()) {
      switch (getAlignment()) {
      case LEFT:
        x += ltr ? 0 : width;
        break;
      case CENTER:
        x += width / 2;
        break;
      case RIGHT:
        x += ltr ? width : 0;
        break;
      case LEADING:
        break;
      case TRAILING:
        x += width;
        break;
      }
      for (int i = rowStart ; i < rowEnd ; i++) {
        Component m = target.getComponent(i);
        if (m.isVisible()) {
          if (ltr) {
            // Each child is centered vertically within the tallest child's height.
            m.setLocation(x, y + (height - m.getHeight()) / 2);
          } else {
            // For right-to-left, x is measured from the right edge of the container.
            m.setLocation(target.getWidth() - x - m.getWidth(), y + (height - m.getHeight()) / 2);
          }
          x += m.getWidth() + getHgap();
        }
      }
    }
  }

  // -----------------------------------------------------------------
  public Dimension preferredLayoutSize(Container target) {
    synchronized (target.getTreeLock()) {
      Dimension dim = new Dimension(0, 0);
      int nmembers = target.getComponentCount();

      for (int i = 0 ; i < nmembers ; i++) {
        Component m = target.getComponent(i);
        if (m.isVisible()) {
          Dimension d = m.getPreferredSize();
          dim.height = Math.max(dim.height, d.height);
          // The gap is added for every visible child after index 0, whether or not an earlier
          // child was visible.
          if (i > 0) {
            dim.width += getHgap();
          }
          dim.width += d.width;
        }
      }
      Insets insets = target.getInsets();
      dim.width += insets.left + insets.right;
      // Adds the vertical gap above and below the row plus the top and bottom insets.
      dim.height += insets.top + insets.bottom + getVgap()*2;
      return dim;
    }
  }
}
