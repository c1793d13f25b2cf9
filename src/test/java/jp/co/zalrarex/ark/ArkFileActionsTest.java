/*
 * Runs the program's File commands from the test thread, as the menu runs them, while a polling
 * DialogUser thread answers the modal dialogs they raise. Before each command that shows a file
 * dialog, willChoose hands that thread the file and options to pick. After the command returns,
 * assertDone rethrows anything that went wrong inside the dialog, and settle waits for the
 * window's queued work. The tests then check the written bytes, the window's file context and,
 * through assertNoMessage, that no message box appeared.
 */
package jp.co.zalrarex.ark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jp.co.zalrarex.ark.io.FileSupportTest;
import jp.co.zalrarex.ark.io.HTML40Support;
import jp.co.zalrarex.ark.io.ZipPlainTextSupport;
import jp.co.zalrarex.jd.JDAStandaloneContext;
import jp.co.zalrarex.util.PropertyManager;

import static jp.co.zalrarex.ark.io.FileSupportTest.JAPANESE;
import static jp.co.zalrarex.ark.io.FileSupportTest.zip;
import static jp.co.zalrarex.ark.io.FileSupportTest.read;
import static jp.co.zalrarex.ark.io.FileSupportTest.unzip;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * The file commands of the running program: File - Open, Save, Save As, the recent files and
 * the jump to a link, called as the menu calls them. A helper thread works the modal dialogs
 * as the user would: the file dialog as told, and any message box it notes and closes.
 */
public class ArkFileActionsTest {

	/**
	 * Each test gets a fresh folder, so counting its entries shows which files a save left behind.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A modal dialog that nobody closes keeps the command from returning; the timeout ends such a
	 * test instead of letting it hang.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	DialogUser m_user;

	@Before
	public void startUser() {
		m_user = new DialogUser();
		// The thread must already run before any command, because the command blocks in its modal
		// dialog until this thread closes it.
		m_user.start();
	}

	@After
	public void stopUser() {
		// The interrupt ends the polling loop at its next sleep or check.
		m_user.interrupt();
	}

	/**
	 * A new window of the running program, as File - New opens it.
	 */
	static Ark newWindow() throws Exception {
		final Ark ark = ArkTestSupport.start().openNewWindow();
		ArkTestSupport.waitUntil("the new window shows", new BooleanSupplier() {
			public boolean getAsBoolean() {
				return ArkTestSupport.view(ark).isShowing();
			}
		});
		// Settling here keeps the test's first command from racing the window's own start-up work.
		settle(ark);
		return ark;
	}

