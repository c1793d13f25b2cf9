/*
 * Drives cursor blinking for a DocumentView with a repeating Swing timer: each tick flips a
 * visible flag and passes it to showCursor, so with the default 500 ms the cursor shows for 500
 * ms, then hides for 500 ms.
 */
package jp.co.zalrarex.ark.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * DocumentView のカーソル点滅用の Timer を実装しています。
 * 
 */
public class CursorBlinker implements ActionListener {
    static final int DEFAULT_INTERVAL = 500;

    DocumentView view;
    Timer timer;
    /**
     * Starts false, so the first tick after starting shows the cursor.
     */
    boolean visible = false;

    public CursorBlinker(DocumentView view) {
        this.view = view;
        this.timer = new Timer(DEFAULT_INTERVAL, this);
        timer.setInitialDelay(DEFAULT_INTERVAL);
        timer.setRepeats(true);
    }

    public void actionPerformed(ActionEvent evt) {
        visible = !visible;
        // Swing timers fire on the event dispatch thread, so showCursor runs there.
        view.showCursor(visible);
    }

    public int getBlinkInterval() {
        return this.timer.getDelay();
    }

    public boolean isBlink() {
        return this.timer.isRunning();
    }

    public void restartBlink() {
        this.timer.restart();
    }

    /**
     * Stopping leaves the flag and the cursor in whatever state the last tick set.
     */
    public void setBlink(boolean enabled) {
        if (enabled) {
            this.timer.start();
        } else {
            this.timer.stop();
        }
    }

    public void setBlinkInterval(int interval) {
        // A running timer is stopped first and restarted afterwards so the new interval, used for
        // both the first delay and repeats, takes effect at once; a stopped timer stays stopped.
        boolean isRunning = this.timer.isRunning();
        if (isRunning) {
            this.timer.stop();
        }

        timer.setInitialDelay(interval);
        this.timer.setDelay(interval);

        if (isRunning) {
            this.timer.restart();
        }
    }
}
