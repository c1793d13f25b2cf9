package jp.co.zalrarex.ark.view;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import jp.co.zalrarex.ark.Ark;
import jp.co.zalrarex.ark.ArkTestSupport;
import jp.co.zalrarex.ark.io.FileContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tables laid out by the view of a new window, the file read and shown as File - Open does once
 * the file is chosen.
 */
public class TableLayoutTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The caption makes the table wider than the room its width of 100 leaves the columns, yet
	 * narrower than their preferred widths of 90% each together.
	 */
	@Test
	public void aCaptionWideningColumnsThatAllHaveAPreferredWidthIsLaidOut() throws Exception {
		File file = tmp.newFile("table.html");
		Files.write(file.toPath(), ("<html><body><table width=100><caption>Longcaptiontext</caption>"
				+ "<tr><td width=\"90%\">a</td><td width=\"90%\">b</td></tr></table></body></html>").getBytes("UTF-8"));
		final Ark ark = ArkTestSupport.start().openNewWindow();
		ArkTestSupport.waitUntil("the new window shows", () -> ArkTestSupport.view(ark).isShowing());

		FileContext fc = ark.createFileContext(file.getPath());
		ark.getStorageManager().getStorageSupport(fc.m_storageID).load(fc, null);
		ark.setFileContext(fc);
		assertTrue("the document is laid out", ark.getHeightFromView() > 0);
	}
}
