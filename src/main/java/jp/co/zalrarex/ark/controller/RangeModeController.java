/*
 * Drives a range selection in two phases, each with its own keymap. In the start keymap Enter
 * moves to the end phase; in the end keymap Enter confirms, and Shift+Enter fixes the selection
 * and goes back to the start phase; ESC cancels in both. Each key action posts one of the nested
 * WaitCommands, which find this controller through the ArkComponent's ControllerManager and either
 * call exit or swap the installed keymap. exit fires the OK or cancel special action, switches the
 * MultiController back to the selecter and re-inits the manager's current controller.
 */
package jp.co.zalrarex.ark.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

import jp.co.zalrarex.ark.ArkComponent;
import jp.co.zalrarex.ark.ArkConstants;
import jp.co.zalrarex.ark.command.Command;
import jp.co.zalrarex.ark.command.CommandAction;
import jp.co.zalrarex.ark.command.WaitCommand;
import jp.co.zalrarex.ark.view.caret.command.FixSelection;
import jp.co.zalrarex.util.keybind.KeymapManager;

/**
 * 範囲指定を実現するコントローラ<br>
 * コマンドで必要な初期化を処理する、最終的なメニュー入力など
 * 細かい実装はコマンドで対応する
 */
public class RangeModeController extends TextController{
    
    //範囲の始点指定用と終点指定用のキーマップ
    protected Keymap startKeymap;
    protected Keymap endKeymap;
    
    public RangeModeController(ControllerManager controller){
	super(controller);
    }

    /**
     * Keys from the RangeModeShortcut2 bundle are mapped to the normal actions first, and the
     * fixed Enter, Shift+Enter and ESC bindings are added after them.
     */
    protected void createEndKeymap(){
	CommandAction cancelAction = new CommandAction(parent.getParent(),
						       "RangeModeCancel",
						       new CancelCommand());
	CommandAction okAction = new CommandAction(parent.getParent(),
						   "RangeModeOk",
						   new OkCommand());
	CommandAction chanAction = new CommandAction(parent.getParent(),
						     "ChangeStartKeymap",
						     new ChangeStartKeymap());
	ResourceBundle bundle = ResourceBundle.getBundle("jp.co.zalrarex.ark.resource.RangeModeShortcut2");
	Action[] actions = parent.getNormalActions();
	KeymapManager manager = new KeymapManager(bundle);
	Keymap map = manager.createKeymap(actions);
	map.addActionForKeyStroke(KeyStroke.getKeyStroke('\n'), okAction);
	map.addActionForKeyStroke(KeyStroke.getKeyStroke('\n', java.awt.event.InputEvent.SHIFT_MASK), chanAction);
	//ESCは無条件にキャンセルが入る		
	map.addActionForKeyStroke(KeyStroke.getKeyStroke('\u001b'), cancelAction);
	endKeymap = map;	
    }
    
    protected void createKeymap(){
	createStartKeymap();
	createEndKeymap();	
    }
    
    protected void createStartKeymap(){
	CommandAction cancelAction = new CommandAction(parent.getParent(),
						       "RangeModeCancel",
						       new CancelCommand());
	CommandAction okAction = new CommandAction(parent.getParent(),
						   "RangeModeOk",
						   new OkCommand());
	CommandAction chanAction = new CommandAction(parent.getParent(),
						     "ChangeEndKeymap",
						     new ChangeEndKeymap());
	ResourceBundle bundle = ResourceBundle.getBundle("jp.co.zalrarex.ark.resource.RangeModeShortcut");
	Action[] actions = parent.getNormalActions();
	KeymapManager manager = new KeymapManager(bundle);
	Keymap map = manager.createKeymap(actions);
	map.addActionForKeyStroke(KeyStroke.getKeyStroke('\n'), chanAction);
	//ESCは無条件にキャンセルが入る		
	map.addActionForKeyStroke(KeyStroke.getKeyStroke('\u001b'), cancelAction);
	startKeymap = map;
    }    
    
