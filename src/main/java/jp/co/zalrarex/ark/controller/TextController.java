/*
 * Turns mouse presses, drags and releases into caret commands that select text. A press chooses
 * one of three MouseAction strategies from the button and the click count. Later drags and the
 * release go to that same strategy until the next press. The character and word strategies post
 * MouseMove, FixSelection and ClearSelection commands through the enclosing controller, and both
 * call onRelease on release. Click, enter, exit and move events are ignored.
 */
package jp.co.zalrarex.ark.controller;

import java.awt.event.MouseEvent;

import jp.co.zalrarex.ark.view.caret.CharacterUnit;
import jp.co.zalrarex.ark.view.caret.WordUnit;
import jp.co.zalrarex.ark.view.caret.command.ClearSelection;
import jp.co.zalrarex.ark.view.caret.command.FixSelection;
import jp.co.zalrarex.ark.view.caret.command.MouseMove;

/**
 *	テキスト文字列を選択します.
 */
public class TextController extends DefaultController {

        /**
         * Set by the latest press; starts as DEFAULT, whose handlers do nothing.
         */
        protected MouseAction current;
        protected static final MouseAction DEFAULT = new MouseAction();
        /**
         * These are inner instances rather than static ones because their handlers call the
         * enclosing controller's post and onRelease.
         */
        protected final MouseAction CHARACTER = new CharacterMouseAction();
        protected final MouseAction WORD = new WordMouseAction();

        public TextController(ControllerManager parent) {
                super(parent);
                current = DEFAULT;
        }

        public void mouseClicked(MouseEvent e) {
        }

        public void mouseDragged(MouseEvent e) {
                // A drag after a double-click press switches to the character strategy, so from
                // then on the selection grows by character rather than by word.
                if (current == WORD) {
                        current = CHARACTER;
                }
                current.mouseDragged(e);
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mouseMoved(MouseEvent e) {
        }

        /**
         * A press with no modifiers at all counts as a left press. A press without the left bit
         * but with other modifiers gets DEFAULT and does nothing. Otherwise the click count picks
         * the strategy: counts 1 and 3 give CHARACTER, and 2 gives WORD.
         */
        public void mousePressed(MouseEvent e) {
                // 0x10: left mouse button mask
                if ((e.getModifiers() & 0x10) == 0 && e.getModifiers() != 0) {
                        current = DEFAULT;
                } else {
                        if (e.getClickCount() % 2 == 1) {
                                current = CHARACTER;
                        } else {
                                current = WORD;
                        }
                }
                current.mousePressed(e);
        }

        public void mouseReleased(MouseEvent e) {
                current.mouseReleased(e);
        }

        protected void onRelease() {
                // hook for subclasses, called on mouse release
        }

        /**
         * As DEFAULT, makes presses from other buttons, and the drags and release that follow
         * them, do nothing.
         */
        public static class MouseAction {

                public void mouseDragged(MouseEvent e) {
                }

                public void mousePressed(MouseEvent e) {
                }

                public void mouseReleased(MouseEvent e) {
                }
        }

        public class CharacterMouseAction extends MouseAction {

                /*
                 * 文字単位で選択範囲を広げる
                 */
                public void mouseDragged(MouseEvent e) {
                        // Passes true, where the press passes false for the same move.
                        post(new MouseMove(
                                        CharacterUnit.getInstance(),
                                        e.getX(),
                                        e.getY(),
                                        true));
                }

                /*
                 * Ctrl押下時は選択範囲を確定、それ以外はクリアし、
                 * マウス位置にカレットを移動
                 */
                public void mousePressed(MouseEvent e) {
                        if (e.isControlDown()) {
                                post(new FixSelection());
                        } else {
                                post(new ClearSelection());
                        }

                        // Posted after the selection command, with false, unlike drags, which pass
                        // true.
                        post(new MouseMove(
                                        CharacterUnit.getInstance(),
                                        e.getX(),
                                        e.getY(),
                                        false));
                }

                public void mouseReleased(MouseEvent e) {
                        onRelease();
                }
        }

        public class WordMouseAction extends MouseAction {

                /**
                 * 単語単位で選択範囲を広げる
                 */
                public void mouseDragged(MouseEvent e) {
                        post(new MouseMove(
                                        WordUnit.getInstance(),
                                        e.getX(),
                                        e.getY(),
                                        true));
                }

                /**
                 * プレス時（＊左ボタンがマウス位置に対応）:
                 * マウス位置にカレットを移動
                 */
                public void mousePressed(MouseEvent e) {
                        // Unlike the character press, no selection command is posted first.
                        post(new MouseMove(
                                        WordUnit.getInstance(),
                                        e.getX(),
                                        e.getY(),
                                        false));
                }

                public void mouseReleased(MouseEvent e) {
                        onRelease();
                }
        }
}
