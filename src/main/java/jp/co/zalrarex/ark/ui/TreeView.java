/*
 * Opens a window showing the DOM tree of the application's current document; each action event
 * calls the inherited create(), and buildUI puts a DOMTreeViewPanel into a 320 by 480 frame.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jp.co.zalrarex.ark.Ark;
import jp.co.zalrarex.jd.SimpleApplication;
import jp.co.zalrarex.util.debug.treeview.DOMTreeViewPanel;

public class TreeView extends SimpleApplication implements ActionListener {

	protected Ark m_ark;

    public TreeView(Ark ark) {
        super("Tree View");
		m_ark = ark;
    }

    public void actionPerformed(ActionEvent e) {
        create();
    }
	
    public void buildUI() {
		// The document is read when the window is built, so each window shows it as it stood then.
		DOMTreeViewPanel treeView = new DOMTreeViewPanel(m_ark.getDocumentModel().getDocument());
        m_frame.getContentPane().add(treeView);
        m_frame.setSize(320, 480);
        m_frame.setVisible(true);
    }

}
