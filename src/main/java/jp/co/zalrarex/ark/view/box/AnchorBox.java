/*
 * Inline box that carries a reference to its float box.
 */
package jp.co.zalrarex.ark.view.box;

public interface AnchorBox extends Box {

	FloatBox getFloatBox();

	void setFloatBox(FloatBox floatBox);
}
