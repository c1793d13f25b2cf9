package jp.co.zalrarex.io.dom;

import org.w3c.dom.Element;

/**
 * A cell information holder.
 */
class Cell {
	/**
	 * Plain holder with no logic; fields stay 0, null or false until set by its user.
	 */
	int row;			// [0] ... [n]
	int rowspan;
	int left;			// [0] ... [n],
	int right;
	int align;

	Element td;			// <TD> element
	Element prevParent;	// the parent element of <TD> at last adding to data structure

	boolean between;
}
