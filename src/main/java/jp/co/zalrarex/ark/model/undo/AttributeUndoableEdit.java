/*
 * Records one attribute change on an element so it can be reversed and reapplied through the Swing
 * undo protocol. The constructor stores the element, the attribute, the attribute it replaced and
 * a direction flag. Undo and redo then call the element's hash setter or remover, choosing which
 * by that flag. The done flag starts true, so the first valid call is undo, and each undo and redo
 * flips it.
 */
package jp.co.zalrarex.ark.model.undo;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

import jp.co.zalrarex.ark.model.document.ArkElement;

import org.w3c.dom.Attr;

public class AttributeUndoableEdit implements UndoableEdit {

	private ArkElement	element			= null;
	private Attr		attr			= null;
	private Attr		oldAttr			= null;
	private boolean		removeWhenUndo	= false;
	private boolean		alive			= true;
	private boolean		done			= true;

	public AttributeUndoableEdit(ArkElement element, Attr attr, Attr old, boolean doRemovesAtElementUndo){

		this.element		= element;
		this.attr			= attr;
		this.oldAttr		= old;
		this.removeWhenUndo	= doRemovesAtElementUndo;

		return;
	}

	@Override
	public boolean addEdit(UndoableEdit anEdit) {

		// Returning false keeps this edit from absorbing a following one, so each attribute change
		// stays its own step.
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

		// After die both can checks return false, so later undo or redo throw instead of touching
		// the cleared references.
		element	= null;
		attr	= null;
		oldAttr	= null;
		alive	= false;

		return;
	}

	@Override
	public String getPresentationName() {

		return "Sets/Removes an attribute";
	}

	@Override
	public String getRedoPresentationName() {

		return

			removeWhenUndo
				? "Sets an attribute"
				: "Removes an attribute";
	}

	@Override
	public String getUndoPresentationName() {

		return

			removeWhenUndo
				? "Removes an attribute"
				: "Sets an attribute";
	}

	@Override
	public boolean isSignificant() {

		return true;
	}

	@Override
	public void redo() throws CannotRedoException {

		if (! canRedo()) throw new CannotRedoException();

		if (removeWhenUndo) element._u_setAttrToHash(attr, true);

		else element._u_removeAttrFromHash(attr, true);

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

		if (removeWhenUndo) {

			// With removeWhenUndo true and a replaced attribute recorded, undo restores that old
			// attribute; with none recorded, undo takes the attribute out entirely.
			if (oldAttr != null) element._u_setAttrToHash(oldAttr, true);

			else element._u_removeAttrFromHash(attr, true);

		} else {

			element._u_setAttrToHash(attr, true);
		}

		done = false;

		return;
	}
}
