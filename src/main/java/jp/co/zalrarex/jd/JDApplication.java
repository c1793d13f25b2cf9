package jp.co.zalrarex.jd;

/**
 *  <code>JDAContext</code> のもとで動作するアプリケーションは，
 *  このインターフェイスを実装しなければなりません。これは，すべてのアプリケーションの
 *  基本インターフェイスであると同時に，すべてのアプリケーションが実装しなくてはならない
 *  3 つのメソッド <code>initJDApplication</code>，<code>disposeJDApplication</code> と
 *  <code>processJDAEvent</code> を定義しています。
 */


public interface JDApplication {

	/**
	 *  JDApplication を初期化します。
	 *  このコンテキストは，大まかに言うならば，アプリケーションがあるひとつのオブジェクトに対して具象化し，
	 *  他のすべてのオブジェクトがそれを通信媒体として使用する，通信とストレージとを結ぶ論理的ブリッジです。
	 *  アプリケーションのスタンドアロン・モードかコンテキスト・モードかの違いに関係なく，
	 *  このコンテキストは，サーバーによって既に初期化されているか，スタンドアロン・モードで動作する
	 *  JDAStandaloneContext によって初期化されているかのどちらかです。
	 *
	 *  @see JDAContext
	 */

	public void initJDApplication(JDAContext context);


	/**
	 *  JDApplication を終了させます。
	 *	アプリケーションのデータベースを閉じ，
	 *  すべてのスレッドとストリームを停止し，リソースを解放します。
	 */

	public void disposeJDApplication();


	/**
	 *	現在，またはすべての実行中のアプリケーションが，このイベントを処理するのに指定されています。
	 *	ソースとデスティネーションのアプリケーションを所在不明にするようなイベント・オブジェクト
	 *	の送信は，望ましくありません。
	 *  <code>processJDAEvent</code> の実装では，例外が発生してはいけません。
	 *
	 *	@see JDAEvent
	 */

	public boolean processJDAEvent(JDAEvent event);
}
