package jp.co.zalrarex.ark.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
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

		perform(ark, "FormatListBullet");
		ArkTestSupport.waitUntil("inside a list the button is enabled", () -> listCancel.isEnabled());

		perform(ark, "FormatListCancel");
		ArkTestSupport.waitUntil("out of the list again it is disabled", () -> !listCancel.isEnabled());
	}

	private static void perform(final Ark ark, final String action) throws Exception {
		EventQueue.invokeAndWait(() -> ark.getAppAction(action).actionPerformed(
				new ActionEvent(ark, ActionEvent.ACTION_PERFORMED, action)));
	}

	static ArkToolBar find(Component c) {
		if (c instanceof ArkToolBar) {
			return (ArkToolBar) c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				ArkToolBar found = find(child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
