/*
 * Provides shared line-layout behaviour on top of the Line accessors that subclasses implement.
 * Subclasses supply box storage and geometry. verticalAlign measures every box against a common
 * baseline, then sets each box top, the line ascent and the line height. horizontalAlign then
 * shifts all boxes by one offset and moves the line's last edge by the same amount. Both rely on
 * getOwner() being set, because the owner's style and line list are read here.
 */
package jp.co.zalrarex.ark.view.box;

import jp.co.zalrarex.ark.model.style.CSSKeywordValue;
import jp.co.zalrarex.ark.view.style.StyleContext;

import org.w3c.dom.Node;

/**
 * <p>
 * Line位置決定のためのpublic抽象メソッドを集めたクラス
 * </p>
 */
public abstract class LineImpl implements Line {

  /**
   * {@inheritDoc}
   */
  public abstract void addBox(Box box);

  /**
   * {@inheritDoc}
   */
  public abstract void alignBoxes(int align);

  /**
   * {@inheritDoc}
   */
  public abstract Box boxAt(int pos);

  /**
   * {@inheritDoc}
   */
  public abstract int boxIndexOf(Box box);

  /**
   * {@inheritDoc}
   */
  public abstract Box firstBox();

  /**
   * {@inheritDoc}
   */
  public abstract int getAscent();

  /**
   * {@inheritDoc}
   */
  public abstract int getBoxCount();

  /**
   * {@inheritDoc}
   */
  public abstract Box getBoxOn(int x);

  /**
   * {@inheritDoc}
   */
  public abstract int getHeight();

  /**
   * {@inheritDoc}
   */
  public int getIndent() {
    // default
    return 0;
  }

  /**
   * {@inheritDoc}
   */
  public int getIndex() {
    // Requires an owner. The result is this line's position in the owner's line list, and
    // TextLine.getIndent uses it to detect the first line.
    return getOwner().lineIndexOf(this);
  }

  /**
   * {@inheritDoc}
   */
  public abstract int getLast();

  /**
   * {@inheritDoc}
   */
  public abstract int getLeft();

  /**
   * {@inheritDoc}
   */
  public abstract ContainerBox getOwner();

  /**
   * {@inheritDoc}
   */
  public abstract int getRight();

  /**
   * {@inheritDoc}
   */
  public abstract Node getStartNode();

  /**
   * {@inheritDoc}
   */
  public abstract int getStartOffset();

  /**
   * {@inheritDoc}
   */
  public abstract int getTop();

  /**
   * Shifts the boxes horizontally according to the alignment, without indent.
   */
  protected void horizontalAlign(int align) {
    // default
    horizontalAlign(align, 0);
  }

  /**
   * Shifts the boxes horizontally according to the alignment
   * (0: left, 1: right, 2: center).
   */
  protected void horizontalAlign(int align, int indent) {
    // Reads the count once. The loop below only moves boxes and never adds or removes any.
    int boxCnt = getBoxCount();

    int translation = 0;

    switch (align) {
      case 0: // left
        // Left alignment moves the first box to the line's left edge plus the indent. For example,
        // with left=10, indent=0 and a first box already at 10, the translation is 0 and the
        // method returns early.
        translation = getLeft() + indent - boxAt(0).getLeft();
        break;

      case 2: // center
        // Center alignment uses half of the left-shift plus half of the spare room on the right.
        // With left=10, right=110, last=70 and a first box at 10, this gives (0+40)/2=20.
        translation =
          (getLeft() + indent - boxAt(0).getLeft()
            + getRight() - getLast()) / 2;
        break;

      case 1: // right
        // Right alignment closes the gap between the last edge and the right edge. With right=110
        // and last=70, every box moves 40 to the right.
        translation = getRight() - getLast();
        break;
    }

    // Any other align value leaves the translation at 0, so the boxes stay where they are.
    if (translation == 0) { return; }

    // adjust translation
    if (firstBox().getLeft() + translation < getLeft()) {
      // Clamps the shift so the first box never starts left of the line. This also drops a
      // negative indent: with left=10, indent=-20 and a box at 10, -20 is replaced by 0.
      translation = getLeft() - boxAt(0).getLeft();
    }

    for (int i = 0; i < boxCnt; ++i) {
      Box box = boxAt(i);
      box.setLeft(box.getLeft() + translation);
    }

    // Keeps last in step with the moved boxes, so a later alignment pass computes from the new
    // positions.
    setLast(getLast() + translation);
  }

