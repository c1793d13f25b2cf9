/*
 * Describes an application's main window as a root-pane container, with extra panes for a menu and
 * a status area, listener registration for frame lifecycle events, and modal-mode switching.
 * createModalDialog ties new dialogs to this frame. getRealComponent returns the underlying AWT
 * component for anything this interface does not cover.
 */
package jp.co.zalrarex.jd;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;

import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

public interface JDAFrame extends RootPaneContainer
{
	public void addJDAFrameListener(JDAFrameListener listener);
	public void removeJDAFrameListener(JDAFrameListener listener);

	public JDADialog createModalDialog(String title);
	public void dispose();

	public boolean isAntiAlias();
	public boolean isIconified();

	public Rectangle getBounds();
	public Component getRealComponent();
	public Dimension getSize();
	public JPanel getMenuPane();
	public JPanel getStatusPane();
	public boolean isEnabled();
	public boolean isVisible();
	/**
	 * Returns the screen position of the frame's top-left corner; the shown implementation
	 * converts 0,0 from frame coordinates to screen coordinates.
	 */
	public Point getRootPoint();
	public Font getFont();
	public Toolkit getToolkit();
	public String getTitle();

	/**
	 * Both methods report whether the move happened; JDAFrameImpl always returns true.
	 */
	public boolean moveWindowToBack();
	public boolean moveWindowToFront();
	public void pack();
	public void startModalMode();
	public void stopModalMode();

	public void removeAll();
	public void repaint();
	public void requestFocus();
	public void setAntiAlias(boolean flag);
	public void setFrameIcon(Image image);
	/**
	 * JDAFrameImpl acts only on true; passing false leaves the window state as it is.
	 */
	public void setIconified(boolean iconified);
	public void setBounds(int x,int y,int width,int height);
	public void setBounds(Rectangle rect);
	public void setSize(Dimension dimension);
	public void setSize(int width,int height);
	public void setEnabled(boolean sw);
	public void setMenuPane(JPanel panel);
	public void setStatusPane(JPanel panel);
	public void setTitle(String title);
	public void setLocation(int x,int y);
	public void setLocation(Point point);
	public void setFont(Font font);
	public void revalidate();
	public void setVisible(boolean sw);

	public void addVetoableChangeListener(VetoableChangeListener l);
	public void removeVetoableChangeListener(VetoableChangeListener l);
	public void addPropertyChangeListener(PropertyChangeListener l);
	public void removePropertyChangeListener(PropertyChangeListener l);
}
