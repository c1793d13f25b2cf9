package jp.co.zalrarex.ark.command;

import jp.co.zalrarex.ark.ArkComponent;

/**
 * ウェイトを必要としないコマンドの基底クラス。<br>
 * Runs without blocking the posting thread and merges with no other command. Executing it does
 * nothing, so a bare instance only wakes the invoker (see CommandInvoker.kill).
 */
public class NoWaitCommand implements Command, Cloneable{
    public NoWaitCommand(){
	super();
    }

    /**
     * Does nothing; subclasses override it with their work.
     */
    public void execute(ArkComponent ark) throws Exception{
    }

    public boolean needWaiting(){
	return false;
    }

    /**
     * Never merges, so each posted command is queued on its own.
     */
    public boolean append(Command after){
	return false;
    }

    /**
     * A shallow copy. Factories post clones, so one prototype serves every action event.
     */
    public Object clone(){
	try{
	    return super.clone();
	}catch(CloneNotSupportedException ex){
	    throw new InternalError(ex.toString());
	}
    }
}
