package jp.co.zalrarex.ark.io;

/**
 * OutputStreamの途中経過を表示するためのElementの集まり
 *
 *
 */
public interface OutputStreamViewerAccept {

	/**
	 * アウトプットストリームの状態を受け取るインターフェイス
	 * @param viewer 状態をもつアウトプットストリーム
	 * @param count 書き込み量
	 */
	public abstract void accept( OutputStreamViewer viewer, long count);
}
