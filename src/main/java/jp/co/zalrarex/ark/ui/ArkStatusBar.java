package jp.co.zalrarex.ark.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.co.zalrarex.ark.Ark;
import jp.co.zalrarex.ark.ArkActionConstants;
import jp.co.zalrarex.ark.ArkResourceConstants;

/**
 *  A StatusBar display document state(line number, column number, overwrite etc)
 *  and the messages informs the contents of selected item.
 */
public class ArkStatusBar extends JPanel
        implements ArkActionConstants, ArkResourceConstants {
    /**
     *  constructor
     *
     *@param  target  Ark
     */
    public ArkStatusBar(Ark target) {
        m_target = target;
        _buildUI();
    }


    /**
     *  set UI
     */
    protected void _buildUI() {
        // Returns early when the labels already exist. _destroyUI removes them and clears this
        // flag, so reconstructAll is the one path that builds the labels again.
        if (m_canUse) {
            return;
        }
        setFont(m_target.getUIFont());

        m_labels = new JLabel[LABEL_MAX];

        setLayout(new BorderLayout(12, 12));

        add(new JLabel(" "), BorderLayout.WEST);

        Container pane = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 3));

        add(pane, BorderLayout.CENTER);
        // define
        for (int i = 2; i < LABEL_MAX; ++i) {
            pane.add(m_labels[i] = new JLabel(""));
            if (i > 3) {
                m_labels[i].setBorder(BorderFactory.createEtchedBorder());
            }
            m_labels[i].setVisible(false);
        }
        // state
        for (int i = 0; i < 2; ++i) {
            pane.add(m_labels[i] = new JLabel(""));
            m_labels[i].setBackground(Color.white);
            m_labels[i].setOpaque(true);
            m_labels[i].setVisible(false);
        }
        // Label 3 was created in the first loop without a border. It gets the same white
        // background as labels 0 and 1.
        m_labels[3].setBackground(Color.white);
        m_labels[3].setOpaque(true);
        m_canUse = true;
    }


    /**
     *  set UI false
     */
    protected void _destroyUI() {
        if (!m_canUse) {
            return;
        }

        removeAll();
        m_canUse = false;
    }


    /**
     *  dispose
     */
    public void dispose() {
        _destroyUI();
        m_target = null;
    }


    /**
     *  getMessage
     *
     *@param  i  component no
     *@return    String
     */
    public String getMessage(int i) {
        // The index must be in 0 to LABEL_MAX-1. A hidden label reports null, not its text.
        if (!m_labels[i].isVisible()) {
            return null;
        }
        return m_labels[i].getText();
    }


    /**
     *  is Anti Alias or not
     *
     *@return    boolean
     */
    public boolean isAntiAlias() {
        return m_antiAlias;
    }


    /**
     *  overrise componet method
     *
     *@param  g  Graphics
     */
    public void paint(Graphics g) {
        // The hint is set before super.paint so that child labels paint with it. It applies only
        // while the flag is on and the context is a Graphics2D.
        if (m_antiAlias && g instanceof Graphics2D) {
            ((Graphics2D) g).setRenderingHints(
                    new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
                    );
        }

        super.paint(g);
    }


    /**
     *  reconstruct UI
     */
    public void reconstructAll() {
        _destroyUI();
        _buildUI();
    }


    /**
     *  set anti alised or not
     *
     *@param  antiAlias  antiAlias or not
     */
    public void setAntiAlias(boolean antiAlias) {
        m_antiAlias = antiAlias;
    }


    /**
     *  set message
     *
     *@param  no   component no
     *@param  msg  message
     */
    public void setMessage(int no, String msg) {
        // A null message hides and clears the label, and any other message sets the text and shows
        // it. The changes are queued, but the checks read the label as it is at call time, not
        // after pending queued work.
        if (msg == null) {
            if (m_labels[no].isVisible()) {
                MethodInvoker.invokeLater(m_labels[no], 1, false);
                MethodInvoker.invokeLater(m_labels[no], 7, "");
                MethodInvoker.invokeLater(this, 2);
                MethodInvoker.invokeLater(this, 9);
            }
        } else {
            // Text is queued only when it differs from the current text.
            if (!m_labels[no].getText().equals(msg)) {
                MethodInvoker.invokeLater(m_labels[no], 7, msg);
            }
            if (!m_labels[no].isVisible()) {
                MethodInvoker.invokeLater(m_labels[no], 1, true);
                MethodInvoker.invokeLater(this, 2);
                MethodInvoker.invokeLater(this, 9);
            }
        }
    }


    /**
     *  update character style info on status bar
     */
    public void updateCharStyleInfo() {
        StringBuffer sb = new StringBuffer();

        CursorPositionInfo cursorPositionInfo = m_target.getCursorPositionInfo();

        String language = null;
        // With no language at the cursor, null is passed and label 3 is hidden.
        if (cursorPositionInfo.language != null) {
            language = m_target.getLocaleName(cursorPositionInfo.language);
        }

        setMessage(3, language);
    }


    /**
     *  update locale when language changed
     */
    public void updateLocale() {
        Font f = m_target.getUIFont();
        setFont(f);
        // This relies on _buildUI having filled every slot, which the constructor does.
        for (int i = 0; i < LABEL_MAX; ++i) {
            m_labels[i].setFont(f);
        }
        revalidate();
    }


    /**
     *  Ark object
     */
    Ark m_target;
    /**
     *  for reconstruct UI
     */
    boolean m_canUse;
    /**
     *  LabelArray
     */
    JLabel[] m_labels;

    /**
     *  anti alias flag
     */
    boolean m_antiAlias = false;

    private static final int LABEL_MAX = 6;
}
