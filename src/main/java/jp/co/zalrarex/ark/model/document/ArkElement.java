package jp.co.zalrarex.ark.model.document;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.model.StyleResolver;
import jp.co.zalrarex.ark.model.domex.ElementEx;
import jp.co.zalrarex.ark.model.event.ElementEvent;
import jp.co.zalrarex.ark.model.style.CSSDeclarationList;
import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.model.undo.AttributeUndoableEdit;
import jp.co.zalrarex.ark.model.undo.TagNameUndoableEdit;
import jp.co.zalrarex.ark.model.visitor.Visitor;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.w3c.dom.TypeInfo;

/**
 * DOM Element whose attributes are kept by name, and whose "style" attribute is also cached as a
 * parsed CSSDeclarationList.
 */
public class ArkElement extends ArkNode implements ElementEx {
	/**
	 * Stays null until the first setAttribute or setAttributeNode. Readers treat null as having no
	 * attributes.
	 */
	private Hashtable attributes;

	private static final int INITIAL_CAPACITY = 5;

	private CSSDeclarationList declarationList;

	/**
	 * False means declarationList must be parsed again from "style". Every change to "style"
	 * clears this flag.
	 */
	private boolean declarationListValid;

	ArkElement(String aTagName, Document owner) throws DOMException {
		super();
		attributes = null;
		declarationList = null;
		declarationListValid = false;
		if (aTagName == null)
			throw new ArkDOMException(ArkDOMException.INVALID_ARGUMENT_EXCEPTION,
					"aTagName is null!");
		setNodeName(aTagName);
		setNodeValue(null);
		setNodeType(Node.ELEMENT_NODE);
		setOwnerDocument(owner);
	}

	/**
	 * removeAttrFromHashWithoutNotifying.<br>
	 * <br>
	 * removes aOldAttr from the list of attributes, but does not fire any
	 * notifications.<br>
	 * 
	 * @param aOldAttr
	 *            aOldAttr is the attribute to remove.
	 */
	public void _u_removeAttrFromHash(Attr aOldAttr, boolean program) {
		// Expects attributes to be non-null and to contain aOldAttr's name.
		attributes.remove(aOldAttr.getName());
		((ArkAttr) aOldAttr).setElement(null);
		if (aOldAttr.getName().equals("style"))
			invalidateDeclarationList();
		// When program is true, no undoable edit is posted. Otherwise an edit is posted only if
		// the document has a model.
		if (!program) {
			DocumentModel model = ((ArkDocument) getOwnerDocument())
					.getDocumentModel();
			if (model != null)
				model.postEdit(new AttributeUndoableEdit(
						this, aOldAttr, null, false));
		}
	}

	/**
	 * setAttrToHashWithoutNotifying.<br>
	 * <br>
	 * sets aNewAttr as an attribute of this element, but does not fire any
	 * notifications.<br>
	 * 
	 * @param aNewAttr
	 *            aNewAttr is the attribute to add.
	 * @return the attribute if one element is replace,null otherwise
	 */
	public Attr _u_setAttrToHash(Attr aNewAttr, boolean program) {
		// put replaces any attribute with the same name. The replaced one is detached so that
		// setAttributeNode will take it again later.
		Attr oldAttr = (Attr) attributes.put(aNewAttr.getName(), aNewAttr);
		((ArkAttr) aNewAttr).setElement(this);
		if (oldAttr != null)
			((ArkAttr) oldAttr).setElement(null);
		if (aNewAttr.getName().equals("style"))
			invalidateDeclarationList();
		if (!program) {
			DocumentModel model = ((ArkDocument) getOwnerDocument())
					.getDocumentModel();
			if (model != null)
				model.postEdit(new AttributeUndoableEdit(
						this, aNewAttr, oldAttr, true));
		}
		return oldAttr;
	}

	/**
	 * setTagName.<br>
	 * <br>
	 * internal function: no event is fired to notify document change.<br>
	 * 
	 * @param aTagName
	 *            aTagName is the tag name.
	 */
	public void _u_setTagName(String aTagName, String oldTagName, boolean program) {
		setNodeName(aTagName);
		if (!program) {
			DocumentModel model = ((ArkDocument) getOwnerDocument())
					.getDocumentModel();
			if (model != null)
				model.postEdit(new TagNameUndoableEdit(
						this, aTagName, oldTagName, true));
		}
	}

