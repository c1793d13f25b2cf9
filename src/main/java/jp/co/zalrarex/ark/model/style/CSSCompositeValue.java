/*
 * Holds an ordered list of CSS values joined by one operator character. merge and remove build new
 * instances instead of changing this one, and both require the operators to match. Equality and
 * hashing depend on the operator, the element order and each element.
 */
package jp.co.zalrarex.ark.model.style;

import java.util.ArrayList;
import java.util.List;

public class CSSCompositeValue implements CSSValue {

    private CSSValue[] array;

    private char operator;

    /**
     * Copies the list into an array, so later changes to the caller's list do not affect this
     * value. Any element that is not a CSSValue makes toArray throw ArrayStoreException.
     */
    CSSCompositeValue(final List list, final char operator) {
	this.array = new CSSValue[list.size()];
	list.toArray(this.array);
	this.operator = operator;
    }

    public boolean equals(final Object arg) {
	if (arg instanceof CSSCompositeValue) {
	    final CSSCompositeValue v = (CSSCompositeValue) arg;
	    if (this.operator != v.operator) {
		return false;
	    }
	    if (this.array.length != v.array.length) {
		return false;
	    }
	    for (int i = 0; i < this.array.length; ++i) {
		if (!this.array[i].equals(v.array[i])) {
		    return false;
		}
	    }
	    return true;
	}
	return false;
    }

    public int hashCode() {
	// Starts from the operator's char code and folds in each element with factor 31, so order
	// matters, as it does in equals.
	int hash = this.operator;
	for (int i = 0; i < this.array.length; i++) {
	    hash = hash * 31 + this.array[i].hashCode();
	}
	return hash;
    }

    public char getOperator() {
	return this.operator;
    }

    public CSSValue getValueAt(final int index) {
	return this.array[index];
    }

    public int getValueCount() {
	return this.array.length;
    }

    public int getValueType() {
	return CSSValue.TYPE_COMPOSITE;
    }

    /**
     * Keeps this value's elements first, in order, then appends each element of the other that
     * equals none of this value's elements. Duplicates within the other are kept, so [a b] merged
     * with [b c c] gives [a b c c].
     */
    public CSSCompositeValue merge(final CSSCompositeValue value) {
	if (this.operator != value.operator) {
	    throw new RuntimeException();
	}
	final List newList = new ArrayList();
	for (int i = 0; i < this.array.length; ++i) {
	    newList.add(this.array[i]);
	}
	for (int i = 0; i < value.array.length; ++i) {
	    boolean contains = false;
	    for (int j = 0; j < this.array.length; ++j) {
		if (this.array[j].equals(value.array[i])) {
		    contains = true;
		    break;
		}
	    }
	    if (!contains) {
		newList.add(value.array[i]);
	    }
	}
	return new CSSCompositeValue(newList, this.operator);
    }

    /**
     * Keeps, in order, each of this value's elements that equals no element of the other, so [a b
     * c] remove [b] gives [a c]. The result may be empty.
     */
    public CSSCompositeValue remove(final CSSCompositeValue value) {
	if (this.operator != value.operator) {
	    throw new RuntimeException();
	}
	final List newList = new ArrayList();
	for (int i = 0; i < this.array.length; ++i) {
	    boolean contains = false;
	    for (int j = 0; j < value.array.length; ++j) {
		if (this.array[i].equals(value.array[j])) {
		    contains = true;
		    break;
		}
	    }
	    if (!contains) {
		newList.add(this.array[i]);
	    }
	}
	return new CSSCompositeValue(newList, this.operator);
    }

    /**
     * Adds a space after any operator other than a space, so ',' yields "a, b" while ' ' yields "a
     * b".
     */
    public String toString() {
	final StringBuffer buf = new StringBuffer();
	for (int i = 0; i < this.array.length; ++i) {
	    if (i > 0) {
		buf.append(this.operator);
		if (this.operator != ' ') {
		    buf.append(' ');
		}
	    }
	    buf.append(this.array[i]);
	}
	return buf.toString();
    }
}
