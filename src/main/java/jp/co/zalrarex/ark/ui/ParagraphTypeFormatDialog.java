/*
 * Shows a modal dialog for adding a paragraph style or changing an existing one in an Ark
 * document. init builds a name field and four tabbed panels, and setProperty reads the target, the
 * add/change mode and the current flagged style name from a Hashtable, then passes that table on
 * to every panel. isDisposable checks the typed name against the document's existing styles and
 * can switch the dialog onto a matching style. getProperty then gathers the panels' attributes
 * into one table and applies them with the "SetParagraphTypeStyle" action. Style names carry a
 * two-character flag prefix, and m_dataStr always holds the flagged form.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import jp.co.zalrarex.ark.Ark;
import jp.co.zalrarex.ark.ArkActions;
import jp.co.zalrarex.ark.i18n.ArkLocale;
import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.model.style.CSSColor;
import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.util.ResourceManager;

/**
 * このクラスは対象文書の段落スタイルを設定するためのユーザインタフェースを
 * 持つ。このインタフェースによりユーザが段落スタイルを設定する。
 *
 */
public class ParagraphTypeFormatDialog extends BasicDialog3 {

    /**
     * Key of the Ark instance in the initial table; setProperty reads it, and every document
     * action and font-list lookup goes through it.
     */
    public static final String ARK_TARGET = "arkTarget";

    /**
     * インデントの表示・設定単位を示す文字列定数
     */
    public static final String INDENT_GRID_VALUE ="indent_grid_value";

    /**
     * 文字サイズの基準値を示す文字列定数
     */
    public static final String BASIC_CHAR_SIZE ="basic_char_size";

    /**
     * 段落スタイルを追加する場合はこの項目に
     * true が対応される。
     */
    public static final String IS_ADD = "isAdd";

    /**
     * ダミーの段落スタイルを示すフラグ
     */
    public static final String DAMMY_PARAGRAPH_TYPE_FLAG = "**";
    
    /**
     * 既定の段落スタイルを示すフラグ
     */
    public static final String DEFAULT_PARAGRAPH_TYPE_FLAG =" *";

    /**
     * 使用中の段落スタイルを示すフラグ
     */
    public static final String USED_PARAGRAPH_TYPE_FLAG ="* ";

    /**
     * ユーザ定義の段落スタイルを示すフラグ
     */
    public static final String USER_PARAGRAPH_TYPE_FLAG ="  ";
    
    /**
     * 段落スタイル名を格納する
     * <code>Hashtable</code> の <code>key</code>。
     * この段落スタイル名には種別を示すフラグ文字列が含まれる。
     */
    public static final String PARAG_TYPE_DATA = "paragTypeName";
    public static final String IS_USER_PARAG_TYPE = "isUserParagType";

    /**
     * 段落スタイル名のラベルと、段落スタイル名を入力するテキストフィールド
     */
    protected JLabel m_labelParagType;
    protected JTextField m_paragType;

    /**
     * 段落スタイルの各種プロパティの設定・表示を行う
     * <code>FontLanguagePanel</code>,
     * <code>CharSizePanel</code>,
     * <code>CharStylePanel</code>,
     * <code>ParagraphPanel</code>
     * を持つ
     * <code>JTabbedPane</code>
     */
    protected JTabbedPane m_tabbedPane;

    /**
     * 段落スタイルにおけるフォントの種類と言語の
     * 設定・表示を行う <code>FontLanguagePanel</code>
     */
    protected FontLanguagePanel m_fontLanguagePanel;

    /**
     * 段落スタイルにおけるフォントのサイズの
     * 設定・表示を行う <code>CharSizePanel</code>
     */
    protected CharSizePanel m_charSizePanel;

    /**
     * 段落スタイルにおける文字のスタイルの設定・
     * 表示を行う <code>CharStylePanel</code>
     */
    protected CharStylePanel m_charStylePanel;

    /**
     * 段落スタイルのインデントや段落揃えなどの
     * 設定・表示を行う
     * <code>ParagraphPanel</code>
     */
    protected ParagraphPanel m_paragraphPanel;

    /**
     * 段落スタイルを反映する対象となる編集文書先を保持する
     */
    private Ark m_target = null;

