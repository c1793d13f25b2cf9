/*
 * Describes a dialog as a Swing root-pane container plus the window calls applications need, so
 * code can drive either a top-level JDialog or an internal frame through one type.
 * getRealComponent returns the underlying AWT component for calls this interface does not cover.
 * setPaintListener and setAntiAlias let callers draw on top of the normal paint.
 */
package jp.co.zalrarex.jd;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JMenuBar;
import javax.swing.RootPaneContainer;

public interface JDADialog extends RootPaneContainer
{
	public void addKeyListener(KeyListener listener);
	public void dispose();

	public boolean isAntiAlias();

	/**
	 * Returns a listener that can be attached to a button; both shown implementations hide the
	 * dialog rather than dispose it.
	 */
	public ActionListener getCloseAction();
	public Component getFocusOwner();
	public Component getRealComponent();
	public Rectangle getBounds();
	public Font getFont();
	public FontMetrics getFontMetrics(Font f);
	public Toolkit getToolkit();
	public Dimension getSize();
	public String getTitle();
	public boolean isVisible();
	public boolean isEnabled();

	public void pack();
	public void repaint();
	public void removeAll();
	public void setAntiAlias(boolean flag);
	public void setBounds(int x,int y,int width,int height);
	public void setBounds(Rectangle rect);
	public void setJMenuBar(JMenuBar menuBar);
	public void setLocation(Point point);
	public void setLocation(int x,int y);
	public void setSize(Dimension dimension);
	public void setSize(int width,int height);
	public void setTitle(String title);
	public void setVisible(boolean sw);
	public void setEnabled(boolean sw);
	public void setFont(Font font);
	public void setPaintListener(PaintListener listener);
}
