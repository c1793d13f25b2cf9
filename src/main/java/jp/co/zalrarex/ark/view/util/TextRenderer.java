package jp.co.zalrarex.ark.view.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

import jp.co.zalrarex.ark.model.style.CSSKeywordValue;
import jp.co.zalrarex.ark.view.style.StyleContext;

/**
 * Provides common methods for drawing text
 */
public class TextRenderer {

	/**
	 * Plain constant; no method in this class reads it.
	 */
	public static final boolean _ENABLE_BOLDWORKAROUND_ = false;	

	public static final boolean _ENABLE_WORKAROUND_2_ = true;	

	/** Enables the font style workaround in _resetFont(). */
	public static boolean enableFontStyleWorkaround = false;

	/** Draws the line break mark. */
	protected static final void _drawLineBreakMark(Graphics graphics, Color outline, Color fill, Color line, int x, int y) {
		// Draw the polygon
		int[] xpoints = { x+1,  x+4, x+4,  x+7,    x+7,  x+5,  x+5,  x+4,  x+4 };
		// All nine points lie within x+1..x+7 and y-8..y, so the mark sits on the baseline inside
		// an 8-pixel box.
		int[] ypoints = { y-3,  y,   y-2,  y-2,   y-8,  y-8,  y-4,  y-4,  y-6 };

		// Each color is optional and null skips that pass; the fill goes first so the outline is
		// drawn over its edge.
		if (fill != null) {
			graphics.setColor(fill);
			graphics.fillPolygon(xpoints, ypoints, xpoints.length);
		}
		if (outline != null) {
			graphics.setColor(outline);
			graphics.drawPolygon(xpoints, ypoints, xpoints.length);
		}
		if (line != null) {
			graphics.setColor(line);
			// Only the first 5 points are stroked, so the line traces an open part of the outline,
			// not the closed shape.
			graphics.drawPolyline(xpoints, ypoints, 5);
		}
	}
	static boolean _needBackgroundPaint(StyleContext style) {
		return( !style.isTransparent() && style.getDisplay() == CSSKeywordValue.KID_INLINE );
	}
	/** Only for workaround for bold font bug. */
	public static final void _resetFont(Font font) {
		// The returned metrics are discarded; only the request itself matters. With the flag off
		// this does nothing.
		if( enableFontStyleWorkaround ) {
		// Just get a metrics of a derived font.
		Toolkit.getDefaultToolkit().getFontMetrics(font.deriveFont(1.0F));
		}
	}

