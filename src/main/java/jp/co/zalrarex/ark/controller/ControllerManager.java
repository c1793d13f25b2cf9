/*
 * Routes an Ark component's mouse, focus and keymap handling to one current controller. That
 * controller is either a modal one that disables every normal action, or a MultiController that
 * switches between a selection controller and a range-mode controller. Switching through
 * setCurrent re-runs the new controller's init, installs its keymap into the KeyBind and publishes
 * the keymap as the CurrentKeymap property. The manager also owns the normal action table built by
 * DefaultActionFactory and a map of special actions, such as the popup and error-dialog handlers,
 * which other classes look up by key.
 */
package jp.co.zalrarex.ark.controller;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.text.Keymap;

import jp.co.zalrarex.ark.ArkComponent;
import jp.co.zalrarex.ark.ArkConstants;
import jp.co.zalrarex.ark.command.WaitCommand;
import jp.co.zalrarex.ark.view.caret.command.MouseMovePopup;
import jp.co.zalrarex.util.ActionTable;
import jp.co.zalrarex.util.PropertySupport;
import jp.co.zalrarex.util.keybind.KeyBind;

public class ControllerManager implements Controller, java.awt.event.FocusListener{
    protected ArkComponent parent;

    //フォーカス系コントローラ
    protected FocusListener focusController;

    //現在のコントローラ
    protected Controller current;
    
    //モーダル用／非モーダル用コントローラ
    protected DefaultController modal;
    protected MultiController noneModal;
    
    //範囲指定コントローラ
    protected RangeModeController rangeMode;
    /**
     * Plain Object instances serve as unique keys into the MultiController's map.
     */
    protected static final Object RANGE_MODE = new Object();

    //選択状態コントローラ
    protected Selecter selecter;	
    protected static final Object SELECTER = new Object();

    //特殊アクション
    protected HashMap specialActions;

    //ノーマルアクション「コンポネントで一般に使用する」
    protected ActionTable normalActions;
    /**
     * Holds the installed keymap; setKeymap(Keymap) writes here.
     */
    protected KeyBind keybind;

    //property関連
    protected PropertySupport property;

    public ControllerManager(ArkComponent parent){
	this.parent = parent;
	initialize();	
    }
    
    public void addPropertyChangeListener(PropertyChangeListener p){
	property.addPropertyChangeListener(p);
    }
    
    /**
     * Called when range mode exits; it only switches the inner controller and neither runs init
     * nor changes the keymap.
     */
    protected void changeRangeModeToSelecter(){
	noneModal.setCurrent(SELECTER);
    }
	
    /**
     * Range mode calls this after enabling all normal actions, so string insertion stays off while
     * the other actions are on.
     */
    protected void disableInsertString(){
	getNormalAction("InsertString").setEnabled(false);
	getNormalAction("InsertStringWait").setEnabled(false);
    }
	
    protected void enableInsertString(){
	getNormalAction("InsertString").setEnabled(true);
	getNormalAction("InsertStringWait").setEnabled(true);
    }
    
    /**
     * rangeModeを終わらせる。
     */
    public void exitRangeMode(){
	if(current.equals(rangeMode)){
	    rangeMode.exitCancel();
	}
    }
        
    /**
     * Focusイベントを処理する
     */
    public void focusGained(FocusEvent e){
	focusController.focusGained(e);
    }
    
    public void focusLost(FocusEvent e){
	focusController.focusLost(e);
    }

    public KeyBind getKeybind(){
	return keybind;
    }
    
    public Keymap getKeymap(){
	return keybind.getKeymap();
    }

    /**
     * disableInsertString and enableInsertString rely on this table having entries named
     * InsertString and InsertStringWait.
     */
    public Action getNormalAction(String key){
	return normalActions.getAction(key);
    }
    public Action[] getNormalActions(){
	return (Action[])normalActions.values().toArray(new Action[0]);
    }
    
    public ArkComponent getParent(){
	return parent;
    }
    
    public Action getPopupTriggerAction(){
	return getSpecialAction(ArkConstants.POPUP);
    }
	
    public Object getProperty(String name){
	return property.getProperty(name);
    }
    
    public Action getSpecialAction(Object key){
	return (Action)specialActions.get(key);
    }

    /**
     * カレントのコントローラに初期化を指示する
     */
    public void init(){
	// Passes straight to the current controller; for the MultiController this reaches its own
	// current, for example the selecter after range mode exits.
	current.init();
    }
	
