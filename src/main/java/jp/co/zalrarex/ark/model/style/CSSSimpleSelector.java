/*
 * Holds one compound selector: a tag or "*", attribute selectors, a :first-child flag and the
 * combinator to the next simple selector. It tests one element against these, and CSSSelector
 * chains several of them.
 */
package jp.co.zalrarex.ark.model.style;

import java.util.List;

import org.w3c.dom.Node;

import jp.co.zalrarex.ark.model.domex.ElementEx;


public class CSSSimpleSelector
{
	private boolean fcSelector;
	private String tySelector;
	private CSSAttributeSelectorList atSelectors;
	
	/**
	 * ' ' for descendant, or '+' or '>', relating this selector to the one on its right.
	 */
	private char combinator;

	CSSSimpleSelector (String tySelector, List list, boolean fcSelector, char combinator)
	{
		this.tySelector = tySelector;
		atSelectors = new CSSAttributeSelectorList (list);
		this.fcSelector = fcSelector;
		this.combinator = combinator;
	}
	
	public CSSAttributeSelectorList getAttributeSelectorList()
	{
		return atSelectors;
	}


	public char getCombinator()
	{
		return combinator;
	}


	public String getTypeSelector()
	{
		return tySelector;
	}


	public boolean hasFirstChildSelector()
	{
		return fcSelector;
	}


	/**
	 * The nearest earlier sibling that is an element, past text and comments; null if none.
	 */
	static Node previousElementSibling (Node node)
	{
		Node prev = node.getPreviousSibling ();
		while (prev != null && prev.getNodeType () != Node.ELEMENT_NODE)
		{
			prev = prev.getPreviousSibling ();
		}
		return prev;
	}


	/**
	 * The tag must be "*" or equal the element's tag name exactly. :first-child fails if any
	 * earlier element sibling exists, and every attribute selector must match.
	 */
	public boolean	matches (ElementEx element)
	{
		if (tySelector.equals ("*") || tySelector.equals(element.getTagName()))
		{
			if (fcSelector && previousElementSibling (element) != null)
			{
				return false;
			}
			for (int i = 0, len = atSelectors.getLength (); i < len; i ++)
			{
				if (!atSelectors.getAttributeSelector (i).matches (element))
				{
					return false;
				}
			}
			return true;
		}
		return false;
	}


	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(tySelector);
		buf.append(atSelectors);
		if(fcSelector){
			buf.append(":first-child");
		}
		// The descendant space is written bare and the other combinators are padded, e.g. "DIV >
		// ".
		if (combinator == ' ')
		{
			buf.append(combinator);
		}
		else
		{
			buf.append(' ');
			buf.append(combinator);
			buf.append(' ');
		}
		return buf.toString();
	}
}
