package jp.co.zalrarex.ark.model.document;

import jp.co.zalrarex.ark.model.visitor.Visitor;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.ProcessingInstruction;

/**
 * PI (Processing Instruction) implementation.
 *
 */
public class ArkProcessingInstruction extends ArkNode implements ProcessingInstruction {

	// constructor

	/**
	 * Constructs a PI node of the document.
	 *
	 * @exception DOMException if target is null.
	 */
	ArkProcessingInstruction(String target, String data, Document ownerDocument) throws DOMException {
		if (target == null) {
			throw new ArkDOMException(ArkDOMException.INVALID_ARGUMENT_EXCEPTION, "target is null!");
		} //if
		setNodeName(target);
		// Unlike setData, the constructor accepts null data.
		setNodeValue(data);
		setNodeType(PROCESSING_INSTRUCTION_NODE);
		setOwnerDocument(ownerDocument);
		return;
	} //ArkProcessingInstruction(String, String, Document)

	// operation (Visitor)

	public void accept(Visitor aVisitor) {
		aVisitor.visitProcessingInstruction(this);
		return;
	} //accept(Visitor)

	// public property

	/**
	 * The content of this PI.
	 */
	public String getData() {
		// The data is held as the node value and the target as the node name, so these getters
		// read back what the constructor stored.
		return getNodeValue();
	} //getData()

	/**
	 * A name indicating the processor to call.
	 */
	public String getTarget() {
		return getNodeName();
	} //getTarget()

	// public operation

	/**
	 * Sets the content of this PI.
	 *
	 * @exception DOMException if data is null.
	 *            <li>NO_MODIFICATION_ALLOWED_ERR: if this
	 *            node is read only.
	 */
	public void setData(String data) throws DOMException {
		// The null check comes before the read-only check, so null data on a read-only node
		// reports code 101, not NO_MODIFICATION_ALLOWED_ERR.
		if (data == null) {
			throw new ArkDOMException(ArkDOMException.INVALID_ARGUMENT_EXCEPTION, "data is null!");
		} //if
		if (isReadOnly()) {
			throw new ArkDOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "this node is read-only!");
		} //if
		setNodeValue(data);
		return;
	} //setData(String)

} //ArkProcessingInstruction
