/*
 * Draws a 16-pixel-high horizontal ruler with a scale between a minimum and a maximum, tick marks
 * every delta units and up to four sliders, and lets the user drag the sliders with the mouse.
 * Model positions become pixels by subtracting the scroll offset and adding a fixed left margin,
 * and mouse positions are converted the other way. A press over a slider captures it. While
 * dragging, each new position is offered to the listener's sliderMoving, which can refuse it, and
 * the release reports the final position through sliderMoved. Painting, hit testing and the
 * repaint regions all read the same slider position and type arrays.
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
 * Horizontal ruler that supports multiple sliders.
 */
public class HorizontalRuler extends JComponent {
    /**
     * Size of both slider arrays, so valid slider ids run from 0 to 3.
     */
    private final static int SLIDERS = 4;   // slider count
    // size and position
    private final static int LEFT_MARGIN = 15;
    private final static int RULER_H = 16;
    private final static int PARAG_Y = 2;
    private final static int PARAG_H = 6;
    private final static int SLIDER_W = 8;
    private final static int SLIDER_H = 6;
    /**
     * A drag must exceed this distance before the slider moves; see magnet.
     */
    private final static int MAGNET_W = 4;

    /**
     * Scale bounds in model units, kept in order by setValue so that m_min is never above m_max.
     */
    int m_min, m_max;
    /**
     * m_ofs is the horizontal scroll offset subtracted from every model position, and m_delta is
     * the spacing between tick marks.
     */
    int m_ofs, m_delta;

    RulerListener m_listener;
    // sliders
    int[] m_sliderPos;
    /**
     * Slider type per id: -1 hides the slider, and 0 to 3 pick one of the drawings in paint.
     */
    int[] m_sliderType;
    /**
     * Index of the slider being dragged, or -1, plus the slider's and the mouse's model positions
     * at the press; a drag moves the slider by the mouse distance from that press point.
     */
    int m_capturedSlider, m_capturedSliderPos, m_capturedMousePos;
    /**
     * Whether the resize cursor is showing, so the cursor is only set when the hover state flips.
     */
    boolean m_cursorChanged;
    Color BLACK = new Color(0, 0, 0);
    Color WHITE = new Color(255, 255, 255);
    Color PRIMARY1 = new Color(102, 102, 153);
    Color PRIMARY2 = new Color(153, 153, 204);
    Color PRIMARY3 = new Color(204, 204, 255);
    Color SECONDARY1 = new Color(102, 102, 102);
    Color SECONDARY2 = new Color(153, 153, 153);
    Color SECONDARY3 = new Color(204, 204, 204);
    
