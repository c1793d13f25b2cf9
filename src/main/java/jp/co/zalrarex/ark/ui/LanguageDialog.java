/*
 * Shows and edits the language list and per-language font choices, driven by a Hashtable of
 * inputs. setProperty fills the fields, the language table model and seven font combo models from
 * that Hashtable. Choosing a row in the language table loads that language's seven faces into the
 * combos and its sample text into the previews. Before the combos switch, storeFontList saves
 * their current faces into m_fontHash under the previous language code. getProperty saves once
 * more and returns the font hash and the table's rows in display order. init must create the two
 * panels before anything else runs, and setProperty must fill m_fontHash and m_previewTable before
 * buildUI selects the first row.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import jp.co.zalrarex.ark.ArkActions;
import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.uiparts.AlignFlowLayout;
import jp.co.zalrarex.uiparts.ArrowMarkIcon2;
import jp.co.zalrarex.util.ResourceManager;

/**
 * 言語およびフォントの選択を行う言語設定ダイアログです。
 */
public class LanguageDialog extends BasicDialog3{
	// プロパティ名と対応する、表示に必要なデータセットのためのキー
	public static final String ALLLANGUAGE          = "allLanguage";         //プロパティ
	/**
	 * Value is a String[][] of {language name, language code} rows; setProperty loads it into the
	 * table and getProperty returns the table's rows under this key in display order.
	 */
	public static final String SELECTEDLANGUAGE     = "selectedLanguage";    //プロパティ 
	/**
	 * Value is a String[] of face names; each one is added to all seven combos after the Java
	 * names, with the Ark_fn03.gif icon.
	 */
	public static final String OS_FONTNAMES         = "os_fontNames";        //プロパティ
	/**
	 * Value is a String[] of face names; each one is added first to all seven combos, with the
	 * Ark_fn04.gif icon.
	 */
	public static final String JAVA_FONTNAMES       = "java_fontNames";      //プロパティ
	/**
	 * Value is a Hashtable from language code to a String[7] of face names, ordered standard,
	 * serif, sans-serif, monospace, fantasy, cursive, UI; the entry under "_" is used for any code
	 * that has no entry of its own.
	 */
	public static final String FONTHASH             = "fontHash";            //プロパティ
	/**
	 * Value is a Hashtable from language code to the sample text shown in all seven previews when
	 * that language's row is selected.
	 */
	public static final String PREVIEW_STR_TABLE     = "previewStrTable";     //プロパティ
	/**
	 * Value is a Boolean; when it is absent, setProperty turns preview antialiasing on.
	 */
	public static final String 	TEXT_ANTIALIAS = "textAntialias";

	/**
	 * Both panels are created in init, and nearly every other method reaches through them, so init
	 * has to run before setProperty, buildUI or getProperty.
	 */
	protected TablePanel m_tablePanel;
	protected FontPanel	m_fontPanel;
	
	// 言語テーブルの情報を保持する変数
	// [X][Y] X: 行番号。Y : 0は言語名、1は言語コード
	protected String[][] m_allLanguage;
	/**
	 * Rebuilt from the table model by changeSelectedLanguageArray and by getProperty, so at other
	 * times it can lag behind adds, removes and moves made in the table.
	 */
	protected String[][] m_selectedLanguage;
	/**
	 * The languages from m_allLanguage whose codes are not yet in the table, sorted by code;
	 * rebuilt each time Add is pressed and passed to AddLanguageDialog.
	 */
	protected String[][] m_addLanguageArray;
	// 言語ごとのフォント指定
	protected Hashtable m_fontHash;
	/**
	 * Taken from the param without a type check; valueChanged reads from it on every row
	 * selection, so it must be set before any row is selected.
	 */
	protected Hashtable m_previewTable;

	// コンストラクタ:ダイアログの生成や初期化を行う
	public LanguageDialog(JDAFrame frame, String title, ResourceManager resource){
		super(frame, title, resource, 3);
	}

	// UIを構築するメソッド
	protected void buildUI(){
		// Sizing runs first so the scroll pane already has the font panel's height when the main
		// area is built; setComponentInitSize also selects row 0, which loads that language's
		// fonts.
		setComponentInitSize();
		setAreas(createMainArea() , null , BorderLayout.SOUTH);
	}
	
	// 追加するのに許可された言語の指定を作成するメソッド
	private void changeAddLanguageArray(){
		// Keyed by language code, so iteration comes out sorted by code. If two rows share a code,
		// put keeps the name from the later row.
		TreeMap  addableTree = new TreeMap(); 
		for (int i = 0;i < m_allLanguage.length; i++){
			addableTree.put(m_allLanguage[i][1] , m_allLanguage[i][0]);
		}
		// The table is reread first so that languages added or removed since setProperty are
		// excluded by their current codes. m_allLanguage must be non-null here.
		changeSelectedLanguageArray();
		for (int i = 0; i < m_selectedLanguage.length; i++){
			addableTree.remove(m_selectedLanguage[i][1]);
		}
		// Example: all = {Japanese,ja},{English,en-US},{French,fr} and table = {English,en-US}
		// gives {{French,fr},{Japanese,ja}}, because "fr" sorts before "ja".
		m_addLanguageArray = new String[addableTree.size()][2];
		//キーは言語コード
		int i = 0;
		for (Iterator keys = addableTree.keySet().iterator();
			 keys.hasNext();){
			m_addLanguageArray[i][1] = (String)keys.next();
			m_addLanguageArray[i][0] = (String)addableTree.get(m_addLanguageArray[i][1]);
			i ++;
		}
	}		
	// 現在選択されている言語の一覧の指定を作成するメソッド
	private void changeSelectedLanguageArray(){
		// テーブルモデルから取得する
		Vector allRowVector = m_tablePanel.m_tableModel.getDataVector();
		// getDataVector gives the model's own row Vectors; each row holds the name at index 0 and
		// the code at index 1, and these are copied into a new array in row order.
		int size = allRowVector.size();
		m_selectedLanguage = new String[size][2];
		// 1行ずつ切り出す
		for (int i = 0; i < allRowVector.size(); i++){
			m_selectedLanguage[i][0] = (String)((Vector)allRowVector.elementAt(i)).elementAt(0);
			m_selectedLanguage[i][1] = (String)((Vector)allRowVector.elementAt(i)).elementAt(1);				
		}
	}		

