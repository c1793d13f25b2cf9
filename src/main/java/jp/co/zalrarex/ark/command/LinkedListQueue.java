/*
 * A FIFO command queue on a LinkedList: the synchronized pull blocks until a command exists, and
 * push first tries to merge the new command into the last one queued.
 */
package jp.co.zalrarex.ark.command;

import java.util.LinkedList;

/**
 * LinkedListを使うバージョン<br>
 */ 
public class LinkedListQueue implements Queue{
    private LinkedList queue = new LinkedList();

    public LinkedListQueue(){
	super();
    }
    
    public synchronized Command pull() throws InterruptedException{
	while (queue.size() == 0) {
	    wait();
	}
	return (Command)queue.removeFirst();
    }
    
    /**
     * Returns true when the command is stored, and false when the last queued command absorbed it
     * through append.
     */
    public synchronized boolean push(Command order){
	if (queue.size() > 0){
	    //前がいれば前のコマンドへの統合を試みる
	    if(((Command)queue.getLast()).append(order) == false){
		queue.add(order);
		return true;
	    }else{
		return false;
	    }
	}else{
	    //誰もいなければ入れて notifyすればいい
	    queue.add(order);
	    // Only a push onto an empty queue can find pull waiting, so notify is needed only here.
	    notify();
	    return true;
	}
    }
}
