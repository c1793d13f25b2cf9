/*
 * Draws a narrow vertical ruler with a white strip between a min and max position, a tick for each
 * line top, and up to four triangular sliders that can be dragged with the mouse. All stored
 * positions are in content coordinates; paint and the mouse handlers subtract or add m_ofs to map
 * them to component pixels. A press near a visible slider captures it; dragging asks the
 * RulerListener through sliderMoving before moving it, and releasing reports the final position
 * through sliderMoved. Setters repaint only the affected bands and skip work when the value is
 * unchanged.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * VerticalRuler.
 */
public class VerticalRuler extends JComponent {

    /**
     * Fixed slider count, so every slider index must be from 0 to 3.
     */
    private static final int SLIDERS  =  4;
    private static final int RULER_W  = 15;
    private static final int PARAG_X  =  5;
    private static final int PARAG_W  =  6;
    private static final int SLIDER_W =  6;
    private static final int SLIDER_H =  6;


    Color BLACK = new Color(0, 0, 0);
    Color WHITE = new Color(255, 255, 255);
    Color PRIMARY1 = new Color(102, 102, 153);
    Color PRIMARY2 = new Color(153, 153, 204);
    Color PRIMARY3 = new Color(204, 204, 255);
    Color SECONDARY1 = new Color(102, 102, 102);
    Color SECONDARY2 = new Color(153, 153, 153);
    Color SECONDARY3 = new Color(204, 204, 204);


    /**
     * m_min and m_max bound the white strip, and m_ofs is the scroll offset subtracted from every
     * position when drawing.
     */
    int m_min, m_max, m_ofs;
    int[]            m_pos;
    RulerListener    m_listener;

    /**
     * A slider type below zero means the slider is hidden and cannot be hit; m_capturedSlider is
     * -1 while no drag is in progress.
     */
    int[]            m_sliderPos, m_sliderType;
    int              m_capturedSlider, m_capturedSliderPos, m_capturedMousePos;
    boolean          m_cursorChanged;

    /**
     * Constructor.
     */
    public VerticalRuler() {
        super();
        m_min = m_max = m_ofs = 0;
        m_pos = new int[0];
        m_sliderPos = new int[SLIDERS];
        m_sliderType = new int[SLIDERS];
        for (int i = 0; i < SLIDERS; i++) {
            m_sliderPos[i] = 0;
            // Every slider starts hidden at position 0.
            m_sliderType[i] = -1;
        }
        m_capturedSlider = -1;
        m_cursorChanged = false;
        changeCursor(false);
        // Mouse events are enabled directly because the component installs no listeners of its own
        // and handles them in the process methods.
        enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
    }

