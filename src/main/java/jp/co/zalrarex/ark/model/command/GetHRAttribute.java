/*
 * Reads HR attributes at the caret. create clones this factory around the event's Hashtable
 * source. execute hands that table and the caret to the model, so anything the model stores lands
 * in the sender's own table.
 */
package jp.co.zalrarex.ark.model.command;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.model.DocumentModel;

public class GetHRAttribute extends EditCommand implements CommandAction.Factory {

	protected Hashtable m_attributes;
	public boolean append(Command c) {
		return false;
	}

	public Command create(ActionEvent e) {
		Object o = e.getSource();
		if ((o != null) && (o instanceof Hashtable)) {
			GetHRAttribute c = (GetHRAttribute) clone();
			c.m_attributes = (Hashtable) o;
			return c;
		}
		// Any other source, including null, gets no command.
		return null;
	}

	protected void execute(DocumentModel model, CaretModel caret) {
		model.getHRAttributes(caret, m_attributes);
	}

	public boolean needWaiting() {
		return true;
	}

}
