/*
 * Gives a DOM NodeList of the descendant elements whose name equals a tag name. Nothing is cached,
 * so each call walks the tree again through a TagNameFilter.
 */
package jp.co.zalrarex.ark.model.document;

import jp.co.zalrarex.ark.model.domex.NodeEx;
import jp.co.zalrarex.ark.model.domex.NodeIterator;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ArkTagNameNodeList implements NodeList {

	// constructor

	ArkTagNameNodeList(Node node, String tagName) {
		// The node must implement NodeEx, or the cast throws ClassCastException.
		iterator = new TagNameFilter(tagName, ((NodeEx) node).getDescendantNodeIterator());
	} //ArkTagNameNodeList(Node, String)

	// public property

	public int getLength() {
		int count = 0;
		Node node = iterator.toFirst();
		for (; node != null; node = iterator.next()) {
			count++;
		} //for
		return count;
	} //getLength()

	// public operation

	public Node item(int index) {
		if (index < 0) {
			return null;
		}
		Node node = iterator.toFirst();
		// Steps index times from the first match. Once the filter runs out it keeps returning
		// null, so an index past the end gives null; for example, index 5 of 3 matches gives null.
		for (; index > 0; index--) {
			node = iterator.next();
		} //for
		return node;
	} //item(int)

	// private variable

	/** for node traverse */
	private NodeIterator
		iterator = null;

} //ArkTagNameNodeList
