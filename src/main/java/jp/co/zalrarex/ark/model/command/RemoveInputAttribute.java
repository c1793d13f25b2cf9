/*
 * Unlike its sibling commands, executing this one leaves the document model untouched and works on
 * the caret's input attribute. create keeps the Hashtable carried as the event source in a clone
 * of this prototype, and execute forwards each key and value pair of that table to
 * setUIRemoveAttribute.
 */
package jp.co.zalrarex.ark.model.command;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.caret.InputAttribute;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.model.DocumentModel;

public class RemoveInputAttribute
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
        RemoveInputAttribute    this_ = (RemoveInputAttribute) this.clone();
        this_.m_attributes = (Hashtable) obj;
        return this_;
    }

    protected void          execute(final DocumentModel mod,
                                    final CaretModel caret)
    {
        InputAttribute  ia = caret.getInputAttribute();
        // Hashtable enumeration has no set order, so the pairs arrive in whatever order the table
        // yields. An empty table makes no calls at all.
        for (Enumeration enm = this.m_attributes.keys(); enm.hasMoreElements(); ) {
            Object  key = enm.nextElement();

            ia.setUIRemoveAttribute(key, this.m_attributes.get(key));
        }
    }

    protected Hashtable     m_attributes;
}