	public void accept(Visitor aVisitor) {
		aVisitor.visitElement(this);
	}

	public void addDeclarationList(CSSDeclarationList aDecls) {
		if (aDecls == null)
			return;
		// Parses the current "style" first, so that aDecls is merged into the existing
		// declarations rather than into a stale cache.
		getDeclarationList();
		if (declarationList == null)
			declarationList = aDecls;
		else
			StyleResolver.add(declarationList, aDecls);
		// Writes the merged list back into the "style" attribute.
		declarationListUpdated();
	}

	protected Object clone() {
		ArkElement result = (ArkElement) super.clone();
		if (attributes != null) {
			// Each Attr is copied and bound to the clone, so the two elements share no attribute
			// objects.
			result.attributes = new Hashtable();
			for (Enumeration e = attributes.keys(); e.hasMoreElements();) {
				String key = (String) e.nextElement();
				Attr orgAttr = (Attr) attributes.get(key);
				Attr newAttr = (Attr) ((ArkAttr) orgAttr).cloneRecursively();
				((ArkAttr) newAttr).setElement(result);
				result.attributes.put(key, newAttr);
			}
		}
		result.declarationListValid = false;
		return result;
	}

	private void declarationListUpdated() {
		// declarationList must be non-null here. An empty list removes "style" instead of writing
		// "".
		if (declarationList.getLength() == 0) {
			removeAttribute("style");
			declarationList = null;
			// With "style" gone, a null list is already the right parse result, so no re-parse is
			// needed.
			declarationListValid = true;
		} else
			setAttribute("style", declarationList.toString());
	}

	/**
	 * getAttribute.<br>
	 * <br>
	 * {@inheritDoc org.w3c.dom.Element#getAttribute}<br>
	 * 
	 * @param name
	 *            name is the name of the attribute to retrieve.
	 * @return the attribute value as a string, &quot;&quot; if the attribute
	 *         was not found.
	 */
	public String getAttribute(String name) {
		if (name == null)
			throw new ArkDOMException(ArkDOMException.INVALID_ARGUMENT_EXCEPTION,
					"name is null!");
		// Per the DOM, a missing attribute reads as "", never null.
		if (attributes == null)
			return "";
		Object attr = attributes.get(name);
		if (attr == null)
			return "";
		else
			return ((Attr) attr).getValue();
	}

	/**
	 * getAttributeHashtable.<br>
	 * <br>
	 * an internal function, use with care!<br>
	 * 
	 * @return a Hashtable of the element's attribute objects
	 */
	Hashtable getAttributeHashtable() {
		return attributes;
	}

	/**
	 * getAttributeNode.<br>
	 * <br>
	 * {@inheritDoc org.w3c.dom.Element#getAttributeNode}<br>
	 * 
	 * @param name
	 *            name is the name(tag) of the attribute to retrieve.
	 * @return the Attr node if the attribute was found, null otherwise.
	 */
	public Attr getAttributeNode(String name) {
		if (name == null)
			throw new ArkDOMException(ArkDOMException.INVALID_ARGUMENT_EXCEPTION,
					"name is null!");
		if (attributes == null)
			return null;
		return (Attr) attributes.get(name);
	}

	/**
	 * @see org.w3c.dom.Node#getAttributes
	 */
	public NamedNodeMap getAttributes() {
		// Returns a new map over this element on each call.
		return new ArkAttributeNamedNodeMap(this);
	}

	public CSSDeclarationList getDeclarationList() {
		if (!declarationListValid) {
			declarationList = parseDeclarationList();
			declarationListValid = true;
		}
		return declarationList;
	}

	/**
	 * getElementsByTagName.<br>
	 * 
	 * {@inheritDoc org.w3c.dom.Element#getElementsByTagName}<br>
	 */
	public NodeList getElementsByTagName(String name) {
		return new ArkTagNameNodeList(this, name);
	}

