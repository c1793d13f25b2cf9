/*
 * Describes a change to a DOM element: the element itself, a change-type code from the constants
 * below, and a related child node.
 */
package jp.co.zalrarex.ark.model.event;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ElementEvent extends DocumentEvent
{
	private int changeType = 0;
	private Node child = null;

	/**
	 * Change codes run from 1 to 6 and share numbers with TextEvent's codes, so compare a type
	 * only with this class's constants.
	 */
	public final static int INSERT  = 1;
	public final static int REMOVE  = 2;
	public final static int REPLACE = 3;
	public final static int ATTRIBUTE = 4;
	public final static int UPDATE = 5;
	public final static int SPLIT  = 6;

	public ElementEvent(Element target, int type, Node child)
	{
		super(target);
		changeType = type;
		this.child = child;
	}

	public int getChangeType()
	{
		return changeType;
	}

	/**
	 * Casts the node passed to the constructor as the target back to Element.
	 */
	public Element getChangedElement()
	{
		return (Element)getChangedNode();
	}

	public Node getChild()
	{
		return child;
	}
}
