package jp.co.zalrarex.ark;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.util.function.BooleanSupplier;

import jp.co.zalrarex.jd.JDAStandaloneContext;

import org.w3c.dom.Node;

/**
 * Starts the word processor once for all tests, the way main does, and drives it with key
 * events. Commands run on the program's own queue, so results are waited for.
 */
public class ArkTestSupport {

	private static Ark s_ark = null;

	public static synchronized Ark start() throws Exception {
		if (s_ark == null) {
			JDAStandaloneContext ctx = JDAStandaloneContext.getInstance();
			Ark ark = new Ark();
			ctx.startJDApplication(ark);
			s_ark = ark;
			waitUntil("the main window shows", () -> view(ark).isShowing() && bodyText(ark) != null);
		}
		return s_ark;
	}

	public static Component view(Ark ark) {
		return ark.getViewComponentImpl().getComponent();
	}

	/** the text of the BODY of the document being edited */
	public static String bodyText(Ark ark) {
		Node body = ark.getDocumentModel().getDocument().getElementsByTagName("BODY").item(0);
		return body == null ? null : body.getTextContent();
	}

	public static void type(Ark ark, String text) throws Exception {
		for (int i = 0; i < text.length(); i++) {
			dispatch(ark, KeyEvent.KEY_TYPED, 0, KeyEvent.VK_UNDEFINED, text.charAt(i));
		}
	}

	public static void press(Ark ark, int keyCode, int modifiers) throws Exception {
		dispatch(ark, KeyEvent.KEY_PRESSED, modifiers, keyCode, KeyEvent.CHAR_UNDEFINED);
		dispatch(ark, KeyEvent.KEY_RELEASED, modifiers, keyCode, KeyEvent.CHAR_UNDEFINED);
	}

	private static void dispatch(Ark ark, int id, int modifiers, int keyCode, char c) throws Exception {
		Component view = view(ark);
		KeyEvent e = new KeyEvent(view, id, System.currentTimeMillis(), modifiers, keyCode, c);
		EventQueue.invokeAndWait(() -> view.dispatchEvent(e));
	}

	public static void waitUntil(String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting until " + what);
			}
			Thread.sleep(50);
		}
	}
}
