/*
 * Runs a find or find-and-replace dialog whose text work (searching, inserting, moving the caret,
 * hinting later searches) is done by Action objects that setProperty takes from a Hashtable. The
 * calls must come in a set order. init must run before setProperty, because setProperty fills the
 * history models init creates. setProperty must run before buildUI, because createMainArea adds
 * the replace row only when m_isReplace is already true. Button clicks go to
 * CommandButtonActionListener, whose search and replace exchange data with the actions through
 * Hashtables and ActionEvents and share the last match through m_foundString and m_foundMatchCase;
 * getProperty returns the histories and options for the next showing.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

import jp.co.zalrarex.ark.ArkActions;
import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.model.ModelAPIResult;
import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.util.ResourceManager;

/**
 * 検索置換ダイアログ
 */
public class FindReplaceDialog extends BasicDialog3 {
	// setPropertyで参照されるフラグ。
	public static final String ISREPLACE = "isReplace";

	// property keys -----------------------------------------------------------
	public static final String FINDHISTORY = "findHistory";
	/**
	 * Keys that setProperty reads and getProperty writes, so the table returned by one showing can
	 * be passed into the next; the two history keys are handed to the history models rather than
	 * read here.
	 */
	public static final String REPLACEHISTORY = "replaceHistory";
	public static final String FINDTOBOTTOM = "findToBottom";
	public static final String FINDMATCHCASE = "findMatchCase";

	// setPropertyで渡すActionのキー。
	public static final String ACTION_NEXT_FIND = "actionNextFind";
	/**
	 * These two must be ArkActions, not plain Actions: setProperty keeps them only after an
	 * instanceof ArkActions check, and search calls setHint on both after every non-empty search.
	 */
	public static final String ACTION_NEXT_FIND_APP = "actionNextFindApp";
	public static final String ACTION_PREVIOUS_FIND_APP = "actionPreviousFindApp";
	public static final String ACTION_INSERT_STRING = "actionInsertString";
	public static final String ACTION_CURSOR_LEFT = "actionCursorLeft";
	public static final String ACTION_CLEAR_SELECTION = "actionClearSelection";

	/**
	 * Capacity given to each HistoryComboBoxModel; init limits the drop-down to 5 visible rows, so
	 * a full history of 10 scrolls.
	 */
	public static final int MAX_FIND_HISTORY = 10;
	public static final int MAX_REPLACE_HISTORY= 10;

	// isReplaceMode
	protected boolean m_isReplace;

	// for find string
	protected JLabel m_labelFindString;
	/**
	 * Editable combo whose editor text, not its selected item, is what search reads.
	 */
	protected JComboBox m_findString;
	protected HistoryComboBoxModel m_findStringModel;

	// for replace string
	protected JLabel m_labelReplaceString;
	protected JComboBox m_replaceString;
	protected HistoryComboBoxModel m_replaceStringModel;

	// up/down
	protected JLabel m_labelDirect;
	/**
	 * Both radios share one ButtonGroup, and only m_down is read when searching, so "up" means
	 * simply "not down".
	 */
	protected JRadioButton m_up;
	protected JRadioButton m_down;
	protected JCheckBox m_matchCase;

	// command button
	protected JButton m_next;
	/**
	 * Disabled by init and enabled only by a successful search, so it can act only while a match
	 * is selected.
	 */
	protected JButton m_replaceAndNext;
	protected JButton m_replaceAll;
	protected JButton m_close;

	// for action pointer
	private Action m_actionNextFind;
	/**
	 * Invoked by replace with the replacement as the action command; it must be set before any
	 * replace runs.
	 */
	private Action m_actionInsertString;
	private Action m_actionClearSelection;
	private ArkActions m_actionNextFindApp;
	private ArkActions m_actionPreviousFindApp;
	/**
	 * Optional: replace uses it only when searching upward and skips the caret step if it is null.
	 */
	private Action m_actionCursorLeft;

	// 直前の検索で見つかり選択されている文字列（見つからなければnull）
	private String m_foundString;
	// その検索での[大文字と小文字を区別する]
	private boolean m_foundMatchCase;

	// 検索結果のキーとなるModelAPIResultクラスのキャッシュ
	static Class modelApiResultClass;


	/**
	 * コンストラクタ
	 * @param parent 親フレーム
	 * @param title ダイアログのタイトル
	 * @param resource リソース関連
	 */
	public FindReplaceDialog(JDAFrame parent, String title, ResourceManager resource) {
		super(parent, title, resource, 3);
	}