  /**
   * {@inheritDoc}
   */
  public abstract void insertBoxAt(Box box, int pos);

  /**
   * {@inheritDoc}
   */
  public abstract void insertBoxBefore(Box box, Box current);

  /**
   * {@inheritDoc}
   */
  public boolean isCleared() {
    // default - not cleared line
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public abstract Box lastBox();

  /**
   * {@inheritDoc}
   */
  public abstract void removeAllBoxes();

  /**
   * {@inheritDoc}
   */
  public abstract void removeBox(Box box);

  /**
   * {@inheritDoc}
   */
  public abstract void removeBoxAt(int pos);

  /**
   * {@inheritDoc}
   */
  public abstract void removeBoxesFrom(int pos);

  /**
   * {@inheritDoc}
   */
  public abstract void setAscent(int ascent);

  /**
   * {@inheritDoc}
   */
  public void setCleared(boolean cleared) {
    // default - do nothing
  }

  /**
   * {@inheritDoc}
   */
  public abstract void setHeight(int height);

  /**
   * {@inheritDoc}
   */
  public abstract void setLast(int last);

  /**
   * {@inheritDoc}
   */
  public abstract void setLeft(int left);

  /**
   * {@inheritDoc}
   */
  public abstract void setOwner(ContainerBox container);

  /**
   * {@inheritDoc}
   */
  public abstract void setRight(int right );

  /**
   * {@inheritDoc}
   */
  public abstract void setStartPosition(Node node, int offset);

  /**
   * {@inheritDoc}
   */
  public abstract void setTop(int top);

  /**
   * {@inheritDoc}
   */
  public abstract void shift(int shift);

  /**
   * {@inheritDoc}
   */
  public String toString() {
    // Strips the package so the output starts with the simple class name, then the hex identity
    // hash.
    String cname = getClass().getName();
    cname = cname.substring(cname.lastIndexOf('.') + 1);
    String str = "[" + cname + "@" +
               Integer.toHexString(hashCode()) + ":";
    str += " (l, r, last)=(" + getLeft() + ", "
      + getRight() + ", " + getLast() + ")";
    str += " top=" + getTop() + " height=" + getHeight();
    str += " ascent=" + getAscent() + "]";
    return str;
  }

  /**
   * Places the boxes vertically and sets the ascent and height of this line.
   */
  protected void verticalAlign() {
    // maxAbove and maxBelow hold the largest extent above and below the shared baseline, in
    // pixels. Boxes aligned top or bottom are kept apart in maxInlineTableHeight.
    int maxBelow = 0, maxAbove = 0;
    int maxInlineTableHeight = 0;

    int boxCnt = getBoxCount();

    // The owner's style supplies the minimum line box, so getOwner() must be set before alignment.
    StyleContext lineStyle = getOwner().getStyle();

    int minLeading = 0;
    // With an explicit line-height, the leading is split evenly and seeds the extents. Example:
    // line-height 20, ascent 12, descent 4 gives a leading of 4, maxAbove 14 and maxBelow 6. A box
    // with ascent 15 and height 20 then raises maxAbove to 15.
    if (!lineStyle.hasNormalLineHeight()) {
      int lineAscent = lineStyle.getAscent();
      int lineDescent = lineStyle.getDescent();
      int lineContentHeight = lineAscent + lineDescent;
      minLeading = lineStyle.getLineHeight() - lineContentHeight;
      maxAbove = minLeading / 2 + lineAscent;
      maxBelow = minLeading / 2 + lineDescent;
    }

    // measure the extent above and below the baseline
    for (int i = 0; i < boxCnt; ++i) {
      Box box = boxAt(i);
      StyleContext style = box.getStyle();
      // only inline tables (display 16) use their vertical-align, others sit on the baseline (44)
      int vAlign = ((style.getDisplay() == CSSKeywordValue.KID_INLINE)) ? style
          .getVAlign()
          : CSSKeywordValue.KID_BASELINE;
      // Each case works out how far its box reaches above and below the baseline, with the
      // baseline shift applied.
      switch (vAlign) {
        default:
        {
          // Box - height : content height or line-height
          // content height : textBox -> font-size
          //                  containerBox -> ascent + descent - topMargin
          int below = box.getHeight() - box.getAscent()
              + style.getBaselineShift();

          int above = box.getAscent() - style.getBaselineShift();
          maxAbove = Math.max(maxAbove, above);
          maxBelow = Math.max(maxBelow, below);
        }
        break;

        // Text-bottom aligns the box bottom to the font's descent line, so below is fixed by the
        // descent and the rest of the height goes above.
        case CSSKeywordValue.KID_TEXT_BOTTOM: { // text-bottom
          int below = style.getDescent() + style.getBaselineShift();
          maxBelow = Math.max(maxBelow, below);
          int above = box.getHeight() - style.getDescent()
              - style.getBaselineShift();
          maxAbove = Math.max(maxAbove, above);
        }
        break;

        // Text-top is the mirror of text-bottom: the font ascent sets the extent above and the
        // remaining height hangs below.
        case CSSKeywordValue.KID_TEXT_TOP: { // text-top
          int above = style.getAscent() - style.getBaselineShift();
          maxAbove = Math.max(maxAbove, above);
          int below = box.getHeight() - style.getAscent()
              + style.getBaselineShift();
          maxBelow = Math.max(maxBelow, below);
        }
        break;

        // textCenter is the offset of the text's vertical middle from the baseline (negative above
        // it). The box is centered on that point, half its height each way.
        case CSSKeywordValue.KID_MIDDLE: { // middle
          int textCenter = (style.getAscent() + style.getDescent()) / 2
              - style.getAscent() + style.getBaselineShift();
          int above = -textCenter + box.getHeight() / 2;
          maxAbove = Math.max(maxAbove, above);
          int below = textCenter + box.getHeight() / 2;
          maxBelow = Math.max(maxBelow, below);
        }
        break;

        // Top- and bottom-aligned boxes do not affect the baseline. They can only make the line
        // taller, through maxInlineTableHeight.
        case CSSKeywordValue.KID_BOTTOM: { // bottom
          maxInlineTableHeight = Math.max(maxInlineTableHeight, box.getHeight());
        }
        break;

        case CSSKeywordValue.KID_TOP: // top - placed later
          maxInlineTableHeight = Math.max(maxInlineTableHeight, box.getHeight());
          break;
      }
    }
    int lineContentHeight =
    // line-height=normal (default)
    // contentHeight = font-height
    maxAbove + maxBelow;
    // The line is as tall as its baseline content, or its tallest top/bottom box if that is
    // taller. Example: content 21 and a 30-pixel top box give a height of 30.
    int lineHeight = Math.max(lineContentHeight, maxInlineTableHeight);

    // place boxes
    for (int i = 0; i < boxCnt; ++i) {
      Box box = boxAt(i);
      StyleContext style = box.getStyle();
      int int_top;

      int lineTop = getTop();

      int baselineShift;

      int vAlign = ((style.getDisplay() == CSSKeywordValue.KID_INLINE)) ? style
          .getVAlign()
          : CSSKeywordValue.KID_BASELINE;

      switch (vAlign) {
        case CSSKeywordValue.KID_BOTTOM: { // bottom
          // Bottom boxes sit flush with the line's bottom edge, using the final line height.
          int_top = lineTop + lineHeight - box.getHeight();
        }
        break;

        case CSSKeywordValue.KID_TOP: // top
          int_top = getTop();
          break;

        default:
          baselineShift = style.getBaselineShift();
          // Baseline placement puts the box's own baseline at lineTop + maxAbove. A box with
          // ascent 15, when maxAbove is 15 and there is no shift, gets int_top = lineTop.
          int_top = lineTop + maxAbove - box.getAscent() + baselineShift;
        break;

        case CSSKeywordValue.KID_TEXT_BOTTOM: { // text-bottom
          int baseline = getTop() + maxAbove;
          int_top = baseline - box.getHeight() + style.getDescent()
              + style.getBaselineShift();
        }
        break;

        case CSSKeywordValue.KID_TEXT_TOP: { // text-top
          int baseline = getTop() + maxAbove;
          int_top = baseline - style.getAscent() + style.getBaselineShift();
        }
        break;

        case CSSKeywordValue.KID_MIDDLE: { // middle
          int textCenter = style.getAscent() - style.getBaselineShift()
              - (style.getAscent() + style.getDescent()) / 2;
          // Centers the box on the text middle measured from the line baseline, matching the
          // extent computed in the first pass.
          int_top = getTop() + maxAbove - (box.getHeight() / 2 + textCenter);
        }
        break;
      }

      box.setTop(int_top);
    }

    // set line info
    setAscent(maxAbove);
    // The ascent is the baseline's distance from the line top. TextLine.alignBoxes falls back to
    // the owner's ascent when this comes out 0.
    setHeight(lineHeight);
  }
}
