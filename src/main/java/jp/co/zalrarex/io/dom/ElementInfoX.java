package jp.co.zalrarex.io.dom;

import org.w3c.dom.NamedNodeMap;

/**
 * Holds the tag name and the attributes of a DOM element.
 */
class ElementInfoX {

	/** A tag name of this element. */
	private String tagName = null;

	/** All attributes specified to this element. */
	private NamedNodeMap attributes = null;

	/**
	 * Creates a new <code>ElementInfoX</code> instance with given parameter.
	 */
	ElementInfoX(String tag, NamedNodeMap atts) {
		super();
		tagName = tag;
		// Both values are stored by reference, not copied.
		attributes = atts;
	}

	/**
	 * Returns a <code>NamedNodeMap</code> object
	 * having the attribute specified to this <code>Element</code> object.
	 */
	public NamedNodeMap getAttributes() {
		// Returns whatever was passed in, null included.
		return attributes;
	}

	/**
	 * Returns a tag name specified for this <code>Element</code> object.
	 */
	public String getTagName() {
		return tagName;
	}
}
