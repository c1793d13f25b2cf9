/*
 * Shows a DOM Document to a JTree as a read-only tree. The root is the document element, and each
 * node's children are its DOM child list, walked by sibling links on every call. Listener
 * registration and edits are ignored, so the tree is never told about changes; DOMTreeViewPanel
 * refreshes the view by installing a new model.
 */
package jp.co.zalrarex.util.debug.treeview;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import jp.co.zalrarex.util.debug.Assert;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

class DOMTreeModel implements TreeModel {
    private Document document = null;

    DOMTreeModel(Document aDocument) {
	Assert.isNotNull(aDocument, "aDocument is null!");
	document = aDocument;
    }

    /** TreeModelListener cannot be processed. just ignore.**/
    public void addTreeModelListener(TreeModelListener l) {
    }

    /**
     * Steps index siblings forward from the first child; an index out of range returns null.
     * getChildCount walks the whole list first, so each call makes two passes.
     */
    public Object getChild(Object parent, int index) {
	Assert.isTrue(parent instanceof Node, "parent is not an instance of Node!");
	if (index >= 0 && index < getChildCount(parent)) {
	    Node child = ((Node) parent).getFirstChild();
	    for (; index > 0; index--) {
		child = child.getNextSibling();
	    }
	    return child;
	}
	return null;
    }

    public int getChildCount(Object parent) {
	Assert.isTrue(parent instanceof Node, "parent is not an instance of Node!");
	int count = 0;
	for (Node child = ((Node) parent).getFirstChild(); child != null; child = child.getNextSibling()) {
	    count++;
	}
	return count;
    }

    public int getIndexOfChild(Object parent, Object child) {
	Assert.isTrue(parent instanceof Node, "parent is not an instance of Node!");
	Assert.isTrue(child instanceof Node, "child is not an instance of Node!");
	// This check ensures the loop below reaches child before it runs off the end of the list.
	Assert.isTrue(((Node) child).getParentNode() == parent, "child is not a child of parent!");

	int i = 0;
	for (Node node = ((Node) parent).getFirstChild(); node != child; node = node.getNextSibling()) {
	    i++;
	}
	return i;
    }

    public Object getRoot() {
	// A document with no root element shows a placeholder comment, created as a new, unattached
	// node on every call.
	if (document.getDocumentElement() == null) {
	    return document.createComment("This document is EMPTY!");
	}
	return document.getDocumentElement();
    }

    public boolean isLeaf(Object node) {
	Assert.isTrue(node instanceof Node, "node is not an instance of Node!");
	// Agrees with getChildCount returning zero, because both depend on the DOM child list being
	// empty.
	return !((Node) node).hasChildNodes();
    }

    /** TreeModelListener cannot be processed. just ignore. **/
    public void removeTreeModelListener(TreeModelListener l) {}


    /** tree cannot be edited. just ignore.**/
    public void valueForPathChanged(TreePath path, Object newValue) {}
}
