package jp.co.zalrarex.ark.model.document;

import jp.co.zalrarex.ark.model.event.ElementEvent;
import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.model.visitor.Visitor;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Text node implementation.
 *
 */
public class ArkText extends ArkCharacterData implements Text {

	// constructor

	/**
	 * Constructs a text node of the document.
	 */
	ArkText(String data, Document ownerDocument) {
		setNodeName("#text");
		setNodeValue(data);
		setNodeType(TEXT_NODE);
		setOwnerDocument(ownerDocument);
		return;
	} //ArkText(String, Document)

	// operation (Visitor)

	public void accept(Visitor aVisitor) {
		aVisitor.visitText(this);
		return;
	} //accept(Visitor)

	// public operation

	/**
	 * Splits this text into two texts at the specified offset.
	 *
	 * @return the new text node.
	 * @exception DOMException <li>INDEX_SIZE_ERR: if the specified offset is
	 *            negative or greater than the number of characters in data.
	 *            <li>NO_MODIFICATION_ALLOWED_ERR: if this node is read only.
	 */
	public Text splitText(int offset) throws DOMException {
		int length = getLength();
		if (isReadOnly()) {
			throw new ArkDOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "this node is read-only!");
		} //if
		// An offset equal to the length is allowed and gives an empty new text node.
		if (offset < 0 || offset > length) {
			throw new ArkDOMException(DOMException.INDEX_SIZE_ERR, "the specified offset is negative or greater than the number of characters is data!");
		} //if
		ArkDocument document = (ArkDocument) getOwnerDocument();
		// Update events are fired only for nodes in the document tree, so detached splits stay
		// silent.
		if (isInDocumentTree()) {
			document.fireWillBeUpdated();
		} //if
		// The new node takes the characters from offset to the end. Splitting "0123456abcdefg" at
		// 7 gives "abcdefg" and leaves "0123456" here.
		ArkText text = new ArkText(data.substring(offset, length), getOwnerDocument());
		// Positions at or after the split point move into the new node, shifted back by offset.
		// Offset 9 with a split at 7 becomes offset 2. This runs before deleteData, while offsets
		// still refer to the unsplit data.
		if (positions != null) {
			for (int i = positions.size() - 1; i >= 0; i--) {
				Position position = (Position) positions.elementAt(i);
				int off = position.getOffset();
				if (off >= offset) {
					position.moveTo(text, off - offset);
				} //if
			} //for
		} //if
		deleteData(offset, length - offset);
		Node parent = getParentNode();
		// A detached text is still shortened, but the new node is left without a parent.
		if (parent != null) {
			parent.insertBefore(text, getNextSibling());
		} //if
		if (isInDocumentTree()) {
			document.fireElementChanged((Element) getParentNode(), ElementEvent.UPDATE, null);
			document.fireUpdated();
		} //if
		return text;
	} //splitText(int)

	// DOM Level 2/3

	/**
	 * Without a DTD, no text is known to be element content whitespace.
	 */
	public boolean isElementContentWhitespace() {
		return false;
	} //isElementContentWhitespace()

	/**
	 * Joins the data of this node and of the text and CDATA siblings next to it, in order.
	 */
	public String getWholeText() {
		Node first = this;
		while (isTextNode(first.getPreviousSibling())) {
			first = first.getPreviousSibling();
		} //while
		StringBuffer sb = new StringBuffer();
		for (Node node = first; isTextNode(node); node = node.getNextSibling()) {
			sb.append(node.getNodeValue());
		} //for
		return new String(sb);
	} //getWholeText()

	/**
	 * Removes the text and CDATA siblings next to this node and sets its data to content. An empty
	 * or null content removes this node as well and gives null.
	 */
	public Text replaceWholeText(String content) throws DOMException {
		Node parent = getParentNode();
		if (parent != null) {
			while (isTextNode(getPreviousSibling())) {
				parent.removeChild(getPreviousSibling());
			} //while
			while (isTextNode(getNextSibling())) {
				parent.removeChild(getNextSibling());
			} //while
		} //if
		if (content == null || content.length() == 0) {
			if (parent != null) {
				parent.removeChild(this);
			} //if
			return null;
		} //if
		setData(content);
		return this;
	} //replaceWholeText(String)

	private static boolean isTextNode(Node node) {
		return node != null
				&& (node.getNodeType() == TEXT_NODE || node.getNodeType() == CDATA_SECTION_NODE);
	} //isTextNode(Node)

} //ArkText
