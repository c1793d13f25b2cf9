/*
 * Query command that passes a Vector, supplied as the event source, to the document model's
 * getBookmarkList. The caller then reads the list from that same Vector.
 */
package jp.co.zalrarex.ark.model.command;

import java.awt.event.ActionEvent;
import java.util.Vector;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.model.DocumentModel;

public class GetBookmarkList extends EditCommand
					implements CommandAction.Factory {

	protected Vector m_list;

	public boolean append(Command command) {
		return false;
	}

	/**
	 * Yields null for any source other than a Vector. The clone keeps the caller's Vector by
	 * reference.
	 */
	public Command create(ActionEvent ae) {
		Command command = null;
		Object o = ae.getSource();
		if (o != null && o instanceof Vector) {
			GetBookmarkList nc = (GetBookmarkList)clone();
			nc.m_list = (Vector)o;
			command = nc;
		}
		return command;
	}

	protected void execute(DocumentModel context, CaretModel caret) {
		// The caret is not used, because the bookmark list does not depend on its position.
		context.getBookmarkList(m_list);
	}

	public boolean needWaiting() {
		return true;
	}
}
