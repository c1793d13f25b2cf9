/*
 * Has the same contract as the LinkedList queue, built on a Vector: pull blocks while empty and
 * removes index 0, and push tries append on the last element and reports false on a merge.
 */
package jp.co.zalrarex.ark.command;

import java.util.Vector;

/**
 * Vectorを使うバージョン<br>
 */
public class VectorQueue implements Queue{
    private Vector queue = new Vector();

    public VectorQueue(){
	super();
    }

    public synchronized Command pull() throws InterruptedException{
	while (queue.size() == 0){
	    wait();
	}
	Command ret = (Command)queue.firstElement();
	queue.removeElementAt(0);
	return ret;
    }

    public synchronized boolean push(Command order){
	if (queue.size() > 0){
	    //前がいれば前のコマンドへの統合を試みる
	    if(((Command)queue.lastElement()).append(order) == false){
		queue.addElement(order);
		return true;
	    }else{
		return false;
	    }
	}else{
	    //誰もいなければ入れて notifyすればいい
	    queue.addElement(order);
	    // Only an empty queue can have pull waiting, so notify is needed only here.
	    notify();
	    return true;
	}
    }
}
