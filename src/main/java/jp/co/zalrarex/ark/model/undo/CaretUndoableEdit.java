/*
 * Snapshots a caret selection's start and end node and offset at construction, so undo or redo can
 * put the selection back at that spot or unregister it. Undo and redo fetch the caret's live
 * selection each time and act on its two Position objects. The moveWhenUndo flag decides which
 * direction moves the positions and which unregisters them. Like the other edits here it starts in
 * the done state, so undo must come first, and calls then alternate.
 */
package jp.co.zalrarex.ark.model.undo;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.model.target.Range;

import org.w3c.dom.Node;

public class CaretUndoableEdit implements UndoableEdit {

	private CaretModel	caret			= null;
	private Node		startNode		= null;
	private int			startOffset		= 0;
	private Node		endNode			= null;
	private int			endOffset		= 0;
	private boolean		moveWhenUndo	= false;
	private boolean		alive			= true;
	private boolean		done			= true;

	public CaretUndoableEdit(CaretModel caret, boolean moveWhenUndo){

		super();

		this.caret		= caret;

		// The snapshot is taken now, so the edit must be built while the selection still sits
		// where it should return to; the casts fail if the range ends are not Position instances.
		Range r			= this.caret.getSelection();
		Position start	= (Position)(r.getStart());
		Position end	= (Position)(r.getEnd());

		this.startNode		= start.getNode();
		this.startOffset	= start.getOffset();
		this.endNode		= end.getNode();
		this.endOffset		= end.getOffset();
		this.moveWhenUndo	= moveWhenUndo;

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

		caret		= null;
		startNode	= null;
		endNode		= null;
		alive		= false;

		return;
	}

	@Override
	public String getPresentationName() {

		return "Moves carets";
	}

	@Override
	public String getRedoPresentationName() {

		return

			moveWhenUndo
				? "Do nothing"
				: (new StringBuffer("Moves carets: start ("
					).append(startNode
					).append(", "
					).append(startOffset
					).append("), end ("
					).append(endNode
					).append(", "
					).append(endOffset
					).append(")"
					).toString()
				);
	}

	@Override
	public String getUndoPresentationName() {

		return

			moveWhenUndo
				? (new StringBuffer("Moves carets: start ("
					).append(startNode
					).append(", "
					).append(startOffset
					).append("), end ("
					).append(endNode
					).append(", "
					).append(endOffset
					).append(")"
					).toString()
				)
				: "Do nothing";
	}

	@Override
	public boolean isSignificant() {

		return true;
	}

	@Override
	public void redo() throws CannotRedoException {

		if (! canRedo()) throw new CannotRedoException();

		Range r			= caret.getSelection();
		Position start	= (Position)(r.getStart());
		Position end	= (Position)(r.getEnd());

		if (this.moveWhenUndo) {

			start.unregisterWithNode();
			end.unregisterWithNode();

		} else {

			// Both ends are moved before either registers, so each registers with the node it
			// points to after the move.
			start.moveTo(this.startNode, this.startOffset);
			end.moveTo(this.endNode, this.endOffset);

			start.registerWithNode();
			end.registerWithNode();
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

		Range r			= caret.getSelection();
		Position start	= (Position)(r.getStart());
		Position end	= (Position)(r.getEnd());

		// Example: recorded start (n, 2) and end (n, 5) with moveWhenUndo true: undo moves the
		// live start to offset 2 and the end to offset 5 of n, then registers both; redo
		// unregisters them without moving them.
		if (this.moveWhenUndo) {

			start.moveTo(this.startNode, this.startOffset);
			end.moveTo(this.endNode, this.endOffset);

			start.registerWithNode();
			end.registerWithNode();

		} else {

			start.unregisterWithNode();
			end.unregisterWithNode();
		}

		done = false;

		return;
	}
}
