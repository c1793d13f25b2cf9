/*
 * Moves the caret by keyboard steps, carrying a direction, a move unit, a selection flag and a
 * repeat count. Prototypes are cloned by create for each action event, and append folds a
 * following command of the same kind into this one by raising its count, so repeated presses
 * become one multi-step move. Execute hands the command to its Direction strategy, which calls the
 * matching DocumentCaret method with the unit, count and selection flag.
 */
package jp.co.zalrarex.ark.view.caret.command;

import java.awt.event.ActionEvent;

import jp.co.zalrarex.ark.ArkComponent;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.view.caret.DocumentCaret;
import jp.co.zalrarex.ark.view.caret.MoveUnit;

/**
 * Logical caret motion command
 */
public class KeyMove extends Move implements CommandAction.Factory {
    
    /**
     * Strategy that picks which caret move method runs for this command.
     */
    public interface Direction {  
        public void move(DocumentCaret caret, KeyMove km); 
    }
    
    /**
     * Shared instances; the nested classes do not override equals, so append only merges commands
     * built with the same constant.
     */
    public static final Direction LEFT = new Left();
    public static final Direction RIGHT = new Right();
    public static final Direction UP = new Up();
    public static final Direction DOWN = new Down();
    
    protected Direction direction;
    protected int keyCount;

    public KeyMove(Direction direction, MoveUnit moveUnit, boolean isSelection) {
        
        setDirection(direction);
        setMoveUnit(moveUnit);
        setSelection(isSelection);
        // Each command starts as one step, and each merged command adds one more.
        setKeyCount(1);
    }

    public boolean append(Command nextCommand) {
        
        // Exact class match, so a subclass of KeyMove never merges with a KeyMove.
        if (getClass() == nextCommand.getClass()) {
            
            KeyMove nextKeyMove = (KeyMove) nextCommand;

            if (isSelection() == nextKeyMove.isSelection() && 
                    getMoveUnit().equals(nextKeyMove.getMoveUnit()) &&
                    getDirection().equals(nextKeyMove.getDirection())) {
                        
                // Adds one regardless of the next command's own count, e.g. three RIGHT presses in
                // a row yield keyCount 3.
                incrementKeyCount(1);
                return true;
            }
        }
        return false;
    }
    
    /**
     * Generate a new instance.
     *
     * @return new key move
     */
    public Command create(ActionEvent ae) {
        // A copy is returned rather than this because append changes keyCount on the command it is
        // called on.
        return (Command) clone();
    }
    
    /**
     * Execute command.
     */
    public void execute(ArkComponent ark) {
        
        DocumentCaret caret = ark.getCaret();
        
        // The count is passed to the caret as the number of units to move.
        direction.move(caret, this);
    }
    
    protected Direction getDirection() {
        return direction;
    }
    protected int getKeyCount() {
        return keyCount;
    }
    protected void incrementKeyCount(int diffc) {
        keyCount += diffc;
    }
    protected void setDirection(Direction direction) {
        this.direction = direction;
    }
    protected void setKeyCount(int keyCount) {
        this.keyCount = keyCount;
    }

    public String toString() {
        return new StringBuffer(getClass().getName()).
                append("\n\t\tdirection:").append(direction.getClass().getName()).
                append("\n\t\tunit:").append(getMoveUnit().getClass().getName()).
                append("\n\t\tkeyCount:").append(getKeyCount()).
                toString();
    }
    
    static protected class Left implements Direction {
        public void move(DocumentCaret caret, KeyMove km) {
            caret.moveToLeft(km.getMoveUnit(), km.getKeyCount(), km.isSelection());
        }
    }
    static protected class Right implements Direction {
        public void move(DocumentCaret caret, KeyMove km) {
            caret.moveToRight(km.getMoveUnit(), km.getKeyCount(), km.isSelection());
        }
    }
    static protected class Up implements Direction {
        public void move(DocumentCaret caret, KeyMove km) {
            caret.moveToUp(km.getMoveUnit(), km.getKeyCount(), km.isSelection());
        }
    }
    static protected class Down implements Direction {
        public void move(DocumentCaret caret, KeyMove km) {
            caret.moveToDown(km.getMoveUnit(), km.getKeyCount(), km.isSelection());
        }
    }
}
