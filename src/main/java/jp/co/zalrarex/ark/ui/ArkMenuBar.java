/*
 * Builds the application's Swing menu bar from resource keys and keeps its entries in step with
 * the editor's state. Menus and items are mostly made through one private routine that looks up
 * text, mnemonic and icon under "mb_" plus the action name, binds the item to the application
 * action of that name, and records it in m_resTable so updateLocale can re-read the resources
 * later. Every menu made by _createMenu registers this bar as its item listener, so opening a menu
 * reaches itemStateChanged, which refreshes that menu's enabled, checked or generated items from
 * the target before it shows. _buildUI and _destroyUI are paired through m_canUse; reconstructAll
 * runs them in that order, and dispose tears down and then drops the target.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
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
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.undo.UndoManager;

import jp.co.zalrarex.ark.Ark;
import jp.co.zalrarex.ark.ArkActionConstants;
import jp.co.zalrarex.ark.ArkPropertyConstants;
import jp.co.zalrarex.jd.tool.JavaConsole;
import jp.co.zalrarex.jd.tool.JavaShell;
import jp.co.zalrarex.jd.tool.MemView;
import jp.co.zalrarex.uiparts.EmptyIcon;
import jp.co.zalrarex.util.ActionBridge;
import jp.co.zalrarex.util.PropertyManager;
import jp.co.zalrarex.util.ResourceManager;

/**
 * ark ニュ`Cx.
 *
 */
public class ArkMenuBar extends JMenuBar implements ItemListener, ArkActionConstants, ArkPropertyConstants {

    //
    //  メンバ イ`ルド
    //

    /** 本 */
    Ark                             m_target;
    /** じるか */
    boolean                         m_canUse;

    /* メニュ`  */
    /** [ファイル] */
    JMenu                           m_menuFile;
    /** [ファイル][ir来るファイル] */
    JMenu                           m_menuFileHistory;
    /** [Z集] */
    JMenu                           m_menuEdit;
    /** [Z集]][デ`タへのジャンプ] */
    JMenu                           m_menuJump;
    /** [表示] */
    JMenu                           m_menuView;
    /** [表示][ベ`スフォント] */
    JMenu                           m_menuCharSize;
    /** [挿入] */
    JMenu                           m_menuInsert;
    /** [嚏][デザイン] */
    JMenu                           m_menuFormat;
    /** [嚏][デザイン][段落タイプ] */
    JMenu                           m_menuParagraphType;
    /** [L] */
    JMenu                           m_menuTable;
    /** [ツ`ル] */
    JMenu                           m_menuTools;
    /** [ヘルプ] */
    JMenu                           m_menuHelp;

    /* メニュ`アイテム */
    /** [Z集]][い直す] */
    JMenuItem                       m_itemUndo;
    /** [Z集]][Yり返す] */
    JMenuItem                       m_itemRedo;
    /** [Z集]][切り取り] */
    JMenuItem                       m_itemCut;
    /** [Z集]][コピ`] */
    JMenuItem                       m_itemCopy;
    /** [Z集]][E付け] */
    JMenuItem                       m_itemPaste;
    /** [Z集]][デ`タへのジャンプ][リンクへのジャンプ] */
    JMenuItem                       m_itemLink;
    /** [L] */
    Vector                          m_itemTable;
    /** [表示]][Z集]目] */
    JCheckBoxMenuItem               m_itemEditMark;
    /** [表示]][ツ`ルバ`] */
    JCheckBoxMenuItem               m_itemToolBar;
    /** [表示]][ステ`タスバ`] */
    JCheckBoxMenuItem               m_itemStatusBar;
    /** [表示]][ベ`スフォント][XX] */
    JRadioButtonMenuItem[]          m_itemCharSize;

    /** リソ`スへのハッシュテ`ブル */
    Hashtable                       m_resTable;

    /** カラ`でのアンチェイリアス描画 デフォルトはオフm定 */
    boolean                         m_antiAlias = false;

    /** [表示][ベースフォント]の文字サイズ */
    static final int[] VIEW_CHARSIZE = { 22, 18, 16, 14, 10 };

    /**
     *  定xテ`ブルのキ`
     */
    public static final String VALUE_KEY = "value";

    /**
     *  コンストラクタ
     *  @param target ターゲット
     */
    public ArkMenuBar(Ark target) {
        // The target must be non-null before the build below runs, because _buildUI immediately
        // asks it for the resource manager, for application actions and for the debug application
        // context.
        m_target = target;

        //  diを描画する
        _buildUI();
    }

    /**
     *  ヌル化。
     *  @param container ヌル化するコンポネント
     */
    private void __destroyUI(Component container) {
        // Only Containers are walked; leaf components end the recursion. Each level first recurses
        // into its children and only then calls removeAll, so the tree is emptied depth-first,
        // from the innermost panels outwards.
        if (container instanceof Container) {
            Component[] components = ((Container)container).getComponents();
            for (int index=0; index<components.length; index++) {
                __destroyUI(components[index]);
            }
            ((Container)container).removeAll();
        }
    }

