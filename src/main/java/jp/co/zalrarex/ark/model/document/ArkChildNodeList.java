package jp.co.zalrarex.ark.model.document;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Child node list object class.
 */
public class ArkChildNodeList implements NodeList {

	/**
	 * Constructor.
	 *
	 * @param parent the parent node whose child nodes are listed up.
	 */
	ArkChildNodeList(Node parent) {
		this.parent = parent;
	}

	/**
	 * Get the number of nodes in the list. The range of the valid child node
	 * indices is 0 to length-1.
	 *
	 * @return the number of nodes in the list.
	 */
	public int getLength() {
		int i;
		Node node;

		// The length is counted by walking the siblings on every call. The list is always live,
		// and each call costs time linear in the child count.
		for (i = 0, node = parent.getFirstChild();
				node != null;
				i++, node = node.getNextSibling());
		return i;
	}

	/**
	 * Get the indexth item in the list.
	 *
	 * @return the indexth item in the list. Null, if the index is out of the
	 * range.
	 */
	public Node item(int index) {
		Node node;

		if (index < 0) {
			return null;
		}

		// An index at or past the number of children runs off the end and returns null.
		for (node = parent.getFirstChild();
				node != null && index > 0;
				node = node.getNextSibling(), index--);
		return node;
	}

	/**
	 * Node whose child nodes are listed up.
	 *
	 * @serial
	 */
	private Node parent = null;
}
