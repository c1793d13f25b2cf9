/*
 * Routes window, focus, scroll, input-method, property-change and ruler events to the Ark editor
 * it was built with, and keeps no state besides that editor and a hint. Property changes are sent
 * on by their source to frame, document-view, controller or caret handlers, and vetoable changes
 * from the frame can block selection while the editor is modal. Ruler slider drags are first
 * checked against the other sliders and the view width. A finished move becomes either a requested
 * view width or a paragraph margin or indent attribute, passed through a document action.
 * Input-method updates switch caret visibility on the controller.
 */
package jp.co.zalrarex.ark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.text.CharacterIterator;
import java.util.Hashtable;

import javax.swing.text.Keymap;

import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.ui.CursorPositionInfo;
import jp.co.zalrarex.ark.ui.RulerListener;
import jp.co.zalrarex.ark.view.caret.CaretPropertyConstants;
import jp.co.zalrarex.jd.JDAFrameListener;

public class ArkEventHandler implements ArkConstants, ArkActionConstants,
        CaretPropertyConstants,
        ActionListener,
        ItemListener,
        ComponentListener,
        FocusListener,
        InputMethodListener,
        PropertyChangeListener,
        VetoableChangeListener,
        JDAFrameListener,
        RulerListener,
        AdjustmentListener {

    /**
     * The editor that every handler reads from and forwards to; it is used without null checks, so
     * it must be non-null.
     */
    Ark    m_target;
    Object m_hint;

    /**
     * Delegates to the two-argument constructor with a null hint.
     */
    public ArkEventHandler(Ark target) {
        this(target, null);
    }

    public ArkEventHandler(Ark target, Object hint) {
        m_target = target;
        m_hint   = hint;
    }

    // JDAFrameListener

    public void JDAFrameActivated() {
        // Activation moves keyboard focus to the view component only outside modal mode.
        if (!m_target.isModalMode()) {
            m_target.getViewComponent().requestFocus();
        }
    }

    public void JDAFrameClosed() {
    }

    public void JDAFrameClosing() {
        // In modal mode closing is ignored entirely: neither the close action nor the release
        // runs.
        if (m_target.isModalMode()) {
            return;
        }
        // The application's FileClose action is preferred and is fired with the editor as source
        // and an empty command; the editor is released directly only when no such action is
        // registered.
        ActionListener action = m_target.getAppAction("FileClose");
        if (action != null) {
            action.actionPerformed(new ActionEvent(m_target,
                                                   ActionEvent.ACTION_PERFORMED,
                                                   ""));
        }
        else {
            m_target.finalRelease();
        }
    }

    public void JDAFrameDeactivated() {
    }

    public void JDAFrameDeiconified() {
    }

    public void JDAFrameIconified() {
    }

    public void JDAFrameMoved() {
        m_target.getFrameBounds();
    }

    public void JDAFrameOpened() {
    }

    public void JDAFrameResized() {
        m_target.getFrameBounds();
    }

    // ActionListener

    public void actionPerformed(ActionEvent e) {
    }

    // AdjustmentListener

    public void adjustmentValueChanged(AdjustmentEvent e) {
        // Both positions are read on every change, whichever bar moved, so the pane always moves
        // to the current pair.
        int hpos = m_target.m_hScrollBar.getValue();
        int vpos = m_target.m_vScrollBar.getValue();
        m_target.moveScrollPane(hpos, vpos);
    }

    // InputMethodListener

    public void caretPositionChanged(InputMethodEvent e) {
    }

    // ComponentListener

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
        m_target.scrollPaneResized();
    }

    public void componentShown(ComponentEvent e) {
    }

    // FocusListener

    public void focusGained(FocusEvent e) {
        m_target.focusGained();
    }

    public void focusLost(FocusEvent e) {
        m_target.focusLost();
    }

    // InputMethodListener

    public void inputMethodTextChanged(InputMethodEvent e) {
        // delta counts the characters still being composed. For a 5-character text with 2
        // committed, delta is 3 and the caret is hidden. A null text leaves delta at 0, so the
        // caret is shown.
        int delta = 0;
        CharacterIterator text = e.getText();
        if (text != null) {
            int length = text.getEndIndex() - text.getBeginIndex();
            delta = length - e.getCommittedCharacterCount();
        }
        if (delta > 0) {
            // 未確定の文字列がある間はキャレットを非表示にしておく。
            m_target.getController().setViewProperty("CARET_VISIBILITY", Boolean.FALSE);
        }
        else {
            m_target.getController().setViewProperty("CARET_VISIBILITY", Boolean.TRUE);
        }
    }

    // ItemListener

    public void itemStateChanged(ItemEvent e) {

    }

    public void processCaretPropertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        // Only these three property names are handled and others are ignored; equals is called on
        // the name, so a null property name would throw.
        if (name.equals("CURSOR_RECT")) {
            m_target.updateCursorRect(e.getNewValue());
        }
        else if (name.equals("BLOCK_BOX")) {
            m_target.updateCursorContainerBox(e.getNewValue());
        }
        else if (name.equals("INLINE_STYLE")) {
            m_target.updateCursorStyleContext(e.getNewValue());
        }
    }

    public void processControllerPropertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        if (name.equals("CurrentKeymap")) {
            Keymap    newValue = (Keymap)e.getNewValue();
        }
    }

    public void processDocumentViewPropertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        // New values for HEIGHT and REAL_WIDTH must be Integer; they are unboxed and copied into
        // the ruler.
        if (name.equals("HEIGHT")) {
            int newValue = ((Integer)e.getNewValue()).intValue();
            m_target.setHeightToRuler(newValue);
        }
        else if (name.equals("REAL_WIDTH")) {
            int newValue = ((Integer)e.getNewValue()).intValue();
            m_target.setRealWidthToRuler(newValue);
        }
    }

    /**
     * id 0 sets the requested view width, 1 the left margin, 2 the right margin and 3 the text
     * indent; other ids do nothing.
     */
    protected void processHorizontalRullersSliderMoved(int id, int value) {
        // The table is also the event source, so the document action finds the attribute through
        // the event. It is filled after the event is built, which works because the event holds
        // this same table.
        Hashtable<Object, Object> attributes = new Hashtable<Object, Object>(1);
        Object attrs = null;
        ActionEvent action = new ActionEvent(attributes,
                                             ActionEvent.ACTION_PERFORMED,
                                             "");
        // Block and content edges of the cursor position, used to turn slider positions into point
        // offsets.
        CursorPositionInfo cpInfo = m_target.getCursorPositionInfo();
        switch (id) {
        case 0:
            m_target.setRequestedWidthToView(value);
            m_target.saveRequestedWidth(value);
            break;
        case 1:
            {
                // Example: value 30 with blockLeft 10 gives 20pt and an add. Value 11 gives 1pt,
                // which is below 2, so the left-margin attribute is removed instead.
                int margin = value - cpInfo.blockLeft;
                attributes.put(DocumentModel.PARAGRAPH_ATTRIBUTE_MARGIN_LEFT,
                               "" + margin + "pt");
                ActionListener aa;
                if (margin < 2) {
                    aa = m_target.getDocAction("RemoveParagraphAttribute");
                }
                else {
                    aa = m_target.getDocAction("AddParagraphAttribute");
                }
                if (aa != null) {
                    aa.actionPerformed(action);
                }
            }
            break;
        case 2:
            {
                // The right margin is measured inward from the block's right edge: blockRight 400
                // and value 380 give 20pt.
                int margin = cpInfo.blockRight - value;
                attributes.put(DocumentModel.PARAGRAPH_ATTRIBUTE_MARGIN_RIGHT,
                               "" + margin + "pt");
                ActionListener aa;
                if (margin < 2) {
                    aa = m_target.getDocAction("RemoveParagraphAttribute");
                }
                else {
                    aa = m_target.getDocAction("AddParagraphAttribute");
                }
                if (aa != null) {
                    aa.actionPerformed(action);
                }
            }
            break;
        case 3:
            {
                // The indent is measured from the content's left edge, with the same rule that
                // removes it below 2.
                int indent = value - cpInfo.contentLeft;
                attributes.put(DocumentModel.PARAGRAPH_ATTRIBUTE_TEXT_INDENT,
                               "" + indent + "pt");
                ActionListener aa;
                if (indent < 2) {
                    aa = m_target.getDocAction("RemoveParagraphAttribute");
                }
                else {
                    aa = m_target.getDocAction("AddParagraphAttribute");
                }
                if (aa != null) {
                    aa.actionPerformed(action);
                }
            }
            break;
        }
    } // processHorizontalRullersSliderMoved

    /**
     * Reports whether a dragged slider may sit at value; unknown ids return false. Example: with
     * slider 1 at 20, slider 2 at 300 and a real view width of 400, id 2 accepts 350 but id 3
     * rejects it.
     */
    protected boolean processHorizontalRullersSliderMoving(int id, int value) {
        boolean bool = false;
        switch (id) {
        case 0:
            if (value > 0) {
                bool = true;
            }
            break;
        case 1:
            // The left margin must be positive and must not pass the right-margin slider.
            if (value > 0 && value <= m_target.m_hRuler.getSliderPosition(2)) {
                bool = true;
            }
            break;
        case 2:
            // The right margin stays between the left-margin slider and the view's real width,
            // both ends included.
            if (m_target.m_hRuler.getSliderPosition(1) <= value &&
                value <= m_target.getRealWidthFromView()) {
                bool = true;
            }
            break;
        case 3:
            // The indent is kept within the span between the two margin sliders.
            if (m_target.m_hRuler.getSliderPosition(1) <= value &&
                value <= m_target.m_hRuler.getSliderPosition(2)) {
                bool = true;
            }
            break;
        }
        return bool;
    }

    public void processMainFramePropertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        // The frame's selected state switches character input on or off; the new value must be a
        // Boolean.
        if (name.equals("selected")) {
            boolean value = ((Boolean)e.getNewValue()).booleanValue();
            m_target.setInputCharEnabled(value);
        }
    }

    public void processMainFrameVetoableChange(PropertyChangeEvent e)
                throws PropertyVetoException {
        String name = e.getPropertyName();
        if (name.equals("selected")) {
            boolean value = ((Boolean)e.getNewValue()).booleanValue();
            // In modal mode only becoming selected is vetoed; deselection always passes.
            if (m_target.isModalMode() && value == true) {
                throw new PropertyVetoException("modal mode", e);
            }
        }
    }

    // PropertyChangeListener

    public void propertyChange(PropertyChangeEvent e) {
        // Sources are compared by identity in this order, so anything that is not the frame, the
        // document view or the controller is treated as a caret change.
        Object source = e.getSource();
        if (source == m_target.getJDAFrame()) {
            processMainFramePropertyChange(e);
        }
        else if (source == m_target.getDocumentView()) {
            processDocumentViewPropertyChange(e);
        }
        else if (source == m_target.getController()) {
            Object newValue = e.getNewValue();
            processControllerPropertyChange(e);
        }
        else {
            processCaretPropertyChange(e);
        }
    }

    // RulerListener

    public void sliderMoved(Object src, int id, int value) {
        // Events from any other ruler are ignored.
        if (src == m_target.m_hRuler) {
            processHorizontalRullersSliderMoved(id, value);
        }
    }

    public boolean sliderMoving(Object src, int id, int value) {
        if (src == m_target.m_hRuler) {
            return processHorizontalRullersSliderMoving(id, value);
        }
        // Moves on any other ruler are rejected.
        return false;
    }

    // VetoableChangeListener

    public void vetoableChange(PropertyChangeEvent e)
                throws PropertyVetoException {
        // Only the frame's vetoable changes are checked; changes from other sources pass
        // unchecked.
        if (e.getSource() == m_target.getJDAFrame()) {
            processMainFrameVetoableChange(e);
        }
    }

}
