package jp.co.zalrarex.ark.view.util;

import java.awt.Font;
import java.awt.FontMetrics;

/**
 * Wraps another FontMetrics and forwards each query to it. The width queries bytesWidth,
 * charWidth(char), charsWidth and stringWidth catch any exception from the wrapped object and
 * report zero width instead.
 */
public class FontMetricsProxy extends FontMetrics {
  static final boolean _DEBUG_ = false;
  private FontMetrics fm;

  public FontMetricsProxy(FontMetrics metrics) {
    // The superclass needs a font, so it takes the wrapped metrics' font. A null argument fails
    // here with NullPointerException.
    super(metrics.getFont());
    fm = metrics;
  }

  // from java.awt.FontMetrics
  public int bytesWidth(byte[] data, int off, int datalen) {
    try {
      return fm.bytesWidth(data, off, datalen);
    }
    catch (Exception ex) {
      // fall back to zero width
    }
    return 0;
  }

	// from java.awt.FontMetrics
  public int charWidth(char ch)	{
    try {
      return fm.charWidth(ch);
    }
    catch (Exception ex) {
      // fall back to zero width
    }
    return 0;
  }

	// from java.awt.FontMetrics
  public int charWidth(int ch) {
    // Unlike charWidth(char), exceptions from the wrapped call propagate to the caller here.
    return fm.charWidth(ch);
  }

  public int charsWidth(char[] data, int off, int len) {
    try {
      return fm.charsWidth(data, off, len);
    }
    catch (Exception ex) {
      // fall back to zero width
    }
    return 0;
  }

	// from java.awt.FontMetrics
  public int getAscent() {
    return fm.getAscent();
  }

	// from java.awt.FontMetrics
  public int getDescent() {
    return fm.getDescent();
  }

	// from java.awt.FontMetrics
  public Font getFont() {
    return fm.getFont();
  }

	// from java.awt.FontMetrics
  public int getHeight() {
    return fm.getHeight();
  }

	// from java.awt.FontMetrics
  public int getLeading() {
    return fm.getLeading();
  }

	// from java.awt.FontMetrics
  public int getMaxAdvance() {
    return fm.getMaxAdvance();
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

	// from java.awt.FontMetrics
  public int[] getWidths() {
    return fm.getWidths();
  }

	// from java.awt.FontMetrics
  public int stringWidth(String str) {
    try {
      return fm.stringWidth(str);
    }
    catch (Exception ex) {
      // fall back to zero width
    }
    return 0;
  }

  public String toString() {
    return fm.toString();
  }
}
