/*
 * Runs each pushed command at once on the pushing thread instead of queueing it. push returns
 * false, so CommandInvoker.post never waits on this queue.
 */
package jp.co.zalrarex.ark.command;

import jp.co.zalrarex.ark.ArkComponent;

/**
 * フリーズパターンの簡易実装のためのクラス<br>
 * キューとしては動作せず、pushされたコマンドを呼び出し元のスレッドで即座に実行する。<br>
 */
public class NoWaitQueue implements jp.co.zalrarex.ark.command.Queue{

    protected ArkComponent ark;

    public NoWaitQueue(ArkComponent ark){
	super();
	this.ark = ark;
    }
    
    /**
     * 呼ばれることは想定していない。待機した後InterruptedExceptionを投げる。
     */
    public synchronized jp.co.zalrarex.ark.command.Command pull()throws InterruptedException{
	// Whether notified, interrupted or woken spuriously, the caller gets InterruptedException,
	// which stops a CommandInvoker loop.
	this.wait();
	throw new InterruptedException();
    }

    public boolean push(Command order) throws Exception{
	order.execute(ark);
	return false;
    }
}
