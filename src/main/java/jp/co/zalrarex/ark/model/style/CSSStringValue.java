/*
 * Wraps a string as a CSSValue of TYPE_STRING that is equal to, and hashes like, any
 * CSSStringValue with the same text.
 */
package jp.co.zalrarex.ark.model.style;

public class CSSStringValue implements CSSValue {
	private String value;
	
	
	CSSStringValue (String value)
	{
		this.value = value;
	}
	
	
	public boolean equals (Object obj)
	{
		if (obj instanceof CSSStringValue)
		{
			return this.value.equals(((CSSStringValue)obj).value);
		}
		return false;
	}
	
	public int hashCode ()
	{
		return this.value.hashCode();
	}
	
	
	public String	getString() {
		return value;
	}
	
	
	public int getValueType()
	{
		return CSSValue.TYPE_STRING;
	}


	/**
	 * Quotes the text as is, without escaping inner quotes.
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append('"');
		buf.append(value);
		buf.append('"');
		return buf.toString();
	}
}
