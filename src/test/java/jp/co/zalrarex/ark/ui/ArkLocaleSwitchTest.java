package jp.co.zalrarex.ark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import jp.co.zalrarex.ark.Ark;
import jp.co.zalrarex.ark.ArkTestSupport;

import org.junit.Test;

public class ArkLocaleSwitchTest {

	/**
	 * View - Display Properties with the other language chosen, back and forth. The command
	 * rebuilds the toolbar on its own thread, slowed down here at the font combo, so that a locale
	 * switch still to come on the event thread would fill that combo too.
	 */
	@Test
	public void theToolbarIsRebuiltAfterTheLanguageSwitch() throws Exception {
		final Ark ark = ArkTestSupport.start();
		final ArkToolBar toolBar = ArkToolBarTest.find(ark.getJDAFrame().getRealComponent());
		// the rebuild waits a moment once the new font combo is in the table, still empty
		toolBar.m_items = new Hashtable(toolBar.m_items) {
			public Object put(Object key, Object value) {
				Object old = super.put(key, value);
				if (key.equals("TbFont") && !EventQueue.isDispatchThread()) {
					try { Thread.sleep(300); } catch (InterruptedException e) { }
				}
				return old;
			}
		};
		for (int i = 0; i < 2; i++) {
			EventQueue.invokeAndWait(() -> ark.getAppAction("ViewDisplayProps").actionPerformed(
					new ActionEvent(ark, ActionEvent.ACTION_PERFORMED, "ViewDisplayProps")));
			final JDialog[] dialog = new JDialog[1];
			ArkTestSupport.waitUntil("the dialog shows", () -> (dialog[0] = showing()) != null);
			EventQueue.invokeAndWait(() -> {
				JComboBox language = languageCombo(dialog[0].getContentPane());
				language.setSelectedIndex(1 - language.getSelectedIndex());
				dialog[0].getRootPane().getDefaultButton().doClick();
			});
			ArkTestSupport.waitUntil("the command ends", () -> !ark.isModalMode());
			EventQueue.invokeAndWait(() -> { });
			JComboBox font = (JComboBox) toolBar.m_items.get("TbFont");
			assertEquals("switch " + i, 6, font.getItemCount());
			assertNotNull("switch " + i, font.getSelectedItem());
		}
	}

	private static JDialog showing() {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing() && languageCombo(((JDialog) w).getContentPane()) != null) {
				return (JDialog) w;
			}
		}
		return null;
	}

	/** the combo that lists the languages, English and Japanese */
	private static JComboBox languageCombo(Component c) {
		if (c instanceof JComboBox && ((JComboBox) c).getItemCount() == 2
				&& String.valueOf(((JComboBox) c).getItemAt(0)).indexOf("-") > 0) {
			return (JComboBox) c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				JComboBox found = languageCombo(child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
