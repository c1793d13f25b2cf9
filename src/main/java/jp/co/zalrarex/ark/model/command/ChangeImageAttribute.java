/*
 * Command that passes a Hashtable of image parameters, taken from the event source, to the
 * document model's setImageAttribute. The caret is not used.
 */
package jp.co.zalrarex.ark.model.command;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.model.DocumentModel;

public class ChangeImageAttribute extends EditCommand
								implements CommandAction.Factory
{

	protected Hashtable m_param;

	public boolean append(Command nextCommand) {
		return false;
	}

	/**
	 * Gives null for a source that is not a Hashtable. The clone holds the caller's table by
	 * reference.
	 */
	public Command create(ActionEvent ae) {
		Command command = null;
		Object o = ae.getSource();
		if (o != null && o instanceof Hashtable) {
			ChangeImageAttribute nc = (ChangeImageAttribute)clone();
			nc.m_param = (Hashtable)o;
			command = nc;
		}
		return command;
	}

	protected void execute(DocumentModel context, CaretModel caret) {
		context.setImageAttribute(m_param);
	}

	public boolean needWaiting() {
		return true;
	}
}
