/*
 * Collects the image list into a Vector that the caller supplies. create clones this factory
 * around the event's Vector source and returns null for any other source. execute passes that
 * Vector to the model and does not use the caret.
 */
package jp.co.zalrarex.ark.model.command;

import java.awt.event.ActionEvent;
import java.util.Vector;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.model.DocumentModel;

public class GetImageList extends EditCommand implements CommandAction.Factory {

	/**
	 * This is the caller's own Vector, so the caller reads what the model adds after execution.
	 */
	protected Vector m_list;
	public boolean append(Command c) {
		return false;
	}

	public Command create(ActionEvent e) {
		Object o = e.getSource();
		if ((o != null) && (o instanceof Vector)) {
			GetImageList c = (GetImageList) clone();
			c.m_list = (Vector) o;
			return c;
		}
		return null;
	}

	protected void execute(DocumentModel model, CaretModel caret) {
		model.getImageList(m_list);
	}

	public boolean needWaiting() {
		return true;
	}

}
