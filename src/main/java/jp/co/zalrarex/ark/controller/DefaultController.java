package jp.co.zalrarex.ark.controller;

import java.awt.event.MouseEvent;

import javax.swing.text.Keymap;

import jp.co.zalrarex.ark.command.Command;

/**
 * 何もしないコントローラ。<br>
 * Ignores every mouse event and keeps its own keymap. Subclasses override the events they
 * handle and send their commands through post.
 */
public class DefaultController implements Controller{
    protected ControllerManager parent;

    //このコントローラのキーマップ
    protected Keymap keymap;

    public DefaultController(ControllerManager parent){
	this.parent = parent;
    }

    /**
     * null until a keymap is set.
     */
    public Keymap getKeymap(){
	return keymap;
    }

    public void init(){
    }

    public void mouseClicked(MouseEvent e){
    }

    public void mouseDragged(MouseEvent e){
    }

    public void mouseEntered(MouseEvent e){
    }

    public void mouseExited(MouseEvent e){
    }

    public void mouseMoved(MouseEvent e){
    }

    public void mousePressed(MouseEvent e){
    }

    public void mouseReleased(MouseEvent e){
    }

    /**
     * Hands the command to the component's invoker. Exceptions are swallowed there.
     */
    protected void post(Command command){
	parent.getParent().post(command);
    }

    /**
     * Only stores the keymap; installing it is up to the manager.
     */
    public void setKeymap(Keymap keymap){
	this.keymap = keymap;
    }
}
