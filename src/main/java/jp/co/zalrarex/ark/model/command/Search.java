/*
 * Runs a search in the document model from the caret, using the parameter Hashtable that arrived
 * as the action event's source. It then writes the returned ModelAPIResult into that same table
 * under the ModelAPIResult class key, where the code that built the event can read it.
 */
package jp.co.zalrarex.ark.model.command;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.model.ModelAPIResult;

public class Search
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
        // A missing or non-Hashtable source gives null instead of a command.
        if (obj == null || !(obj instanceof Hashtable)) {
            return null;
        }
        Search      this_ = (Search) this.clone();
        // Holding the caller's table itself, not a copy, is what lets the result written in
        // execute reach the caller.
        this_.m_info = (Hashtable) obj;
        return this_;
    }

    protected void          execute(final DocumentModel mod,
                                    final CaretModel caret)
    {
        ModelAPIResult  mar = mod.search(caret, this.m_info);

        // the result is handed back to the caller through the parameter table
        this.m_info.put(ModelAPIResult.class, mar);
    }

    public boolean needWaiting()
    {
        return true;
    }

    protected Hashtable     m_info;
}