	//中央領域の作成
	public Component createMainArea(){
		// Puts the language table on the left and the font panel on the right of a GridBagLayout,
		// both stretching in each direction with equal weight.
		Container  panel  = new  JPanel();

		GridBagLayout      gridbag = new  GridBagLayout();
		GridBagConstraints gbc     = new  GridBagConstraints();

		panel.setLayout(gridbag);

		//パネルへ配置
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;

		gbc.fill    = GridBagConstraints.BOTH; 
		gbc.anchor  = GridBagConstraints.NORTHWEST;

		// The right inset of 2 * aWidth is the gap between the table and the font panel; both get
		// aHeight below them.
		gbc.insets  = new Insets(  0,
								   0,
								  aHeight,
								  2 * aWidth );

		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gridbag.setConstraints(m_tablePanel , gbc);
		panel.add(m_tablePanel);

		gbc.weightx = 1.0;   
		gbc.weighty = 1.0;   


		gbc.anchor = GridBagConstraints.NORTHEAST;

		gbc.fill      = GridBagConstraints.BOTH; 

		gbc.insets  = new Insets(0,
								 0,
								 aHeight,
								 0);
		gridbag.setConstraints(m_fontPanel , gbc);
		panel.add(m_fontPanel);

		return  panel;
	}

	// ダイアログからの戻り値
	public Hashtable getProperty(){
		// The result holds only FONTHASH and SELECTEDLANGUAGE; other input keys are not echoed
		// back.
		Hashtable	param   = new Hashtable();
		// 前回選択されていた言語のフォント指定をハッシュに格納
		m_tablePanel.m_table.storeFontList();
		// m_fontHash is the same Hashtable object given to setProperty when one was supplied, so
		// the caller's table has also been updated in place.
		param.put(FONTHASH , m_fontHash);
		
		
		// Reading by row index keeps the order the user set with the up and down buttons.
		DefaultTableModel table = m_tablePanel.m_tableModel;
		int rows = table.getRowCount();
		m_selectedLanguage = new String[rows][];
		for (int i = 0; i < rows; i++){
			m_selectedLanguage[i] = new String[2];
			m_selectedLanguage[i][0] = (String)table.getValueAt(i,0);
			m_selectedLanguage[i][1] = (String)table.getValueAt(i,1);
		}
		param.put(SELECTEDLANGUAGE, m_selectedLanguage);
		return  param;
	}
	// メンバー変数の初期化を行うためのメソッド
	protected void init(){
		// The panels read m_resource, aWidth and aHeight from the dialog while they build, and
		// setComponentMnemonic needs their buttons and labels, hence this order.
		m_tablePanel = new TablePanel(this);
		m_fontPanel = new FontPanel(this);
		setComponentMnemonic();
	}
	
	// 本ダイアログの初期サイズを設定する
	private void setComponentInitSize(){
		// テーブルの高さをフォントパネルに合わせる
		m_tablePanel.m_scrollPane.setPreferredSize(new Dimension(m_tablePanel.m_scrollPane.getPreferredSize().width,m_fontPanel.getPreferredSize().height));
		// The scroll pane's preferred height now equals the font panel's, so the two columns line
		// up.
		TablePanel.JLanguageTable table = m_tablePanel.m_table;
		// カラム幅を 6:4 に配分する
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// Example: a preferred width of 300 gives 180 for the name column and 120 for the code
		// column. With AUTO_RESIZE_LAST_COLUMN and a max of 120, extra width goes to neither
		// column beyond that cap.
		int tableWidth = table.getPreferredSize().width;
		table.getColumnModel().getColumn(0).setPreferredWidth((int)(tableWidth * 0.6));
		table.getColumnModel().getColumn(1).setPreferredWidth((int)(tableWidth * 0.4));
		table.getColumnModel().getColumn(1).setMaxWidth((int)(tableWidth * 0.4));
		// Selecting row 0 fires JLanguageTable.valueChanged, which loads that language's fonts and
		// preview text. JTable throws IllegalArgumentException here if the table has no rows.
		m_tablePanel.m_table.setRowSelectionInterval(0,0);
	}
	
	/**
	 * Add and Remove get Alt+A and Alt+R; each font combo is paired with its label and a key
	 * through setMonemonicKey.
	 */
	private void setComponentMnemonic(){
		m_tablePanel.m_addButton.setMnemonic(KeyEvent.VK_A);
		m_tablePanel.m_removeButton.setMnemonic(KeyEvent.VK_R);
		// コンボボックスのホットキー設定
		setMonemonicKey(m_fontPanel.m_standart, m_fontPanel.m_labelStandart, KeyEvent.VK_D);
		setMonemonicKey(m_fontPanel.m_serif, m_fontPanel.m_labelSerif, KeyEvent.VK_E);
		setMonemonicKey(m_fontPanel.m_sansSerif, m_fontPanel.m_labelSansSerif, KeyEvent.VK_N);
		setMonemonicKey(m_fontPanel.m_monoSpace, m_fontPanel.m_labelMonoSpace, KeyEvent.VK_M);
		setMonemonicKey(m_fontPanel.m_fantasy, m_fontPanel.m_labelFantasy, KeyEvent.VK_F);
		setMonemonicKey(m_fontPanel.m_cursive, m_fontPanel.m_labelCursive, KeyEvent.VK_C);
		setMonemonicKey(m_fontPanel.m_UI, m_fontPanel.m_labelUI, KeyEvent.VK_U);
	}
	
