package jp.co.zalrarex.ark.view.style;

import jp.co.zalrarex.ark.model.style.CSSConstants;
import jp.co.zalrarex.ark.model.style.CSSValue;

/**
 * This class represents a StyleSupport instance for properties of
 * background attributes.
 * The implementation of this class is empty.
 */
public class BackgroundStyle implements StyleSupport, CSSConstants {
	/**
	 * Left uninitialized, though init does nothing here, so both constructors give the same empty
	 * instance.
	 */
	public BackgroundStyle() {
	}

	public BackgroundStyle(StyleFactory factory) {
		init(factory);
	}

	////////////////////////////////////////////////
	// implementation of StyleSupport interface
	////////////////////////////////////////////////

	/**
	 * @see StyleSupport#init(StyleFactory)
	 */
	public void init(StyleFactory factory) {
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
		// Every instance returns the same shared table, so callers must not modify it.
		return propNames;
	}

	/**
	 * @see StyleSupport#createInitializedInstance(StyleFactory)
	 */
	public StyleSupport createInitializedInstance(StyleFactory factory) {
		// The class keeps no state, so initialized and inherited instances are the same.
		return new BackgroundStyle(factory);
	}

	/**
	 * @see StyleSupport#createInheritedInstance(StyleFactory)
	 */
	public StyleSupport createInheritedInstance(StyleFactory factory) {
		return new BackgroundStyle(factory);
	}

	////////////////////////////////////////////////
	// other methods
	////////////////////////////////////////////////

	/**
	 * @see StyleSupport#hasInheritedProperties()
	 */
	public boolean hasInheritedProperties() {
		// Nothing is passed to children, so createInheritedInstance copies nothing.
		return false;
	}

	/**
	 * @see StyleSupport#hasNoneInheritedProperties()
	 */
	public boolean hasNoneInheritedProperties() {
		return true;
	}

	/**
	 * property names table
	 */
	final static String[] propNames = {
		"background-image",
		"background-repeat",
		"background-attachment"
	};
}
