/*
 * Box type for dummy markers, adding a visual width query.
 */
package jp.co.zalrarex.ark.view.box;

/**
 * 各種ダミーボックスのインタフェース
 */
public interface DummyBox extends Box{

	public int getVisualWidth();
}
