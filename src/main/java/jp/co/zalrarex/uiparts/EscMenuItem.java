/*
 * Models one menu entry: a key character, a short and a long caption, and a list of action
 * listeners. fireActionEvent sends each listener, in the order they were added, an
 * ACTION_PERFORMED event whose command is the short caption.
 */
package jp.co.zalrarex.uiparts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class EscMenuItem {

	
	protected char m_key;
	protected String m_shortName;
	protected String m_longName;

	/**
	 * Created in initInstance, which the constructor calls; an override that skips creating it
	 * leaves add, remove and fire with a null list.
	 */
	protected Vector m_listeners;

	public EscMenuItem() {
		this('e', "EscMenuItem", "EscMenuItem");
	}


	public EscMenuItem(char key, String caption) {
		this(key, caption, caption);
	}


	public EscMenuItem(char key, String shortText, String longText) {
		m_key = key;
		m_shortName = shortText;
		m_longName = longText;

		initInstance();
	}


	/**
	 * Null is ignored; the same listener may be added twice and is then called twice, and
	 * removeActionListener drops one copy per call.
	 */
	public void addActionListener(ActionListener l) {
		if (l != null)
			m_listeners.addElement(l);
	}


	protected void finalRelease() {
		// NOP
	}


	public void fireActionEvent() {
		ActionEvent ev = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, m_shortName);
		for (int i = 0; i < m_listeners.size(); ++i) {
			ActionListener l = (ActionListener)m_listeners.elementAt(i);
			l.actionPerformed(ev);
		}
	}


	public char getKey() {
		return m_key;
	}


	public String getLongName() {
		return m_longName;
	}


	public String getShortName() {
		return m_shortName;
	}


	protected void initInstance() {
		m_listeners = new Vector();
	}


	public void removeActionListener(ActionListener l) {
		if (l != null)
			m_listeners.removeElement(l);
	}


	public void setKey(char key) {
		m_key = key;
	}


	public void setLongName(String longName) {
		m_longName = longName;
	}


	public void setShortName(String shortName) {
		m_shortName = shortName;
	}
}
