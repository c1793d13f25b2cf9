package jp.co.zalrarex.ark;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JDialog;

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

	/** chooses the command as its menu item does; the command runs on a thread of its own */
	public static void perform(final Ark ark, final String command) throws Exception {
		EventQueue.invokeAndWait(() -> ark.getAppAction(command).actionPerformed(
				new ActionEvent(ark, ActionEvent.ACTION_PERFORMED, command)));
	}

	/** the first component of c's tree, c first, that the test accepts, or null */
	public static Component find(Component c, Predicate<Component> test) {
		if (test.test(c)) {
			return c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				Component found = find(child, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** the first component in a showing dialog that the test accepts, or null */
	public static Component findInDialog(Predicate<Component> test) {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				Component found = find(((JDialog) w).getContentPane(), test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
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
