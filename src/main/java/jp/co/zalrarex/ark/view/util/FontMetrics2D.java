/*
 * Wraps another FontMetrics: ascent, descent, height, leading and font are read from the wrapped
 * instance, while every width query is turned into a String and measured by stringWidth through a
 * glyph vector. getMaxAdvance and getWidths throw instead of answering.
 */
package jp.co.zalrarex.ark.view.util;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;

/**
 * FontMetrics which measures text widths through glyph vectors.
 */
public class FontMetrics2D extends FontMetrics {
  static final boolean _DEBUG_ = false;
  FontMetrics fm;
  AffineTransform at = AffineTransform.getScaleInstance(1, 1);
  /**
   * One render context serves all measurements: identity transform, antialiasing on, fractional
   * metrics off.
   */
  FontRenderContext frc = new FontRenderContext(at, true, false);

  public FontMetrics2D(FontMetrics newFontMetrics) {
    super(newFontMetrics.getFont());
    fm = newFontMetrics;
  }
  /**
   * Bytes are decoded with the platform default charset before measuring.
   */
  public int bytesWidth(byte[] data, int off, int len) {
    String s = new String(data, off, len);
    return stringWidth(s);
  }
  /**
   * A single character is measured as a one-character string, so it takes the same glyph path as
   * whole strings.
   */
  public int charWidth(char ch) {
    char[] cs = new char[1];
    cs[0] = ch;
    String s = new String(cs);

    return stringWidth(s);
  }
  public int charWidth(int ch) {
    return charWidth((char) ch);
  }
  public int charsWidth(char[] data, int off, int len) {
    String s = new String(data, off, len);
    return stringWidth(s);
  }
  public int getAscent() {
    return fm.getAscent();
  }
  public int getDescent() {
    return fm.getDescent();
  }
  public Font getFont() {
    return fm.getFont();
  }
  public int getHeight() {
    return fm.getHeight();
  }
  public int getLeading() {
    return fm.getLeading();
  }
  public int getMaxAdvance() {
    throw new RuntimeException("no supported.");
  }
  public int getMaxAscent() {
    return fm.getMaxAscent();
  }
  public int getMaxDecent() {
    return fm.getMaxDecent();
  }
  public int getMaxDescent() {
    return fm.getMaxDescent();
  }
  public int[] getWidths() {
    throw new RuntimeException("no supported.");
  }
  /**
   * Width is the last glyph's x position truncated to int plus its advance, truncated again: x
   * 12.7 and advance 5.4 give 12 + 5.4 = 17.4, so 17. A string with no glyphs gives 0.
   */
  public int stringWidth(String str) {
    Font font = getFont();

    GlyphVector gv = font.createGlyphVector(frc, str);
    int count = gv.getNumGlyphs();
    if (count <= 0)
      return 0;

    return (int)
      ((int) gv.getGlyphPosition(count - 1).getX()
      + gv.getGlyphMetrics(count - 1).getAdvance());
  }

}
