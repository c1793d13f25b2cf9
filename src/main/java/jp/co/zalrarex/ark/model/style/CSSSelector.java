/*
 * Holds a left-to-right chain of simple selectors and matches an element by walking from the
 * rightmost one back across parents and siblings. Specificity counts are fixed in the constructor
 * and compared by moreSpecificThan.
 */
package jp.co.zalrarex.ark.model.style;

import java.util.List;

import jp.co.zalrarex.ark.model.domex.ElementEx;

import org.w3c.dom.Node;

public class CSSSelector
{
	private int typeCount;

	private int classCount;
	
	private int idCount;
	
	private CSSSimpleSelector siSelectors[];

	/**
	 * Counts tags other than "*" as type, ID selectors as id, and :first-child plus other
	 * attribute selectors as class. For example, `div.note > p:first-child` gives type 2, class 2,
	 * id 0.
	 */
	CSSSelector (List selectorList)
	{
		siSelectors = new CSSSimpleSelector [selectorList.size ()];
		selectorList.toArray (siSelectors);
		typeCount = 0;
		classCount = 0;
		idCount = 0;
		for (int i = 0; i < siSelectors.length; i ++)
		{
			CSSSimpleSelector selector = siSelectors [i];
			if (selector.getTypeSelector () != "*")
			{
				typeCount ++;
			}
			if (selector.hasFirstChildSelector ())
			{
				classCount ++;
			}
			CSSAttributeSelectorList alist = selector.getAttributeSelectorList ();
			for (int j = 0; j < alist.getLength (); j ++)
			{
			    if(alist.getAttributeSelector (j) instanceof CSSIDSelector)
			    {
				    idCount ++;
				}
			    else
			    {
				    classCount ++;
			    }
			}
		}
	}
	
	
	public CSSSimpleSelector getLastSimpleSelector ()
	{
		return siSelectors [siSelectors.length - 1];
	}

	
	public int getLength ()
	{
		return siSelectors.length;
	}

	
	public CSSSimpleSelector getSimpleSelector (int inx)
	{
		return siSelectors [inx];
	}


	/**
	 * Matches right to left. Each earlier simple selector's combinator says how to move from the
	 * current element: parent, previous element sibling, or up through each matching ancestor.
	 */
	public boolean	matches (ElementEx element)
	{
		return matches (element, siSelectors.length - 1);
	}

	/**
	 * Checks selectors len down to 0, moving to the related element before each earlier one. A
	 * descendant step never falls through: it tries each ancestor that matches selector i and
	 * recurses from i, so `div p` matches a p inside a span inside a div. Reaching a non-element
	 * parent returns false.
	 */
	private boolean matches (ElementEx element, int len)
	{
		for (int i = len; i >= 0; i --)
		{
			CSSSimpleSelector sel = siSelectors [i];
			if (i < len)
			{
				switch (sel.getCombinator ())
				{
				case '>':
					Node parent = element.getParentNode ();
					if (parent instanceof ElementEx)
					{
						element = (ElementEx) parent;
						break;
					}
					return false;
				case '+':
					Node prev = CSSSimpleSelector.previousElementSibling (element);
					if (prev == null)
					{
						return false;
					}
					element = (ElementEx) prev;
					break;
				default:
					do
					{
						parent = element.getParentNode ();
						if (parent instanceof ElementEx)
						{
							element = (ElementEx) parent;
							if (sel.matches (element) && matches (element, i))
							{
								return true;
							}
						}
						else
						{
							return false;
						}
					}
					while (true);
				}
			}
			if (!sel.matches (element))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Compares id counts, then class, then type; equal counts return false. For example, `#a p`
	 * (1,0,1) beats `div.x p` (0,1,2).
	 */
	public boolean moreSpecificThan(CSSSelector selector){
		if (idCount == selector.idCount)
		{
			if (classCount == selector.classCount)
			{
				return typeCount > selector.typeCount;
			}
			else
			{
				return classCount > selector.classCount;
			}
		}
		else
		{
			return idCount > selector.idCount;
		}
	}

	public String toString ()
	{
		StringBuffer buf = new StringBuffer ();
		for (int i = 0; i < siSelectors.length; i ++)
		{
			buf.append (siSelectors [i]);
		}
		return buf.toString ();
	}
}
