/*
 * Builds and drives the editor's right-click menu. It holds cut, copy, paste and selection items,
 * a block-attribute submenu, an insert submenu and a jump-to-link item. Every item gets its text,
 * mnemonic and icon from the target's ResourceManager under a "pm_"-prefixed key, and its action
 * from the target's getAppAction. Each item is stored in m_resTable by that key, so updateLocale
 * can later relabel it. Showing the menu first runs updatePopupMenu, which enables items from the
 * selection, the clipboard and the caret's element types. Opening the block-attribute submenu
 * rebuilds it through itemStateChanged and updatePropertyMenu. m_canUse keeps building and tearing
 * down in step.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

import jp.co.zalrarex.ark.Ark;
import jp.co.zalrarex.ark.ArkActionConstants;
import jp.co.zalrarex.ark.ArkPropertyConstants;
import jp.co.zalrarex.uiparts.EmptyIcon;
import jp.co.zalrarex.util.ActionBridge;
import jp.co.zalrarex.util.ResourceManager;

/// ポップアップ・メニュークラス
///
/// Arkの右クリック・メニュークラス.
public class ArkPopupMenu 
		extends JPopupMenu
		implements ItemListener, ArkActionConstants, 
			ArkPropertyConstants
{
    /// ポップアップ・メニューの親エディタ
    Ark m_target;
    /// フラグ: メニュー生成ずみ
    boolean m_canUse;
    /// ポップアップ・メニューで使用しているアクション群
    Hashtable m_actions;
    /// 「ブロック属性」メニュー
    JMenu m_menuProperty;
    /// 「挿入」メニュー
    JMenu m_menuInsert;
    /// 「切り取り」メニュー項目
    JMenuItem m_itemCut;
    /// 「コピー」メニュー項目
    JMenuItem m_itemCopy;
    /// 「貼り付け」メニュー項目
    JMenuItem m_itemPaste;
    /// 「すべて選択」メニュー項目
    JMenuItem m_itemSelectAll;
    /// 「選択解除」メニュー項目
    JMenuItem m_itemClearSelection;
    /// ポップアップ・メニュー「ジャンプ」メニュー項目
    JMenuItem m_itemJumpToLink;
    /// ポップアップ・メニュー「リンクの挿入」メニュー項目
    JMenuItem m_itemInsertLink;
    /// メニュー項目
    Hashtable m_resTable;
	/// アンチエリアシング機能利用状態
	boolean m_antiAlias = false;
	
	
    /// コンストラクタ
    public ArkPopupMenu(Ark target){
        // The target must be stored before _buildUI runs, because every item creation reads its
        // resource manager and actions.
        m_target = target;
        m_actions = new Hashtable();
        _buildUI();
    }
    
    /**
     * Empties a component tree depth-first, so each child container is emptied before its parent's
     * removeAll. On a JMenu, removeAll removes the submenu's items.
     */
    private void __destroyUI(Component com) {
        if (com instanceof Container) {
            Container con = (Container)com;
            Component[] coms = con.getComponents();
            for (int i = 0; i < coms.length; i++) {
                __destroyUI(coms[i]);
                
            }
            con.removeAll();
        }
    }

    ///UI初期化
    protected void _buildUI(){
        
        // Building twice would append a second copy of every item. reconstructAll therefore has to
        // run _destroyUI first to clear this flag.
        if (m_canUse)
            return;

        // A fresh table is needed because _destroyUI sets the previous one to null.
        m_resTable = new Hashtable();
        
        m_target.getResourceManager();

        // 切り取り
        m_itemCut = _createMenuItem(this, "EditCut");
        m_itemCut.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK, false));
        // コピー
        m_itemCopy = _createMenuItem(this, "EditCopy");
        m_itemCopy.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false));
        // 貼り付け
        m_itemPaste = _createMenuItem(this, "EditPaste");
        m_itemPaste.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, false));

        addSeparator();
        // すべて選択
        m_itemSelectAll = _createMenuItem(this, "EditSelectAll");
        m_itemSelectAll.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK, false));
        // 選択解除
        m_itemClearSelection = _createMenuItem(this, "ClearSelection");
        // 選択解除のアクセラレータは [ctrl shift F8]キー
        m_itemClearSelection.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_F8, (InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), false));
        
        addSeparator();
        // ブロック属性
        m_menuProperty = _createMenu(this, "PmProperty");
        // 挿入
        m_menuInsert = _createMenu(this, "PmInsert");
        {
	    	// 段落内改行
	    	_createMenuItem(m_menuInsert, "InsertBr");
	    	
	    	// 回り込み解除
	    	_createMenuItem(m_menuInsert, "InsertBrClear");
	    	
	    	// ページ区切り
	    	_createMenuItem(m_menuInsert, "InsertPageBreak").setEnabled(false);
    		
	    	m_menuInsert.addSeparator();
    		
	    	// 画像
	    	_createMenuItem(m_menuInsert, "InsertImage");
	    	
	    	m_menuInsert.addSeparator();
    		
	    	// 表
	    	_createMenuItem(m_menuInsert, "TableCreate");
	    	
	    	// 水平線
	    	_createMenuItem(m_menuInsert, "InsertHorizontalLine");
	    	
	    	m_menuInsert.addSeparator();
	    	
	    	// リンクの設定
            m_itemInsertLink = _createMenuItem(m_menuInsert, "InsertLinkSet");
	    	// ブックマーク
	    	_createMenuItem(m_menuInsert, "InsertBookmark");
	    	
	    	m_menuInsert.addSeparator();
            
	    	// コメント
	    	_createMenuItem(m_menuInsert, "InsertComment").setEnabled(false);
        }
        addSeparator();
        // リンク先にジャンプ
        m_itemJumpToLink = _createMenuItem(this, "PmJumpToLink");

        // Set only after every item exists, so _destroyUI tears down only a fully built menu.
        m_canUse = true;
    }
    
    /**
     * Unused by the build code shown, but kept consistent with the other item factories: same
     * "pm_" key scheme, then initial check state.
     */
    private JCheckBoxMenuItem _createCheckBoxMenuItem(JComponent parent, String key, boolean state) {
        // create JCheckBoxMenuItem
        JCheckBoxMenuItem item = new JCheckBoxMenuItem();
        // set property
        _createMenuItem(parent, item, "pm_" + key, key, null);
        // set state
        item.setState(state);
        // set EmptyIcon
        try {
            UIDefaults uidef = UIManager.getDefaults();
            if (uidef != null) {
                Object ui_icon = uidef.get("CheckBoxMenuItem.checkIcon");
                if (ui_icon != null && ui_icon instanceof Icon) {
                    Icon icon = (Icon) ui_icon;
                    if (item.getIcon() == null) {
                        // Pads the item so its check icon plus this blank reach 16 pixels. For
                        // example, a 10-pixel-wide look-and-feel check icon gives a 6x16 empty
                        // icon. The blank is added only when no resource icon was set.
                        EmptyIcon eicon = new EmptyIcon(16 - icon.getIconWidth(), 16);
                        item.setIcon(eicon);
                        item.setDisabledIcon(eicon);
                    }
                }
            }
        }
        catch(Exception e) {
        }
        // return item
        return item;
    }
    
    private JMenu _createMenu(JComponent parent, String key) {
		// create JMenu
        JMenu menu = new JMenu();
        // set property
        _createMenuItem(parent, menu, "pm_" + key, key, null);
		// set EmptyItem
		if (menu.getIcon() == null) {
			// A blank of 4x16 is used when the parent is a menu bar and 16x16 otherwise, so text
			// lines up with items that have 16-pixel icons. This popup always passes itself or a
			// JMenu, so the 16x16 branch applies here.
			if (parent instanceof JMenuBar) {
				EmptyIcon eicon = new EmptyIcon(4, 16);
				menu.setIcon(eicon);
				menu.setDisabledIcon(eicon);
			} 
			else {
				EmptyIcon eicon = new EmptyIcon(16, 16);
				menu.setIcon(eicon);
				menu.setDisabledIcon(eicon);
			}
		}
		// 「ブロック属性」メニューを開くときに、下位メニューの選択状態表示を更新する
        menu.addItemListener(this);
        // return menu
        return menu;
    }

    private JMenuItem _createMenuItem(JComponent parent, String key) {
        return _createMenuItem(parent, key, null);
    }
    
    /**
     * userSpec1 is passed through unchanged to getAppAction to select a variant of the action.
     */
    private JMenuItem _createMenuItem(JComponent parent, String key, Object userSpec1) {
        // create JMenuItem
        JMenuItem item = new JMenuItem();
        // set property
        _createMenuItem(parent, item, "pm_" + key, key, userSpec1);
        
        // Runs after the resource icon is applied, so a real icon wins. A missing or failed icon
        // leaves a 16x16 blank that keeps the text aligned.
        if (item.getIcon() == null) {
			EmptyIcon eicon = new EmptyIcon(16, 16);
			item.setIcon(eicon);
			item.setDisabledIcon(eicon);
        }
        return item;
    }
    
    /**
     * Shared setup for every item type. Text comes from key, the mnemonic from key+".nem" and the
     * icon from key+".icn". The action is looked up by actionKey without the "pm_" prefix. The
     * item is then attached to parent and recorded in m_resTable under key.
     */
    private void _createMenuItem(JComponent parent, JMenuItem item, String key,
            String actionKey, Object userSpec1) {
        // get ResourceManager
        ResourceManager rm = m_target.getResourceManager();
        // get resource
        String text = rm.getString(key);
        // The two-argument lookups with a null default return null when the entry is absent. The
        // one-argument text lookup has no default.
        String nem = rm.getString(key + ".nem", null);
        String icon = rm.getString(key + ".icn", null);
        rm.getString(key + ".tip", null);

        // set text
        item.setText(text);
        
        // set nem accel if not null
        if (nem != null && nem.length() > 0) {
            // Only the first character is used, so a value "Cut" gives mnemonic 'C'.
            item.setMnemonic(nem.charAt(0));
        }
        // set icon if not null
        if (icon != null) {
            // Any failure loading the image is swallowed and leaves the item without an icon, so
            // callers fill in a blank.
            try {
                item.setIcon(new ImageIcon(rm.getImage(icon)));
				item.setHorizontalTextPosition(SwingConstants.RIGHT);
            }
            catch(Exception e) {
            }
        }

        // link action to item
        Action action = m_target.getAppAction(actionKey, userSpec1);
        // The bridge object is not kept. The item stays enabled and labelled from its own calls
        // when no action exists for the key.
        if (action != null) {
            new ActionBridge(
                item, action);
        }

        // append item to parent
        if (parent != null)
            parent.add(item);
            
        // set border
        item.setBorder(BorderFactory.createEmptyBorder());
        // put to res table
        m_resTable.put(key, item);
    }

    private JRadioButtonMenuItem _createRadioButtonMenuItem(JComponent parent, 
            String key, ButtonGroup group) {
        return _createRadioButtonMenuItem(parent, key, group, null);
    }
    
    private JRadioButtonMenuItem _createRadioButtonMenuItem(JComponent parent, 
            String key, ButtonGroup group, Object userSpec1) {
        // create JRadioButtonMenuItem
        JRadioButtonMenuItem item = new JRadioButtonMenuItem();
        // set property
        _createMenuItem(parent, item, "pm_" + key, key, userSpec1);
        // append to group if not null
        if (group != null) {
            // Adding to the group makes selection within it mutually exclusive.
            group.add(item);
        }
        // set EmptyIcon
        try {
            UIDefaults uidef = UIManager.getDefaults();
            if (uidef != null) {
                Object ui_icon = uidef.get("RadioButtonMenuItem.checkIcon");
                if (ui_icon != null && ui_icon instanceof Icon) {
                    Icon icon = (Icon) ui_icon;
                    if (item.getIcon() == null) {
                        EmptyIcon eicon = new EmptyIcon(16 - icon.getIconWidth(), 16);
                        item.setIcon(eicon);
                        item.setDisabledIcon(eicon);
                    }
                }
            }
        }
        catch(Exception e) {}
        // return item
        return item;
    }
    
    /// UI破棄
    protected void _destroyUI(){
        // Returns early when nothing is built, so calling dispose twice, or before any build, does
        // no teardown.
        if (!m_canUse)
            return;

        // The table is emptied and dropped before the components are removed. updateLocale must
        // not run until _buildUI recreates it.
        m_resTable.clear();
        m_resTable = null;
        
        // Removes every item and submenu from this popup and empties each nested menu.
        __destroyUI(this);

        m_canUse = false;
    }

    /// 後片付け
    public void dispose(){
        // The UI goes first, while m_target is still set. After this, no other method can run,
        // because they all dereference the target.
        _destroyUI();
        m_actions.clear();
        m_actions = null;
        m_target = null;
    }
    
    /// アンチエリアシング機能利用状態を取得する
    public boolean isAntiAlias() {
    	return m_antiAlias;
    }
    /// 「ブロック属性」メニューが開く場合に、下位メニューの選択状態表示を更新する
    public void itemStateChanged(ItemEvent e) {
        // ItemEvent.SELECTED fires when the submenu is selected to open. Rebuilding at that moment
        // means it lists the element types at the current caret.
        Object item = e.getSource();
        if (e.getStateChange() == ItemEvent.SELECTED
            && item == m_menuProperty) {
            // 「ブロック属性」メニューが開く場合に、下位メニューの選択状態表示を更新する
            updatePropertyMenu();
        }
    }
    /// 描画処理:ポップアップメニューの描画で自前のパラメータを利用する
    ///
    /// ポップアップの描画処理で、AA用のパラメータを設定してから親クラスの
    /// paint()を呼ぶ。
    ///
    /// @param g_ [in] 描画に利用するGraphicsオブジェクト。
    public void paint(Graphics g_) {
    	if (m_antiAlias) {
	        if (g_ instanceof Graphics2D) {
	            Graphics2D g2 = (Graphics2D) g_;
	            // setRenderingHints replaces the Graphics2D's whole hint set with this single
	            // text-antialiasing hint before the superclass paints the items.
	            g2.setRenderingHints(new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON));
	        }
    	}
    	super.paint(g_); 
    }    
    /// すべてのメニューを更新する
    public void reconstructAll() {
        // Destroy must come first, because _buildUI returns immediately while m_canUse is true.
        _destroyUI();
        _buildUI();
    }
    private void removePropertyActions() {
    }
    /// アンチエリアシング機能利用状態を設定する
    public void setAntiAlias(boolean on_) {
    	m_antiAlias = on_;
    }
    /// 表示と、表示状態変更に伴うメニューの更新を自分自身で行う
    ///
    /// 表示する前に自分でメニューを更新する。
    /// 非表示にした後は、エディタにフォーカスを戻す
    ///  @param v_ [in] 表示状態フラグ
    public void setVisible(boolean v_){
        // The update runs before showing, so the first paint already has the right enabled states.
        // On hide, focus goes back to the editor.
        if (v_) {
        	// メニュー更新を先に行う
	        updatePopupMenu();
            // super.setVisible()
            super.setVisible(v_);
        }
        else {
            // super.setVisible()
            super.setVisible(v_);
            // エディタにフォーカスを戻す
            m_target.requestFocus();
            removePropertyActions();
        }
    }
    /// メニュー内容を更新する
    public void updateLocale(){
        JMenuItem item;
        Font ui_font;
        ResourceManager rm;
        
        // One font is applied to the popup and to every recorded item.
        ui_font = m_target.getUIFont();
        
        // set PopupMenu font
        setFont(ui_font);
        
        // get ResourceManager
        rm = m_target.getResourceManager();
        // update all menu items
        Enumeration keys = m_resTable.keys();
        // Walks every item recorded by _createMenuItem, including the most recent block-attribute
        // entries, and re-reads its resources in the current locale.
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            Object obj = m_resTable.get(key);
            if (obj instanceof JMenuItem) {
                item = (JMenuItem) obj;
                // set font
                item.setFont(ui_font);
                // get resource
                String text = rm.getString(key);
                String nem = rm.getString(key + ".nem", null);
                String icon = rm.getString(key + ".icn", null);
                rm.getString(key + ".tip", null);
                // set text
                item.setText(text);
                // set mnemonic
                if (nem != null && nem.length() > 0) {
                    // A mnemonic or icon is only overwritten. If the new locale has none for a
                    // key, the previous value stays on the item.
                    item.setMnemonic(nem.charAt(0));
                }
                // set icon
                if (icon != null) {
                    try {
                        item.setIcon(new ImageIcon(rm.getImage(icon)));
        				item.setHorizontalTextPosition(SwingConstants.RIGHT);
                    }
                    catch(Exception e) {
                    }
                }
            }
        }
        // Text and font changes alter item sizes, so the popup is laid out again.
        this.revalidate();
    }
    /// 表示状態の更新
    public void updatePopupMenu(){

        // キャレット直前に現れる要素を列挙
        Vector caretElemTypes = new Vector(10);
        // The Vector is passed as the event source, and the document action is expected to fill it
        // with type names. 1001 is ActionEvent.ACTION_PERFORMED. If no action is registered, the
        // list stays empty and every caret-type check below is false.
        ActionListener actL = m_target.getDocAction("GetCaretElementTypes");
        if(actL != null){
            actL.actionPerformed(new ActionEvent(
                caretElemTypes, 1001, ""));
        }
        // Copied into a table so each type can be tested with get. Only the keys matter, so every
        // value is an empty string.
        Hashtable caretElemTypeTable = new Hashtable(10);
        for(int i = 0; i < caretElemTypes.size(); i++){
            caretElemTypeTable.put(caretElemTypes.elementAt(i), "");
        }
        
        // 選択があるかどうかで
        if(m_target.hasSelection()){
            m_itemCut.setEnabled(true);
            m_itemCopy.setEnabled(true);
            m_itemClearSelection.setEnabled(true);// 選択解除は選択がある場合のみ有効
        }else{
            m_itemCut.setEnabled(false);
            m_itemCopy.setEnabled(false);
            m_itemClearSelection.setEnabled(false);// 選択解除は選択がある場合のみ有効
        }
        // クリップボードに載っているかどうかで
        java.awt.datatransfer.Transferable xml = m_target.fromClipboard();
        // Paste is enabled whenever the clipboard yields any content, whatever its format.
        if(xml != null)
            m_itemPaste.setEnabled(true);
        else
            m_itemPaste.setEnabled(false);
        // キャレット位置がリンクの場合、リンク先にジャンプ
        if(caretElemTypeTable.get("LINK") != null){
            // The two link items are mutually exclusive. With the caret on a link, only the jump
            // is offered. Otherwise only inserting a link is offered.
            m_itemJumpToLink.setEnabled(true);
            // リンクの挿入
            m_itemInsertLink.setEnabled(false);
        }else{
            m_itemJumpToLink.setEnabled(false);
            // リンクの挿入
            m_itemInsertLink.setEnabled(true);
        }
    }
    
    /// 「ブロック属性」メニューを更新する
    public void updatePropertyMenu(){
        JMenuItem item;
        int nItemLevel01 = 0;
        int nItemLevel02 = 0;
        Font ui_font;
        
        removePropertyActions();

        // ブロック属性を更新する前に一旦メニューを空にする
        // remove all items
        __destroyUI(m_menuProperty);
        
        // キャレット直前に現れる要素を列挙
        Vector caretElemTypes = new Vector(10);
        ActionListener actL = m_target.getDocAction("GetCaretElementTypes");
        if(actL != null){
            actL.actionPerformed(new ActionEvent(
                caretElemTypes, 1001, ""));
        }
        Hashtable caretElemTypeTable = new Hashtable(10);
        for(int i = 0; i < caretElemTypes.size(); i++){
            caretElemTypeTable.put(caretElemTypes.elementAt(i), "");
        }
        
        // ブロック要素のメニュー項目を用意する
        // get ui font
        ui_font = m_target.getUIFont();
        
        m_target.getCursorPositionInfo();

        // 最初に生成した項目にだけアクセラレータを付ける
        KeyStroke accel = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.META_MASK, false);

        // IMAGE
        if(caretElemTypeTable.get("IMAGE") != null){
            // The optional items IMAGE, HR, COMMENT and LINK are tested in this order. The first
            // one present takes the Meta+Enter accelerator, and accel is set to null so no later
            // item gets it.
            item = _createMenuItem(m_menuProperty, "PmPropImage", null);
            item.setFont(ui_font);

            if(accel != null){
                item.setAccelerator(accel);
                accel = null;
            }
            nItemLevel01++;
        }
        
        // HR
        if(caretElemTypeTable.get("HR") != null){
            item = _createMenuItem(m_menuProperty, "PmPropHr", null);
            item.setFont(ui_font);
            
            if(accel != null){
                item.setAccelerator(accel);
                accel = null;
            }
            nItemLevel01++;
        }
        
        // COMMENT
        if(caretElemTypeTable.get("COMMENT") != null){
            item = _createMenuItem(m_menuProperty, "PmPropComment", null);
            item.setFont(ui_font);

            if(accel != null){
                item.setAccelerator(accel);
                accel = null;
            }
            
            // The comment entry is listed but always disabled.
            item.setEnabled(false);
            nItemLevel01++;
        }
        
        // LINK
        if(caretElemTypeTable.get("LINK") != null){
            item = _createMenuItem(m_menuProperty, "PmPropLink", null);
            item.setFont(ui_font);
            
            if(accel != null){
                item.setAccelerator(accel);
                accel = null;
            }
            nItemLevel01++;
        }
        
        // A separator is added only if at least one optional item was added, so the submenu never
        // starts with a separator.
        if(nItemLevel01 > 0){
            m_menuProperty.addSeparator();
        }
        
        // 段落
        {
            // Paragraph is always added. It receives the accelerator when none of the four types
            // above were present. For example, with only LINK at the caret, the link item takes
            // Meta+Enter and paragraph gets none.
            item = _createMenuItem(m_menuProperty, "PmPropParagraph", null);
            item.setFont(ui_font);
            
            if(accel != null){
                item.setAccelerator(accel);
                accel = null;
            }
        }
        
        m_menuProperty.addSeparator();
        
        // LISTITEM
        if(caretElemTypeTable.get("LISTITEM") != null){
            // Type names are matched exactly, so LISTITEM and TABLE each need their own entry in
            // the list from the document action.
            _createMenuItem(m_menuProperty, "PmPropList", null).setFont(ui_font);
            nItemLevel02++;
        }
        
        // 表セル
        if(caretElemTypeTable.get("TABLE") != null){
            // 表セルブロックプロパティ->表セル
            _createMenuItem(m_menuProperty, "PmPropCell", null).setFont(ui_font);
            // 表全体->表
            _createMenuItem(m_menuProperty, "PmPropTable", null).setFont(ui_font);
            // Counts groups, not items. TABLE adds two entries but one increment, which is enough
            // for the separator test below.
            nItemLevel02++;
        }
        
        if(nItemLevel02 > 0){
            m_menuProperty.addSeparator();
        }
        
        // 文書
        {
            // The document item is always the last entry, whatever the caret is on.
            _createMenuItem(m_menuProperty, "PmPropDocument", null).setFont(ui_font);
        }
        
    }
}
