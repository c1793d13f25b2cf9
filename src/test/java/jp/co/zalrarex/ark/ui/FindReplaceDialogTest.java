package jp.co.zalrarex.ark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import jp.co.zalrarex.ark.Ark;
import jp.co.zalrarex.ark.ArkTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * The Find and Replace dialogs of the running program, opened as Edit - Find and Edit - Replace
 * open them and worked through their fields and buttons.
 */
public class FindReplaceDialogTest {

	@Rule
	public Timeout timeout = Timeout.seconds(60);

	/** a new window holding the text, the caret at its start */
	private static Ark window(final String text) throws Exception {
		final Ark ark = ArkTestSupport.start().openNewWindow();
		ArkTestSupport.waitUntil("the new window shows", () -> ArkTestSupport.view(ark).isShowing());
		ArkTestSupport.type(ark, text);
		ArkTestSupport.press(ark, KeyEvent.VK_HOME, InputEvent.CTRL_DOWN_MASK);
		ark.getController().waitQueue();
		assertTrue(ArkTestSupport.bodyText(ark).contains(text));
		return ark;
	}

	/** chooses the menu command and returns its dialog when it shows */
	private static JDialog open(final Ark ark, final String command, final String title) throws Exception {
		ArkTestSupport.perform(ark, command);
		final JDialog[] dialog = new JDialog[1];
		ArkTestSupport.waitUntil(title + " shows", () -> (dialog[0] = dialog(title)) != null);
		return dialog[0];
	}

	private static JDialog dialog(String title) {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
				return (JDialog) w;
			}
		}
		return null;
	}

	/** the components of that class in the order they were added */
	private static Vector components(Container c, Class type, Vector found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.addElement(child);
			if (child instanceof Container) components((Container) child, type, found);
		}
		return found;
	}

	private static JComboBox combo(JDialog dialog, int n) {
		return (JComboBox) components(dialog.getContentPane(), JComboBox.class, new Vector()).elementAt(n);
	}

	private static AbstractButton button(JDialog dialog, String text) {
		for (Object b : components(dialog.getContentPane(), AbstractButton.class, new Vector())) {
			if (text.equals(((AbstractButton) b).getText())) return (AbstractButton) b;
		}
		throw new AssertionError("no button " + text);
	}

	private static void click(JDialog dialog, String text) throws Exception {
		EventQueue.invokeAndWait(button(dialog, text)::doClick);
	}

	private static int selectionStart(Ark ark) {
		return ark.getCaretModel().getSelection().getLeftPosition().getOffset();
	}

	@Test
	public void aNewWordStaysInTheFindFieldForTheNextFindNext() throws Exception {
		Ark ark = window("beta one beta two");
		JDialog find = open(ark, "EditFind", "Find");
		EventQueue.invokeAndWait(() -> combo(find, 0).getEditor().setItem("beta"));
		click(find, "Find Next");
		assertEquals(0, selectionStart(ark));
		assertEquals("beta", combo(find, 0).getEditor().getItem());

		click(find, "Find Next");
		assertEquals(9, selectionStart(ark));
		click(find, "Close");
	}

	@Test
	public void enterInTheFindFieldFindsOnce() throws Exception {
		Ark ark = window("beta one beta two");
		JDialog find = open(ark, "EditFind", "Find");
		Component field = combo(find, 0).getEditor().getEditorComponent();
		EventQueue.invokeAndWait(() -> {
			combo(find, 0).getEditor().setItem("beta");
			for (int id : new int[] {KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED}) {
				field.dispatchEvent(new KeyEvent(field, id, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER,
						KeyEvent.CHAR_UNDEFINED));
			}
		});
		assertEquals(0, selectionStart(ark));
		click(find, "Close");
	}

	@Test
	public void replaceAllReplacesTheSelectedMatch() throws Exception {
		final Ark ark = window("beta one beta two");
		final JDialog replace = findBetaToReplaceWithX(ark, false);
		click(replace, "Find Next");
		replaceAll(replace);
		assertTrue(ArkTestSupport.bodyText(ark), ArkTestSupport.bodyText(ark).contains("beta one X two"));
		click(replace, "Close");
	}

	@Test
	public void replaceAllReplacesTheSelectedMatchFirstOnlyWhileMatchCaseStillMatchesIt() throws Exception {
		// found with Match case unticked, then ticked: the selected "Beta" no longer matches
		Ark ark = window("alpha Beta gamma beta");
		JDialog replace = findBetaToReplaceWithX(ark, false);
		assertEquals(6, selectionStart(ark));
		click(replace, "Match case");
		replaceAll(replace);
		assertTrue(ArkTestSupport.bodyText(ark), ArkTestSupport.bodyText(ark).contains("alpha Beta gamma X"));
		click(replace, "Close");

		// found with Match case ticked, then unticked: the selected "beta" still matches
		ark = window("alpha beta gamma Beta");
		replace = findBetaToReplaceWithX(ark, true);
		assertEquals(6, selectionStart(ark));
		click(replace, "Match case");
		replaceAll(replace);
		assertTrue(ArkTestSupport.bodyText(ark), ArkTestSupport.bodyText(ark).contains("alpha X gamma X"));
		click(replace, "Close");
	}

	/** the Replace dialog after Find Next has found "beta" (with Match case ticked or not), to be replaced with "X" */
	private static JDialog findBetaToReplaceWithX(final Ark ark, boolean matchCase) throws Exception {
		final JDialog replace = open(ark, "EditReplace", "Replace");
		EventQueue.invokeAndWait(() -> {
			combo(replace, 0).getEditor().setItem("beta");
			combo(replace, 1).getEditor().setItem("X");
		});
		if (matchCase != button(replace, "Match case").isSelected()) click(replace, "Match case");
		click(replace, "Find Next");
		return replace;
	}

	/** clicks Replace All and closes the message box that ends it */
	private static void replaceAll(JDialog replace) throws Exception {
		// the message box of the end waits on the event queue: click without waiting
		EventQueue.invokeLater(button(replace, "Replace All Below")::doClick);
		final JOptionPane[] pane = new JOptionPane[1];
		ArkTestSupport.waitUntil("the message shows",
				() -> (pane[0] = (JOptionPane) ArkTestSupport.findInDialog(c -> c instanceof JOptionPane)) != null);
		assertEquals("All occurrences have been replaced.", ((Object[]) pane[0].getMessage())[0]);
		EventQueue.invokeAndWait(() -> pane[0].setValue(JOptionPane.OK_OPTION));
	}
}
