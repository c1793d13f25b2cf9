/*
 * Records a run of characters inserted into or deleted from a text node at an offset, so the
 * change can be reversed and replayed. The constructor keeps the text node, the offset, the
 * characters, their length and a direction flag. Undo and redo call the node's insert-data or
 * delete-data helpers in opposite ways according to that flag. It starts done, so undo comes first
 * and calls then alternate.
 */
package jp.co.zalrarex.ark.model.undo;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

import jp.co.zalrarex.ark.model.document.ArkText;

public class TextUndoableEdit implements UndoableEdit {

	private ArkText	text			= null;
	private int		offset			= 0;
	private String	string			= null;
	private int		length			= 0;
	private boolean	deleteWhenUndo	= false;
	private boolean	alive			= true;
	private boolean	done			= true;

	public TextUndoableEdit(
		ArkText text,
		int offset,
		String string,
		boolean doesDeletesAtElementUndo
	){
		super();

		this.text			= text;
		this.offset			= offset;
		this.string			= string;
		// Length is taken once from the string, so a null string fails here, and deletion is
		// always given exactly that count.
		this.length			= this.string.length();
		this.deleteWhenUndo	= doesDeletesAtElementUndo;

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

		text	= null;
		string	= null;
		alive	= false;

		return;
	}

	@Override
	public String getPresentationName() {

		return "Inserts/Deletes characters";
	}

	@Override
	public String getRedoPresentationName() {

		return

			deleteWhenUndo
				? (new StringBuffer("Inserts characters:"
					).append(string
					).toString()
				)
				: (new StringBuffer("Deletes characters:"
					).append(string
					).toString()
				);
	}

	@Override
	public String getUndoPresentationName() {

		return

			deleteWhenUndo
				? (new StringBuffer("Deletes characters:"
					).append(string
					).toString()
				)
				: (new StringBuffer("Inserts characters:"
					).append(string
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

		if (deleteWhenUndo) {

			text._u_insertData(offset, string, true);

		} else {

			text._u_deleteData(offset, length, true);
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

		if (deleteWhenUndo) {

			// Example: "abc" inserted at offset 5 with deleteWhenUndo true: undo deletes 3
			// characters from offset 5, and redo inserts "abc" at 5 again.
			text._u_deleteData(offset, length, true);

		} else {

			text._u_insertData(offset, string, true);
		}

		done = false;

		return;
	}
}
