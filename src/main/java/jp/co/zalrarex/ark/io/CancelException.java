/*
 * Unchecked exception carrying a reason message, so throwers need no declaration.
 */
package jp.co.zalrarex.ark.io;

public class CancelException extends RuntimeException {

	public CancelException(String reason) {
		super(reason);
	}

}
