/*
 * Bridges a Swing component and an input method so that text still being composed can be drawn in
 * place over content painted by a separate listener. The inner component forwards painting to the
 * owner: the paint listener runs first, then the component paints itself, then any composed text
 * is drawn on top. Input-method events flow into inputMethodTextChanged, which sends committed
 * characters to one of two insert actions and keeps the styled uncommitted text for
 * drawComposedText. Size requests are rounded up to coarse steps and applied through
 * MethodInvoker, with the margins added around the listener's drawing area.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.TextAttribute;
import java.awt.font.TextHitInfo;
import java.awt.im.InputContext;
import java.awt.im.InputMethodHighlight;
import java.awt.im.InputMethodRequests;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Serves as the view, the input-method listener and the request handler at once, so the input
 * method reads caret geometry from the same state that paint and input events update.
 */
public class ViewComponentImpl
    implements ViewComponent, InputMethodListener, InputMethodRequests
{

    /**
     * Swing component that hands its text-input requests, preferred size and painting to the
     * owning ViewComponentImpl.
     */
    private static final class ArkViewComponent extends JComponent
    {

        /**
         * Returning the owner sends the input method's getTextLocation and committed-text queries
         * to ViewComponentImpl.
         */
        public InputMethodRequests getInputMethodRequests()
        {
            return owner;
        }

        /**
         * Uses the rounded width and height, not the raw requested size and not the margins.
         */
        public Dimension getPreferredSize()
        {
            return new Dimension(owner.m_width, owner.m_height);
        }

        public boolean isManagingFocus()
        {
            return true;
        }

        /**
         * Composed text is drawn last so it sits over the listener's content; old text alone still
         * needs a pass so its leftover lines get repainted.
         */
        public void paint(Graphics g)
        {
            owner.firePaintEvent(g);
            super.paint(g);
            if(owner.m_composedText != null || owner.m_oldComposedText != null)
                owner.drawComposedText((Graphics2D)g);
        }

        public void processFocusEvent(FocusEvent e)
        {
            super.processFocusEvent(e);
        }

        /**
         * The owner is stored before any paint can happen, because every overridden method reads
         * it.
         */
        ArkViewComponent(ViewComponentImpl owner)
        {
            super();
            this.owner = owner;
            enableEvents(8L);
        }

        private final ViewComponentImpl owner;
    }


    /**
     * Creates the component first, because the input-method registration at the end needs it.
     */
    public ViewComponentImpl()
    {
        m_comp = createArkViewComponent();
        m_paintListener = null;
        m_width = 0;
        m_oldWidth = 0;
        m_height = 0;
        m_oldHeight = 0;
        m_margin = new Insets(0, 0, 0, 0);
        m_actionInsertString = null;
        m_actionInsertStringWait = null;
        m_actionErrorDialog = null;
        m_actionErrorDialogTitle = "ERROR(View)";
        m_composedText = null;
        m_oldComposedText = null;
        // Default caret box is 21 pixels tall at the origin until updateCursorRect supplies real
        // cursor geometry.
        m_cursorRect = new Rectangle(0, 0, 0, 21);
        m_drawingPosition = new Point();
        m_cursorFont = new Font("monospaced", 0, 14);
        m_baseLine = 15;
        // Composed text wraps inside this box: it starts at x=8 and is 0x3f0 = 1008 wide, so the
        // default wrap edge is 8 + 1008 = 1016 until updateRealWidth resets the width.
        m_boxRect = new Rectangle(8, 8, 0x3f0, 0x300);
        m_selectedIndex = -1;
        m_selectedPosition = null;
        // Registering this object as listener is what routes IME composition to
        // inputMethodTextChanged instead of plain key events.
        m_comp.addInputMethodListener(this);
        m_comp.enableInputMethods(true);
    }

    /**
     * Removes the margins from the component's size so callers get the area the paint listener can
     * draw in.
     */
    protected Dimension _getSize()
    {
        Dimension d = m_comp.getSize();
        d.width -= m_margin.left + m_margin.right;
        d.height -= m_margin.top + m_margin.bottom;
        return d;
    }

    /**
     * Height is clamped to at least 768 before the margins are added; for example w=1024, h=512
     * with 10-pixel margins on every side becomes a 1044 x 788 component.
     */
    protected void _setSize(int w, int h, boolean repaint)
    {
        h = Math.max(768, h);
        Dimension d = new Dimension(w + m_margin.left + m_margin.right, h + m_margin.top + m_margin.bottom);
        MethodInvoker.invokeLater(m_comp, 3, d);
        MethodInvoker.invokeLater(m_comp.getParent(), 2);
    }

    public void addFocusListener(FocusListener l)
    {
        m_comp.addFocusListener(l);
    }

    public void addKeyListener(KeyListener l)
    {
        m_comp.addKeyListener(l);
    }

    public void addMouseListener(MouseListener l)
    {
        m_comp.addMouseListener(l);
    }

    public void addMouseMotionListener(MouseMotionListener l)
    {
        m_comp.addMouseMotionListener(l);
    }

    /**
     * This and the other committed-text queries report an empty document, so the input method
     * never gets surrounding text for reconversion or undo.
     */
    public AttributedCharacterIterator cancelLatestCommittedText(AttributedCharacterIterator.Attribute attributes[])
    {
        return (new AttributedString("")).getIterator();
    }

    public void caretPositionChanged(InputMethodEvent event)
    {
    }

    /**
     * Factory for the wrapped component; fireFocusEvent casts its result to ArkViewComponent.
     */
    protected JComponent createArkViewComponent()
    {
        return new ArkViewComponent(this);
    }

    /**
     * Drops references and detaches from the input method; afterwards only fireFocusEvent checks
     * for the missing component, so no other method should be called.
     */
    public void dispose()
    {
        m_paintListener = null;
        m_margin = null;
        m_composedText = null;
        m_oldComposedText = null;
        m_actionInsertString = null;
        m_actionInsertStringWait = null;
        m_actionErrorDialog = null;
        m_cursorRect = null;
        m_cursorFont = null;
        m_boxRect = null;
        m_comp.removeInputMethodListener(this);
        m_comp.enableInputMethods(false);
        m_comp = null;
    }

    /**
     * Lays the composed text out line by line, starting at the drawing position plus the margin
     * and wrapping at the box's right edge. Continuation lines start at the box's left edge, and
     * each line is one font height plus one pixel below the last.
     */
    protected void drawComposedText(Graphics2D g2)
    {
        g2.getFontRenderContext();
        FontMetrics fm = g2.getFontMetrics(m_cursorFont);
        int x = m_drawingPosition.x + m_margin.left;
        int y = m_drawingPosition.y + m_margin.top;
        // x2 is the left edge of continuation lines and x3 is the right edge where a line wraps.
        int x2 = m_boxRect.x;
        int x3 = m_boxRect.x + m_boxRect.width;
        int s = 0;
        int l = 0;
        boolean afterFirstLine = false;
        if(m_composedText != null)
        {
            l = m_composedText.getEndIndex() - m_composedText.getBeginIndex();
            // Each pass emits one visual line holding the characters from s up to, but not
            // including, e.
            for(; s < l; y += fm.getHeight() + 1)
            {
                StringBuffer lineBuffer = new StringBuffer();
                int e = s;
                int width;
                // take characters until the line is full (at least one per line)
                do
                {
                    // Width is measured again on the growing prefix after each character is added.
                    // At least one character is always taken, so a very narrow box cannot cause an
                    // endless loop.
                    width = fm.stringWidth(new String(lineBuffer.append(m_composedText.setIndex(e))));
                    // Records the right edge of the first selected clause character;
                    // getTextLocation uses it to place the candidate window.
                    if(m_selectedIndex == e)
                        m_selectedPosition = new Point(x + width, y);
                } while(++e < l && x + width < x3);

                // The first line is always drawn. A later line outside the clip is not drawn but
                // scheduled for repaint, so it is drawn on a later pass. The baseline offset keeps
                // the text at the cursor's baseline position within the line.
                if(!g2.hitClip(x, y, x + width, y + fm.getHeight()) && afterFirstLine)
                    updateView(x, y, width, fm.getHeight());
                else
                    g2.drawString((new AttributedString(m_composedText, s, e)).getIterator(), x, y + m_baseLine - m_cursorRect.y);
                // From the second line on, text restarts at the box's left edge.
                afterFirstLine = true;
                s = e;
                x = x2;
            }

        }
        // When the previous composition was longer, the same wrapping is replayed over its
        // remaining characters, from where the new text ended, to repaint the full-width strips it
        // covered. For example, old length 12 and new length 5 repaints the lines that held
        // characters 5 to 11.
        if(m_oldComposedText != null && l < m_oldComposedText.getEndIndex() - m_oldComposedText.getBeginIndex())
        {
            int e;
            for(int oldLength = m_oldComposedText.getEndIndex() - m_oldComposedText.getBeginIndex(); s < oldLength; y += fm.getHeight() + 1)
            {
                e = s;
                int oldLineWidth;
                StringBuffer oldbuffer = new StringBuffer();
                do
                {
                    oldLineWidth = fm.stringWidth(new String(oldbuffer.append(m_oldComposedText.setIndex(e))));
                } while(++e < oldLength && x + oldLineWidth < x3);

                updateView(x, y, x3 - x + 1, fm.getHeight());
                s = e;
                x = x2;
            }

        }
        // Clearing the old text makes the erase pass run only once per change.
        m_oldComposedText = null;
    }

    /**
     * A true flag sends the string to the insert-wait action and false sends it to the insert
     * action; either is skipped if it is null or disabled. 1001 is ActionEvent.ACTION_PERFORMED.
     */
    protected synchronized void fireCommittedString(final String str, final boolean committed)
    {
        if(committed)
        {
            if(m_actionInsertStringWait != null&&m_actionInsertStringWait.isEnabled())
                m_actionInsertStringWait.actionPerformed(new ActionEvent(m_comp, 1001, str));
        } else
        if(m_actionInsertString != null&&m_actionInsertString.isEnabled())
            m_actionInsertString.actionPerformed(new ActionEvent(m_comp, 1001, str));
    }

    /**
     * Builds FOCUS_GAINED (1004) or FOCUS_LOST (1005) and feeds it straight to the component's
     * event processing, as if AWT had delivered it. The cast needs the component made by the
     * default factory.
     */
    public void fireFocusEvent(boolean focusGained)
    {
        if(m_comp == null)
            return;
        FocusEvent e;
        if(focusGained)
            e = new FocusEvent(m_comp, 1004);
        else
            e = new FocusEvent(m_comp, 1005);
        ((ArkViewComponent)m_comp).processFocusEvent(e);
    }

    /**
     * Shifts the origin by the margins so the listener draws in margin-free coordinates. A failing
     * listener is printed and does not abort the rest of the paint.
     */
    public void firePaintEvent(Graphics g)
    {
        if(m_paintListener != null)
        {
            g.translate(m_margin.left, m_margin.top);
            try
            {
                m_paintListener.paint(g);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                if(m_actionErrorDialog != null&&!m_errorDialogVisible)
                {
                }
            }
            // Undoes the translation so super.paint and the composed-text drawing use component
            // coordinates again.
            g.translate(-m_margin.left, -m_margin.top);
        }
    }

    public Color getBackground()
    {
        return m_comp.getBackground();
    }

    public AttributedCharacterIterator getCommittedText(int i, int j, AttributedCharacterIterator.Attribute attributes[])
    {
        return (new AttributedString("")).getIterator();
    }

    public int getCommittedTextLength()
    {
        return 0;
    }

    public Component getComponent()
    {
        return m_comp;
    }

    public Cursor getCursor()
    {
        return m_comp.getCursor();
    }

    public Color getForeground()
    {
        return m_comp.getForeground();
    }

    /**
     * Returns graphics already shifted by the margins, matching the coordinates used in
     * firePaintEvent.
     */
    public Graphics getGraphics()
    {
        Graphics g = m_comp.getGraphics();
        g.translate(m_margin.left, m_margin.top);
        return g;
    }

    public int getInsertPositionOffset()
    {
        return 0;
    }

    public TextHitInfo getLocationOffset(int i, int j)
    {
        return TextHitInfo.leading(0);
    }

    /**
     * Returns a copy, so callers cannot change the stored margins without going through setMargin.
     */
    public Insets getMargin()
    {
        return new Insets(m_margin.top, m_margin.left, m_margin.bottom, m_margin.right);
    }

    public int getOldHeight()
    {
        return m_oldHeight;
    }

    public int getOldWidth()
    {
        return m_oldWidth;
    }

    public AttributedCharacterIterator getSelectedText(AttributedCharacterIterator.Attribute attributes[])
    {
        return (new AttributedString("")).getIterator();
    }

    public Dimension getSize()
    {
        return _getSize();
    }

    /**
     * Gives the input method a screen rectangle the size of the cursor. It starts at the selected
     * clause's recorded position if there is one, otherwise at the cursor's top-left.
     */
    public Rectangle getTextLocation(TextHitInfo offset)
    {
        Point p;
        if(m_selectedPosition == null)
            p = new Point(m_cursorRect.x, m_cursorRect.y);
        else
            p = new Point(m_selectedPosition);
        SwingUtilities.convertPointToScreen(p, m_comp);
        return new Rectangle(p.x, p.y, m_cursorRect.width, m_cursorRect.height);
    }

    /**
     * The first committedCount characters of the event text are final; the rest is the composition
     * still being edited. For example, text "abcd" with 2 committed yields committed "ab" and
     * uncommitted "cd".
     */
    public void inputMethodTextChanged(InputMethodEvent event)
    {
        // Keeps the previous composition so drawComposedText can repaint whatever the new one no
        // longer covers.
        if(m_composedText != null)
            m_oldComposedText = m_composedText;
        String committedText = null;
        AttributedCharacterIterator uncommittedText = null;
        m_composedText = null;
        AttributedCharacterIterator newTextIterator = event.getText();
        if(newTextIterator != null)
        {
            // A single committed character skips the buffer loop.
            int committedCount = event.getCommittedCharacterCount();
            if(committedCount == 1)
            {
                committedText = String.valueOf(newTextIterator.first());
            } else
            {
                if(committedCount > 0)
                {
                    StringBuffer committedTextBuffer = new StringBuffer();
                    for(char c = newTextIterator.first(); committedCount-- > 0;)
                    {
                        committedTextBuffer.append(c);
                        c = newTextIterator.next();
                    }

                    committedText = new String(committedTextBuffer);
                }
            }
            // Selection state is reset on every event and rebuilt below from the highlight
            // attributes.
            int uncommittedCount = (newTextIterator.getEndIndex() - newTextIterator.getBeginIndex()) - event.getCommittedCharacterCount();
            m_selectedIndex = -1;
            m_selectedPosition = null;
            if(uncommittedCount > 0)
            {
                // With no caret, -1 never matches an index, so no caret character or trailing
                // underscore is added.
                int cursorPosition = event.getCaret() == null ? -1 : event.getCaret().getCharIndex();
                StringBuffer uncommittedTextBuffer = new StringBuffer();
                for(int i = newTextIterator.getBeginIndex() + event.getCommittedCharacterCount(); i < newTextIterator.getEndIndex(); i++)
                    uncommittedTextBuffer.append(newTextIterator.setIndex(i));

                // A caret at the end of the text gets a visible '_' placeholder, which is one
                // character longer than the uncommitted text.
                if(cursorPosition == newTextIterator.getEndIndex())
                    uncommittedTextBuffer.append('_');
                // A white background is set on the whole string first, then overridden character
                // by character below.
                AttributedString uncommittedAttrText = new AttributedString(new String(uncommittedTextBuffer));
                uncommittedAttrText.addAttribute(TextAttribute.BACKGROUND, Color.white);
                int uncommittedTextIndex = 0;
                // uncommittedTextIndex is the position in the new string, while i is the position
                // in the event's iterator.
                for(int i = newTextIterator.getBeginIndex() + event.getCommittedCharacterCount(); i < newTextIterator.getEndIndex(); i++)
                {
                    newTextIterator.setIndex(i);
                    Map attrText = newTextIterator.getAttributes();
                    Iterator itr = attrText.keySet().iterator();
                    while(itr.hasNext()) 
                    {
                        Object key = itr.next();
                        Object entry = attrText.get(key);
                        // Only the input-method highlight attributes affect colouring; other
                        // attributes are ignored.
                        if((key instanceof TextAttribute) && (entry instanceof InputMethodHighlight))
                        {
                            InputMethodHighlight inputText = (InputMethodHighlight)entry;
                            boolean bSelected = inputText.isSelected();
                            // State 0 is InputMethodHighlight.RAW_TEXT, so selected raw text shows
                            // white on blue and selected converted text shows black on cyan.
                            int bConverted = inputText.getState();
                            if(bSelected)
                            {
                                // Only the first selected character is recorded, which marks the
                                // start of the active clause.
                                if(m_selectedIndex < 0)
                                    m_selectedIndex = uncommittedTextIndex;
                                if(bConverted == 0)
                                {
                                    uncommittedAttrText.addAttribute(TextAttribute.FOREGROUND, Color.white, uncommittedTextIndex, uncommittedTextIndex + 1);
                                    uncommittedAttrText.addAttribute(TextAttribute.BACKGROUND, Color.blue, uncommittedTextIndex, uncommittedTextIndex + 1);
                                } else
                                {
                                    uncommittedAttrText.addAttribute(TextAttribute.FOREGROUND, Color.black, uncommittedTextIndex, uncommittedTextIndex + 1);
                                    uncommittedAttrText.addAttribute(TextAttribute.BACKGROUND, Color.cyan, uncommittedTextIndex, uncommittedTextIndex + 1);
                                }
                            } else
                            {
                                // In unselected text, the character at the caret is shown white on
                                // blue and the others blue on white.
                                if(i == cursorPosition)
                                {
                                    uncommittedAttrText.addAttribute(TextAttribute.FOREGROUND, Color.white, uncommittedTextIndex, uncommittedTextIndex + 1);
                                    uncommittedAttrText.addAttribute(TextAttribute.BACKGROUND, Color.blue, uncommittedTextIndex, uncommittedTextIndex + 1);
                                } else
                                {
                                    uncommittedAttrText.addAttribute(TextAttribute.FOREGROUND, Color.blue, uncommittedTextIndex, uncommittedTextIndex + 1);
                                    uncommittedAttrText.addAttribute(TextAttribute.BACKGROUND, Color.white, uncommittedTextIndex, uncommittedTextIndex + 1);
                                }
                            }
                        }
                    }
                    uncommittedTextIndex++;
                }

                if(cursorPosition == newTextIterator.getEndIndex())
                {
                    // the trailing '_' sits right after the uncommitted characters
                    uncommittedAttrText.addAttribute(TextAttribute.FOREGROUND, Color.blue, uncommittedTextIndex, uncommittedTextIndex + 1);
                    uncommittedAttrText.addAttribute(TextAttribute.BACKGROUND, Color.white, uncommittedTextIndex, uncommittedTextIndex + 1);
                }
                // The cursor font is applied to the whole string so composed text matches the
                // surrounding text; updateFont reapplies it when the font changes.
                uncommittedAttrText.addAttribute(TextAttribute.FONT, m_cursorFont);
                uncommittedText = uncommittedAttrText.getIterator();
                // A new composition always starts drawing at the current cursor.
                m_drawingPosition.x = m_cursorRect.x;
                m_drawingPosition.y = m_cursorRect.y;
            }
        }
        if(committedText != null)
        {
            // Passes true while a composition is still open or has just been replaced, which sends
            // this text to the wait action; otherwise it goes to the plain insert action.
            fireCommittedString(committedText, uncommittedText != null || m_oldComposedText != null);
            m_drawingPosition.x = m_cursorRect.x;
            m_drawingPosition.y = m_cursorRect.y;
        }
        // A reference comparison: when both are null, nothing was or is being composed and no
        // repaint is needed.
        if(m_oldComposedText != uncommittedText)
        {
            m_composedText = uncommittedText;
            Dimension size = m_comp.getSize();
            // Repaints a full-width band around the cursor's line, from baseline minus ascent,
            // with a height of ascent plus descent.
            if(size != null)
                updateView(m_cursorRect.x, m_baseLine - m_fontAscent, size.width, m_fontAscent + m_fontDescent);
        }
        // Consuming the event keeps other handlers from acting on the same composition.
        event.consume();
    }

    public boolean isOpaque()
    {
        return m_comp.isOpaque();
    }

    public void removeFocusListener(FocusListener l)
    {
        m_comp.removeFocusListener(l);
    }

    public void removeKeyListener(KeyListener l)
    {
        m_comp.removeKeyListener(l);
    }

    public void removeMouseListener(MouseListener l)
    {
        m_comp.removeMouseListener(l);
    }

    public void removeMouseMotionListener(MouseMotionListener l)
    {
        m_comp.removeMouseMotionListener(l);
    }

    public void requestFocus()
    {
        m_comp.requestFocus();
    }

    public boolean selectInputMethod(Locale aLocale)
    {
        InputContext context = m_comp.getInputContext();
        if(context == null)
            return false;
        else
            return context.selectInputMethod(aLocale);
    }

    public void setBackground(Color bg)
    {
        m_comp.setBackground(bg);
    }

    public void setCursor(Cursor cursor)
    {
        m_comp.setCursor(cursor);
    }

    public void setDoubleBuffered(boolean aFlag)
    {
        m_comp.setDoubleBuffered(aFlag);
    }

    public void setErrorDialogAction(Action action)
    {
        m_actionErrorDialog = action;
    }

    public void setErrorDialogTitle(String title)
    {
        m_actionErrorDialogTitle = title;
    }

    public void setForeground(Color fg)
    {
        m_comp.setForeground(fg);
    }

    /**
     * Changes only the height, rounded the same way as setSize, and never asks for a repaint; the
     * raw value is still kept as the old height.
     */
    public void setHeight(int height)
    {
        // Parses as ((height >> 8) + 1) << 8, the next multiple of 256 strictly above the input:
        // 700 becomes 768, and 768 becomes 1024.
        int new_height = (height >> 8) + 1 << 8;
        boolean repaint = false;
        if(m_height == new_height)
        {
            m_oldHeight = height;
            return;
        }
        m_oldHeight = height;
        int oldwidth = m_width;
        m_height = new_height;
        _setSize(oldwidth, new_height, repaint);
    }

    public void setInsertStringAction(Action actionInsertString)
    {
        m_actionInsertString = actionInsertString;
    }

    public void setInsertStringWaitAction(Action actionInsertStringWait)
    {
        m_actionInsertStringWait = actionInsertStringWait;
    }

    /**
     * Copies the values into the stored Insets so the caller's object is not kept, then reapplies
     * the current size so the component grows by the new margins.
     */
    public void setMargin(Insets margin)
    {
        m_margin.top = margin.top;
        m_margin.left = margin.left;
        m_margin.bottom = margin.bottom;
        m_margin.right = margin.right;
        _setSize(m_width, m_height, true);
    }

    public void setOpaque(boolean isOpaque)
    {
        m_comp.setOpaque(isOpaque);
    }

    public void setPaintListener(jp.co.zalrarex.jd.PaintListener listener)
    {
        m_paintListener = listener;
    }

    /**
     * Keeps the raw request as the old size and the rounded size as the current one; the component
     * is resized only when the rounded size changes.
     */
    public void setSize(int width, int height)
    {
        // Width moves in steps of 64: ((width >> 6) + 1) << 6 turns 1000 into 1024 and 1024 into
        // 1088.
        int new_w = (width >> 6) + 1 << 6;
        int new_h = (height >> 8) + 1 << 8;
        // Repaint is requested when either dimension shrinks compared with the previous raw
        // request.
        boolean repaint = m_oldWidth > width || m_oldHeight > height;
        m_oldWidth = width;
        m_oldHeight = height;
        // No resize is done while both rounded values are unchanged, so small growth inside a step
        // costs nothing.
        if(m_width == new_w && m_height == new_h)
        {
            return;
        } else
        {
            m_width = new_w;
            m_height = new_h;
            _setSize(new_w, new_h, repaint);
            updateRealWidth(width);
            return;
        }
    }

    public void setWidth(int width)
    {
        int new_w = (width >> 6) + 1 << 6;
        boolean repaint = false;
        if(m_width == new_w)
        {
            m_oldWidth = width;
            return;
        }
        m_oldWidth = width;
        m_width = new_w;
        _setSize(new_w, m_height, repaint);
        updateRealWidth(width);
    }

    /**
     * Composed text is bound to the cursor, so moving the cursor moves the drawing position and
     * schedules a repaint.
     */
    public void updateCursorRect(CursorPositionInfo potision_info)
    {
        m_baseLine = potision_info.baseline;
        m_cursorRect.x = potision_info.x;
        m_cursorRect.y = potision_info.y;
        m_cursorRect.width = potision_info.width;
        m_cursorRect.height = potision_info.height;
        if(m_composedText != null)
        {
            m_drawingPosition.x = m_cursorRect.x;
            m_drawingPosition.y = m_cursorRect.y;
            updateView(100L);
        }
    }

    /**
     * Font metrics are taken from the same info object as the font, so the repaint band in
     * inputMethodTextChanged stays consistent with the font.
     */
    public void updateFont(CursorPositionInfo position_info)
    {
        if(!m_cursorFont.equals(position_info.font))
        {
            m_cursorFont = position_info.font;
            m_fontAscent = position_info.fontAscent;
            m_fontDescent = position_info.fontDescent;
            if(m_composedText != null)
            {
                AttributedCharacterIterator dest = m_composedText;
                int l = dest.getEndIndex() - dest.getBeginIndex();
                if(l > 0)
                {
                    // Copies the current text with its attributes and overrides the font, because
                    // the stored iterator cannot be changed in place.
                    AttributedString newString = new AttributedString(dest);
                    newString.addAttribute(TextAttribute.FONT, m_cursorFont);
                    m_composedText = newString.getIterator();
                    m_drawingPosition.x = m_cursorRect.x;
                    m_drawingPosition.y = m_cursorRect.y;
                    updateView(100L);
                }
            }
        }
    }

    /**
     * The box's right edge becomes exactly the given width, since x + (width - x) = width; for
     * example, width 1000 with x=8 gives box width 992.
     */
    public void updateRealWidth(int width)
    {
        m_boxRect.width = width - m_boxRect.x;
        if(m_composedText != null)
        {
            Dimension size = m_comp.getSize();
            updateView(m_cursorRect.x, m_cursorRect.y, size.width, m_fontAscent + m_fontDescent);
        }
    }

    public void updateView()
    {
        m_comp.repaint(100L);
    }

    public void updateView(int x, int y, int width, int height)
    {
        m_comp.repaint(100L, x + m_margin.left, y + m_margin.top, width, height);
    }

    /**
     * Delays below 100 ms are raised to 100, so repeated requests can be merged by the repaint
     * manager.
     */
    public void updateView(long tm)
    {
        tm = Math.max(tm, 100L);
        m_comp.repaint(tm);
    }

    public void updateView(long tm, int x, int y, int width, int height)
    {
        tm = Math.max(tm, 100L);
        m_comp.repaint(tm, x + m_margin.left, y + m_margin.top, width, height);
    }

    JComponent m_comp;
    jp.co.zalrarex.jd.PaintListener m_paintListener;
    int m_width;
    int m_oldWidth;
    int m_height;
    int m_oldHeight;
    Insets m_margin;
    /**
     * Current styled composition; null when nothing is being composed.
     */
    AttributedCharacterIterator m_composedText;
    /**
     * Previous composition, held only until the next drawComposedText pass erases what it covered.
     */
    AttributedCharacterIterator m_oldComposedText;
    Action m_actionInsertString;
    Action m_actionInsertStringWait;
    Rectangle m_cursorRect;
    Point m_drawingPosition;
    Font m_cursorFont;
    int m_fontAscent;
    int m_fontDescent;
    int m_baseLine;
    Action m_actionErrorDialog;
    String m_actionErrorDialogTitle;
    boolean m_errorDialogVisible;
    Rectangle m_boxRect;
    /**
     * Index of the first selected character in the composed text, or -1 when no clause is
     * selected.
     */
    int m_selectedIndex;
    Point m_selectedPosition;
    /**
     * Lists the highlight attribute, the one attribute inputMethodTextChanged reads from
     * input-method text.
     */
    public static final AttributedCharacterIterator.Attribute IM_ATTRIBUTES[] = {

        TextAttribute.INPUT_METHOD_HIGHLIGHT
    }
;

}
