/*
 * Holds one parsed rule: a single selector, its declarations from CSSDeclarationListImp, the media
 * it was declared under and the sheet that owns it.
 */
package jp.co.zalrarex.ark.model.style;

import java.util.ArrayList;
import java.util.List;


public class CSSRule extends CSSDeclarationListImp implements Cloneable {

	private CSSSelector selector;

	private CSSStyleSheet parent;
	
	private CSSMedia media;
	
	CSSRule (CSSMedia media)
	{
		this.media = media;
	}
	
	
	/**
	 * Copies the media and selector and makes a shallow copy of the declaration list, so the
	 * clone's list can change alone while the declaration objects stay shared. The parent sheet is
	 * not copied.
	 */
	public Object clone ()
	{
		CSSRule rule = new CSSRule (media);
		rule.selector = selector;
		rule.declarations = (List) ((ArrayList) declarations).clone ();
		return rule;
	}
	
	
	public CSSMedia	getMedia() {
		return media;
	}
	

	public CSSSelector getSelector ()
	{
		return selector;
	}

	
	public CSSStyleSheet getStyleSheet()
	{
		return parent;
	}


	public void setSelector (CSSSelector selector)
	{
		this.selector = selector;
	}

	
	void setStyleSheet(CSSStyleSheet parent)
	{
		this.parent = parent;
	}
	

	public String toString ()
	{
		return selector + "{ " + super.toString () + " }";
	}
}
