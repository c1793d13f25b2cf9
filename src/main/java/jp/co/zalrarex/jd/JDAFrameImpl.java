/*
 * Top-level frame that implements JDAFrame on JFrameEx and turns AWT window and component events
 * into calls on registered JDAFrameListener objects. processWindowEvent and processComponentEvent
 * map each event to a number from 1 to 9. fireJDAFrameEvent then turns that number back into the
 * matching listener method and calls it on every listener in registration order. Closing the
 * window does nothing by itself, so a JDAFrameClosing listener decides whether to dispose. dispose
 * empties the whole component tree before releasing the window.
 */
package jp.co.zalrarex.jd;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.beans.VetoableChangeListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jp.co.zalrarex.uiparts.JFrameEx;

public class JDAFrameImpl extends JFrameEx implements JDAFrame
{
	/**
	 * Holds JDAFrameListener objects; duplicates are allowed, so a listener added twice is called
	 * twice for each event.
	 */
	Vector m_listeners;
	boolean m_antiAlias = false;

	/**
	 * Transparent panel that swallows key and mouse input: its process methods ignore every event,
	 * and setVisible does nothing.
	 */
	static class ModalPanel extends JPanel {
		private final JDAFrameImpl owner;
		ModalPanel(JDAFrameImpl owner) {
			this.owner = owner;
			setOpaque(false);
			enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
		}
		public void setVisible(boolean sw) { /* do nothing */ }
		protected void processKeyEvent(KeyEvent e) { }
		protected void processMouseEvent(MouseEvent e) { }
		protected void processMouseMotionEvent(MouseEvent e) { }
	}
	boolean m_isModal = false;
	Component m_oldGlassPane = null;

	public void startModalMode(){
	}
	public void stopModalMode(){
	}


	public JDAFrameImpl()
	{
		this("",true,true,true,true);
	}

	public JDAFrameImpl(String title)
	{
		this(title,true,true,true,true);
	}

	public JDAFrameImpl(String title, boolean isResizable, boolean isClosable, boolean isMaximizable, boolean isIconfiable)
	{
		super(title);

		m_listeners = new Vector();

		// The two masks are separate bits, so adding them equals OR-ing them; enabling them lets
		// the process methods below run without any registered AWT listener.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK+AWTEvent.COMPONENT_EVENT_MASK);
		// The close box only raises WINDOW_CLOSING, which reaches listeners as JDAFrameClosing;
		// they must call dispose themselves.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

	}

	public void addJDAFrameListener(JDAFrameListener listener)
	{
		m_listeners.addElement(listener);
	}

	public void addVetoableChangeListener(VetoableChangeListener l){
	}
	public JDADialog createModalDialog(String title)
	{
		return new JDADialogImpl(this,title);
	}

	/**
	 * Recurses depth-first and empties each child before its parent, so every nested container is
	 * also stripped of its own children.
	 */
	private void destroyUI(Component cmp)
	{
		if (cmp instanceof Container)
		{
			Component[] comps = ((Container) cmp).getComponents();
			for (int i = 0; i < comps.length; i++)
			{
				Component c = comps[i];
				destroyUI(c);
			}
			((Container) cmp).removeAll();
		}
	}

	public void dispose()
	{
		destroyUI(this);
	    super.dispose();
	}

	// event ids: 1 opened, 2 closing, 3 closed, 4 activated, 5 deactivated,
	// 6 iconified, 7 deiconified, 8 moved, 9 resized
	private void fireJDAFrameEvent(int eventid)
	{
		for(int i=0;i < m_listeners.size();i++)
		{
		    JDAFrameListener al = (JDAFrameListener)m_listeners.elementAt(i);
		    // An id outside 1 to 9 matches no case, so no listener method is called.
		    switch(eventid)
		    {
		    	case 1:
		    		al.JDAFrameOpened();
		    		break;
		    	case 2:
		    		al.JDAFrameClosing();
		    		break;
		    	case 3:
		    		al.JDAFrameClosed();
		    		break;
		    	case 4:
		    		al.JDAFrameActivated();
		    		break;
		    	case 5:
		    		al.JDAFrameDeactivated();
		    		break;
		    	case 6:
		    		al.JDAFrameIconified();
		    		break;
		    	case 7:
		    		al.JDAFrameDeiconified();
		    		break;
		    	case 8:
		    		al.JDAFrameMoved();
		    		break;
		    	case 9:
		    		al.JDAFrameResized();
		    		break;
		    }
		}
	}

	public Component getRealComponent()
	{
		return this;
	}

	public Point getRootPoint()
	{
		Point point = new Point(0,0);
		// Converts the frame's own origin to screen coordinates; a frame placed at 100,50 yields
		// 100,50.
		SwingUtilities.convertPointToScreen(point,this);
		return point;
	}

	public boolean isAntiAlias()
	{
		return m_antiAlias;
	}

	public boolean isIconified()
	{
		return getState() == Frame.ICONIFIED;
	}

	public boolean moveWindowToBack()
	{
		toBack();
		return true;
	}

	public boolean moveWindowToFront()
	{
		toFront();
		return true;
	}

	public void paint(Graphics g)
	{
		if ((m_antiAlias) && (g instanceof Graphics2D))
		{
			Graphics2D g2d = (Graphics2D) g;
			g2d.setRenderingHints(new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON));
		}

		super.paint(g);
	}

	protected void processComponentEvent(ComponentEvent e)
	{
		// Only moves (8) and resizes (9) are forwarded, and component events are not passed on to
		// the superclass.
		if (e.getID() == ComponentEvent.COMPONENT_MOVED)
		{
			fireJDAFrameEvent(8);
		}
		else if (e.getID() == ComponentEvent.COMPONENT_RESIZED)
		{
			fireJDAFrameEvent(9);
		}

	}

	protected void processWindowEvent(WindowEvent w)
	{
		// Maps each listed AWT window id to its listener number; super.processWindowEvent is not
		// called here, and unlisted ids are dropped.
		if (w.getID() == WindowEvent.WINDOW_CLOSED)
		{
			fireJDAFrameEvent(3);
		}
		else if (w.getID() == WindowEvent.WINDOW_CLOSING)
		{
			fireJDAFrameEvent(2);
		}
		else if (w.getID() == WindowEvent.WINDOW_OPENED)
		{
			fireJDAFrameEvent(1);
		}
		else if (w.getID() == WindowEvent.WINDOW_ACTIVATED)
		{
			fireJDAFrameEvent(4);
		}
		else if (w.getID() == WindowEvent.WINDOW_DEACTIVATED)
		{
			fireJDAFrameEvent(5);
		}
		else if (w.getID() == WindowEvent.WINDOW_ICONIFIED)
		{
			fireJDAFrameEvent(6);
		}
		else if (w.getID() == WindowEvent.WINDOW_DEICONIFIED)
		{
			fireJDAFrameEvent(7);
		}

	}

	public void removeJDAFrameListener(JDAFrameListener listener)
	{
		m_listeners.removeElement(listener);
	}

	public void removeVetoableChangeListener(VetoableChangeListener l){
	}
	public void revalidate()
	{
		// Calling invalidate before validate forces a new layout even if the frame was already
		// marked valid.
		invalidate();
		validate();
	}

	public void setAntiAlias(boolean flag)
	{
		m_antiAlias = flag;
	}

	public void setFrameIcon(Image image)
	{
		setIconImage(image);
	}

	public void setIconified(boolean sw)
	{
		if (sw)
			setState(Frame.ICONIFIED);
	}
}
