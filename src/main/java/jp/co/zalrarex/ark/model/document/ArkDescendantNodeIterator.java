package jp.co.zalrarex.ark.model.document;

import jp.co.zalrarex.ark.model.domex.NodeEx;
import jp.co.zalrarex.ark.model.domex.NodeIterator;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 * Descendant node iterator object class.
 *
 */
public class ArkDescendantNodeIterator implements NodeIterator {

	/**
	 * Constructor.
	 *
	 * @param parent the parent node for which the descendant node iterator is
	 * to be created.
	 */
	ArkDescendantNodeIterator(Node parent) {
		this.parent = parent;
		toFirst();
	}

	/**
	 * Get the level of the current node.
	 *
	 * @return the level of the current node.
	 */
	public int getCurrentLevel() {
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
	 * Determine whether parent is an ancestor node of aNode.
	 * If aNode is the parent node itself, true (it is an ancestor node) is
	 * returned.
	 *
	 * @return true if it is an ancestor node, false if not.
	 */
	private static boolean isAncestorOf(Node parent, Node aNode) {
		for (; aNode != null; aNode = aNode.getParentNode()) {
			if (parent == aNode) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Move the current node forward to the next node and return it.
	 *
	 * @return the next node. Null, if there is no next node.
	 */
	public Node next() {
		Node node;

		if (currentNode == null) {
			return null;
		}
		// Pre-order, with the parent itself first. For root R with children A (holding A1) and B,
		// the order is R, A, A1, B, then null.
		if (currentNode.hasChildNodes()) {
			currentNode = currentNode.getFirstChild();
			currentLevel++;
			return currentNode;
		}
		// A root with no children ends the walk here. Otherwise the next step would move to the
		// root's siblings, outside the subtree.
		if (currentNode == parent) {
			currentNode = null;
			return null;
		}
		if ((node = currentNode.getNextSibling()) != null) {
			currentNode = node;
			return currentNode;
		}
		// The walk climbs until an ancestor has a next sibling. Reaching the root ends iteration,
		// and the level drops once per step up.
		for (;;) {
			currentNode = currentNode.getParentNode();
			currentLevel--;
			if (currentNode == parent) {
				currentNode = null;
				return null;
			}
			if ((node = currentNode.getNextSibling()) != null) {
				currentNode = node;
				return currentNode;
			}
		}
	}

	/**
	 * Move the current node backward to the previous node and return it.
	 *
	 * @return the previous node. Null, if there is no previous node.
	 */
	public Node previous() {
		Node node;

		if (currentNode == null) {
			return null;
		}
		// The root is the first node, so stepping back from it closes the iterator.
		if (currentNode == parent) {
			currentNode = null;
			return null;
		}
		if ((node = currentNode.getPreviousSibling()) != null) {
			currentNode = node;
			// Reverse pre-order: from the previous sibling, descend through last children to the
			// deepest one. The level rises once per step down.
			for (;;) {
				node = currentNode.getLastChild();
				if (node != null) {
					currentNode = node;
					currentLevel++;
				} else {
					break;
				}
			}
			return currentNode;
		}
		// With no previous sibling, the parent comes next. It lies inside the subtree because the
		// current node is not the root.
		currentNode = currentNode.getParentNode();
		currentLevel--;
		return currentNode;
	}

	/**
	 * Set the current node.
	 *
	 * @param aNode node to be set as the current node.
	 *
	 * @throws DOMException INVALID_ARGUMENT_EXCEPTION: aNode is null.
	 *                      NOT_FOUND_EXCEPTION: the specified node is not a
	 *                      descendant node.
	 */
	public void setCurrentNode(Node aNode) throws DOMException {
		if (aNode == null) {
			throw new ArkDOMException(
					ArkDOMException.INVALID_ARGUMENT_EXCEPTION,
					"aNode is null!");
		}
		// The parent itself counts as its own ancestor, so the root may be set as current.
		if (!isAncestorOf(parent, aNode)) {
			throw new ArkDOMException(
					ArkDOMException.NOT_FOUND_ERR,
					"aNode is not found!");
		}
		currentNode = aNode;
		// Levels come from each node's getLevel. They are not counted relative to the iterator's
		// parent.
		currentLevel = ((NodeEx) currentNode).getLevel();
	}

	/**
	 * Move the current node to the first node, i.e. parent node itself.
	 *
	 * @return the first node.
	 */
	public Node toFirst() {
		currentNode = parent;
		currentLevel = ((NodeEx) currentNode).getLevel();
		return currentNode;
	}

	/**
	 * Move the current node to the last node.
	 *
	 * @return the last node.
	 */
	public Node toLast() {
		// The level is read from the node itself, matching setCurrentNode and toFirst.
		currentNode = ((NodeEx) parent).getLastDescendant();
		currentLevel = ((NodeEx) currentNode).getLevel();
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
	 * iterator.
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
