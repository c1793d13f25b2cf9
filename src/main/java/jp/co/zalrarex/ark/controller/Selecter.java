/*
 * Routes each mouse event to one of four controllers that share the ControllerManager, and keeps
 * the manager's keymap matched to the active controller. Every handler forwards to the active
 * controller. Press, click and release then let the manager handle a popup trigger. A press first
 * reselects the active controller and installs its keymap, and only then is the press delegated.
 */
package jp.co.zalrarex.ark.controller;

import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.text.Keymap;

import jp.co.zalrarex.ark.ArkConstants;

public class Selecter implements Controller {

        /**
         * Receives every delegated event; starts as the text-box controller and is reassigned only
         * in changeController.
         */
        protected Controller current;
        protected ControllerManager parent;
        protected HashMap map;

        /**
         * Map key for the default controller; a fresh Object equals only itself, so no other key
         * can match it.
         */
        protected static final Object DEFAULT = new Object();

        public Selecter(ControllerManager parent) {
                this.parent = parent;
                map = new HashMap();
                map.put(DEFAULT, new DefaultController(this.parent));
                map.put(ArkConstants.TEXT_BOX, new TextController(this.parent));
                map.put(ArkConstants.TABLE_BOX, new TableController(this.parent));
                map.put(ArkConstants.IMAGE_BOX, new ImageController(this.parent));

                current = (Controller) map.get(ArkConstants.TEXT_BOX);
        }

        /**
         * Looks up the text-box controller without reading the event, then pushes its keymap to
         * the manager.
         */
        public void changeController(MouseEvent e) {
                Controller cont = (Controller) map.get(ArkConstants.TEXT_BOX);
                current = cont;
                keymapChange(current.getKeymap());
        }

        public Controller getCurrent() {
                return current;
        }

        public Keymap getKeymap() {
                return current.getKeymap();
        }

        public void init() {
                parent.setNormalActionsEnabled(true);
                parent.enableInsertString();
        }

        protected void keymapChange(Keymap km) {
                parent.setKeymap(km);
        }

        public void mouseClicked(MouseEvent e) {
                e.getComponent().requestFocus();
                getCurrent().mouseClicked(e);

                parent.processPopupTrigger(e);
        }

        public void mouseDragged(MouseEvent e) {
                e.getComponent().requestFocus();
                getCurrent().mouseDragged(e);
        }

        public void mouseEntered(MouseEvent e) {
                getCurrent().mouseEntered(e);
        }

        public void mouseExited(MouseEvent e) {
                getCurrent().mouseExited(e);
        }

        public void mouseMoved(MouseEvent e) {
                getCurrent().mouseMoved(e);
        }

        /**
         * The controller is chosen before delegating, so the press reaches the newly active
         * controller; the popup check runs last.
         */
        public void mousePressed(MouseEvent e) {
                e.getComponent().requestFocus();

                changeController(e);
                getCurrent().mousePressed(e);

                parent.processPopupTrigger(e);
        }

        public void mouseReleased(MouseEvent e) {
                getCurrent().mouseReleased(e);
                parent.processPopupTrigger(e);
        }

        /**
         * An unknown key is ignored. The manager's keymap changes only when it is not modal and
         * that controller is the active one.
         */
        public void setKeymap(Object o, Keymap km) {
                Controller cont = (Controller) map.get(o);
                if (cont != null) {
                        cont.setKeymap(km);
                        if (!parent.isModal() && cont.equals(current)) {
                                keymapChange(km);
                        }
                }
        }

        /**
         * Unlike the keyed overload, this does not push the keymap to the manager.
         */
        public void setKeymap(Keymap km) {
                current.setKeymap(km);
        }
}
