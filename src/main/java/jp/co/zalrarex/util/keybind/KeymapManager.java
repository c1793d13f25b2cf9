/*
 * Builds a DefaultKeymap from a ResourceBundle in which each key describes a keystroke and each
 * value names an action. The names are resolved through an ActionTable built from the supplied
 * actions, and the special key DEFAULT sets the default action instead of adding a binding.
 * Keystroke text is split into tokens, and the last token is looked up among KeyEvent's VK_
 * constant names while the others are matched against modifier names. Both lookup tables are
 * static; init fills them on the first createKeymap call and all instances then share them.
 */
package jp.co.zalrarex.util.keybind;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

import jp.co.zalrarex.util.ActionTable;

/**
 * リソースからKeymapを作成する。
 *
 */
public class KeymapManager {

	private static final String VIRTUAL_KEY_PREFIX = "VK_";
	private static final String KEYMAP_SUFFIX = ".key";
	private static final String KEYMAP_NAME = "keymap_name";
	private static final String KEYMAP_DEFAULT = "DEFAULT";
	/**
	 * Both '+' and space separate tokens, so "CTRL+SHIFT+A" and "CTRL SHIFT A" parse alike.
	 */
	private static final String DELIMITER = "+ ";

	private static final String SHIFT = "SHIFT";
	private static final String META = "META";
	private static final String ALT = "ALT";
	private static final String CTRL = "CTRL";

	/**
	 * Maps a name without the VK_ prefix, such as ENTER, to its Integer key code.
	 */
	private static Hashtable virtualKeys;
	/**
	 * Maps canonical and Toolkit-localized modifier names, upper-cased, to the canonical name.
	 */
	private static Hashtable modifiers;

	private ResourceBundle resource;
	
	/**
	 * ResourceBundleを指定して KeymapManager を構築します。
	 * @param resource ResourceBundle
	 */
	public KeymapManager(ResourceBundle resource) {
		this.resource = resource;
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}
	
	/**
	 * Keymapを作成します。
	 * @param actions 割り当てるAction
	 * @return 作成したKeymap
	 */
	public Keymap createKeymap(Action[] actions) {
		init();

		// getString throws MissingResourceException if keymap_name is absent. That entry is also
		// enumerated below and becomes a binding only if its value names a known action and its
		// key parses as a keystroke.
		String keymapName = resource.getString(KEYMAP_NAME);

		Keymap keymap = new DefaultKeymap(keymapName);

		ActionTable table = new ActionTable(actions);

		Enumeration iterator = resource.getKeys();
		while (iterator.hasMoreElements()) {
			String key = (String)iterator.nextElement();
			String actionName = resource.getString(key).trim();
			// Upper-casing makes both the DEFAULT key and the keystroke text case-insensitive.
			String stroke = key.trim().toUpperCase();
			
			Action action = table.getAction(actionName);
			// Entries whose value names no action, or whose stroke does not parse, are skipped
			// without error.
			if (action != null) {
				if (stroke.equals(KEYMAP_DEFAULT)) {
					keymap.setDefaultAction(action);
				} else {
					KeyStroke keyStroke = getKeyStroke(stroke);
					if (keyStroke != null) {
						keymap.addActionForKeyStroke(keyStroke, action);
					}
				}
			}
		}

		return keymap;
	}

	/**
	 * Keymapを作成します。
	 * @param actions 割り当てるAction
	 * @param parent 親Keymap
	 * @return 作成したKeymap
	 */
	public Keymap createKeymap(Action[] actions, Keymap parent) {
		Keymap produced = createKeymap(actions);
		produced.setResolveParent(parent);
		return produced;
	}

	/**
	 * 修飾子の連想配列を構築します。
	 * @return 修飾子名から修飾子への連想配列
	 */
	private static Hashtable createModifiers() {
		Hashtable modifiers = new Hashtable();

		String[] keys = { SHIFT, ALT, META, CTRL };
		String[] syskeys = {"AWT.shift", "AWT.alt", "AWT.meta", "AWT.control"};
		String key, syskey;

		for (int index=0; index<keys.length; index++) {
			key = keys[index];
			syskey = syskeys[index];

			modifiers.put(key, key);
			// The Toolkit's display name for the modifier, which falls back to the canonical name,
			// is accepted as well.
			modifiers.put(Toolkit.getProperty(syskey, key).toUpperCase(), key);
		}

		return modifiers;
	}

	/**
	 * 仮想キーの連想配列を構築します。
	 * @return 仮想キー名からキーコードへの連想配列
	 */
	private static Hashtable createVirtualKeys() {
		// The KeyEvent class is cached in keyEventClass after the first load.
		Class clazz = keyEventClass != null ? keyEventClass : (keyEventClass = loadClass("java.awt.event.KeyEvent"));

		Field[] fields = clazz.getFields();

		Hashtable virtualKeys = new Hashtable();

		String fieldName;
		for (int i=0; i<fields.length; i++) {
			// Only static fields whose names start with VK_ are kept, stored under the name with
			// the prefix removed: VK_ENTER becomes ENTER.
			if (Modifier.isStatic(fields[i].getModifiers())) {
				fieldName = fields[i].getName();
				if (fieldName.startsWith(VIRTUAL_KEY_PREFIX)) {
					try {
						virtualKeys.put(fieldName.substring(VIRTUAL_KEY_PREFIX.length())
									, fields[i].get(null));
					} catch (IllegalAccessException e) {
						throw new InternalError(e.toString());
					}
				}
			}
		}

		return virtualKeys;
	}

	static Class keyEventClass;

	/**
	 * キーストロークを生成します。
	 * @param k キーストロークの文字列表現
	 * @return キーストローク。仮想キーが見つからないときは null
	 */
	private KeyStroke getKeyStroke(String k) {
		StringTokenizer t = new StringTokenizer(k, DELIMITER);
		String[] tokens = new String[t.countTokens()];
		
		for (int i=0; t.hasMoreTokens(); i++) {
			tokens[i] = t.nextToken().toUpperCase();
		}

		// The last token is the key. Earlier tokens that are not modifier names are
		// ignored.
		String keyName = tokens[tokens.length - 1];
		Integer keyCode = (Integer)virtualKeys.get(keyName);

		if (keyCode == null) return null;

		// Every token, the key name included, goes through getModifiers, so "SHIFT" alone yields
		// VK_SHIFT with SHIFT_MASK.
		int modifierCodes = getModifiers(tokens);

		return KeyStroke.getKeyStroke(keyCode.intValue(), modifierCodes);
	}

	private static int getModifiers(String[] tokens) {
		int code = 0;

		for (int i=0; i<tokens.length; i++) {
			String name = (String)modifiers.get(tokens[i]);
			// A name not in the table is compared as it stands and, matching no modifier, adds
			// nothing; a repeated modifier changes nothing because the mask is ORed.
			if (name == null) name = tokens[i];
			if (name.equals(CTRL)) {
				code |= KeyEvent.CTRL_MASK;
			} else if (name.equals(ALT)) {
				code |= KeyEvent.ALT_MASK;
			} else if (name.equals(META)) {
				code |= KeyEvent.META_MASK;
			} else if (name.equals(SHIFT)) {
				code |= KeyEvent.SHIFT_MASK;
			}
		}

		return code;
	}

	/**
	 * 初期化します。
	 *
	 */
	private static void init() {
		// Each table is created on first need and reused by all later calls.
		if (modifiers == null) modifiers = createModifiers();
		if (virtualKeys == null) virtualKeys = createVirtualKeys();
	}
}