	// コンポーネントのフォント設定時に、プレビューのフォントも選択中のフォントに設定し直す
	protected void setComponentsFont(Font font){
		// The base call changes the dialog's fonts; afterwards each preview gets its combo's face
		// back at 16 pt plain, so the previews keep showing the selected faces.
		super.setComponentsFont(font);
		// Each combo must have a selected FontData here; a null selection would fail on getData.
		String face = (String)((FontData)m_fontPanel.m_standart.getSelectedItem()).getData();
		setPreviewFont(m_fontPanel.m_previewStandart, face);
		face = (String)((FontData)m_fontPanel.m_serif.getSelectedItem()).getData();
		setPreviewFont(m_fontPanel.m_previewSerif, face);
		face = (String)((FontData)m_fontPanel.m_sansSerif.getSelectedItem()).getData();
		setPreviewFont(m_fontPanel.m_previewSansSerif, face);
		face = (String)((FontData)m_fontPanel.m_monoSpace.getSelectedItem()).getData();
		setPreviewFont(m_fontPanel.m_previewMonoSpace, face);
		face = (String)((FontData)m_fontPanel.m_fantasy.getSelectedItem()).getData();
		setPreviewFont(m_fontPanel.m_previewFantasy, face);
		face = (String)((FontData)m_fontPanel.m_cursive.getSelectedItem()).getData();
		setPreviewFont(m_fontPanel.m_previewCursive, face);
		face = (String)((FontData)m_fontPanel.m_UI.getSelectedItem()).getData();
		setPreviewFont(m_fontPanel.m_previewUI, face);
	}
	
	// プレビューコンポーネントのフォントを設定するためのメソッド
	private void setPreviewFont(JPreviewLabel target, String face){
		// The size is fixed at 16 and the style at plain whatever the dialog font is; only the
		// face varies.
		target.setFont(new Font(face, Font.PLAIN, 16));
		target.repaint();
	}

	// ダイアログへのパラメータを設定する
	public void setProperty(Hashtable param){
		// A null param leaves every field as it was.
		if(param == null){
			return;
		}

		Object fontHashObj   = param.get(FONTHASH);
		// A missing or wrong-typed value gets an empty table, so storeFontList can always put into
		// it.
		if ( fontHashObj instanceof Hashtable ){
			m_fontHash = (Hashtable)fontHashObj;
		}else{
			m_fontHash = new Hashtable( 1 );
		}
		
		Object allLanguageObj = param.get(ALLLANGUAGE);
		// A wrong-typed value leaves m_allLanguage null, which changeAddLanguageArray cannot
		// iterate.
		if ( allLanguageObj instanceof String[][] ){
			m_allLanguage = (String[][]) allLanguageObj;
		}else{
			m_allLanguage = null;
		}
		

		Object selectedLangObj = param.get(SELECTEDLANGUAGE);
		// Rows are {name, code}; this array becomes the table's data, so its order is the initial
		// display order.
		if ( selectedLangObj instanceof String[][] ){
			m_selectedLanguage = (String[][]) selectedLangObj;
		}else{
			m_selectedLanguage = null;
		}

		//テーブルモデルの指定を作り変える
		String[] columnNames = {m_resource.getString("str_language_dlgmsg1"),m_resource.getString("str_language_dlgmsg2")};
		// Column headers come from resources; setDataVector replaces all rows and columns of the
		// model.
		m_tablePanel.m_tableModel.setDataVector(m_selectedLanguage, columnNames);
		// A non-Hashtable value here throws ClassCastException.
		m_previewTable = (Hashtable) param.get( PREVIEW_STR_TABLE );
		
		// コンボボックスのデータを設定
		DefaultComboBoxModel[] modelArray = new DefaultComboBoxModel[7];

		// Each combo gets its own model because a DefaultComboBoxModel holds its own selection;
		// one shared model would make all seven combos select together.
		for (int i = 0; i < 7; i++){
			modelArray[i] = new DefaultComboBoxModel();
		}

		ImageIcon iconJava = new ImageIcon( m_resource.getImage("Ark_fn04.gif") );
		ImageIcon iconOS   = new ImageIcon( m_resource.getImage("Ark_fn03.gif") );
		String[] jFontNames = (String[]) param.get(JAVA_FONTNAMES);

		// A new FontData is made for every combo, so no item object is shared between models.
		if( jFontNames != null ){
			for (int i = 0; i < jFontNames.length; i++){
				for (int j = 0; j < 7; j++){
					FontData fontData =  new FontData(jFontNames[i] , jFontNames[i], iconJava);
					modelArray[j].addElement(fontData);
				}	
			}
		}
		String[] sFontNames = (String[]) param.get(OS_FONTNAMES);
		if( sFontNames != null ){
			for (int i = 0; i < sFontNames.length; i++){
				for (int j = 0; j < 7; j++){
					FontData fontData =  new FontData(sFontNames[i] , sFontNames[i],iconOS );
					modelArray[j].addElement(fontData);
				}	
			}
		}
		// Model index 0 to 6 follows the same order as the String[7] arrays in m_fontHash.
		m_fontPanel.m_standart.setModel(modelArray[0]);
		m_fontPanel.m_serif.setModel(modelArray[1]);
		m_fontPanel.m_sansSerif.setModel(modelArray[2]);
		m_fontPanel.m_monoSpace.setModel(modelArray[3]);
		m_fontPanel.m_fantasy.setModel(modelArray[4]);
		m_fontPanel.m_cursive.setModel(modelArray[5]);
		m_fontPanel.m_UI.setModel(modelArray[6]);

		// A value that is not a Boolean throws ClassCastException; null keeps the default of true.
		Boolean ta = (Boolean)param.get( TEXT_ANTIALIAS );
		boolean isTextAntialias = true;
		if ( ta != null ){
			isTextAntialias = ta.booleanValue();
		}
		m_fontPanel.m_previewStandart.setIsTextAntialias(isTextAntialias);
		m_fontPanel.m_previewSerif.setIsTextAntialias(isTextAntialias);
		m_fontPanel.m_previewSansSerif.setIsTextAntialias(isTextAntialias);
		m_fontPanel.m_previewMonoSpace.setIsTextAntialias(isTextAntialias);
		m_fontPanel.m_previewFantasy.setIsTextAntialias(isTextAntialias);
		m_fontPanel.m_previewCursive.setIsTextAntialias(isTextAntialias);
		m_fontPanel.m_previewUI.setIsTextAntialias(isTextAntialias);
	}
	
	// テーブル用コンポーネント
	static class TablePanel extends JPanel{
		/**
		 * The owning dialog, used for resources, sizes and the font panel that row selection
		 * drives.
		 */
		private final LanguageDialog dialog;

		JLanguageTable m_table;
		LanguageTableModel m_tableModel;
		JButton m_addButton;
		JButton m_removeButton;
		JButton m_upButton;
		JButton m_downButton;
		JScrollPane m_scrollPane;

