/*
 * Walks a caret step by step over the box tree. Each CursorLocation pairs a box with a phase
 * (CP_LM, CP_LC, CP_RC, CP_RM, CP_SEL) and an offset. next() and previous() move through those
 * phases, descending into a container's lines and climbing back out through the owning line and
 * its parent. One caret place can be reached by several such locations, so isValid() filters them,
 * and nextValid() and previousValid() keep stepping until it passes or a step stops changing
 * anything. locate() seeds the walk, and beginning and end halt it when current equals them.
 */
package jp.co.zalrarex.ark.view.caret;

import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.view.box.Box;
import jp.co.zalrarex.ark.view.box.ContainerBox;
import jp.co.zalrarex.ark.view.box.FloatContainerProxyBox;
import jp.co.zalrarex.ark.view.box.Line;
import jp.co.zalrarex.ark.view.box.TextBox;

import org.w3c.dom.Node;

public class CursorIterator {
  /**
   * Live object returned by next(), previous() and currentLocation(), so callers holding it see
   * later moves; only init() replaces it.
   */
  CursorLocation current = new CursorLocation();

  /**
   * Filled by copying in setBeginning and setEnd; until then it has a null box, phase 0 and offset
   * 0.
   */
  CursorLocation beginning = new CursorLocation();

  CursorLocation end = new CursorLocation();

  /**
   * Model position that locate(Position, ContainerBox) searches for; it is printed when no box
   * matches.
   */
  Position key;

  Position pos;

  public CursorIterator() {
    init();
  }

  /**
   * Leaves the box backwards from CP_LM. A box in a float proxy's dummy line returns to its float
   * anchor at CP_LM. The first box of a line goes to the previous line's last box at CP_RM, or, on
   * the parent's first line, to the parent at CP_LC, whose next backward step reaches the parent's
   * CP_LM. Any other box goes to its left neighbour at CP_RM. The first box of a root box's first
   * line stays put.
   */
  private final void _backwardExitFromBox() {
    Box box = current.getBox();
    Line line = box.getOwner();

    if (line instanceof FloatContainerProxyBox.DummyLine) {
      current.box = ((FloatContainerProxyBox.DummyLine) line).getFloatAnchor();
      current.base = 0 /*CP_LM*/;
      current.offset = 0;
      return;
    }
    ContainerBox parent = line.getOwner();
    if (box == line.firstBox()) {
      if (line == parent.firstLine()) {
        if (parent.isRootBox()) {
          // nothing to do.
        }
        else {
          current.box = parent;
          current.base = 1 /*CP_LC*/;
          current.offset = 0;
        }
      }
      else {
        int index = parent.lineIndexOf(line);
        Line prev = parent.lineAt(index - 1);
        current.box = prev.lastBox();
        current.base = 3 /*CP_RM*/;
        current.offset = 0;
      }
    }
    else {
      int index = line.boxIndexOf(box);
      current.box = line.boxAt(index - 1);
      current.base = 3 /*CP_RM*/;
      current.offset = 0;
    }
  }


  /**
   * A text box goes back one character per call, so offset 3 becomes 2; at offset 0, or for any
   * other box, the cursor drops to CP_LM.
   */
  private final void _backwardInContentArea() {
    if (current.box.isTextBox() && current.offset > 0) {
      current.base = 1 /*CP_LC*/;
      current.offset--;
    }
    else {
      current.base = 0 /*CP_LM*/;
      current.offset = 0;
    }
  }


  /**
   * Enters a box backwards from CP_RC. With end offset -1, a container with lines continues to its
   * last line's last box at CP_RM; otherwise the box stops at CP_LC offset 0. With a real end
   * offset it goes to CP_LC past the last character, e.g. offset 5 for a five-character text box.
   */
  private final void _backwardIntoBox() {
    if (current.box.getEndOffset() == -1) {
      if (current.box.isContainerBox() &&
        ((ContainerBox) current.box).getLineCount() > 0) {
        current.box = ((ContainerBox) current.box).lastLine().lastBox();
        current.base = 3 /*CP_RM*/;
      }
      else {
        current.base = 1 /*CP_LC*/;
      }
      current.offset = 0;
    }
    else {
      current.base = 1 /*CP_LC*/;
      if (current.box.isTextBox()) {
        current.offset = ((TextBox) current.box).getCharLength();
      }
      else {
        current.offset = 0;
      }
    }
  }


