package jp.co.zalrarex.ark.view.caret.command;

import java.awt.Point;
import java.awt.event.ActionEvent;

import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.view.caret.MoveUnit;

/**
 * ProgramMove: command for Document Caret movement.
 */
public class ProgramMove extends MouseMove implements CommandAction.Factory {

    public ProgramMove(MoveUnit moveUnit) {
        super(moveUnit);
    }
    
    public ProgramMove(MoveUnit moveUnit, int x, int y, boolean isSelection) {
        super(moveUnit, x, y, isSelection);
    }
    
    /**
     * Sets unit and selection only; x and y stay 0 until create supplies a point.
     */
    public ProgramMove(MoveUnit moveUnit, boolean isSelection) {
        super(moveUnit);
        setSelection(isSelection);
    }
    
    /**
     * ProgramMove is a prototype pattern. Creates a copy of this prototype
     * moving to the point given as the event source.
     *
     * @param ae event.
     * @return the new command, or null if the source is not a Point
     */
    public Command create(ActionEvent ae) {

        Object source = ae.getSource();

        // A null or non-Point source yields no command.
        if (source == null) {
            return null;

        } else if (source instanceof Point) {
            Point point = (Point)source;
            
            // A clone, so the prototype's coordinates never change. Unit and selection flag are
            // copied from the prototype.
            ProgramMove mm = (ProgramMove) clone();

            mm.setX(point.x);
            mm.setY(point.y);

            return mm;

        } else {
            return null;
        }
    }
}
