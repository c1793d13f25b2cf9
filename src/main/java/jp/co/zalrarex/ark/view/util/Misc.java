package jp.co.zalrarex.ark.view.util;

import java.awt.Color;
import java.util.Vector;

import jp.co.zalrarex.ark.view.box.Line;

/**
 * Small helpers for the view: the color for XOR painting, the texts of list markers and the
 * order of lines.
 */
public class Misc {

  /**
   * The symbols of the alphabetic marker styles. A counter past the last symbol continues with
   * two symbols, as "z" is followed by "aa".
   */
  static final String LOWER_ALPHA = "abcdefghijklmnopqrstuvwxyz";
  static final String UPPER_ALPHA = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
  static final String HIRAGANA = "あいうえおかきくけこさしすせそたちつてとなにぬねのはひふへほまみむめもやゆよらりるれろわゐゑをん";
  static final String KATAKANA = "アイウエオカキクケコサシスセソタチツテトナニヌネノハヒフヘホマミムメモヤユヨラリルレロワヰヱヲン";
  static final String HIRAGANA_IROHA = "いろはにほへとちりぬるをわかよたれそつねならむうゐのおくやまけふこえてあさきゆめみしゑひもせす";
  static final String KATAKANA_IROHA = "イロハニホヘトチリヌルヲワカヨタレソツネナラムウヰノオクヤマケフコエテアサキユメミシヱヒモセス";

  static final int[] ROMAN_VALUES = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };
  static final String[] ROMAN_DIGITS =
    { "m", "cm", "d", "cd", "c", "xc", "l", "xl", "x", "ix", "v", "iv", "i" };

  /**
   * Writes counter with the given symbols, like a number whose digits run from 1 to the symbol
   * count: with "a" to "z", 1 gives "a", 26 "z" and 27 "aa". Counters below 1 stay decimal.
   */
  static String getAlphabeticFor(int counter, String symbols) {
    if (counter < 1) {
      return Integer.toString(counter);
    }
    int base = symbols.length();
    StringBuffer buf = new StringBuffer();
    while (counter > 0) {
      counter--;
      buf.insert(0, symbols.charAt(counter % base));
      counter /= base;
    }
    return buf.toString();
  }

  public static String getHiraganaFor(int counter) {
    return getAlphabeticFor(counter, HIRAGANA);
  }

  public static String getHiraganaIrohaFor(int counter) {
    return getAlphabeticFor(counter, HIRAGANA_IROHA);
  }

  public static String getKatakanaFor(int counter) {
    return getAlphabeticFor(counter, KATAKANA);
  }

  public static String getKatakanaIrohaFor(int counter) {
    return getAlphabeticFor(counter, KATAKANA_IROHA);
  }

  public static String getLowerAlphaFor(int counter) {
    return getAlphabeticFor(counter, LOWER_ALPHA);
  }

  /**
   * Roman numerals in lower case, e.g. 4 gives "iv" and 1999 "mcmxcix". Counters below 1 stay
   * decimal.
   */
  public static String getLowerRomanFor(int counter) {
    if (counter < 1) {
      return Integer.toString(counter);
    }
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < ROMAN_VALUES.length; i++) {
      while (counter >= ROMAN_VALUES[i]) {
        buf.append(ROMAN_DIGITS[i]);
        counter -= ROMAN_VALUES[i];
      }
    }
    return buf.toString();
  }

  /**
   * The color to paint with in XOR mode against bg. Painting fg swaps the background and text
   * pixels; when fg equals bg that would change nothing, so the complement of bg is used.
   */
  public static Color getReverseColor(Color bg, Color fg) {
    if (fg.equals(bg)) {
      return new Color(255 - bg.getRed(), 255 - bg.getGreen(), 255 - bg.getBlue());
    }
    return fg;
  }

  public static String getUpperAlphaFor(int counter) {
    return getAlphabeticFor(counter, UPPER_ALPHA);
  }

  public static String getUpperRomanFor(int counter) {
    return getLowerRomanFor(counter).toUpperCase();
  }

  /**
   * Compares two lines in document order: negative when line1 comes first, positive when line2
   * does, 0 for the same line. A line inside a box on another line comes after that line. Lines
   * of different root boxes give 0.
   */
  public static int compareLine(Line line1, Line line2) {
    Vector path1 = getLinePath(line1);
    Vector path2 = getLinePath(line2);
    int depth = Math.min(path1.size(), path2.size());
    int i = 0;
    while (i < depth && path1.elementAt(i) == path2.elementAt(i)) {
      i++;
    }
    if (i == depth) {
      // The same line, or one line encloses the other.
      return path1.size() - path2.size();
    }
    Line l1 = (Line)path1.elementAt(i);
    Line l2 = (Line)path2.elementAt(i);
    if (l1.getOwner() == l2.getOwner()) {
      return l1.getIndex() - l2.getIndex();
    }
    if (i > 0) {
      // Lines of two boxes placed on the same outer line follow the order of the boxes.
      Line outer = (Line)path1.elementAt(i - 1);
      return outer.boxIndexOf(l1.getOwner()) - outer.boxIndexOf(l2.getOwner());
    }
    return 0;
  }

  /**
   * The lines enclosing line, outermost first, ending with line itself. Each step goes from a
   * line to its container box and on to the line holding that box.
   */
  static Vector getLinePath(Line line) {
    Vector path = new Vector();
    while (line != null) {
      path.insertElementAt(line, 0);
      line = line.getOwner().getOwner();
    }
    return path;
  }
}
