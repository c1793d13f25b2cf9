/*
 * Drives the running editor through ArkTestSupport. Each test types paragraphs at the end of the
 * body and extends a selection with Shift and the arrow keys. It then runs a format command and
 * waits for the document or the window to change before asserting. Keys and commands are handled
 * after the calls that send them return, so every check is a waitUntil or comes after the
 * controller's queue has emptied.
 */
package jp.co.zalrarex.ark.ui;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.JComboBox;

import jp.co.zalrarex.ark.Ark;
import jp.co.zalrarex.ark.ArkTestSupport;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Format commands over a selection in the running program; a command that fails would leave
 * the window frozen, so each test has a time limit.
 */
public class ArkFormatCommandsTest {

	@Test(timeout = 60000)
	public void aBulletedListOverTwoParagraphsHasTwoItems() throws Exception {
		final Ark ark = ArkTestSupport.start();
		typeParagraph(ark, "first");
		typeParagraph(ark, "second");
		// Shift+Up and then Shift+Home extend the selection from the end of "second" back to the
		// start of "first".
		ArkTestSupport.press(ark, KeyEvent.VK_UP, InputEvent.SHIFT_DOWN_MASK);
		ArkTestSupport.press(ark, KeyEvent.VK_HOME, InputEvent.SHIFT_DOWN_MASK);
		ArkTestSupport.waitUntil("both are selected", () -> ark.hasSelection());

		ArkTestSupport.perform(ark, "FormatListBullet");
		final Document document = ark.getDocumentModel().getDocument();
		// The command runs after perform returns, so the UL is waited for before it is read.
		ArkTestSupport.waitUntil("the list is made", () -> document.getElementsByTagName("UL").getLength() == 1);
		Element list = (Element) document.getElementsByTagName("UL").item(0);
		assertEquals(2, list.getElementsByTagName("LI").getLength());
		// getTextContent joins the items with no separator, so "firstsecond" means both paragraphs
		// went into the list and nothing else did.
		assertEquals("firstsecond", list.getTextContent());
	}

	@Test(timeout = 60000)
	public void theFontOverALoneHorizontalLineChangesNothing() throws Exception {
		final Ark ark = ArkTestSupport.start();
		typeParagraph(ark, "line");
		ark.getDocAction("InsertHR").actionPerformed(new ActionEvent(new Hashtable(), ActionEvent.ACTION_PERFORMED, "InsertHR"));
		// Ctrl+End and then Shift+Home select back to the start of the last line, after the rule
		// has been inserted.
		ArkTestSupport.press(ark, KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK);
		ArkTestSupport.press(ark, KeyEvent.VK_HOME, InputEvent.SHIFT_DOWN_MASK);
		ArkTestSupport.waitUntil("the line is selected", () -> ark.hasSelection());

		// Serif, chosen in the toolbar's font combo
		final JComboBox font = (JComboBox) ArkToolBarTest.find(ark.getJDAFrame().getRealComponent()).m_items.get("TbFont");
		// The combo is changed on the event thread. waitQueue then lets the font command finish
		// before more keys are sent.
		EventQueue.invokeAndWait(() -> font.setSelectedIndex(1));
		ark.getController().waitQueue();

		// the window still takes what is typed, and the font went nowhere
		ArkTestSupport.press(ark, KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK);
		typeParagraph(ark, "after");
		// No SPAN anywhere means the font was applied to no text.
		assertEquals(0, ark.getDocumentModel().getDocument().getElementsByTagName("SPAN").getLength());
	}

	/**
	 * Ctrl+End and then Enter start a new paragraph at the end of the body. The wait means the
	 * next step begins only once the text is in the document.
	 */
	private static void typeParagraph(final Ark ark, final String text) throws Exception {
		ArkTestSupport.press(ark, KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK);
		ArkTestSupport.press(ark, KeyEvent.VK_ENTER, 0);
		ArkTestSupport.type(ark, text);
		ArkTestSupport.waitUntil("the text is typed", () -> ArkTestSupport.bodyText(ark).endsWith(text));
	}
}
