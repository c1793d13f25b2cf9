package jp.co.zalrarex.ark.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/*
 * 相対path解決のためのエレメントの集まり
 *
 */
public interface PathResolver {
	/*
	 * 相対path解決のためのベースパスを取得
	 * @return ベースパス
	 */
	public abstract String getBasePath();
	/*
	 * 相対path解決のためのエンコードされたストリームの取得
	 * @return ストリーム
	 */
	public abstract InputStream getInputStream();
	/*
	 * 画像データのベースパスを計算し、設定して返すメソッド
	 * @param filename ファイル名
	 * @return 画像ファイルのベースパス
	 */
	public abstract String setImageDirByFullName( String filename);
	/*
	 * ファイルを作る
	 * @param filename ファイル名
	 * @return 書き込みのためのストリーム
	 */
	public abstract OutputStream createFile( String filename) throws IOException;
	/*
	 * 画像ファイルを作るそのためのtmp
	 * @param filename ファイル名
	 * @return 書き込みのためのストリーム
	 */
	public abstract OutputStream createFileForImage( String filename) throws IOException;
	/*
	 * 画像のある親フォルダを削除する 
	 * @return なし
	 */
	public abstract void deleteImageDir() throws IOException;
	/*
	 * 画像のベースパスを取得
	 * @return ベースパス
	 */
	public abstract String getImageDir() ;
	/*
	 * 画像ファイルの本体を置換する
	 * @return なし
	 */
	public abstract void renameImageDirToOrg() throws IOException;
	/*
	 * ベースパスからの相対パスから絶対パスを取得
	 * @param name 相対パス
	 * @return 絶対パス
	 */
	public abstract String getFullPath( String name) ;
}
