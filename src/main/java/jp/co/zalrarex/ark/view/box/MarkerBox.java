/*
 * Lays out and paints the marker of one list item, either a bullet shape or a counter string. The
 * parent ListItemBox calls format(parent, counter), which stores the counter and builds the text.
 * It then finds the first leaf line so the marker lines up with the first line of content, and
 * places the marker to the left of a reference x. Style is always borrowed from the parent, so the
 * marker has no style of its own until format has run.
 */
package jp.co.zalrarex.ark.view.box;

import java.awt.Graphics;

import jp.co.zalrarex.ark.view.style.BoxStyle;
import jp.co.zalrarex.ark.view.style.StyleContext;
import jp.co.zalrarex.ark.view.util.Misc;
import jp.co.zalrarex.ark.view.util.TextRenderer;

public class MarkerBox extends BoxImpl {

  ListItemBox parent;
  int counter;
  String content;
  int width;
  int height;
  int top;

  /**
   * Draws in the marker's own coordinates. ListItemBox translates the graphics to the marker's
   * left/top before calling this.
   */
  public void draw(RenderingContext rcontext) {
    Graphics g = rcontext.getGraphics();

    g.setColor(getStyle().getColor());
    switch (getStyle().getListStyle().getType()) {
      case 59: // disc
        // Bullet shapes fill the middle half of a width-by-height square, inset by a quarter on
        // each side.
        g.fillOval(width / 4, height / 4, width / 2, height / 2);
        g.drawOval(width / 4, height / 4, width / 2, height / 2);
        break;
      case 60: // circle
        g.drawOval(width / 4, height / 4, width / 2, height / 2);
        break;
      case 61: // square
        g.drawRect(width / 4, height / 4, width / 2, height / 2);
        break;
      case 62:
        // Text is drawn with its baseline at the style ascent, to match how format computed the
        // top.
        TextRenderer.drawText(g, getStyle(), content, 0, getStyle().getAscent(), rcontext.isPseudoBold());
        break;

      default:
        TextRenderer.drawText(g, getStyle(), content, 0, getStyle().getAscent(), rcontext.isPseudoBold());
        break;
    }

  }

  /**
   * Left empty: the marker is laid out only through format(ListItemBox, int).
   */
  public void format(FormattingContext context) {
  }

  /**
   * The parent must be assigned before anything reads getStyle, because getStyle delegates to it.
   */
  public void format(ListItemBox parent, int counter) {
    this.parent = parent;
    this.counter = counter;

    setContent();

    Line line = getLeafLine();
    // The default reference x is the parent's padding-box left, so the marker hangs outside the
    // content.
    int lx = this.parent. getPaddingRect().x;
    int ly, ascent, xHeight;
    if (line != null) {
      Box lbox = line.getOwner();
      // Converts the line top from its owner's coordinates into the parent's, so the marker can be
      // placed relative to the list item.
      ly = lbox.inverseTranslateYTo(this.parent, line.getTop());
      ascent = line.getAscent();
      xHeight = lbox.getStyle().getXHeight();
      // right or center aligned text: put the marker before the first box
      if (getStyle().getTextAlign() == 1 ||
          getStyle().getTextAlign() == 2) {
        // For the text-align values 1 and 2 the marker follows the line's first box rather than
        // the padding edge.
        lx = lbox.inverseTranslateXTo(this.parent, line.firstBox().getLeft());
      }
    } else {
      // With no usable leaf line, the parent's content top and its own font metrics are used
      // instead.
      ly = this.parent.getContentTop();
      ascent = this.parent.getStyle().getAscent();
      xHeight = this.parent.getStyle().getXHeight();
    }

    switch (getStyle().getListStyle().getType()) {
      case 59:
      case 60:
      case 61:
        // Bullets are a square half the font height. With ascent 12 and descent 4 the side is 8,
        // and the top is ly + ascent - xHeight/2 - 4, which centers the shape on the x-height
        // middle.
        height = width = (getStyle().getAscent() + getStyle().getDescent()) / 2;
        setLeft(lx - width);
        setTop(ly + ascent - (xHeight / 2) - (height / 2));
        break;

      default:
        height = getStyle().getAscent() + getStyle().getDescent();
        width = TextRenderer.getWidth(getStyle(), content);
        setLeft(lx - width);
        // Text markers put their baseline on the line's baseline, at ascent pixels below ly.
        setTop(ly + ascent - getStyle().getAscent());
        break;
    }

  }

  // overrides
  public int getContentHeight() {
    return height;
  }

  public int getContentLeft() {
    return getLeft();
  }

  public int getContentTop() {
    return getTop();
  }

  public int getContentWidth() {
    return width;
  }

  public int getCounter() {
    return counter;
  }

  public int getHeight() {
    return height;
  }

  /**
   * Walks down through first lines and first boxes while the current box is a container whose
   * first line holds boxes. The border and padding at index 0 are read once, from the parent's
   * style. The result is the deepest first line reached, or null if the parent does not qualify.
   */
  protected Line getLeafLine() {
    Box box = parent;
    BoxStyle bs = box.getStyle().getBoxStyle();

    Line line = null;

    while (box.isContainerBox() &&
           bs.getBorderWidth(0) == 0 &&
           bs.getPadding(0) == 0 &&
           ((ContainerBox)box).getLineCount() != 0 &&
           ((ContainerBox)box).lineAt(0).getBoxCount() != 0
          ) {
      line = ((ContainerBox)box).firstLine();
      box = line.firstBox();

    }
    return line;
  }

  public int getMaxWidth() {
    return width;
  }


  public int getMinWidth() {
    return width;
  }

  public StyleContext getStyle() {
    return parent.getStyle();
  }


  public int getTop() {
    return top;
  }

  public int getWidth() {
    return width;
  }

  public boolean isBlockBox() {
    return false;
  }

  public boolean isInlineBox() {
    return false;
  }

  /**
   * Picks the marker text from the list-style type: codes 64 to 78 go to the matching Misc
   * helpers, the three shape codes give no text, and any other type uses the decimal counter.
   */
  protected void setContent() {
    switch (getStyle().getListStyle().getType()) {
      case 64:
        content = Misc.getLowerRomanFor(counter);
        break;
      case 65:
        content = Misc.getUpperRomanFor(counter);
        break;
      case 67:
        content = Misc.getLowerAlphaFor(counter);
        break;
      case 69:
        content = Misc.getUpperAlphaFor(counter);
        break;
      case 75:
        content = Misc.getHiraganaFor(counter);
        break;
      case 76:
        content = Misc.getKatakanaFor(counter);
        break;
      case 77:
        content = Misc.getHiraganaIrohaFor(counter);
        break;
      case 78:
        content = Misc.getKatakanaIrohaFor(counter);
        break;
      case 59:
      case 60:
      case 61:
        content = null;
        break;
      default:
        content = Integer.toString(counter);
        break;
    }

    content += ". ";

  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setTop(int top) {
    this.top = top;
  }

  public void setWidth(int width) {
    this.width = width;
  }
}
