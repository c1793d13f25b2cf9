/*
 * JFrame whose root pane is a JRootPaneEx; the menu and status pane accessors pass through to that
 * root pane.
 */
package jp.co.zalrarex.uiparts;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;

public class JFrameEx extends JFrame {

	public JFrameEx() {
		this("");
	}

	public JFrameEx(String name) {
		super(name);
	}

	/**
	 * JFrame builds its root pane through this method, which is what makes the casts to
	 * JRootPaneEx in the accessors hold.
	 */
	protected JRootPane createRootPane() {
		return new JRootPaneEx();
	}

	
	public JPanel getMenuPane() {
		return ((JRootPaneEx)rootPane).getMenuPane();
	}

	
	public JPanel getStatusPane() {
		return ((JRootPaneEx)rootPane).getStatusPane();
	}

	
	public void setMenuPane(JPanel pane) {
		((JRootPaneEx)rootPane).setMenuPane(pane);
	}

	
	public void setStatusPane(JPanel pane) {
		((JRootPaneEx)rootPane).setStatusPane(pane);
	}
}
