package jp.co.zalrarex.ark.model.document;

import jp.co.zalrarex.ark.model.visitor.Visitor;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;

/**
 * This is a document fragment (node), which represents a document fragment.
 * Also an implementation of DOM's DocumentFragment.
 */
public class ArkDocumentFragment extends ArkNode implements DocumentFragment {

	/**
	 * Created through ArkDocument.createDocumentFragment; a fragment has no value and belongs to
	 * that document.
	 */
	ArkDocumentFragment(Document document) {
		setNodeName("#document-fragment");
		setNodeValue(null);
		setNodeType(DOCUMENT_FRAGMENT_NODE);

		setOwnerDocument(document);
	}

	public void accept(Visitor visitor) {
		visitor.visitDocumentFragment(this);
	}
}

// end of ArkDocumentFragment.java
