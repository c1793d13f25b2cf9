/*
 * Callbacks for a frame's lifecycle; JDAFrameImpl calls one of them for each matching window or
 * component event.
 */
package jp.co.zalrarex.jd;

public interface JDAFrameListener
{
	public void JDAFrameActivated();
	public void JDAFrameClosed();
	public void JDAFrameClosing();
	public void JDAFrameDeactivated();
	public void JDAFrameDeiconified();
	public void JDAFrameIconified();
	public void JDAFrameMoved();
	public void JDAFrameOpened();
	public void JDAFrameResized();
}
