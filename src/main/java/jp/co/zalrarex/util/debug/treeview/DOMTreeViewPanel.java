/*
 * Shows a Document as a scrollable JTree with buttons to rebuild, expand and collapse it.
 * DOMTreeModel sends no change events, so the tree is refreshed by replacing its model, either
 * with the update button or through setDocument.
 */
package jp.co.zalrarex.util.debug.treeview;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;

import org.w3c.dom.Document;

public class DOMTreeViewPanel extends JPanel {

    Document document = null;
    JTree tree = null;

    public DOMTreeViewPanel(Document aDocument) {
	super();
	document = aDocument;
	this.setLayout(new BorderLayout());
	// A null document gives a tree with no model at all.
	tree = new JTree(this.document == null ? null : new DOMTreeModel(document));
	tree.setCellRenderer(new DOMTreeCellRenderer());
	JScrollPane scrollpane = new JScrollPane();
	JButton bUpdate = new JButton("update");
	Container panelButtons = new JPanel();
	panelButtons.setLayout(new FlowLayout());	//default:FLOW
	bUpdate.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    updateTree();
		}
	    }
	    );
	AbstractButton bExpand = new JButton("expand all");
	bExpand.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    expandAll();
		}
	    }
	    );
	AbstractButton bCollapse = new JButton("collapse all");
	bCollapse.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    collapseAll();
		}
	    }
	    );
	panelButtons.add(bUpdate);
	panelButtons.add(bExpand);
	panelButtons.add(bCollapse);
	scrollpane.getViewport().add(tree);
	this.add(scrollpane, BorderLayout.CENTER);
	this.add(panelButtons, BorderLayout.SOUTH);
    }

    private void collapseAll() {
	// Works from the bottom up, so collapsing a row cannot shift the indexes still to be visited.
	for (int i = tree.getRowCount() - 2; i >= 0; i--) {
	tree.collapseRow(i);
	}
    }

    private void expandAll() {
	// getRowCount is read again on each pass; each expanded row adds rows below it, which later
	// passes also expand, so one loop opens the whole tree.
	for (int i = 0; i < tree.getRowCount(); i++) {
	    tree.expandRow(i);
	}
    }

    public void setDocument(Document d) {
	document = d;
	updateTree();
    }

    private void updateTree() {
	// A new model instance makes the JTree drop its cached rows and read the DOM again.
	tree.setModel(document == null ? null : new DOMTreeModel(document));
    }

}
