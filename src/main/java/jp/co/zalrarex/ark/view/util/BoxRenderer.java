package jp.co.zalrarex.ark.view.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Draws borders of a box.
 * This class is used to paint specific box borders in each box of
 * a view component.
 */
public class BoxRenderer {

  public static final int LEFT   = 0;
  public static final int RIGHT  = 1;
  public static final int TOP    = 2;
  public static final int BOTTOM = 3;

  /**
   * Computes the polygons of CSS border region.
   */
   static void _setBorderShape(int x1, int y1, int x2, int x3,
                               int y3, int width, boolean toVertical,
                               int[] xPoints, int[] yPoints) {
    // Points run outer start, outer end, inner end, inner start, which keeps the polygon from
    // crossing itself; both arrays need at least 4 entries. For a top border with outer (0,0)
    // length 100 and inner (5,5) length 90, the points are (0,0), (100,0), (95,5), (5,5). When the
    // flag is false, the same shape is built along y.
    if (toVertical) {
      // Horizontal border
      xPoints[0] = x1;
      yPoints[0] = y1;

      xPoints[1] = x1 + x2;
      yPoints[1] = y1;

      xPoints[2] = x3 + width;
      yPoints[2] = y3;

      xPoints[3] = x3;
      yPoints[3] = y3;
    } else {
      // Vertical border
      xPoints[0] = x1;
      yPoints[0] = y1;

      xPoints[1] = x1;
      yPoints[1] = y1 + x2;

      xPoints[2] = x3;
      yPoints[2] = y3 + width;

      xPoints[3] = x3;
      yPoints[3] = y3;
    }
  }
  /**
   * Draws a border.
   * A border is the quadrilateral between the outer edge starting at
   * (<em>x1</em>, <em>y1</em>) with length <em>z1</em> and the inner edge
   * starting at (<em>x2</em>, <em>y2</em>) with length <em>z3</em>.
   *
   * @param g the graphics context in which to draw a border.
   * @param x1 the x coordinate of the outer edge of the target quadrilateral.
   * @param y1 the y coordinate of the outer edge of the target quadrilateral.
   * @param z1 the outer base length of the target quadrilateral.
   * @param x2 the x coordinate of the inner edge of the target quadrilateral.
   * @param y2 the y coordinate of the inner edge of the target quadrilateral.
   * @param z3 the inner base length of the target quadrilateral.
   * @param whichBorder {@link #LEFT LEFT}, {@link #RIGHT RIGHT}, {@link #TOP TOP} or {@link #BOTTOM BOTTOM}.
   * @param borderStyle one of CSS border styles.
   * @param c the color of a border.
   */
  public static void drawABorder(Graphics g,
                                 int x1, int y1, int z1,
                                 int x2, int y2, int z3,
                                 int whichBorder,
                                 int borderStyle,
                                 Color c) {
    int[] xPoints = new int[4];
    int[] yPoints = new int[4];

    // Midpoint between the outer and inner edge starts
    int midX = (x2 + x1) / 2;
    // The two-tone styles split the border at this halfway edge. Integer division truncates, e.g.
    // outer x 0 and inner x 5 give 2.
    int midY = (y2 + y1) / 2;

    // Base line
    int base = (z3 + z1) / 2;

    // Vertical or horizontal
    boolean toVertical =
      (whichBorder == TOP   || whichBorder == BOTTOM);

    boolean isLeftOrTop =
      (whichBorder == TOP || whichBorder == LEFT);

    // Left and top borders swap the darker and brighter shades
    int direction = isLeftOrTop ? 1 : -1;

    // Styles 5 and 7 return without drawing, and any code not listed also draws nothing.
    switch (borderStyle) {
    case 5:
    case 7:
      return;

    case 10:
      _setBorderShape(x1, y1, z1, x2, y2, z3,
                      toVertical, xPoints, yPoints);
      g.setColor(c);
      g.fillPolygon(xPoints, yPoints, 4);
      break;

    case 12: {
      // draw an outer border
      _setBorderShape(x1, y1, z1, x2, y2, z3,
                      toVertical, xPoints, yPoints);

      // The outer polygon is filled first, then the half from the midpoint to the inner edge is
      // painted over it in the opposite shade. Left and top take the reverse shades of right and
      // bottom, so styles 12 and 13 are mirror images of each other.
      g.setColor(isLeftOrTop ? c.darker() : c.brighter());
      g.fillPolygon(xPoints, yPoints, 4);

      // draw an inner border
      _setBorderShape(midX, midY, base, x2, y2, z3,
                      toVertical, xPoints, yPoints);

      g.setColor(isLeftOrTop ? c.brighter() : c.darker());
      g.fillPolygon(xPoints, yPoints, 4);
    } break;

    case 13: {
      // draw an outer border
      _setBorderShape(x1, y1, z1, x2, y2, z3,
                      toVertical, xPoints, yPoints);

      g.setColor(isLeftOrTop ? c.brighter() : c.darker());
      g.fillPolygon(xPoints, yPoints, 4);

      // draw an inner border
      _setBorderShape(midX, midY, base, x2, y2, z3,
                      toVertical, xPoints, yPoints);

      g.setColor(isLeftOrTop ? c.darker() : c.brighter());
      g.fillPolygon(xPoints, yPoints, 4);
    } break;

    // Styles 14 and 15 are single-shade versions of the pair above, with no inner half.
    case 14:
      // draw an outer border
      _setBorderShape(x1, y1, z1, x2, y2, z3,
                      toVertical, xPoints, yPoints);

      g.setColor(isLeftOrTop ? c.darker() : c.brighter());
      g.fillPolygon(xPoints, yPoints, 4);
      break;

    case 15:
      // draw an outer border
      _setBorderShape(x1, y1, z1, x2, y2, z3,
                      toVertical, xPoints, yPoints);

      g.setColor(isLeftOrTop ? c.brighter() : c.darker());
      g.fillPolygon(xPoints, yPoints, 4);
      break;
    }
  }

