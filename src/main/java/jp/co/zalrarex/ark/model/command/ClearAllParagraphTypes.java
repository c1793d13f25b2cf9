/*
 * Command that calls the document model's clearAllParagraphTypes with no parameters and ignores
 * the caret.
 */
package jp.co.zalrarex.ark.model.command;

import java.awt.event.ActionEvent;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.model.DocumentModel;

/**
 * すべての段落のタイプを解除します。<br>
 */
public class ClearAllParagraphTypes  extends EditCommand
				implements CommandAction.Factory
{

	/**
	 * Returns false for any next command.
	 */
	public boolean append(Command nextCommand) {
		return false;
	}

	/**
	 * Returns this very instance rather than a clone. That works because the command carries no
	 * state that differs from one action to the next.
	 */
	public Command create(ActionEvent ae) {
		return this;
	}

	protected void execute(DocumentModel context, CaretModel caret) {
		context.clearAllParagraphTypes();
	}
}
