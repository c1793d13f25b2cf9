/*
 * Drives the file storage's open and save paths end to end on files written into a temporary
 * folder. Each test builds the bytes of a plain, HTML, zipped, gzipped or Ichitaro file and runs
 * them through dialog, which works the storage's chooser and type panel on the event thread and
 * yields a FileContext. That context then goes to the storage's load or save, and the test checks
 * the ArkIOResult, the parsed document and the bytes on disk. The managers built once in
 * createManagers are shared by every test. The chooser state each dialog writes back to s_property
 * carries over to later dialogs, and open and saveAs leave their result in m_result.
 */
package jp.co.zalrarex.ark.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import jp.co.zalrarex.ark.Ark;
import jp.co.zalrarex.ark.ArkPropertyConstants;
import jp.co.zalrarex.ark.i18n.ArkI18NManager;
import jp.co.zalrarex.ark.ui.FileTypeSelectPanel;
import jp.co.zalrarex.jd.JDPropertyManager;
import jp.co.zalrarex.jd.JDResourceManager;
import jp.co.zalrarex.util.PropertyManager;
import jp.co.zalrarex.util.ResourceManager;

import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Opening and saving through the file storage the way ArkActions does it: the storage's chooser
 * with the file type panel beside it gives the FileContext (the file, the type picked by its
 * filter, the options picked in the panel's table), which goes to FileSupport.load/save.
 */
public class FileSupportTest {

	/**
	 * Non-ASCII text that the tests encode in Shift_JIS, EUC-JP, MS932 or UTF-8; finding it intact
	 * after a load shows the chosen charset was used, and the wrong-charset test shows a mismatch
	 * makes the load fail.
	 */
	public static final String JAPANESE = "\u65e5\u672c\u8a9e\u306e\u6587\u66f8";

	/**
	 * Built once for the class by createManagers; s_property also receives the chooser state each
	 * dialog saves, so what one dialog leaves there is what the next one starts from.
	 */
	static PropertyManager s_property;
	static ResourceManager s_resource;
	static ArkI18NManager s_i18n;

	/**
	 * A fresh folder for each test, so the counts of its files in the no-temporary-file checks see
	 * only that test's files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The result of the last open or saveAs; tests read it right after the call, since the next
	 * call overwrites it.
	 */
	ArkIOResult m_result;

	/**
	 * The managers as Ark sets them up, with the default runtime properties.
	 */
	@BeforeClass
	public static void createManagers() throws IOException {
		// The runtime defaults come from Ark's own resources, so option defaults and i18n settings
		// match those of the running program.
		Properties defaults = new Properties();
		InputStream in = Ark.class.getResourceAsStream("resource/ArkDefaultRuntime.properties");
		defaults.load(in);
		in.close();
		s_property = new JDPropertyManager("FileSupportTest", defaults);
		s_resource = new JDResourceManager(Ark.class, "resource/ArkRes", Locale.getDefault());
		// The i18n manager loads from the property manager, so it can only be set up after
		// s_property exists; panel later asks it for the UI locale.
		s_i18n = new ArkI18NManager();
		s_i18n.load(s_property);
	}

	static StorageSupport storage() {
		// The storage used for every load and save here is the one the storage manager gives for
		// FileSupport.ID; no test builds its own.
		return ArkStorageManager.getInstance().getStorageSupport(FileSupport.ID);
	}

	static FileTypeSelectPanel panel(Object mode, FileContext current) {
		// Fills the table FileTypeSelectPanel.init reads: the type manager, the managers from
		// createManagers, a fixed Dialog 12 point font and the mode. current is added only when
		// non-null; dialog passes the opened context on Save As and null on open.
		Hashtable info = new Hashtable();
		info.put(FileTypeSelectUI.FILE_TYPE_MANAGER, ArkFileTypeManager.getInstance());
		if (current != null) {
			info.put(FileTypeSelectUI.FILE_CONTEXT, current);
		}
		info.put(FileTypeSelectUI.PROPERTY_MANAGER, s_property);
		info.put(FileTypeSelectUI.RESOURCE_MANAGER, s_resource);
		info.put(FileTypeSelectUI.I18N_MANAGER, s_i18n);
		info.put(FileTypeSelectUI.UI_LOCALE, s_i18n.getLocaleFor("UI_LOCALE"));
		info.put(FileTypeSelectUI.UI_FONT, new Font("Dialog", Font.PLAIN, 12));
		info.put(FileTypeSelectUI.MODE, mode);
		FileTypeSelectPanel panel = new FileTypeSelectPanel();
		panel.init(info);
		return panel;
	}

	/**
	 * What the user does in the storage's dialog: picks the chooser's filter that shows the
	 * file (which picks the file type in the panel), picks option values in the panel's table
	 * (a chooser's item by its content, or "text:..." for the row edited by a text field),
	 * selects the file and presses the approve button. Also used on the dialogs of the running
	 * program.
	 */
	public static void choose(Container dialog, File file, String[] values) {
		// The chooser is the first JFileChooser found depth first in the dialog. Filters are tried
		// in the chooser's order, and the first one that accepts the file is set; dialog then
		// checks that this picked the expected typeID.
		JFileChooser chooser = (JFileChooser)find(dialog, JFileChooser.class);
		FileFilter[] filters = chooser.getChoosableFileFilters();
		for (int i = 0; i < filters.length; ++ i) {
			// The accept-all filter is passed over because it accepts every file and would pick no
			// particular type.
			if (filters[i] != chooser.getAcceptAllFileFilter() && filters[i].accept(file)) {
				chooser.setFileFilter(filters[i]);
				break;
			}
		}
		// Each value goes to the first row, top to bottom, whose column-1 editor can take it: a
		// combo box with an item of that content, or a text field when the value has the text:
		// prefix.
		JTable table = (JTable)find(dialog, JTable.class);
		for (int i = 0; i < values.length; ++ i) {
			boolean found = false;
			for (int row = 0; row < table.getRowCount() && !found; ++ row) {
				// The editor component is asked for as the table asks when editing starts, with
				// the cell's current value.
				Component editor = table.getCellEditor(row, 1).getTableCellEditorComponent(table, table.getValueAt(row, 1), true, row, 1);
				if (editor instanceof JComboBox) {
					JComboBox combo = (JComboBox)editor;
					for (int j = 0; j < combo.getItemCount() && !found; ++ j) {
						// Items are matched by getContent, the value the tests pass, such as SJIS,
						// UTF8 or a line separator like \r\n.
						if (((FileTypeOptionChooser.Item)combo.getItemAt(j)).getContent().equals(values[i])) {
							combo.setSelectedIndex(j);
							found = true;
						}
					}
				} else if (editor instanceof JTextField && values[i].startsWith("text:")) {
					((JTextField)editor).setText(values[i].substring(5));
					found = true;
				}
			}
			// A value that no row accepts fails the test here instead of leaving the panel's
			// default in place.
			assertTrue("no option offers " + values[i], found);
		}
		chooser.setSelectedFile(file);
		// approveSelection closes the dialog with OK, which dialog then asserts through getResult.
		chooser.approveSelection();
	}

	/**
	 * Depth-first search below c, with c itself not tested, returning the first component that is
	 * an instance of type, or null.
	 */
	public static Component find(Container c, Class type) {
		for (int i = 0; i < c.getComponentCount(); ++ i) {
			Component child = c.getComponent(i);
			if (type.isInstance(child)) return child;
			if (child instanceof Container) {
				Component found = find((Container)child, type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * The storage's dialog on the event thread, where Swing is worked: the file, its type's
	 * filter and the option values are chosen and approved.
	 * @return the context the dialog gives
	 */
	static FileContext dialog(final Object mode, final FileContext current, final File file, final String typeID,
			final String[] values) throws Exception {
		// A one-slot array carries the context out of the anonymous Runnable, which can only
		// capture final variables.
		final FileContext[] fc = new FileContext[1];
		try {
			// invokeAndWait blocks until run has finished on the event thread, so fc[0] is set
			// when it is read; anything thrown inside comes back wrapped in
			// InvocationTargetException.
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					FileTypeSelectPanel panel = panel(mode, current);
					// mode is compared by reference with LOAD_MODE; any other value builds the
					// save UI.
					StorageSupportUI ui = mode == FileTypeSelectUI.LOAD_MODE
						? storage().createUIforLoad(panel) : storage().createUIforSave(panel);
					// Restores what saveState wrote to s_property after earlier dialogs, before
					// init and choose change the chooser.
					ui.loadState(s_property);
					if (current != null) {
						ui.init(current);
					}
					choose(ui.getRealComponent(), file, values);
					assertSame(StorageSupportUI.OK_BUTTON, ui.getResult());
					// getFileContext fills a new, empty context from the chosen file, type and
					// options.
					fc[0] = ui.getFileContext(new FileContext(null));
					assertEquals(typeID, fc[0].m_fileTypeID);
					// Writes the chooser's state into s_property; the plain-text test reads the
					// stored current directory back after an open.
					ui.saveState(s_property);
				}
			});
		} catch (InvocationTargetException e) {
			// An AssertionError from run is rethrown as itself, so JUnit reports the original
			// failure; other causes are rethrown as RuntimeException.
			if (e.getCause() instanceof Error) throw (Error)e.getCause();
			throw (RuntimeException)e.getCause();
		}
		return fc[0];
	}

	/**
	 * File - Open, as actionFileOpen: the dialog's context is loaded; the result is kept in
	 * m_result.
	 */
	FileContext open(File file, String typeID, String[] values) throws Exception {
		FileContext fc = dialog(FileTypeSelectUI.LOAD_MODE, null, file, typeID, values);
		// A null viewer accept means no progress viewer is hooked in; the failure test passes one
		// to stop or break the stream.
		m_result = storage().load(fc, null);
		return fc;
	}

	/**
	 * File - Save As, as actionFileSaveAs: a new context from the dialog, with the resolver
	 * and (standing in for the window) the document of the current one.
	 */
	FileContext saveAs(FileContext current, File file, String typeID, String[] values) throws Exception {
		FileContext fc = dialog(FileTypeSelectUI.SAVE_MODE, current, file, typeID, values);
		// The dialog's context carries only file, type and options, so the document and resolver
		// are copied from the opened context before saving.
		fc.m_resourceResolver = current.m_resourceResolver;
		fc.m_document = current.m_document;
		m_result = storage().save(fc, null);
		return fc;
	}

	static String text(FileContext fc) {
		// All the text under the document element with markup stripped, which is why checks use
		// contains rather than equals.
		return fc.m_document.getDocumentElement().getTextContent();
	}

	File write(String name, byte[] data) throws IOException {
		// The name may hold a subdirectory such as pics/a.png, which has to exist before the
		// write.
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), data);
		return file;
	}

	public static byte[] read(InputStream in) throws IOException {
		// Reads to the end and closes the stream even if reading throws; for unzip this closes the
		// whole archive stream after the matching entry.
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	/**
	 * names[i] is written with contents[i] in array order; the zipped HTML test lists other.html
	 * first so that opening the first entry would show its text.
	 */
	public static byte[] zip(String[] names, byte[][] contents) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(bytes);
		for (int i = 0; i < names.length; ++ i) {
			out.putNextEntry(new ZipEntry(names[i]));
			out.write(contents[i]);
			out.closeEntry();
		}
		// Closing writes the zip's central directory, so the bytes are complete only after close.
		out.close();
		return bytes.toByteArray();
	}

	public static byte[] gzip(byte[] data) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream out = new GZIPOutputStream(bytes);
		out.write(data);
		// close writes the gzip trailer, so toByteArray must come after it.
		out.close();
		return bytes.toByteArray();
	}

	public static byte[] unzip(File file, String entry) throws IOException {
		ZipInputStream in = new ZipInputStream(new FileInputStream(file));
		try {
			// Entries are scanned in order and the first with exactly that name is read; null
			// means no entry had it.
			for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
				if (e.getName().equals(entry)) {
					return read(in);
				}
			}
		} finally {
			in.close();
		}
		return null;
	}

	/**
	 * An Ichitaro document as JTDReader parses it: an OLE2 compound file whose stream
	 * "DocumentText" holds a sub-stream file ("Ssmg" "V.01") with one sub-stream, handle 0, of
	 * plain text ("Text" "V.01", the number of codes, the codes as big-endian UTF-16, then one
	 * attribute record covering them all). A code 0x0A ends a paragraph.
	 */
	public static byte[] jtd(String text) throws IOException {
		// The block is two tag words, the code count, each char high byte then low byte, a zero
		// byte, then the count again. For Hello + JAPANESE + \nWorld\n, 19 codes, that is
		// 4+4+4+38+1+4 = 55 bytes.
		ByteArrayOutputStream sub = new ByteArrayOutputStream();
		putInt(sub, 0x54657874);
		putInt(sub, 0x562E3031);
		putInt(sub, text.length());
		for (int i = 0; i < text.length(); ++ i) {
			sub.write(text.charAt(i) >> 8);
			sub.write(text.charAt(i));
		}
		sub.write(0);
		putInt(sub, text.length());
		byte[] block = sub.toByteArray();

		// After the header come the block count and block size (block.length, 55 in the example)
		// and the block itself; handle 0 then gets its size as high word 0 and low word
		// block.length, and the block table maps it to block 0.
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		putInt(content, 0x53736D67);
		putInt(content, 0x562E3031);
		putInt(content, 1);				// sub-streams
		putInt(content, block.length);	// block size
		putInt(content, 1);				// blocks
		content.write(block);
		putInt(content, 0);				// handle
		putInt(content, 0);				// size, high and low word
		putInt(content, block.length);
		putInt(content, 0);
		putInt(content, 1);				// block table: block 0
		putInt(content, 0);
		return compoundFile(content.toByteArray());
	}

	/** an OLE2 compound file with the stream "DocumentText" holding the content */
	static byte[] compoundFile(byte[] documentText) throws IOException {
		// Builds an OLE2 file system in memory with POI, adds the content as one document named
		// DocumentText at its root, and writes it out whole.
		POIFSFileSystem fs = new POIFSFileSystem();
		fs.createDocument(new ByteArrayInputStream(documentText), "DocumentText");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		fs.writeFilesystem(out);
		fs.close();
		return out.toByteArray();
	}

	/**
	 * Big-endian, highest byte first; ByteArrayOutputStream.write keeps only the low 8 bits of
	 * each shifted value.
	 */
	static void putInt(ByteArrayOutputStream out, int value) {
		out.write(value >> 24);
		out.write(value >> 16);
		out.write(value >> 8);
		out.write(value);
	}

	/**
	 * Depth-first, the first Text node below node, with node itself not tested; used to edit a
	 * loaded document in place before Save.
	 */
	static Text firstText(Node node) {
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Text) return (Text)child;
			Text text = firstText(child);
			if (text != null) return text;
		}
		return null;
	}

	@Test
	public void plainTextOpensInTheChosenCharsetAndSavesAsWithTheChosenCharsetAndLineSeparator() throws Exception {
		// Shift_JIS text with CRLF line ends, opened with SJIS; the Save As below picks UTF8 and
		// \r\n for the charset and line separator rows.
		File file = write("a.txt", ("first " + JAPANESE + "\r\nsecond line\r\n").getBytes("Shift_JIS"));

		FileContext fc = open(file, PlainTextSupport.ID, new String[] { "SJIS" });

		assertEquals(ArkIOResult.TYPE_SUCCESS, m_result.getType());
		assertTrue(text(fc), text(fc).contains("first " + JAPANESE));
		assertTrue(text(fc).contains("second line"));
		assertTrue("Save goes back to the opened file", fc.m_canSave);
		// Opening left the folder of the opened file as the stored current directory.
		assertEquals("the next chooser starts here", tmp.getRoot().getPath(),
			s_property.getString(ArkPropertyConstants.PK_CURRENT_DIRECTORY, null));

		File saved = new File(tmp.getRoot(), "b.txt");
		// Save As writes b.txt beside a.txt, which must stay as it was.
		FileContext saveFc = saveAs(fc, saved, PlainTextSupport.ID, new String[] { "UTF8", "\r\n" });

		assertEquals(ArkIOResult.TYPE_SUCCESS, m_result.getType());
		assertTrue(saveFc.m_canSave);
		String written = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
		assertTrue(written, written.contains("first " + JAPANESE + "\r\nsecond line"));
		assertArrayEquals("the opened file is untouched", ("first " + JAPANESE + "\r\nsecond line\r\n").getBytes("Shift_JIS"),
			Files.readAllBytes(file.toPath()));
		assertEquals("no temporary file is left", 2, tmp.getRoot().list().length);
	}

	@Test
	public void htmlOpensWithLinksAndImagesResolvedAgainstTheFile() throws Exception {
		// A few bytes beginning with the PNG signature byte; only the resolver's byte-for-byte
		// return is checked, not the image.
		byte[] png = { (byte)0x89, 'P', 'N', 'G', 1, 2, 3 };
		new File(tmp.getRoot(), "pics").mkdir();
		write("pics/a.png", png);
		File file = write("doc.html", ("<html><head><title>t</title></head><body><p>" + JAPANESE
			+ "<img src=\"pics/a.png\"></p></body></html>").getBytes("EUC-JP"));

		FileContext fc = open(file, HTML40Support.ID, new String[] { "EUC_JP" });

		assertEquals(ArkIOResult.TYPE_SUCCESS, m_result.getType());
		assertTrue(text(fc), text(fc).contains(JAPANESE));
		assertTrue(fc.m_canSave);
		// The relative src is resolved against the HTML file's folder, so pics/a.png is read from
		// tmp/pics.
		assertArrayEquals(png, read(fc.m_resourceResolver.resolveImageAsStream("pics/a.png")));
		// getFullPath joins a relative reference to the file's folder and keeps the #x fragment.
		assertEquals(new File(tmp.getRoot(), "b.html#x").getPath(), fc.getFullPath("b.html#x"));
	}

	@Test
	public void htmlSavedAsPlainTextKeepsOnlyTheVisibleText() throws Exception {
		// The comment is in the source but is not visible text; the plain-text save writes only
		// seen.
		File file = write("doc.html", "<html><body><p>seen<!-- hidden --></p></body></html>".getBytes("UTF-8"));
		FileContext fc = open(file, HTML40Support.ID, new String[] { "UTF8" });

		saveAs(fc, new File(tmp.getRoot(), "doc.txt"), PlainTextSupport.ID, new String[] { "UTF8", "\n" });

		assertEquals(ArkIOResult.TYPE_SUCCESS, m_result.getType());
		String written = new String(Files.readAllBytes(new File(tmp.getRoot(), "doc.txt").toPath()), "UTF-8");
		assertEquals("seen", written.trim());
	}

	@Test
	public void zippedHtmlOpensItsInternalFileWithTheImagesInsideTheArchive() throws Exception {
		byte[] png = { (byte)0x89, 'P', 'N', 'G', 4, 5, 6 };
		// other.html comes first in the archive; finding JAPANESE and not other shows that the
		// file opened is index.html, not the first entry.
		File file = write("doc.html.zip", zip(
			new String[] { "other.html", "index.html", "index.files/image001.png" },
			new byte[][] {
				"<html><body>other</body></html>".getBytes("UTF-8"),
				("<html><body><p>" + JAPANESE + "<img src=\"index.files/image001.png\"></p></body></html>").getBytes("UTF-8"),
				png }));

		FileContext fc = open(file, ZipHTML40Support.ID, new String[] { "UTF8" });

		assertEquals(ArkIOResult.TYPE_SUCCESS, m_result.getType());
		assertTrue(text(fc), text(fc).contains(JAPANESE));
		assertFalse(text(fc).contains("other"));
		// The image path resolves inside the archive, next to index.html.
		assertArrayEquals(png, read(fc.m_resourceResolver.resolveImageAsStream("index.files/image001.png")));

		// text:none.html names an internal file the archive lacks: WARNING_INTERNAL_NOT_FOUND, no
		// document and no Save.
		fc = open(file, ZipHTML40Support.ID, new String[] { "UTF8", "text:none.html" });
		assertEquals(ArkIOResult.WARNING_INTERNAL_NOT_FOUND, m_result.getID());
		assertNull(fc.m_document);
		assertFalse(fc.m_canSave);
	}

	@Test
	public void zippedHtmlFindsAnImageOutsideTheArchiveByItsNameAsWritten() throws Exception {
		byte[] png = { (byte)0x89, 'P', 'N', 'G', 7, 8, 9 };
		// Pics and A.png are capitalized; the image is outside the zip, beside it on disk, and is
		// found by the name as written in src.
		new File(tmp.getRoot(), "Pics").mkdir();
		write("Pics/A.png", png);
		File file = write("doc.html.zip", zip(new String[] { "index.html" },
			new byte[][] { "<html><body><p>text<img src=\"Pics/A.png\"></p></body></html>".getBytes("UTF-8") }));

		FileContext fc = open(file, ZipHTML40Support.ID, new String[] { "UTF8" });

		assertEquals(ArkIOResult.TYPE_SUCCESS, m_result.getType());
		assertArrayEquals(png, read(fc.m_resourceResolver.resolveImageAsStream("Pics/A.png")));
	}

	@Test
	public void zippedTextSavesAsAnotherInternalFileAndOpensAgain() throws Exception {
		// MS932 text in an entry named content.txt; the open below gives only a charset and no
		// entry name.
		File file = write("a.txt.zip", zip(new String[] { "content.txt" },
			new byte[][] { ("zipped " + JAPANESE).getBytes("MS932") }));

		FileContext fc = open(file, ZipPlainTextSupport.ID, new String[] { "MS932" });
		assertEquals(ArkIOResult.TYPE_SUCCESS, m_result.getType());
		assertTrue(text(fc), text(fc).contains("zipped " + JAPANESE));

		File saved = new File(tmp.getRoot(), "b.txt.zip");
		// Only the internal name is chosen on Save As, not the charset; the check below shows the
		// opened MS932 was kept.
		saveAs(fc, saved, ZipPlainTextSupport.ID, new String[] { "text:inner.txt" });
		assertEquals(ArkIOResult.TYPE_SUCCESS, m_result.getType());
		assertTrue("the opened charset is kept", new String(unzip(saved, "inner.txt"), "MS932").contains("zipped " + JAPANESE));

		// The reopen names inner.txt and the same charset, closing the round trip.
		fc = open(saved, ZipPlainTextSupport.ID, new String[] { "MS932", "text:inner.txt" });
		assertEquals(ArkIOResult.TYPE_SUCCESS, m_result.getType());
		assertTrue(text(fc), text(fc).contains("zipped " + JAPANESE));
	}

	@Test
	public void gzippedTextOpensInTheChosenCharsetAndSaveWritesItBack() throws Exception {
		File file = write("a.txt.gz", gzip(("gzipped " + JAPANESE).getBytes("EUC-JP")));

		FileContext fc = open(file, GZIPPlainTextSupport.ID, new String[] { "EUC_JP" });
		assertEquals(ArkIOResult.TYPE_SUCCESS, m_result.getType());
		assertTrue(text(fc), text(fc).contains("gzipped " + JAPANESE));

		// File - Save: the opened context goes back to the storage
		firstText(fc.m_document).appendData(" edited");
		assertTrue(fc.m_canSave);
		assertEquals(ArkIOResult.TYPE_SUCCESS, storage().save(fc, null).getType());

		String written = new String(read(new GZIPInputStream(new FileInputStream(file))), "EUC-JP");
		assertTrue(written, written.contains("gzipped " + JAPANESE + " edited"));
		// One file still: the save replaced the original and left nothing else in the folder.
		assertEquals(1, tmp.getRoot().list().length);
	}

	@Test
	public void ichitaroDocumentsOpenPlainZippedAndGzipped() throws Exception {
		// Two paragraphs, each ended by \n as the jtd javadoc describes; the same bytes are stored
		// bare, in a zip entry and gzipped.
		byte[] jtd = jtd("Hello " + JAPANESE + "\nWorld\n");
		File[] files = {
			write("a.jtd", jtd),
			write("a.jtd.zip", zip(new String[] { "content.jtd" }, new byte[][] { jtd })),
			write("a.jtd.gz", gzip(jtd)),
		};
		String[] types = { JTDTextSupport.ID, ZipJTDTextSupport.ID, GZIPJTDTextSupport.ID };

		for (int i = 0; i < files.length; ++ i) {
			// These types are given no option values, hence the empty array.
			FileContext fc = open(files[i], types[i], new String[0]);
			assertEquals(types[i], ArkIOResult.TYPE_SUCCESS, m_result.getType());
			assertTrue(types[i] + ": " + text(fc), text(fc).contains("Hello " + JAPANESE));
			assertTrue(text(fc).contains("World"));
			// these types cannot be written: Save goes through Save As
			assertFalse(types[i], fc.m_canSave);
		}

		// Bytes that are not an OLE2 file, and an OLE2 file whose DocumentText is not a sub-stream
		// file, are both reported as the wrong file type, with no document.
		FileContext fc = open(write("b.jtd", "not a jtd".getBytes("UTF-8")), JTDTextSupport.ID, new String[0]);
		assertEquals(ArkIOResult.WARNING_WRONG_FILETYPE, m_result.getID());
		assertNull(fc.m_document);

		fc = open(write("c.jtd", compoundFile("not a sub-stream file".getBytes("UTF-8"))), JTDTextSupport.ID, new String[0]);
		assertEquals(ArkIOResult.WARNING_WRONG_FILETYPE, m_result.getID());
		assertNull(fc.m_document);
	}

	@Test
	public void aFileInTheWrongCharsetIsReportedSoTheNextCharsetCanBeTried() throws Exception {
		File file = write("a.html", ("<html><body><p>" + JAPANESE + "</p></body></html>").getBytes("Shift_JIS"));

		FileContext fc = open(file, HTML40Support.ID, new String[] { "UTF8" });

		// ArkActions compares the key by reference
		assertSame("warning_wrong_charset", m_result.getID());
		// A failed charset leaves no document, and Save is off until a load succeeds.
		assertNull(fc.m_document);
		assertFalse(fc.m_canSave);

		// the same context with the charset option overwritten, as the retry loop does
		for (int i = 0; i < fc.m_fileTypeOption.length; ++ i) {
			if (fc.m_fileTypeOption[i].startsWith("charset_for_load")) {
				fc.m_fileTypeOption[i] = "charset_for_load:SJIS";
			}
		}
		assertEquals(ArkIOResult.TYPE_SUCCESS, storage().load(fc, null).getType());
		assertTrue(text(fc), text(fc).contains(JAPANESE));
		assertTrue(fc.m_canSave);
	}

	@Test
	public void failedOrCancelledIoLeavesTheFilesAsTheyWere() throws Exception {
		byte[] old = "old content".getBytes("UTF-8");
		File file = write("a.txt", old);
		FileContext fc = open(file, PlainTextSupport.ID, new String[] { "UTF8" });
		assertEquals(ArkIOResult.TYPE_SUCCESS, m_result.getType());

		// the progress window closed by the user stops the stream
		ArkIOResult result = storage().load(fc, new InputStreamViewerAccept() {
			// Stopping the viewer as soon as it is accepted cancels the load before a document is
			// built.
			public void accept(InputStreamViewer viewer, long length) {
				viewer.setStop(true);
			}
		});
		assertEquals(ArkIOResult.WARNING_CANCEL, result.getID());
		assertNull(fc.m_document);

		fc = open(file, PlainTextSupport.ID, new String[] { "UTF8" });
		// a save stopped the same way
		result = storage().save(fc, new OutputStreamViewerAccept() {
			public void accept(OutputStreamViewer viewer, long length) {
				viewer.setStop(true);
			}
		});
		assertEquals(ArkIOResult.WARNING_CANCEL, result.getID());
		// A cancelled save leaves the old bytes in place.
		assertArrayEquals(old, Files.readAllBytes(file.toPath()));

		// a disk that fills up part way
		result = storage().save(fc, new OutputStreamViewerAccept() {
			public void accept(OutputStreamViewer viewer, long length) {
				// Wraps the viewer's underlying stream so every byte written fails, as on a disk
				// that fills up partway; FilterOutputStream sends its array writes through
				// write(int), so they fail too.
				viewer.m_parent = new FilterOutputStream(viewer.m_parent) {
					public void write(int b) throws IOException {
						throw new IOException("disk full");
					}
				};
			}
		});
		assertEquals(ArkIOResult.WARNING_CAN_NOT_WRITE, result.getID());
		assertArrayEquals(old, Files.readAllBytes(file.toPath()));
		assertEquals("no temporary file is left", 1, tmp.getRoot().list().length);

		// The chooser takes a name that does not exist; the load, not the dialog, reports it.
		fc = open(new File(tmp.getRoot(), "none.txt"), PlainTextSupport.ID, new String[0]);
		assertEquals(ArkIOResult.WARNING_FILE_NOT_FOUND, m_result.getID());
	}
}
