package jp.co.zalrarex.ark.model;

/**
 * 'ModelAPIResult' is the interface of the object.<br>
 * The object contains the result of a model operation.
 * 
 */
public interface ModelAPIResult {

    // Constants of the types of the result
	static final Object SUCCESS = begin$SUCCESS();

		/**
		 * SUCCESS, ERROR and WARNING are set through these methods, so they are not compile-time
		 * constants. Other classes read them at run time instead of copying the strings in.
		 */
		static Object begin$SUCCESS() {
				return "SUCCESS";	//$NON-NLS-1$
			}

	static final Object ERROR = begin$ERROR();

		static Object begin$ERROR() {
				return "ERROR";		//$NON-NLS-1$
			}

	static final Object WARNING = begin$WARNING();

		static Object begin$WARNING() {
				return "WARNING";	//$NON-NLS-1$
			}

	// Constants for the message if it was returned to be the type equal to ERROR.
	static final String E_UNKNOWN = "Unknown Error!";                               //$NON-NLS-1$
	/**
	 * E_ messages are readable text, while the W_ messages below are lowercase keys.
	 */
	static final String E_UNSUITABLE_PARAMETER = "Parameter Error!";                            //$NON-NLS-1$

	// Constants for the message if it was returned to be the type equal to WARNING.
	static final String W_UNSUITABLE_POSITION = "unsuitable_position";              //$NON-NLS-1$
	static final String W_UNSUITABLE_RANGE = "unsuitable_range";                    //$NON-NLS-1$
	static final String W_FIND_NOTHING = "find_nothing";                    //$NON-NLS-1$
	static final String W_CANNOT_IN_CAPTION = "cannot_in_caption";                    //$NON-NLS-1$

	// Return the result.
	String getResult();

	// Return the type of the result.
	Object getType();

}
