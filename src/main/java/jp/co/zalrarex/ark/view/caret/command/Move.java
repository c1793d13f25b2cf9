/*
 * Holds the move unit and selection flag shared by caret motion commands, whose append methods
 * compare both before merging.
 */
package jp.co.zalrarex.ark.view.caret.command;

import jp.co.zalrarex.ark.ArkComponent;
import jp.co.zalrarex.ark.view.caret.MoveUnit;

/**
 * Base class for caret motion commands.
 */
public abstract class Move extends CaretCommand {
    
    protected MoveUnit moveUnit;
    protected boolean isSelection;

    /**
     * Empty body; subclasses override it to actually move the caret.
     */
    public void execute(ArkComponent ark) {
    }
    
    protected MoveUnit getMoveUnit() {
        return moveUnit;
    }
    protected boolean isSelection() {
        return isSelection;
    }
    protected void setMoveUnit(MoveUnit moveUnit) {
        this.moveUnit = moveUnit;
    }
    protected void setSelection(boolean isSelection) {
        this.isSelection = isSelection;
    }
}