		TablePanel(LanguageDialog dialog) {
			// Builds the table in the centre, with Add and Remove at the bottom left and the up
			// and down buttons at the bottom right.
			this.dialog = dialog;
			setLayout(new BorderLayout());
			m_tableModel = new LanguageTableModel();
			m_table = new JLanguageTable(this, m_tableModel);
			m_scrollPane = new JScrollPane(m_table);
			JPanel panel = new JPanel();
			JPanel plus = new JPanel();
			JPanel movePanel = new JPanel();

			m_addButton = new JButton(
											dialog.m_resource.getString("str_language_dlgmsg3"));
			m_removeButton = new JButton(
											dialog.m_resource.getString("str_language_dlgmsg4"));
			m_upButton = new JButton(new ArrowMarkIcon2(true));
			m_downButton = new JButton(new ArrowMarkIcon2(false));
			
			// Each button gets its own listener instance, but every instance dispatches on the
			// event source, so any of them handles all four buttons.
			m_addButton.addActionListener(new TableCommndActionListener());
			m_removeButton.addActionListener(new TableCommndActionListener());
			m_upButton.addActionListener(new TableCommndActionListener());
			m_downButton.addActionListener(new TableCommndActionListener());
			
			// The viewport is 40 aWidth wide by 10 aHeight tall; setComponentInitSize later
			// overrides the scroll pane's height.
			m_table.setPreferredScrollableViewportSize(new Dimension(40
					* dialog.aWidth, 10 * dialog.aHeight));
			// Single selection keeps getSelectedRow unambiguous for remove, up and down.
			m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			ActionAreaLayouter.sizeEqualizer(new JComponent[] { m_addButton,
					m_removeButton, });
			plus.setLayout(new AlignFlowLayout(0, 0, 0));
			plus.add(m_addButton);
			plus.add(m_removeButton);

			// The arrow buttons are made square at the Add button's height, so the bottom row has
			// an even height.
			int upDownButtonSize = m_addButton.getPreferredSize().height;
			m_upButton.setPreferredSize(new Dimension(upDownButtonSize,
					upDownButtonSize));
			m_downButton.setPreferredSize(new Dimension(upDownButtonSize,
					upDownButtonSize));

			movePanel.setLayout(new AlignFlowLayout(2,
					0, 0));
			movePanel.add(m_upButton);
			movePanel.add(m_downButton);

			add(m_scrollPane, BorderLayout.CENTER);

			GridBagLayout gridbag = new GridBagLayout();
			GridBagConstraints gbc = new GridBagConstraints();
			panel.setLayout(gridbag);

			//パネルへ配置
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;

			gbc.fill = GridBagConstraints.NONE;
			gbc.gridwidth = GridBagConstraints.RELATIVE;
			gbc.anchor = GridBagConstraints.WEST;

			// The right inset of 3 * aWidth keeps Add and Remove apart from the arrow buttons.
			gbc.insets = new Insets((int) (0.25 * dialog.aHeight), 0, 0,
					3 * dialog.aWidth);
			gridbag.setConstraints(plus, gbc);
			panel.add(plus);

			gbc.anchor = GridBagConstraints.EAST;
			gbc.insets = new Insets((int) (0.25 * dialog.aHeight), 0, 0, 0);

			gridbag.setConstraints(movePanel, gbc);
			panel.add(movePanel);

			add(panel, BorderLayout.SOUTH);
			//panelの最小サイズを推奨サイズに合わせる
			panel.setMinimumSize( panel.getPreferredSize() );
		}

		/**
		 * テーブルの特定の位置が見えるようにスクロールします。
		 */
		private void scrollTableToVisible(int row, int column, boolean includeSpacing) {
			// JTable's scrollRectToVisible passes the request up to the viewport of m_scrollPane.
			Rectangle cellRect = this.m_table.getCellRect(row, column, includeSpacing);
			if (cellRect != null)
				this.m_table.scrollRectToVisible(cellRect);
		}

		//テーブル
		static class JLanguageTable extends JTable{
			/**
			 * The table panel, through which this table reaches the dialog's font hash, preview
			 * table and font panel.
			 */
			private final TablePanel tablePanel;

			/**
			 * The code of the language whose fonts the combos now show; it stays null until the
			 * first selection, so storeFontList saves nothing before any fonts are loaded.
			 */
			String  m_prevID;

			//コンストラクタ
			public JLanguageTable(TablePanel panel){
				super();
				tablePanel = panel;
				m_prevID = null;
			}
			/**
			 * The constructor TablePanel uses, with its LanguageTableModel.
			 */
			public JLanguageTable(TablePanel panel, TableModel model){
				super( model );
				tablePanel = panel;
				m_prevID = null;
			}
			/**
			 * コンボボックスで選択されているフォントのIconと名前をデータに同期させます。
			 */
			public void _doSynchronizeData(JComboBox comp , FontData data){
				// A negative index means the combo has no selection, for example when the face
				// just selected was not among its items; data is then left unchanged.
				int index = comp.getSelectedIndex();
				if (index < 0)
					return;
				DefaultComboBoxModel model =(DefaultComboBoxModel)comp.getModel();
				if (model == null)
					return;
				// Copies the icon and display name from the combo's own element, so the lookup
				// object takes the Java or OS icon of the matching list entry.
				data.setIcon(((FontData)model.getElementAt(index)).getIcon());
				data.setFace(((FontData)model.getElementAt(index)).toString());
			}
			