  /**
   * Mirror of _backwardExitFromBox for leaving at CP_RM: to the next box on the line, or the next
   * line's first box at CP_LM, or the parent at CP_RM after its last line, or the float anchor at
   * CP_RM. For the root box, and for the last box of the root's last line, box and phase stay as
   * they are, which is what ends nextValid().
   */
  private final void _exitFromBox() {
    Box box = current.getBox();
    if (box.isRootBox())
      return;

    Line line = box.getOwner();
    if (line instanceof FloatContainerProxyBox.DummyLine) {
      current.box = ((FloatContainerProxyBox.DummyLine) line).getFloatAnchor();
      current.base = 3 /*CP_RM*/ ;
      current.offset = 0;
      return;
    }
    ContainerBox parent = line.getOwner();
    current.offset = 0;
    if (box == line.lastBox()) {
      if (line == parent.lastLine()) {
        if (parent.isRootBox()) {
          // nothing to do.
        }
        else {
          current.box = parent;
          current.base = 3 /*CP_RM*/;
        }
      }
      else {
        int index = parent.lineIndexOf(line);
        Line next = parent.lineAt(index + 1);
        current.box = next.firstBox();
        current.base = 0 /*CP_LM*/;
      }
    }
    else {
      int index = line.boxIndexOf(box);
      current.box = line.boxAt(index + 1);
      current.base = 0 /*CP_LM*/;
      current.offset = 0;
    }
  }


  /**
   * A text box advances one character until offset equals its length. A container with lines
   * descends to its first box at CP_LM whatever its end offset. Anything else moves on to CP_RC.
   */
  private final void _inContentArea() {
    if (current.box.isTextBox() &&
        current.offset < ((TextBox) current.box).getCharLength()
      ) {
      current.offset++;
    }
    else if (current.box.isContainerBox() &&
        ((ContainerBox) current.box).getLineCount() > 0) {
      current.box = ((ContainerBox) current.box).firstLine().firstBox();
      current.base = 0 /*CP_LM*/;
      current.offset = 0;
    }
    else {
      current.base = 2 /*CP_RC*/;
      current.offset = 0;
    }
  }

  /**
   * True when the line is its parent's last line or the next line starts with a block box, meaning
   * this line does not wrap into more of the same paragraph.
   */
  boolean _isParagraphBoundery(Line line) {
    ContainerBox parent = line.getOwner();
    int nextIndex = parent.lineIndexOf(line) + 1;
    if (nextIndex == parent.getLineCount()) {
      return true;
    }
    if (parent.lineAt(nextIndex).firstBox().isBlockBox()) {
      return true;
    }
    return false;
  }

  /**
   * Start and end offsets are equal, so the box spans no characters of its node.
   */
  boolean _isPointingBox(Box b) {
    return b.getStartOffset() == b.getEndOffset();
  }

  /**
   * When no box matches, the result falls back to the given box at its end and false is returned;
   * locate() ignores the result.
   */
  boolean _searchFrom(Box box){
    Node node = key.getNode();
    int offs = key.getOffset();

    Box b = box.searchBoxFor(node, offs);
    if (b == null) {
      _setResult(box, CursorLocation.EON /*-1*/);
      System.err.println("no box for " + key);
      return false;
    }
    else {
      _setResult(b, offs);
      return true;
    }
  }

  /**
   * Turns a node offset into a box-relative location. For a text box spanning 10..25, offset 14
   * gives CP_LC offset 4, and -1 gives 15, the box's end. Other boxes get CP_RM for -1, and
   * otherwise CP_LM with the given offset kept as is.
   */
  protected final void _setResult(Box box, int offset) {
    current.setBox(box);
    if (box.isTextBox()) {
      current.setBase(1 /*CP_LC*/);
      if (offset == -1) {
        offset = box.getEndOffset();
      }
      offset -= box.getStartOffset();
    }
    else {
      if (offset == -1) {
        current.setBase(3 /*CP_RM*/);
        offset = 0;
      }
      else {
        current.setBase(0 /*CP_LM*/);
      }
    }
    current.setOffset(offset);
  }

  public CursorLocation currentLocation() {
    return current;
  }

  public CursorLocation getBeginning() {
    return beginning;
  }

  public CursorLocation getEnd() {
    return end;
  }

  /**
   * Creates new objects rather than resetting the old ones, so locations handed out earlier stop
   * following this iterator.
   */
  public void init() {
    current = new CursorLocation();
    beginning = new CursorLocation();
    end = new CursorLocation();
    key = pos = null;
  }

  public boolean isBeginning() {
    return current.equals(beginning);
  }

  /**
   * True at the end of a line that wraps within the same paragraph. That is a text box at CP_LC
   * past its last character, or another inline box at CP_RM, where the box is the line's last.
   */
  public boolean isBrokenPosition() {
    if (current.box.isInlineBox()) {
      Line line = current.box.getOwner();

      if (current.box.isTextBox()) {
        TextBox tb = (TextBox) current.box;
        if (current.base == 1 /*CP_LC*/ &&
            current.offset == tb.getCharLength() &&
            current.box == line.lastBox() &&
            !_isParagraphBoundery(line)
          ) {
          return true;
        }
      }
      else if (current.base == 3 /*CP_RM*/ && current.box == line.lastBox() &&
               !_isParagraphBoundery(line)) {
        return true;
      }
    }
    return false;
  }

  public boolean isEnd() {
    return current.equals(end);
  }

  public final boolean isInvalid() {
    return !isValid();
  }

