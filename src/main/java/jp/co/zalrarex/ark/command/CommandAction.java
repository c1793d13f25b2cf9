/*
 * A Swing action that turns each ActionEvent into a command through its Factory and posts that
 * command to the owning ArkComponent. Any exception from creating or posting the command is caught
 * and dropped, so it never reaches the event dispatcher.
 */
package jp.co.zalrarex.ark.command;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import jp.co.zalrarex.ark.ArkComponent;

/**
 * コマンドを実行するだけのアクション。<br> 
 * コマンドの生成はFactoryに任せる。
 */
public class CommandAction extends AbstractAction {
    /**
     * Implementations choose per event whether to return a fresh command or a shared instance.
     */
    static public interface Factory {
		public Command create(ActionEvent e);
	}
	protected ArkComponent parent;
	protected Factory factory;
	
	
	public CommandAction(ArkComponent parent, String name, Factory factory){
		super(name);
		this.parent = parent;
		this.factory = factory;
	}
	
	/**
	 * コマンド実行。例外は無視される
	 */
	public void actionPerformed(ActionEvent e){
		try{
			parent.post(factory.create(e));
		}catch(Exception ex){
		}
	}
	
	/**
	 * このアクションの説明
	 */
	public String toString(){
		StringBuffer buff = new StringBuffer();
		buff.append(getClass().getName());
		buff.append("\n\t[name -> ").append(getValue(Action.NAME));
		buff.append("]\n\t[factory -> ").append(factory);
		buff.append("]\n");
		return buff.toString();
	}
}
