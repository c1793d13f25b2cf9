package jp.co.zalrarex.ark.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.EventQueue;
import java.util.Hashtable;

import javax.swing.JComboBox;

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
			ArkTestSupport.perform(ark, "ViewDisplayProps");
			final JComboBox[] language = new JComboBox[1];
			ArkTestSupport.waitUntil("the dialog shows",
					() -> (language[0] = (JComboBox) ArkTestSupport.findInDialog(ArkLocaleSwitchTest::isLanguageCombo)) != null);
			EventQueue.invokeAndWait(() -> {
				language[0].setSelectedIndex(1 - language[0].getSelectedIndex());
				language[0].getRootPane().getDefaultButton().doClick();
			});
			ArkTestSupport.waitUntil("the command ends", () -> !ark.isModalMode());
			EventQueue.invokeAndWait(() -> { });
			JComboBox font = (JComboBox) toolBar.m_items.get("TbFont");
			assertEquals("switch " + i, 6, font.getItemCount());
			assertNotNull("switch " + i, font.getSelectedItem());
		}
	}

	/** the combo that lists the languages, English and Japanese */
	private static boolean isLanguageCombo(Component c) {
		return c instanceof JComboBox && ((JComboBox) c).getItemCount() == 2
				&& String.valueOf(((JComboBox) c).getItemAt(0)).indexOf("-") > 0;
	}
}
