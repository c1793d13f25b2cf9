/*
 * Runs one of a fixed set of Swing calls, chosen by a type code, on a target object on the event
 * dispatch thread. The static helpers build an instance and either run it at once when the caller
 * is already on that thread, or hand it to SwingUtilities. run casts the target and the optional
 * parameter to the types each code expects; the constructors box primitive parameters so that run
 * can unbox them.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import jp.co.zalrarex.ark.Ark;
import jp.co.zalrarex.ark.i18n.ArkLocale;

/**
 * 種類で指定されたメソッドを対象オブジェクトに対してイベントディスパッチスレッド上で呼び出すクラスです。
 */
public class MethodInvoker implements Runnable {
    Object m_target;
    int m_type;
    Object m_param;

    public static final int SET_VISIBLE = 1;
    public static final int REVALIDATE = 2;
    public static final int SET_SIZE = 3;
    public static final int SET_HORIZONTAL_SCROLLBAR_POLICY = 4;
    public static final int SET_VERTICAL_SCROLLBAR_POLICY = 5;
    public static final int SET_SCROLLBAR_VALUE = 6;
    public static final int SET_TEXT = 7;
    public static final int SET_VIEW_POSITION = 8;
    public static final int REPAINT = 9;
    /* 10 - 100 空け */
    public static final int SET_UI_LOCALE = 101;

    public MethodInvoker(Object target, int type) {
        this(target, type, (Object)null);
    }

    /**
     * Boxes an int for the codes whose branch in run expects an Integer: the two scroll bar
     * policies and SET_SCROLLBAR_VALUE.
     */
    public MethodInvoker(Object target, int type, int param) {
        this(target, type, new Integer(param));
    }

    /**
     * The parameter is kept as given: a Dimension for SET_SIZE, a String for SET_TEXT, a Point for
     * SET_VIEW_POSITION and an ArkLocale for SET_UI_LOCALE.
     */
    public MethodInvoker(Object target, int type, Object param) {
        m_target = target;
        m_type = type;
        m_param = param;
    }

    /**
     * Boxes a boolean for SET_VISIBLE, the only code whose branch expects a Boolean.
     */
    public MethodInvoker(Object target, int type, boolean param) {
        this(target, type, new Boolean(param));
    }

    public static void invokeAndWait(Object target, int type) {
        // SwingUtilities.invokeAndWait throws an Error when called from the event dispatch thread,
        // so on that thread the call runs directly.
        if (SwingUtilities.isEventDispatchThread()) {
            new MethodInvoker(target, type).run();
        } else {
            // An interruption or a failure inside the call is discarded, so the caller gets no
            // sign of whether the operation took place.
            try {
                SwingUtilities.invokeAndWait(new MethodInvoker(target, type));
            } catch (Exception e) {

            }
        }
    }

    public static void invokeAndWait(Object target, int type, int param) {
        if (SwingUtilities.isEventDispatchThread()) {
            new MethodInvoker(target, type, param).run();
        } else {
            try {
                SwingUtilities.invokeAndWait(new MethodInvoker(target, type, param));
            } catch (Exception e) {

            }
        }
    }

    public static void invokeAndWait(Object target, int type, Object param) {
        if (SwingUtilities.isEventDispatchThread()) {
            new MethodInvoker(target, type, param).run();
        } else {
            try {
                SwingUtilities.invokeAndWait(new MethodInvoker(target, type, param));
            } catch (Exception e) {

            }
        }
    }

    public static void invokeAndWait(Object target, int type, boolean param) {
        if (SwingUtilities.isEventDispatchThread()) {
            new MethodInvoker(target, type, param).run();
        } else {
            try {
                SwingUtilities.invokeAndWait(new MethodInvoker(target, type, param));
            } catch (Exception e) {

            }
        }
    }

    /**
     * Unlike SwingUtilities.invokeLater, this runs synchronously when already on the event
     * dispatch thread, so the operation is finished before the method returns; from any other
     * thread it is only queued.
     */
    public static void invokeLater(Object target, int type) {
        if (SwingUtilities.isEventDispatchThread()) {
            new MethodInvoker(target, type).run();
        } else {
            SwingUtilities.invokeLater(new MethodInvoker(target, type));
        }
    }

    public static void invokeLater(Object target, int type, int param) {
        if (SwingUtilities.isEventDispatchThread()) {
            new MethodInvoker(target, type, param).run();
        } else {
            SwingUtilities.invokeLater(new MethodInvoker(target, type, param));
        }
    }

    public static void invokeLater(Object target, int type, Object param) {
        if (SwingUtilities.isEventDispatchThread()) {
            new MethodInvoker(target, type, param).run();
        } else {
            SwingUtilities.invokeLater(new MethodInvoker(target, type, param));
        }
    }

    public static void invokeLater(Object target, int type, boolean param) {
        if (SwingUtilities.isEventDispatchThread()) {
            new MethodInvoker(target, type, param).run();
        } else {
            SwingUtilities.invokeLater(new MethodInvoker(target, type, param));
        }
    }

    /**
     * Any exception is caught and the call then has no effect: for example a ClassCastException
     * from a target or parameter of the wrong type, or a NullPointerException from a missing
     * parameter. A type code with no case also does nothing.
     */
    public void run() {
        try {
            Ark ark;
            switch (m_type) {
                case SET_VISIBLE:
                    ((Component)m_target).setVisible(((Boolean)m_param).booleanValue());
                    break;
                case REVALIDATE:
                    ((JComponent)m_target).revalidate();
                    break;
                case SET_SIZE:
                    ((Component)m_target).setSize((Dimension)m_param);
                    break;
                case SET_HORIZONTAL_SCROLLBAR_POLICY:
                    ((JScrollPane)m_target).setHorizontalScrollBarPolicy(((Integer)m_param).intValue());
                    break;
                case SET_VERTICAL_SCROLLBAR_POLICY:
                    ((JScrollPane)m_target).setVerticalScrollBarPolicy(((Integer)m_param).intValue());
                    break;
                case SET_SCROLLBAR_VALUE:
                    ((JScrollBar)m_target).setValue(((Integer)m_param).intValue());
                    break;
                case SET_TEXT:
                    // Only labels, text fields and buttons are handled; any other target is left
                    // unchanged.
                    if (m_target instanceof JLabel) {
                        ((JLabel)m_target).setText((String)m_param);
                    } else if (m_target instanceof JTextField) {
                        ((JTextField)m_target).setText((String)m_param);
                    } else if (m_target instanceof AbstractButton) {
                        ((AbstractButton)m_target).setText((String)m_param);
                    }
                    break;
                case SET_VIEW_POSITION:
                    ((JViewport)m_target).setViewPosition((Point)m_param);
                    break;
                case REPAINT:
                    ((Component)m_target).repaint();
                    break;
                // The target must be an Ark, which receives the ArkLocale parameter through
                // _setUILocale.
                case SET_UI_LOCALE:
                    ark = (Ark)m_target;
                    ark._setUILocale((ArkLocale)m_param);
                    break;
            }
        } catch (Exception e) {}
    }
}