    /**
     * Constructor.
     */
    public HorizontalRuler() {
        super();
        m_ofs = 0;
        m_delta = 16;
        m_sliderPos = new int[SLIDERS];
        m_sliderType = new int[SLIDERS];
        for (int i = 0; i < SLIDERS; ++i) {
            m_sliderPos[i] = 0;
            m_sliderType[i] = -1;
        }
        m_capturedSlider = -1;
        m_cursorChanged = false;
        changeCursor(false);
        // No listeners are registered, so mouse events must be enabled here or processMouseEvent
        // and processMouseMotionEvent would never receive them.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    /**
     * Change cursor.
     * @param high true when there is a slider under the mouse pointer.
     */
    private void changeCursor(boolean high) {
        if (high) setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
        else setCursor(Cursor.getDefaultCursor());
    }

    /** Call listeners when slider movement is complete. */
    private void fireSliderMoved(int id, int pos) {
        if (m_listener == null) return;
        m_listener.sliderMoved(this, id, pos);
    }

    /** Call listeners when sliding. */
    private boolean fireSliderMoving(int id, int pos) {
        // With no listener, every move is accepted.
        if (m_listener == null) return true;
        return m_listener.sliderMoving(this, id, pos);
    }

    /** Return delta for scale subdivision. */
    public int getDelta() {
        return m_delta;
    }

    /** Return a preferred size for this ruler. */
    public Dimension getPreferredSize() {
        Dimension res = super.getPreferredSize();
        // Width comes from the superclass, and the height is forced to the ruler height.
        res.height = RULER_H;
        return res;
    }

    /** Return slider index position. */
    public int getSliderPosition(int id) {
        return m_sliderPos[id];
    }

    /** Return slider type. */
    public int getSliderType(int id) {
        return m_sliderType[id];
    }

    /** Pull the new position toward the current one by up to the given distance. */
    private static int magnet(int newpos, int curpos, int dist) {
        // Example with current 100 and dist 4: a drag to 103 gives max(99, 100) = 100, so small
        // drags are absorbed; a drag to 110 gives 106, and a drag to 95 gives min(99, 100) = 99.
        if (newpos < curpos) newpos = Math.min(newpos + dist, curpos);
        else if (curpos < newpos) newpos = Math.max(newpos - dist, curpos);
        return newpos;
    }

    /** Redraw the ruler. */
    public void paint(Graphics g) {
        Dimension size = getSize();
        g.getClipBounds();
        int start, end, pos, pos1;
        
        // background
        g.setColor(SECONDARY1);
        g.drawLine(0, 15, size.width - 1, 15);
        g.setColor(SECONDARY2);
        g.drawLine(0, 14, size.width - 1, 14);
        // Scale ends in pixels; with m_min 0, m_max 200 and offset 0 they are 15 and 215, and a
        // grey line one pixel left of each white edge line gives the border.
        start = m_min - m_ofs + LEFT_MARGIN;
        end = m_max - m_ofs + LEFT_MARGIN;
        g.drawLine(start - 1, 0, start - 1, 13);
        g.drawLine(end - 1, 0, end - 1, 13);
        g.drawLine(start + 1, 1, end - 2, 1);
        g.setColor(WHITE);
        g.drawLine(start, 0, start, 13);
        g.drawLine(end, 0, end, 13);
        g.fillRect(start + 1, PARAG_Y, end - start - 1, PARAG_H);
        // subdivisions
        int tickTop = (PARAG_Y + 2);
        int tickMiddle = (PARAG_Y + 3);
        int tickBottom = PARAG_H;
        int max = m_max - m_ofs + LEFT_MARGIN - 1;
        g.setColor(SECONDARY1);
        // Dark ticks start one delta past m_min and stop before the right edge; with m_min 0,
        // delta 16 and offset 0 they fall at pixels 31, 47, 63 and so on.
        for (pos = m_min + m_delta - m_ofs + LEFT_MARGIN; pos < max; pos += m_delta) {
            g.drawLine(pos, tickTop, pos, tickMiddle);
        }
        // The light ticks sit one pixel right of the dark ones, so their limit moves right by one
        // too.
        max++;
        g.setColor(SECONDARY3);
        for (pos = m_min + m_delta + 1  - m_ofs + LEFT_MARGIN; pos < max; pos += m_delta) {
            g.drawLine(pos, tickMiddle, pos, tickBottom);
        }

        // sliders
        for (int i = SLIDERS - 1; i >= 0; --i) {
            if (m_sliderType[i] == -1) continue;
            switch (m_sliderType[i]) {
                case 0:
                    g.setColor(SECONDARY2);
                    g.drawLine(m_sliderPos[i] - m_ofs + LEFT_MARGIN - 1, 0, m_sliderPos[i] - m_ofs + LEFT_MARGIN - 1, RULER_H - 2);
                    g.setColor(WHITE);
                    g.drawLine(m_sliderPos[i] - m_ofs + LEFT_MARGIN, 0, m_sliderPos[i] - m_ofs + LEFT_MARGIN, RULER_H - 2);
                    break;
                case 1:
                    pos = m_sliderPos[i] - m_ofs + LEFT_MARGIN + 2;
                    pos1 = RULER_H - SLIDER_H;
                    g.setColor(SECONDARY2);
                    g.drawLine(pos, pos1, pos, pos1);
                    g.drawLine(pos, pos1 + 2, pos, pos1 + 2);
                    g.drawLine(pos + 2, pos1, pos + 2, pos1);
                    g.drawLine(pos + 2, pos1 + 2, pos + 2, pos1 + 2);
                    g.setColor(WHITE);
                    g.drawLine(pos + 1, pos1 + 1, pos + 1, pos1 + 1);
                    g.drawLine(pos + 1, pos1 + 3, pos + 1, pos1 + 3);
                    g.drawLine(pos + 3, pos1 + 1, pos + 3, pos1 + 1);
                    g.drawLine(pos + 3, pos1 + 3, pos + 3, pos1 + 3);
                    break;
                case 2:
                    pos = m_sliderPos[i] - m_ofs + LEFT_MARGIN - SLIDER_W / 2 - 1;
                    pos1 = RULER_H - SLIDER_H;
                    g.setColor(SECONDARY2);
                    g.drawLine(pos, pos1, pos, pos1);
                    g.drawLine(pos, pos1 + 2, pos, pos1 + 2);
                    g.drawLine(pos + 2, pos1, pos + 2, pos1);
                    g.drawLine(pos + 2, pos1 + 2, pos + 2, pos1 + 2);
                    g.setColor(WHITE);
                    g.drawLine(pos + 1, pos1 + 1, pos + 1, pos1 + 1);
                    g.drawLine(pos + 1, pos1 + 3, pos + 1, pos1 + 3);
                    g.drawLine(pos + 3, pos1 + 1, pos + 3, pos1 + 1);
                    g.drawLine(pos + 3, pos1 + 3, pos + 3, pos1 + 3);
                    break;
                case 3:
                    pos = m_sliderPos[i] - m_ofs + LEFT_MARGIN + 1;
                    pos1 = 1;
                    // A type 3 slider uses the grey shades when it shares slider 1's position and
                    // the primary shades otherwise; the same test picks each of its three colours.
                    if (m_sliderPos[i] == m_sliderPos[1]) g.setColor(SECONDARY2);
                    else g.setColor(PRIMARY2);
                    g.fillRect(pos + 1, pos1 + 1, SLIDER_W - 2, SLIDER_H);
                    
                    if (m_sliderPos[i] == m_sliderPos[1]) g.setColor(SECONDARY3);
                    else g.setColor(PRIMARY3);
                    g.drawLine(pos + 1, pos1, pos + SLIDER_W - 2, pos1);
                    g.drawLine(pos, pos1, pos, pos1 + SLIDER_H - 1);

                    g.drawLine(pos + 4, pos1 + 2, pos + 4, pos1 + 2);
                    g.drawLine(pos + 3, pos1 + 3, pos + 3, pos1 + 3);
                    g.drawLine(pos + 2, pos1 + 4, pos + 2, pos1 + 4);
                    g.drawLine(pos + 3, pos1 + 5, pos + 3, pos1 + 5);

                    if (m_sliderPos[i] == m_sliderPos[1]) g.setColor(SECONDARY1);
                    else g.setColor(PRIMARY1);
                    g.drawLine(pos, pos1 + SLIDER_H, pos + SLIDER_W - 2, pos1 + SLIDER_H);
                    g.drawLine(pos + SLIDER_W - 2, pos1 + 1, pos + SLIDER_W - 2, pos1 + SLIDER_H - 1);
                    g.drawLine(pos + 4, pos1 + 1, pos + 4, pos1 + 1);
                    g.drawLine(pos + 3, pos1 + 2, pos + 3, pos1 + 2);
                    g.drawLine(pos + 2, pos1 + 3, pos + 2, pos1 + 3);
                    g.drawLine(pos + 3, pos1 + 4, pos + 3, pos1 + 4);
                    g.drawLine(pos + 4, pos1 + 5, pos + 4, pos1 + 5);
                    break;
                default:
                    break;
            }
        }

        // corner
        g.setColor(SECONDARY3);
        // The margin corner is filled last, so ticks or sliders that fall left of the margin are
        // covered.
        g.fillRect(0, 0, LEFT_MARGIN, RULER_H - 2);
    }
    
    /** Capture the mouse position. */
    protected void processMouseEvent(MouseEvent evt) {
        int id = evt.getID();
        
        switch (id) {
            case MouseEvent.MOUSE_PRESSED:
                // catch current slider and remember original position
                if (m_capturedSlider >= 0) {
                    m_sliderPos[m_capturedSlider] = m_capturedSliderPos;
                    fireSliderMoved(m_capturedSlider, m_capturedSliderPos);
                    m_capturedSlider = -1;
                    repaint();
                }
                else {
                    // The hit test needs the press within 7 units either side of a slider
                    // position. Slider 0 reacts at any height, sliders 1 and 2 only in the bottom
                    // strip (y 10 and up), and slider 3 only in the top strip (y 1 to 9). The
                    // lowest matching index wins.
                    int mpos = evt.getX() + m_ofs - LEFT_MARGIN;
                    int ypos = evt.getY();
                    for (int i = 0; i < SLIDERS; ++i) {
                        if (m_sliderType[i] >= 0 && m_sliderPos[i] - SLIDER_W < mpos && mpos < m_sliderPos[i] + SLIDER_W) {
                            if (i == 0 ||
                                (i == 1 && ypos >= RULER_H - SLIDER_H) ||
                                (i == 2 && ypos >= RULER_H - SLIDER_H) ||
                                (i == 3 && ypos >= 1 && ypos < RULER_H - SLIDER_H)) {
                                m_capturedSlider = i;
                                m_capturedMousePos = mpos;
                                m_capturedSliderPos = m_sliderPos[i];
                                break;
                            }
                        }
                    }
                }
                break;
            case MouseEvent.MOUSE_RELEASED:
                // signal slider release
                if (m_capturedSlider >= 0) {
                    // Release reports the position the drag reached.
                    fireSliderMoved(m_capturedSlider, m_sliderPos[m_capturedSlider]);
                    m_capturedSlider = -1;
                }
                break;
            default:
                break;
        }
        super.processMouseEvent(evt);
    }
    
    protected void processMouseMotionEvent(MouseEvent evt) {
        int id = evt.getID();

        // Without a capture, motion only updates the cursor, using the same hit test as a press.
        if (m_capturedSlider == -1) {
            boolean high = false;
            int mpos = evt.getX() + m_ofs - LEFT_MARGIN;
            int ypos = evt.getY();
            for (int i = 0; i < SLIDERS; ++i) {
                if (m_sliderType[i] >= 0 && m_sliderPos[i] - SLIDER_W < mpos && mpos < m_sliderPos[i] + SLIDER_W) {
                    if (i == 0 ||
                        (i == 1 && ypos >= RULER_H - SLIDER_H) ||
                        (i == 2 && ypos >= RULER_H - SLIDER_H) ||
                        (i == 3 && ypos >= 1 && ypos < RULER_H - SLIDER_H)) {
                        high = true;
                        break;
                    }
                }
            }
            if (high != m_cursorChanged) {
                m_cursorChanged = high;
                changeCursor(high);
            }
        }
        else {
            switch (id) {
                case MouseEvent.MOUSE_DRAGGED:
                    int mpos = evt.getX() + m_ofs - LEFT_MARGIN;
                    // The new position is the captured slider position plus the mouse travel since
                    // the press, damped by magnet; if the listener refuses it, the slider stays
                    // where it was.
                    int newpos = magnet(m_capturedSliderPos + mpos - m_capturedMousePos, m_capturedSliderPos, MAGNET_W);
                    if (fireSliderMoving(m_capturedSlider, newpos))
                        setSliderPosition(m_capturedSlider, newpos);
                    break;
                case MouseEvent.MOUSE_MOVED:
                case MouseEvent.MOUSE_ENTERED:
                    // A plain move or enter event while a slider is still captured ends the drag
                    // and reports the current position.
                    fireSliderMoved(m_capturedSlider, m_sliderPos[m_capturedSlider]);
                    m_capturedSlider = -1;
                    break;
                default:
                    break;
            }
        }
        super.processMouseMotionEvent(evt);
    }

    /** Change the scale subdivision. */
    public void setDelta(int delta) {
        if (m_delta != delta) {
            m_delta = delta;
            repaint(100);
        }
    }

    /** Set offset which allows a horizontal scrolling. */
    public void setOffset(int ofs) {
        if (m_ofs != ofs) {
            m_ofs = ofs;
            repaint(100);
        }
    }

    /** Set listener. */
    public void setRulerListener(RulerListener listener) {
        m_listener = listener;
    }

    /** Move slider to another position. */
    public void setSliderPosition(int id, int newpos) {
        // The position is stored even for a hidden slider, but only a visible one is repainted;
        // the strips 2*SLIDER_W wide and centred on the old and new positions are both redrawn.
        int oldpos = m_sliderPos[id];
        if (oldpos == newpos) return;
        m_sliderPos[id] = newpos;
        if (m_sliderType[id] == -1) return;
        repaint(100, oldpos - m_ofs + LEFT_MARGIN - SLIDER_W, 0, 2 * SLIDER_W, RULER_H);
        repaint(100, newpos - m_ofs + LEFT_MARGIN - SLIDER_W, 0, 2 * SLIDER_W, RULER_H);
    }
    
    /** Set slider type. */
    public void setSliderType(int id, int type) {
        if (m_sliderType[id] == type) return;
        m_sliderType[id] = type;
        // Only the strip around the slider's current position is repainted.
        repaint(100, m_sliderPos[id] - m_ofs + LEFT_MARGIN - SLIDER_W, 0, 2 * SLIDER_W, RULER_H);
    }
    
    /** Synchronize the 0 position and the width to keep the ruler and others connected. */
    public void setValue(int min, int max) {
        if (m_min == min && m_max == max) return;
        // Bounds given in either order are stored ascending, so setValue(200, 0) has the same
        // effect as setValue(0, 200).
        if (min < max) {
            m_min = min; m_max = max;
        }
        else {
            m_min = max; m_max = min;
        }
        repaint(100);
    }
}
