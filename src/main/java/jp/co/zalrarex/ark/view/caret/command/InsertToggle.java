/*
 * Switches the caret model's edit mode between its two values each time it runs, as a stateless
 * command that is its own factory.
 */
package jp.co.zalrarex.ark.view.caret.command;

import java.awt.event.ActionEvent;

import jp.co.zalrarex.ark.ArkComponent;
import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;

/**
 * A command to toggle edit mode; (OVERWRITE - INSERT).
 */
public class InsertToggle extends CaretCommand
                          implements CommandAction.Factory {

    public Command create(ActionEvent ae) {
        // Returning the shared instance works because execute reads everything it needs from the
        // component.
        return this;
    }

    public void execute(ArkComponent ark) {
        
        CaretModel cm = ark.getCaretModel();
        
        // Modes 1 and 2 swap into each other; any other value matches no case, so the mode is left
        // unchanged.
        switch (cm.getEditMode()) {
        
            case 1:
                cm.setEditMode(2);
                break;
                
            case 2:
                cm.setEditMode(1);
                break;
        }
    }


    public String toString() {
        return getClass().getName();
    }
}
