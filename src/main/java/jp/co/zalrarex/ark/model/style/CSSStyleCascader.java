/*
 * Computes the declared properties of one element at a time for one medium. cascade gathers rules
 * from the document's default sheet and its author sheets into pool, heap-sorts each batch and
 * applies them through _setProperties. Between the batches it applies HTML attribute styling, and
 * last it applies the element's own declaration list, which convert builds beforehand. getValue
 * and getPropertyNames read the result until the next cascade.
 */
package jp.co.zalrarex.ark.model.style;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.zalrarex.ark.model.domex.DocumentEx;
import jp.co.zalrarex.ark.model.domex.ElementEx;

import org.w3c.dom.Element;


public class CSSStyleCascader {
	private	ElementEx					targetElement;
	private String							medium;
	/**
	 * Maps each property name to the declaration currently winning for the target element.
	 */
	private	Map 						properties;
	/**
	 * Property names in first-seen order; their count is what cascade returns.
	 */
	private	List						propertyNames;
	/**
	 * Set once HTML attribute styling is applied, so later sources can't set display.
	 */
	private	boolean				prohibitDisplay;
	private	HTMLStyleConverter	converter;
	private List					pool;
    
	public CSSStyleCascader (String medium)
	{
		converter = new HTMLStyleConverter ();
		properties = new HashMap ();
		propertyNames = new ArrayList ();
		pool = new ArrayList ();
		this.medium = medium;
		
	}


	/**
	 * Heap-sorts the 1-based pool so that no element is biggerThan its children. It then
	 * repeatedly applies the root's rule, moves the last live element to the root and sifts it
	 * down over one fewer slot. Rules are applied smallest first, so bigger ones override them.
	 * With 3 elements this gives build, apply, sift over 2, apply, sift over 1, apply.
	 */
	private void _cascade ()
	{
		int length = pool.size ();
		if (length <= 0)
		{
			return;
		}
		int index;
		for (index = length / 2; index > 0; index --)
		{
			_pushdown (index, length);
		}
		for (index = length; index > 1; index --)
		{
			_setProperties (_get (1).getRule ());
			_set (1, _get (index));
			_pushdown (1, index - 1);
		}
		_setProperties (_get (1).getRule ());
	}
	
	
	private final SortElement _get (int inx)
	{
		return (SortElement) pool.get (inx - 1);
	}
	

	/**
	 * Sifts down within slots 1..limit, swapping with the smaller child while it is biggerThan it.
	 * When next equals limit only a left child exists. Ties never swap.
	 */
	private void _pushdown (int index, int limit)
	{
		int half = limit / 2;
		for (; index <= half; )
		{
			int next = index * 2;
			SortElement current = _get (index);
			SortElement smaller = _get (next);
			if (next == limit)
			{
				if (current.biggerThan (smaller))
				{
					_set (index, smaller);
					_set (next, current);
				}
				break;
			}
			SortElement even_smaller = _get (next + 1);
			if (current.biggerThan (smaller))
			{
				if (smaller.biggerThan (even_smaller))
				{
					_set (index, even_smaller);
					_set (next + 1, current);
					index = next + 1;
				}
				else
				{
					_set (index, smaller);
					_set (next, current);
					index = next;
				}
			}
			else if (current.biggerThan (even_smaller))
			{
				_set (index, even_smaller);
				_set (next + 1, current);
				index = next + 1;
			}
			else
			{
				break;
			}
		}
	}


	private final void _set (int inx, SortElement elem)
	{
		pool.set (inx - 1, elem);
	}
	

	/**
	 * An existing important declaration survives a non-important one, and survives anything if it
	 * is the user's; otherwise the new declaration replaces it.
	 */
	private void _setProperties (CSSDeclarationList decls)
	{
		for (int i = 0; i < decls.getLength (); i ++)
		{
			CSSDeclaration decl = decls.get (i);
			String property = decl.getProperty ();
			if (prohibitDisplay && property.equals ("display"))
			{
				continue;
			}
			CSSDeclaration decl2 = (CSSDeclaration) properties.get (property);
			if (decl2 == null)
			{
				propertyNames.add (property);
			}
			else if (decl2.isImportant ())
			{
				if (decl2.isUsers () || !decl.isImportant ())
				{
					continue;
				}
			}
			properties.put (property, decl);
		}
	}


	final void addRule (CSSRule rule)
	{
		// Records pool.size() as the rule's arrival position.
		pool.add (new SortElement (rule, pool.size ()));
	}

	
	/**
	 * Sources are applied in this order: default sheet, HTML attribute styling, matching author
	 * sheets, then the element's own declarations. Each later source overrides earlier ones under
	 * the rules of _setProperties.
	 */
	public	int cascade (ElementEx elem)
	{
		targetElement = elem;
		properties.clear ();
		propertyNames.clear ();
		DocumentEx document = (DocumentEx) targetElement.getOwnerDocument ();
		prohibitDisplay = false;
		CSSStyleSheet sheet = document.getDefaultStyleSheet ();
		if (sheet.getMedia ().match (medium))
		{
			pool.clear ();	
			sheet.collectRules (this);
			_cascade ();
		}
		if (document.isHTMLDocument ())
		{
			_setProperties (converter.convert (targetElement, true));
			prohibitDisplay = true;
		}
		CSSStyleSheet []sheets = document.getAuthorStyleSheets ();
		if (sheets != null)
		{
			// Author rules from every matching sheet are sorted together as one batch, separate
			// from the default sheet's.
			pool.clear ();
			for (int i = 0; i < sheets.length; i ++)
			{
				if (sheets [i].getMedia ().match (medium))
				{
					sheets [i].collectRules (this);
				}
			}
			_cascade ();
		}
		CSSDeclarationList decls = targetElement.getDeclarationList ();
		if (decls != null)
		{
			_setProperties (decls);
		}
		return propertyNames.size ();
	}
	

	/**
	 * Builds the element's own declarations from its attributes and then parses the style
	 * attribute into them. DOM getAttribute returns an empty string for an absent attribute, so
	 * the parse is skipped in that case.
	 */
	public void	convert (CSSDeclarationParser parser, Element elem)
	{
		CSSDeclarationList decls = converter.convert (elem, false);
		String style = elem.getAttribute ("style");
		if (style.length () > 0)
		{
			parser.parse (decls, style);
		}
		((ElementEx) elem).setDeclarationList (decls);
	}

	
	public	void	reflect (CSSDeclarationList decl, Element elem)
	{
	}
	
	public	String[]			getPropertyNames ()
	{
		String []strings = new String	[propertyNames.size ()];
		strings = (String []) propertyNames.toArray (strings);
		return strings;
	}
	
	public	ElementEx			getTargetElement ()
	{
		return targetElement;
	}
	
	
	public	String				getTargetMedium ()
	{
		return medium;
	}
	
	
	public	CSSValue			getValue (String property)
	{
		CSSDeclaration decl = (CSSDeclaration) properties.get (property);
		if (decl != null)
		{
			return decl.getValue ();
		}
		return null;
	}
}
