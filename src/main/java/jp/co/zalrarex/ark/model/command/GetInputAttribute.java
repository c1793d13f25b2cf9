/*
 * Reports the attributes for text typed at the caret. execute fills the caller's Hashtable, which
 * create takes from the event source, with the model's inline attributes. It then overlays the
 * caret's pending UI attributes on top.
 */
package jp.co.zalrarex.ark.model.command;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.model.DocumentModel;

public class GetInputAttribute extends EditCommand implements CommandAction.Factory {

	protected Hashtable m_attributes;
	public boolean append(Command c) {
		return false;
	}

	public Command create(ActionEvent e) {
		Object o = e.getSource();
		if ((o != null) && (o instanceof Hashtable)) {
			GetInputAttribute c = (GetInputAttribute) clone();
			c.m_attributes = (Hashtable) o;
			return c;
		}
		return null;
	}

	protected void execute(DocumentModel model, CaretModel caret) {
		model.getInlineAttributes(caret, m_attributes);
		// The overlay runs after the inline lookup so that it can cancel or replace what the model
		// just stored.
		Hashtable uiAttribute = caret.getInputAttribute().getUIAttribute();
		// A UI attribute cancels an existing entry under its negated key;
		// otherwise it is added to the result.
		Enumeration keys = uiAttribute.keys();
		while (keys.hasMoreElements()) {
		  Integer key = (Integer) keys.nextElement();
		  Object value = uiAttribute.get(key);
		  // For example, UI key 3 with -3 present removes -3 and adds nothing, while key 5 with no
		  // -5 stores 5. Key 0 negates to itself, so an existing 0 entry is removed instead of
		  // updated.
		  Integer reversedkey = new Integer(-key.intValue());
		  if ((reversedkey != null) && m_attributes.containsKey(reversedkey)) {
		    m_attributes.remove(reversedkey);
		  } else {
		    m_attributes.put(key, value);
		  }
		}
	}

	public boolean needWaiting() {
		return true;
	}

}
