/*
 * A command whose only change is that needWaiting returns true, which makes CommandInvoker.post
 * block until the command has run.
 */
package jp.co.zalrarex.ark.command;

/**
 * ウェイトのフラグのみ立ってるだけのコマンド。
 * 基本的にコマンドを同期的に待たせる場合はこれを使えば良い。
 */
public class WaitCommand extends NoWaitCommand{
    public WaitCommand(){
	super();
    }
    
    /**
     * Each call makes a new object, so each post waits on its own monitor.
     */
    public static WaitCommand getInstance(){
	return new WaitCommand();
    }
    
    public boolean needWaiting() {
	return true;
    }
}
