/*
 * Moves a NormalCaret by words inside text boxes, using the java.text word BreakIterator over each
 * box's string. Each direction first steps past container-box locations to reach content, then
 * moves to a word boundary in the current text box, or at the box edge steps the iterator into the
 * neighbouring location and either finds a boundary there or repairs a non-text location to a
 * valid one. toPoint grows the existing selection to word boundaries on the side where the point
 * falls. Vertical moves do nothing, and getInstance hands out one shared instance.
 */
package jp.co.zalrarex.ark.view.caret;

import java.text.BreakIterator;

import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.model.target.Range;
import jp.co.zalrarex.ark.view.box.TextBox;

public class WordUnit implements MoveUnit
{
  private static MoveUnit me = new WordUnit();

  public static MoveUnit getInstance() {
    return me;
  }

  /**
   * Moves one word whatever count is.
   */
  public void toLeft(NormalCaret caret, int count) {
    toLeft(caret, false);
  }

  /**
   * With atOrBefore, a caret already on a word start stays there, as word selection by the mouse
   * needs; otherwise the caret moves to the previous word start.
   */
  void toLeft(NormalCaret caret, boolean atOrBefore) {
    CursorIterator ci = caret.getCursorIterator();
    CursorLocation cl = ci.currentLocation();
    // Container locations hold no text, so the iterator steps forward until it reaches a content
    // box.
    while(cl.getBox().isContainerBox()) {
      ci.next();
      cl = ci.currentLocation();
    }
    if(cl.getBox().isTextBox()) {
      BreakIterator breakIterator = BreakIterator.getWordInstance();
      String str = ((TextBox) cl.getBox()).getString();
      if(cl.getOffset()>0) {
	breakIterator.setText(str);
	int offset = cl.getOffset();
	// At the string end the search starts one character earlier: for "ab" at offset 2, the
	// atOrBefore path searches from 1, following gives 2 and previous gives word start 0. The
	// other path searches from the original offset.
	if(offset==str.length())
	  --offset;
	// following then previous gives the word start at or before the offset. For "ab cd" at offset
	// 4: following gives 5, previous gives 3. preceding gives the last boundary before the caret:
	// 3 at offset 4, 2 at offset 3.
	if(atOrBefore) {
	  breakIterator.following(offset);
	  offset = breakIterator.previous();
	} else {
	  offset = breakIterator.preceding(cl.getOffset());
	}
        cl.setOffset(offset);
      } else {
	// At offset 0 the move crosses into the previous location; text snaps to the word start at or
	// before its offset, and anything else is repaired the way setCursor validates.
	ci.previous();
	cl = ci.currentLocation();
	if(cl.getBox().isTextBox()) {
	  str = ((TextBox) cl.getBox()).getString();
	  // An empty string has no boundary to search.
	  if(str.length()==0)
	    return;
	  breakIterator.setText(str);
	  int offset = cl.getOffset();
	  if(offset==str.length())
	    --offset;
	  breakIterator.following(offset);
	  offset = breakIterator.previous();
	  cl.setOffset(offset);
	} else {
	  if(ci.isBrokenPosition())
	    ci.nextValid();
	  else if(ci.isInvalid())
	    ci.previousValid();
	}
      }
    }
  }

  /**
   * Moves one word right whatever count is: inside a text box to the next boundary after the
   * offset, so in "ab cd" offset 0 goes to 2 and offset 2 goes to 3; at the box end the iterator
   * first steps into the next location.
   */
  public void toRight(NormalCaret caret, int count) {
    CursorIterator ci = caret.getCursorIterator();
    CursorLocation cl = ci.currentLocation();
    while(cl.getBox().isContainerBox()) {
      ci.next();
      cl = ci.currentLocation();
    }
    if(cl.getBox().isTextBox()) {
      BreakIterator breakIterator = BreakIterator.getWordInstance();
      String str = ((TextBox) cl.getBox()).getString();
      if(cl.getOffset()<str.length()) {
	breakIterator.setText(str);
        cl.setOffset(breakIterator.following(cl.getOffset()));
      } else {
	ci.next();
	cl = ci.currentLocation();
	if(cl.getBox().isTextBox()) {
	  str = ((TextBox) cl.getBox()).getString();
	  if(str.length()==0)
	    return;
	  breakIterator.setText(str);
          cl.setOffset(breakIterator.following(cl.getOffset()));
	} else {
	  if(ci.isBrokenPosition())
	    ci.nextValid();
	  else if(ci.isInvalid())
	    ci.previousValid();
	}
      }
    }
  }

  public void toUp(NormalCaret caret, int count) {
  }

  public void toDown(NormalCaret caret, int count) {
  }


  /**
   * The caret is first placed at the root-coordinate point. A point at or before the left end
   * makes the word start at or before it the new start, keeping the old right end; a point at or
   * after the right end moves the end to the next word boundary after the point; a point strictly
   * inside rewrites the old range with the left end first.
   */
  public void toPoint(NormalCaret caret, int x, int y) {
    Range selection = caret.getCaretModel().getSelection();
    Position oldStart = selection.getLeftPosition();
    Position oldEnd = selection.getRightPosition();
    caret.setCursorOn(x, y);
    Position newPoint = caret.getCursorLocation().getPosition();

    if(Position.comparePosition(newPoint,oldStart)<=0) {
      toLeft(caret, true);
      selection.setStart(caret.getCursorLocation().getPosition());
      selection.setEnd(oldEnd);
    } else if(Position.comparePosition(oldEnd,newPoint)<=0) {
      toRight(caret, 1);
      Position curEnd = caret.getCursorLocation().getPosition();
      selection.setStart(oldStart);
      selection.setEnd(curEnd);
    } else {
      selection.setStart(oldStart);
      selection.setEnd(oldEnd);
    }
  }
}
