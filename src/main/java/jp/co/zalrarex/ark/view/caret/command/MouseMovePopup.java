/*
 * Moves the caret by character to the clicked point for a popup, never selecting, and only when
 * the caret model reports it is a cursor.
 */
package jp.co.zalrarex.ark.view.caret.command;

import jp.co.zalrarex.ark.ArkComponent;
import jp.co.zalrarex.ark.view.caret.CharacterUnit;
import jp.co.zalrarex.ark.view.caret.DocumentCaret;

/**
 * Mouse move for popup.
 */
public class MouseMovePopup extends MouseMove {
    
    public MouseMovePopup(int x, int y) {
        super(CharacterUnit.getInstance(), x, y, false);
    }
    
    public void execute(ArkComponent ark) {
        
        DocumentCaret caret = ark.getCaret();
        
        // When isCursor is false the command does nothing, so the caret stays where it is.
        if (caret.getCaretModel().isCursor()) {
            caret.moveToPoint(getMoveUnit(), getX(), getY(), false);
        }
    }
    
    /**
     * Overrides needWaiting to return true for this command.
     */
    public boolean needWaiting() {
        return true;
    }
}
