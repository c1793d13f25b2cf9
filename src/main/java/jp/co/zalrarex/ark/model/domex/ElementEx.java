/*
 * Extends the DOM Element with renaming of its tag and with getting, setting, adding and removing
 * the CSSDeclarationList objects attached to it.
 */
package jp.co.zalrarex.ark.model.domex;

import jp.co.zalrarex.ark.model.style.CSSDeclarationList;

import org.w3c.dom.Element;

public interface ElementEx extends Element {

	public abstract void setTagName(String newTagName);

	public abstract CSSDeclarationList getDeclarationList();

	public abstract void addDeclarationList(CSSDeclarationList declarationList);

	public abstract void removeDeclarationList(CSSDeclarationList declarationList);

	public abstract void setDeclarationList(CSSDeclarationList newDeclarationList);

} //ElementEx
