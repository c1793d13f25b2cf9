/*
 * Shows the box tree of an Ark document in its own window. Each action event calls create() on the
 * SimpleApplication base, and buildUI wraps the document view's root box in a BoxTreeViewPanel and
 * puts it in m_frame at 320 by 480 pixels.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jp.co.zalrarex.ark.Ark;
import jp.co.zalrarex.ark.view.debug.BoxTreeViewPanel;
import jp.co.zalrarex.jd.SimpleApplication;

public class BoxView extends SimpleApplication implements ActionListener {
    
    protected Ark m_ark;
    
    public BoxView(Ark ark) {
        super("Box View");
        m_ark = ark;
    }
    
    public void actionPerformed(ActionEvent e) {
        create();
    }
    
    public void buildUI() {
        BoxTreeViewPanel bv = new BoxTreeViewPanel(m_ark.getDocumentView().getRootBox());
        m_frame.getContentPane().add(bv);
        m_frame.setSize(320, 480);
        m_frame.setVisible(true);
    }
}
