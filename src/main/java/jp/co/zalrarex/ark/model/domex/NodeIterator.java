/*
 * A two-way cursor over nodes: toFirst or toLast positions it, next and previous step it, and
 * setCurrentNode jumps to a given node.
 */
package jp.co.zalrarex.ark.model.domex;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public interface NodeIterator {

	// public property

	public int getCurrentLevel();

	public Node getCurrentNode();

	// public operation

	public Node next();

	public Node previous();

	public void setCurrentNode(Node aNode) throws DOMException;

	public Node toFirst();

	public Node toLast();

} //NodeIterator
