package jp.co.zalrarex.util.keybind;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

/**
 * キーイベントをKeymapのActionに割り当てて実行します。
 *
 */
public class KeyBind implements KeyListener {

	private Keymap keymap;
	
	/**
	 * 現在のKeymapを取得します。
	 * @return 現在のKeymapを返します。
	 */
	public Keymap getKeymap() {
		return keymap;
	}

	/* (非 Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent e) {
		// Press and release strokes are distinct KeyStrokes, so a binding fires on only one of
		// them.
		mapEventToAction(e);
	}

	/* (非 Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent e) {
		mapEventToAction(e);
	}

	/* (非 Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent e) {
		// The default action runs only for typed keys that matched no binding, and it receives the
		// typed character as its command. A key typed with Ctrl, Alt or Meta held is a shortcut,
		// not text; Ctrl and Alt together (AltGr) still type.
		int mod = e.getModifiers() & (KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK | KeyEvent.META_MASK);
		if (!mapEventToAction(e) && (mod == 0 || mod == (KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK))) {
			Keymap map = getKeymap();
			if (map != null) {
				ActionListener a = map.getDefaultAction();
				if (a != null) {
					ActionEvent n =
							new ActionEvent(this,
								ActionEvent.ACTION_PERFORMED, String.valueOf(e.getKeyChar()),
								e.getModifiers());
					a.actionPerformed(n);
					e.consume();
				}
			}
		}
	}

	/**
	 * KeyEventからActionを実行します。
	 *
	 * @return Actionを実行したとき true
	 */
	private final boolean mapEventToAction(KeyEvent e) {
		Keymap map = getKeymap();
		if (map != null) {
			KeyStroke key = KeyStroke.getKeyStrokeForEvent(e);
			ActionListener a = map.getAction(key);
			if (a != null) {
				String command = null;
				// Pressed and released events for non-character keys have no char, so the command
				// stays null.
				if (e.getKeyChar() != KeyEvent.CHAR_UNDEFINED) {
					command = String.valueOf(e.getKeyChar());
				}
				ActionEvent ae =
					new ActionEvent(this,
							ActionEvent.ACTION_PERFORMED, command,
							e.getModifiers());
				a.actionPerformed(ae);
				// Consumed so the component does not handle the key again.
				e.consume();

				return true;
			}
		}
		return false;
	}

	/**
	 * Keymapを設定します。
	 * @param map 設定するKeymap。
	 */
	public void setKeymap(Keymap map) {
		keymap = map;
	}
}
