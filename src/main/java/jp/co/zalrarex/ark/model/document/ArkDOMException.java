package jp.co.zalrarex.ark.model.document;

import org.w3c.dom.DOMException;

/**
 * DOM exception class.
 */
public class ArkDOMException
		extends DOMException {

	/**
	 * Constructor.
	 *
	 * @param code exception code.
	 *
	 * @param message error message.
	 */
	public ArkDOMException(short code, String message) {
		// The code is passed straight to DOMException, so callers read it from the code field.
		super(code, message);
	}

	/**
	 * Specified argument is invalid.
	 */
	public static final short INVALID_ARGUMENT_EXCEPTION = 101;
}
