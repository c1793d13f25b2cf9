/*
 * Debug panel that shows a box tree in a scrollable JTree, with buttons to rebuild, fully expand
 * and fully collapse it. Because BoxTreeModel fires no change events, the update button and
 * setRootBox install a new model built from the current root box. A null root produces a tree with
 * no model.
 */
package jp.co.zalrarex.ark.view.debug;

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

import jp.co.zalrarex.ark.view.box.Box;

/**
 * A scrollable view panel which show Box tree.
 */
public class BoxTreeViewPanel extends JPanel {

    //----------------------------------------------------------------
    // Vars
    //----------------------------------------------------------------
    // Root box
    Box rootBox;

    // Tree view
    JTree tree = null;

    //----------------------------------------------------------------
    // Methods
    //----------------------------------------------------------------
    /**
     * Constructor.
     */
    public BoxTreeViewPanel(Box ib) {
        rootBox = ib;

        setLayout(new BorderLayout());

        // A null root gives a null model, which shows an empty tree.
        tree = new JTree(rootBox == null ? null : new BoxTreeModel(rootBox));
        tree.setCellRenderer(new BoxTreeCellRenderer());

        JScrollPane scroll = new JScrollPane();

        Container buttons = new JPanel();
        buttons.setLayout(new FlowLayout());

        AbstractButton updateButton = new JButton("update");
        updateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateTree();
            }
        });

        AbstractButton expandButton = new JButton("expand all");
        expandButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                expandAll();
            }
        });

        AbstractButton collapseButton = new JButton("collapse all");
        collapseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                collapseAll();
            }
        });

        buttons.add(updateButton);
        buttons.add(expandButton);
        buttons.add(collapseButton);

        scroll.getViewport().add(tree);
        add(scroll, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    private void collapseAll() {
        // Walks upward from the second-to-last row; collapsing a row only hides rows below it, so
        // the smaller indices still to visit stay valid. The last row cannot have visible
        // children, so it is skipped.
        for (int i = tree.getRowCount() - 2; i >= 0; i--) {
            tree.collapseRow(i);
        }
    }

    private void expandAll() {
        // getRowCount is read again on each pass, so rows revealed by an expansion are visited
        // too; a root with two children grows from 1 row to 3 and the loop continues into them.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
    }

    /**
     * Replacing the root alone would not refresh the tree, so the model is rebuilt right after.
     */
    public void setRootBox(Box ib) {
        rootBox = ib;

        updateTree();
    }

    private void updateTree() {

        // A fresh model is the only way the tree learns of changes, since the model sends no
        // events.
        tree.setModel(rootBox == null ? null : new BoxTreeModel(rootBox));
    }
}