    /**
     * 段落スタイルの追加を行う(true)か変更を
     * 行う(false)かを判断するための変数
     */
    private boolean m_isAdd = true;

    /**
     * 段落スタイルダイアログを開く時に反映された
     * 段落スタイルを保持する変数
     */
    private String m_dataStr;

    /**
     * 各パネル初期化時に各コンポーネントの状態を設定する
     */
    private void setComponentInitSize(){
    }

    /**
     * 各コンポーネントにニーモニックを設定する
     */
    private void setComponentMnemonic(){
        // Gives the name field its mnemonic through its label and then lets each panel set its
        // own; the four panels must already exist, which is why init calls this last.
        setMonemonicKey( this.m_paragType, m_labelParagType, KeyEvent.VK_N );
        // FontLanguagePanel
        this.m_fontLanguagePanel.setComponentMnemonic();
        // CharSizePanel
        this.m_charSizePanel.setComponentMnemonic();
        // CharStylePanel
        this.m_charStylePanel.setComponentMnemonic();
        // ParagraphPanel
        this.m_paragraphPanel.setComponentMnemonic();
    }

    /**
     * ダイアログ表示を行う static メソッド<br>
     * 利用例:<br>
     * 		<code>
     * 			Hashtable src = new Hashtable();
     * 			// src の設定
     * 			Hashtable result =
     * 		ParagraphTypeFormatDialog.showDialog(parent, resource, src);
     * 		if( result != null ){
     * 			// 設定されたステータスの処理（新しい段落スタイルの追加や指定段落スタイルの変更）
     * 		}
     * 	</code>
     * @param parent 親フレーム
     * @param manager リソースマネージャ
     * @param src 初期設定項目
     * @return src を OK 時の状態に修正したもの。キャンセル時は null 。
     */
    public static Hashtable showDialog(JDAFrame parent, ResourceManager manager, Hashtable src){
        // The title comes from resources; the caller's src table is handed to the dialog's modal
        // loop, and the result is whatever that loop returns.
        String resTitle = manager.getString( "str_paragtypeformat_dlgttl" );
        ParagraphTypeFormatDialog dialog = new ParagraphTypeFormatDialog(parent, resTitle, manager );
        return dialog.doModalDialog( src );
    }

    public ParagraphTypeFormatDialog( JDAFrame parent, String title, ResourceManager manager ){
        super(parent,title,manager,3);
    }

    /**
     * Only the main area is supplied, with no second area, so the dialog is packed around the name
     * row and the tab pane.
     */
    protected void buildUI(){
        setComponentInitSize();
        setAreas( createMainArea(), null, "South" );
        m_dialog.pack();
    }

    /**
     * 各コンポーネントを配置し MainArea を生成する
     * @return 生成された Component を返す
     */
    public Component createMainArea(){
        JPanel panel = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints layout = new GridBagConstraints();
        panel.setLayout(gridbag);


        // Row 0 holds the label at natural size and the name field, which stretches across the
        // width; the gap below it is half of aHeight.
        layout.anchor = GridBagConstraints.WEST;
        layout.weightx = 0.0;
        layout.weighty = 0.0;
        layout.gridx = 0;
        layout.gridy = 0;
        layout.insets = new Insets( 0,0,
                (int)((double)aHeight*0.5),0 );
        layout.fill = GridBagConstraints.NONE;
        addByGridBagLayout( m_labelParagType, panel, gridbag, layout );
        layout.gridx = 1;
        layout.weightx = 1.0;
        layout.fill = GridBagConstraints.HORIZONTAL;
        addByGridBagLayout( m_paragType, panel, gridbag, layout );

        // Row 1 is the tab pane spanning both columns; with weightx and weighty at 1.0 and fill
        // BOTH, it takes all extra space when the dialog is resized.
        layout.gridx = 0;
        layout.gridy = 1;
        layout.gridwidth = 2;
        layout.weightx = 1.0;
        layout.weighty = 1.0;
        layout.insets = new Insets( 0,0,
                aHeight, 0 );
        layout.fill = GridBagConstraints.BOTH;
        addByGridBagLayout( m_tabbedPane, panel, gridbag, layout );

        return panel;
    }

