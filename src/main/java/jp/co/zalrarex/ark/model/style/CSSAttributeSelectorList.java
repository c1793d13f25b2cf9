package jp.co.zalrarex.ark.model.style;

import java.util.List;

/**
 * The attribute, class and ID selectors of one simple selector, in source order.
 */
public class CSSAttributeSelectorList
{
	private CSSAttributeSelector atSelectors[];

	/**
	 * The list is copied, so the caller may clear and reuse it afterwards.
	 */
	CSSAttributeSelectorList (List list)
	{
		atSelectors = new CSSAttributeSelector [list.size ()];
		list.toArray (atSelectors);
	}


	public CSSAttributeSelector getAttributeSelector (int inx)
	{
		return atSelectors [inx];
	}


	public int getLength ()
	{
		return atSelectors.length;
	}


	/**
	 * The selectors' own texts joined without separators, as in ".note#top[lang]".
	 */
	public String toString ()
	{
		StringBuffer buf = new StringBuffer ();
		for (int i = 0; i < atSelectors.length; i ++)
		{
			buf.append (atSelectors [i]);
		}
		return buf.toString ();
	}
}
