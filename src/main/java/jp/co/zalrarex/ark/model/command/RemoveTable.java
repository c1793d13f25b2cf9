/*
 * Removes the table at the caret through the document model. It takes no parameters, so create
 * ignores the event and hands back this same instance rather than a clone, and append refuses
 * every command.
 */
package jp.co.zalrarex.ark.model.command;

import java.awt.event.ActionEvent;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.model.DocumentModel;

public class RemoveTable
        extends EditCommand
        implements CommandAction.Factory
{
    public boolean          append(final Command command)
    {
        return false;
    }

    public Command          create(final ActionEvent actionEvent)
    {
        return this;
    }

    protected void          execute(final DocumentModel mod,
                                    final CaretModel caret)
    {
        mod.removeTable(caret);
    }
}
