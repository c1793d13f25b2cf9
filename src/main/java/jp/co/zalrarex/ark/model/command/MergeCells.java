/*
 * Merges table cells at the caret. The Hashtable taken from the event source is never passed to
 * the model; it serves only to carry the result back.
 */
package jp.co.zalrarex.ark.model.command;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.model.ModelAPIResult;

public class MergeCells extends EditCommand implements CommandAction.Factory {

	protected Hashtable m_params;
	public boolean append(Command c) {
		return false;
	}

	public Command create(ActionEvent e) {
		Object o = e.getSource();
		if ((o != null) && (o instanceof Hashtable)) {
			MergeCells c = (MergeCells) clone();
			c.m_params = (Hashtable) o;
			return c;
		}
		return null;
	}

	protected void execute(DocumentModel model, CaretModel caret) {
		ModelAPIResult result = model.mergeCells(caret);
		// After execution, the sender finds the outcome under the key ModelAPIResult.class in its
		// own table.
		m_params.put(ModelAPIResult.class, result);
	}

	public boolean needWaiting() {
		return true;
	}

}