	/**
	 * Waits until the window's commands and its screen updates are done, as a user would
	 * before the next command.
	 */
	static void settle(Ark ark) throws Exception {
		// The empty runnable returns only after every event queued before it on the AWT thread has
		// run, including screen updates the commands posted.
		ark.getController().waitQueue();
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	static ArkActions action(Ark ark, String name) {
		return (ArkActions)ark.getAppAction(name);
	}

	/**
	 * All windows of the program.
	 */
	static Vector windows() throws Exception {
		// The window list is read from the context's private map; only its keys that are Ark
		// windows are kept.
		Field field = JDAStandaloneContext.class.getDeclaredField("m_applications");
		field.setAccessible(true);
		Vector windows = new Vector();
		for (Iterator i = ((Map)field.get(JDAStandaloneContext.getInstance())).keySet().iterator(); i.hasNext(); ) {
			Object app = i.next();
			if (app instanceof Ark) windows.addElement(app);
		}
		return windows;
	}

	static String text(Ark ark) {
		// This gives all text of the document run together, so the tests check it with contains.
		return ark.getDocumentModel().getDocument().getDocumentElement().getTextContent();
	}

	File write(String name, byte[] data) throws IOException {
		File file = new File(tmp.getRoot(), name);
		// Names like "pics/a.png" need their folder made first.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
		return file;
	}

	/**
	 * File - Open, with the file, its type's filter and the options picked in the dialog.
	 */
	void open(Ark ark, File file, String[] values) throws Exception {
		// The choice must be set before the command, because the dialog shows during the call;
		// assertDone afterwards fails if the dialog never came or choosing in it failed.
		m_user.willChoose(file, values);
		action(ark, "FileOpen").actionFileOpen(null);
		m_user.assertDone();
		settle(ark);
	}

	boolean saveAs(Ark ark, File file, String[] values) throws Exception {
		m_user.willChoose(file, values);
		boolean saved = action(ark, "FileSaveAs").actionFileSaveAs(null);
		m_user.assertDone();
		settle(ark);
		return saved;
	}

	@Test
	public void saveWritesBackToTheOpenedFileInItsType() throws Exception {
		// A zip with one entry, content.txt, holding MS932 text, which the "MS932" option reads
		// back.
		File file = write("a.txt.zip", zip(new String[] { "content.txt" },
			new byte[][] { ("zipped " + JAPANESE).getBytes("MS932") }));
		Ark ark = newWindow();

		open(ark, file, new String[] { "MS932" });
		assertTrue(text(ark), text(ark).contains("zipped " + JAPANESE));

		ark.getDocAction("InsertString").actionPerformed(new ActionEvent(ark, ActionEvent.ACTION_PERFORMED, "edited "));
		settle(ark);
		assertTrue(ark.isModified());

		// There is no willChoose here: Save must write without asking, and a file dialog shown now
		// would be cancelled and recorded as a failure.
		assertTrue(action(ark, "FileSave").actionFileSave(null));

		String written = new String(unzip(file, "content.txt"), "MS932");
		assertTrue(written, written.contains("edited zipped " + JAPANESE));
		assertFalse(ark.isModified());
		assertEquals(ZipPlainTextSupport.ID, ark.getFileContext().m_fileTypeID);
		// The opened zip must be the only file afterwards, so the save leaves no other file beside
		// it.
		assertEquals(1, tmp.getRoot().list().length);
		m_user.assertNoMessage();
	}

	@Test
	public void recentFilesReopen() throws Exception {
		File file = write("doc.html", ("<html><body><p>" + JAPANESE + "</p></body></html>").getBytes("Shift_JIS"));
		// Opening in one window records the file in the recent list, which the second window then
		// reads.
		open(newWindow(), file, new String[] { "SJIS" });

		Ark ark = newWindow();
		ArkActions first = (ArkActions)ark.getAppAction("FileHistoryFileX", new Integer(1));
		first.actionFileHistoryFileX(null);

		assertEquals(file.getPath(), ark.getFileContext().m_filename);
		assertEquals(HTML40Support.ID, ark.getFileContext().m_fileTypeID);
		assertTrue(text(ark), text(ark).contains(JAPANESE));
		assertTrue(ark.getFileContext().m_canSave);
		m_user.assertNoMessage();
	}

	/** a new window with doc.html, written in that charset and opened with that option, showing pics/a.png */
	private Ark openWithAnImage(byte[] png, String charset, String option) throws Exception {
		write("pics/a.png", png);
		File file = write("doc.html", ("<html><body><p>" + JAPANESE + "<img src=\"pics/a.png\"></p>\n<p>two</p></body></html>").getBytes(charset));
		Ark ark = newWindow();
		open(ark, file, new String[] { option });
		return ark;
	}

	@Test
	public void htmlSavesInTheChosenCharsetAndLineSeparatorWithItsImagesInAFolderBesideIt() throws Exception {
		// The bytes are compared whole, so the copy must be exact.
		byte[] png = { (byte)0x89, 'P', 'N', 'G', 1, 2, 3 };
		Ark ark = openWithAnImage(png, "EUC-JP", "EUC_JP");

		File saved = new File(tmp.getRoot(), "out/saved.html");
		saved.getParentFile().mkdir();
		// The options pick Shift_JIS, CRLF line ends and saving images in a folder beside the
		// page, named after the saved file.
		assertTrue(saveAs(ark, saved, new String[] { "SJIS", "\r\n", "embed_save" }));

		String html = new String(Files.readAllBytes(saved.toPath()), "Shift_JIS");
		assertTrue(html, html.contains(JAPANESE));
		assertTrue(html, html.contains("charset=Shift_JIS"));
		assertTrue(html, html.contains("src=\"saved.files/image001.png\""));
		assertTrue(html.contains("\r\n"));
		// Once every CRLF is removed no bare LF may remain, so every line break was written as
		// CRLF.
		assertFalse(html.replace("\r\n", "").contains("\n"));
		File image = new File(tmp.getRoot(), "out/saved.files/image001.png");
		assertArrayEquals(png, Files.readAllBytes(image.toPath()));
		assertEquals(saved.getPath(), ark.getFileContext().m_filename);

		// Save again: the images are read from the folder that is replaced
		assertTrue(action(ark, "FileSave").actionFileSave(null));
		assertArrayEquals(png, Files.readAllBytes(image.toPath()));
		// The out folder holds only saved.html and saved.files afterwards.
		assertEquals(2, saved.getParentFile().list().length);
		m_user.assertNoMessage();
	}

	@Test
	public void htmlSavesAsZippedHtmlWithItsImagesInTheArchive() throws Exception {
		byte[] png = { (byte)0x89, 'P', 'N', 'G', 4, 5, 6 };
		Ark ark = openWithAnImage(png, "UTF-8", "UTF8");

		File saved = new File(tmp.getRoot(), "saved.html.zip");
		// "text:index.html" names the page's entry in the archive; its images go under index.files
		// inside the same archive.
		assertTrue(saveAs(ark, saved, new String[] { "EUC_JP", "embed_save", "text:index.html" }));

		String html = new String(unzip(saved, "index.html"), "EUC-JP");
		assertTrue(html, html.contains(JAPANESE));
		assertTrue(html, html.contains("src=\"index.files/image001.png\""));
		assertArrayEquals(png, unzip(saved, "index.files/image001.png"));
		m_user.assertNoMessage();
	}

	@Test
	public void anImageThatCannotBeCopiedKeepsItsSourceEveryTimeItIsUsed() throws Exception {
		// The same missing image is used twice, to check that both uses keep the source unchanged.
		File file = write("doc.html", "<html><body><p><img src=\"missing.png\"><img src=\"missing.png\"></p></body></html>".getBytes("UTF-8"));
		Ark ark = newWindow();
		open(ark, file, new String[] { "UTF8" });

		File saved = new File(tmp.getRoot(), "saved.html");
		assertTrue(saveAs(ark, saved, new String[] { "UTF8", "embed_save" }));
		String html = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
		assertTrue(html, html.contains("<IMG src=\"missing.png\"><IMG src=\"missing.png\">"));

		File zipped = new File(tmp.getRoot(), "saved.html.zip");
		assertTrue(saveAs(ark, zipped, new String[] { "UTF8", "embed_save", "text:index.html" }));
		html = new String(unzip(zipped, "index.html"), "UTF-8");
		assertTrue(html, html.contains("<IMG src=\"missing.png\"><IMG src=\"missing.png\">"));
	}

	/** a new window with a document that has a title and a style sheet in its head */
	private Ark openWithAHead() throws Exception {
		File file = write("hand.html", ("<html><head><title>Hand made</title><style type=\"text/css\">"
			+ "P.blue { color: blue }</style></head><body><p class=\"blue\">blue text</p></body></html>").getBytes("UTF-8"));
		Ark ark = newWindow();
		open(ark, file, new String[] { "UTF8" });
		return ark;
	}

	@Test
	public void plainTextHoldsOnlyTheTextOfTheBody() throws Exception {
		File saved = new File(tmp.getRoot(), "hand.txt");
		assertTrue(saveAs(openWithAHead(), saved, new String[] { "UTF8" }));
		assertEquals("blue text", new String(Files.readAllBytes(saved.toPath()), "UTF-8").trim());
	}

	@Test
	public void aClearedTitleIsSavedAsAnEmptyTitle() throws Exception {
		final Ark ark = openWithAHead();
		// Format - Document Properties, with the title cleared
		ArkTestSupport.perform(ark, "FormatDocProps");
		final JTextField[] title = new JTextField[1];
		// The one-element array lets the lambda hand the found field back; the field is found by
		// the title the document was opened with.
		ArkTestSupport.waitUntil("the dialog shows", () -> (title[0] = (JTextField) ArkTestSupport.findInDialog(
				c -> c instanceof JTextField && "Hand made".equals(((JTextField) c).getText()))) != null);
		// The field is cleared and the default button clicked on the AWT thread, where Swing
		// components must be touched.
		EventQueue.invokeAndWait(() -> {
			title[0].setText("");
			title[0].getRootPane().getDefaultButton().doClick();
		});
		// The window stays in modal mode while the properties dialog is open.
		ArkTestSupport.waitUntil("the dialog is done", () -> !ark.isModalMode());
		settle(ark);

		File saved = new File(tmp.getRoot(), "cleared.html");
		assertTrue(saveAs(ark, saved, new String[] { "UTF8" }));
		String html = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
		// The cleared title must still be written, as an empty element.
		assertTrue(html, html.contains("<TITLE></TITLE>"));
	}

	/**
	 * With the Japanese locale first, a linked file is tried with its char sets in turn: this
	 * one (Windows Japanese with a circled digit) is refused by the auto detection and read by
	 * the next, MS932.
	 */
	@Test
	public void aLinkedFileInTheWrongCharsetIsRetriedWithTheNextOne() throws Exception {
		write("b.html", ("<html><body><p>\u2460" + JAPANESE + "</p></body></html>").getBytes("MS932"));
		File file = write("a.html", "<html><body><p><a href=\"b.html\">link</a> text</p></body></html>".getBytes("UTF-8"));

		PropertyManager pm = ArkTestSupport.start().getPropertyManager();
		String locale0 = pm.getString("i18n_locale_0", null);
		String locale1 = pm.getString("i18n_locale_1", null);
		// The locales are changed only while the window is created and restored in finally, so
		// later tests see the old settings even if creation fails.
		pm.putString("i18n_locale_0", "ja-JP");
		pm.putString("i18n_locale_1", "en-US");
		Ark ark;
		try {
			ark = newWindow();
		} finally {
			pm.putString("i18n_locale_0", locale0);
			pm.putString("i18n_locale_1", locale1);
		}
		open(ark, file, new String[] { "UTF8" });

		// the caret stands at the start of the document, on the link
		Ark linked = followLink(ark);
		assertEquals(new File(tmp.getRoot(), "b.html").getPath(), linked.getFileContext().m_filename);
		assertTrue(text(linked), text(linked).contains("\u2460" + JAPANESE));
		// The option records which char set finally read the file.
		assertTrue(Arrays.asList(linked.getFileContext().m_fileTypeOption).contains("charset_for_load:MS932"));
		m_user.assertNoMessage();
	}

	/**
	 * An Ichitaro document has no char set to try: it is read once.
	 */
	@Test
	public void aLinkToAnIchitaroDocumentOpensIt() throws Exception {
		write("b.jtd", FileSupportTest.jtd("Hello " + JAPANESE + "\n"));
		File file = write("a.html", "<html><body><p><a href=\"b.jtd\">link</a> text</p></body></html>".getBytes("UTF-8"));
		Ark ark = newWindow();
		open(ark, file, new String[] { "UTF8" });

		Ark linked = followLink(ark);
		m_user.assertNoMessage();
		assertTrue(text(linked), text(linked).contains("Hello " + JAPANESE));
	}

	/** Edit - Link Target at the caret; the window the link opens in */
	private static Ark followLink(Ark ark) throws Exception {
		Vector before = windows();
		action(ark, "EditJumpLink").actionEditJumpLink(null);
		Vector after = windows();
		// Removing the windows that existed before leaves only those the link opened; exactly one
		// is expected.
		after.removeAll(before);
		assertEquals("the link opens in a new window", 1, after.size());
		return (Ark)after.elementAt(0);
	}

	/**
	 * Works the modal dialogs the file commands show: fills in and approves the file dialog
	 * with what it was told, and notes and closes any message box.
	 */
	static class DialogUser extends Thread {
		/**
		 * m_file is set by willChoose and cleared once a file dialog has used it; null means no
		 * file dialog is expected. The fields are read and written under this thread's monitor,
		 * from both the test thread and the AWT thread.
		 */
		File m_file;
		String[] m_values;
		Throwable m_failure;
		Vector m_messages = new Vector();

		DialogUser() {
			// As a daemon, a thread left running never keeps the JVM alive.
			setDaemon(true);
		}

		synchronized void willChoose(File file, String[] values) {
			m_file = file;
			m_values = values;
			// The failure of an earlier command is cleared so it is not reported again.
			m_failure = null;
		}

		synchronized void assertDone() {
			if (m_failure != null) {
				throw new AssertionError("in the file dialog: " + m_failure, m_failure);
			}
			// m_file is null again only after work chose it in a file dialog.
			assertTrue("the file dialog was not shown", m_file == null);
		}

		void assertNoMessage() {
			assertTrue("messages: " + m_messages, m_messages.isEmpty());
		}

		public void run() {
			try {
				while (!isInterrupted()) {
					Thread.sleep(100);
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; ++ i) {
						// Closed dialogs can still be in the window list, so only those showing
						// are worked.
						if (windows[i] instanceof JDialog && windows[i].isShowing()) {
							work((JDialog)windows[i]);
						}
					}
				}
			} catch (InterruptedException e) {
			}
		}

		void work(final JDialog dialog) throws InterruptedException {
			final JOptionPane pane = (JOptionPane)FileSupportTest.find(dialog.getContentPane(), JOptionPane.class);
			final JFileChooser chooser = (JFileChooser)FileSupportTest.find(dialog.getContentPane(), JFileChooser.class);
			if (pane == null && chooser == null) return;		// the progress window
			try {
				// A showing modal dialog keeps dispatching events, so the runnable runs on the AWT
				// thread while the dialog is open, and this thread waits for it.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						if (pane != null) {
							Object message = pane.getMessage();
							m_messages.addElement(message instanceof JLabel ? ((JLabel)message).getText() : message);
							// Setting the value is what closes a dialog made from a JOptionPane;
							// the message is kept for assertNoMessage.
							pane.setValue(new Integer(JOptionPane.OK_OPTION));
							return;
						}
						synchronized (DialogUser.this) {
							if (m_file == null) {
								// An unexpected file dialog is cancelled so the command can
								// return, and the failure is reported by the next assertDone.
								m_failure = new AssertionError("a file dialog nobody asked for");
								chooser.cancelSelection();
								return;
							}
							try {
								FileSupportTest.choose(dialog.getContentPane(), m_file, m_values);
							} catch (Throwable t) {
								m_failure = t;
								chooser.cancelSelection();
							}
							// Cleared even after a failure, so assertDone sees the dialog was
							// shown and the next poll does not choose again while it closes.
							m_file = null;
						}
					}
				});
			} catch (InvocationTargetException e) {
				// An exception thrown inside the runnable outside the choosing step arrives here
				// wrapped; its cause is kept as the failure.
				m_failure = e.getCause();
			}
		}
	}
}
