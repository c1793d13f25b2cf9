/*
 * Records an element rename as a pair of names so the rename can be reversed and reapplied. Undo
 * and redo both call the element's tag-name setter with the two names in swapped order. Both
 * directions report the same presentation name. The edit starts done, so undo comes first.
 */
package jp.co.zalrarex.ark.model.undo;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

import jp.co.zalrarex.ark.model.document.ArkElement;

public class TagNameUndoableEdit implements UndoableEdit {

	private ArkElement	element		= null;
	private String		newName		= null;
	private String		oldName		= null;
	private boolean		alive		= true;
	private boolean		done		= true;

	public TagNameUndoableEdit(
		ArkElement element,
		String newName,
		String oldName,
		boolean doRemovesAtElementUndo
	){

		super();

		this.element			= element;
		this.newName			= newName;
		this.oldName			= oldName;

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
		newName	= null;
		oldName	= null;
		alive	= false;

		return;
	}

	@Override
	public String getPresentationName() {

		return "Rename Element";
	}

	@Override
	public String getRedoPresentationName() {

		return getPresentationName();
	}

	@Override
	public String getUndoPresentationName() {

		return getPresentationName();
	}

	@Override
	public boolean isSignificant() {

		return true;
	}

	@Override
	public void redo() throws CannotRedoException {

		if (! canRedo()) throw new CannotRedoException();

		element._u_setTagName(newName, oldName, true);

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

		// Example: for a rename from "p" to "div", undo calls the setter with "p" then "div", and
		// redo with "div" then "p".
		element._u_setTagName(oldName, newName, true);

		done = false;

		return;
	}
}
