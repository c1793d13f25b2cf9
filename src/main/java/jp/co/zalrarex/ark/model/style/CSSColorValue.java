/*
 * Wraps a CSSColor as a color-type CSS value. Equality, hash code and text all delegate to the
 * wrapped color, so two values are equal whenever their Colors are.
 */
package jp.co.zalrarex.ark.model.style;

public class CSSColorValue implements CSSValue {

    private CSSColor color;

    CSSColorValue(final CSSColor color) {
	this.color = color;
    }

    public boolean equals(final Object obj) {
	if (obj instanceof CSSColorValue) {
	    return this.color.equals(((CSSColorValue) obj).color);
	}
	return false;
    }

    public int hashCode() {
	return this.color.hashCode();
    }

    public CSSColor getColor() {
	return this.color;
    }

    public int getValueType() {
	return CSSValue.TYPE_COLOR;
    }

    public String toString() {
	return this.color.toString();
    }
}
