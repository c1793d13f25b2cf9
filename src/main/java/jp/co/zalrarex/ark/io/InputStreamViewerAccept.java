package jp.co.zalrarex.ark.io;

/**
 * InputStreamの途中経過を表示するためのElementの集まり
 *
 *
 */
public interface InputStreamViewerAccept {

	/**
	 * インプットストリームの状態を受け取るインターフェイス
	 * @param viewer 状態をもつインプットストリーム
	 * @param count 読み取り量
	 */
	public abstract void accept( InputStreamViewer viewer, long count);
}
