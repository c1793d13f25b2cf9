package jp.co.zalrarex.ark.model.document;

import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.model.event.TextEvent;
import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.model.undo.TextUndoableEdit;

import org.w3c.dom.CharacterData;
import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Character data node object class.
 */
public abstract class ArkCharacterData
		extends ArkNode
		implements CharacterData {

	/**
	 * Constructor.
	 */
	public ArkCharacterData() {
		super();
	}

	/**
	 * Delete character string of the specified length from the position of the
	 * specified offset.
	 *
	 * External modules allowed to set data cannot call this method. This
	 * method is for the undo/redo processing.
	 *
	 * @param offset the offset of the character string within the character
	 * data of this node.
	 *
	 * @param count the number of characters to be deleted.
	 *
	 * @param isOperatedByUndoManager true if it is from UndoManager,
	 * false if not.
	 * 
	 * @throws DOMException INDEX_SIZE_ERR: the specified offset is negative or
	 * greater than the number of characters in data, or count is negative.
	 *          NO_MODIFICATION_ALLOWED_EXCEPTION: this node is read-only.
	 */
	public void _u_deleteData(int offset, int count,
			boolean isOperatedByUndoManager)
			throws DOMException {
		int length;
		ArkDocument document;
		int i;
		Position position;
		int offsetOfPosition;
		String text;
		DocumentModel documentModel;

		// Length is read before the data changes. The checks and the clamp below depend on it.
		length = this.getLength();
		if (isReadOnly()) {
			throw new ArkDOMException(
					ArkDOMException.NO_MODIFICATION_ALLOWED_ERR,
					"this node is read-only!");
		}
		if (offset < 0 || offset > length || count < 0) {
			throw new ArkDOMException(
					ArkDOMException.INDEX_SIZE_ERR,
					"the specified offset is negative or greater than the "
					+ "number of characters in data, or count is negative!");
		}
		// delete at most up to the end of the data
		if (count > length - offset) {
			// With length 10, offset 7 and count 5, count becomes 3.
			count = length - offset;
		}


		document = (ArkDocument) this.getOwnerDocument();
		// Only text nodes in the document tree fire events. Comments and detached nodes change
		// silently.
		if (this.isInDocumentTree()
				&& this.getNodeType() == Node.TEXT_NODE) {
			document.fireWillBeUpdated();
		}
		// Positions after the offset move back by count, but never before the offset. With offset
		// 2 and count 3, position 4 goes to 2 and position 7 goes to 4. A position at the offset
		// stays put.
		if (positions != null) {
			for (i = positions.size() - 1; i >= 0; i--) {
				position = (Position) positions.elementAt(i);
				offsetOfPosition = position.getOffset();
				if (offsetOfPosition > offset) {
					position.moveTo(
							Math.max(offsetOfPosition - count, offset));
				}
			}
		}
		// The removed text is captured before deleting, so the undo record can restore it.
		text = data.substring(offset, offset + count);
		data.delete(offset, offset + count);


		// Calls from the undo manager post no edit, so replaying an undo does not record a new
		// edit.
		if (!isOperatedByUndoManager) {
			documentModel = document.getDocumentModel();
			// Without a document model, no undo record is kept.
			if (documentModel != null) {
				documentModel.postEdit(new TextUndoableEdit(
						(ArkText) this, offset, text, false));
			}
		}


		if (this.isInDocumentTree()
				&& this.getNodeType() == Node.TEXT_NODE) {
			document.fireTextChanged((Text) this, TextEvent.DELETE, offset);
			document.fireUpdated();
		}
	}
	/**
	 * Insert character string specified at the position of the specified
	 * offset.
	 *
	 * External modules allowed to set data cannot call this method. This
	 * method is for the undo/redo processing.
	 *
	 * @param offset the offset of the character string within the character
	 * data of this node.
	 *
	 * @param arg the character string to be inserted.
	 *
	 * @param isOperatedByUndoManager true if it is from UndoManager,
	 * false if not.
	 *
	 * @throws DOMException INDEX_SIZE_ERR: the specified offset is negative or
	 * greater than the number of characters in data, or count is negative.
	 *          INVALID_ARGUMENT_EXCEPTION: the specified arg is null.
	 */
	public void _u_insertData(int offset, String arg,
			boolean isOperatedByUndoManager)
			throws DOMException {
		int length;
		ArkDocument document;
		int i;
		Position position;
		int offsetOfPosition;
		DocumentModel documentModel;

		length = this.getLength();
		if (isReadOnly()) {
			throw new ArkDOMException(
					ArkDOMException.NO_MODIFICATION_ALLOWED_ERR,
					"this node is read-only!");
		}
		if (arg == null) {
			throw new ArkDOMException(
					ArkDOMException.INVALID_ARGUMENT_EXCEPTION,
					"arg is null!");
		}
		if (offset < 0 || offset > length) {
			throw new ArkDOMException(
					ArkDOMException.INDEX_SIZE_ERR,
					"the specified offset is negative or greater than the "
					+ "number of characters in data, or count is negative!");
		}


		document = (ArkDocument) this.getOwnerDocument();
		if (this.isInDocumentTree()
				&& this.getNodeType() == Node.TEXT_NODE) {
			document.fireWillBeUpdated();
		}
		if (positions != null) {
			for (i = positions.size() - 1; i >= 0; i--) {
				position = (Position) positions.elementAt(i);
				offsetOfPosition = position.getOffset();
				// A position at the insertion point moves past the new text. With offset 3 and arg
				// "ab", position 3 becomes 5.
				if (offsetOfPosition >= offset) {
					position.moveTo(
							offsetOfPosition + arg.length());
				}
			}
		}
		data.insert(offset, arg);


		if (!isOperatedByUndoManager) {
			documentModel = document.getDocumentModel();
			if (documentModel != null) {
				documentModel.postEdit(new TextUndoableEdit(
						(ArkText) this, offset, arg, true));
			}
		}


		if (this.isInDocumentTree()
				&& this.getNodeType() == Node.TEXT_NODE) {
			document.fireTextChanged((Text) this, TextEvent.INSERT, offset);
			document.fireUpdated();
		}
	}

	/**
	 * Add character string at the end.
	 *
	 * @param arg the character string to be added.
	 *
	 * @throws DOMException INVALID_ARGUMENT_EXCEPTION: arg is null.
	 *          NO_MODIFICATION_ALLOWED_EXCEPTION: this node is read-only.
	 */
	public void appendData(String arg)
			throws DOMException {
		int offset;
		ArkDocument document;
		int i;
		Position position;
		int offsetOfPosition;
		DocumentModel documentModel;

		if (arg == null) {
			throw new ArkDOMException(
					ArkDOMException.INVALID_ARGUMENT_EXCEPTION,
					"arg is null!");
		}
		if (isReadOnly()) {
			throw new ArkDOMException(
					ArkDOMException.NO_MODIFICATION_ALLOWED_ERR,
					"this node is read-only!");
		}


		document = (ArkDocument) this.getOwnerDocument();
		if (this.isInDocumentTree()
				&& this.getNodeType() == Node.TEXT_NODE) {
			document.fireWillBeUpdated();
		}
		if (positions != null) {
			for (i = positions.size() - 1; i >= 0; i--) {
				position = (Position) positions.elementAt(i);
				offsetOfPosition = position.getOffset();
				// The positions are compared against the length before the append. Only positions
				// at the end move, by the appended length.
				if (offsetOfPosition == this.getLength()) {
					position.moveTo(offsetOfPosition + arg.length());
				}
			}
		}
		// The offset is taken before appending, so the undo record points at where the new text
		// starts.
		offset = this.getLength();
		data.append(arg);


		documentModel = document.getDocumentModel();
		if (documentModel != null) {
			documentModel.postEdit(new TextUndoableEdit(
					(ArkText) this, offset, arg, true));
		}


		if (this.isInDocumentTree()
				&& this.getNodeType() == Node.TEXT_NODE) {
			document.fireTextChanged((Text) this, TextEvent.INSERT, offset);
			document.fireUpdated();
		}
	}

	protected Object clone() {
		ArkCharacterData cd;

		cd = (ArkCharacterData) super.clone();
		// The buffer is copied so edits to the clone do not change the original.
		cd.data = new StringBuffer(new String(data));
		return cd;
	}

	/**
	 * Delete character string of the specified length from the position of the
	 * specified offset.
	 *
	 * @param offset the offset of the character string within the character
	 * data of this node.
	 *
	 * @param count the number of characters to be deleted.
	 * 
	 * @throws DOMException INDEX_SIZE_ERR: the specified offset is negative or
	 * greater than the number of characters in data, or count is negative.
	 *          NO_MODIFICATION_ALLOWED_EXCEPTION: this node is read-only.
	 */
	public void deleteData(int offset, int count)
			throws DOMException {
		_u_deleteData(offset, count, false);
	}

	/**
	 * Get character data.
	 *
	 * @return character data. Is character string.
	 */
	public String getData() {
		// This returns a new String, so callers cannot change the buffer through it.
		return new String(data);
	}

	/**
	 * Get the number of characters.
	 *
	 * @return the number of characters.
	 */
	public int getLength() {
		return data.length();
	}

	/**
	 * Get character string.
	 *
	 * @return character string. Same as method getData().
	 */
	public String getNodeValue() {
		return getData();
	}

	/**
	 * Insert character string specified at the position of the specified
	 * offset.
	 *
	 * @param offset the offset of the character string within the character
	 * data of this node.
	 *
	 * @param arg the character string to be inserted.
	 *
	 * @throws DOMException INDEX_SIZE_ERR: the specified offset is negative or
	 * greater than the number of characters in data, or count is negative.
	 *          INVALID_ARGUMENT_EXCEPTION: the specified arg is null.
	 */
	public void insertData(int offset, String arg)
			throws DOMException {
		_u_insertData(offset, arg, false);
	}

	/**
	 * Replace character string from the position of the specified offset with
	 * the specified length by the string specified.
	 * 
	 * @param offset the offset of the character string to be replaced within
	 * the character data of this node.
	 *
	 * @param count the number of characters to be replaced.
	 *
	 * @param arg the character string to be replaced.
	 *
	 * @throws DOMException INDEX_SIZE_ERR: the specified offset is negative or
	 * greater than the number of characters in data, or count is negative.
	 *          INVALID_ARGUMENT_EXCEPTION: the specified arg is null.
	 *          NO_MODIFICATION_ALLOWED_EXCEPTION: this node is read-only.
	 */
	public void replaceData(int offset, int count, String arg)
			throws DOMException {
		int length;
		ArkDocument document;
		int i;
		Position position;
		int offsetOfPosition;

		length = this.getLength();
		if (arg == null) {
			throw new ArkDOMException(
					ArkDOMException.INVALID_ARGUMENT_EXCEPTION,
					"arg is null!");
		}
		if (isReadOnly()) {
			throw new ArkDOMException(
					ArkDOMException.NO_MODIFICATION_ALLOWED_ERR,
					"this node is read-only!");
		}
		if (offset < 0 || offset > length || count < 0) {
			throw new ArkDOMException(
					ArkDOMException.INDEX_SIZE_ERR,
					"the specified offset is negative or greater than the "
					+ "number of characters in data, or count is negative!");
		}


		document = (ArkDocument) this.getOwnerDocument();
		if (this.isInDocumentTree()
				&& this.getNodeType() == Node.TEXT_NODE) {
			document.fireWillBeUpdated();
		}
		if (positions != null) {
			for (i = positions.size() - 1; i >= 0; i--) {
				position = (Position) positions.elementAt(i);
				offsetOfPosition = position.getOffset();
				// A position at or after the offset maps to max(p - count, offset) + arg length.
				// With offset 2, count 3 and "xy", position 4 becomes 4 and position 8 becomes 7.
				if (offsetOfPosition >= offset) {
					position.moveTo(
							Math.max(offsetOfPosition - count, offset)
							+ arg.length());
				}
			}
		}
		// count is not clamped here. StringBuffer.replace limits the end to the current length.
		data.replace(offset, offset + count, arg);
		if (this.isInDocumentTree()
				&& this.getNodeType() == Node.TEXT_NODE) {
			document.fireTextChanged((Text) this, TextEvent.REPLACE, offset);
			document.fireUpdated();
		}
	}

	/**
	 * Set character data.
	 *
	 * @param arg character data. Is character string. Same as method
	 * setNodeValue(String).
	 *
	 * @throws DOMException INVALID_ARGUMENT_EXCEPTION: arg is null.
	 *          NO_MODIFICATION_ALLOWED_EXCEPTION: this node is read-only.
	 */
	public void setData(String arg) throws DOMException {
		ArkDocument document;
		int i;
		Position position;

		if (arg == null) {
			throw new ArkDOMException(
					ArkDOMException.INVALID_ARGUMENT_EXCEPTION,
					"data is null!");
		}
		if (isReadOnly()) {
			throw new ArkDOMException(
					ArkDOMException.NO_MODIFICATION_ALLOWED_ERR,
					"this node is read-only!");
		}


		document = (ArkDocument) this.getOwnerDocument();
		if (this.isInDocumentTree()
				&& this.getNodeType() == Node.TEXT_NODE) {
			document.fireWillBeUpdated();
		}
		if (positions != null) {
			for (i = positions.size() - 1; i >= 0; i--) {
				position = (Position) positions.elementAt(i);
				// Old offsets mean nothing in the new text, so every position resets to 0.
				position.moveTo(0);
			}
		}
		data = new StringBuffer(arg);


		if (this.isInDocumentTree()
				&& this.getNodeType() == Node.TEXT_NODE) {
			document.fireTextChanged((Text) this, TextEvent.UPDATE, 0);
			document.fireUpdated();
		}
	}

	/**
	 * Set character string.
	 *
	 * @param nodeValue character string. Same as method setData(String).
	 *
	 * @throws DOMException INVALID_ARGUMENT_EXCEPTION: nodeValue is null.
	 *          NO_MODIFICATION_ALLOWED_EXCEPTION: this node is read-only.
	 */
	public void setNodeValue(String nodeValue)
			throws DOMException {
		setData(nodeValue);
	}

	/**
	 * Get divided character data of the specified length from the position of
	 * the specified offset.
	 * 
	 * @param offset the offset of the character data to be started.
	 *
	 * @param count the number of characters to be divided.
	 *
	 * @return divided character data. Is character string.
	 *
	 * @throws DOMException INDEX_SIZE_ERR: the specified offset is negative or
	 * greater than the number of characters in data, or count is negative.
	 */
	public String substringData(int offset, int count) throws DOMException {
		String substringedData;
		int length;
		int endOffset;

		length = this.getLength();
		if (offset < 0 || offset > length || count < 0) {
			throw new ArkDOMException(
					ArkDOMException.INDEX_SIZE_ERR,
					"the specified offset is negative or greater than the "
					+ "number of characters in data, or count is negative!");
		}
		// The end is clamped to the length. With length 5, offset 3 and count 10, the result is
		// the characters from 3 to 5.
		endOffset = (offset + count > length) ? length : offset + count;
		substringedData = data.substring(offset, endOffset);
		return substringedData;
	}

	/**
	 * Character data (character string).
	 *
	 * @serial
	 */
	protected StringBuffer data = new StringBuffer();
}
