package jp.co.zalrarex.ark.view.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import jp.co.zalrarex.ark.view.box.Box;
import jp.co.zalrarex.ark.view.box.Line;
import jp.co.zalrarex.ark.view.box.RenderingContext;
import jp.co.zalrarex.ark.view.caret.CursorLocation;

/**
 * A simple renderer the class displays and erases caret cursor(s)
 * and anchor cursor(s)
 * Java platform has an ablity of forcing a foreground color to
 * the same color of the background color. This ability is called the drawing
 * by using <em>XOR mode</em>.
 * In this ability, the simply Java method call like as
 * <pre>
 * g.setXORMode(c);
 * g.drawString("marker", x, y);
 * g.setXORMode(c);
 * </pre>
 * will re-raw the every pixels, whose color values connot be predicted, alternately.
 * Note that this class could not blend the shape of frame.
 * So you should not use in the case of multi-caret support.
 */
public class CursorRenderer {

  public static int LINE_CURSOR_WIDTH = 2;

  RenderingContext owner;

  final void _drawBlockCursor(CursorLocation loc) {
    Box box = loc.getBox();
    Rectangle r = loc.getRect(owner.getCharacterTable());

    Graphics g = owner.getGraphics();
    int dx = box.inverseTranslateX(0);
    int dy = box.inverseTranslateY(0);

    Color bg = box.getStyle().getBgColor();
    Color fg = box.getStyle().getColor();


    // Filling the same area twice in XOR mode restores the pixels, so the same call also erases
    // the cursor. setPaintMode afterwards returns later drawing to normal painting.
    g.setXORMode(bg);
    g.setColor(Misc.getReverseColor(bg, fg));

    // The rectangle from the location is box-relative, and translating back leaves the Graphics
    // origin as it was for other drawing.
    g.translate(dx, dy);
    g.fillRect(r.x, r.y, r.width, r.height);
    g.translate(-dx, -dy);

    g.setPaintMode();
  }
  final void _drawLineCursor(CursorLocation loc) {
    Box box = loc.getBox();
    int left = loc.getX(owner.getCharacterTable());

    Graphics g = owner.getGraphics();
    int dx = box.inverseTranslateX(0);
    int dy = box.inverseTranslateY(0);

    Color bg = box.getStyle().getBgColor();
    Color fg = box.getStyle().getColor();


    g.setXORMode(bg);
    g.setColor(Misc.getReverseColor(bg, fg));

    g.translate(dx, dy);
    // The cursor spans the full box height; its width comes from the public static
    // LINE_CURSOR_WIDTH, so changing that affects every renderer.
    g.fillRect(left, 0, getLineCursorWidth(), box.getHeight());
    g.translate(-dx, -dy);

    g.setPaintMode();
  }
  /**
   * Reverses the rect (frame) of
   * the given box by using <em>XOR mode</em>.
   * Note that this class may have difficulty to
   * blend the shape of multiple frames.
   * So you should not use in the case of
   * multi-caret support.
   * @param box a selected box which rect should be reversed.
   */
   final void _drawSelectedBox(Box box) {
    Graphics g = owner.getGraphics();
    // This method offsets by getLeft and getTop, not by the inverse translation that the cursor
    // methods use.
    int dx = box.getLeft();
    int dy = box.getTop();

    Color bg = box.getStyle().getBgColor();
    Color fg = box.getStyle().getColor();

    g.setXORMode(bg);
    g.setColor(Misc.getReverseColor(bg, fg));

    g.translate(dx, dy);
    g.fillRect(0, 0, box.getWidth(), box.getHeight());
    // A second XOR fill inset 2 pixels inside the content flips those pixels back and leaves a
    // frame, e.g. content of 20x10 restores a 16x6 area. Content narrower than 4 pixels gives a
    // negative size, and nothing is restored.
    g.fillRect(box.getContentLeft() + 2, box.getContentTop() + 2, box.getContentWidth() - 4, box.getContentHeight() - 4);
    g.translate(-dx, -dy);
    g.setPaintMode();
  }
  /**
   * Draws caret cursor(s) and anchor cursor.
   * @param line a target line with regard to which cursors are drawn.
   */
  public void draw(Line line) {
    if (!owner.isCursorVisible()) return;

    CursorLocation loc = owner.getCaret().getCursorLocation();

    Box box = loc.getBox();
    // draw is called for each line, and only the line that owns the caret box draws anything.
    if (box == null || line != box.getOwner())
      return;

    // A location with base 4 draws no cursor.
    if (loc.getBase() == 4) {
      // A cursor on an anchor is not drawn.
      box.isAnchorBox();
    } else if (isBlockCursor()) {
      _drawBlockCursor(loc);
    } else {
      _drawLineCursor(loc);
    }
  }
  public static int getLineCursorWidth() {
    return LINE_CURSOR_WIDTH;
  }
  public void init(RenderingContext owner) {
    this.owner = owner;
  }
  /**
   * Returns <em>true</em> if this cursor renederer
   * uses drawing block type cursor.  <em>false</em> if using line type cursor.
   * @return <em>true</em> if using block cursor; otherwise <em>false</em>
   */
  public boolean isBlockCursor() {
    return owner.isBlockCursor();
  }

}