    protected void initialize(){
	keybind = new KeyBind();
	focusController = new DefaultFocusController();
	// The modal controller's init turns every normal action off; it becomes current through
	// setModal(true).
	modal = new DefaultController(this){
		public void init(){
		    parent.setNormalActionsEnabled(false);
		}
	    };
	noneModal = new MultiController(this);
		
	//選択状態コントローラ
	selecter = new Selecter(this);
	// The first controller added also becomes the MultiController's current, and
	// setCurrent(SELECTER) makes that starting choice explicit.
	noneModal.addController(SELECTER, selecter);
	rangeMode = new RangeModeController(this);
	noneModal.addController(RANGE_MODE, rangeMode);
	noneModal.setCurrent(SELECTER);
		
	//特殊アクション
	specialActions = new HashMap();	
		
	//ノーマルアクション
	normalActions = new ActionTable(DefaultActionFactory.create(parent));		
	
	// current is assigned directly here, so no init or keymap install happens during construction.
	current = noneModal;
	// property is created last, and setKeymap(Keymap) writes to it, so that method must not run
	// before initialize ends.
	property = new PropertySupport(parent);  	    
    }

    public boolean isModal(){
	return current.equals(modal);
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

    /**
     * マウスイベントでボップアップトリガーアクションを起動する
     */
    protected void processPopupTrigger(MouseEvent e){
	if (e.isPopupTrigger() == true){
	    Action pu = getPopupTriggerAction();        
	    if ((pu != null) && (pu.isEnabled() == true)){
		try{
		    // The popup position is posted as a command first; a failure there is dropped and the
		    // popup action still fires.
		    parent.post(new MouseMovePopup(e.getX(), e.getY()));
		}catch(Exception ex){
		}
		// The ActionEvent carries the mouse event as its source, keeps that event's id and uses
		// the action's NAME as its command string.
		pu.actionPerformed(new ActionEvent(
						   e,
						   e.getID(),
						   (String)pu.getValue(Action.NAME)));
	    }
	}
    }

    public void removePropertyChangeListener(PropertyChangeListener p){
	property.removePropertyChangeListener(p);
    }

    /**
     * Each switch re-runs init and reinstalls the keymap, even when c is already current.
     */
    protected void setCurrent(Controller c){
	current = c;
	current.init();
	setKeymap(current.getKeymap());
    }
	
    /**
     * Only the selection controller receives keymaps that are registered by key.
     */
    public void setKeymap(Object key, Keymap map){
	selecter.setKeymap(key,map);
    }
    
    public void setKeymap(Keymap map){
	keybind.setKeymap(map);
	property.setProperty("CurrentKeymap", map);
    }
	
    public void setModal(boolean flag){
	if(flag){
	    setCurrent(modal);
	}else{
	    setCurrent(noneModal);
	}
    }

    /**
     * Walks every action in the normal table, including the two InsertString actions.
     */
    protected void setNormalActionsEnabled(boolean flag){
	Iterator i = normalActions.values().iterator();
	while(i.hasNext()){
	    Action tmp = (Action)i.next();
	    tmp.setEnabled(flag);
	}
    }

    public void setPopupTriggerAction(Action a){
	setSpecialAction(ArkConstants.POPUP, a);
    }

    public void setProperty(String name, Object obj){
    }	

    public void setSpecialAction(Object key, Action a){
	specialActions.put(key,a);
    }
      
    /**
     * When not modal, setModal(true) runs the modal init and turns all normal actions off. The
     * inner controller then becomes range mode, and setModal(false) reinstalls the
     * MultiController, whose init reaches range mode (actions on, insertion off) and whose keymap
     * is range mode's start keymap. When already modal, only the inner choice changes, and it
     * takes effect at the next setModal(false).
     */
    public void startRangeMode(){
	if(isModal()){
	    noneModal.setCurrent(RANGE_MODE);
	}else{
	    setModal(true);
	    noneModal.setCurrent(RANGE_MODE);
	    setModal(false);
	}
    }
    
    /**
     * デフォルトのフォーカスコントローラ
     */
    protected class DefaultFocusController
	implements java.awt.event.FocusListener{	
	
	/** フォーカスが来た場合はドキュメントモデルのフォーカスオーナーにする **/
	public void focusGained(FocusEvent e){			
	    parent.getDocumentModel().setFocusOwner(parent);
	}
        
	/** フォーカスを手放す場合は待機コマンドを送り、先行するコマンドの完了を待つ **/
	public void focusLost(FocusEvent e){
	    parent.post(WaitCommand.getInstance());
	}
    }
}