    /**
     * rangeModeから抜ける場合に一括して行う
     */
    protected void exit(Object data){
	// The special action is looked up by the RANGE_MODE_OK or RANGE_MODE_CANCEL key and is called
	// with a null event; when none is registered, only the mode switch happens.
	ActionListener l = parent.getSpecialAction(data);
	if(l != null){
	    l.actionPerformed(null);
	}
	// The inner controller switches back before parent.init, so the init that follows reaches the
	// selecter rather than range mode.
	parent.changeRangeModeToSelecter();
	parent.init();
    }

    /**
     * 範囲指定をキャンセルして終了する
     */
    public void exitCancel(){
	//先行するコマンドの完了を待つ
	post(WaitCommand.getInstance());
	exit(ArkConstants.RANGE_MODE_CANCEL);	
    }

    protected static RangeModeController getInstance(ArkComponent ark){
	// Reads the manager's rangeMode field directly, so ark.getController() must return the
	// ControllerManager that created this controller.
	return ark.getController().rangeMode;
    }
    
    public Keymap getKeymap(){
	// Both keymaps are built on the first call, and every call returns the start keymap, so each
	// install of this controller begins at the first phase.
	if(startKeymap == null){
	    createKeymap();
	}
	return startKeymap;
    }

    /**
     * 初期化内容
     */
    public void init(){
	// All actions are enabled first and then the two InsertString actions are turned off, which
	// leaves every normal action on except string insertion.
	parent.setNormalActionsEnabled(true);
	parent.disableInsertString();
    }
    
    public void mouseDragged(MouseEvent e){
	e.getComponent().requestFocus();
	super.mouseDragged(e);
    }

    public void mousePressed(MouseEvent e){
	e.getComponent().requestFocus();
	super.mousePressed(e);
    }	
    protected void onRelease(){
	// Posts the confirm command, which exits only when a selection exists.
	post(new OkCommand());
    }
    protected void setEndKeymap(){
	parent.setKeymap(endKeymap);
    }
    protected void setStartKeymap(){
	parent.setKeymap(startKeymap);
    }
    
    static public class CancelCommand extends WaitCommand implements CommandAction.Factory{
	public Command create(ActionEvent ae){
	    // A clone per event gives each post its own object, which CommandInvoker.post waits on and
	    // executeCommand notifies.
	    return (Command)this.clone();
	}
	
	public void execute(ArkComponent ark){
	    RangeModeController c = RangeModeController.getInstance(ark);
	    c.exit(ArkConstants.RANGE_MODE_CANCEL);	    
	}
    }
    static public class OkCommand extends WaitCommand implements CommandAction.Factory{
	public Command create(ActionEvent ae){
	    return (Command)this.clone();
	}
	
	public void execute(ArkComponent ark){
	    //選択範囲が存在しない場合は処理しない
	    RangeModeController c = RangeModeController.getInstance(ark);
	    // With only a cursor and no selection, the command returns and range mode stays active.
	    if(c.parent.getParent().getCaretModel().isCursor()){
		return;
	    }else{
		c.exit(ArkConstants.RANGE_MODE_OK);
	    }	    
	}
    }
    
    static public class ChangeEndKeymap extends WaitCommand implements CommandAction.Factory{
	public Command create(ActionEvent ae){
	    return (Command)this.clone();
	}
	
	public void execute(ArkComponent ark){
	    RangeModeController c = RangeModeController.getInstance(ark);
	    c.setEndKeymap();
	}
    }
    
    static public class ChangeStartKeymap extends WaitCommand implements CommandAction.Factory{
	public Command create(ActionEvent ae){
	    return (Command)this.clone();
	}
	
	public void execute(ArkComponent ark){
	    // The current selection is fixed before the start keymap is reinstalled.
	    new FixSelection().execute(ark);
	    RangeModeController c = RangeModeController.getInstance(ark);
	    c.setStartKeymap();
	}
    }
}
