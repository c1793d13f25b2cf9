/*
 * Wraps one DOM element as a Target. getNodes returns just that element, compare always yields 0,
 * and both position getters return null.
 */
package jp.co.zalrarex.ark.model.target;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ElementTarget implements Target {

	public Object clone() {

		try {
			return super.clone();
		} catch (Exception e) {
			throw new InternalError();
		}
	}

	public int compare(Target target) {

		return 0;
	}

	public Element getElement() {

		return element;
	}

	/**
	 * The array always holds exactly one entry, the element field, even when that field is null.
	 */
	public Node[] getNodes() {

		return new Node[] {getElement()};
	}

	public Position getLeftPosition() {

		return null;
	}

	public Position getRightPosition() {

		return null;
	}

	//---------------------------------------------------------------------
//	Instance variable.
	//---------------------------------------------------------------------
	protected Element	element;
}
