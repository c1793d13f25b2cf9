package jp.co.zalrarex.ark.model.document;

import jp.co.zalrarex.ark.model.visitor.Visitor;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Comment node object class.
 */
public class ArkComment extends ArkCharacterData implements Comment {

	/**
	 * Constructor. To be called by method Document.createComment(String).
	 *
	 * @param data the character string of the created node.
	 *
	 * @param document the owner document of the created node.
	 */
	ArkComment (String data, Document document) {
		super();
		this.setNodeName("#comment");
		// This goes through setData, so null data throws. A comment node fires no document events.
		this.setNodeValue(data);
		this.setNodeType(Node.COMMENT_NODE);
		this.setOwnerDocument(document);
	}

	public void accept(Visitor visitor) {
		visitor.visitComment(this);
	}
}
