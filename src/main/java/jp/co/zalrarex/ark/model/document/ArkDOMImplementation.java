package jp.co.zalrarex.ark.model.document;

import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;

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

	// DOM Level 2/3

	/**
	 * The public and system identifiers are not kept.
	 */
	public DocumentType createDocumentType(String qualifiedName,
			String publicId, String systemId) throws DOMException {
		return new ArkDocumentType(qualifiedName, null, null);
	}

	/**
	 * There are no namespaces: the namespace URI is ignored. The document element is created
	 * unless qualifiedName is null.
	 */
	public Document createDocument(String namespaceURI, String qualifiedName,
			DocumentType doctype) throws DOMException {
		ArkDocument document;

		document = new ArkDocument(doctype);
		if (qualifiedName != null) {
			document.appendChild(document.createElement(qualifiedName));
		}
		return document;
	}

	public Object getFeature(String feature, String version) {
		return null;
	}
}
