/*
 * Class selector stored as the attribute selector [class~=val], so ".warning" matches class="big
 * warning".
 */
package jp.co.zalrarex.ark.model.style;

/**
 * class selector    IDENT.IDENT
 *   eg. star.warning
 */
public class CSSClassSelector extends CSSAttributeSelector
{
	CSSClassSelector(String val)
	{
		super("class", val, true);
	}

	public String toString()
	{
		return "." + getAttributeValue();
	}
}
