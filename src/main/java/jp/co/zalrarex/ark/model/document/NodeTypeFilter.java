package jp.co.zalrarex.ark.model.document;

import jp.co.zalrarex.ark.model.domex.NodeFilter;
import jp.co.zalrarex.ark.model.domex.NodeIterator;

import org.w3c.dom.Node;

/**
 * Accepts a node whose type equals any entry of the array. An empty array matches nothing.
 */
public class NodeTypeFilter extends NodeFilter {

	// constructor

	public NodeTypeFilter(int nodeType, NodeIterator iterator) {
		// A single type is wrapped in a one-element array.
		this(new int[]{nodeType}, iterator);
	} //NodeTypeFilter(int, NodeIterator)

	public NodeTypeFilter(int[] nodeTypes, NodeIterator iterator) {
		super(iterator);
		this.nodeTypes = nodeTypes;
		this.iterator = iterator;
	} //NodeTypeFilter(int[], NodeIterator)

	// NodeFilter protocol

	protected boolean match(Node node) {
		short type = node.getNodeType();
		for (int i = 0; i < nodeTypes.length; i++) {
			if (type == nodeTypes[i]) {
				return true;
			} //if
		} //for
		return false;
	} //match(Node)

	// private variable

	/** for node traverse */
	private NodeIterator
		iterator = null;

	/** node types acceptable */
	private int[]
		nodeTypes = null;

} //NodeTypeFilter