    /**
     * Change cursor.
     */
    private void changeCursor(boolean active) {
        if (active) {
            setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
        } else {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Fire sliderMoved event.
     */
    private void fireSliderMoved(int index, int pos) {
        if (m_listener == null) return;
        m_listener.sliderMoved(this, index, pos);
    }

    /**
     * Fire sliderMoving event.
     */
    private boolean fireSliderMoving(int index, int pos) {
        // With no listener attached, every drag step is allowed.
        if (m_listener == null) return true;
        return m_listener.sliderMoving(this, index, pos);
    }

    /**
     * Get line top.
     */
    public int[] getLineTop() {
        // Returns the same array that setLineTop stored, not a copy.
        return m_pos;
    }

    /**
     * Override getPreferredSize.
     */
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Width is fixed at 15 pixels; only the height comes from the superclass.
        d.width = RULER_W;
        return d;
    }

    /**
     * Get slider position.
     */
    public int getSliderPosition(int index) {
        return m_sliderPos[index];
    }

    /**
     * Get slider type.
     */
    public int getSliderType(int index) {
        return m_sliderType[index];
    }

    /**
     * Paint.
     */
    public void paint(Graphics g) {
        Dimension  d = getSize();
        g.getClipBounds();

        //---- first clear ----
        g.setColor(SECONDARY2);
        g.fillRect(0, 0, d.width, d.height);
        g.setColor(SECONDARY1);
        // Two-tone edges at the top and bottom of the range give it a sunken look, dark on one row
        // and light on the next.
        g.drawLine(0, m_min - m_ofs, d.width - 1, m_min - m_ofs);
        g.drawLine(0, m_max - m_ofs - 1, d.width - 1, m_max - m_ofs - 1);
        g.drawLine(PARAG_X - 1, m_min - m_ofs + 2, PARAG_X - 1, m_max - m_ofs - 2);
        g.setColor(SECONDARY3);
        g.drawLine(0, m_min - m_ofs + 1, d.width - 1, m_min - m_ofs + 1);
        g.drawLine(0, m_max - m_ofs, d.width - 1, m_max - m_ofs);

        g.setColor(WHITE);
        // The strip height is m_max - m_min - 1, so for min 100 and max 400 it fills rows 101 to
        // 399 before the offset is applied.
        g.fillRect(PARAG_X, m_min - m_ofs + 1, PARAG_W, m_max - m_min - 1);

        int     i, y;
        int     line1 = PARAG_X + 1;
        int     line2 = PARAG_X + 2;
        int     line3 = PARAG_X + 3;

        //---- draw ----
        int  lastTenth = 0;
        g.setColor(SECONDARY1);
        // The loop starts at index 1, so entry 0 of the line tops gets no tick.
        for (i = 1; i < m_pos.length; i++) {
            y = m_pos[i] - m_ofs;
            g.drawLine(line1, y, line2, y);
        }

        g.setColor(SECONDARY2);
        // The lighter second stroke is one row lower and one pixel further right, making each tick
        // look engraved.
        for (i = 1; i < m_pos.length; i++) {
            y = m_pos[i] - m_ofs + 1;
            g.drawLine(line2, y, line3, y);
        }

        //---- sliders ----
        for (i = 0; i < SLIDERS; i++) {
            if (m_sliderType[i] < 0) continue;
            y = m_sliderPos[i] - m_ofs;
            // The triangle points right, with its tip 6 pixels in at the slider position and its
            // base 3 pixels above and below on the left edge.
            int[] xs = { 0, SLIDER_H, 0 };
            int[] ys = { y - SLIDER_W / 2, y, y + SLIDER_W / 2 };
            g.setColor(PRIMARY2);
            g.fillPolygon(xs, ys, 3);
            g.setColor(PRIMARY1);
            g.drawPolygon(xs, ys, 3);
        }
    }

    /**
     * Process mouse event.
     */
    protected void processMouseEvent(MouseEvent e) {
        int     i;
        switch (e.getID()) {
            case MouseEvent.MOUSE_PRESSED:
                // A slider is hit when the pointer is less than SLIDER_W from it: for a slider at
                // 100, offset 20 and mouse y 85, pos is 105, which lies inside 94 to 106, so
                // slider 0..3 is captured in index order.
                if (m_capturedSlider == -1) {
                    int pos = e.getY() + m_ofs;
                    for (i = 0; i < SLIDERS; i++) {
                        if (    m_sliderType[i] >= 0 &&
                                        m_sliderPos[i] - SLIDER_W < pos && pos < m_sliderPos[i] + SLIDER_W) {
                            m_capturedSlider = i;
                            // The press point and starting slider position are kept so drags move
                            // the slider by the mouse delta rather than jumping its centre to the
                            // pointer.
                            m_capturedMousePos = pos;
                            m_capturedSliderPos = m_sliderPos[i];
                            break;
                        }
                    }
                }
                break;

            case MouseEvent.MOUSE_RELEASED:
                if (m_capturedSlider >= 0) {
                    // Release reports the slider's last stored position, which is the last one the
                    // listener accepted.
                    fireSliderMoved(m_capturedSlider, m_sliderPos[m_capturedSlider]);
                    m_capturedSlider = -1;
                }
                break;
        }
        super.processMouseEvent(e);
    }

    /**
     * Process mouse motion event.
     */
    protected void processMouseMotionEvent(MouseEvent e) {
        int     i;
        if (m_capturedSlider == -1) {
            boolean changeCursor = false;
            int pos = e.getY() + m_ofs;
            for (i = 0; i < SLIDERS; i++) {
                if (m_sliderType[i] >= 0 &&
                                m_sliderPos[i] - SLIDER_W < pos && pos < m_sliderPos[i] + SLIDER_W) {
                    changeCursor = true;
                    break;
                }
            }
            // The cursor is reset only when hovering crosses onto or off a slider, not on every
            // move.
            if (changeCursor != m_cursorChanged) {
                m_cursorChanged = changeCursor;
                changeCursor(m_cursorChanged);
            }
        } else {
            switch (e.getID()) {
                case MouseEvent.MOUSE_DRAGGED:
                    int pos = e.getY() + m_ofs;
                    // Example: captured at 100 with the press at 105, dragging to 120 gives 100 +
                    // 120 - 105 = 115.
                    int s = m_capturedSliderPos + pos - m_capturedMousePos;
                    // If the listener returns false, the slider stays where it is for this step.
                    if (fireSliderMoving(m_capturedSlider, s)) {
                        setSliderPosition(m_capturedSlider, s);
                    }
                    break;

                case MouseEvent.MOUSE_MOVED:
                case MouseEvent.MOUSE_ENTERED:
                    // A move or enter event while a slider is still captured ends the drag as
                    // though the button had been released.
                    fireSliderMoved(m_capturedSlider, m_sliderPos[m_capturedSlider]);
                    m_capturedSlider = -1;
                    break;
            }
        }
        super.processMouseMotionEvent(e);
    }

    /**
     * Set line top.
     */
    public void setLineTop(int[] lineTop) {
        // Keeps the caller's array, so later changes to it show at the next paint.
        m_pos = lineTop;
        repaint(100);
    }

    /**
     * Set offset.
     */
    public void setOffset(int offset) {
        if (m_ofs != offset) {
            m_ofs = offset;
            repaint(100);
        }
    }

    /**
     * Set RulerListener.
     */
    public void setRulerListener(RulerListener listener) {
        m_listener = listener;
    }

    /**
     * Set slider position.
     */
    public void setSliderPosition(int index, int pos) {
        int     old = m_sliderPos[index];
        // The position is stored even for a hidden slider, but only a visible one is repainted.
        if (old == pos) return;
        m_sliderPos[index] = pos;
        if (m_sliderType[index] == -1) return;

        // Repaints a band 2 * SLIDER_W high around the old and the new position, for example rows
        // 74 to 86 for old 100 and offset 20.
        repaint(100, 0, old - m_ofs - SLIDER_W, RULER_W, 2 * SLIDER_W);
        repaint(100, 0, pos - m_ofs - SLIDER_W, RULER_W, 2 * SLIDER_W);
    }

    /**
     * Set slider type.
     */
    public void setSliderType(int index, int type) {
        if (m_sliderType[index] == type) return;
        m_sliderType[index] = type;

        // Repainting the band at the current position shows or clears the slider when its type
        // changes between hidden and visible.
        repaint(100, 0, m_sliderPos[index] - m_ofs - SLIDER_W, RULER_W, 2 * SLIDER_W);
    }

    /**
     * Set min, max value.
     */
    public void setValue(int min, int max) {
        if (m_min == min && m_max == max) return;
        // Arguments are swapped if needed so m_min never exceeds m_max; setValue(300, 100) stores
        // min 100 and max 300.
        if (min < max) {
            m_min = min;
            m_max = max;
        } else {
            m_min = max;
            m_max = min;
        }
        repaint(100);
    }

}
