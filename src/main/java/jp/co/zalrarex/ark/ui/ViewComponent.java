/*
 * Declares what a view must offer: repainting all of it, a rectangle, or by a long id with or
 * without a rectangle; adding and removing key, mouse, mouse-motion and focus listeners; setting
 * one paint listener; requesting focus; and disposal.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import jp.co.zalrarex.jd.PaintListener;

public interface ViewComponent {
	public void updateView();
	public void updateView(int x, int y, int w, int h);
	public void updateView(long id);
	public void updateView(long id, int x, int y, int w, int h);
	public void addKeyListener(KeyListener listener);
	public void removeKeyListener(KeyListener listener);
	public void addMouseListener(MouseListener listener);
	public void removeMouseListener(MouseListener listener);
	public void addMouseMotionListener(MouseMotionListener listener);
	public void removeMouseMotionListener(MouseMotionListener listener);
	public void setPaintListener(PaintListener listener);
	public void addFocusListener(FocusListener listener);
	public void removeFocusListener(FocusListener listener);
	public void requestFocus();
	public void dispose();
}