	/**
	 * getTagName.<br>
	 * 
	 * {@inheritDoc org.w3c.dom.Element#getTagName}<br>
	 */
	public String getTagName() {
		return getNodeName();
	}

	void invalidateDeclarationList() {
		declarationListValid = false;
	}

	/**
	 * Merges adjacent Text nodes in the full depth of the sub-tree underneath
	 * this element.
	 */
	public void normalize() {
		ArkDocument doc = (ArkDocument) getOwnerDocument();
		// Change notifications are sent only for elements in the document tree. The begin and end
		// events bracket the whole merge.
		if (isInDocumentTree())
			doc.fireWillBeUpdated();

		// **normalize(resets position objects so that they point to
		// starting-offset of a merged node)
		for (Node child = getFirstChild(); child != null;) {
			switch (child.getNodeType()) {
			case Node.ELEMENT_NODE:
				((Element) child).normalize();
				child = child.getNextSibling();
				break;
			case Node.TEXT_NODE:
				Node nextchild = child.getNextSibling();
				// This is the length before the merge. Positions in nextchild are shifted by it:
				// with child "ab", offset 1 in "cd" becomes 3 in "abcd".
				int addLen = ((Text) child).getLength();

				// merge nodes if child is a text-node
				if ((nextchild != null)
						&& (nextchild.getNodeType() == Node.TEXT_NODE)) {
					// update position object before merge
					if (((ArkNode) child).positions != null) {
						int posSize = ((ArkNode) child).positions.size();
						for (int k = 0; k < posSize; ++k) {
							Position pos = (Position) ((ArkNode) child).positions
									.elementAt(k);
							// A position at offset -1 is fixed to the current length before the
							// data grows.
							if (pos.getOffset() == -1)
								pos.moveTo(((Text) child).getLength());
						}
					}
					// Positions are detached while appendData runs and then re-registered with the
					// offsets set above.
					Vector savePos = ((ArkNode) child).removeAllPositions();
					((ArkText) child).appendData(((Text) nextchild).getData());
					((ArkNode) child).registerAllPositions(savePos);

					// update position after merge
					if (((ArkNode) nextchild).positions != null) {
						int posSize = ((ArkNode) nextchild).positions.size();
						// Goes from the end, because moving a position to child may remove it from
						// this vector.
						for (int k = posSize - 1; k >= 0; k--) {
							Position pos = (Position) ((ArkNode) nextchild).positions
									.elementAt(k);
							pos.moveTo(child, addLen + pos.getOffset());
						}
					}
					// delete merged Text node; the same node is examined again
					nextchild.getParentNode().removeChild(nextchild);
				} else
					child = child.getNextSibling();
				break;
			default:
				child = child.getNextSibling();
			}
		}

		if (isInDocumentTree()) {
			doc.fireElementChanged(this, ElementEvent.UPDATE, null);
			doc.fireUpdated();
		}
	}

	private CSSDeclarationList parseDeclarationList() {
		String decls = getAttribute("style");
		// An absent or empty "style" gives null, not an empty list.
		if (decls.length() > 0)
			return ((ArkDocument) getOwnerDocument()).getDeclarationParser()
					.parse(decls);
		else
			return null;
	}

	/**
	 * removeAttrFromHash.<br>
	 * <br>
	 * removes aOldAttr from the list of attributes, recording an undoable
	 * edit.<br>
	 * 
	 * @param aOldAttr
	 *            aOldAttr is the attribute to remove.
	 */
	private void removeAttrFromHash(Attr aOldAttr) {
		_u_removeAttrFromHash(aOldAttr, false);
	}

