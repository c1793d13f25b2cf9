/*
 * Command that removes characters before the caret, folding a run of consecutive backspaces into a
 * single model call.
 */
package jp.co.zalrarex.ark.model.command;

import java.awt.event.ActionEvent;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.model.DocumentModel;

/**
 * カーソルの前の文字を削除します。<br>
 */
public class BackSpace extends EditCommand implements CommandAction.Factory {

	protected int count = 1;

	/**
	 * Absorbs a following BackSpace by adding its count. Three presses give 1 + 1 + 1 = 3, which
	 * becomes a single backSpace(caret, 3).
	 */
	public boolean append(Command nextCommand) {
		if (nextCommand instanceof BackSpace) {
			count += ((BackSpace)nextCommand).count;
			return true;
		}
		return false;
	}

	public Command create(ActionEvent ae) {
		// Resetting the count means a clone never inherits a total that append built up on the
		// prototype.
		BackSpace nc = (BackSpace)clone();
		nc.count = 1;
		return nc;
	}

	protected void execute(DocumentModel context, CaretModel caret) {
		context.backSpace(caret, count);
	}
}
