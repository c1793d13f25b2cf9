/*
 * Sends a Hashtable of styles, taken from an action event's source, to the document model's
 * setParagraphTypeStyle. execute does not use the caret it is given. create returns a clone of
 * this prototype holding the table, or null when the source is not a Hashtable.
 */
package jp.co.zalrarex.ark.model.command;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.model.DocumentModel;

public class SetParagraphTypeStyle
        extends EditCommand
        implements CommandAction.Factory
{
    public boolean          append(final Command command)
    {
        return false;
    }

    public Command          create(final ActionEvent actionEvent)
    {
        Object  obj = actionEvent.getSource();
        if (obj == null || !(obj instanceof Hashtable)) {
            return null;
        }
        SetParagraphTypeStyle   this_ = (SetParagraphTypeStyle) this.clone();
        this_.m_styles = (Hashtable) obj;
        return this_;
    }

    protected void          execute(final DocumentModel mod,
                                    final CaretModel caret)
    {
        mod.setParagraphTypeStyle(this.m_styles);
    }

    /**
     * Reports true for every instance.
     */
    public boolean needWaiting()
    {
        return true;
    }

    protected Hashtable     m_styles;
}
