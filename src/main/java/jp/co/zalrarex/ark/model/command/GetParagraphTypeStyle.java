/*
 * Reads paragraph type styles into a Hashtable that the caller supplies. create clones this
 * factory around the event's Hashtable source. execute passes that table to the model without the
 * caret, so the result does not depend on the caret position.
 */
package jp.co.zalrarex.ark.model.command;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.model.DocumentModel;

public class GetParagraphTypeStyle extends EditCommand implements CommandAction.Factory {

	protected Hashtable m_styles;
	public boolean append(Command c) {
		return false;
	}

	public Command create(ActionEvent e) {
		Object o = e.getSource();
		if ((o != null) && (o instanceof Hashtable)) {
			GetParagraphTypeStyle c = (GetParagraphTypeStyle) clone();
			c.m_styles = (Hashtable) o;
			return c;
		}
		// Any other source, including null, gets no command.
		return null;
	}

	protected void execute(DocumentModel model, CaretModel caret) {
		model.getParagraphTypeStyle(m_styles);
	}

	public boolean needWaiting() {
		return true;
	}

}
