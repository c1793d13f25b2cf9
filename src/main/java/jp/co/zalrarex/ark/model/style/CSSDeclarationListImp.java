package jp.co.zalrarex.ark.model.style;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered list of CSS declarations, holding at most one declaration per property.
 *
 * <H3>Usage</H3>
 * <A HREF="CSSDeclarationParser.html">CSSDeclarationParser</A> builds a list by parsing
 * a string like "color: Red; margin-top: 2px;".
 */
public class CSSDeclarationListImp implements CSSDeclarationList {

	/**
	 * Insertion order is kept. A re-declared property replaces the old entry in place, so it keeps
	 * its first position.
	 */
	protected List declarations = new ArrayList();
	private   boolean important = false;

	CSSDeclarationListImp() {
	}

	/**
	 * to add the declaration.
	 * the old declaration that has the same property will be replaced.
	 */
	public void add(CSSDeclaration declaration) {
		int index = indexOf(declaration.getProperty());
		if (index == -1) {
			declarations.add(declaration);
		} else {
			((CSSDeclaration)declarations.set(index, declaration)).setParent(null);
		}
		declaration.setParent(this);
	}

	/**
	 * to add all the declarations in declarationList.
	 */
	public void add(CSSDeclarationList declarationList) {
		// Adding a list to itself leaves the length unchanged, because each property is found at
		// its own index and replaced in place.
		for (int i = 0; i < declarationList.getLength(); ++i) {
			add(declarationList.get(i));
		}
	}

	public void clear() {
		// Parents are detached before the entries are dropped, so isUsers on a cleared declaration
		// returns false.
		for (int i = 0; i < declarations.size(); ++i) {
			get(i).setParent(null);
		}
		declarations.clear();
	}

	public CSSDeclaration get(int index) {
		return (CSSDeclaration)declarations.get(index);
	}

	public CSSDeclaration get(String attribute) {
		int index = indexOf(attribute);
		return (index == -1) ? null : get(index);
	}

	public int getLength() {
		return declarations.size();
	}

	public int indexOf(String attribute) {
		// Linear scan using an exact, case-sensitive match on the property name.
		for (int i = 0, n = declarations.size(); i < n; i++) {
			CSSDeclaration decl = (CSSDeclaration)declarations.get(i);
			if(attribute.equals(decl.getProperty())) {
				return i;
			}
		}
		return -1;
	}

	public CSSDeclaration remove(int index) {
		CSSDeclaration decl = (CSSDeclaration)declarations.remove(index);
		decl.setParent(null);
		return decl;
	}

	public CSSDeclaration remove(String attribute) {
		CSSDeclaration decl = get(attribute);
		if (decl == null) {
			return null;
		}
		// Each property occurs at most once, so this drops exactly the entry found above.
		declarations.remove(decl);
		decl.setParent(null);
		return decl;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		// Joins entries with "; " and no trailing separator, for example "color: red; margin-top:
		// 2px".
		for (int i = 0; i < declarations.size(); i++) {
			if (i > 0) {
				buffer.append("; ");
			}
			buffer.append(declarations.get(i));
		}
		return buffer.toString();
	}
}
