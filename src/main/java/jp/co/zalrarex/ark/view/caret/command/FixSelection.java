/*
 * Turns the caret's current temporary selection into a fixed one by delegating to the caret model.
 */
package jp.co.zalrarex.ark.view.caret.command;

import java.awt.event.ActionEvent;

import jp.co.zalrarex.ark.ArkComponent;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;

/**
 * Copies caret's temporal selection as fixed selection.
 */
public class FixSelection extends CaretCommand
                   implements CommandAction.Factory {
    
    public Command create(ActionEvent ae) {
        // No fields change between uses, so the shared instance is handed back instead of a copy.
        return this;
    }
    
    public void execute(ArkComponent ark) {
        ark.getCaretModel().fixSelection();
    }
    
    public String toString() {
        return getClass().getName();
    }
}
