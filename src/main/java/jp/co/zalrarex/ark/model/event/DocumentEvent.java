/*
 * Base event that carries the DOM node a document change affected; subclasses add the kind of
 * change and its details.
 */
package jp.co.zalrarex.ark.model.event;

import org.w3c.dom.Node;

/**
 * 文書(ドキュメント)イベント
 */
public class DocumentEvent
{
	protected Node changedNode = null;

	public DocumentEvent(Node changedNode)
	{
		this.changedNode = changedNode;
	}

	public Node getChangedNode()
	{
		return changedNode;
	}
}