    /**
     * diを作成する。
     */
    protected void _buildUI() {
        // m_canUse is true from the end of a build until _destroyUI runs, so a second call without
        // a destroy in between returns at once and leaves the existing menus in place;
        // reconstructAll destroys first for that reason.
        if (m_canUse) {
            return;
        }

        JMenuItem    item;
        ButtonGroup  group;

        // A new table is made on every build because _destroyUI clears the old one and sets it to
        // null; each _createMenuItem call below adds its item under its "mb_" key.
        m_resTable = new Hashtable();

        ResourceManager res = m_target.getResourceManager();

        //  デフォルトの境界O定
        setBorder(BorderFactory.createEmptyBorder());

        //  [ファイル](F)
        m_menuFile = _createMenu(this, "File");
            {
                // Every accelerator in this method passes false as the third argument of
                // getKeyStroke, so the shortcut fires when the key is pressed, not when it is
                // released.
                item = _createMenuItem(m_menuFile, "FileNew");
                  item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK, false));
                item = _createMenuItem(m_menuFile, "FileOpen");
                  item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK, false));
                item = _createMenuItem(m_menuFile, "FileClose");
                m_menuFile.addSeparator();
                item = _createMenuItem(m_menuFile, "FileOpenURL");
                  // Items disabled during the build keep that state: no update method in this
                  // class changes the enabled state of FileOpenURL, the page setup, print preview
                  // and print items, page break, comment, frame or help.
                  item.setEnabled(false);

                m_menuFile.addSeparator();
                item = _createMenuItem(m_menuFile, "FileSave");
                  item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK, false));
                item = _createMenuItem(m_menuFile, "FileSaveAs");
                  item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2, InputEvent.CTRL_MASK, false));
                m_menuFile.addSeparator();
                item = _createMenuItem(m_menuFile, "FilePageSetup");
                  item.setEnabled(false);
                item = _createMenuItem(m_menuFile, "FilePrintPreview");
                  item.setEnabled(false);
                item = _createMenuItem(m_menuFile, "FilePrint");
                  item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK, false));
                  item.setEnabled(false);
                m_menuFile.addSeparator();
                // The history submenu is created empty here; updateFileHistoryMenu rebuilds its
                // entries each time the File menu is opened.
                m_menuFileHistory = _createMenu(m_menuFile, "FileHistory");
                m_menuFile.addSeparator();
                item = _createMenuItem(m_menuFile, "FileExit");
            }

      //  [Z集](E)
        m_menuEdit = _createMenu(this, "Edit");
        {
            // Undo, redo, cut, copy and paste are kept in fields because updateUndoMenu and
            // updateCutAndPasteMenu switch their enabled state when the Edit menu opens and
            // closes.
            m_itemUndo = _createMenuItem(m_menuEdit, "EditUndo");
              m_itemUndo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK, false));
            m_itemRedo = _createMenuItem(m_menuEdit, "EditRedo");
              // Redo uses the same Z key as undo with Shift added, so Ctrl+Z and Ctrl+Shift+Z are
              // distinct keystrokes.
              m_itemRedo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false));
            m_menuEdit.addSeparator();
            m_itemCut = _createMenuItem(m_menuEdit, "EditCut");
              m_itemCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK, false));
            m_itemCopy = _createMenuItem(m_menuEdit, "EditCopy");
              m_itemCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false));
            m_itemPaste = _createMenuItem(m_menuEdit, "EditPaste");
              m_itemPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, false));
            m_menuEdit.addSeparator();
            item = _createMenuItem(m_menuEdit, "EditSelectAll");
              item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK, false));
            m_menuEdit.addSeparator();
            item = _createMenuItem(m_menuEdit, "EditFind");
              item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK, false));
            item = _createMenuItem(m_menuEdit, "EditReplace");
              item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK, false));
            m_menuEdit.addSeparator();
            m_menuJump = _createMenu(m_menuEdit, "EditJump");
            {
                item = _createMenuItem(m_menuJump, "EditJumpDocTop");
                  item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, InputEvent.CTRL_MASK, false));
                item = _createMenuItem(m_menuJump, "EditJumpDocEnd");
                  item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_END, InputEvent.CTRL_MASK, false));
                m_menuJump.addSeparator();
                // The link entry is held in a field so updateJumpMenu can enable it only when the
                // element types under the caret include "LINK".
                m_itemLink = _createMenuItem(m_menuJump, "EditJumpLink");
                item = _createMenuItem(m_menuJump, "EditJumpBookmark");
                  item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_J, InputEvent.CTRL_MASK, false));
            }
        }

        //  [表示](V)
        m_menuView = _createMenu(this, "View");
        {
            // The three check items start checked; their real state is copied from the target by
            // updateEditingMarkModeMenu and updateUIVisibleMenu whenever the View menu is opened.
            m_itemEditMark = _createCheckBoxMenuItem(m_menuView, "ViewEditMark", true);
            m_menuView.addSeparator();
            m_itemToolBar = _createCheckBoxMenuItem(m_menuView, "ViewToolbar", true);
            m_itemStatusBar = _createCheckBoxMenuItem(m_menuView, "ViewStatusbar", true);
            m_menuView.addSeparator();
            m_menuCharSize = _createMenu(m_menuView, "ViewCharSize");
			{
                // One shared group makes the five font-size items mutually exclusive, so selecting
                // one deselects the others.
                group = new ButtonGroup();
                // The array is filled in VIEW_CHARSIZE order, so m_itemCharSize[i] carries
                // VIEW_CHARSIZE[i]; updateBaseFontSizeMenu depends on that pairing and on both
                // having five entries.
                m_itemCharSize = new JRadioButtonMenuItem[5];

                // The size is passed as arg to getAppAction, so for example the first item is
                // bound to the action built for "ViewCharSize1" with 22, and the last to
                // "ViewCharSize5" with 10.
                m_itemCharSize[0] =
                    _createRadioButtonMenuItem(m_menuCharSize, "ViewCharSize1", group, new Integer(VIEW_CHARSIZE[0]));
                m_itemCharSize[1] =
                    _createRadioButtonMenuItem(m_menuCharSize, "ViewCharSize2", group, new Integer(VIEW_CHARSIZE[1]));
                m_itemCharSize[2] =
                    _createRadioButtonMenuItem(m_menuCharSize, "ViewCharSize3", group, new Integer(VIEW_CHARSIZE[2]));
                m_itemCharSize[3] =
                    _createRadioButtonMenuItem(m_menuCharSize, "ViewCharSize4", group, new Integer(VIEW_CHARSIZE[3]));
                m_itemCharSize[4] =
                    _createRadioButtonMenuItem(m_menuCharSize, "ViewCharSize5", group, new Integer(VIEW_CHARSIZE[4]));
			}
            m_menuView.addSeparator();
            item = _createMenuItem(m_menuView, "ViewDisplayProps");
              item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK, false));
            m_menuView.addSeparator();
            _createMenuItem(m_menuView, "ViewRefresh");
        }

        //  [挿入](I)
        m_menuInsert = _createMenu(this, "Insert");
        {
            _createMenuItem(m_menuInsert, "InsertBr");
            _createMenuItem(m_menuInsert, "InsertBrClear");

            item = _createMenuItem(m_menuInsert, "InsertPageBreak");
              item.setEnabled(false);
              item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK, false));

            m_menuInsert.addSeparator();
            _createMenuItem(m_menuInsert, "InsertImage");

            m_menuInsert.addSeparator();
            _createMenuItem(m_menuInsert, "InsertHorizontalLine");

            m_menuInsert.addSeparator();
            JMenu menu = _createMenu(m_menuInsert, "InsertLink");    /* リンク(L) */
            {
                _createMenuItem(menu, "InsertLinkSet");
                menu.addSeparator();
                _createMenuItem(menu, "InsertLinkReset");
            }
            _createMenuItem(m_menuInsert, "InsertBookmark");

            m_menuInsert.addSeparator();
            // _createMenuItem returns the item it built, which lets setEnabled be chained straight
            // onto the call.
            _createMenuItem(m_menuInsert, "InsertComment").setEnabled(false);

            m_menuInsert.addSeparator();
            _createMenuItem(m_menuInsert, "InsertFrame").setEnabled(false);
        }

        //  [嚏](D)
        m_menuFormat = _createMenu(this, "Format");
        {
            //  [デザイン]][フォント]
            JMenu   menu = _createMenu(m_menuFormat, "FormatFont");
            {
                _createMenuItem(menu, "FormatFontChange");
				menu.addSeparator();
                _createMenuItem(menu, "FormatFontDefault");
            }
            //  [デザイン]][サイズ]
            menu = _createMenu(m_menuFormat, "FormatSize");
            {
				_createMenuItem(menu, "FormatSizeLarger");
				_createMenuItem(menu, "FormatSizeSmaller");
				menu.addSeparator();
				_createMenuItem(menu, "FormatSizeSup");
				_createMenuItem(menu, "FormatSizeSub");
				menu.addSeparator();
				_createMenuItem(menu, "FormatSizeSelect");
				menu.addSeparator();
				_createMenuItem(menu, "FormatSizeDefault");
            }

            //  [デザイン]][スタイル]
            menu = _createMenu(m_menuFormat, "FormatStyle");
            {
				_createMenuItem(menu, "FormatStyleColor");
				/* 太字・ 斜  */
				_createMenuItem(menu, "FormatStyleBold").setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_MASK, false));
				_createMenuItem(menu, "FormatStyleItalic");
				menu.addSeparator();
				/* アンダ`ライン(上・下) */
				_createMenuItem(menu, "FormatStyleUpperline");
				_createMenuItem(menu, "FormatStyleStrike");
				_createMenuItem(menu, "FormatStyleUnderline").setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK, false));
				menu.addSeparator();
				/* 打ち消し・まとめ */
				_createMenuItem(menu, "FormatStyleTogether");
				menu.addSeparator();
				/* スタイルk除 */
				_createMenuItem(menu, "FormatStyleClear");
		    }
            //  [配置]
            m_menuFormat.addSeparator();
            menu = _createMenu(m_menuFormat, "FormatAlign");
            {
				_createMenuItem(menu, "FormatAlignLeft");
				_createMenuItem(menu, "FormatAlignCenter");
				_createMenuItem(menu, "FormatAlignRight");
            }

            //  [インデント]
            menu = _createMenu(m_menuFormat, "FormatIndent");
            {
				_createMenuItem(menu, "FormatIndentInc");
				_createMenuItem(menu, "FormatIndentDec");
            }

            //  [リスト]
            menu = _createMenu(m_menuFormat, "FormatList");
            {
                _createMenuItem(menu, "FormatListBullet");
				_createMenuItem(menu, "FormatListNumber");
				_createMenuItem(menu, "FormatListMore");
				menu.addSeparator();
				_createMenuItem(menu, "FormatListProps");
				menu.addSeparator();
				_createMenuItem(menu, "FormatListCancel");
            }

            //  [段落タイプ]
            m_menuParagraphType = _createMenu(m_menuFormat, "FormatParag");

            //  [段落のK]
            m_menuFormat.addSeparator();
            _createMenuItem(m_menuFormat, "FormatParagProps");

            //  [ドキュメントのK]
            _createMenuItem(m_menuFormat, "FormatDocProps");
        }

        //  [L](T)
        m_itemTable = new Vector();
        // m_itemTable, created just above, collects the table entries that updateTableMenu enables
        // or disables together; "TableCreate" is not added, so it stays usable whatever the caret
        // is on.
        m_menuTable = _createMenu(this, "Table");
        {
            //  新Lを作成
            item = _createMenuItem(m_menuTable, "TableCreate");
        //  Lを削除
        m_itemTable.addElement(_createMenuItem(m_menuTable, "TableDeleteTable"));

            m_menuTable.addSeparator();
            //  セルの直を拡大
            m_itemTable.addElement(_createMenuItem(m_menuTable, "TableMergeCell"));
            //  セルを分割
            JMenu tableMenu = _createMenu(m_menuTable, "TableSplitCell");
            // The split-cell submenu itself is added to the list; JMenu extends JMenuItem, so the
            // cast in updateTableMenu holds, and disabling the submenu also blocks access to its
            // two items.
            m_itemTable.addElement(tableMenu);
            {
                m_itemTable.addElement(_createMenuItem(tableMenu, "TableSplitCellV"));
                m_itemTable.addElement(_createMenuItem(tableMenu, "TableSplitCellH"));
            }
            //  セルの挿入
            m_itemTable.addElement(_createMenuItem(m_menuTable, "TableInsertCell"));
            //  セルの削除
            m_itemTable.addElement(_createMenuItem(m_menuTable, "TableDeleteCell"));

            m_menuTable.addSeparator();
            //  行の挿入
            m_itemTable.addElement(_createMenuItem(m_menuTable, "TableInsertRow"));
            //  行の削除
            m_itemTable.addElement(_createMenuItem(m_menuTable, "TableDeleteRow"));

            m_menuTable.addSeparator();
            //  列の挿入
            m_itemTable.addElement(_createMenuItem(m_menuTable, "TableInsertColumn"));
            //  列の削除
            m_itemTable.addElement(_createMenuItem(m_menuTable, "TableDeleteColumn"));

            m_menuTable.addSeparator();
            //  L、セル、行のプロパティ
            m_itemTable.addElement(_createMenuItem(m_menuTable, "TableProps"));
        }

        //  [ツ`ル](K)
        m_menuTools = _createMenu(this, "Tools");
        {
          _createMenuItem(m_menuTools, "ToolsPluginProps");
            _createMenuItem(m_menuTools, "ToolsLang");
            _createMenuItem(m_menuTools, "ToolsProxy");

            m_menuTools.addSeparator();
          _createMenuItem(m_menuTools, "ToolsOption");
        }

      //  [ヘルプ](H)
        m_menuHelp = _createMenu(this, "Help");
        {
          item = _createMenuItem(m_menuHelp, "HelpHelp");
            // A modifier value of 0 means F1 alone, with no Ctrl, Shift or Alt.
            item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false));
            item.setEnabled(false);
            m_menuHelp.addSeparator();
          _createMenuItem(m_menuHelp, "HelpAboutArk");
        }


        /* { ダミ`メニュ`  */
        JMenu menu = _createMenu(this, "Dummy");
        {
            // This menu is added to the bar but has no text and no width, so its items never show
            // as entries. They exist to carry the keystrokes below and to bind them to application
            // actions through _createMenuItem. A hidden menu would not pass its keystrokes on.
            menu.setText("");
            menu.setPreferredSize(new Dimension(0, 0));

            /* [D散にE依まで] */
            item = _createMenuItem(menu, "EscMenu");
             // Escape here and Ctrl+[ below both create an "EscMenu" item bound to the same
             // action; both are stored under "mb_EscMenu", so the later one replaces the earlier
             // in m_resTable and only it is reached by updateLocale.
             item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));

            /* [Ctrl+[ でもメニュー解除] */
            item = _createMenuItem(menu, "EscMenu");
             item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_OPEN_BRACKET,InputEvent.CTRL_MASK, false));

            /* [コンテキストメニュ`] */
            item = _createMenuItem(menu, "PopupMenu");
             item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PERIOD, InputEvent.CTRL_MASK, false));

            /* [入力]]T]次を F */
            item = _createMenuItem(menu, "FindNext");
             // F3 alone and Shift+F3 go to find next and previous; F3 with Ctrl+Shift+Alt is used
             // by the Box View entry further down, so the modifier sets keep the three apart.
             item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, false));

            /* [入力]]T]前へ */
            item = _createMenuItem(menu, "FindPrevious");
             item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_MASK, false));

            /* [選択の固定] */
            item = _createMenuItem(menu, "FixSelection");
             item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0, false));

            /* [表示]]SJ/M択]クリア */
            item = _createMenuItem(menu, "ClearSelection");
             // KeyEvent inherits CTRL_MASK, SHIFT_MASK and ALT_MASK from InputEvent, so mixing the
             // two classes in these masks gives the same values as elsewhere in this method.
             item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK, false));

            /* [表示]]カ`ソル]或茖テ`タを前へ */
            item = _createMenuItem(menu, "CursorPageUp");
             item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0, false));

            /* [表示]]SJ/M択]或茖テ`タを前へ */
            item = _createMenuItem(menu, "SelectionPageUp");
             item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, KeyEvent.SHIFT_MASK, false));

            /* [表示]]カ`ソル]或稌氓α晔 */
            item = _createMenuItem(menu, "CursorPageDown");
             item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0, false));

            /* [表示]]SJ/M択]或稌氓α晔 */
            item = _createMenuItem(menu, "SelectionPageDown");
             item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, KeyEvent.SHIFT_MASK, false));

            /* [表示]]プロパティパネルに入力 */
            item = _createMenuItem(menu, "CursorProperty");
             item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.ALT_MASK, false));

        }
        /* } */

        /* { デバッグ(kカ`ソルロケ`ション名表示)メニュ`  */
        menu = _createMenu(this, "Dummy");
        {
            // This second zero-size menu is registered under the same "Dummy" key as the first, so
            // it replaces the first one's entry in m_resTable.
            menu.setText("");
            menu.setPreferredSize(new Dimension(0, 0));

            /* [Tree View] */
            item = new JMenuItem( "Tree View" );
            menu.add( item );
            item.setBorder( BorderFactory.createEmptyBorder() );
            item.setIcon( new EmptyIcon( 16, 16 ) );
            item.setDisabledIcon( new EmptyIcon( 16, 16 ) );
            item.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_F2, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK | KeyEvent.ALT_MASK, false ) );
            // Each tool is both the item's action listener and started through the target's
            // application context; TreeView and BoxView are also appended to
            // m_target.m_debugApplications, and since this runs on every build, reconstructAll
            // creates, starts and appends new instances each time.
            TreeView treeView = new TreeView( m_target );
            item.addActionListener( treeView );
            m_target.getJDAContext().startJDApplication( treeView );
            m_target.m_debugApplications.addElement( treeView );

            /* [Box View] */
            item = new JMenuItem( "Box View" );
            menu.add( item );
            item.setBorder( BorderFactory.createEmptyBorder() );
            item.setIcon( new EmptyIcon( 16, 16 ) );
            item.setDisabledIcon( new EmptyIcon( 16, 16 ) );
            item.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_F3, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK | KeyEvent.ALT_MASK, false ) );
            BoxView boxView = new BoxView( m_target );
            item.addActionListener( boxView );
            m_target.getJDAContext().startJDApplication( boxView );
            m_target.m_debugApplications.addElement( boxView );

            /* [JavaConsole] */
            item = new JMenuItem( "Java Console" );
            menu.add( item );
            item.setBorder( BorderFactory.createEmptyBorder() );
            item.setIcon( new EmptyIcon( 16, 16 ) );
            item.setDisabledIcon( new EmptyIcon( 16, 16 ) );
            item.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_F4, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK | KeyEvent.ALT_MASK, false ) );
            // JavaConsole and MemView are obtained through getInstance rather than constructed
            // here, while JavaShell is created anew on each build; of the five tools, only
            // TreeView and BoxView are added to m_debugApplications.
            JavaConsole jc = JavaConsole.getInstance();
            item.addActionListener( jc );
            m_target.getJDAContext().startJDApplication( jc );

            /* [JavaShell] */
            item = new JMenuItem( "Java Shell" );
            menu.add( item );
            item.setBorder( BorderFactory.createEmptyBorder() );
            item.setIcon( new EmptyIcon( 16, 16 ) );
            item.setDisabledIcon( new EmptyIcon( 16, 16 ) );
            item.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_F5, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK | KeyEvent.ALT_MASK, false ) );
            JavaShell js = new JavaShell();
            item.addActionListener( js );
            // The Java Shell entry is disabled, but its tool is still started through the
            // application context just after.
            item.setEnabled( false );
            m_target.getJDAContext().startJDApplication( js );

            /* [メモリ状Bイド] */
            item = new JMenuItem( "Memory View" );
            menu.add( item );
            item.setBorder( BorderFactory.createEmptyBorder() );
            item.setIcon( new EmptyIcon( 16, 16 ) );
            item.setDisabledIcon( new EmptyIcon( 16, 16 ) );
            item.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_F6, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK | KeyEvent.ALT_MASK, false ) );
            MemView mv = MemView.getInstance();
            item.addActionListener( mv );
            m_target.getJDAContext().startJDApplication( mv );

            menu.addSeparator();

            /* [J当プロパティt集] */
            item = _createMenuItem(menu, "DebugPropEdit");
             item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK | KeyEvent.ALT_MASK, false));

        }
        /* } */

        m_canUse = true;

    }

    /**
     *  チェックボックスメニュ`アイテムa。
     *  @param parent 重r圆杉t明するコンポネント
     *  @param    action        アクションコマンド
     */
    private JCheckBoxMenuItem
    _createCheckBoxMenuItem(JComponent parent, String action, boolean stat) {
        // Shares the common setup under "mb_" plus the action with no argument, then sets the
        // initial check state; when the look and feel supplies a check icon and no resource icon
        // was set, the item gets an empty icon sized so check mark plus padding reaches 16 pixels.
        JCheckBoxMenuItem item = new JCheckBoxMenuItem();

        _createMenuItem(parent, item, new StringBuffer("mb_").append(action).toString(), action, null);
          item.setState(stat);

        // Any exception from reading the look-and-feel defaults is swallowed, and the item is
        // returned without the padding icon.
        try {
            UIDefaults table = UIManager.getDefaults();
            if (table != null) {
                Object o = table.get("CheckBoxMenuItem.checkIcon");
                if (o != null && o instanceof Icon && item.getIcon() == null) {
                    /*
                     *  どうやらチェック印がアイコンになっているらしい。
                     *  。
                     *  新しいアイコンをㄡする
                     */
                    Icon icon = ((Icon)o);
                    // For example a 10-pixel check icon gives a 6x16 empty icon, so 10 plus 6
                    // equals the 16-pixel empty icon that plain items receive in the one-argument
                    // _createMenuItem.
                    EmptyIcon emptyIcon = new EmptyIcon(16-icon.getIconWidth(), 16);
                    item.setIcon(emptyIcon);
                    item.setDisabledIcon(emptyIcon);
                }
            }
        }
        catch (Exception exp) {
            //  アイコンを注入するだけれ中は]にv理する
        }

        return  item;
    }

   /**
     *  メニュ`a。
     *  @param    parent         重r圆
     *  @param    action        アクションコマンド
     */
    private JMenu _createMenu(JComponent parent, String action) {

        // Menus get the same resource setup as items, then a padding icon when none came from
        // resources: 4x16 when the parent is a JMenuBar, which includes this bar for every
        // top-level menu, and 16x16 for nested menus. Every menu also gets this bar as its item
        // listener, which is what routes opening and closing to itemStateChanged.
        JMenu menu = new JMenu();

        _createMenuItem(parent, menu, new StringBuffer("mb_").append(action).toString(), action, null);

        //  アイコンが{定されていなかったら
        if ( menu.getIcon() == null ) {
            //  親がJMenuBarなら
            if ( parent instanceof JMenuBar ) {
                //  左端の少しぶんだけアイコン幅を渡してメニュ`の文字位置を合わせる
                EmptyIcon emptyIcon = new EmptyIcon( 4, 16 );
                menu.setIcon( emptyIcon );
                menu.setDisabledIcon( emptyIcon );
            } else {
                //  ㄡされたときのアイコン幅の分だけ渡してメニュ`の文字位置を合わせる
                EmptyIcon emptyIcon = new EmptyIcon( 16, 16 );
                menu.setIcon( emptyIcon );
                menu.setDisabledIcon( emptyIcon );
            }
        }

        //  リスナ`O定
        menu.addItemListener( this );

        return  menu;
    }

   /**
     *  メニュ`アイテムa。
     *  @param    parent         重r圆杉t明するJComponent
     *  @param    action        アクションコマンド
     */
    private JMenuItem _createMenuItem(JComponent parent, String action) {
        // Passes a null argument, so the application action is looked up by name alone.
        return  _createMenuItem(parent, action, null);
    }

   /**
     *  メニュ`アイテムa。
     *  @param    parent         重r圆杉t明するJComponent
     *  @param    action        アクションコマンド
     *  @param  arg           引数
     */
    private JMenuItem _createMenuItem(JComponent parent, String action, Object arg) {
        // Plain items always end up with an icon: the resource image when one loaded, otherwise a
        // 16x16 empty icon, which matches the width used for nested menus.
        JMenuItem item = new JMenuItem();

        _createMenuItem(parent, item, new StringBuffer("mb_").append(action).toString(), action, arg);

        //  アイコンが{定されていなかったら
        if ( item.getIcon() == null ) {
            //  ㄡされたときのアイコン幅の分だけ渡してメニュ`の文字位置を合わせる
            EmptyIcon emptyIcon = new EmptyIcon( 16, 16 );
            item.setIcon( emptyIcon );
            item.setDisabledIcon( emptyIcon );
        }

        return  item;
    }

    /**
     *  メニュ`アイテムa。
     *  @param    parent         重r圆杉t明するJComponent
     *  @param    item           メニュ`アイテムインスタンス
     *  @param    ioskey         但什
     *  @param    action         アクションコマンド
     *  @param  arg            引数
     */
    private void _createMenuItem(JComponent parent, JMenuItem item,
                                 String iosKey,
                                 String action,
                                 Object arg) {

        // Four resource strings are read from iosKey: the title under the key itself, and
        // mnemonic, icon and tooltip under the key plus ".nem", ".icn" and ".tip", each defaulting
        // to null; for the action "FileSave" the keys are "mb_FileSave", "mb_FileSave.nem",
        // "mb_FileSave.icn" and "mb_FileSave.tip".
        ResourceManager resource = m_target.getResourceManager();

        String sTitle = resource.getString(iosKey);
        String sMnemo = resource.getString(new StringBuffer(iosKey).append(".nem").toString(), null);
        String sIcon = resource.getString(new StringBuffer(iosKey).append(".icn").toString(), null);
        String sTip = resource.getString(new StringBuffer(iosKey).append(".tip").toString(), null);

        //  タイトル
        item.setText(sTitle);
        //  タイトル
        if (sMnemo != null && sMnemo.length() > 0) {
            // Only the first character of the mnemonic string is used; a missing or empty string
            // leaves the item's mnemonic as it was.
            item.setMnemonic(sMnemo.charAt(0));
        }
        //  アイコン
        if (sIcon != null) {
            // Any exception while loading the image is swallowed and the item keeps no icon, which
            // the public-facing create routines then replace with an empty icon.
            try {
                item.setIcon(new ImageIcon(resource.getImage(sIcon)));
                item.setHorizontalTextPosition(SwingConstants.RIGHT);
            } catch (Exception exp) {
            }
        }

        //  アクションリスナ`O定
        Action menuAction = m_target.getAppAction(action, arg);
        // When getAppAction returns null the item gets no behaviour here; otherwise an
        // ActionBridge is created over item and action, and this class does not keep a reference
        // to it.
        if (menuAction != null) {
            new ActionBridge(item, menuAction);
        }

        //  ёJComponentに追加する
        if (parent != null) {
            // A null parent builds the item without adding it anywhere. After the empty border is
            // set, the item is stored under iosKey, so a later item built with the same key
            // replaces the earlier one in m_resTable.
            parent.add(item);
        }

        //  デフォルトの境界O定
        item.setBorder(BorderFactory.createEmptyBorder());

        //  リソ`スハッシュテ`ブルにO定
        m_resTable.put(iosKey, item);
    }

    /**
     *  Nラジオボタンメニュ`アイテムを作成する。
     *  @param    parent         重r圆杉t明するJComponent
     *  @param    action        アクションコマンド
     *  @param    group          グル`プメニュ`
     */
    private JRadioButtonMenuItem
    _createRadioButtonMenuItem(JComponent parent, String action, ButtonGroup group) {
        // Radio variant with no argument, used for the paragraph-type entries built by
        // updateParagraphType.
        return  _createRadioButtonMenuItem(parent, action, group, null);
    }

     /**
     *  Nラジオボタンメニュ`アイテムを作成する。
     *  @param parent 重r圆杉t明するJComponent
     *  @param    action        アクションコマンド
     *  @param    group          グル`プメニュ`
     *  @param  arg           引数
     */
    private JRadioButtonMenuItem
    _createRadioButtonMenuItem(JComponent parent, String action, ButtonGroup group, Object arg) {
        // After the common setup the item joins the group when one is given, then gets the same
        // padding icon as check items, computed from the look-and-feel's
        // "RadioButtonMenuItem.checkIcon" width.
        JRadioButtonMenuItem item = new JRadioButtonMenuItem();

        _createMenuItem(parent, item, new StringBuffer("mb_").append(action).toString(), action, arg);

        if (group != null) {
            group.add(item);
        }

        try {
            UIDefaults table = UIManager.getDefaults();
            if (table != null) {
                Object o = table.get("RadioButtonMenuItem.checkIcon");
                if (o != null && o instanceof Icon && item.getIcon() == null) {
                    /*
                     *  どうやらチェック印がアイコンになっているらしい。
                     *  。
                     *  新しいアイコンをㄡする
                     */
                    Icon icon = ((Icon)o);
                    EmptyIcon emptyIcon = new EmptyIcon(16-icon.getIconWidth(), 16);
                    item.setIcon(emptyIcon);
                    item.setDisabledIcon(emptyIcon);
                }
            }
        }
        catch (Exception exp) {
            //  アイコンを注入するだけれ中は]にv理する
        }

        return  item;
    }

    /**
     *  が~おできないと{定する。
     */
    protected void _destroyUI() {
        // Does nothing unless a build has completed. Afterwards m_resTable is null until the next
        // _buildUI, so updateLocale and any create routine need a rebuild first, and m_canUse is
        // false so that rebuild runs in full.
        if (!m_canUse) {
            return;
        }

        m_resTable.clear();
        m_resTable = null;

        __destroyUI(this);

        m_canUse = false;
    }

    /**
     *  Ark 用の部品の破x。
     */
    public void dispose() {
        // Every update method and _buildUI read m_target, so none of them can run on this bar
        // after dispose.
        _destroyUI();
        m_target = null;
    }

    /**
     *  カラ`でのアンチェイリアス描画情螭我姢{ベる。
     *  @return カラ`でのアンチェイリアス描画しているか
     */
    public boolean isAntiAlias() {
        // Read by paint on each repaint of the bar.
        return m_antiAlias;
    }

    /**
     *  コンポネントの状Bが涓されたときに呼び出される。
     *  @param event イベント
     */
    public void itemStateChanged(ItemEvent event) {

        Object object = event.getSource();

        // A JMenu reports SELECTED when it opens and DESELECTED when it closes. On opening, the
        // matching refresh runs so the menu shows current state; Insert and Format have branches
        // that do nothing. On closing, only the Edit menu reacts, enabling undo, redo, cut, copy
        // and paste again so their accelerators are not left disabled by the state computed the
        // last time the menu was open.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            //  [ファイル](F)
            if (object == m_menuFile) {
                //  [ir来るファイル]情螭澎mtする
                updateFileHistoryMenu();
            }
            //  [Z集](E)
            else if (object == m_menuEdit) {
                //  [い直す]を澎mtする
                updateUndoMenu(true);
                //  [切り取り]を澎mtする
                updateCutAndPasteMenu(true);
            }
            //  [Z集](E)]][デ`タへのジャンプ]
            else if (object == m_menuJump) {
                //  [リンクへのジャンプ]を澎mtする
                updateJumpMenu();
            }
            //  [表示](V)
            else if (object == m_menuView) {
                //  [ツ`ルバ`]などの稀氓驆珊Orを澎mtする
                updateUIVisibleMenu();
                //  [Z集]目]を澎mtする
                updateEditingMarkModeMenu();
            }
            //  [表示](V)]][ベ`ス]
            else if (object == m_menuCharSize) {
                //  ベ`スフォントサイズ澎mtする
                updateBaseFontSizeMenu();
            }
            //  [挿入](I)
            else if (object == m_menuInsert) {
            }
            //  [嚏](D)
            else if (object == m_menuFormat) {
            }
            //  [嚏](D)]][段落タイプ]
            else if (object == m_menuParagraphType) {
                //  [段落タイプ]情螭液撙辘
                updateParagraphType();
            }
            //  [L](T)
            else if (object == m_menuTable) {
                //  Lメニュ`を澎mtする
                updateTableMenu();
            }
        }
        else if (event.getStateChange() == ItemEvent.DESELECTED) {
            //  [Z集](E)
            if (object == m_menuEdit) {
                //  [い直す]を澎mtする
                updateUndoMenu(false);
                //  [切り取り]を澎mtする
                updateCutAndPasteMenu(false);
            }
        }
    }

    /**
     *  メニュ`を描画する。
     *  @param g Graphics
     */
    public void paint(Graphics g) {
        // The hint is applied only when the flag is on and g is a Graphics2D; setRenderingHints
        // with a map replaces all hints on this Graphics with the single text-antialias hint
        // before super.paint draws the bar and its menus.
        if (m_antiAlias && g instanceof Graphics2D) {
            RenderingHints rh = new RenderingHints(
                                    RenderingHints.KEY_TEXT_ANTIALIASING,
                                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            ((Graphics2D)g).setRenderingHints(rh);
        }
        super.paint(g);
    }

     /**
     *  diを再建する。
     */
    public void reconstructAll() {
        // The destroy must come first, since _buildUI returns at once while m_canUse is still
        // true.
        _destroyUI();
        _buildUI();
    }

    /**
     *  カラ`でのアンチェイリアス描画しているかを{定する。
     *  @param   use  カラ`でのアンチェイリアス描画しているか
     */
    public void setAntiAlias(boolean use) {
        // No repaint is requested here; the new value takes effect the next time the bar is
        // painted.
        m_antiAlias = use;
    }

    /**
     *  [ベ`スフォントサイズ]情螭我姢更新する。
     */
    public void updateBaseFontSizeMenu() {

        // The target's size is matched against VIEW_CHARSIZE: for 14 the loop stops at index 3 and
        // selects m_itemCharSize[3], and the group deselects the rest; a size not in the table,
        // such as 12, selects nothing and leaves the previous selection as it was.
        int baseFontSize = m_target.getBaseFontSizeFromView();
        for (int index=0; index<VIEW_CHARSIZE.length; index++) {
            if (baseFontSize == VIEW_CHARSIZE[index]) {
                m_itemCharSize[index].setSelected(true);
                break;
            }
        }
    }

    /**
     *  [切り取り]??[QPY]と[tしE]F能/不能情螭K略する。
     *  @param   doRefresh  の氓ⅳ氅Qするか
     */
    public void updateCutAndPasteMenu(boolean doRefresh) {

        // With doRefresh true, when the Edit menu opens, paste follows whether the clipboard
        // returns non-null and cut and copy follow whether a selection exists; with false, on
        // closing, all three are simply enabled.
        if ( doRefresh == true ) {
            //  b竣
            if ( m_target.fromClipboard() != null ) {
                m_itemPaste.setEnabled(true);
            } else {
                m_itemPaste.setEnabled(false);
            }

            //  切り取り l竣Qの_J
            if ( m_target.hasSelection() )
            {
                m_itemCut.setEnabled(true);
                m_itemCopy.setEnabled(true);
            }
            else
            {
                m_itemCut.setEnabled(false);
                m_itemCopy.setEnabled(false);
            }
        }
        else {
            m_itemCut.setEnabled(true);
            m_itemCopy.setEnabled(true);
            m_itemPaste.setEnabled(true);
        }
    }

    /**
     *  [Z集]目]情螭我姢更新する。
     */
    public void updateEditingMarkModeMenu() {

        // Copies the view's current editing-mark mode into the check item each time the View menu
        // opens.
        boolean editingMarkMode = m_target.getEditingMarkModeFromView();
        m_itemEditMark.setState(editingMarkMode);
    }

    /**
     *  [ir来るファイル]情螭半模[ド]に基づき峏隶ぅ氅Qする。
     */
    public void updateFileHistoryMenu() {

      Font fontUI = m_target.getUIFont();
        PropertyManager property = m_target.getPropertyManager();
        // The number of history slots comes from "file_history_max", defaulting to 5 when the
        // property is absent.
        int maxFileHistory = property.getInt("file_history_max", 5);

        //  サブメニュ`を全て削除
        m_menuFileHistory.removeAll();

        int count = 0;
        // Slots run from 1 to the maximum, each read from a key like "file_history3_0" for slot 3;
        // an empty or absent value is skipped, so gaps leave no entry and count holds only filled
        // slots.
        for (int index=1; index<=maxFileHistory; index++) {
            String path = property.getString(new StringBuffer("file_history")
                                             .append(index)
                                             .append("_")
                                             .append(0)
                                             .toString(), "");
            if (path.length() > 0) {
                // The shown text is everything after the first colon: "abc:/d/e.html" becomes
                // "/d/e.html"; with no colon indexOf returns -1 and substring(0) keeps the whole
                // string.
                int i = path.indexOf(':');
                path = path.substring(i + 1);

                // The slot number is the action argument, so the entry for slot 3 is bound to the
                // action for slot 3 even when slots 1 and 2 are empty; the resource title is then
                // overwritten by the path.
                JMenuItem item = _createMenuItem(m_menuFileHistory, "FileHistoryFileX", new Integer(index));
                    item.setText(path);
                    item.setFont(fontUI);

                count++;
            }
        }
        // With no filled slot a single disabled placeholder is shown; otherwise a separator and a
        // clear-history item follow the entries.
        if (count == 0) {
            JMenuItem item = _createMenuItem(m_menuFileHistory, "FileHistoryEmpty");
                item.setEnabled(false);
                item.setFont(fontUI);
        }
        else {
            m_menuFileHistory.addSeparator();
          {
                JMenuItem item = _createMenuItem(m_menuFileHistory, "FileHistoryClear");
                item.setFont(fontUI);
            }
        }
    }

    /**
     *  [リンクへのジャンプ]Fi]の情螭我姢更新する。
     */
    public void updateJumpMenu() {

        // The document action receives the Vector as the event source, and whatever it adds there
        // is read after actionPerformed returns; if no action of that name exists the vector stays
        // empty and the link entry ends up disabled.
        Vector types = new Vector(10);
        ActionListener getTypes = m_target.getDocAction("GetCaretElementTypes");
        if (getTypes != null) {
            getTypes.actionPerformed(new ActionEvent(types, ActionEvent.ACTION_PERFORMED, ""));
        }
        // The Hashtable serves as a set of the returned types, so duplicates collapse, and the
        // link entry is enabled exactly when "LINK" is among them.
        Hashtable hash = new Hashtable(10);
        for (int index=0; index<types.size(); index++) {
            hash.put(types.elementAt(index), "");
        }
        m_itemLink.setEnabled(hash.get("LINK") != null);
    }

   /**
     *  ク~swに基づき各コンポネントのO定やリソ`スへのアクセスなどを行う。
     */
    public void updateLocale() {

        // Re-applies font and resources to every item recorded in m_resTable, so entries built by
        // hand or replaced under a duplicate key are not reached.
        Font fontUI = m_target.getUIFont();

        //  コンポネントのフォントO定
        setFont(fontUI);

        //  リソ`スマネ`ジャ`取得
        ResourceManager res = m_target.getResourceManager();

        //  リソ`ステ`ブルのO定
        Enumeration enuKey = m_resTable.keys();
        // Each key is the same "mb_" key used at creation, so text, mnemonic and icon are re-read
        // from the current resources; when a key has no mnemonic or icon, the item keeps its
        // previous mnemonic or icon.
        while (enuKey.hasMoreElements()) {
            String key = (String)enuKey.nextElement();
            Object o = m_resTable.get(key);
            //  JMenuItemなら
            if (o instanceof JMenuItem) {
                JMenuItem item = (JMenuItem)o;

                //  フォントO定
                item.setFont(fontUI);
                //  リソ`スO定
                String sTitle = res.getString(key);
                String sMnemo = res.getString(new StringBuffer(key).append(".nem").toString(), null);
                String sIcon = res.getString(new StringBuffer(key).append(".icn").toString(), null);
                String sTip = res.getString(new StringBuffer(key).append(".tip").toString(), null);

                //  ItemMでタイトル
                item.setText(sTitle);
                //  ItemMでタイトル
                if (sMnemo != null && sMnemo.length() > 0) {
                    item.setMnemonic(sMnemo.charAt(0));
                }
                //  Itemアイコンを切り替える
                if (sIcon != null) {
                    try {
                        item.setIcon(new ImageIcon(res.getImage(sIcon)));
                        item.setHorizontalTextPosition(SwingConstants.RIGHT);
                    } catch (Exception exp) {
                    }
                }
            }
        }

        //  drawし直す
        revalidate();
    }

    /**
     *  [段落タイプ]情螭我姢更新する。
     */
    public void updateParagraphType() {

        Font fontUI = m_target.getUIFont();

        // The submenu is rebuilt from scratch each time it opens, clearing the entries left from
        // the previous opening.
        if (m_menuParagraphType.getItemCount() > 0) {
            m_menuParagraphType.removeAll();
        }
        CursorPositionInfo cursor = m_target.getCursorPositionInfo();
        // A new group per rebuild keeps the new radio items exclusive among themselves,
        // independent of the items just removed.
        ButtonGroup group       = new ButtonGroup();

        //  [段落タイプ]
        JRadioButtonMenuItem item;
        item = _createRadioButtonMenuItem(m_menuParagraphType, "FormatParagNormal", group);
            item.setFont(fontUI);
            // The normal entry is selected when ParagraphTypeTool.isSame matches null against the
            // cursor's paragraph type.
            if (ParagraphTypeTool.isSame(null, cursor.paragraphType)) {
                item.setSelected(true);
            }

        ResourceManager res = m_target.getResourceManager();
        String[]    names   = {"**H1", "**H2", "**H3"};

        // The three heading entries share the key "mb_FormatParagHeadX", so m_resTable keeps only
        // the last; each entry's text comes from ParagraphTypeTool.getName, and its name is stored
        // as a client property under VALUE_KEY and compared with the cursor's paragraph type to
        // decide the selection.
        for (int index=0; index<names.length; index++) {
            String name = names[index];
            item = _createRadioButtonMenuItem(m_menuParagraphType, "FormatParagHeadX", group);
                item.setText(ParagraphTypeTool.getName(name, res));
                item.setFont(fontUI);
                //  属性を定xする
                item.putClientProperty(VALUE_KEY, name);
                if (ParagraphTypeTool.isSame(name, cursor.paragraphType)) {
                    item.setSelected(true);
                }
        }

        /* セパレ`タ追加 */
        m_menuParagraphType.addSeparator();

        /* その他 */
        JMenuItem item2 = _createMenuItem( m_menuParagraphType, "FormatParagMore" );
        // The closing entry is a plain item with no group, so it never takes part in the radio
        // selection.
        item2.setFont(fontUI);
    }

    /**
     *  Lメニュ`を澎mtする。
     */
    public void updateTableMenu() {

        // Uses the same caret-type lookup as updateJumpMenu, here testing for "TABLE".
        Vector types = new Vector(10);
        ActionListener getTypes = m_target.getDocAction("GetCaretElementTypes");
        if (getTypes != null) {
            getTypes.actionPerformed(new ActionEvent(types, ActionEvent.ACTION_PERFORMED, ""));
        }
        Hashtable hash = new Hashtable(10);
        for (int index=0; index<types.size(); index++) {
            hash.put(types.elementAt(index), "");
        }

        // One flag is applied to every collected entry, including the split-cell submenu; the
        // create-table item is not in the list and so is unaffected.
        boolean enable = hash.get("TABLE") != null;
        for (int index=0; index<m_itemTable.size(); index++) {
            ((JMenuItem)m_itemTable.elementAt(index)).setEnabled(enable);
        }
    }

    /**
     *  [ツ`ルバ`][ステ`タスバ`]などの稀氓驆珊Or情螭我姢更新する。
     */
    public void updateUIVisibleMenu() {

        // Copies the target's tool bar and status bar visibility into the two check items when the
        // View menu opens.
        m_itemToolBar.setState(m_target.getToolBarVisible());
        m_itemStatusBar.setState(m_target.getStatusBarVisible());
    }

    /**
     *  [い直す][Yり返す]F能/不能情螭K略する。
     *  @param   doRefresh  の氓ⅳ氅Qするか
     */
    public void updateUndoMenu(boolean doRefresh) {

        // With doRefresh true, when the Edit menu opens, the entries follow the document's
        // UndoManager canUndo and canRedo; with false, on closing, both are simply enabled.
        if (doRefresh == true) {
            UndoManager um = m_target.getDocContext().getUndoManager();

            m_itemUndo.setEnabled(um.canUndo());
            m_itemRedo.setEnabled(um.canRedo());
        } else {
            m_itemUndo.setEnabled(true);
            m_itemRedo.setEnabled(true);
        }
    }
}
