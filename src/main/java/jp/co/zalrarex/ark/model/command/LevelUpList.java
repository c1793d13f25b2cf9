/*
 * Raises the list level at the caret, with the Hashtable from the event source as its attributes.
 * create returns null for any other source.
 */
package jp.co.zalrarex.ark.model.command;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.model.ModelAPIResult;

public class LevelUpList extends EditCommand implements CommandAction.Factory {

	protected Hashtable m_attributes;
	public boolean append(Command c) {
		return false;
	}

	public Command create(ActionEvent e) {
		Object o = e.getSource();
		if ((o != null) && (o instanceof Hashtable)) {
			LevelUpList c = (LevelUpList) clone();
			c.m_attributes = (Hashtable) o;
			return c;
		}
		return null;
	}

	protected void execute(DocumentModel model, CaretModel caret) {
		ModelAPIResult result = model.increaseListLevel(caret, m_attributes);
		// The model's result goes back into the sender's table under the key ModelAPIResult.class,
		// so the sender can read the outcome once the command has run.
		m_attributes.put(ModelAPIResult.class, result);
	}

	public boolean needWaiting() {
		return true;
	}

}