			public void storeFontList(){
				// Does nothing until a language has been shown, so it never writes under a null
				// key.
				if( m_prevID != null ){
					// コンボボックスに表示しているデータを格納するための配列を作成
					FontData[] fontFaceArray  = new FontData[7];
					// 現在のコンボボックスに表示されているデータを格納
					fontFaceArray[0] = (FontData)tablePanel.dialog.m_fontPanel.m_standart.getSelectedItem();
					fontFaceArray[1] = (FontData)tablePanel.dialog.m_fontPanel.m_serif.getSelectedItem();
					fontFaceArray[2] = (FontData)tablePanel.dialog.m_fontPanel.m_sansSerif.getSelectedItem();
					fontFaceArray[3] = (FontData)tablePanel.dialog.m_fontPanel.m_monoSpace.getSelectedItem();
					fontFaceArray[4] = (FontData)tablePanel.dialog.m_fontPanel.m_fantasy.getSelectedItem();
					fontFaceArray[5] = (FontData)tablePanel.dialog.m_fontPanel.m_cursive.getSelectedItem();
					fontFaceArray[6] = (FontData)tablePanel.dialog.m_fontPanel.m_UI.getSelectedItem();
					// 言語をキーに、文字列の値を保持する
					String[] temp = new String[fontFaceArray.length];
					if (temp != null){
						for (int i = 0; i < temp.length; i++){
							temp[i] = (String)fontFaceArray[i].getData();
						}
						// put replaces any earlier entry for this code, so only the latest choices
						// for each language are kept.
						tablePanel.dialog.m_fontHash.put(m_prevID , temp);
					}
				}
			}


			//行選択の変更処理
			public void valueChanged(ListSelectionEvent e){

				// An empty selection, as during removeRow, skips the rest, so the fonts and
				// m_prevID stay those of the last language shown.
				if (((DefaultListSelectionModel)e.getSource()).isSelectionEmpty()
								== true){
					return;
				}
				//行選択の情報を更新する
				super.valueChanged(e);

				// Single selection mode makes this the one selected row.
				int row//指定された行
								= getSelectedRow();

				//指定された行からデータを取得
				DefaultTableModel table = (DefaultTableModel)getModel();
				String langName = (String)table.getValueAt(row , 0);
				// The border title becomes the language name followed by the suffix from
				// str_language_dlgmsg5, replacing the plain title set in FontPanel.
				tablePanel.dialog.m_fontPanel.setBorder(
								new TitledBorder(LineBorder.createGrayLineBorder(
									),
									new StringBuffer(String.valueOf(langName)).append(tablePanel.dialog.
									m_resource.getString(
									"str_language_dlgmsg5")).toString()));
				// Rows with code "en-US" get Remove disabled; every other row enables it.
				String currentID = (String)table.getValueAt(row , 1);
				//取り外しボタンの使用可／不可
				tablePanel.m_removeButton.setEnabled(
								((String)table.getValueAt(row , 1)).equals(
										"en-US") ? false : true);

				// 前回選択されていた言語のフォント指定をハッシュに格納
				storeFontList();
				// storeFontList has just saved the combos under the old m_prevID; it must run
				// before the combos change and before m_prevID is reassigned, or one language's
				// faces would be stored under another's code.
				String[] fontAreaList = (String[])tablePanel.dialog.m_fontHash.get(currentID);
				// When neither the code nor "_" has an entry, fontAreaList stays null and the next
				// line throws, so the hash needs a "_" entry for any language without its own.
				if (fontAreaList == null)
					fontAreaList = (String[])tablePanel.dialog.m_fontHash.get("_");	// アサインされていないときは"_"をデフォルトに設定
				// フォントデータを作成
				FontData[] table2 = new FontData[fontAreaList.length];
				// Each array entry must hold at least seven names, since indexes 0 to 6 are read
				// below.
				for (int i = 0; i < table2.length;i++){
					table2[i] = new FontData(fontAreaList[i]);
				}
				//選択されているものを表示します
				if (table2 != null){
					// Each setSelectedItem fires FontItemListener, which updates the matching
					// preview before the sync call copies the icon and name.
					tablePanel.dialog.m_fontPanel.m_standart.setSelectedItem(table2[0]);
					_doSynchronizeData(tablePanel.dialog.m_fontPanel.m_standart , table2[0]);
					tablePanel.dialog.m_fontPanel.m_serif.setSelectedItem(table2[1]);
					_doSynchronizeData(tablePanel.dialog.m_fontPanel.m_serif ,  table2[1]);
					tablePanel.dialog.m_fontPanel.m_sansSerif.setSelectedItem(table2[2]);
					_doSynchronizeData(tablePanel.dialog.m_fontPanel.m_sansSerif , table2[2]);
					tablePanel.dialog.m_fontPanel.m_monoSpace.setSelectedItem(table2[3]);
					_doSynchronizeData(tablePanel.dialog.m_fontPanel.m_monoSpace , table2[3]);
					tablePanel.dialog.m_fontPanel.m_fantasy.setSelectedItem(table2[4]);
					_doSynchronizeData(tablePanel.dialog.m_fontPanel.m_fantasy ,  table2[4]);
					tablePanel.dialog.m_fontPanel.m_cursive.setSelectedItem(table2[5]);
					_doSynchronizeData(tablePanel.dialog.m_fontPanel.m_cursive, table2[5]);
					tablePanel.dialog.m_fontPanel.m_UI.setSelectedItem(table2[6]);
					_doSynchronizeData(tablePanel.dialog.m_fontPanel.m_UI,table2[6]);
				}
				// From here on, storeFontList saves the combos under this language's code.
				m_prevID = currentID;
				// プレビューウィンドウに表示させる文字の再設定
				String previewStr = (String)tablePanel.dialog.m_previewTable.get((String)table.getValueAt(row, 1));
				// previewStr is null when the code has no entry in m_previewTable.
				tablePanel.dialog.m_fontPanel.m_previewStandart.setText(previewStr);
				tablePanel.dialog.m_fontPanel.m_previewSerif.setText(previewStr);
				tablePanel.dialog.m_fontPanel.m_previewSansSerif.setText(previewStr);
				tablePanel.dialog.m_fontPanel.m_previewMonoSpace.setText(previewStr);
				tablePanel.dialog.m_fontPanel.m_previewFantasy.setText(previewStr);
				tablePanel.dialog.m_fontPanel.m_previewCursive.setText(previewStr);
				tablePanel.dialog.m_fontPanel.m_previewUI.setText(previewStr);
			}
		}
	
