/*
 * Extends the DOM Node with tree queries (first and last descendant, level, containment, order
 * comparison, document-tree membership), read-only state, Position registration, Visitor dispatch
 * and NodeIterator factories for children or descendants.
 */
package jp.co.zalrarex.ark.model.domex;

import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.model.visitor.Visitor;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public interface NodeEx extends Node {

	// public property

	public Node getFirstDescendant();

	public Node getLastDescendant();

	public int getLevel();

	public boolean isReadOnly();

	// public operation

	public Node removeChildWithPositions(Node oldChild);

	public void accept(Visitor visitor);

	public void addPosition(Position position);

	public void removePosition(Position position);

	public void setOwnerDocumentRecursively(Document newDocument);

	public void setReadOnly(boolean readOnly);

	public boolean contains(Node node);

	public int compare(Node node);

	public boolean inDocumentTree();

	public NodeIterator getChildNodeIterator();

	/**
	 * ArkTagNameNodeList wraps the iterator returned here in a TagNameFilter.
	 */
	public NodeIterator getDescendantNodeIterator();

} //NodeEx
