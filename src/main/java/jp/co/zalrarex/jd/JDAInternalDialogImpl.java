/*
 * Dialog drawn as a JInternalFrame inside a desktop that acts like a modal dialog by blocking
 * whoever shows it. setVisible(true) selects and focuses the frame, then holds the caller. On the
 * event thread it runs a secondary event loop; on other threads it waits on the dialog's monitor.
 * setVisible(false) and setClosed both call wake, which releases the waiters and exits the loop,
 * so one of them must follow each show. Painting, the resize grip and size clamping work as in
 * JDADialogImpl.
 */
package jp.co.zalrarex.jd;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.SecondaryLoop;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;

import javax.swing.JInternalFrame;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class JDAInternalDialogImpl extends JInternalFrame implements JDADialog, InternalFrameListener{
	PaintListener m_paintListener = null;
	boolean m_antiAlias = false;
	/**
	 * Set each time the event thread shows the dialog; wake exits whichever loop was stored last.
	 */
	SecondaryLoop m_loop = null;

	public JDAInternalDialogImpl(String title){
		// Resizable and closable, but neither maximizable nor iconifiable.
		super(title,true,true,false,false);

		setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
		enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
		addInternalFrameListener(this);
		// This goes through the overridden setVisible, so it also calls wake, which has nothing to
		// release yet.
		setVisible(false);
	}

	public void dispose(){
		m_paintListener = null;
		super.dispose();
	}

	protected void doDrawMark(Graphics g){
		LookAndFeel laf = UIManager.getLookAndFeel();
		if (laf.getName().equals("Metal")){
			MetalLookAndFeel mlaf = (MetalLookAndFeel)laf;
			ColorUIResource lcol = mlaf.getControlDarkShadow();
			ColorUIResource hcol = mlaf.getWhite();
			int x = getSize().width - getInsets().right - 1;
			int y = getSize().height - getInsets().bottom - 1;
			g.setColor(lcol);
			doDrawOneSet(g,x,y);
			g.setColor(hcol);
			x = x - 1;
			y = y - 1;
			doDrawOneSet(g,x,y);
		}
	}

	protected void doDrawOneSet(Graphics g, int x, int y){
		g.drawLine(x  ,y  , x  ,y  );
		g.drawLine(x  ,y-4, x  ,y-4);
		g.drawLine(x-2,y-2, x-2,y-2);
		g.drawLine(x-4,y  , x-4,y  );
	}

	public void firePaintEvent(Graphics g){
	  if (m_paintListener != null) m_paintListener.paint(g);
	}

	public ActionListener getCloseAction(){
		ActionListener al =
		new ActionListener(){
			public void actionPerformed(ActionEvent e){
				JDAInternalDialogImpl.this.setVisible(false);
			}
		};
		return al;
	}

	public Component getFocusOwner(){
	  Component  comp = this;
		while(comp!=null){
			if(comp instanceof Window){
			  // Only the window's focus owner is considered, and only if it lies inside this
			  // frame; if focus is in another internal frame, the result is null.
			  Component fwin = ((Window)comp).getFocusOwner();
				if(fwin!=null&&isAncestorOf(fwin)) return fwin;
				else return null;
			}
			comp = comp.getParent();
		}
		return null;
	}


	public Component getRealComponent(){
		return this;
	}

	/**
	 * Moves keyboard focus to the frame whenever it becomes the selected internal frame.
	 */
	public void internalFrameActivated(InternalFrameEvent e){
		requestFocus();
	}
	public void internalFrameClosed(InternalFrameEvent e){
	}
	public void internalFrameClosing(InternalFrameEvent e){
	}
	public void internalFrameDeactivated(InternalFrameEvent e){
	}
	public void internalFrameDeiconified(InternalFrameEvent e){
	}
	public void internalFrameIconified(InternalFrameEvent e){
	}
	public void internalFrameOpened(InternalFrameEvent e){
	}

	public boolean isAntiAlias(){
		return m_antiAlias;
	}

	public void paint(Graphics g){
		if ((m_antiAlias) && (g instanceof Graphics2D)){
			Graphics2D g2d = (Graphics2D) g;
			g2d.setRenderingHints(new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON));
		}

		super.paint(g);

		firePaintEvent(g);

		if (isResizable()) doDrawMark(g);
	}

	protected void processComponentEvent(ComponentEvent e){

		switch (e.getID())
		{
			case ComponentEvent.COMPONENT_RESIZED:
			{
				Dimension prf_dim = getSize();
				Dimension min_dim = getMinimumSize();
				Dimension max_dim = getMaximumSize();
				prf_dim.width  = (prf_dim.width  < min_dim.width)  ? min_dim.width  : prf_dim.width;
				prf_dim.height = (prf_dim.height < min_dim.height) ? min_dim.height : prf_dim.height;
				prf_dim.width  = (prf_dim.width  > max_dim.width)  ? max_dim.width  : prf_dim.width;
				prf_dim.height = (prf_dim.height > max_dim.height) ? max_dim.height : prf_dim.height;
				setSize(prf_dim);
				break;
			}
		}
		super.processComponentEvent(e);
	}

	public void setAntiAlias(boolean flag){
		m_antiAlias = flag;
	}

	public void setClosed(boolean b){
		try{
			// A veto or other failure from super.setClosed is ignored, and wake still runs so the
			// blocked caller is released.
			super.setClosed(b);
		}
		catch(Exception e){
		}
		wake();
	}

	public void setPaintListener(PaintListener listener){
		m_paintListener = listener;
	}
	public void setVisible(boolean sw){
		super.setVisible(sw);
		if(sw){
			try{
				// setSelected can throw PropertyVetoException; that and any focus failure are
				// ignored, so showing still blocks the caller.
				setSelected(true);
				requestFocus();
			}
			catch(Exception e){
			}
			// The caller waits here until setVisible(false) or setClosed calls wake. The event
			// thread cannot wait, as nothing could then hide the dialog, so it goes on dispatching
			// events until then.
			if(EventQueue.isDispatchThread()){
				// A new loop is created for each show; enter returns only after wake calls exit,
				// while other events keep being dispatched meanwhile.
				m_loop = getToolkit().getSystemEventQueue().createSecondaryLoop();
				m_loop.enter();
			}else{
				// Waits on this dialog's monitor until wake calls notifyAll.
				sleep();
			}
		}else{
			wake();
		}
	}
	// blocks the caller while the dialog is shown, to act as a modal dialog
	public synchronized void sleep(){
		// An interruption also ends the wait, and its exception is dropped.
		try{wait();}catch(Exception e){}
	}
	public synchronized void wake(){
      // Wakes every thread blocked in sleep on this dialog, and ends the event thread's loop.
      notifyAll();
      if(m_loop != null) m_loop.exit();
	}
}
