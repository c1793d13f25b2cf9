/*
 * Inserts table columns at the caret. create clones this factory around the Hashtable carried as
 * the event source and returns null for anything else. execute passes those parameters and the
 * caret to the model. Unlike the lookup commands, it does not override needWaiting.
 */
package jp.co.zalrarex.ark.model.command;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.model.DocumentModel;

public class InsertColumns extends EditCommand implements CommandAction.Factory {

	protected Hashtable m_params;
	public boolean append(Command c) {
		return false;
	}

	public Command create(ActionEvent e) {
		Object o = e.getSource();
		if ((o != null) && (o instanceof Hashtable)) {
			InsertColumns c = (InsertColumns) clone();
			c.m_params = (Hashtable) o;
			return c;
		}
		return null;
	}

	protected void execute(DocumentModel model, CaretModel caret) {
		model.insertColumns(caret, m_params);
	}

}
