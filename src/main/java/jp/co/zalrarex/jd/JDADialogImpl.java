/*
 * Top-level modal dialog that implements JDADialog on a JDialog. paint can first turn on text
 * antialiasing, then lets Swing paint, then calls the registered PaintListener to draw on top. For
 * resizable dialogs under the Metal look and feel it then draws a grip mark in the bottom-right
 * corner. Resize events are clamped to the minimum and maximum sizes before normal handling.
 */
package jp.co.zalrarex.jd;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;

import javax.swing.JDialog;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class JDADialogImpl extends JDialog implements JDADialog
{
	PaintListener m_paintListener = null;
	boolean m_antiAlias = false;

	public JDADialogImpl(Frame owner,String title)
	{
		// The true argument makes the dialog modal, so setVisible(true) blocks its caller until
		// the dialog is hidden.
		super(owner, title, true);

		// Needed so processComponentEvent receives resize events even when no ComponentListener is
		// registered.
		enableEvents(AWTEvent.COMPONENT_EVENT_MASK);

	}

	public void dispose()
	{
		m_paintListener = null;
		super.dispose();
	}

	protected void doDrawMark(Graphics g)
	{
		LookAndFeel laf = UIManager.getLookAndFeel();
		if (laf.getName().equals("Metal"))
		{
			MetalLookAndFeel mlaf = (MetalLookAndFeel)laf;
			ColorUIResource lcol = mlaf.getControlDarkShadow();
			ColorUIResource hcol = mlaf.getWhite();
			// x,y is the last pixel inside the insets; for example, a 200x100 dialog with right
			// and bottom insets of 4 gives 195,95.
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

	protected void doDrawOneSet(Graphics g, int x, int y)
	{
		// Each call draws a single pixel: at the corner, 4 above it, 2 up and 2 left diagonally,
		// and 4 to its left.
		g.drawLine(x,y,x,y);
		g.drawLine(x,y-4,x,y-4);
		g.drawLine(x-2,y-2,x-2,y-2);
		g.drawLine(x-4,y,x-4,y);
	}

	public void firePaintEvent(Graphics g)
	{
		if (m_paintListener != null) m_paintListener.paint(g);
	}

	public ActionListener getCloseAction()
	{
		ActionListener al = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JDADialogImpl.this.setVisible(false);
				}
			};
		return al;
	}

	public Component getRealComponent()
	{
		return this;
	}

	public boolean isAntiAlias()
	{
		return m_antiAlias;
	}

	public void paint(Graphics g)
	{
		if ((m_antiAlias) && (g instanceof Graphics2D))
		{
			Graphics2D g2d = (Graphics2D) g;
			g2d.setRenderingHints(new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON));
		}

		super.paint(g);

		firePaintEvent(g);

		if (isResizable()) doDrawMark(g);
	}

	protected void processComponentEvent(ComponentEvent e)
	{

		switch (e.getID())
		{
			case ComponentEvent.COMPONENT_RESIZED:
			{
				Dimension prf_dim = getSize();
				Dimension min_dim = getMinimumSize();
				Dimension max_dim = getMaximumSize();
				// The minimum is applied before the maximum, so if the minimum exceeds the maximum
				// the maximum wins; for example, width 50 with min 80 and max 300 becomes 80.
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

	public void setAntiAlias(boolean flag)
	{
		m_antiAlias = flag;
	}

	public void setPaintListener(PaintListener listener)
	{
		m_paintListener = listener;
	}

}
