/*
 * Command that inserts a line break at the caret with the clear parameter set to "all", where
 * Break passes an empty table instead.
 */
package jp.co.zalrarex.ark.model.command;

import java.util.Hashtable;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.model.DocumentModel;

public class BreakClear extends EditCommand {

	protected void execute(DocumentModel context, CaretModel caret) {
		Hashtable ht = new Hashtable(1);
		ht.put(DocumentModel.PARAM_P_BR_CLEAR, "all");
		context.insertLineBreak(caret, ht);
	}
}
