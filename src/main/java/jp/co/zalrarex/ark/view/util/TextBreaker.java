package jp.co.zalrarex.ark.view.util;

import java.text.BreakIterator;
import java.text.CharacterIterator;

import jp.co.zalrarex.ark.view.style.StyleContext;

import org.w3c.dom.Text;

/**
 * Breaks a text node into lines. Class implements similar method as BreakIterator.
 * But this class provides information the BreakIterator can't provide; e.g. a word break offset,
 * a line width, etc. 
 *
 * <p>Uses {@link java.text.BreakIterator} to detect word breaks, reading
 * {@link #chars} through a {@link CharsCharacterIterator}.
 */
public class TextBreaker {
	public final boolean _DEBUG_ = false;
  int endOffset;
  boolean isEndOfNode;
  int startOffset;
  boolean isLineTop;
  StyleContext style;
  Text text;
  int width;
  int maxWordWidth = 0;
  char chars[];
  int length;
  CharsCharacterIterator ci;
  int firstBreakOffset;
  BreakIterator bi;
  
  public TextBreaker(int capacity) {
    ci = new CharsCharacterIterator();
    if (capacity < 1) {
      capacity = 1;
    }
    chars = new char[capacity];
    bi = BreakIterator.getLineInstance();
    resetText();
  }

  /**
   * Fits words from startOffset into container_width. Afterwards endOffset is the last break that
   * fits, width is the sum of the fitted words, and hasLineFold reports whether text remains. For
   * example, words 30, 40 and 50 wide in 80 fit the first two (70); the third would give 120, so
   * the line folds there.
   */
  public void calculateLineBreakOffset(int container_width) {
    maxWordWidth = 0;
    width = 0;
    endOffset = 0;
    style.getFontMetrics();
    int _offset = startOffset;
    int offset = -1;
    bi.setText(getCharacterIterator());
    // Starting at the end of the text gives an empty line with both offsets at startOffset and no
    // fold.
    if (length != _offset) {
      firstBreakOffset = offset = bi.following(_offset);
      while (offset != -1) {
        int w = TextRenderer.getWidth(style, chars, _offset, offset - _offset);
        if (container_width < (width + w)) {
          // a line top always takes at least one word
          if (isLineTop && _offset == startOffset) {
            endOffset = offset;
            width += w;
            if (maxWordWidth < w) {
              maxWordWidth = w;
            }
            // Advancing past the forced word lets isEndOfNode tell whether any text follows it.
            offset = bi.next();
          }
          break;
        }
        if (maxWordWidth < w) {
          maxWordWidth = w;
        }
        width += w;
        _offset = offset;
        endOffset = _offset;
        offset = bi.next();
      }
    }
    else {
      endOffset = _offset;
      firstBreakOffset = _offset;
    }
    // BreakIterator.DONE is -1, so this is true only when every word up to the end fitted.
    isEndOfNode = offset == -1;
  }

  protected CharacterIterator getCharacterIterator() {
    ci.init(chars, length);
    return ci;
  }

  public final int getEndOffset() {
    return endOffset;
  }

  public int getFirstBreakOffset() {
    return firstBreakOffset;
  }

  public final int getLength() {
    return length;
  }

  public final int getMaxWordWidth() {
    return maxWordWidth;
  }

  public final int getWidth() {
    return width;
  }

  public final boolean hasLineFold() {
    return !isEndOfNode;
  }
  
  /**
   * @see #chars
   */
  protected void initBuffer() {
    // The buffer only grows; characters past length are never read, because the iterator is
    // limited to length.
    if (length > chars.length) {
      chars = new char[length];
    }
  }
  
  protected void initChars() {
    String data = text.getData();
    length = data.length();
    initBuffer();
    data.getChars(0, length, chars, 0);
  }

  public void resetText() {
    text = null;
    startOffset = 0;
    style = null;
  }

  public void setText(Text text, int offset, StyleContext style, boolean isLineTop) {
    this.startOffset = offset;
    this.style = style;
    // Characters are copied only when a different Text node is given; passing the same node keeps
    // the existing buffer.
    if (text != this.text) {
      this.text = text;
      initChars();
    }
    this.isLineTop = isLineTop;
  }

  /*
   * Implementation of java.text.CharacterIterator over an array of char
   */
  class CharsCharacterIterator implements CharacterIterator {
    /**
     * Exposes chars[0, length); the range always begins at 0.
     */
    private char[] chars = null;
    private int length = 0;
    private int currentIndex = 0;

    /**
     * clone method. 
     */
    public java.lang.Object clone() {
      try {
        return super.clone();
      }
      catch (CloneNotSupportedException e) {
        throw new InternalError(e.toString());
      }
    }

    /**
     * Initialize CharsCharactrIterator by char[].  
     * 
     * @param chars An array of char
     * @param length use char chars[0, length]
     */
    public void init(char[] chars, int length) {
      this.chars = chars;
      this.length = length;
    }

    /**
     * Get current character. 
     */
    public char current() {
      return (currentIndex < length) ? chars[currentIndex] : CharacterIterator.DONE;
    }

    /**
     * Get first character. 
     */
    public char first() {
      currentIndex = 0;  
      return chars[currentIndex];
    }

    /**
     * Get begin offset of range.  
     */
    public int getBeginIndex() {
      return 0;  
    }

    /**
     * Get end offset of range.  
     */
    public int getEndIndex() {
      return length;
    }

    /**
     * Get offset of current character. 
     */
    public int getIndex() {
      return currentIndex;  
    }

    /**
     * Get last character. 
     */
    public char last() {
      currentIndex = (length - 1);  
      return chars[currentIndex];
    }

    /**
     * Get next character. 
     */
    public char next() {
      // Moving past the last character leaves the index at length, where current returns DONE.
      if (currentIndex < (length - 1)) {
        currentIndex++;
        return chars[currentIndex];
      } 
      else {
        currentIndex = length;
        return CharacterIterator.DONE;
      }  
    }

    /**
     * Get previous character. 
     */
    public char previous() {
      if (currentIndex > 0) {
        currentIndex--;
        return chars[currentIndex];
      } 
      else {
        currentIndex = 0;
        return CharacterIterator.DONE;
      }  
    }

    /**
     * Set offset of current character.  
     */
    public char setIndex(int index) {
      // Accepts indices 0 to length; at length the result is DONE.
      if (index < 0 || index > length) throw new IllegalArgumentException();

      currentIndex = index;
      return current();
    }
  }
}