	/**
	 * removeAttribute.<br>
	 * <br>
	 * {@inheritDoc org.w3c.dom.Element#removeAttribute}<br>
	 */
	public void removeAttribute(String name) {
		if (name == null)
			throw new ArkDOMException(ArkDOMException.INVALID_ARGUMENT_EXCEPTION,
					"name is null!");
		if (isReadOnly())
			throw new ArkDOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR,
					"this node is read-only!");
		if (attributes == null)
			return;
		Attr oldAttr = (Attr) attributes.get(name);
		// An unknown name is ignored here, whereas removeAttributeNode throws NOT_FOUND_ERR.
		if (oldAttr == null)
			return;
		ArkDocument doc = (ArkDocument) getOwnerDocument();
		if (isInDocumentTree())
			doc.fireWillBeUpdated();
		removeAttrFromHash(oldAttr);
		if (name.equals("style"))
			declarationListValid = false;
		if (isInDocumentTree()) {
			doc.fireElementChanged(this, ElementEvent.ATTRIBUTE, null);
			doc.fireUpdated();
		}
	}

	/**
	 * removeAttributeNode.<br>
	 * <br>
	 * {@inheritDoc org.w3c.dom.Element#removeAttributeNode}<br>
	 */
	public Attr removeAttributeNode(Attr oldAttr) throws DOMException {
		if (oldAttr == null)
			throw new ArkDOMException(ArkDOMException.INVALID_ARGUMENT_EXCEPTION,
					"oldAttr is null!");
		if (isReadOnly())
			throw new ArkDOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR,
					"this node is read-only!");
		String attName = oldAttr.getName();
		// Matches by identity, so a different Attr with the same name counts as not found.
		if ((attributes == null) || (attributes.get(attName) != oldAttr))
			throw new ArkDOMException(DOMException.NOT_FOUND_ERR,
					"oldAttr is not an attribute of this element!");
		ArkDocument doc = (ArkDocument) getOwnerDocument();
		if (isInDocumentTree())
			doc.fireWillBeUpdated();
		removeAttrFromHash(oldAttr);
		if (attName.equals("style"))
			declarationListValid = false;
		if (isInDocumentTree()) {
			doc.fireElementChanged(this, ElementEvent.ATTRIBUTE, null);
			doc.fireUpdated();
		}
		return oldAttr;
	}

	public void removeDeclarationList(CSSDeclarationList aDecls) {
		getDeclarationList();
		if (declarationList == null)
			return;
		StyleResolver.remove(declarationList, aDecls);
		declarationListUpdated();
	}

	/**
	 * setAttrToHash.<br>
	 * <br>
	 * sets aNewAttr as an attribute of this element, recording an undoable
	 * edit.<br>
	 * 
	 * @param aNewAttr
	 *            aNewAttr is the attribute to add.
	 * @return the attribute if one element is replace,null otherwise
	 */
	private Attr setAttrToHash(Attr aNewAttr) {
		return _u_setAttrToHash(aNewAttr, false);
	}

	/**
	 * setAttribute.<br>
	 * <br>
	 * {@inheritDoc org.w3c.dom.Element#setAttribute}<br>
	 */
	public void setAttribute(String name, String value) throws DOMException {
		if ((name == null) || (value == null))
			throw new ArkDOMException(ArkDOMException.INVALID_ARGUMENT_EXCEPTION,
					"either name or value is null!");
		if (isReadOnly())
			throw new ArkDOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR,
					"this node is read-only!");
		String oldVal = getAttribute(name);
		// An unchanged value returns before any event or undoable edit is sent.
		if (oldVal.equals(value) && hasAttribute(name))
			return;
		ArkDocument doc = (ArkDocument) getOwnerDocument();
		if (isInDocumentTree())
			doc.fireWillBeUpdated();
		if (attributes == null)
			attributes = new Hashtable(INITIAL_CAPACITY);
		// A new Attr each time: setAttrToHash detaches the one it replaces.
		Attr attr = new ArkAttr(name, getOwnerDocument());
		attr.setValue(value);
		setAttrToHash(attr);
		if (name.equals("style"))
			declarationListValid = false;
		if (isInDocumentTree()) {
			doc.fireElementChanged(this, ElementEvent.ATTRIBUTE, null);
			doc.fireUpdated();
		}
	}

	/**
	 * setAttributeNode.<br>
	 * <br>
	 * {@inheritDoc org.w3c.dom.Element#setAttributeNode}<br>
	 */
	public Attr setAttributeNode(Attr newAttr) throws DOMException {
		if (newAttr == null)
			throw new ArkDOMException(ArkDOMException.INVALID_ARGUMENT_EXCEPTION,
					"newAttr is null!");
		if (isReadOnly())
			throw new ArkDOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR,
					"this node is read-only!");
		// Attributes must come from this element's document and must not be bound to another
		// element.
		if (newAttr.getOwnerDocument() != this.getOwnerDocument())
			throw new ArkDOMException(DOMException.WRONG_DOCUMENT_ERR,
					"newAttr was created from a different document than the one "
							+ "that created the element!");
		if (((ArkAttr) newAttr).getElement() != null)
			throw new ArkDOMException(DOMException.INUSE_ATTRIBUTE_ERR,
					"newAttr is already an attribute of another "
							+ "Element object!");
		ArkDocument doc = (ArkDocument) getOwnerDocument();
		if (isInDocumentTree())
			doc.fireWillBeUpdated();
		if (attributes == null)
			attributes = new Hashtable(INITIAL_CAPACITY);
		String attName = newAttr.getName();
		Attr oldAttr = setAttrToHash(newAttr);
		if (attName.equals("style"))
			declarationListValid = false;
		if (isInDocumentTree()) {
			doc
					.fireElementChanged(this, ElementEvent.ATTRIBUTE,
							null);
			doc.fireUpdated();
		}
		return oldAttr;
	}

	public void setDeclarationList(CSSDeclarationList aDecls) {
		// aDecls must be non-null; declarationListUpdated reads its length. The list is written
		// back to "style".
		declarationList = aDecls;
		declarationListUpdated();
	}

	/**
	 * setTagName.<br>
	 * <br>
	 * changes the tag name of this element, firing the document change
	 * notifications.<br>
	 */
	public void setTagName(String aTagName) {
		if (aTagName == null)
			throw new ArkDOMException(ArkDOMException.INVALID_ARGUMENT_EXCEPTION,
					"aTagName is null!");
		ArkDocument doc = (ArkDocument) getOwnerDocument();
		if (isInDocumentTree())
			doc.fireWillBeUpdated();
		// The old name is read before the change so that the undoable edit can restore it.
		_u_setTagName(aTagName, getTagName(), false);
		if (isInDocumentTree()) {
			doc.fireElementChanged(this, ElementEvent.UPDATE, null);
			doc.fireUpdated();
		}
	}

	// DOM Level 2/3

	/**
	 * There are no namespaces: the *NS forms use the plain ones and ignore the namespace URI.
	 */
	public String getAttributeNS(String namespaceURI, String localName) throws DOMException {
		return getAttribute(localName);
	}

	public void setAttributeNS(String namespaceURI, String qualifiedName, String value)
			throws DOMException {
		setAttribute(qualifiedName, value);
	}

	public void removeAttributeNS(String namespaceURI, String localName) throws DOMException {
		removeAttribute(localName);
	}

	public Attr getAttributeNodeNS(String namespaceURI, String localName) throws DOMException {
		return getAttributeNode(localName);
	}

	public Attr setAttributeNodeNS(Attr newAttr) throws DOMException {
		return setAttributeNode(newAttr);
	}

	public NodeList getElementsByTagNameNS(String namespaceURI, String localName)
			throws DOMException {
		return getElementsByTagName(localName);
	}

	public boolean hasAttribute(String name) {
		return getAttributeNode(name) != null;
	}

	public boolean hasAttributeNS(String namespaceURI, String localName) throws DOMException {
		return hasAttribute(localName);
	}

	/**
	 * No type information is known.
	 */
	public TypeInfo getSchemaTypeInfo() {
		return null;
	}

	/**
	 * Attributes cannot be declared to be of type ID.
	 */
	public void setIdAttribute(String name, boolean isId) throws DOMException {
		throw new ArkDOMException(DOMException.NOT_SUPPORTED_ERR,
				"ID attributes are not supported!");
	}

	public void setIdAttributeNS(String namespaceURI, String localName, boolean isId)
			throws DOMException {
		setIdAttribute(localName, isId);
	}

	public void setIdAttributeNode(Attr idAttr, boolean isId) throws DOMException {
		setIdAttribute(idAttr.getName(), isId);
	}
}
