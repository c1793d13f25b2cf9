/*
 * Command that removes characters after the caret, merging consecutive Delete commands into one
 * model call.
 */
package jp.co.zalrarex.ark.model.command;

import java.awt.event.ActionEvent;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.model.DocumentModel;

/**
 * カーソルのあとの文字を削除します。<br>
 */
public class Delete  extends EditCommand
						implements CommandAction.Factory {

	protected int count = 1;

	/**
	 * Adds the next Delete's count to this one. Two merged presses give delete(caret, 2).
	 */
	public boolean append(Command nextCommand) {
		if (nextCommand instanceof Delete) {
			count += ((Delete)nextCommand).count;
			return true;
		}
		return false;
	}

	public Command create(ActionEvent ae) {
		// A fresh clone starts at one, whatever count the prototype has reached.
		Delete nc = (Delete)clone();
		nc.count = 1;
		return nc;
	}

	protected void execute(DocumentModel context, CaretModel caret) {
	  	context.delete(caret, count);
	}
}