		// テーブル操作系用のリスナ
	class TableCommndActionListener implements
		ActionListener{
		/**
		 * The parameters built for AddLanguageDialog and replaced by its result.
		 */
		Hashtable   m_param;

		//アクションの通知
		public void actionPerformed(ActionEvent e){
			// Add: offers only the languages not yet in the table.
			if(e.getSource() == m_addButton ){
					m_param =
									ArkActions.createDialogParamContainer(
									dialog.getUIFont(),dialog.getCaretFont());
					//追加可能な言語の一覧のみを渡す
					dialog.changeAddLanguageArray();


					m_param.put(
									"addableLanguage",
										dialog.m_addLanguageArray);
					//追加ダイアログの表示中は本ダイアログを無効にする
					dialog.m_dialog.setEnabled(false);
					m_param = AddLanguageDialog.showDialog(dialog.m_parent
														 ,
										dialog.m_resource,
										m_param);
					dialog.m_dialog.setEnabled(true);

					// A null result is treated as "nothing chosen", and the table is left
					// unchanged.
					if(m_param == null){
						TablePanel.this.setEnabled(true);
						return;
					}

					// 選択された言語のデータを取得
					// String = "LanguageString , LanguageTag"
					// String = "言語名  , 言語記号"
					String[] addLangArray =
									(String[])m_param.get("addLanguage");
					//テーブルモデルに反映
					m_tableModel.addRow(addLangArray);
					// 追加した行を選択状態にする
					int rowCount = m_tableModel.getRowCount();
					// Selecting the new last row fires valueChanged, which saves the previous
					// language's fonts and loads the new one's, or the "_" defaults.
					m_table.setRowSelectionInterval(rowCount -1, rowCount-1);
					scrollTableToVisible(rowCount, 0, true);
					
				// 削除ボタン
			}else if (e.getSource() == m_removeButton){
				// 現在選択されている行を示す
				int selectedRowIndex = m_table.getSelectedRow();
				// Removing is refused with no selection or when only one row is left, so the table
				// never becomes empty.
				int rowCount = m_tableModel.getRowCount();
				if (! (selectedRowIndex  < 0|| rowCount <= 1 )){
					m_tableModel.removeRow(selectedRowIndex );
					// 最後の行に及んだ場合は一つ上に選択を移す
					if (selectedRowIndex  == (rowCount - 1)){
						// Example: with 3 rows, removing index 2 selects index 1; removing index 0
						// selects index 0, which is now the old second row.
						m_table.setRowSelectionInterval(selectedRowIndex  - 1, selectedRowIndex  - 1);
					}else{
						m_table.setRowSelectionInterval(selectedRowIndex , selectedRowIndex );
					}
				}

				// 上ボタン
			}else if(e.getSource() == m_upButton){
				int selectedRowIndex = m_table.getSelectedRow();
				// Row 0 cannot move up; no selection gives -1, which also fails the check.
				if (selectedRowIndex > 0){
					m_tableModel.moveRow(selectedRowIndex , 	selectedRowIndex , selectedRowIndex - 1);
					m_table.setRowSelectionInterval(selectedRowIndex - 1, selectedRowIndex - 1);
					scrollTableToVisible(selectedRowIndex - 1, 0, true);
				}
				// 下ボタン
			}else if(e.getSource() == m_downButton){
				// Down: allowed only for a selected row that is not the last one.
				int selectedRowIndex = m_table.getSelectedRow();
				int rowCount = m_tableModel.getRowCount();
				// Example: with 4 rows, index 3 returns at once, and index 2 moves to 3.
				if (selectedRowIndex  < 0 || selectedRowIndex  >= (rowCount -1)){
					return;
				}else{
					m_tableModel.moveRow(selectedRowIndex , 	selectedRowIndex , selectedRowIndex + 1);
					m_table.setRowSelectionInterval(selectedRowIndex + 1, selectedRowIndex + 1);
					scrollTableToVisible(selectedRowIndex + 1, 0, true);
				}
			}
		}
	}

	}





	//アイテムリスナのアダプタ
	class FontItemListener implements ItemListener {
		/**
		 * Keeps each preview label showing the face of its own combo.
		 */
		public void itemStateChanged(ItemEvent e){
			// JComboBox fires DESELECTED for the old item and then SELECTED for the new one, so
			// the preview briefly takes the old face and ends on the new one.
			String face  = (String) ((FontData)e.getItem()).getData();
			Object source = e.getSource();
			if (source == m_fontPanel.m_standart) {
				setPreviewFont(m_fontPanel.m_previewStandart, face);
			} else if (source == m_fontPanel.m_serif) {
				setPreviewFont(m_fontPanel.m_previewSerif, face);
			} else if (source == m_fontPanel.m_sansSerif) {
				setPreviewFont(m_fontPanel.m_previewSansSerif, face);
			} else if (source == m_fontPanel.m_monoSpace) {
				setPreviewFont(m_fontPanel.m_previewMonoSpace, face);
			} else if (source == m_fontPanel.m_fantasy) {
				setPreviewFont(m_fontPanel.m_previewFantasy, face);
			} else if (source == m_fontPanel.m_cursive) {
				setPreviewFont(m_fontPanel.m_previewCursive, face);
			} else if (source == m_fontPanel.m_UI) {
				setPreviewFont(m_fontPanel.m_previewUI,face);
			}
		}
	}


	// フォント設定用コンポーネント
	static class FontPanel extends JPanel{
		/**
		 * Holds seven rows of label, font combo and preview, plus the titled border that
		 * valueChanged retitles.
		 */
		private final LanguageDialog dialog;



		JLabel		m_labelStandart;
		JComboBox	m_standart;
		JPreviewLabel	m_previewStandart;
		JLabel		m_labelSerif;
		JComboBox	m_serif;
		JPreviewLabel	m_previewSerif;
		JLabel		m_labelSansSerif;
		JComboBox	m_sansSerif;
		JPreviewLabel	m_previewSansSerif;
		JLabel		m_labelMonoSpace;
		JComboBox	m_monoSpace;
		JPreviewLabel	m_previewMonoSpace;
		JLabel		m_labelFantasy;
		JComboBox	m_fantasy;
		JPreviewLabel	m_previewFantasy;
		JLabel		m_labelCursive;
		JComboBox	m_cursive;
		JPreviewLabel	m_previewCursive;
		JLabel      	m_labelUI;
		JComboBox   	m_UI;
		JPreviewLabel	m_previewUI;


