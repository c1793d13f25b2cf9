package jp.co.zalrarex.ark.view.util;

import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * Tracks a state of waiting image
 */
public class TinyTracker implements ImageObserver
{
	Thread timer;
	volatile int flags = 0;

	// imageUpdate will be called for each calling Graphics.drawImage().
	// return false when loading is finished (see isFinished()).
	// @param flags -- possible values: WIDTH, HEIGHT, PROPERTIES,
	// 	SOMEBITS, FRAMEBITS, ALLBITS, ERROR, ABORT
	public boolean imageUpdate(Image img, int flags, int x, int y, int width, int height) {
		// Each callback replaces the flags rather than adding to them. Returning false tells the
		// image producer no more updates are wanted.
		this.flags = flags;
		if( isFinished() )
			return false;
		return true;
	}
	boolean isError() {
		return (flags & (ABORT | ERROR)) != 0;
	}
	boolean isFinished() {
		// FRAMEBITS counts as finished, so an animated image ends the wait after its first
		// complete frame.
		return (flags & (FRAMEBITS | ALLBITS | ABORT | ERROR) ) != 0;
	}
	static final int SLEEP_INTERVAL = 100;
	/*
	 * Polls until the image has finished loading or failed.
	 */
	public void waitForLoading() {
		if( isFinished() )
			return;

		// Polls every 100 ms with no upper limit; interruptions are swallowed and polling
		// continues.
		while(!isFinished()) {
			try {
				Thread.sleep(SLEEP_INTERVAL);
			} catch (Exception e) {}
		}
	}
}
