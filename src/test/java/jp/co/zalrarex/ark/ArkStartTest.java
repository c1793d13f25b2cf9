package jp.co.zalrarex.ark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;
import org.w3c.dom.Document;

public class ArkStartTest {

	@Test
	public void startsWithTheDefaultDocumentAndTakesTypedKeys() throws Exception {
		Ark ark = ArkTestSupport.start();

		// the main window shows the view of the new document: one empty paragraph in the BODY
		assertTrue(ark.getJDAFrame().getRealComponent().isShowing());
		assertTrue(SwingUtilities.isDescendingFrom(ArkTestSupport.view(ark),
				ark.getJDAFrame().getRealComponent()));
		Document doc = ark.getDocumentModel().getDocument();
		assertEquals(1, doc.getElementsByTagName("P").getLength());

		// keys typed into the view go into the document through the key map
		ArkTestSupport.press(ark, KeyEvent.VK_HOME, KeyEvent.CTRL_DOWN_MASK);
		ArkTestSupport.type(ark, "Hello");
		ArkTestSupport.press(ark, KeyEvent.VK_ENTER, 0);
		ArkTestSupport.type(ark, "World");
		ArkTestSupport.waitUntil("the typed text is in the document",
				() -> ArkTestSupport.bodyText(ark).trim().endsWith("World"));
		assertEquals(2, doc.getElementsByTagName("P").getLength());
		assertTrue(ArkTestSupport.bodyText(ark).contains("Hello"));
		assertTrue(ark.isModified());
	}
}
