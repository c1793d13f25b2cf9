/*
 * Represents a DOM entity node: a name plus a public identifier, a system identifier and a
 * notation name, all fixed at construction and read back through the getters, with visitors
 * reaching it through accept.
 */
package jp.co.zalrarex.ark.model.document;

import jp.co.zalrarex.ark.model.visitor.Visitor;

import org.w3c.dom.Entity;

/**
 * A class that implements the DOM interface Entity.
 */

public class ArkEntity extends ArkNode implements Entity {
	private String publicId;

	private String systemId;

	private String notationName;

	ArkEntity(String name, String p_publicId, String p_systemId,
			String p_notationName) {
		super();
		publicId = null;
		systemId = null;
		notationName = null;
		// Only the name is required; the three identifiers may be null and are stored exactly as
		// passed.
		if (name == null)
			throw new ArkDOMException(ArkDOMException.INVALID_ARGUMENT_EXCEPTION,
					"name is null!");
		setNodeName(name);
		// The node value is kept null, so the entity's data is reachable only through the
		// identifier getters.
		setNodeValue(null);
		setNodeType(ENTITY_NODE);
		publicId = p_publicId;
		systemId = p_systemId;
		notationName = p_notationName;
	}

	public void accept(Visitor aVisitor) {
		aVisitor.visitEntity(this);
	}

	public String getNotationName() {
		return notationName;
	}

	public String getPublicId() {
		return publicId;
	}

	public String getSystemId() {
		return systemId;
	}

	// DOM Level 2/3

	/**
	 * No encoding or XML version is known for an entity.
	 */
	public String getInputEncoding() {
		return null;
	}

	public String getXmlEncoding() {
		return null;
	}

	public String getXmlVersion() {
		return null;
	}
}
