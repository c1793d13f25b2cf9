/*
 * Command that asks the document model to cut at the caret. It passes the event-source Hashtable
 * in and stores the returned ModelAPIResult back into it under ModelAPIResult.class.
 */
package jp.co.zalrarex.ark.model.command;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.model.ModelAPIResult;

public class Cut extends EditCommand implements CommandAction.Factory {

	protected Hashtable m_info;

	public boolean append(Command command) {
		return false;
	}

	/**
	 * A source that is not a Hashtable yields null, since execute writes its result into that
	 * table.
	 */
	public Command create(ActionEvent ae) {
		Command command = null;
		Object o = ae.getSource();
		if (o != null && o instanceof Hashtable) {
			Cut nc = (Cut)clone();
			nc.m_info = (Hashtable)o;
			command = nc;
		}
		return command;
	}

	protected void execute(DocumentModel context, CaretModel caret) {
			// This overwrites any earlier entry under the same key, so a reused table holds only
			// the latest result.
			ModelAPIResult result = context.cut(caret, m_info);
			m_info.put(ModelAPIResult.class, result);
	}

	public boolean needWaiting() {
		return true;
	}
}
