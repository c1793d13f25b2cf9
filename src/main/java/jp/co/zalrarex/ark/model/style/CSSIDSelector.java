/*
 * Attribute selector fixed to the id attribute and printed in '#' form. For example, the value
 * "main" prints as "#main".
 */
package jp.co.zalrarex.ark.model.style;

public class CSSIDSelector extends CSSAttributeSelector {

	CSSIDSelector(String value) {
		super("id", value, false);
	}

	public String toString() {
		return new StringBuffer(String.valueOf('#')).append(getAttributeValue()).toString();
	}
}
