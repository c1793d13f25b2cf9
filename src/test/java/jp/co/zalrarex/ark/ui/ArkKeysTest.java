/*
 * Sends key and mouse events straight to the editor's view or the ESC menu and checks the text
 * that results. key posts each event through invokeLater, so the events reach the components in
 * the order they were sent. Checks wait for the last thing typed, so all earlier events have been
 * handled by then. escMenu tells the top ESC menu from a submenu by the text of its first button,
 * and each step waits for the right one to show.
 */
package jp.co.zalrarex.ark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.JButton;

import jp.co.zalrarex.ark.Ark;
import jp.co.zalrarex.ark.ArkTestSupport;
import jp.co.zalrarex.ark.model.DocumentModel;

import org.junit.Test;

/**
 * The keyboard path: typed shortcuts, the keys of the ESC menu and Tab in a table.
 */
public class ArkKeysTest {

	@Test
	public void keysTypedWithAltOrCtrlAreNotTextButAltGrIs() throws Exception {
		final Ark ark = ArkTestSupport.start();
		Component view = ArkTestSupport.view(ark);
		ArkTestSupport.type(ark, "K:");
		// Alt+f and Ctrl+2 arrive as typed keys, and neither may insert text.
		key(view, KeyEvent.KEY_TYPED, InputEvent.ALT_DOWN_MASK, KeyEvent.VK_UNDEFINED, 'f');
		key(view, KeyEvent.KEY_TYPED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_UNDEFINED, '2');
		// Ctrl+Alt is what AltGr sends, so this '@' must be inserted, and the body ends up with
		// "K:@Q;".
		key(view, KeyEvent.KEY_TYPED, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK, KeyEvent.VK_UNDEFINED, '@');
		ArkTestSupport.type(ark, "Q;");
		// The wait is for "Q;", typed last, so the three events sent through key above have
		// already been handled.
		ArkTestSupport.waitUntil("the text is typed", () -> ArkTestSupport.bodyText(ark).contains("Q;"));
		assertTrue(ArkTestSupport.bodyText(ark), ArkTestSupport.bodyText(ark).contains("K:@Q;"));
	}

	@Test
	public void escMenuAnswersToItsKeys() throws Exception {
		final Ark ark = ArkTestSupport.start();
		Component view = ArkTestSupport.view(ark);
		ArkTestSupport.type(ark, "text");
		ArkTestSupport.press(ark, KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK);
		// With nothing selected, a selection can only come from Select All later on.
		ArkTestSupport.waitUntil("nothing is selected", () -> !ark.hasSelection());
		key(view, KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED);
		// 'e' opens the Edit submenu; Esc in that submenu then closes the whole ESC menu.
		key(escMenu(true), KeyEvent.KEY_TYPED, 0, KeyEvent.VK_UNDEFINED, 'e');
		key(escMenu(false), KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED);
		ArkTestSupport.waitUntil("Esc closes the menu", () -> escMenuShowing() == null);

		key(view, KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED);
		key(escMenu(true), KeyEvent.KEY_TYPED, 0, KeyEvent.VK_UNDEFINED, 'e');
		// 'a' in the Edit submenu chooses Select All.
		key(escMenu(false), KeyEvent.KEY_TYPED, 0, KeyEvent.VK_UNDEFINED, 'a');
		ArkTestSupport.waitUntil("Select All was chosen", () -> ark.hasSelection());
	}

	@Test
	public void tabMovesToTheNextCellAndShiftTabBack() throws Exception {
		final Ark ark = ArkTestSupport.start();
		ArkTestSupport.press(ark, KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK);
		// The table size travels as the event's source: 1 row and 2 columns give two TD cells.
		final Hashtable size = new Hashtable();
		size.put(DocumentModel.PARAM_P_ROW, new Integer(1));
		size.put(DocumentModel.PARAM_P_COLUMN, new Integer(2));
		EventQueue.invokeAndWait(() -> ark.getDocAction("InsertTable").actionPerformed(
				new ActionEvent(size, ActionEvent.ACTION_PERFORMED, "")));
		ArkTestSupport.type(ark, "c11");
		ArkTestSupport.press(ark, KeyEvent.VK_TAB, 0);
		ArkTestSupport.type(ark, "c12");
		// Shift+Tab leaves the caret at the start of the first cell, so the "#" comes before
		// "c11".
		ArkTestSupport.press(ark, KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK);
		ArkTestSupport.type(ark, "#");
		ArkTestSupport.waitUntil("the text is typed", () -> ArkTestSupport.bodyText(ark).contains("#"));
		assertEquals("#c11", cell(ark, 0));
		assertEquals("c12", cell(ark, 1));
	}

