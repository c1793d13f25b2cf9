/*
 * A Hashtable of Actions keyed by each action's NAME value. A second action with the same name
 * replaces the first, and putAction returns the one it replaced; Hashtable also requires that name
 * to be non-null.
 */
package jp.co.zalrarex.util;

import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.Action;

public class ActionTable extends Hashtable implements Serializable, Cloneable
{
    /**
     * Constructs an empty ActionTable.
     */
    public ActionTable() {super();}

    public ActionTable(Action[] actions) {super(); putActions(actions);}

    // want it public.
    public synchronized Object clone()
    {
        return super.clone();
    }

    public Action getAction(String name)
    {
        return (Action)get(name);
    }

    public Action putAction(Action action)
    {
        return (Action)put((String)action.getValue(Action.NAME), action);
    }

    public void putActions(Action[] actions)
    {
        for(int i=0;i<actions.length;i++){
            putAction(actions[i]);
        }
    }

    public Action removeAction(Action action)
    {
        // Hashtable.contains tests values, so only an action actually stored here removes the
        // entry under its name; any other action returns null.
        if(contains(action)){
            return (Action)remove((String)action.getValue(Action.NAME));
        }
        else{
            return null;
        }
    }
}
