/*
 * Clears every fixed selection held by the component's caret model, leaving the caret's temporary
 * selection to the caret model itself.
 */
package jp.co.zalrarex.ark.view.caret.command;

import java.awt.event.ActionEvent;

import jp.co.zalrarex.ark.ArkComponent;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;

/**
 * Invalidate fixed selection.
 */
public class ClearSelection extends CaretCommand
                   implements CommandAction.Factory {
    
    public Command create(ActionEvent ae) {
        
        // The command carries no per-use state, so the same instance serves every action event.
        return this;
    }
    
    public void execute(ArkComponent ark) {
        ark.getCaretModel().clearAllFixedSelections();
    }
    
    public String toString() {
        return getClass().getName();
    }
}
