/*
 * Inserts typed text at the caret. The text comes from the event's action command.
 */
package jp.co.zalrarex.ark.model.command;

import java.awt.event.ActionEvent;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.model.DocumentModel;

public class InsertString extends EditCommand implements CommandAction.Factory {

    protected String text;

    public InsertString() {
    }

    public boolean append(Command c) {
	if (!(c instanceof InsertString)) {
	    return false;
	}
	String t = ((InsertString)c).text;
	// Adds the later command's text, so typing a and then b gives one command that inserts ab.
	// InsertStringWait, as a subclass, merges in the same way.
	text = text + t;
	return true;
    }

    public Command create(ActionEvent e) {
	String text = e.getActionCommand();
	// A single ISO control character, such as a newline, yields no command. Longer strings, and
	// the empty string, still produce one.
	if ((text.length() == 1) && Character.isISOControl(text.charAt(0))) {
	    return null;
	}
	InsertString c = (InsertString) clone();
	c.text = text;
	return c;
    }

    protected void execute(DocumentModel model, CaretModel caret) {
	model.insertString(caret, text);
    }
}
