/*
 * Narrows a node iterator to element nodes whose node name equals a given tag name, so stepping
 * through it skips every other node.
 */
package jp.co.zalrarex.ark.model.document;

import jp.co.zalrarex.ark.model.domex.NodeFilter;
import jp.co.zalrarex.ark.model.domex.NodeIterator;

import org.w3c.dom.Node;

public class TagNameFilter extends NodeFilter {

	public TagNameFilter(String tagName, NodeIterator iterator) {
		super(iterator);
		this.tagName = tagName;
	} //TagNameFilter(String, NodeIterator)

	// NodeFilter protocol

	protected boolean match(Node node) {
		// The comparison uses String.equals, so it is exact and case-sensitive, and a null tagName
		// matches nothing.
		return ((node.getNodeType() == Node.ELEMENT_NODE) && node.getNodeName().equals(tagName));
	} //match(Node)

	// private variable

	/** target tag name */
	private String
		tagName = null;

} //TagNameFilter
