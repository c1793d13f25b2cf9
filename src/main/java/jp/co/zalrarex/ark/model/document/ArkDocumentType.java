package jp.co.zalrarex.ark.model.document;

import jp.co.zalrarex.ark.model.visitor.Visitor;

import org.w3c.dom.DocumentType;
import org.w3c.dom.NamedNodeMap;

/**
 * This is a document type (node), which represents a document type information of a document.
 * Also an implementation of DOM's DocumentType.
 */
public class ArkDocumentType extends ArkNode implements DocumentType{

	private NamedNodeMap entities=null;
	private NamedNodeMap notations=null;

	/**
	 * Constructs an instance, which identified by given name.
	 * @param name name of this DocumentType (same as root element's name)
	 * @param entities a NamedNodeMap object, which can be an empty NamedNodeMap. May be null.
	 * @param notations a NamedNodeMap object, which can be an empty NamedNodeMap. May be null.
	 * @throws ArkDOMException when name is null.
	 */
	ArkDocumentType(String name,NamedNodeMap entities,NamedNodeMap notations) {
		// A document type needs a name; code 101 is raised for null.
		if (name==null) throw new ArkDOMException(ArkDOMException.INVALID_ARGUMENT_EXCEPTION,
				"name is null!");

		setNodeName(name);
		setNodeValue(null);
		setNodeType(DOCUMENT_TYPE_NODE);

		// Both maps are stored as given and may be null; the getters return them unchanged.
		this.entities=entities;
		this.notations=notations;
	}

	public void accept(Visitor visitor) {
		visitor.visitDocumentType(this);
	}

	public NamedNodeMap getEntities() {
		return entities;
	}

	/**
	 * The name is kept only as the node name.
	 */
	public String getName() {
		return getNodeName();
	}

	public NamedNodeMap getNotations() {
		return notations;
	}

	// DOM Level 2/3

	/**
	 * Only the name is kept, so the identifiers and the internal subset are null.
	 */
	public String getPublicId() {
		return null;
	}

	public String getSystemId() {
		return null;
	}

	public String getInternalSubset() {
		return null;
	}
}

// end of ArkDocumentType.java