		/**
		 * The combos stay empty until setProperty gives them models.
		 */
		public FontPanel(LanguageDialog dialog) {
			this.dialog = dialog;
			// フォント表示部分のコンポーネントを生成
			JPanel fontTable = new JPanel();
			// フォント用ラベルのインスタンスを生成
			m_labelStandart  = new JLabel(dialog.
									 m_resource.getString(
									 "str_language_dlgmsg6"));
			m_labelSerif     = new JLabel(dialog.m_resource.
									 getString(
									 "str_language_dlgmsg7"));
			m_labelSansSerif = new JLabel(dialog.m_resource.
									 getString(
									 "str_language_dlgmsg8"));
			m_labelMonoSpace = new JLabel(dialog.m_resource.
									 getString(
									 "str_language_dlgmsg9"));
			m_labelFantasy   = new JLabel(dialog.m_resource.
									 getString(
									 "str_language_dlgmsg10"));
			m_labelCursive   = new JLabel(dialog.m_resource.
									 getString(
									 "str_language_dlgmsg11"));
			m_labelUI        = new JLabel(dialog.m_resource.
									 getString(
									 "str_language_dlgmsg12"));
			// コンボボックスのインスタンスを生成
			m_standart  = new JComboBox();
			// IconAndTextListCellRenderer draws each FontData entry in the list.
			m_standart.setRenderer(new IconAndTextListCellRenderer());
			// The listener is an inner instance of the dialog and reads dialog.m_fontPanel; no
			// item events come before setProperty fills the models, by which time init has
			// assigned that field.
			m_standart.addItemListener(dialog.new FontItemListener());
			m_serif     = new JComboBox();
			m_serif.setRenderer(new IconAndTextListCellRenderer());
			m_serif.addItemListener(dialog.new FontItemListener());
			m_sansSerif = new JComboBox();
			m_sansSerif.setRenderer(new IconAndTextListCellRenderer());
			m_sansSerif.addItemListener(dialog.new FontItemListener());
			m_monoSpace = new JComboBox();
			m_monoSpace.setRenderer(new IconAndTextListCellRenderer());
			m_monoSpace.addItemListener(dialog.new FontItemListener());
			m_fantasy   = new JComboBox();
			m_fantasy.setRenderer(new IconAndTextListCellRenderer());
			m_fantasy.addItemListener(dialog.new FontItemListener());
			m_cursive   = new JComboBox();
			m_cursive.setRenderer(new IconAndTextListCellRenderer());
			m_cursive.addItemListener(dialog.new FontItemListener());
			m_UI        = new JComboBox();
			m_UI.setRenderer(new IconAndTextListCellRenderer());
			m_UI.addItemListener(dialog.new FontItemListener());
			// プレビュー文字列を初期化
			String previewText = dialog.m_resource.getString("str_language_dlgmsg13");
			// プレビューエリアを作成
			// プレビュー用ラベルのインスタンスを生成
			Dimension standartPreviewSize = new Dimension(15 * dialog.aWidth,
									   dialog.aHeight);
			// All seven previews share one preferred-size Dimension of 15 aWidth by aHeight, with
			// a white, opaque background.
			m_previewStandart  = new JPreviewLabel(dialog, previewText);
			m_previewStandart.setBackground(Color.white);
			m_previewStandart.setOpaque(true);
			m_previewStandart.setPreferredSize(standartPreviewSize);
			m_previewSerif     = new JPreviewLabel(dialog, previewText);
			m_previewSerif.setBackground(Color.white);
			m_previewSerif.setOpaque(true);
			m_previewSerif.setPreferredSize(standartPreviewSize);
			m_previewSansSerif = new JPreviewLabel(dialog, previewText);
			m_previewSansSerif.setBackground(Color.white);
			m_previewSansSerif.setOpaque(true);
			m_previewSansSerif.setPreferredSize(standartPreviewSize);
			m_previewMonoSpace = new JPreviewLabel(dialog, previewText);
			m_previewMonoSpace.setBackground(Color.white);
			m_previewMonoSpace.setOpaque(true);
			m_previewMonoSpace.setPreferredSize(standartPreviewSize);
			m_previewFantasy   = new JPreviewLabel(dialog, previewText);
			m_previewFantasy.setBackground(Color.white);
			m_previewFantasy.setOpaque(true);
			m_previewFantasy.setPreferredSize(standartPreviewSize);
			m_previewCursive   = new JPreviewLabel(dialog, previewText);
			m_previewCursive.setBackground(Color.white);
			m_previewCursive.setOpaque(true);
			m_previewCursive.setPreferredSize(standartPreviewSize);
			m_previewUI        = new JPreviewLabel(dialog, previewText);
			m_previewUI.setBackground(Color.white);
			m_previewUI.setOpaque(true);
			m_previewUI.setPreferredSize(standartPreviewSize);
			
			// 各コンポーネントの配置
			GridBagLayout      gridbag = new  GridBagLayout();
			// The grid has labels in column 0, combos in column 1 and previews in column 2, with
			// rows 0 to 6; on screen cursive sits in row 4 above fantasy in row 5, unlike the
			// order used by the String[7] arrays.
			GridBagConstraints gbc     = new  GridBagConstraints();
			fontTable.setLayout(gridbag);
			//ラベルの配置
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;

			gbc.fill    = GridBagConstraints.NONE;

			gbc.anchor  = GridBagConstraints.WEST;



			gbc.insets  = new Insets( 0 ,
									  0 ,  0 , 0 );

			// Labels do not stretch and sit at the left edge of their cells.
			gbc.gridx       = 0;
			gbc.gridy       = 0;
			gridbag.setConstraints(m_labelStandart , gbc);
			fontTable.add(m_labelStandart);

			gbc.gridy++;
			gridbag.setConstraints(m_labelSerif , gbc);
			fontTable.add(m_labelSerif);

			gbc.gridy++;
			gridbag.setConstraints(m_labelSansSerif, gbc);
			fontTable.add(m_labelSansSerif);

			gbc.gridy++;
			gridbag.setConstraints(m_labelMonoSpace , gbc);
			fontTable.add(m_labelMonoSpace);

			gbc.gridy++;
			gridbag.setConstraints(m_labelCursive, gbc);
			fontTable.add(m_labelCursive);

			gbc.gridy++;
			gridbag.setConstraints(m_labelFantasy , gbc);
			fontTable.add(m_labelFantasy);

			gbc.gridy++;
			// The UI row gets an extra half-aHeight top gap in all three columns to set it apart
			// from the six family rows.
			gbc.insets = new Insets( (int)(0.5 * dialog.aHeight),
									 0, 0, 0);
			gridbag.setConstraints(m_labelUI , gbc);
			fontTable.add(m_labelUI);

			//入力フィールドの配置
			gbc.gridx = 1;
			gbc.gridy    = 0;

			// Only the combos take horizontal slack in this column; the right inset of aWidth
			// separates them from the previews.
			gbc.weightx = 1.0;

			gbc.fill    = GridBagConstraints.HORIZONTAL;

			gbc.insets  = new Insets( 0,
									  0,
									  0,
									  dialog.aWidth );

			gridbag.setConstraints(m_standart , gbc);
			fontTable.add(m_standart);

			gbc.gridy++;
			gridbag.setConstraints(m_serif , gbc);
			fontTable.add(m_serif);

			gbc.gridy++;
			gridbag.setConstraints(m_sansSerif, gbc);
			fontTable.add(m_sansSerif);

			gbc.gridy++;
			gridbag.setConstraints(m_monoSpace , gbc);
			fontTable.add(m_monoSpace);

			gbc.gridy++;
			gridbag.setConstraints(m_cursive, gbc);
			fontTable.add(m_cursive);

			gbc.gridy++;
			gridbag.setConstraints(m_fantasy , gbc);
			fontTable.add(m_fantasy);

			gbc.gridy++;
			gbc.insets = new Insets( (int)(0.5 * dialog.aHeight),
									 0, 0 , dialog.aWidth );
			gridbag.setConstraints(m_UI , gbc);
			fontTable.add(m_UI);

			//プレビューフィールドの配置
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;

			gbc.fill    = GridBagConstraints.BOTH; 
			gbc.anchor  = GridBagConstraints.WEST;



			gbc.insets  = new Insets( 0,
									  0,
									  0,
									  0 );

			// The previews fill their cells both ways and share spare space with the combo column.
			gbc.gridx       = 2;
			gbc.gridy       = 0;
			gridbag.setConstraints(m_previewStandart,
								   gbc);
			fontTable.add(m_previewStandart);

			gbc.gridy++;
			gridbag.setConstraints(m_previewSerif,
								   gbc);
			fontTable.add(m_previewSerif);

			gbc.gridy++;
			gridbag.setConstraints(m_previewSansSerif,
								   gbc);
			fontTable.add(m_previewSansSerif);

			gbc.gridy++;
			gridbag.setConstraints(m_previewMonoSpace,
								   gbc);
			fontTable.add(m_previewMonoSpace);

			gbc.gridy++;
			gridbag.setConstraints(m_previewCursive,
								   gbc);
			fontTable.add(m_previewCursive);

			gbc.gridy++;
			gridbag.setConstraints(m_previewFantasy,gbc);
			fontTable.add(m_previewFantasy);

			gbc.gridy++;
			gbc.insets = new Insets( (int)(0.5 * dialog.aHeight), 0, 0, 0);
			gridbag.setConstraints(m_previewUI,gbc);
			fontTable.add(m_previewUI);



			// パネルを配置
			setLayout(gridbag);
			// The same GridBagLayout object now lays out the panel itself; a GridBagLayout keeps
			// its constraints per component, so fontTable and its children do not clash.
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;

			gbc.fill = GridBagConstraints.BOTH;
			gbc.anchor  = GridBagConstraints.WEST;



			// Half aHeight above and below and aWidth at each side keep fontTable inside the
			// titled border.
			gbc.insets  = new Insets((int)(0.5 * dialog.aHeight),
									 dialog.aWidth,
									 (int)(0.5 * dialog.aHeight),
									 dialog.aWidth);

			gbc.gridx = 0;
			gbc.gridy = 0;
			gridbag.setConstraints(fontTable , gbc);
			add(fontTable);
			// This plain title is shown until the first row selection replaces it.
			setBorder(new TitledBorder(LineBorder.createGrayLineBorder(),
									   dialog.m_resource.getString("str_language_dlgmsg5")));
		}
	}

	
	// プレビューウィンドウを表示するためと、文字列を設定するためのクラス
	static class JPreviewLabel extends JLabel{
		/**
		 * Kept for the dialog reference and not read by the methods shown.
		 */
		private final LanguageDialog dialog;

