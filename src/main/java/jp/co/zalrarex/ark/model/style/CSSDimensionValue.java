package jp.co.zalrarex.ark.model.style;

/**
 * Two-dimensional value made of an x and a y component.
 *
 * @see		CSSValue
 */
public class CSSDimensionValue implements CSSValue {

	private CSSValue x, y;

	CSSDimensionValue(CSSValue x, CSSValue y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Type code 1 marks a two-part value.
	 */
	public int getValueType() {
		return CSSValue.TYPE_DIMENSION;
	}

	public CSSValue getXValue() {
		return x;
	}

	public CSSValue getYValue() {
		return y;
	}

	/**
	 * Printed as x and y separated by one space, for example "10px 20px".
	 */
	public String toString() {
		return new StringBuffer().append(x).append(' ').append(y).toString();
	}
}