  /**
   * Rejects containers, and dummy boxes that are pointing or carry a line break past the line
   * start. For inline boxes it rejects the start of a box whose left neighbour is not a pointing
   * box, since that place counts as the neighbour's end. It also rejects text boxes outside CP_LC
   * and other inline boxes at CP_LC, CP_RC or CP_SEL. Non-inline boxes pass at CP_LM, CP_RM and
   * CP_SEL.
   */
  public boolean isValid() {
    if (current.box.isContainerBox()) {
      return false;
    }
    if (current.box.isDummyBox()) {
      if (current.box.hasLineBreak() && current.box != current.box.getOwner().firstBox()) {
        return false;
      }
      if (_isPointingBox(current.box)) {
        return false;
      }
    }

    if (current.box.isInlineBox()) {
      Line line = current.box.getOwner();

      if (current.box.isTextBox()) {
        TextBox tb = (TextBox) current.box;
        if (current.base == 1 /*CP_LC*/) {
          if (current.offset == 0 && current.box != line.firstBox() &&
              !_isPointingBox(line.boxAt(line.boxIndexOf(current.box) - 1))) {
            return false;
          }
          if (current.offset == tb.getCharLength() &&
              current.box == line.lastBox() &&
              !_isParagraphBoundery(line)
            ) {
            return true;
          }
        }
        else {
          return false;
        }
      }
      else {
        switch (current.base) {
          case 0 /*CP_LM*/:
            if (current.offset == 0 && current.box != line.firstBox() &&
                !_isPointingBox(line.boxAt(line.boxIndexOf(current.box) - 1))) {
              return false;
            }
            break;
          case 3 /*CP_RM*/:
            if (current.box.hasLineBreak()) {
              return false;
            }
            if (current.box == line.lastBox() && !_isParagraphBoundery(line)) {
              return true;
            }
            break;
          default:
            return false;
        }
      }
    }
    else {
      if (current.base == 1 /*CP_LC*/ || current.base == 2 /*CP_RC*/) {
        return false;
      }
    }
    return true;
  }

  /**
   * The search runs under farContainer; if no box matches, the caret lands on farContainer itself
   * at its end.
   */
  public void locate(Position pos, ContainerBox farContainer) {
    key = pos;
    current.box = null;
    this.pos = new Position(farContainer.getNode(), 0);
    _searchFrom(farContainer);
  }

  /**
   * Sets the location with no validity check, so callers step on with nextValid() or
   * previousValid() when it matters.
   */
  public final void locate(Box box, int base, int offs) {
    current.init(box, base, offs);
  }

  public final void locate(CursorLocation loc) {
    locate(loc.getBox(), loc.getBase(), loc.getOffset());
  }

  /**
   * One raw step: CP_LM, CP_LC (per character), CP_RC, CP_RM, then out of the box; CP_SEL resumes
   * at CP_RC.
   */
  public CursorLocation next() {
    if (isEnd()) {
      return current;
    }

    switch (current.base) {
      case 0 /*CP_LM*/:
        current.base = 1 /*CP_LC*/;
        current.offset = 0;
        break;
      case 1 /*CP_LC*/:
        _inContentArea();
        break;
      case 2 /*CP_RC*/:
        current.base = 3 /*CP_RM*/;
        current.offset = 0;
        break;
      case 3 /*CP_RM*/:
        _exitFromBox();
        break;
      case 4 /*CP_SEL*/:
        current.base = 2 /*CP_RC*/;
        current.offset = 0;
        break;
      default:
        // nothing to do.
        ;
    }
    return current;
  }

  /**
   * If a step leaves the location unchanged, as at the end of the root box, the loop ends even
   * when the location is still invalid, so it cannot spin forever.
   */
  public CursorLocation nextValid() {
    if (isEnd()) {
      return current;
    }
    CursorLocation old = new CursorLocation();

    next();
    while (isInvalid()) {
      if (old.equals(current)) {
        break;
      }
      else {
        old.init(current);
        next();
      }
    }
    return current;
  }

  /**
   * Raw step backward, reversing next(); CP_SEL resumes at CP_LC.
   */
  public CursorLocation previous() {
    if (isBeginning()) {
      return current;
    }
    switch (current.base) {
      case 0 /*CP_LM*/:
        _backwardExitFromBox();
        break;
      case 1 /*CP_LC*/:
        _backwardInContentArea();
        break;
      case 2 /*CP_RC*/:
        _backwardIntoBox();
        break;
      case 3 /*CP_RM*/:
        current.base = 2 /*CP_RC*/;
        current.offset = 0;
        break;
      case 4 /*CP_SEL*/:
        current.base = 1 /*CP_LC*/;
        current.offset = 0;
        break;
      default:
        // nothing to do.
        ;
    }
    return current;
  }

  public CursorLocation previousValid() {
    if (isBeginning()) {
      return current;
    }
    CursorLocation old = new CursorLocation();

    previous();
    while (isInvalid()) {
      if (old.equals(current)) {
        break;
      }
      else {
        old.init(current);
        previous();
      }
    }
    return current;
  }

  /**
   * The location is copied, so later changes to the argument do not move the bound.
   */
  public void setBeginning(CursorLocation location) {
    beginning.init(location);
  }

  public void setEnd(CursorLocation location) {
    end.init(location);
  }
}