  /**
   * Draws all borders around the given inner rectangle.
   * {@link #drawABorder}
   */
  public static void drawBorders(Graphics g,
                                 Rectangle outerRect,
                                 Rectangle innerRect,
                                 Color[] colors,
                                 int[] styleCodes) {
    // The widths are derived from the two rectangles, e.g. outer x 0 width 100 and inner x 3 width
    // 90 give left 3 and right 7. A side with zero or negative width is not drawn.
    int leftBorderWidth   = innerRect.x - outerRect.x;
    int rightBorderWidth  = outerRect.width  - innerRect.width  - leftBorderWidth;
    int topBorderWidth    = innerRect.y - outerRect.y;
    int bottomBorderWidth = outerRect.height - innerRect.height - topBorderWidth;

    if (leftBorderWidth > 0)
      drawABorder(g,
                  outerRect.x, outerRect.y, outerRect.height,
                  innerRect.x, innerRect.y, innerRect.height,
                  LEFT,
                  styleCodes[LEFT],
                  colors[LEFT]);

    // Right and bottom borders start at the far edges, x + width or y + height, and use the same
    // lengths as the left and top borders.
    if (rightBorderWidth > 0)
      drawABorder(g,
                  outerRect.x+outerRect.width, outerRect.y, outerRect.height,
                  innerRect.x + innerRect.width, innerRect.y, innerRect.height,
                  RIGHT,
                  styleCodes[RIGHT],
                  colors[RIGHT]);

    if (topBorderWidth > 0)
      drawABorder(g,
                  outerRect.x, outerRect.y, outerRect.width,
                  innerRect.x, innerRect.y, innerRect.width,
                  TOP,
                  styleCodes[TOP],
                  colors[TOP]);

    if (bottomBorderWidth > 0)
      drawABorder(g,
                  outerRect.x, outerRect.y + outerRect.height, outerRect.width,
                  innerRect.x, innerRect.y+innerRect.height, innerRect.width,
                  BOTTOM,
                  styleCodes[BOTTOM],
                  colors[BOTTOM]);
  }

}
