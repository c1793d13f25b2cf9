package jp.co.zalrarex.ark.model.document;

import jp.co.zalrarex.ark.model.visitor.Visitor;

import org.w3c.dom.Notation;

/**
 * DTD notation node. Only the name is required, and either identifier may be null.
 */
public class ArkNotation extends ArkNode implements Notation {

	// constructor

	/**
	 * Constructs a DTD notation of the document.
	 *
	 * @exception ArkDOMException if name is null.
	 */
	ArkNotation(String name, String publicId, String systemId) {
		// A null name is rejected with code 101 before any field is set.
		if (name == null) {
			throw new ArkDOMException(ArkDOMException.INVALID_ARGUMENT_EXCEPTION, "name is null!");
		} //if
		setNodeName(name);
		// A notation never carries a node value, so the value is always set to null here.
		setNodeValue(null);
		setNodeType(NOTATION_NODE);
		this.publicId = publicId;
		this.systemId = systemId;
		return;
	} //ArkNotation(String, String, String)

	// operation (Visitor)

	public void accept(Visitor aVisitor) {
		aVisitor.visitNotation(this);
		return;
	} //accept(Visitor)

	// public property

	/**
	 * The public identifier.
	 */
	public String getPublicId() {
		return publicId;
	} //getPublicId()

	/** publicId */
	private String
		publicId = null;

	/**
	 * The system identifier.
	 */
	public String getSystemId() {
		return systemId;
	} //getSystemId()

	/** systemId */
	private String
		systemId = null;

} //ArkNotation
