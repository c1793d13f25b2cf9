/*
 * Adapts the box structure for JTree: a ContainerBox's children are its lines, a Line's children
 * are its boxes, and any other box is a leaf. Child lookups all check index ranges through
 * getChildCount. Listener methods do nothing and no events are fired, so a view only sees changes
 * when it is given a new model.
 */
package jp.co.zalrarex.ark.view.debug;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import jp.co.zalrarex.ark.view.box.Box;
import jp.co.zalrarex.ark.view.box.ContainerBox;
import jp.co.zalrarex.ark.view.box.Line;
import jp.co.zalrarex.util.debug.Assert;

/**
 * Tree model for Box tree.
 * Read-only (i.e. no update).
 */
public class BoxTreeModel implements TreeModel {
	
	//----------------------------------------------------------------
	// Vars
	//----------------------------------------------------------------
	// Model root
	Box rootBox;
	
	//----------------------------------------------------------------
	// Methods
	//----------------------------------------------------------------
	/**
	 * Constructor.
	 *
	 * @param ib	root box
	 */
	BoxTreeModel(Box ib) {
		// The root must exist, since getRoot hands it to the tree unchecked.
		Assert.isNotNull(ib, "root box is null!");
		
		rootBox = ib;
	}
	
	//----------------------------------------------------------------
	// TreeModel methods.
	// No modification and updates.
	//----------------------------------------------------------------
	public void addTreeModelListener(TreeModelListener l) {}
	
	public Object getChild(Object parent, int index) {
		Assert.isTrue(
			parent instanceof Box || parent instanceof Line,
			"parent is not an instance of Box or Line!");
		
		// An out-of-range index returns null instead of reaching the list accessors.
		if (index < 0 || index >= getChildCount(parent)) {
			return null;
		}
		// Line is tested first, so a node is asked for boxes when it is a Line and for lines when
		// it is a ContainerBox.
		if (parent instanceof Line) {
			return ((Line) parent).boxAt(index);
		} else if (parent instanceof ContainerBox) {
			return ((ContainerBox) parent).lineAt(index);
		} else {
			return null;
		}
	}

	public int getChildCount(Object parent) {
		Assert.isTrue(
			parent instanceof Box || parent instanceof Line,
			"parent is not an instance of Box or Line!");

		// A Box that is not a ContainerBox has no children and counts as 0.
		if (parent instanceof Line) {
			return ((Line) parent).getBoxCount();
		} else if (parent instanceof ContainerBox) {
			return ((ContainerBox) parent).getLineCount();
		} else {
			return 0;
		}
	}

	public int getIndexOfChild(Object parent, Object child) {
		// Parent and child types must pair as Line/Box or ContainerBox/Line; any other pair fails
		// the assertion.
		if (parent instanceof Line && child instanceof Box) {
			return ((Line) parent).boxIndexOf((Box) child);
		} else if (parent instanceof ContainerBox && child instanceof Line) {
			return ((ContainerBox) parent).lineIndexOf((Line) child);
		} else {
			Assert.isTrue(false, "bad tree!");
		}
		// Reached only if the assertion returns, reporting index 0.
		return 0;
	}
	
	public Object getRoot() {
		return rootBox;
	}

	public boolean isLeaf(Object node) {
		// Derived from the count, so a ContainerBox with no lines also shows as a leaf.
		return (getChildCount(node) == 0);
	}
	
	public void removeTreeModelListener(TreeModelListener l) {}
	
	public void valueForPathChanged(TreePath path, Object newValue) {}
}
