package jp.co.zalrarex.ark.view.caret;

import java.awt.Rectangle;

import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.view.box.Box;
import jp.co.zalrarex.ark.view.box.ContainerBox;
import jp.co.zalrarex.ark.view.box.TextBox;
import jp.co.zalrarex.ark.view.util.CharacterTable;

import org.w3c.dom.Node;

/**
 * CursorLocation describes a cursor place relative to a Box:
 * the box, the base phase within the box and an offset.
 *
 * With this value, you can convert the coordinate into Position.
 *
 * Usually, to get this value, you should use CursorIterator and
 * should not construct it directly. Of course you can do it
 * by calling init(Box, int, int) of CursorLocation instance.
 */
public class CursorLocation {
  /**
   * A location is a box, a phase (CP_*) and an offset, which counts characters only in CP_LC of a
   * text box.
   */
  Box box;
  int base;
  int offset;

  /**
   * Names for the base phase.
   */
  public static final int CP_LM  = 0;
  public static final int CP_LC  = 1;
  public static final int CP_RC  = 2;
  public static final int CP_RM  = 3;
  public static final int CP_SEL = 4;

  /**
   * Offset meaning "end of node", used for the right side of non-inline boxes.
   */
  static final int EON = -1;

  public CursorLocation() {
  }

  public CursorLocation(CursorLocation loc) {
    init(loc);
  }

  /**
   * For offset 0 in the first box of a line, when that box starts its node and the previous line's
   * last box has no line break, the position is reported as the end of that previous box. This
   * keeps both sides of a soft wrap on one position.
   */
  private Position _specialCondition() {
    /*
     * Special condition:
     *   parent line ... linebreak(EOP)
     *   common parent lines(no linebreak) ... cursor(position, base, offset)
     */
    if (offset != 0) {
      return null;
    }
    if (box != box.getOwner().firstBox()) {
      return null;
    }
    if (box.getStartOffset() != 0) {
      return null;
    }

    ContainerBox parent = box.getParent();
    int idx = parent.lineIndexOf(box.getOwner());
    if (idx < 1) {
      return null;
    }

    Box backward = parent.lineAt(idx - 1).lastBox();
    if (backward.hasLineBreak()) {
      return null;
    }

    int pos = backward.getEndOffset();
    return new Position(backward.getNode(), pos);
  }

  /**
   * Compares by box identity. This overloads Object.equals rather than overriding it, so
   * collections do not use it.
   */
  public boolean equals(CursorLocation loc) {
    return box == loc.box && base == loc.base && offset == loc.offset;
  }

  public final int getBase() {
    return base;
  }

  public final Box getBox() {
    return box;
  }

  /**
   * Offset of the internal text, if the base of this is CP_LC.
   */
  public final int getOffset() {
    return offset;
  }

  /**
   * Inline CP_LM and CP_LC give box start plus offset; for example, start 5 and offset 2 give 7.
   * CP_RC and CP_RM give the box end. Non-inline boxes give 0 on the left and EON on the right.
   * CP_SEL gives offset 0.
   */
  public Position getPosition() {
    if (box == null) {
      return null;
    }
    Node node = null;
    int offset = 0;
    if (base == 4 /*CP_SEL*/) {
      return new Position(box.getNode(), 0);
    }
    if (box.isInlineBox()) {
      switch (base) {
        case 0 /*CP_LM*/:
        case 1 /*CP_LC*/: {
            Position pos;
            if ((pos = _specialCondition()) != null) {
              return pos;
            }
            node = box.getNode();
            offset = box.getStartOffset() + this.offset;
            break;
          }
        case 2 /*CP_RC*/:
        case 3 /*CP_RM*/:
          node = box.getNode();
          offset = box.getEndOffset();
          break;
        default:
      }
    }
    else {
      node = box.getNode();
      offset = (base == 0 /*CP_LM*/ || base == 1 /*CP_LC*/) ? 0 : EON /*-1*/;
    }
    if (node == null) {
      return null;
    }
    return new Position(node, offset);
  }

  /**
   * Returns the Rectangle what is occupied by the cursor of this location.
   */
  public Rectangle getRect(CharacterTable ctable) {
    // The rectangle is in box coordinates.
    if (box == null) {
      return null;
    }

    if (base == 4 /*CP_SEL*/) {
      return new Rectangle(
          0, 0, Math.max(box.getWidth(), 2), Math.max(box.getHeight(), 2));
    }

    int x = getX(ctable);
    int y = 0;
    int w = 0;
    int h = 0;

    switch (base) {
      case 0 /*CP_LM*/: {
          h = box.getHeight();
          y = 0;
          break;
        }
      case 1 /*CP_LC*/: {
          h = box.getContentHeight();
          if (box.isTextBox()) {
            TextBox t = (TextBox) box;
            if (offset < t.getCharLength()) {
              // Spans the next character. At the end of the text the width stays 0 and becomes 2
              // below.
              w = t.getLeftAt(offset + 1, ctable) - x;
            }
          }
          else {
            w = box.getContentWidth();
          }
          break;
        }
      case 2 /*CP_RC*/:
        h = box.getContentHeight();
        y = 0;
        break;
      case 3 /*CP_RM*/:
        h = box.getHeight();
        y = 0;
        break;
      default:
        System.err.println("invalid cursor.");
    }
    if (w == 0) {
      w = 2;
    }

    return new Rectangle(x, y, w, h);
  }


  /**
   * Returns the X-axis for phase value.
   */
  public int getX(CharacterTable ctable) {
    if (box == null) {
      System.err.println("null cursor.");
      return 0;
    }
    if (base == 4 /*CP_SEL*/) {
      return 0;
    }

    int x = 0;

    switch (base) {
      case 0 /*CP_LM*/:
        x = 0;
        break;
      case 1 /*CP_LC*/:
        if (box.isTextBox()) {
          x = ((TextBox) box).getLeftAt(offset, ctable);
        }
        else {
          x = box.getContentLeft();
        }
        break;
      case 2 /*CP_RC*/:
        x = box.getContentLeft() + box.getContentWidth();
        break;
      case 3 /*CP_RM*/:
        x = box.getWidth();
        break;
      default:
        System.err.println("invalid cursor.");
    }

    return x;
  }

  /**
   * Initialize the related objects with specified arguments.
   */
  public void init(Box box, int base, int offset) {
    this.box = box;
    this.base = base;
    this.offset = offset;
  }

  public void init(CursorLocation loc) {
    init(loc.box, loc.base, loc.offset);
  }


  /**
   * set base interface
   */
  public final void setBase(int newBase) {
    this.base = newBase;
  }


  /**
   * set box interface
   */
  public final void setBox(Box newBox) {
    this.box = newBox;
  }


  /**
   * set offset interface
   */
  public final void setOffset(int newOffset) {
    this.offset = newOffset;
  }


  public String toString() {
    String text = "[";
    if (box == null) {
      text += "null, ";
    }
    else {
      String cname = (box.getClass()).getName();
      int idx = cname.lastIndexOf('.');
      cname = cname.substring(idx + 1);
      text += cname + "@" + Integer.toHexString(box.hashCode()) + ", ";
    }
    switch (base) {
      case 0 /*CP_LM*/:
        text += "LM";
        break;
      case 1 /*CP_LC*/:
        text += "LC";
        break;
      case 2 /*CP_RC*/:
        text += "RC";
        break;
      case 3 /*CP_RM*/:
        text += "RM";
        break;
      case 4 /*CP_SEL*/:
        text += "SEL";
        break;
    }
    text += ", " + offset + "]";
    return text;
  }
}
