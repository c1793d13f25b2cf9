package jp.co.zalrarex.ark.command;

/**
 * 命令を実行するためのキュー<br>
 * 実行するスレッドで同期的に命令を実行するか、<br>
 * 別スレッドで実行するかを実装する<br>
 */
public interface Queue {
    /**
     * 次に実行するコマンドを取り出す。<br>
     */
    public Command pull() throws java.lang.InterruptedException;
    /**
     * 引数に与えられたコマンドを追加または実行する。<br>
     * どのスレッド上で実行るかの定義を実装する。<br>
     */
    public boolean push(Command order) throws Exception;
}
