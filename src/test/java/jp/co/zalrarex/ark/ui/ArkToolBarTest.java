/*
 * Checks that the toolbar's list-cancel button follows the caret. It is disabled in a plain
 * paragraph, enabled once a bulleted list is made, and disabled again after the list is cancelled.
 * The button is taken from the toolbar's m_items table by its key, and each state is waited for
 * because the toolbar updates after the command returns.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;

import jp.co.zalrarex.ark.Ark;
import jp.co.zalrarex.ark.ArkTestSupport;

import org.junit.Test;

public class ArkToolBarTest {

	@Test
	public void listCancelIsEnabledOnlyInsideAList() throws Exception {
		final Ark ark = ArkTestSupport.start();
		final AbstractButton listCancel = (AbstractButton) find(ark.getJDAFrame().getRealComponent()).m_items.get("TbListCancel");
		ArkTestSupport.press(ark, KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK);
		ArkTestSupport.press(ark, KeyEvent.VK_ENTER, 0);
		ArkTestSupport.type(ark, "item");
		ArkTestSupport.waitUntil("outside a list the button is disabled", () -> !listCancel.isEnabled());

		ArkTestSupport.perform(ark, "FormatListBullet");
		ArkTestSupport.waitUntil("inside a list the button is enabled", () -> listCancel.isEnabled());

		ArkTestSupport.perform(ark, "FormatListCancel");
		ArkTestSupport.waitUntil("out of the list again it is disabled", () -> !listCancel.isEnabled());
	}

	/**
	 * Other tests in the package also use this to reach the toolbar and its m_items table.
	 */
	static ArkToolBar find(Component c) {
		return (ArkToolBar) ArkTestSupport.find(c, x -> x instanceof ArkToolBar);
	}
}
