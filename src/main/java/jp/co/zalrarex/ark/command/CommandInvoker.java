/*
 * Runs commands one at a time on its own thread: run loops on executeCommand, which pulls the next
 * command from the Queue and executes it against the ArkComponent. Other threads hand commands in
 * through post, which pushes them and, for a waiting command that was really queued, blocks on the
 * command object until the invoker notifies it. Exceptions from waiting commands travel back to
 * the poster through commandException, while others are shown at once through the error-dialog
 * special action. kill clears alive and pushes a dummy command so that a blocked pull returns and
 * the loop ends.
 */
package jp.co.zalrarex.ark.command;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import jp.co.zalrarex.ark.ArkComponent;
import jp.co.zalrarex.ark.ArkConstants;

/**
 * 逐次パターンでコマンドを実行するクラス。
 * 原則同名のパッケージにあるQueueから命令を取り出し実行するインタフェースを提供する。<br>
 */
public class CommandInvoker extends Thread{
    protected Queue queue;
    protected boolean alive = true;
    protected ArkComponent ark;
    protected Exception commandException;

    /**
     * queueからCommadを引き出し実行する
     */
    protected void executeCommand(){
	try{
	    Command target = queue.pull();
	    try{
		target.execute(ark);//実行
	    }catch(Exception ex){
		//execute中の例外処理
		if(target.needWaiting()){
		    //同期呼び出しの場合、例外は保持して呼び出し側で処理する
		    commandException = ex;
		}else{
		    //非同期呼び出しの場合、Invokerで例外がコントロールされる。
		    popupExceptionDialog("str_exception_no_wait_command", ex.toString());
		}
	    }

	    //同期呼び出しの場合、notifyして永遠にロックされないようにする。
	    if(target.needWaiting()){
		// The poster holds this monitor from before push until wait releases it, so this notify
		// cannot run before the poster is waiting and the wakeup is not lost.
		synchronized(target){
		    target.notify();
		}
	    }
	}catch(InterruptedException ex){
	    // An interrupted pull ends the run loop.
	    alive = false;
	}
    }

    /**
     * 実行を停止する。pullで待機中のスレッドを起こすため空のコマンドを投入する。
     */
    public void kill(){
	alive = false;
	try {
	    post(new NoWaitCommand());
	}catch(Exception ex){
	    // kill runs post with alive already false, so post only pushes the dummy command and does
	    // not wait on it.
	    throw new InternalError();
	}
    }

    private void popupExceptionDialog(String title, String message){
	ActionListener l = ark.getController().getSpecialAction(ArkConstants.ERROR_DIALOG);
	if( l == null){
	    return;
	}
	Hashtable data = new Hashtable(5);
	data.put("title", title);
	data.put("message", message);
	l.actionPerformed(new ActionEvent(
                                   data,
                                   ActionEvent.ACTION_PERFORMED,
                                   ""));
    }

    public CommandInvoker(Queue queue, ArkComponent ark){
        super();
        this.queue = queue;
	this.ark   = ark;
	commandException = null;
    }

    /**
     * コマンドをquequに追加し実行する。<br>
     * コマンドによってはquequに追加した後でウェイトする場合とすぐに戻ってくる場合がある。<br>
     * 自分のスレッドから発行された場合は追加せずに即実行する。
     * @param order 実行すべきコマンド
     * @throws Exception exeuteからの例外
     */
    public void post(Command order) throws Exception{
	if (order == null)
	    return;      
	
	//自分のスレッドからコマンドがポストされた場合はすぐ実行
	if(Thread.currentThread() == this){
	    //QueueのMutexを取ってはいけない
	    order.execute(ark);
	    return;
	}
	
	//killされた後はキューに入れるだけで待たない
	if(alive == false){
	    // After kill the loop is ending, so a poster that waited here might never be notified.
	    queue.push(order);
	    return;
	}
	
	// Holding the command's monitor across push and wait is what keeps executeCommand's notify
	// from firing before wait starts.
	synchronized(order){
	    //コマンドがキューに追加され同期すべき場合はコマンドの実行が終わるまで待つ
	    if(queue.push(order) && order.needWaiting()){
		try{
		    order.wait();
		}catch(InterruptedException ex){
		    throw new RuntimeException();
		}
		
		// The invoker thread stored this exception before notifying, and the poster clears it so
		// it is reported only once.
		if(commandException != null){
		    Exception ex = commandException;
		    commandException = null;
		    popupExceptionDialog("str_exception_wait_command", ex.toString());
		}
	    }
	}
    }

    /*
     * queueからCommandを引き出し実行するメインループ
     */
    public void run(){
	while(alive){
	    executeCommand();
	}
    }
}
