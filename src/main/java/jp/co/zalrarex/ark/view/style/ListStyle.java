/*
 * Holds list-style-type, list-style-position and list-style-image for an element. The first two
 * are keyword IDs and the image is a string. All three are inherited: createInheritedInstance
 * copies them into a child built without init, and updateStyleProperty then overwrites only the
 * properties the element sets.
 */
package jp.co.zalrarex.ark.view.style;

import jp.co.zalrarex.ark.model.style.CSSConstants;
import jp.co.zalrarex.ark.model.style.CSSKeywordValue;
import jp.co.zalrarex.ark.model.style.CSSValue;

/**
 * This class represents a StyleSupport instance for properties of
 * list attributes.
 */
public class ListStyle implements StyleSupport, CSSConstants {
	public ListStyle() {
	}

	public ListStyle(StyleFactory factory) {
		init(factory);
	}

	////////////////////////////////////////////////
	// implementation of StyleSupport interface
	////////////////////////////////////////////////

	/**
	 * @see StyleSupport#init(StyleFactory)
	 */
	public void init(StyleFactory factory) {
		// The fixed starting values 59 and 80 stand until a keyword value replaces them; a null
		// imageURI means no image was given.
		type = 59;
		position = 80;
		imageURI = null;
	}

	/**
	 * @see StyleSupport#beginUpdate(StyleContext)
	 */
	public void beginUpdate(StyleContext context) {
	}

	/**
	 * @see StyleSupport#updateStyleProperty(int, StyleContext, CSSValue)
	 */
	public void updateStyleProperty(int id, StyleContext context, CSSValue value) {
		context.getFactory();

		switch (id) {
			case ID_IMAGE:
				// Only string values are kept, through toString; any other type leaves the
				// previous or inherited image.
				if (value.getValueType() == CSSValue.TYPE_STRING) {
					imageURI = value.toString();
				}
				break;

			case ID_TYPE:
				// Non-keyword values are ignored, so the previous or inherited type stays in
				// place.
				if (value.getValueType() == CSSValue.TYPE_KEYWORD) {	// keyword value
					type = ((CSSKeywordValue) value).getKeywordID();
				}
				break;

			case ID_POSITION:
				if (value.getValueType() == CSSValue.TYPE_KEYWORD) {	// keyword value
					position = ((CSSKeywordValue) value).getKeywordID();
				}
				break;
		}
	}

	/**
	 * @see StyleSupport#endUpdate(StyleContext)
	 */
	public void endUpdate(StyleContext context) {
	}

	/**
	 * @see StyleSupport#getSupportedPropertyNames()
	 */
	public String[] getSupportedPropertyNames() {
		return propNames;
	}

	/**
	 * @see StyleSupport#createInitializedInstance(StyleFactory)
	 */
	public StyleSupport createInitializedInstance(StyleFactory factory) {
		return new ListStyle(factory);
	}

	/**
	 * @see StyleSupport#createInheritedInstance(StyleFactory)
	 */
	public StyleSupport createInheritedInstance(StyleFactory factory) {
		// The no-argument constructor does not run init, so the fields start empty and are then
		// copied from the parent.
		ListStyle inherited = new ListStyle();
		inherited.type = type;
		inherited.position = position;
		inherited.imageURI = imageURI;
		return inherited;
	}

	////////////////////////////////////////////////
	// other methods
	////////////////////////////////////////////////

	/**
	 * @see StyleSupport#hasInheritedProperties()
	 */
	public boolean hasInheritedProperties() {
		return true;
	}

	/**
	 * @see StyleSupport#hasNoneInheritedProperties()
	 */
	public boolean hasNoneInheritedProperties() {
		return false;
	}

	/**
	 * getter methods
	 */
	final public int getType() {
		return type;
	}
	final public int getPosition() {
		return position;
	}
	final public String getImageURI() {
		return imageURI;
	}

	/**
	 * instance variables
	 */
	int type;
	int position;
	String imageURI;


	/**
	 * property names table
	 */
	final static String[] propNames = {
		"list-style-image",
		"list-style-type",
		"list-style-position"
	};

	/**
	 * The IDs match the order of propNames.
	 */
	final static int
		ID_IMAGE = 0,
		ID_TYPE = 1,
		ID_POSITION = 2;
}
