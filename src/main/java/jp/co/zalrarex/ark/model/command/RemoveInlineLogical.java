/*
 * Passes a Hashtable taken from an action event's source, together with the caret, to the document
 * model's removeInlineLogical. create clones this prototype to hold the table, or returns null
 * when the source is missing or of another type; append never merges a following command.
 */
package jp.co.zalrarex.ark.model.command;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.model.DocumentModel;

public class RemoveInlineLogical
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
        RemoveInlineLogical     this_ = (RemoveInlineLogical) this.clone();
        // The stored table is the caller's own object, not a copy, and execute reads it only when
        // it runs.
        this_.m_attributes = (Hashtable) obj;
        return this_;
    }

    protected void          execute(final DocumentModel mod,
                                    final CaretModel caret)
    {
        mod.removeInlineLogical(caret, this.m_attributes);
    }

    protected Hashtable     m_attributes;
}
