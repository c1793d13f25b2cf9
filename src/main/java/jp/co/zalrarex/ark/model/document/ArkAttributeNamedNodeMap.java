package jp.co.zalrarex.ark.model.document;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Attri set object class.
 *
 * This class works not only for the reverse reference of method
 * Node.getAttributes(), but for the independent use. Called "attributes" in the
 * DOM specification.
 */
/*
 * In this class, it is assumed that while Element creates this class,
 * it always sets itself. However, this assumption has not been mandatory yet.
 */
public class ArkAttributeNamedNodeMap implements NamedNodeMap {

	/**
	 * Constructor.
	 *
	 * This class works not only for the reverse reference of method
	 * Node.getAttributes(), but for the independent use. For the independent
	 * use, the node should be an element having an attri.
	 *
	 * @param element the element having the attri.
	 */
	ArkAttributeNamedNodeMap(Element element) {
		// getLength and item cast this to ArkElement, so only ArkElement instances work with them.
		this.element = element;
	}

	/**
	 * Get the number of attributes in the set.
	 *
	 * @return the number of attributes in the set.
	 */
	public int getLength() {
		Hashtable attributes;

		attributes = ((ArkElement) element).getAttributeHashtable();
		// A null hashtable means the element has no attributes yet, so the length is 0.
		return (attributes == null) ?
			0 : attributes.size();
	}

	/**
	 * Get the indexth attri.
	 *
	 * Since the attribute set is not ordered, the attribute set may be
	 * re-arranged after removing the node.
	 *
	 * @param index the index of the attri to be gotten.
	 *
	 * @return the indexth attri. Null if there is not such attri.
	 */
	public Node item(int index) {
		Hashtable attributes;
		Enumeration attrElements;

		attributes = ((ArkElement) element).getAttributeHashtable();
		if (attributes == null || index < 0) {
			return null;
		}
		// Indices follow the Hashtable's enumeration order, not insertion order. They can shift
		// after any add or remove. An index at or past the size returns null.
		for (attrElements = attributes.elements();
				attrElements.hasMoreElements() && index > 0;
				index--) {
			attrElements.nextElement();
		}
		if (!attrElements.hasMoreElements()) {
			return null;
		} else {
			return (Node) attrElements.nextElement();
		}
	}

	/**
	 * Get the attri having the name specified.
	 *
	 * @param name the name of the attri to be gotten.
	 *
	 * @return the attri having the name specified. Null if there is not such
	 * attri.
	 *
	 * @throws DOMException INVALID_ARGUMENT_EXCEPTION: name is null.
	 */
	public Node getNamedItem(String name) {
		if (name == null) {
			throw new ArkDOMException(
					ArkDOMException.INVALID_ARGUMENT_EXCEPTION,
					"name is null!");
		}
		// Lookup is delegated to the element. Only the null check happens here.
		return element.getAttributeNode(name);
	}

	/**
	 * Remove the attri having the name specified.
	 *
	 * @param name the name of the attri to be removed.
	 *
	 * @return the removed attri. Null if there is not such attri.
	 *
	 * @throws DOMException INVALID_ARGUMENT_EXCEPTION: name is null.
	 */
	public Node removeNamedItem(String name) throws DOMException {
		Attr attr;

		if (name == null) {
			throw new ArkDOMException(
					ArkDOMException.INVALID_ARGUMENT_EXCEPTION,
					"name is null!");
		}
		// The node is fetched before removal so it can be returned. It is null when no such
		// attribute exists.
		attr = element.getAttributeNode(name);
		element.removeAttribute(name);
		return attr;
	}
	/**
	 * Set attribute to the attribute set.
	 *
	 * @param arg node containing attri to be set.
	 *
	 * @return the result of Element.setAttributeNode(Attr).
	 *
	 * @throws DOMException INVALID_ARGUMENT_EXCEPTION: arg is null or not an
	 * instance of Attr.
	 */
	public Node setNamedItem(Node arg) throws DOMException {
		// Any node of type ATTRIBUTE_NODE is accepted and cast to Attr. Nodes of other types and
		// null both throw.
		if (arg != null && arg.getNodeType() == Node.ATTRIBUTE_NODE) {
			return element.setAttributeNode((Attr) arg);
		} else {
			throw new ArkDOMException(
					ArkDOMException.INVALID_ARGUMENT_EXCEPTION,
					"arg is null or arg is not an instance of Attr!");
		}
	}

	/**
	 * Element to be referred to.
	 *
	 * @serial
	 */
	private Element element = null;

	// DOM Level 2/3

	/**
	 * There are no namespaces: the namespace URI is ignored.
	 */
	public Node getNamedItemNS(String namespaceURI, String localName)
			throws DOMException {
		return getNamedItem(localName);
	}

	public Node setNamedItemNS(Node arg) throws DOMException {
		return setNamedItem(arg);
	}

	public Node removeNamedItemNS(String namespaceURI, String localName)
			throws DOMException {
		return removeNamedItem(localName);
	}
}
