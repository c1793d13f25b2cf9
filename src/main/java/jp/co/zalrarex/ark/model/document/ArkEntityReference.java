/*
 * A DOM entity reference node that holds just a non-null name and its owner document, with
 * visitors reaching it through visitEntityReference.
 */
package jp.co.zalrarex.ark.model.document;

import jp.co.zalrarex.ark.model.visitor.Visitor;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.EntityReference;

/**
 * A class that implements the DOM interface EntityReference.
 */

public class ArkEntityReference extends ArkNode implements EntityReference {
	ArkEntityReference(String aName, Document owner) throws DOMException {
		super();
		if (aName == null)
			throw new ArkDOMException(ArkDOMException.INVALID_ARGUMENT_EXCEPTION,
					"name is null!");
		setNodeName(aName);
		setNodeValue(null);
		setNodeType(ENTITY_REFERENCE_NODE);
		setOwnerDocument(owner);
	}

	public void accept(Visitor aVisitor) {
		aVisitor.visitEntityReference(this);
	}

	/**
	 * Returns an empty string for every name, since this class keeps no entity text to look up.
	 */
	String getReplacementText() {
		return "";
	}
}
