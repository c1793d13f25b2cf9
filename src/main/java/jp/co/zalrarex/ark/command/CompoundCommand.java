/*
 * Bundles several commands into one that executes them in index order within a single execute
 * call. It reports needWaiting as true when any part does, so CommandInvoker.post blocks for the
 * whole bundle.
 */
package jp.co.zalrarex.ark.command;

import jp.co.zalrarex.ark.ArkComponent;

/**
 * 複数のコマンドをひとつのコマンドとして実行するためのコマンド<br>
 * 実行される順番は配列のインデックス番号が若い順番で一度しか処理されない<br>
 */
public class CompoundCommand extends NoWaitCommand {

    private Command[] array;

    public CompoundCommand(Command c1, Command c2){
	array = new Command[2];
	array[0] = c1;
	array[1] = c2;
    }
    public CompoundCommand(Command c1, Command c2, Command c3){
	array = new Command[3];
	array[0] = c1;
	array[1] = c2;
	array[2] = c3;
    }
    public CompoundCommand(Command c1, Command c2, Command c3, Command c4){
	array = new Command[4];
	array[0] = c1;
	array[1] = c2;
	array[2] = c3;
	array[3] = c4;
    }
    /**
     * The given array is stored as is, not copied, so later changes to it alter this command;
     * getCommands returns the same array.
     */
    public CompoundCommand(Command[] array){
	this.array = array;
    }

    /**
     * If one command throws, the later ones are skipped and the exception goes to the caller.
     */
    public void execute(ArkComponent ark) throws Exception{
	for(int i = 0; i < array.length; i++ ){
	    array[i].execute(ark);
	}
    }

    public Command[] getCommands(){
	return array;
    }


    /**
     * いずれかのコマンドがウェイトを必要とする場合はtrueを返す。
     */
    public boolean needWaiting() {
	// Scans every element without stopping early; for example, parts (no-wait, wait) give true.
	boolean ret = false;
	for(int i = 0; i < array.length; i++ ){
	    if(array[i].needWaiting()){
		ret = true;
	    }
	}
	return ret;
    }

    public String toString(){
	StringBuffer buff = new StringBuffer(super.toString());
	buff.append("\n\t\tstep:").append(array.length);
	for(int i = 0; i < array.length; i++ ){
	    buff.append("\n\t\tcommand:").append(array[i]);
	    buff.append("\n\t\tend:");
	}
	return buff.toString();
    }
}
