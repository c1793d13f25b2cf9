package jp.co.zalrarex.ark.model.document;

import jp.co.zalrarex.ark.model.domex.NodeEx;
import jp.co.zalrarex.ark.model.domex.NodeIterator;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 * Child node iterator object class.
 *
 */
public class ArkChildNodeIterator implements NodeIterator {

	/**
	 * Constructor.
	 *
	 * @param parent the parent node for which the child node iterator is to be
	 * created.
	 */
	ArkChildNodeIterator(Node parent) {
		this.parent = parent;
		// All children share one level, so it is computed once from the parent.
		currentLevel = ((NodeEx) this.parent).getLevel() + 1;
		toFirst();
	}

	/**
	 * Get the level of the current node.
	 *
	 * @return the level of the current node.
	 */
	public int getCurrentLevel() {
		// -1 marks the closed state, after running off either end or when there are no children.
		return (currentNode == null) ? -1 : currentLevel;
	}

	/**
	 * Get the current node.
	 *
	 * @return the current node.
	 */
	public Node getCurrentNode() {
		return currentNode;
	}

	/**
	 * Move the current node forward to the next sibling node and return it.
	 *
	 * @return the next sibling node. Null, if there is no next sibling node.
	 */
	public Node next() {
		// Once the current node is null, next and previous keep returning null. Only toFirst,
		// toLast or setCurrentNode reopen the iterator.
		if (currentNode != null) {
			currentNode = currentNode.getNextSibling();
		}
		return currentNode;
	}

	/**
	 * Move the current node backward to the previous sibling node and return
	 * it.
	 *
	 * @return the previous sibling node. Null, if there is no previous sibling
	 * node.
	 */
	public Node previous() {
		if (currentNode != null) {
			currentNode = currentNode.getPreviousSibling();
		}
		return currentNode;
	}

	/**
	 * Set the current node.
	 *
	 * @param aNode node to be set as the current node.
	 *
	 * @throws DOMException INVALID_ARGUMENT_EXCEPTION: aNode is null.
	 *                      NOT_FOUND_EXCEPTION: the specified node is not a
	 *                      child node.
	 */
	public void setCurrentNode(Node aNode) throws DOMException {
		if (aNode == null) {
			throw new ArkDOMException(
					ArkDOMException.INVALID_ARGUMENT_EXCEPTION,
					"aNode is null!");
		}
		// Only direct children of the parent are accepted, compared by identity. Deeper
		// descendants are rejected.
		if (aNode.getParentNode() != parent) {
			throw new ArkDOMException(
					ArkDOMException.NOT_FOUND_ERR,
					"aNode is not found!");
		}
		currentNode = aNode;
	}

	/**
	 * Move the current node to the first child node.
	 *
	 * @return the first child node. Null, if there is no child node.
	 */
	public Node toFirst() {
		currentNode = parent.getFirstChild();
		return currentNode;
	}

	/**
	 * Move the current node to the last child node.
	 *
	 * @return the last child node. Null, if there is no child node.
	 */
	public Node toLast() {
		currentNode = parent.getLastChild();
		return currentNode;
	}

	/**
	 * Node to be referred to.
	 *
	 * @serial
	 */
	private Node parent = null;

	/**
	 * Current node. To be considered as "null" for the closed state of the
	 * child node iterator.
	 *
	 * @serial
	 */
	private Node currentNode = null;

	/**
	 * Level of the current node.
	 *
	 * @serial
	 */
	private int currentLevel = 0;
}
