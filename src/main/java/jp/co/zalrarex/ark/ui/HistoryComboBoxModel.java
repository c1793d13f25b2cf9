/*
 * Combo-box model that keeps a history of distinct strings, newest first, capped at m_maxHistory
 * entries (10 by default). addHistory puts new strings at the top and trims the tail. getProperty
 * saves the entries as a String array under a key, and setProperty replays such an array in
 * reverse so that its first element ends up on top.
 */
package jp.co.zalrarex.ark.ui;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class HistoryComboBoxModel extends DefaultComboBoxModel {

    /** maximum number of history items kept */
    protected int m_maxHistory;

    public HistoryComboBoxModel() {
        super();
        m_maxHistory = 10;
    }

    public HistoryComboBoxModel(int max) {
        super();
        m_maxHistory = max;
    }

    public HistoryComboBoxModel(Vector v) {
        super (v);
        m_maxHistory = 10;
    }

    public HistoryComboBoxModel(Vector v, int max) {
        super (v);
        m_maxHistory = max;
    }

    public HistoryComboBoxModel(Object items[]) {
        super (items);
        m_maxHistory = 10;
    }

    public HistoryComboBoxModel(Object items[], int max) {
        super(items);
        m_maxHistory = max;
    }

    public void addHistory(Object obj){

        // Non-strings are ignored, and a duplicate returns early without moving to the top.
        if(!(obj instanceof String)){
            return;
        }

        String target = (String)obj;

        for (int i = 0; i < getSize(); i++) {
            if(getElementAt(i) instanceof String){
                if (target.equals((String)getElementAt(i))) {
                    return;
                }
            }
        }

        insertElementAt(obj, 0);

        // Trims from the end; with a limit of 10 and 11 entries, only index 10 is removed. The
        // Vector and array constructors can exceed the limit until the next add.
        for (int i = getSize()-1; i >= m_maxHistory; i--) {
            this.removeElementAt(i);
        }
        return;
    }

    public Hashtable getProperty(Hashtable property, Object key){

        // Every kept element is cast to String, and property must be non-null.
        String[] history = new String[Math.min(getSize(), m_maxHistory)];
        for (int i = 0; i < getSize() && i < m_maxHistory; i++){
            history[i] = (String)getElementAt(i);
        }
        property.put(key, history);
        return property;
    }

    public void setProperty(Hashtable property, Object key){

        Object obj = property.get(key);
        if(obj instanceof String[]){
            String[] history = ((String[])obj);
            // Replays from the oldest entry that fits, so ["a","b","c"] adds c, then b, then a,
            // leaving a on top.
            for (int i = Math.min(history.length, m_maxHistory)-1; i >= 0; i--) {
                addHistory(history[i]);
            }
        }
    }
}
