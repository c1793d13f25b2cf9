/*
 * Holds other controllers by key and forwards keymap, init and every mouse event to the one
 * selected as current. setCurrent only swaps the reference and runs no init, so the caller has to
 * run it.
 */
package jp.co.zalrarex.ark.controller;

import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.text.Keymap;

public class MultiController extends DefaultController{
    
    //管理マップ
    protected HashMap map;	
	
    //現在のコントローラ
    protected Controller current;
	
    public MultiController(ControllerManager parent){		
	super(parent);
	map = new HashMap();
    }
	
    /**
     * The first controller added becomes current; a later add with the same key replaces the map
     * entry but leaves current untouched.
     */
    public void addController(Object key, Controller controller){
	map.put(key, controller);
	//current の初期化
	if(current == null){
	    current = controller;
	}
    }
	
    public Controller getCurrent(){
	return current;
    }
	
    public Keymap getKeymap(){
	return current.getKeymap();
    }	
	
    public void init(){
	current.init();
    }
	
    public void mouseClicked(MouseEvent e){
	current.mouseClicked(e);
    }

    public void mouseDragged(MouseEvent e){
	current.mouseDragged(e);
    }

    public void mouseEntered(MouseEvent e){
	current.mouseEntered(e);
    }
    
    public void mouseExited(MouseEvent e){
	current.mouseExited(e);
    }

    public void mouseMoved(MouseEvent e){
	current.mouseMoved(e);
    }
    
    public void mousePressed(MouseEvent e){
	current.mousePressed(e);
    }
    
    public void mouseReleased(MouseEvent e){
	current.mouseReleased(e);
    }
	
    public void removeController(Object key){
	// current is cleared only when the removed controller equals it.
	if(map.remove(key).equals(current)){
	    current = null;
	}
    }
	
    public void setCurrent(Object key){
	// A key that is not in the map makes current null.
	current = (Controller)map.get(key);
    }
	
    public void setKeymap(Keymap map){
	current.setKeymap(map);
    }
	
}
