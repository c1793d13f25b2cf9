/*
 * Ordered collection of CSSDeclaration objects, addressed by index or by property name.
 */
package jp.co.zalrarex.ark.model.style;

public interface CSSDeclarationList {

	void add(CSSDeclaration declaration);
	void add(CSSDeclarationList declarationList);
	void clear();

	CSSDeclaration get(int index);
	CSSDeclaration get(String property);

	int getLength();
	int indexOf(String attribute);
	CSSDeclaration remove(int index);
	CSSDeclaration remove(String attribute);
}
