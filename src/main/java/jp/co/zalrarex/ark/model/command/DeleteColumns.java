/*
 * Command that deletes table columns at the caret. Unlike DeleteCells, it does not pass the
 * event-source Hashtable to the model; the table only receives the ModelAPIResult under
 * ModelAPIResult.class.
 */
package jp.co.zalrarex.ark.model.command;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.model.ModelAPIResult;

public class DeleteColumns extends EditCommand
					implements CommandAction.Factory {

	protected Hashtable m_params;

	public boolean append(Command command) {
		return false;
	}

	/**
	 * Still requires a Hashtable source and returns null otherwise, because execute writes into
	 * that table.
	 */
	public Command create(ActionEvent ae) {
		Command command = null;
		Object o = ae.getSource();
		if (o != null && o instanceof Hashtable) {
			DeleteColumns nc = (DeleteColumns)clone();
			nc.m_params = (Hashtable)o;
			command = nc;
		}
		return command;
	}

	protected void execute(DocumentModel context, CaretModel caret) {
		// The caret alone selects the columns, and any entries already in the table have no effect
		// on the deletion.
		ModelAPIResult result = context.deleteColumns(caret);
		m_params.put(ModelAPIResult.class, result);
	}

	public boolean needWaiting() {
		return true;
	}
}
