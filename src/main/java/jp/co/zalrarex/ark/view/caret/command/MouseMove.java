/*
 * Moves the caret to a pixel point under a given move unit, optionally extending a selection.
 * Append lets a run of moves of the same class, unit and selection flag collapse into one command
 * that keeps only the latest point. Execute passes the stored point to DocumentCaret.moveToPoint.
 */
package jp.co.zalrarex.ark.view.caret.command;

import jp.co.zalrarex.ark.ArkComponent;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.view.caret.DocumentCaret;
import jp.co.zalrarex.ark.view.caret.MoveUnit;

/**
 * Command to move caret to the point at which the mouse was clicked.
 *
 * Multiple movements against the continuous positions are compressed
 * as one command.
 */
public class MouseMove extends Move {
    
    protected int x;
    protected int y;
    
    /**
     * Leaves x and y at 0 and selection false until set by the caller.
     */
    public MouseMove(MoveUnit moveUnit) {
        setMoveUnit(moveUnit);
    }
    
    public MouseMove(MoveUnit moveUnit, int x, int y, boolean isSelection) {
        setMoveUnit(moveUnit);
        setX(x);
        setY(y);
        setSelection(isSelection);
    }
    
    public boolean append(Command nextCommand) {
        
        // Exact class match keeps subclasses such as MouseMovePopup from merging with plain mouse
        // moves.
        if (getClass() == nextCommand.getClass()) {
            
            MouseMove nextMouseMove = (MouseMove) nextCommand;
            
            if (isSelection() == nextMouseMove.isSelection() && 
                    getMoveUnit().equals(nextMouseMove.getMoveUnit())) {
                        
                // Earlier points are dropped: moves to (10, 5) then (40, 8) become one move to
                // (40, 8).
                setX(nextMouseMove.getX());
                setY(nextMouseMove.getY());
                return true;
            }
        }
        return false;
    }
    
    public void execute(ArkComponent ark) {
        
        DocumentCaret caret = ark.getCaret();

        caret.moveToPoint(getMoveUnit(), getX(), getY(), isSelection());
    }
    
    protected int getX() {
        return x;
    }
    protected int getY() {
        return y;
    }
    protected void setX(int x) {
        this.x = x;
    }
    protected void setY(int y) {
        this.y = y;
    }

    public String toString() {
        return new StringBuffer(getClass().getName()).
                append("\n\t\tunit:").append(getMoveUnit().getClass().getName()).
                append("\n\t\tat: (").
                    append(getX()).append(", ").
                    append(getY()).append(")").
                toString();
    }
}
