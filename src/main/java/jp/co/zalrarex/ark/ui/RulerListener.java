/*
 * Listener for ruler slider moves, each given a source and from/to positions.
 */
package jp.co.zalrarex.ark.ui;

public interface RulerListener {

	void sliderMoved(Object source, int from, int to);
	boolean sliderMoving(Object source, int from, int to);

}

/* end of RulerListener.java */
