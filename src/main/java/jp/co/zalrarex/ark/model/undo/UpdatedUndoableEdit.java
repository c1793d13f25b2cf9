/*
 * Fires the document's before-update and after-update notifications again when edits are undone or
 * redone. The flag fixed at construction decides which notification undo fires, and redo fires the
 * other one. The edit starts done, so undo is the first call allowed, and die drops the document.
 */
package jp.co.zalrarex.ark.model.undo;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

import jp.co.zalrarex.ark.model.document.ArkDocument;

public class UpdatedUndoableEdit
	implements	UndoableEdit
{
	private ArkDocument document			= null;
	private boolean		updatedWhenUndo		= false;
	private boolean		alive				= true;
	private boolean		done				= true;

	public UpdatedUndoableEdit(
		ArkDocument document,
		boolean doesUpdatedEventFiresWhenUndo
	){

		super();

		this.document		= document;
		this.updatedWhenUndo= doesUpdatedEventFiresWhenUndo;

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

		// After die both can checks return false, so any later undo or redo throws before reaching
		// the cleared document.
		document = null;
		alive	 = false;

		return;
	}

	@Override
	public String getPresentationName() {

		return "Fires \"willBeUpdated\"/\"updated\" event";
	}

	@Override
	public String getRedoPresentationName() {

		return

			updatedWhenUndo
				? "Fires \"willBeUpdated\" event"
				: "Fires \"updated\" event";
	}

	@Override
	public String getUndoPresentationName() {

		return

			updatedWhenUndo
				? "Fires \"updated\" event"
				: "Fires \"willBeUpdated\" event";
	}

	@Override
	public boolean isSignificant() {

		return true;
	}

	@Override
	public void redo() throws CannotRedoException {

		if (! canRedo()) throw new CannotRedoException();

		if (updatedWhenUndo) {

			document.fireWillBeUpdated();

		} else {

			document.fireUpdated();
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

		// Example: with the flag true, undo fires updated and redo fires willBeUpdated; with the
		// flag false the two are swapped.
		if (updatedWhenUndo) {

			document.fireUpdated();

		} else {

			document.fireWillBeUpdated();
		}

		done = false;

		return;
	}
}
