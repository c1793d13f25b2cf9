/*
 * Prints the name of each property change, prefixed with "caret: ", to standard error.
 */
package jp.co.zalrarex.ark.view.caret;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class PropertyTraceListener implements PropertyChangeListener
{
    public void propertyChange(PropertyChangeEvent e)
    {
	System.err.println("caret: " + e.getPropertyName());
    }
}