	/**
	 * ユーザーインタフェースの準備
	 */
	protected void buildUI(){

		this.setComponentInitSize();

		// Margins scale with the base character size. For example, aHeight 16 gives a height
		// margin of (int)(16*0.5)=8, and 15 truncates to 7.
		setWidthMargin(this.aWidth * 2);
		setHeightMargin((int)(this.aHeight * 0.5));

		// createMainArea reads m_isReplace and the components built by init, so the replace row
		// appears only if setProperty has already set the flag.
		JPanel body = (JPanel) createMainArea();
		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints cons = new GridBagConstraints();
		m_dialog.getContentPane().setLayout(grid);

		// Set up the body of the dialog
		cons.weightx = 1;
		cons.weighty = 1;
		cons.fill = GridBagConstraints.BOTH;
		cons.insets = new Insets(m_topMargin, m_leftMargin, m_bottomMargin, m_rightMargin);
		grid.setConstraints(body, cons);
		m_dialog.getContentPane().add(body);

		// pack sizes the window from the preferred sizes. Copying the body's preferred size into
		// its minimum keeps GridBagLayout, which falls back to minimum sizes when space is short,
		// from squeezing the controls.
		m_dialog.pack();
		//全体が見えるよう明示的にサイズ調整
		body.setMinimumSize(body.getPreferredSize());
	}

