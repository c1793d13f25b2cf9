/*
 * Records one rule inserted into or removed from a style sheet at a fixed position, so the change
 * can be reversed and replayed. Undo and redo call the sheet's insert or remove with the stored
 * index, picking the direction from the flag fixed at construction. The edit begins in the done
 * state, so undo must come first and calls then alternate. Die resets the index to -1 and drops
 * the sheet and the rule.
 */
package jp.co.zalrarex.ark.model.undo;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

import jp.co.zalrarex.ark.model.style.CSSRule;
import jp.co.zalrarex.ark.model.style.CSSStyleSheet;

public class StyleSheetUndoableEdit implements UndoableEdit {

	private CSSStyleSheet	sheet			= null;
	/**
	 * Removal is given only this index, not the rule, so the sheet must hold the same rules in the
	 * same order as when the edit was recorded.
	 */
	private int				index			= -1;
	private CSSRule			rule			= null;
	private boolean			removeWhenUndo	= false;
	private boolean			alive			= true;
	private boolean			done			= true;

	public StyleSheetUndoableEdit(
		CSSStyleSheet sheet,
		int index,
		CSSRule rule,
		boolean doRemovesAtElementUndo
	){

		super();

		this.sheet			= sheet;
		this.index			= index;
		this.rule			= rule;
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

		sheet	= null;
		index	= -1;
		rule	= null;
		alive	= false;

		return;
	}

	@Override
	public String getPresentationName() {

		return "Inserts/Removes a Rule";
	}

	@Override
	public String getRedoPresentationName() {

		return

			removeWhenUndo
				? (new StringBuffer("Inserts a Rule:"
					).append(rule
					).toString()
				)
				: (new StringBuffer("Removes a Rule:"
					).append(rule
					).toString()
				);
	}

	@Override
	public String getUndoPresentationName() {

		return

			removeWhenUndo
				? (new StringBuffer("Removes a Rule:"
					).append(rule
					).toString()
				)
				: (new StringBuffer("Inserts a Rule:"
					).append(rule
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

			sheet.insert(rule, this.index);

		} else {

			sheet.remove(this.index);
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

		if (removeWhenUndo) {

			sheet.remove(this.index);

		} else {

			// Example: a rule removed from index 2 with removeWhenUndo false is reinserted at 2 on
			// undo and removed from 2 again on redo.
			sheet.insert(rule, this.index);
		}

		done = false;

		return;
	}
}
