package jp.co.zalrarex.ark.command;

import java.io.Serializable;

import jp.co.zalrarex.ark.ArkComponent;

/**
 * コマンドインターフェイス
 */
public interface Command extends Serializable {
    /**
     * コマンドを実行する。<br>
     * 引数のArkComponentを使ってコマンドを実行する。この際Command側ではコマンド用に必要なArk内のモデルを参照できる。
     * @param ark コマンドの実行に必要なArkComponent
     * @throws Exception コマンドの実行中に例外が発生
     */
    public abstract void execute(ArkComponent ark) throws Exception;

    /**
     * コマンドがウェイトを必要とするかを返す。<br>    
     * trueの場合、そのCommandが実行される間外部のスレッドはブロックされる。<br>
     * falseの場合、外部のスレッドはブロックされない<br>
     */
    public abstract boolean needWaiting();

    /**
     * 引数のコマンドをこのコマンドに統合できたときはtrueを返す。<br>
     * trueの場合、引数のコマンドはキューに追加されない。falseの場合は別のコマンドとして追加される。
     */
    public abstract boolean append(Command after);

}
