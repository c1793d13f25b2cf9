/*
 * Holds one property: value pair with its !important flag and the declaration list that holds it.
 * The list sets and clears that link as it adds, replaces and removes entries.
 */
package jp.co.zalrarex.ark.model.style;

public class CSSDeclaration {

	private String       property;
	private CSSValue     value;
	private CSSDeclarationList parent;
	private boolean      important;

	CSSDeclaration(String property, CSSValue value, boolean important) {
		this.property  = property;
		this.value     = value;
		this.important = important;
	}

	public String getProperty() {
		return property;
	}

	public CSSValue getValue() {
		return value;
	}

	public boolean isImportant() {
		return important;
	}

	/**
	 * Returns true only when the parent list is a CSSRule whose style sheet has the user origin. A
	 * declaration with no parent, or one in a list that is not a rule, gives false.
	 */
	public boolean isUsers() {
		if (parent instanceof CSSRule) {
			CSSStyleSheet sheet = ((CSSRule)parent).getStyleSheet();
			return sheet.getOrigin() == CSSConstants.ORIGIN_USER;
		}
		return false;
	}

	/**
	 * Package-private so that only the list implementations keep the parent link.
	 */
	void setParent(CSSDeclarationList parent) {
		this.parent = parent;
	}

	public String toString() {
		// Produces text such as "color: red !important", using the value's toString.
		StringBuffer string = new StringBuffer(property);
		string.append(": ");
		string.append(value);
		if (important) {
			string.append(" !important");
		}
		return string.toString();
	}
}
