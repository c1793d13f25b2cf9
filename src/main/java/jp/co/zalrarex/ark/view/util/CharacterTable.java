package jp.co.zalrarex.ark.view.util;

import java.awt.FontMetrics;

import jp.co.zalrarex.ark.view.box.TextBox;

/**
 * This class caches the parameters of the drawn characters in its each text
 * box. The parameters include left offset of each character, and so on.
 * The cached data might be re-used in the view lifecycle for deriving
 * the offset positions of any character (cursor location) from any
 * coordinates (left, right, top, bottom, x and y, etc ).
 * <p>
 * This class is used as a character table class.
 * In this context, the word of <em>character</em> is mainly used as the
 * generic name of UTF-16 characters.
 */
public class CharacterTable extends CachedData {

  /* attributes */
  int    lefts[];
  /**
   * lefts holds length + 1 entries: lefts[i] is the x where character i starts, and lefts[length]
   * is the total width.
   */
  char   chars[];
  int    length = 0;

  /* delegations */
  TextBox box;

  /**
   * Default contructor.
   */
  public CharacterTable() {
    this(256);
  }

  /**
   * Contructor.
   * @param capacity the number of maximum characters which could be cached.
   */
  public CharacterTable(int capacity) {
    chars = new char[capacity];
    lefts = new int[capacity + 1];
  }
  /**
   * Returns the left offset of the character specified by the given index.
   * @param index a character index
   */
  public int getLeftAt(int index) {
    return lefts[index];
  }
  /**
   * Returns the position offset (character index) on which the given offset (x)
   * is closist at (arround) this text box.
   * @param x the offset
   */
  public int getOffsetOn(int x) {
    if (box == null)
      return -1;

    int lower = 0;
    int upper = length;
    int posv;

    // When the search ends, upper is the last boundary not to the right of x and lower is upper +
    // 1. The result snaps to the nearer boundary, e.g. with lefts 0, 10, 20 and x 16, the midpoint
    // 15 is less than 16, so it returns 2.
    while (lower <= upper) {
      int index = (lower + upper) / 2;
      if (x < lefts[index]) {
        upper = index - 1;
      } else
        lower = index + 1;
    }

    if (upper < 0)
      posv = 0;
    else if (upper == length)
      posv = length;
    else if ( ( lefts[ upper ] + lefts[ lower ] ) / 2 < x )
      posv = lower;
    else
      posv = upper;

    return posv;
  }
  /**
   * Initializes this instance with the given text box.
   * @param box the text box, to which this instance delegates the computation.
   */
  public void init(TextBox box) {
    this.box = box;

    if (this.box == null)
      return;

    length = this.box.getCharLength();
    // The arrays only grow; a shorter box reuses them, and entries past length keep stale values.
    if (length > chars.length) {
      chars = new char[length];
      lefts = new int[length + 1];
    }

    lefts[0] = 0;
    this.box.getChars(chars);

    FontMetrics fm = this.box.getStyle().getFontMetrics();
    for (int i = 0; i < length; i++)
    {
      lefts[i + 1] = lefts[i] + fm.charWidth(chars[i]);
    }
  }

}
