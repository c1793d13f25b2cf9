package jp.co.zalrarex.ark.model.document;

import jp.co.zalrarex.ark.model.event.ElementEvent;
import jp.co.zalrarex.ark.model.visitor.Visitor;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.w3c.dom.TypeInfo;

/**
 * Attri node object class.
 */
public class ArkAttr extends ArkNode implements Attr {

	/**
	 * Constructor. To be called by method Document.createAttribute(String).
	 *
	 * @param name the name of the created node.
	 *
	 * @param document the owner document of the created node.
	 *
	 * @throws DOMException INVALID_ARGUMENT_EXCEPTION: name is null.
	 */
	ArkAttr (String name, Document document) throws DOMException {
		// The name is checked before anything is set, so a null name leaves no half-built node
		// behind.
		super();

		if (name == null) {
			throw new ArkDOMException(
					ArkDOMException.INVALID_ARGUMENT_EXCEPTION,
					"name is null!");
		}
		this.setNodeName(name);
		// This goes through setValue: it removes all children and adds none. No element is
		// attached yet, so no document events fire.
		this.setNodeValue(null);
		this.setNodeType(Node.ATTRIBUTE_NODE);
		this.setOwnerDocument(document);
	}

	public void accept(Visitor visitor) {
		visitor.visitAttr(this);
	}

	/**
	 * The copy is detached from any element and marked unused, so it can be attached to another
	 * element.
	 */
	protected Object clone() {
		ArkAttr attr;
	
		attr = (ArkAttr) super.clone();
		attr.element = null;
		attr.inUse = false;
		return attr;
	}

	ArkElement getElement() {
		return element;
	}

	/**
	 * Get attri name.
	 *
	 * @return attri name.
	 */
	public String getName() {
		return this.getNodeName();
	}

	/**
	 * Get attri value.
	 *
	 * @return attri value. Same as method getValue().
	 */
	public String getNodeValue() {
		return getValue();
	}

	/**
	 * Determine if value is explicitly set.
	 *
	 * @return true if explicitly set, false if not (later implicitly set or default value).
	 */
	public boolean getSpecified() {
		return specified;
	}

	/**
	 * Get attri value.
	 *
	 * @return attri value.
	 */
	public String getValue() {
		// The value is rebuilt from the children on every call. Any child that is not a text node
		// is cast to ArkEntityReference, so only those two kinds may appear. Text "a" followed by
		// a reference whose replacement text is "b" gives "ab"; no children gives "".
		StringBuffer sb;
		Node node;

		sb = new StringBuffer();
		for (node = getFirstChild();
				node != null;
				node = node.getNextSibling()) {
			if (node.getNodeType() == Node.TEXT_NODE) {
				sb.append(((Text) node).getData());
			} else {
				sb.append(
					((ArkEntityReference) node).getReplacementText());
			}
		}
		return new String(sb);
	}

	void setElement(ArkElement element) {
		this.element = element;
	}

	/**
	 * Set attri value.
	 *
	 * @param nodeValue attri value. Same as method setValue().
	 */
	public void setNodeValue(String nodeValue) throws DOMException {
		setValue(nodeValue);
	}

	void setSpecified(boolean specified) {
		this.specified = specified;
	}

	/**
	 * Set attri value.
	 *
	 * @param value attri value.
	 */
	public void setValue(String value) {
		ArkDocument document;

		document = (ArkDocument) getOwnerDocument();
		// This check must match the one below, so listeners always see a before and after pair.
		if (getElement() != null && getElement().isInDocumentTree()) {
			document.fireWillBeUpdated();
		}
		// The old children are dropped, then at most one text node holds the whole value. A null
		// value leaves no children.
		removeAllChildren();
		if (value != null) {
			this.insertBefore(new ArkText(value, this.getOwnerDocument()),
					null);
		}
		if (element != null) {
			// A "style" attribute feeds the element's declaration list, so that list is
			// invalidated on every change.
			if (this.getNodeName().equals("style")) {
				element.invalidateDeclarationList();
			}
		}
		if (getElement() != null && getElement().isInDocumentTree()) {
			document.fireElementChanged(getElement(),
					ElementEvent.ATTRIBUTE, null);
			document.fireUpdated();
		}
	}

	/**
	 * Element having this attri node.
	 *
	 * @serial
	 */
	private ArkElement element = null;

	/**
	 * Determine if value is explicitly set. (true if explicitly set, false if
	 * not (later implicitly set or default value))
	 *
	 * @serial
	 */
	private boolean specified = true;

	/**
	 * Determine if used in element. (true if used in element, false if not)
	 *
	 * @serial
	 */
	private boolean inUse = false;

	// DOM Level 2/3

	public Element getOwnerElement() {
		return getElement();
	}

	/**
	 * No type information is known.
	 */
	public TypeInfo getSchemaTypeInfo() {
		return null;
	}

	/**
	 * No attribute is of type ID.
	 */
	public boolean isId() {
		return false;
	}
}
