/*
 * Holds named values for a source bean and fires a PropertyChangeEvent with the old and new value
 * on each put. getProperty, setProperty and remove all route through get and put.
 */
package jp.co.zalrarex.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;

public class PropertySupport
{
    private PropertyChangeSupport     listeners;
    private Hashtable                 properties = new Hashtable();

    public PropertySupport(Object sourceBean) {
	listeners = new PropertyChangeSupport(sourceBean);
    }

    public void addPropertyChangeListener(PropertyChangeListener lis) {
	listeners.addPropertyChangeListener(lis);
    }

    public Object get(String key) {
	return properties.get(key);
    }

    public Object getProperty(String key) {
	return get(key);
    }

    public void put(String key, Object value) {
	Object old;
	// A null value removes the key, since a Hashtable cannot hold null, and the event carries null
	// as the new value. PropertyChangeSupport fires nothing when the old and new values are equal
	// and non-null.
	if(value == null)
	    old = properties.remove(key);
	else
	    old = properties.put(key, value);
	listeners.firePropertyChange(key, old, value);
    }

    public void remove(String key) {
	put(key, null);
    }

    public void removePropertyChangeListener(PropertyChangeListener lis) {
	listeners.removePropertyChangeListener(lis);
    }

    public void setProperty(String key, Object value) {
	put(key, value);
    }
}
