/*
 * Sets the caret model's cursor to a Position carried as the source of an action event. The
 * prototype is cloned per event and given that position, so each command moves to the place it was
 * created for.
 */
package jp.co.zalrarex.ark.view.caret.command;

import java.awt.event.ActionEvent;

import jp.co.zalrarex.ark.ArkComponent;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.model.target.Position;

/**
 * Caret's Position Move.
 */
public class PositionMove extends CaretCommand implements CommandAction.Factory {

    /**
     * Stays null on the prototype; only clones made by create get a position.
     */
    private Position position = null;

    /**
     * this is prototype pattern factory.
     */
    public Command create(ActionEvent ae){
        Object nextPosition = ae.getSource();
        // A null or non-Position source yields no command at all.
        if (nextPosition == null) return null;
        if (nextPosition instanceof Position) {
        	PositionMove clonedObject = (PositionMove)clone();
            clonedObject.position = (Position)nextPosition;
            return clonedObject;
        }
        return null;
    }

    /**
     *execute move caret point.
     */
    public void execute(ArkComponent ark) {
        // Goes straight to the caret model's cursor instead of the DocumentCaret move methods.
        ark.getCaret().getCaretModel().setCursor(position);
    }
}
