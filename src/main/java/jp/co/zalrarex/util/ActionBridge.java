/*
 * Keeps a button in step with an Action. Clicks on the button are forwarded to the action, and the
 * action's enabled state is copied to the button, first in the constructor and then on each change
 * event. dispose unregisters both listeners; it runs either when called directly or when the
 * action reports a true "disposed" property.
 */
package jp.co.zalrarex.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;

/**
 * ActionとAbstractButtonをBridgeするクラス。
 */
public class ActionBridge implements ActionListener, PropertyChangeListener{
    /**
     * bridgeするAction
     */
    Action m_action;
    /**
     * bridgeするボタン
     */
    AbstractButton m_target;

    public ActionBridge(AbstractButton button, Action action){
        m_action = action;
        m_target = button;

        m_action.addPropertyChangeListener(this);  // addWeakPropertyChangeListener?
        m_target.addActionListener(this);
        // The action command is the action's NAME value, so listeners reading the command see the
        // action's name.
        m_target.setActionCommand((String)m_action.getValue(Action.NAME));
        m_target.setEnabled(m_action.isEnabled());
    }
    public void actionPerformed(ActionEvent ev){
        m_action.actionPerformed(ev);
    }
    public void dispose(){
       m_action.removePropertyChangeListener(this);
       m_target.removeActionListener(this);

       m_action = null;
       m_target = null;
    }
    public void propertyChange(PropertyChangeEvent ev){
        String key     = ev.getPropertyName();
        Object obValue = ev.getNewValue();
        if(key.equals("enabled")){
            m_target.setEnabled(((Boolean)obValue).booleanValue());
        }else if(key.equals("disposed")){
            boolean dispose = ((Boolean)obValue).booleanValue();
            if(dispose) this.dispose();
        }
    }
}
