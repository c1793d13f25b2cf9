/*
 * Applies a Hashtable of attributes from an action event's source through the document model's
 * setTableAttributes at the caret. The returned ModelAPIResult is then put into that same table
 * under the ModelAPIResult class key, so after execute the caller's table holds the attributes
 * plus the result.
 */
package jp.co.zalrarex.ark.model.command;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.model.ModelAPIResult;

public class SetTableAttribute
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
        // A null or non-Hashtable source produces no command.
        if (obj == null || !(obj instanceof Hashtable)) {
            return null;
        }
        SetTableAttribute   this_ = (SetTableAttribute) this.clone();
        this_.m_attributes = (Hashtable) obj;
        return this_;
    }

    protected void          execute(final DocumentModel mod,
                                    final CaretModel caret)
    {
        // The result goes into the attribute table itself, so a caller that reuses the table for
        // another command passes that stored result along with the attributes.
        ModelAPIResult  mar = mod.setTableAttributes(caret, this.m_attributes);

        // the result is handed back to the caller through the parameter table
        this.m_attributes.put(ModelAPIResult.class, mar);
    }

    public boolean needWaiting()
    {
        return true;
    }

    protected Hashtable     m_attributes;
}