		/**
		 * When true, paint turns on text antialiasing before drawing; setProperty sets it from
		 * TEXT_ANTIALIAS.
		 */
		boolean m_isTextAntialias;
		// コンストラクタ
		public JPreviewLabel(LanguageDialog dialog, String str){
			super(str);
			this.dialog = dialog;
			// This constructor defaults to antialiased text.
			this.m_isTextAntialias = true;
		}
		public JPreviewLabel(LanguageDialog dialog, String str, boolean isTextAntialias){
			super(str);
			this.dialog = dialog;
			this.m_isTextAntialias = isTextAntialias;
		}
		public boolean getIsTextAntialias(){
			return m_isTextAntialias;
		}
		// 必要に応じてテキストのアンチエイリアスを有効にして描画する
		public void paint(Graphics gr) {
			// The hint is set only on a Graphics2D; any other Graphics is drawn without it.
			if (m_isTextAntialias && gr instanceof Graphics2D){
				Graphics2D gr2 = (Graphics2D)gr;
				RenderingHints newHint = new RenderingHints(
							RenderingHints.KEY_TEXT_ANTIALIASING,
							RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				gr2.setRenderingHints(newHint);
			}
				// The label's own painting runs after the hint is in place, so the hint applies to
				// its text.
				super.paint(gr);
			}	
		public void setIsTextAntialias(boolean isTextAntialias){
			this.m_isTextAntialias = isTextAntialias;
		}
	
	}
	
	/**
	 * Builds a dialog titled from str_language_dlgttl and returns whatever doModalDialog gives
	 * back for the supplied param.
	 */
	public static Hashtable showDialog(
									   JDAFrame owner,
									   ResourceManager resource,
									   Hashtable param){

		String title  = resource.getString("str_language_dlgttl");
		BasicDialog3 dialog = new LanguageDialog(owner,
								title,
								resource);

		return dialog.doModalDialog(param);
	}
}
