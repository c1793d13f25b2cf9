/*
 * Base for the editing commands. execute(ArkComponent) fetches the component's document and caret
 * models and hands both to a protected hook that subclasses override. create clones the receiver,
 * so an instance registered as a factory acts as a prototype.
 */
package jp.co.zalrarex.ark.model.command;

import java.awt.event.ActionEvent;

import jp.co.zalrarex.ark.ArkComponent;
import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.command.NoWaitCommand;
import jp.co.zalrarex.ark.model.DocumentModel;

/**
 * 編集用Commandのベースクラスです。<br>
 */
public abstract class EditCommand
			extends NoWaitCommand
			implements CommandAction.Factory {

	public Command create(ActionEvent ae) {
		return (EditCommand)clone();
	}

	public void execute(ArkComponent ark) throws Exception {
		DocumentModel context = ark.getDocumentModel();
		CaretModel caret = ark.getCaretModel();
		execute(context,caret);
	}

	/**
	 * The default hook does nothing, so a subclass that does not override it runs as a no-op.
	 */
	protected void execute(DocumentModel context,
			CaretModel caret) throws Exception {
	}

	/**
	 * Returns the class name only, which is the same for every instance of a command type.
	 */
	public String toString(){
		return getClass().getName();
	}
}
