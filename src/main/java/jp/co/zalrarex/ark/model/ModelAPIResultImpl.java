package jp.co.zalrarex.ark.model;

/**
 * 'ModelAPIResultImpl' is the class of the object.<br>
 * The object contains the result of a model operation.
 * 
 */
public class ModelAPIResultImpl implements ModelAPIResult {

	//  constructor
	// ------------------------------------------------------------------------
	public ModelAPIResultImpl(Object type, String result) {
		// Stores both arguments as given, with no null check; type is not limited to the
		// ModelAPIResult constants.
		this.type = type;
		this.result = result;
	}

	public String getResult() {
		return result;
	}

	public Object getType() {
		return type;
	}

	private Object type;
	private String result;

}