	/**
	 * クラスが見つからない場合NoClassDefFoundErrorをスローする
	 */
	static Class classForName( final String name){
		// Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
		// lookup can sit inside the key expression in search without a try block.
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


	/**
	 * 置換ボタンエリア
	 */
	private Component createActionButtonArea() {
		// Stacks replace-and-next above replace-all in one column with a quarter-line gap
		// (aHeight*0.25). createMainArea puts this panel in column 3 spanning two rows.
		JPanel panel = new JPanel();
		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints cons = new GridBagConstraints();
		panel.setLayout(grid);

		// 置き換えと全て置き換えボタン
		cons.anchor=GridBagConstraints.NORTH;
		cons.gridx = 0;
		cons.weightx = 0;
		cons.weighty = 0;
		cons.fill = GridBagConstraints.NONE;

		cons.gridy = 0;
		cons.insets = new Insets(0, 0, (int)(aHeight * 0.25), 0);
		grid.setConstraints(m_replaceAndNext, cons);
		panel.add(m_replaceAndNext);

		cons.gridy++;
		cons.insets = new Insets(0, 0, 0, 0);
		grid.setConstraints(m_replaceAll, cons);
		panel.add(m_replaceAll);

		return panel;
	}

	/**
	 * メインエリア
	 */
	private Component createMainArea() {
		JPanel panel = new JPanel();
		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints cons = new GridBagConstraints();
		panel.setLayout(grid);

		// Only the buttons that this mode lays out are sized together, so in find mode Find Next
		// and Close are matched only to each other.
		if (m_isReplace) {
			// サイズを揃えておく
			ActionAreaLayouter.sizeEqualizer(
															new JComponent[] {m_next, m_replaceAndNext, m_replaceAll, m_close});
		} else {
			ActionAreaLayouter.sizeEqualizer(
															new JComponent[] {m_next, m_close});
		}

		// first row
		cons.anchor=GridBagConstraints.WEST;
		// The grid has four columns: labels at 0, the text field spanning 1–2, buttons at 3. gridx
		// advances by the previous gridwidth, e.g. 0+1=1 for the combo and 1+2=3 for the button.
		cons.gridy = 0;
		cons.gridx = 0;
		cons.weighty = 0;
		cons.weightx = 0;
		cons.gridwidth = 1;
		cons.fill = GridBagConstraints.NONE;
		cons.insets = new Insets(0, 0, (int)(aHeight * 0.5), 0);
		grid.setConstraints(m_labelFindString, cons);
		panel.add(m_labelFindString);

		cons.gridx = cons.gridx + cons.gridwidth;
		cons.weightx = 1;
		cons.gridwidth = 2;
		cons.fill = GridBagConstraints.HORIZONTAL;
		grid.setConstraints(m_findString, cons);
		panel.add(m_findString);

		cons.gridx = cons.gridx + cons.gridwidth;
		cons.weightx = 0;
		cons.gridwidth = 1;
		cons.fill = GridBagConstraints.NONE;
		// The left inset of half a character width separates each button column from the field
		// beside it.
		cons.insets = new Insets(0, (int)(aWidth * 0.5), (int)(aHeight * 0.5), 0);
		grid.setConstraints(m_next, cons);
		panel.add(m_next);

		if (m_isReplace) {
			// second row
			cons.gridy++;
			cons.gridx = 0;
			cons.weightx = 0;
			cons.gridwidth = 1;
			cons.fill = GridBagConstraints.NONE;
			cons.insets = new Insets(0, 0, (int)(aHeight * 0.5), 0);
			grid.setConstraints(m_labelReplaceString, cons);
			panel.add(m_labelReplaceString);

			cons.gridx = cons.gridx + cons.gridwidth;
			cons.weightx = 1;
			cons.gridwidth = 2;
			cons.fill = GridBagConstraints.HORIZONTAL;
			grid.setConstraints(m_replaceString, cons);
			panel.add(m_replaceString);

			// 置換ボタンエリア
			Component button = createActionButtonArea();

			cons.gridx = cons.gridx + cons.gridwidth;
			cons.weightx = 0;
			cons.gridwidth = 1;
			// gridheight 2 makes the replace button panel cover the replace row and the direction
			// row below it (rows 1 and 2).
			cons.gridheight = 2;
			cons.fill = GridBagConstraints.NONE;
			cons.insets = new Insets(0, (int)(aWidth * 0.5), (int)(aHeight * 0.5), 0);
			grid.setConstraints(button, cons);
			panel.add(button);
		}

		// third row
		cons.gridy++;
		cons.gridx = 0;
		cons.weightx = 0;
		cons.gridwidth = 1;
		// gridheight is reset to 1, otherwise the direction label and radios would inherit the
		// two-row span set in replace mode.
		cons.gridheight = 1;
		cons.fill = GridBagConstraints.NONE;
		cons.insets = new Insets(0, 0, (int)(aHeight * 0.25), 0);
		grid.setConstraints(m_labelDirect, cons);
		panel.add(m_labelDirect);

		cons.gridx = cons.gridx + cons.gridwidth;
		grid.setConstraints(m_up, cons);
		panel.add(m_up);

		cons.gridx = cons.gridx + cons.gridwidth;
		grid.setConstraints(m_down, cons);
		panel.add(m_down);

		// forth row
		cons.gridy++;
		cons.gridx = 0;
		cons.weightx = 0;
		// Match case spans columns 0–2 so that gridx+gridwidth lands Close in column 3 (0+3).
		cons.gridwidth = 3;
		cons.fill = GridBagConstraints.NONE;
		cons.insets = new Insets(0, 0, 0, 0);
		grid.setConstraints(m_matchCase, cons);
		panel.add(m_matchCase);

		// forth and third row
		if (!m_isReplace) {
			// Find mode has rows 0 find, 1 direction and 2 match case, so moving Close to row 1
			// puts it under Find Next. In replace mode it stays in row 3, under the two-row button
			// panel.
			cons.gridy = 1;
		}
		cons.gridx = cons.gridx + cons.gridwidth;
		cons.weightx = 0;
		cons.fill = GridBagConstraints.NONE;
		cons.insets = new Insets(0, (int)(aWidth * 0.5), 0, 0);
		grid.setConstraints(m_close, cons);
		panel.add(m_close);

		return panel;
	}

	/**
	 * Passes the table through each history model in turn, keeping the table each returns, then
	 * adds both option flags as Booleans. If neither radio is selected, FINDTOBOTTOM comes back
	 * false.
	 */
	public Hashtable getProperty() {
		Hashtable result = new Hashtable();

		Hashtable table = m_findStringModel.getProperty(result, FINDHISTORY);
		table = m_replaceStringModel.getProperty(table, REPLACEHISTORY);

		table.put(FINDTOBOTTOM,new Boolean(m_down.isSelected()));
		table.put(FINDMATCHCASE,new Boolean(m_matchCase.isSelected()));

		return table;
	}


	protected void init() {

		// for find string
		m_labelFindString = new JLabel(m_resource.getString("str_findreplace_dlgmsg1"));
		m_findStringModel = new HistoryComboBoxModel(MAX_FIND_HISTORY);
		m_findString = new JComboBox(m_findStringModel);
		m_findString.setEditable(true);
		m_findString.setMaximumRowCount(5);
		// The editor text is searched directly, so typed text need not be committed to the model
		// first.
		m_findString.addActionListener(new CommandButtonActionListener());

		// for replace string
		m_labelReplaceString = new JLabel(m_resource.getString("str_findreplace_dlgmsg2"));
		m_replaceStringModel = new HistoryComboBoxModel(MAX_REPLACE_HISTORY);
		m_replaceString = new JComboBox(m_replaceStringModel);
		m_replaceString.addActionListener(new CommandButtonActionListener());
		m_replaceString.setEditable(true);
		m_replaceString.setMaximumRowCount(5);

		// up/down
		m_labelDirect = new JLabel(m_resource.getString("str_findreplace_dlgmsg3"));
		ButtonGroup direct = new ButtonGroup();
		m_up = new JRadioButton(m_resource.getString("str_findreplace_dlgmsg4"));
		direct.add(m_up);
		m_up.addItemListener(new RudioListener());
		m_down = new JRadioButton(m_resource.getString("str_findreplace_dlgmsg5"));
		direct.add(m_down);
		m_down.addItemListener(new RudioListener());
		m_matchCase = new JCheckBox(m_resource.getString("str_findreplace_dlgmsg6"));

		// command button
		m_next = new JButton(m_resource.getString("str_findreplace_dlgmsg7"));
		// Find Next is the root pane's default button, so Enter anywhere in the dialog runs a
		// search.
		this.m_dialog.getRootPane().setDefaultButton(m_next);
		m_next.addActionListener(new CommandButtonActionListener());
		m_replaceAndNext = new JButton(m_resource.getString("str_findreplace_dlgmsg8"));
		m_replaceAndNext.addActionListener(new CommandButtonActionListener());
		m_replaceAndNext.setEnabled(false);
		// Starts with the dlgmsg10 label, which RudioListener also uses for the upward direction.
		// It changes only when a radio button changes state.
		m_replaceAll = new JButton(m_resource.getString("str_findreplace_dlgmsg10"));
		m_replaceAll.addActionListener(new CommandButtonActionListener());
		m_close = new JButton(m_resource.getString("str_findreplace_dlgmsg11"));
		// One listener instance is kept so the Escape binding can reuse it. registerKeyboardAction
		// reports m_close as the event source, so Escape takes the close branch.
		CommandButtonActionListener close = new CommandButtonActionListener();
		m_close.addActionListener(close);
		setOkButton(m_next);
		// エスケープキーの登録
		KeyStroke escapeKey = KeyStroke.getKeyStroke('\u001b');
		// WHEN_IN_FOCUSED_WINDOW makes Escape close the dialog whichever control has the focus.
		m_close.registerKeyboardAction(close, escapeKey, JComponent.WHEN_IN_FOCUSED_WINDOW);

		this.setComponentMnemonic();
	}


	private void setComponentInitSize(){
	}

	// 各コンポーネントにニーモニックをセットします。
	private void setComponentMnemonic(){

		// Each mnemonic letter is distinct within the dialog: I, P, U, D, C, F, R, A, L.
		BasicDialog3.setMonemonicKey(m_findString,m_labelFindString,KeyEvent.VK_I);
		BasicDialog3.setMonemonicKey(m_replaceString,m_labelReplaceString,KeyEvent.VK_P);
		m_up.setMnemonic(KeyEvent.VK_U);
		m_down.setMnemonic(KeyEvent.VK_D);
		m_matchCase.setMnemonic(KeyEvent.VK_C);
		m_next.setMnemonic(KeyEvent.VK_F);
		m_replaceAndNext.setMnemonic(KeyEvent.VK_R);
		m_replaceAll.setMnemonic(KeyEvent.VK_A);
		m_close.setMnemonic(KeyEvent.VK_L);
	}

	/**
	 * 検索置換のプロパティをダイアログボックスに設定します。<BR>
	 */
	public void setProperty(Hashtable property) {

		// A null table returns before anything is set, leaving the constructor's title and no
		// actions, so every later search returns false without doing anything.
		if(property == null) {
			return;
		}

		Object value;
		value = property.get(ISREPLACE);
		// A missing key, or a value of the wrong type, is ignored and the field keeps its current
		// value; this pattern repeats for every key below.
		if( value instanceof Boolean ) {
			m_isReplace = ((Boolean)value).booleanValue();
		}

		// This replaces the find title that showDialog always passes to the constructor.
		if(m_isReplace) {
			m_dialog.setTitle(m_resource.getString("str_replace_dlgttl"));
		}
		else{
			m_dialog.setTitle(m_resource.getString("str_find_dlgttl"));
		}

		// for find string
		m_findStringModel.setProperty(property,FINDHISTORY);
		// for replace string
		m_replaceStringModel.setProperty(property,REPLACEHISTORY);

		// Both radios are set explicitly. Without this key neither is selected, and searches then
		// run upward because only m_down is read.
		value = property.get(FINDTOBOTTOM);
		if(value instanceof Boolean) {
			m_down.setSelected(((Boolean)value).booleanValue());
			m_up.setSelected(!((Boolean)value).booleanValue());
		}

		value = property.get(FINDMATCHCASE);
		if(value instanceof Boolean) {
			m_matchCase.setSelected(((Boolean)value).booleanValue());
		}

		// Without a usable ACTION_NEXT_FIND, search returns false at once, so Find Next and
		// Replace All do nothing.
		value = property.get(ACTION_NEXT_FIND);
		if(value instanceof Action) {
			m_actionNextFind = (Action)value;
		}

		value = property.get(ACTION_NEXT_FIND_APP);
		if(value instanceof ArkActions) {
			m_actionNextFindApp = (ArkActions)value;
		}

		value = property.get(ACTION_PREVIOUS_FIND_APP);
		if(value instanceof ArkActions) {
			m_actionPreviousFindApp = (ArkActions)value;
		}

		value = property.get(ACTION_INSERT_STRING);
		if(value instanceof Action) {
			m_actionInsertString = (Action)value;
		}

		value = property.get(ACTION_CLEAR_SELECTION);
		if(value instanceof Action) {
			m_actionClearSelection = (Action)value;
		}

		value = property.get(ACTION_CURSOR_LEFT);
		if(value instanceof Action) {
			m_actionCursorLeft = (Action)value;
		}
	}

	/**
	 * 検索置換ダイアログを実際に表示するメソッドです。<BR>
	 * ドキュメント上に表示されるダイアログではなく、
	 * モーダルダイアログのように振る舞います。<BR>
	 */
	public static Hashtable showDialog(JDAFrame parent,
	ResourceManager resource, Hashtable setData) {
		// The find title is always used here; setProperty changes it when ISREPLACE is true.
		String title = resource.getString("str_find_dlgttl");
		FindReplaceDialog dialog =
			new FindReplaceDialog(parent, title, resource);

		return dialog.doModalDialog(setData);
	}


	///////////////////////////////////////////////////////////////////////////
	// Inner Class
	class CommandButtonActionListener implements ActionListener {
		/**
		 * Each control gets its own listener instance, so only the Replace All listener ever sets
		 * this flag. While it is true, search reports running out of matches as an informational
		 * "done" message instead of a warning.
		 */
		boolean m_flagReplaceAll = false;
		public void actionPerformed(ActionEvent ae) {
			Object source = ae.getSource();

			// 次を検索を実行
			if (source == m_next) {
				search((String)m_findString.getEditor().getItem());

			// 置換・検索実行
			} else if (source == m_replaceAndNext) {
				Hashtable replaceSet = new Hashtable();

				// The replacement is written over the current selection before the next search, so
				// the new text is not what the next search starts from.
				replace((String)m_replaceString.getEditor().getItem());
				search((String)m_findString.getEditor().getItem());

			// 置換・置換実行
			} else if (source == m_replaceAll) {
				String findstr = (String)m_findString.getEditor().getItem();
				String replstr = (String)m_replaceString.getEditor().getItem();

				// 選択中の一致から置換する
				if (findstr.equals(m_foundString) && (m_foundMatchCase || !m_matchCase.isSelected())) {
					m_flagReplaceAll = true;
					replace(replstr);
				}
				// 検索⇒置換
				while (search(findstr)) {
					m_flagReplaceAll = true;
					replace(replstr);
				}
				// フラグのクリア
				m_flagReplaceAll = false;

			// 閉じる
			} else if (source == m_close) {
				setCancel(false);
				m_dialog.dispose();
			}
		}
		/**
		 * 文字を置換します。
		 * 常にtrueを返します。
		 */
		private boolean replace(String replstr) {
				// 文字列が入力されたのみ履歴に追加する
				if (!replstr.equals("")) {
					// An empty replacement skips the history, but it is still sent to the insert
					// action below.
					m_replaceStringModel.addHistory(replstr);
					// 入力された文字列を選択し、欄に残す
					m_replaceStringModel.setSelectedItem(replstr);
				}

				// 置換を実行
				ActionEvent AEvent = new ActionEvent("", ActionEvent.ACTION_FIRST, replstr);
				// replstr travels only as the event's action command string; the source is a dummy
				// empty string.
				m_actionInsertString.actionPerformed(AEvent);

				// When searching upward, the caret is stepped left once per character of the
				// replacement (3 steps for "xyz"), so the next upward search resumes from the
				// start of the inserted text.
				if (!m_down.isSelected()) {
					// カーソルを文字の先頭に移動する
					if (m_actionCursorLeft != null) {
						for (int i = 0; i < replstr.length(); i++) {
							AEvent = new ActionEvent("", ActionEvent.ACTION_FIRST, "");
							m_actionCursorLeft.actionPerformed(AEvent);
						}
					}
				}
				return true;
		}

		/**
		 * 文字を検索します。
		 * 検索に成功した場合、trueを返します。
		 */
		private boolean search(String findstr) {
			boolean result = false;

			// An empty keyword or a missing find action leaves everything unchanged, including the
			// history and the hints, and returns false.
			if (m_actionNextFind != null && !findstr.equals("")) {

				Hashtable searchSet = new Hashtable();

				searchSet.put(DocumentModel.PARAM_P_KEYWORD, findstr);
				searchSet.put(DocumentModel.PARAM_P_DOWNWARD, new Boolean(m_down.isSelected()));
				searchSet.put(DocumentModel.PARAM_P_CASE_SENSITIVE, new Boolean(m_matchCase.isSelected()));

				// The Hashtable itself is the event source, so the find action can write its
				// ModelAPIResult back into it; the result is read right after the call.
				ActionEvent AEvent = new ActionEvent(searchSet, ActionEvent.ACTION_FIRST, "Search");
				m_actionNextFind.actionPerformed(AEvent);

				// 戻りの情報を解析
				ModelAPIResult mar = (ModelAPIResult)searchSet.get(((modelApiResultClass != null) ? modelApiResultClass : (modelApiResultClass = classForName("jp.co.zalrarex.ark.model.ModelAPIResult"))) );
				// Only a WARNING counts as failure; a null result or any other type is treated as
				// a match found.
				if (mar != null
					&& mar.getType() == ModelAPIResult.WARNING) {
					String title;
					Object [] message = new Object[1];
					// 残り部分がない場合
					if (!m_flagReplaceAll) {
						title = m_resource.getString("str_warnning_warn_dlgttl");
						message[0] = m_resource.getString(mar.getResult(), mar.getResult());
					}
					// 置き換え処理を行なっていた場合
					else {
						title = m_resource.getString("str_warnning_info_dlgttl");
						message[0] = m_resource.getString("str_findreplace_dlgmsg13");
					}
					JOptionPane.showMessageDialog(null, message, title,
						m_flagReplaceAll ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.WARNING_MESSAGE);
					m_replaceAndNext.setEnabled(false);
				} else {
					m_replaceAndNext.setEnabled(true);
					result = true;
				} // if
				// Replace All compares the next run's keyword and case option against these values
				// to decide whether the current selection can be replaced at once.
				m_foundString = result ? findstr : null;
				m_foundMatchCase = m_matchCase.isSelected();


				// 文字列が入力されたのみ履歴に追加する
				m_findStringModel.addHistory(findstr);
				// 入力された文字列を選択し、欄に残す
				m_findStringModel.setSelectedItem(findstr);

				// The same table, possibly still holding the result entry, becomes the hint for
				// the app's find-next action with downward forced true.
				searchSet.put(DocumentModel.PARAM_P_DOWNWARD, new Boolean(true));
				m_actionNextFindApp.setHint(searchSet);

				// A clone is made so that setting downward to false for the find-previous hint
				// does not also change the table just given to find-next.
				Hashtable backset = (Hashtable)searchSet.clone();
				backset.put(DocumentModel.PARAM_P_DOWNWARD, new Boolean(false));
				m_actionPreviousFindApp.setHint(backset);

			} // if

			return result;
		}
	}

	// ラジオボタンのイベントを受け取るリスナー
	class RudioListener implements ItemListener {
		/**
		 * Changes only the Replace All label: dlgmsg9 while searching down and dlgmsg10 while
		 * searching up. Search behaviour itself reads m_down at the time of each search.
		 */
		public void itemStateChanged(ItemEvent ie) {
			Object source = ie.getSource();

			// 検索方向が変更された場合
			if (source == m_up || source == m_down) {
				// 下方向検索？
				if (m_down.isSelected()) {
					m_replaceAll.setText(m_resource.getString("str_findreplace_dlgmsg9"));
				// 上方向検索
				} else {
					m_replaceAll.setText(m_resource.getString("str_findreplace_dlgmsg10"));
				} // if
			} // if
		} // method
	} // class
}
