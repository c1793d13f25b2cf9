/*
 * Command that changes the caret's input attributes and leaves the document untouched. It copies
 * each entry of a Hashtable, taken from the event source, onto those attributes.
 */
package jp.co.zalrarex.ark.model.command;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.caret.InputAttribute;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.model.DocumentModel;

public class AddInputAttribute extends EditCommand
							 implements CommandAction.Factory
{

	protected Hashtable m_attributes;

	public boolean append(Command nextCommand) {
		return false;
	}

	/**
	 * Returns null when the source is not a Hashtable, so no command is produced for any other
	 * kind of source.
	 */
	public Command create(ActionEvent ae) {
		Command command = null;
		Object o = ae.getSource();
		if (o != null && o instanceof Hashtable) {
			AddInputAttribute nc
				= (AddInputAttribute)clone();
			nc.m_attributes = (Hashtable)o;
			command = nc;
		}
		return command;
	}

	protected void execute(DocumentModel context, CaretModel caret) {
		// Each key and value goes to setUIAttribute as is. An empty table leaves the input
		// attributes unchanged, and since a Hashtable cannot hold null keys or values, no null
		// reaches setUIAttribute.
		InputAttribute ia = caret.getInputAttribute();
		Enumeration e = m_attributes.keys();
		while (e.hasMoreElements()) {
			Object key = e.nextElement();
			ia.setUIAttribute(key, m_attributes.get(key));
		}
	}
}
