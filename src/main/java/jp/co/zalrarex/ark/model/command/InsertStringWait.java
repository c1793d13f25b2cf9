/*
 * This InsertString variant differs only by returning true from needWaiting.
 */
package jp.co.zalrarex.ark.model.command;

public class InsertStringWait extends InsertString {
	public InsertStringWait() {
	}

	public boolean needWaiting() {
		return true;
	}

}
