/*
 * Checks the routes into the menu commands that bypass the visible menu bar: F3, the hidden
 * Ctrl+Shift+Alt+F2 keystroke, and the ESC menu. Each step waits for its effect, such as a
 * selection, a window, or a button of the ESC menu. click and escape find ESC menu buttons by
 * their text. click posts its doClick with invokeLater, because a submenu that opens is modal and
 * would block the caller.
 */
package jp.co.zalrarex.ark.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import jp.co.zalrarex.ark.Ark;
import jp.co.zalrarex.ark.ArkActions;
import jp.co.zalrarex.ark.ArkTestSupport;
import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.util.debug.treeview.DOMTreeViewPanel;

import org.junit.Test;

public class ArkMenuBarTest {

	@Test
	public void keystrokesOfTheHiddenMenusReachTheirActions() throws Exception {
		final Ark ark = ArkTestSupport.start();
		ArkTestSupport.press(ark, KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK);
		ArkTestSupport.press(ark, KeyEvent.VK_ENTER, 0);
		ArkTestSupport.type(ark, "needle");
		ArkTestSupport.waitUntil("the text is typed", () -> ArkTestSupport.bodyText(ark).contains("needle"));
		ArkTestSupport.press(ark, KeyEvent.VK_HOME, InputEvent.CTRL_DOWN_MASK);
		// With the caret at the start and no selection, a selection can only come from F3 finding
		// "needle" below.
		ArkTestSupport.waitUntil("the caret is home", () -> !ark.hasSelection());

		// F3 repeats the last search of the Find dialog, which leaves its parameters here
		Hashtable search = new Hashtable();
		search.put(DocumentModel.PARAM_P_KEYWORD, "needle");
		search.put(DocumentModel.PARAM_P_DOWNWARD, Boolean.TRUE);
		search.put(DocumentModel.PARAM_P_CASE_SENSITIVE, Boolean.FALSE);
		((ArkActions) ark.getAppAction("FindNext")).setHint(search);
		ArkTestSupport.press(ark, KeyEvent.VK_F3, 0);
		ArkTestSupport.waitUntil("F3 selects the found text", () -> ark.hasSelection());

		// Ctrl+Shift+Alt+F2 opens the DOM tree view
		assertFalse(treeViewShows());
		ArkTestSupport.press(ark, KeyEvent.VK_F2,
				InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK | InputEvent.ALT_DOWN_MASK);
		ArkTestSupport.waitUntil("the tree view opens", () -> treeViewShows());
		// Every tree view is disposed so none stays open for the steps after it.
		for (Window w : Window.getWindows()) {
			if (isTreeView(w)) {
				w.dispose();
			}
		}

		// Esc opens the ESC menu: the menus of the menu bar, then the items of the one chosen
		ArkTestSupport.press(ark, KeyEvent.VK_HOME, InputEvent.CTRL_DOWN_MASK);
		ArkTestSupport.waitUntil("the selection is gone", () -> !ark.hasSelection());
		final Component view = ArkTestSupport.view(ark);
		// Posted and not waited for, since the ESC menu is modal and dispatching this event does
		// not return while it is open.
		EventQueue.invokeLater(() -> view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
		click("E:Edit");
		click("A:Select All");
		ArkTestSupport.waitUntil("Select All was chosen", () -> ark.hasSelection());
	}

	@Test(timeout = 60000)
	public void theEscMenuShowsEachMenuAsTheMenuBarOpensIt() throws Exception {
		final Ark ark = ArkTestSupport.start();
		ArkTestSupport.press(ark, KeyEvent.VK_HOME, InputEvent.CTRL_DOWN_MASK);
		ArkTestSupport.waitUntil("the selection is gone", () -> !ark.hasSelection());

		// with no selection, Edit offers no Cut
		ArkTestSupport.perform(ark, "EscMenu");
		click("E:Edit");
		ArkTestSupport.waitUntil("the Edit items show", () -> escMenuButton("A:Select All") != null);
		// With no selection, the Edit items show with no Cut among them.
		assertNull(escMenuButton("T:Cut"));
		escape();

		// the paragraph types, filled only when the menu bar's submenu opens
		ArkTestSupport.perform(ark, "EscMenu");
		click("O:Format");
		// The items under Paragraph Type come from the menu bar's submenu, so waiting for
		// "N:Normal" checks that the submenu was filled before it was shown.
		click("Y:Paragraph Type");
		ArkTestSupport.waitUntil("the paragraph types show", () -> escMenuButton("N:Normal") != null);
		escape();
	}

	/** Esc in a submenu of the ESC menu closes it */
	private static void escape() throws Exception {
		// The first button of the showing ESC menu gets the Esc. The wait then lasts until that
		// button is no longer in any dialog.
		final AbstractButton button = (AbstractButton) ArkTestSupport.findInDialog(c -> c instanceof AbstractButton);
		EventQueue.invokeAndWait(() -> button.dispatchEvent(new KeyEvent(button, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
		ArkTestSupport.waitUntil("the ESC menu closes", () -> ArkTestSupport.findInDialog(c -> c == button) == null);
	}

	/** clicks the button of that text in the ESC menu when it shows */
	private static void click(final String text) throws Exception {
		final AbstractButton[] found = new AbstractButton[1];
		ArkTestSupport.waitUntil("the ESC menu shows " + text, () -> (found[0] = escMenuButton(text)) != null);
		// Posted, because a click that opens a modal submenu does not return until that submenu
		// closes.
		EventQueue.invokeLater(() -> found[0].doClick());
	}

	private static AbstractButton escMenuButton(String text) {
		return (AbstractButton) ArkTestSupport.findInDialog(
				c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()));
	}

	/**
	 * getWindows also lists windows already disposed, so only a window that is showing counts.
	 */
	private static boolean treeViewShows() {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && isTreeView(w)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isTreeView(Window w) {
		// The count check keeps getComponent(0) from throwing on an empty content pane.
		return w instanceof JFrame && ((JFrame) w).getContentPane().getComponentCount() > 0
				&& ((JFrame) w).getContentPane().getComponent(0) instanceof DOMTreeViewPanel;
	}
}
