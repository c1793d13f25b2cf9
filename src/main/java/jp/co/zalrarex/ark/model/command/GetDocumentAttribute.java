/*
 * Reads document-wide attributes on request. create clones this factory and attaches the Hashtable
 * carried as the event source. execute passes that same table to the model, so the event sender
 * sees whatever the model stores in it.
 */
package jp.co.zalrarex.ark.model.command;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.model.DocumentModel;

public class GetDocumentAttribute extends EditCommand implements CommandAction.Factory {

	protected Hashtable m_attributes;

	public boolean append(Command c) {
		return false;
	}

	public Command create(ActionEvent e) {
		Object o = e.getSource();
		if ((o != null) && (o instanceof Hashtable)) {
			GetDocumentAttribute c = (GetDocumentAttribute) clone();
			c.m_attributes = (Hashtable) o;
			return c;
		}
		// Any other source, including null, gets no command.
		return null;
	}

	protected void execute(DocumentModel model, CaretModel caret) {
		model.getDocumentAttributes(m_attributes);
	}

	public boolean needWaiting() {
		return true;
	}

}
