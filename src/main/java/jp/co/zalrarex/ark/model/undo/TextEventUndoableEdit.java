/*
 * Replays a text change notification through the document that owns a text node, in only one
 * direction of the undo cycle. The constructor keeps the text node, an event type code and a
 * character offset. The flag picks whether undo or redo calls fireTextChanged, and the other
 * direction only flips the done state. The text itself is never modified here.
 */
package jp.co.zalrarex.ark.model.undo;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

import jp.co.zalrarex.ark.model.document.ArkDocument;
import jp.co.zalrarex.ark.model.document.ArkText;

public class TextEventUndoableEdit implements UndoableEdit {

	private ArkText	text				= null;
	private int		eventType			= 0;
	private int		offset				= 0;
	private boolean	eventFireWhenUndo	= false;
	private boolean	alive				= true;
	private boolean	done				= true;

	public TextEventUndoableEdit(
		ArkText text,
		int eventType,
		int offset,
		boolean doEventFire
	){

		super();

		this.text				= text;
		this.eventType			= eventType;
		this.offset				= offset;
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

		text	= null;
		alive	= false;

		return;
	}

	@Override
	public String getPresentationName() {

		return "Fires TextChangeEvent";
	}

	@Override
	public String getRedoPresentationName() {

		return

			eventFireWhenUndo
				? "TextEventUndoableEdit:Do nothing"
				: "TextEventUndoableEdit:Fires TextChangeEvent";
	}

	@Override
	public String getUndoPresentationName() {

		return

			eventFireWhenUndo
				? "TextEventUndoableEdit:Fire TextChangeEvent"
				: "TextEventUndoableEdit:Do nothing";
	}

	@Override
	public boolean isSignificant() {

		return true;
	}

	@Override
	public void redo() throws CannotRedoException {

		if (! canRedo()) throw new CannotRedoException();

		if (! eventFireWhenUndo) {

			// The owner document is fetched at call time and cast to ArkDocument, so the cast
			// fails if the text node belongs to another document type.
			ArkDocument doc = (ArkDocument)(text.getOwnerDocument());

			doc.fireTextChanged(text, eventType, offset);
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

		// Example: with doEventFire false, undo fires nothing, and the following redo fires the
		// event with the stored type and offset.
		if (eventFireWhenUndo) {

			ArkDocument doc = (ArkDocument)(text.getOwnerDocument());

			doc.fireTextChanged(text, eventType, offset);
		}

		done = false;

		return;
	}
}