    /**
     * このダイアログボックスの各コンポーネントから段落スタイルの新しい属性を
     * 取得し、"SetParagraphTypeStyle" アクションで対象文書に反映する。<br>
     * 追加時は PARAM_P_PARAGRAPH_TYPE にユーザ定義フラグ "  " を加えた
     * 段落スタイル名が格納される。<br>
     * 変更時は PARAM_P_PARAGRAPH_TYPE に変更前の段落スタイル名が格納され、
     * 名前を変更できる段落スタイルであれば PARAM_P_PARAGRAPH_TYPE_NEW に
     * 変更後の段落スタイル名が格納される。
     * @return 段落スタイル名(key=PARAG_TYPE_DATA)だけを含む値を返す。
     */
    public Hashtable getProperty(){
        // Each panel adds its own attributes to the same table and returns it, so dest collects
        // every tab's settings before the name keys are added.
        Hashtable dest = new Hashtable();
        dest = m_fontLanguagePanel.getProperty( dest );
        dest = m_charSizePanel.getProperty( dest );
        dest = m_charStylePanel.getProperty( dest );
        dest = m_paragraphPanel.getProperty( dest );
        // 追加・変更に応じたデータ設定ロジック

        if (m_isAdd) {
            // In add mode a new name gets the user flag, so "Note" becomes "  Note".
            // A matched name that isDisposable set in m_dataStr is kept as it is.
            if( m_dataStr == null ){
                m_dataStr = USER_PARAGRAPH_TYPE_FLAG + m_paragType.getText();
            }
            dest.put( DocumentModel.PARAM_P_PARAGRAPH_TYPE, m_dataStr);
            ArkActions.doAction(m_target, "SetParagraphTypeStyle", dest);

        } else {
            // Type 0 is the case where renaming is allowed: the old flagged name identifies the
            // style and the new name is re-flagged, so editing "  Note" to read "Memo" sends "
            // Memo" as the new name. Every other type sends only the old name, so the text in the
            // field is ignored.
            switch( ParagTypeData.whatsTypeParagType( m_dataStr ) ){
            case 0:
                dest.put( DocumentModel.PARAM_P_PARAGRAPH_TYPE, m_dataStr);
                dest.put( DocumentModel.PARAM_P_PARAGRAPH_TYPE_NEW, USER_PARAGRAPH_TYPE_FLAG + m_paragType.getText() );
                ArkActions.doAction(m_target, "SetParagraphTypeStyle", dest);
                break;
            case 1:
            default:
                dest.put( DocumentModel.PARAM_P_PARAGRAPH_TYPE, m_dataStr);
                ArkActions.doAction(m_target, "SetParagraphTypeStyle", dest);
                break;
            }
        }
        // dest is reused as the return value, so the style attributes are cleared first; after a
        // rename the returned name is still the old flagged m_dataStr, not the new one.
        dest.clear();
        dest.put( PARAG_TYPE_DATA, m_dataStr );
        return dest;
    }

    /**
     * 各コンポーネントを生成する初期化処理
     */
    protected void init(){
        // 生成
        // メインエリア
        // ラベル
        m_labelParagType = new JLabel( m_resource.getString( "str_paragtypeformat_dlgmsg1" ) );
        // テキストフィールド
        m_paragType = new JTextField( 30 );
        // Replaces the field's document so that text is filtered as it is inserted.
        m_paragType.setDocument(new PaaragTypeTextFieldDocument(this));
        // タブパネル
        m_tabbedPane = new JTabbedPane();
        // 各パネルの生成し配置する。
        // FontLanguagePanel
        m_fontLanguagePanel = FontLanguagePanel.createFontLanguagePanel( this, true );
        // CharSizePanel
        m_charSizePanel = CharSizePanel.createCharSizePanel( this );
        // CharStylePanel
        m_charStylePanel = CharStylePanel.createCharStylePanel( this );
        // 色設定ボタンにリスナを付加
        m_charStylePanel.m_settingColor.addActionListener( new CommandButtonListener() );
        // ParagraphPanel
        m_paragraphPanel = ParagraphPanel.createParagraphPanel( this );

        // 各パネルの配置はここで行う
        GridBagConstraints c = new GridBagConstraints();
        // One constraints object is reused for all four tabs: the font/language tab fills its
        // cell, and the other three switch to NONE so they keep their preferred size, anchored
        // top-left.
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets( aHeight,aWidth,
                aHeight, aWidth );
        c.fill = GridBagConstraints.BOTH;
        m_tabbedPane.addTab( m_resource.getString( "str_paragtypeformat_dlgmsg2" ),
                cover( m_fontLanguagePanel, 0, 0, c ) );
        c.fill = GridBagConstraints.NONE;
        m_tabbedPane.addTab( m_resource.getString( "str_paragtypeformat_dlgmsg3" ),
                cover( m_charSizePanel, 0, 0, c ) );
        c.fill = GridBagConstraints.NONE;
        m_tabbedPane.addTab( m_resource.getString( "str_paragtypeformat_dlgmsg4" ),
                cover( m_charStylePanel, 0, 0, c ) );
        c.fill = GridBagConstraints.NONE;
        m_tabbedPane.addTab( m_resource.getString( "str_paragtypeformat_dlgmsg5" ),
                cover( m_paragraphPanel, 0, 0, c ) );

        setComponentMnemonic();
    }

