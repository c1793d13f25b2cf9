package jp.co.zalrarex.ark.model.document;

import jp.co.zalrarex.ark.model.visitor.Visitor;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * CDATA section node object class.
 */
public class ArkCDATASection extends ArkText implements CDATASection {

	/**
	 * Constructor. To be called by method
	 * Document.createCDATASection(String).
	 *
	 * @param data the character string of the created node.
	 *
	 * @param document the owner document of the created node.
	 */
	ArkCDATASection (String data, Document document) {
		// The ArkText constructor sets text-node name and type. The next lines overwrite them with
		// the CDATA ones.
		super(data, document);
		this.setNodeName("#cdata-section");
		this.setNodeValue(data);
		this.setNodeType(Node.CDATA_SECTION_NODE);
		this.setOwnerDocument(document);
	}

	public void accept(Visitor visitor) {
		visitor.visitCDATASection(this);
	}
}
