/*
 * Tests an element's attribute against a CSS attribute selector of one of three forms. A null val
 * means presence only. With includes false the value must equal val exactly. With includes true,
 * val must be one of the space-separated words in the value.
 */
package jp.co.zalrarex.ark.model.style;

import jp.co.zalrarex.ark.model.domex.ElementEx;

/**
 * attribute         [att]
 *                   [att=val]
 *                   [att~=val]
 */
public class CSSAttributeSelector
{
	private String att; // attribute name
	private String val;
	private boolean includes;

	CSSAttributeSelector(String att, String val, boolean includes)
	{
		this.att = att;
		this.val = val;
		this.includes = includes;
	}

	public String getAttributeName()
	{
		return att;
	}

	public String getAttributeValue()
	{
		return val;
	}

	public boolean includesValue()
	{
		return includes;
	}

	public boolean matches(ElementEx elem)
	{
		String value = elem.getAttribute(att);
		// An empty attribute value fails every form, including plain [att].
		if (value.length() == 0) return false;
		if (val != null) {
			// [att=val]
			if (!includes) {
				if (!value.equals(val)) return false;
			}
			// [att~=val]
			else {
				// Splits on single spaces only, skipping empty words from repeated spaces; for
				// example value "big warning" with val "warning" matches on the second word.
				int pos = 0, next;
				for ( ; ; ) {
					next = value.indexOf(' ', pos);
					if (pos != next) {
						if (value.substring(pos, (next != -1) ? next : value.length()).equals(val)) {
							return true;
						}
						if (next == -1) {
							break;
						}
					}
					pos = next + 1;
				}
				return false;
			}
		}
		return true;
	}

	public String toString()
	{
		return "[" + att + ((val != null) ? ((includes ? " ~= " : " = ") + val) : "") + "]";
	}
}