	@Test
	public void ctrlLeftMovesOffAWordStartWhileADoubleClickThereSelectsThatWord() throws Exception {
		final Ark ark = ArkTestSupport.start();
		ArkTestSupport.press(ark, KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK);
		ArkTestSupport.press(ark, KeyEvent.VK_ENTER, 0);
		ArkTestSupport.type(ark, "ab cd ef");
		ArkTestSupport.press(ark, KeyEvent.VK_LEFT, 0);
		ArkTestSupport.press(ark, KeyEvent.VK_LEFT, 0);
		// at the start of "ef": the first move passes the space, the second reaches "cd". Queued
		// word moves would be merged into one, so the first is waited for.
		ArkTestSupport.press(ark, KeyEvent.VK_LEFT, InputEvent.CTRL_DOWN_MASK);
		ark.getController().waitQueue();
		ArkTestSupport.press(ark, KeyEvent.VK_LEFT, InputEvent.CTRL_DOWN_MASK);
		ArkTestSupport.type(ark, "|");
		ArkTestSupport.waitUntil("the text is typed", () -> ArkTestSupport.bodyText(ark).contains("|"));
		assertTrue(ArkTestSupport.bodyText(ark), ArkTestSupport.bodyText(ark).contains("ab |cd ef"));

		// a double click on the start of "cd" selects the word, so typing replaces it
		ark.getController().waitQueue();
		// The caret now sits just after "|", at the start of "cd". One pixel right of it, at half
		// its height, lies inside the "c".
		Rectangle caret = ark.getController().getCaret().getCursorRectangle();
		Component view = ArkTestSupport.view(ark);
		// A press and release with count 1, then another with count 2, act as a double click.
		click(view, caret.x + 1, caret.y + caret.height / 2, 1);
		click(view, caret.x + 1, caret.y + caret.height / 2, 2);
		ArkTestSupport.type(ark, "X");
		ArkTestSupport.waitUntil("the text is typed", () -> ArkTestSupport.bodyText(ark).contains("X"));
		assertTrue(ArkTestSupport.bodyText(ark), ArkTestSupport.bodyText(ark).contains("ab |X ef"));
	}

	/**
	 * The i-th TD in document order.
	 */
	private static String cell(Ark ark, int i) {
		return ark.getDocumentModel().getDocument().getElementsByTagName("TD").item(i).getTextContent();
	}

	/** posts the key event to c as the focus manager does; the ESC menu is modal */
	private static void key(final Component c, int id, int modifiers, int keyCode, char ch) {
		// invokeAndWait would not return while the modal ESC menu opened by this event stays open,
		// so the event is posted instead.
		final KeyEvent e = new KeyEvent(c, id, System.currentTimeMillis(), modifiers, keyCode, ch);
		EventQueue.invokeLater(() -> c.dispatchEvent(e));
	}

	/** presses and releases the left button at x, y as the count-th click in a row */
	private static void click(final Component c, int x, int y, int count) throws Exception {
		// Both events carry the same count and are sent together on the event thread, and the
		// method returns only after both have been handled.
		final MouseEvent press = new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON1_MASK, x, y, count, false, MouseEvent.BUTTON1);
		final MouseEvent release = new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
				InputEvent.BUTTON1_MASK, x, y, count, false, MouseEvent.BUTTON1);
		EventQueue.invokeAndWait(() -> {
			c.dispatchEvent(press);
			c.dispatchEvent(release);
		});
	}

	/** the first button of the ESC menu, which has the focus, once the top menu or a submenu shows */
	private static Component escMenu(final boolean top) throws Exception {
		// When top is true, this waits for the top menu, whose first button is "F:File". When top
		// is false, it waits for a submenu that has replaced it.
		ArkTestSupport.waitUntil("the ESC menu shows", () -> escMenuShowing() != null
				&& ((JButton) escMenuShowing()).getText().equals("F:File") == top);
		return escMenuShowing();
	}

	private static Component escMenuShowing() {
		// Whatever JButton is found first in a showing dialog.
		return ArkTestSupport.findInDialog(c -> c instanceof JButton);
	}
}
