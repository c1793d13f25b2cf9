/*
 * Implements the Swing Keymap contract with a Hashtable from KeyStroke to Action, a name, an
 * optional default action and an optional resolve parent. Lookups of a key's action or of the
 * default action fall back to the parent only when nothing is set locally, while the bulk queries
 * report local bindings only.
 */
package jp.co.zalrarex.util.keybind;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

/**
 * Keymap のデフォルト実装
 *
 */
public class DefaultKeymap implements Keymap, Cloneable {

	private String name;
	private Keymap parent;
	/**
	 * Keys are KeyStrokes and values are Actions; Hashtable rejects null keys and values, so
	 * adding a binding with either one null throws.
	 */
	private Hashtable table = new Hashtable();
	private Action defaultAction; 

	/**
	 * マップ名を指定して DefaultKeymap を構築します。
	 * 
	 * @param name マップ名。
	 */
	public DefaultKeymap(String name) {
		this.name = name;
	}

	/**
	 * マップ名と親マップを指定して DefaultKeymap を構築します。
	 * 
	 * @param name マップ名。
	 * @param parent 親マップ。
	 */
	public DefaultKeymap(String name, Keymap parent) {
		this.name = name;
		this.parent = parent;
	}

	/*
	 * @see javax.swing.text.Keymap#addActionForKeyStroke(javax.swing.KeyStroke, javax.swing.Action)
	 */
	public void addActionForKeyStroke(KeyStroke key, Action a) {
		table.put(key, a);
	}

	/*
	 * @see javax.swing.text.Keymap#clone()
	 */
	public Object clone() {
		try {
			DefaultKeymap mp = (DefaultKeymap)super.clone();
			// Hashtable.clone is shallow, so the copy gets its own binding map and later adds or
			// removes do not leak between copies, yet both still share the same Action objects and
			// the same parent.
			mp.table = (Hashtable)table.clone();
			return mp;
		} catch (CloneNotSupportedException ex) {
			throw new InternalError(ex.toString());
		}
	}

	/*
	 * @see javax.swing.text.Keymap#getAction(javax.swing.KeyStroke)
	 */
	public Action getAction(KeyStroke key) {
		Action a = (Action)table.get(key);
		// A local binding always shadows the parent, so the parent is asked only about keys that
		// are unbound here.
		if (a == null && parent != null) {
			a = parent.getAction(key);
		}

		return a;
	}

	/*
	 * @see javax.swing.text.Keymap#getBoundActions()
	 */
	public Action[] getBoundActions() {
		Enumeration e = table.elements();
		Vector v = new Vector();
		while (e.hasMoreElements()) {
			Action a = (Action)e.nextElement();
			// Duplicates are dropped by equals, so one action bound to three keys appears once.
			if (v.indexOf(a) < 0) {
				v.addElement(a);
			}
		}

		// The default action is included only when set locally; a parent's default action is not
		// reported.
		if (defaultAction != null && v.indexOf(defaultAction) < 0) {
			v.addElement(defaultAction);
		}

		Action[] ret = new Action[v.size()];
		v.copyInto(ret);
		return ret;
	}

	/*
	 * @see javax.swing.text.Keymap#getBoundKeyStrokes()
	 */
	public KeyStroke[] getBoundKeyStrokes() {
		Enumeration e = table.keys();
		int index = 0;
		// Sized from the local table only; the parent's bindings are not listed.
		KeyStroke[] ret = new KeyStroke[table.size()];
		while (e.hasMoreElements()) {
			ret[index] = (KeyStroke)e.nextElement();
			index += 1;
		}
		return ret;
	}

	/*
	 * @see javax.swing.text.Keymap#getDefaultAction()
	 */
	public Action getDefaultAction() {
		if ((defaultAction == null) && (parent != null)) {
			return parent.getDefaultAction();
		} else {
			return defaultAction;
		}
	}

	/*
	 * @see javax.swing.text.Keymap#getKeyStrokesForAction(javax.swing.Action)
	 */
	public KeyStroke[] getKeyStrokesForAction(Action a) {
		KeyStroke[] keys = getBoundKeyStrokes();
		Vector v = new Vector();
		for (int i=0; i<keys.length; i++) {
			// Each key comes from the local table, which holds no null values, so getAction
			// returns the local action here and never null or a result from the parent.
			if (getAction(keys[i]).equals(a)) {
				v.addElement(keys[i]);
			}
		}
		
		KeyStroke[] ret = new KeyStroke[v.size()];
		v.copyInto(ret);

		return ret;
	}

	/*
	 * @see javax.swing.text.Keymap#getName()
	 */
	public String getName() {
		return name;
	}

	/*
	 * @see javax.swing.text.Keymap#getResolveParent()
	 */
	public Keymap getResolveParent() {
		return parent;
	}

	/*
	 * @see javax.swing.text.Keymap#isLocallyDefined(javax.swing.KeyStroke)
	 */
	public boolean isLocallyDefined(KeyStroke key) {
		return table.containsKey(key);
	}

	/*
	 * @see javax.swing.text.Keymap#removeBindings()
	 */
	public void removeBindings() {
		// Clears the key bindings only; the default action and the parent stay in place.
		table.clear();
	}

	/*
	 * @see javax.swing.text.Keymap#removeKeyStrokeBinding(javax.swing.KeyStroke)
	 */
	public void removeKeyStrokeBinding(KeyStroke keystroke) {
		table.remove(keystroke);
	}

	/*
	 * @see javax.swing.text.Keymap#setDefaultAction(javax.swing.Action)
	 */
	public void setDefaultAction(Action a) {
		defaultAction = a;
	}

	/*
	 * @see javax.swing.text.Keymap#setResolveParent(javax.swing.text.Keymap)
	 */
	public void setResolveParent(Keymap parent) {
		this.parent = parent;
	}

	/*
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "jp.co.zalrarex.common.DefaultKeymap:\nname = " + name
					+ "\ndefaultAction = " + defaultAction + "\n" + table.toString();
	}
}
