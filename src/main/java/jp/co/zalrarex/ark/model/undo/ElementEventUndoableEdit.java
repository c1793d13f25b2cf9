/*
 * Replays an element change notification through the owning document in one direction of the undo
 * cycle. The constructor captures the element, an event type code and a related node. The flag
 * chooses whether undo or redo calls fireElementChanged, and the other direction only flips the
 * done state. Nothing in the tree is changed here; the edit only notifies.
 */
package jp.co.zalrarex.ark.model.undo;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

import jp.co.zalrarex.ark.model.document.ArkDocument;
import jp.co.zalrarex.ark.model.document.ArkElement;

import org.w3c.dom.Node;

public class ElementEventUndoableEdit implements UndoableEdit {

	private ArkElement	element				= null;
	private int			eventType			= 0;
	private Node		node				= null;
	private boolean		eventFireWhenUndo	= false;
	private boolean		alive				= true;
	private boolean		done				= true;

	public ElementEventUndoableEdit(
		ArkElement element,
		int eventType,
		Node node,
		boolean doEventFire
	){

		super();

		this.element			= element;
		this.eventType			= eventType;
		this.node				= node;
		this.eventFireWhenUndo	= doEventFire;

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

		element	= null;
		node	= null;
		alive	= false;

		return;
	}

	@Override
	public String getPresentationName() {

		return "Fires ElementChangeEvent";
	}

	@Override
	public String getRedoPresentationName() {

		return

			eventFireWhenUndo
				? "Do nothing"
				: "Fires ElementChangeEvent";
	}

	@Override
	public String getUndoPresentationName() {

		return

			eventFireWhenUndo
				? "Fire ElementChangeEvent"
				: "Do nothing";
	}

	@Override
	public boolean isSignificant() {

		return true;
	}

	@Override
	public void redo() throws CannotRedoException {

		if (! canRedo()) throw new CannotRedoException();

		if (! eventFireWhenUndo) {

			// The owner document is looked up at call time rather than stored, and the cast fails
			// unless it is an ArkDocument.
			ArkDocument doc = (ArkDocument)(element.getOwnerDocument());

			doc.fireElementChanged(element, eventType, node);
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

		// Example: with doEventFire true, undo fires the event, and a later redo does nothing but
		// mark the edit done again.
		if (eventFireWhenUndo) {

			ArkDocument doc = (ArkDocument)(element.getOwnerDocument());

			doc.fireElementChanged(element, eventType, node);
		}

		done = false;

		return;
	}
}
