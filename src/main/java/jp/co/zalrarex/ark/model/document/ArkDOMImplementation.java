package jp.co.zalrarex.ark.model.document;

import org.w3c.dom.DOMImplementation;

/**
 * DOM implementation object class.
 */
public class ArkDOMImplementation implements DOMImplementation {

	/**
	 * Constructor.
	 */
	private ArkDOMImplementation() {
	}

	/**
	 * Get instance.
	 *
	 * @return instance of this class.
	 */
	static ArkDOMImplementation getInstance() {
		// The only instance is created when the class loads, and every call returns it.
		return implementation;
	}

	/**
	 * Determine whether the implementation uses XML 1.0.
	 *
	 * @param feature string, "XML".
	 *
	 * @param version "1.0" is assumed.
	 *
	 * @return true if the version can be used, false if not.
	 */
	public boolean hasFeature(String feature, String version) {
		// The feature name is case-insensitive. A null version matches, and any version other than
		// "1.0" does not.
		if (feature != null
				&& feature.equalsIgnoreCase("XML")
				&& (version == null || version.equals("1.0"))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The only instance of DOM implementation class.
	 *
	 * @serial
	 */
	private static ArkDOMImplementation implementation
			= new ArkDOMImplementation();
}
