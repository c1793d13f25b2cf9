/*
 * Command that passes a Hashtable of settings, taken from the event source, to the document
 * model's addInlineLogical for the caret. One clone is made for each action.
 */
package jp.co.zalrarex.ark.model.command;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.model.DocumentModel;

public class AddInlineLogical  extends EditCommand
							 implements CommandAction.Factory
{

	protected Hashtable m_attributes;

	/**
	 * Always false, so consecutive commands of this kind are never merged.
	 */
	public boolean append(Command nextCommand) {
		return false;
	}

	/**
	 * Yields null unless the event source is a Hashtable. The clone keeps the caller's table by
	 * reference and does not copy it.
	 */
	public Command create(ActionEvent ae) {
		Command command = null;
		Object o = ae.getSource();
		if (o != null && o instanceof Hashtable) {
			AddInlineLogical nc = (AddInlineLogical)clone();
			nc.m_attributes = (Hashtable)o;
			command = nc;
		}
		return command;
	}

	protected void execute(DocumentModel context, CaretModel caret) {
		context.addInlineLogical(caret, m_attributes);
	}
}
