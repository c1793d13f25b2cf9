/*
 * Command that inserts a line break at the caret, passing an empty parameter table so that no
 * clear option is set.
 */
package jp.co.zalrarex.ark.model.command;

import java.util.Hashtable;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.model.DocumentModel;

public class Break  extends EditCommand {
	protected void execute(DocumentModel context, CaretModel caret) {
		context.insertLineBreak(caret, new Hashtable(1));
	}
}
