package jp.co.zalrarex.ark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * What File - Save As writes of a document with a title and a style sheet in its head.
 */
public class ArkSaveTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Rule
	public Timeout timeout = Timeout.seconds(60);

	ArkFileActionsTest.DialogUser m_user = new ArkFileActionsTest.DialogUser();

	@Before
	public void startUser() {
		m_user.start();
	}

	@After
	public void stopUser() {
		m_user.interrupt();
	}

	Ark open() throws Exception {
		File file = new File(tmp.getRoot(), "hand.html");
		Files.write(file.toPath(), ("<html><head><title>Hand made</title><style type=\"text/css\">"
			+ "P.blue { color: blue }</style></head><body><p class=\"blue\">blue text</p></body></html>").getBytes("UTF-8"));
		Ark ark = ArkFileActionsTest.newWindow();
		m_user.willChoose(file, new String[] { "UTF8" });
		ArkFileActionsTest.action(ark, "FileOpen").actionFileOpen(null);
		m_user.assertDone();
		ArkFileActionsTest.settle(ark);
		return ark;
	}

	String saveAs(Ark ark, String name) throws Exception {
		File file = new File(tmp.getRoot(), name);
		m_user.willChoose(file, new String[] { "UTF8" });
		assertTrue(ArkFileActionsTest.action(ark, "FileSaveAs").actionFileSaveAs(null));
		m_user.assertDone();
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void plainTextHoldsOnlyTheTextOfTheBody() throws Exception {
		assertEquals("blue text", saveAs(open(), "hand.txt").trim());
	}

	@Test
	public void aClearedTitleIsSavedAsAnEmptyTitle() throws Exception {
		final Ark ark = open();
		// Format - Document Properties, with the title cleared
		ArkTestSupport.perform(ark, "FormatDocProps");
		final JTextField[] title = new JTextField[1];
		ArkTestSupport.waitUntil("the dialog shows", () -> (title[0] = titleField()) != null);
		EventQueue.invokeAndWait(() -> {
			title[0].setText("");
			title[0].getRootPane().getDefaultButton().doClick();
		});
		ArkTestSupport.waitUntil("the dialog is done", () -> !ark.isModalMode());
		ArkFileActionsTest.settle(ark);

		String html = saveAs(ark, "cleared.html");
		assertTrue(html, html.contains("<TITLE></TITLE>"));
	}

	/** the text field that shows the title in the dialog */
	private static JTextField titleField() {
		return (JTextField) ArkTestSupport.findInDialog(
				c -> c instanceof JTextField && "Hand made".equals(((JTextField) c).getText()));
	}
}
