package jp.co.zalrarex.ark.model.domex;

import jp.co.zalrarex.ark.model.document.ArkDOMException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 * Wraps an iterator and skips nodes that match rejects. It moves the wrapped iterator itself, so
 * both stay at the same place.
 */
public abstract class NodeFilter implements NodeIterator {

	// constructor

	protected NodeFilter(NodeIterator iterator) {
		this.iterator = iterator;
	} //NodeFilter(NodeIterator)

	// public property

	public int getCurrentLevel() {
		return iterator.getCurrentLevel();
	} //getCurrentLevel()

	public Node getCurrentNode() {
		return currentNode;
	} //getCurrentNode()

	// public operation

	public Node next() {
		// A fresh filter, or one that has run off either end, returns null here until toFirst,
		// toLast or setCurrentNode places it again.
		if (currentNode == null) {
			return null;
		} //if
		while (((currentNode = iterator.next()) != null) && !match(currentNode)) {
			// nop
		} //while
		return currentNode;
	} //next()

	public Node previous() {
		if (currentNode == null) {
			return null;
		} //if
		while (((currentNode = iterator.previous()) != null) && !match(currentNode)) {
			// nop
		} //while
		return currentNode;
	} //previous()

	public void setCurrentNode(Node aNode) throws DOMException {
		// The wrapped iterator is moved even when aNode fails match. In that case the exception is
		// thrown and currentNode keeps its old value.
		iterator.setCurrentNode(aNode);
		if (match(aNode)) {
			currentNode = aNode;
			return;
		} else {
			throw new ArkDOMException(DOMException.NOT_FOUND_ERR, "aNode is not found!");
		} //if
	} //setCurrentNode(Node)

	public Node toFirst() {
		Node node = iterator.toFirst();
		currentNode = node;
		// Advances to the first accepted node, giving null when none matches.
		while ((currentNode != null) && !match(currentNode)) {
			currentNode = iterator.next();
		} //while
		return currentNode;
	} //toFirst()

	public Node toLast() {
		Node node = iterator.toLast();
		currentNode = node;
		// Walks back from the last node until one is accepted.
		while ((currentNode != null) && !match(currentNode)) {
			currentNode = iterator.previous();
		} //while
		return currentNode;
	} //toLast()

	// protected operation

	/**
	 * For subclass.
	 *
	 * @param  node the node to be examined by this filter.
	 * @return <code>true</code> if the specified node is acceptable for this filter,
	 *         <code>false</code> otherwise.
	 */
	protected abstract boolean match(Node node);

	// private variable

	/** for node traverse */
	private NodeIterator
		iterator = null;

	/** node the filter currently stands on */
	private Node
		currentNode = null;

} //NodeFilter