    /**
     * ダイアログが終了出来る状態かどうかを判断して返す
     * @return 状態が正常なら true , 異常なら false
     */
    protected boolean isDisposable(){
        // An empty name shows an error and keeps the dialog open.
        String pt = m_paragType.getText();
        if( pt == null || pt.equals("") ){
            JOptionPane.showMessageDialog(
                    null,
                    new Object[]{ m_resource.getString( "str_paragtypeformat_dlgmsg6" ) },
                    m_resource.getString( "str_warnning_error_dlgttl" ),
                    JOptionPane.ERROR_MESSAGE );
            return false;
        }
        else{
            // A match means another style already has this name, compared without flags and
            // ignoring case. If the match is the style being edited, no question is asked. In add
            // mode m_dataStr starts out null, so any match prompts.
            String sameParag = this.isExistParagTypeName( pt );
            if( sameParag != null && !sameParag.equals( m_dataStr ) ) {
                Object[] msgs = new Object[]{ m_resource.getString(
                        "str_paragtypeformat_dlgmsg7" ),
                                              m_resource.getString(
                                                      "str_paragtypeformat_dlgmsg8" ) };
                int msgType = JOptionPane.YES_NO_OPTION;

                int answer = JOptionPane.showOptionDialog
                             (
                                     null,
                                     msgs,
                                     m_resource.getString( "str_warnning_warn_dlgttl" ),
                                     msgType,
                                     JOptionPane.WARNING_MESSAGE,
                                     null,
                                     null,
                                     null
                             );

                // Yes adopts the existing flagged name; for example, typing "note" when "  Note"
                // exists makes getProperty apply the settings to "  Note". No, or closing the
                // prompt, keeps the dialog open.
                if( answer == JOptionPane.YES_OPTION ) {
                    m_dataStr = sameParag;
                    return true;
                }
                else{
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Fills a Vector with the target's flagged style names and returns the first one whose
     * unflagged name equals pt ignoring case, or null if none does; m_target must already be set.
     */
    private String isExistParagTypeName( String pt ){
        Vector paraType = new Vector();
        ArkActions.doAction(m_target, "GetAvailableParagraphTypes", paraType);
        for( Enumeration ps = paraType.elements(); ps.hasMoreElements(); ){
            String sp = (String)ps.nextElement();
            if( pt.equalsIgnoreCase(ParagTypeData.removeFlagString( sp ) ) ){
                return sp;
            }
        }
        return null;
    }

    /**
     * このインスタンスのプロパティを設定する。
     * InitProp の key 定義は下記のとおり。
     * <ul>
     *  <li>ARK_TARGET, Ark: ステータスを設定する対象となるArkインスタンス</li>
     * <li>IS_ADD, Boolean: 新しい段落スタイルを追加する時は true 、
     * 既存の段落スタイルを変更する場合は false</li>
     * <li>PARAG_TYPE_DATA, String: IS_ADD が false である場合は、
     * ここに既存の段落スタイル名が格納されること。</li>
     * </ul>
     * これらの初期設定項目に関する制約条件はここでは注意しない。
     * @param initProp 初期設定項目。
     */
    public void setProperty( Hashtable initProp ){
        // A null table returns at once, which leaves the dialog in add mode with no target.
        if( initProp == null ){
            return;
        }
        m_target = (Ark)initProp.get(ARK_TARGET);

        // IS_ADD must be present as a Boolean; a missing entry fails on the unboxing.
        m_isAdd = ((Boolean)initProp.get(IS_ADD)).booleanValue();
        if( !m_isAdd ){
            m_dataStr = (String)initProp.get( PARAG_TYPE_DATA );
            // The field shows the display name, while m_dataStr keeps the flagged name used for
            // matching and for the actions.
            String newParagType = ParagTypeData.getFaceParagType( m_dataStr, m_resource );

            m_paragType.setText( newParagType );
            // Only type 0 names can be edited; for every other type the field is disabled, so the
            // name stays fixed.
            switch( ParagTypeData.whatsTypeParagType(m_dataStr) ){
            case 0:
                m_paragType.setEnabled( true );
                break;
            case 1:
            default:
                m_paragType.setEnabled( false );
                break;
            }
        }
        // Font lists for the caret's locale are put into the caller's own table under
        // "cssFontList" and "basicFontList", so the panels can read them from the same initProp.
        ArkLocale caretLocale = m_target.getCaretLocale();
        initProp.put( "cssFontList",
                m_target.getAvailableCSSFontNames(
                    caretLocale ) );
        initProp.put( "basicFontList",
                m_target.getAvailableFontNames(
                    caretLocale ) );
        // Each panel sets itself up from the same table, including the font lists added just
        // above.
        m_fontLanguagePanel.setProperty( initProp );
        m_charSizePanel.setProperty( initProp );
        m_charStylePanel.setProperty( initProp );
        m_paragraphPanel.setProperty( initProp );
    }

    /**
     * 先頭の文字が英数字、'-' または 0x80 以上の文字である場合だけ
     * 入力を受け付けるドキュメント
     */
    static class PaaragTypeTextFieldDocument extends PlainDocument {
        private final ParagraphTypeFormatDialog dialog;
        PaaragTypeTextFieldDocument(ParagraphTypeFormatDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Only the first character of the inserted string is checked, and if it passes the whole
         * string goes in. Typing checks each key, but a paste of "a_b" is accepted whole because
         * it starts with 'a', while "_ab" or " x" is dropped.
         */
        public void insertString(int offs, String str, AttributeSet a) {
            if (str == null) {
                return;
            }

            char ch = str.charAt(0);

            // Accepts ASCII letters, digits, '-' and any char from 0x80 upward; the 0x10ffff bound
            // is never reached by a char.
            if( (ch >= 'a' && ch <='z') ||
                (ch >= 'A' && ch <= 'Z') ||
                (ch >= '0' && ch <= '9' ) ||
                ch == '-' ||
                (ch >= 0x80 && ch <= 0x10ffff ) ) {
                try {
                    super.insertString(offs, str, a);
                } catch (BadLocationException e) {
                    // On a bad offset the exception is printed and nothing is inserted.
                    System.out.println(e);
                }
            }
        }
    }

    /**
     * Handles the colour button: while the modal colour dialog is open this dialog is disabled,
     * and it is re-enabled once that dialog returns.
     */
    class CommandButtonListener implements ActionListener{
        public void actionPerformed( ActionEvent e ){
            if( e.getSource() == m_charStylePanel.m_settingColor ){
                // An empty table is passed as the colour dialog's initial settings.
                Hashtable dammy = new Hashtable();
                m_dialog.setEnabled( false );
                Hashtable result =
                    ColorSettingDialog.showDialog( m_parent, m_resource, dammy );
                m_dialog.setEnabled( true );
                // Cancel returns null and leaves the current colour unchanged.
                if( result == null ){
                    return;
                }
                // The chosen CSS colour name is stored on the panel, and the button text is drawn
                // in that colour as a preview.
                m_charStylePanel.m_nameColor = (String)result.get( "charColor" );
                Color color = CSSColor.createColor( m_charStylePanel.m_nameColor ).getColor();
                m_charStylePanel.m_settingColor.setForeground( color );
            }
            return;
        }
    }
}
