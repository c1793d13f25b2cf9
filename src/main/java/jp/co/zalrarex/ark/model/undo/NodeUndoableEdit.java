/*
 * Records the insertion or removal of one child node under a parent so it can be reversed and
 * replayed. The constructor keeps the parent, the child, the sibling the child sat before and a
 * direction flag. Undo and redo call the parent's insert-before or remove-child helpers in
 * opposite ways according to that flag. The edit starts done, so undo is the first call allowed,
 * and die drops all three node references.
 */
package jp.co.zalrarex.ark.model.undo;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

import jp.co.zalrarex.ark.model.document.ArkNode;

import org.w3c.dom.Node;

public class NodeUndoableEdit
	implements	UndoableEdit
{
	private ArkNode		parent			= null;
	private Node		child			= null;
	/**
	 * Reinsertion hands this sibling to the parent's insert-before helper, so the child returns in
	 * front of it rather than at an arbitrary position.
	 */
	private Node		nextChild		= null;
	private boolean		removeWhenUndo	= false;
	private boolean		alive			= true;
	private boolean		done			= true;

	public NodeUndoableEdit(
		ArkNode parent,
		Node child,
		Node nextChild,
		boolean doRemovesAtElementUndo
	){

		super();

		this.parent			= parent;
		this.child			= child;
		this.nextChild		= nextChild;
		this.removeWhenUndo	= doRemovesAtElementUndo;

		return;
	}

	@Override
	public boolean addEdit(UndoableEdit anEdit) {

		return false;
	}

	@Override
	public boolean canRedo() {

		return alive && ! done;
	}

	@Override
	public boolean canUndo() {

		return alive && done;
	}

	@Override
	public void die() {

		parent	= null;
		child	= null;
		nextChild= null;
		alive	= false;

		return;
	}

	@Override
	public String getPresentationName() {

		return "Inserts/Removes a Node";
	}

	@Override
	public String getRedoPresentationName() {

		return

			removeWhenUndo
				? (new StringBuffer("Inserts a Node:"
					).append(child
					).toString()
				)
				: (new StringBuffer("Removes a Node:"
					).append(child
					).toString()
				);
	}

	@Override
	public String getUndoPresentationName() {

		return

			removeWhenUndo
				? (new StringBuffer("Removes a Node:"
					).append(child
					).toString()
				)
				: (new StringBuffer("Inserts a Node:"
					).append(child
					).toString()
				);
	}

	@Override
	public boolean isSignificant() {

		return true;
	}

	@Override
	public void redo() throws CannotRedoException {

		if (! canRedo()) throw new CannotRedoException();

		if (removeWhenUndo) {

			parent._u_insertBefore(child, nextChild, true);

		} else {

			parent._u_removeChild(child, false, true);
		}

		done = true;

		return;
	}

	@Override
	public boolean replaceEdit(UndoableEdit anEdit) {

		return false;
	}

	@Override
	public void undo() throws CannotUndoException {

		if (! canUndo()) throw new CannotUndoException();

		// Example: removeWhenUndo true means the recorded action was an insert; undo takes the
		// child out, and redo puts it back before nextChild.
		if (removeWhenUndo) {

			parent._u_removeChild(child, false, true);

		} else {

			parent._u_insertBefore(child, nextChild, true);
		}

		done = false;

		return;
	}
}