	/** Draws the line break mark. */
	public static void drawLineBreakMark(Graphics graphics, StyleContext style, int x, int y) {
		// The style argument is not used; the colors are fixed.
		_drawLineBreakMark(graphics, Color.white, Color.darkGray, null, x, y);
	}
	/** Draws the paragraph break mark. */
	public static void drawParagraphBreakMark(Graphics graphics, StyleContext style, int x, int y) {

		// Fill the background
		graphics.setColor(Color.white);
		// fillRect covers 8x8 pixels but drawRect with the same size covers 9x9, so the frame lies
		// one pixel past the fill on the right and bottom.
		graphics.fillRect(x, y-8, 8, 8);

		// Draw the polygon
		_drawLineBreakMark(graphics, Color.white, Color.black, null, x, y);

		// Draw the frame
		graphics.setColor(Color.black);
		graphics.drawRect(x, y-8, 8, 8);
	}
	/** 
	 * Utility for a painter that draw a text. 
	 */
	public static final void drawText(Graphics graphics, StyleContext style, String str, int x, int y, boolean isSimulateBold) {
		// The background is painted before the glyphs so the text lands on top of it.
		_resetFont(style.getFont());

		if( _needBackgroundPaint(style) ) {
			drawTextBackground(graphics, style, x, y, getWidth(style, str));
		}
		graphics.setColor( style.getColor() );
		graphics.setFont(style.getFont());

		// prepare the width of the text (to be used for drawing the decoration marks)
		int txtWidth = 0;
		try {
			graphics.drawString(str, x , y);

			// simulate bold pitch if the AWT's font does not have bold face.
			if(isSimulateBold && ((style.getFontStyle() & Font.BOLD) != 0)) {
				// Extra strikes, each one pixel further right: size 12 gives 2 strikes at x+1 and
				// x+2, size 24 gives 3 at x+1..x+3. Sizes under 12 give one strike at x+1.
				int lim = (int)style.getFontSize()/12 + 1;
				for(int i=1; i <= lim; i++) {
					graphics.drawString(str, x + i, y);
				}
			}

			if( style.getTextDecoration() != 0 ) { // has one of text-decorations
				// Width is measured only when a decoration will use it; otherwise, or when drawing
				// throws first, it stays 0.
				txtWidth = getWidth(style, str);
			}
		} catch (Exception ex) {
			// drawing errors are ignored
		}
		// This is outside the try, so decorations are still drawn after a drawing error, and
		// exceptions raised here propagate.
		drawTextDecoration(graphics, style, x, txtWidth, y);
	}
	/** 
	 * Utility for a painter that draw a text.
	 * A variant that takes char array as the first parameter. 
	 */
	public static final void drawText(Graphics graphics, StyleContext style, char[] str, int offset, int end, int x, int y, boolean isSimulateBold) {
		_resetFont(style.getFont());

		if( _needBackgroundPaint(style) ) {
			// end is exclusive, so end-offset is the character count.
			drawTextBackground(graphics, style, x, y, getWidth(style, str, offset, end-offset));
		}
		graphics.setColor( style.getColor() );
		graphics.setFont(style.getFont());

		// prepare the width of the text (to be used for drawing the decoration marks)
		int txtWidth = 0;
		try {
			graphics.drawChars(str, offset, end - offset, x, y);

			// simulate bold pitch if the AWT's font does not have bold face.
			if(isSimulateBold && ((style.getFontStyle() & Font.BOLD) != 0)) {
				int lim = (int)style.getFontSize()/12 + 1;
				for(int i=1; i <= lim; i++) {
					graphics.drawChars(str, offset, end - offset, x + i, y);
				}
			}

			if( style.getTextDecoration() != 0 ) { // has one of text-decorations
				txtWidth = getWidth(style, str, offset, end - offset);
			}
		} catch (Exception ex) {
			// drawing errors are ignored
		}
		drawTextDecoration(graphics, style, x, txtWidth, y);
	}
	/** Draws the text background */
	public static void drawTextBackground(Graphics graphics, StyleContext style, int x, int y, int txtWidth) {
		FontMetrics metrics = style.getFontMetrics();
		graphics.setColor(style.getBgColor());
		// Uses max ascent and descent, so the band has the same height whatever glyphs the text
		// holds.
		graphics.fillRect(x, y-metrics.getMaxAscent(), txtWidth, metrics.getMaxAscent()+metrics.getMaxDescent());
	}
	/** Draw the decoration marks("underline", "overline" and "line-through") into the graphics context */
	static final void drawTextDecoration(Graphics graphics, StyleContext style, int x, int txtWidth, int y) {
		// Draw the decoration marks
		FontMetrics metrics = style.getFontMetrics();
		// Bit set: 1 underline, 2 overline, 4 line-through; several bits may be on at once.
		int decoration = style.getTextDecoration();
		
		// Draw underline
		if( (decoration & 1) != 0 ) {
			graphics.drawLine(x, y+metrics.getDescent()-1, x + txtWidth, y+metrics.getDescent()-1);
		}
		// Draw overline
		if( (decoration & 2) != 0 ) {
			graphics.drawLine(x, y-metrics.getAscent()+1, x + txtWidth, y-metrics.getAscent()+1);
		}
		// Draw line-through
		if( (decoration & 4) != 0 ) {
			graphics.drawLine(x, y-metrics.getAscent()/2, x + txtWidth, y-metrics.getAscent()/2);
		}
	}
	/** Get the width of the string */
	public static int getWidth(StyleContext style, String str) {
		return( style.getFontMetrics().stringWidth(str) );
	}
	/** Get the width of the string */
	public static int getWidth(StyleContext style, char[] str, int offset, int len) {
		return( style.getFontMetrics().charsWidth(str, offset, len) );
	}
}
