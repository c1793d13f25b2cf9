/*
 * A waiting command that asks the document view to format itself. It is also its own factory, so
 * every action event posts this same instance.
 */
package jp.co.zalrarex.ark.command;

import java.awt.event.ActionEvent;

import jp.co.zalrarex.ark.ArkComponent;

/**
 * ビューの強制フォーマット
 */
public class ReformatView extends WaitCommand implements CommandAction.Factory{
    public ReformatView(){
	super();
    }
    
    public Command create(ActionEvent e){
        return this;
    }
    
    public void execute(ArkComponent ark){
	ark.getDocumentView().formatView();
    }
    
    public String toString(){
	return getClass().getName();
    }
}
