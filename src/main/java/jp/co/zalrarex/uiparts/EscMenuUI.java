/*
 * Contract for showing titled items and returning an int result code.
 */
package jp.co.zalrarex.uiparts;

public interface EscMenuUI {

	public final static int RESULT_CANCEL = -2;
	public final static int RESULT_BACK   = -1;

	public int show(String title, EscMenuItem items[], boolean showParent);
}
