/*
 * Builds a settings tab of ten check boxes for edit-mark display and text rendering, and moves
 * their states to and from a Hashtable keyed by the public string constants. Both constructors
 * store a resource manager and two size units, then call init before layoutPanel, because the
 * layout places the boxes that init creates. setProperty copies Boolean values into the boxes and
 * then disables the seven sub-mark boxes, while getProperty writes all ten states back.
 * setComponentMnemonic is separate from construction, so a caller must invoke it to get keyboard
 * shortcuts.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import jp.co.zalrarex.ark.ArkActionConstants;
import jp.co.zalrarex.util.ResourceManager;

/**
 * コンテンツビュー設定タブパネル。
 * 
 */
public class ContentViewSetPanel extends JPanel implements ArkActionConstants {
	/**
	 * Keys shared by getProperty and setProperty; each maps to the Boolean selected state of one
	 * check box.
	 */
	public static final String EDIT_MARK				 = "EditMark";
	public static final String EDIT_MARK_LINE			 = "EditMarkLine";
	public static final String EDIT_MARK_INDENT			 = "EditMarkIndent";
	public static final String EDIT_MARK_ANCHOR			 = "EditMarkAnchor";
	public static final String EDIT_MARK_BOOKMARK		 = "EditMarkBookmark";
	public static final String EDIT_MARK_COMMENT		 = "EditMarkComment";
	public static final String EDIT_MARK_ASSISTLINE		 = "EditMarkAssistLine";
	public static final String EDIT_MARK_RETURN			 = "EditMarkReturn";
	// anti alias
	public static final String TEXT_ANTIALIAS			 = "TextAntiAlias";
	public static final String BOLD_EMULATION			 = "BoldEmulation";

	/**
	 * Supplies the label text for every check box and the border title of the sub-mark group.
	 */
	protected ResourceManager	m_resource;
	/**
	 * Height unit for vertical spacing; layoutPanel uses half of it as the gap below the master
	 * box and the group.
	 */
	protected int				m_aHeight;
	/**
	 * Width unit passed to cover and doubled for the group's left indent.
	 */
	protected int				m_aWidth;

	// edit mark
	protected JCheckBox			m_editMark;

	/**
	 * The seven sub-mark boxes go in a two-column grid inside the titled group, and setProperty
	 * disables them after loading values.
	 */
	protected JCheckBox			m_lineMark;
	protected JCheckBox			m_indentMark;
	protected JCheckBox			m_anchorMark;
	protected JCheckBox			m_bookMark;
	protected JCheckBox			m_commentMark;
	protected JCheckBox			m_assistTableMark;
	protected JCheckBox			m_returnMark;

	// anti alias
	protected JCheckBox			m_textAntiAlias;
	protected JCheckBox			m_boldEmulation;

	/**
	 * コンストラクタ。
	 * 
	 * @param dlg
	 *            呼び出し元ダイアログ
	 */
	public ContentViewSetPanel( BasicDialog3 dlg ) {
		super();
		// The dialog's size units and resources must be stored before init, because init reads
		// m_resource for every label.
		m_aHeight = dlg.getAHeight();
		m_aWidth = dlg.getAWidth();
		m_resource = dlg.getResource();
		// init has to run before layoutPanel, which adds the boxes init creates; in the other
		// order the layout would receive null components.
		init();
		layoutPanel();
	}

	/**
	 * コンストラクタ。
	 * 
	 * @param resource
	 *            リソースマネージャ
	 * @param height
	 *            高さの指定値
	 * @param width
	 *            幅の指定値
	 */
	public ContentViewSetPanel( ResourceManager resource, int height, int width ) {
		// Same setup as the dialog constructor, with the resource manager and spacing units given
		// directly.
		super();
		m_aHeight = height;
		m_aWidth = width;
		m_resource = resource;
		init();
		layoutPanel();
	}

	/**
	 * ファクトリ。
	 * 
	 * @param dlg
	 *            呼び出し元ダイアログ
	 */
	public static ContentViewSetPanel createContentViewSetPanel( BasicDialog3 dlg ) {
		return new ContentViewSetPanel( dlg );
	}

	/**
	 * ファクトリ。
	 * 
	 * @param resource
	 *            リソースマネージャ
	 * @param height
	 *            高さの指定値
	 * @param width
	 *            幅の指定値
	 */
	public static ContentViewSetPanel createContentViewSetPanel( ResourceManager resource, int height, int width ) {
		return new ContentViewSetPanel( resource, height, width );
	}

	// プロパティを設定する。
	private void doSetPropertyBoolean( Hashtable property, Object key, AbstractButton com ) {
		// A null table leaves the button unchanged.
		if( property == null ) {
			return;
		}
		Object val = property.get( key );
		// A missing key or a non-Boolean value, such as the String "true", is ignored, so the box
		// keeps its current state.
		if( val != null && val instanceof Boolean ) {
			com.setSelected(((Boolean)val).booleanValue());
		}
	}

	// パネルのすべてのプロパティの状態をHashtableに格納する。
	public Hashtable getProperty( Hashtable _property ) {
		// When an existing table is passed in, these ten keys are added or overwritten and its
		// other entries are kept; null produces a fresh table.
		Hashtable property = _property;
		if( property == null ) {
			property = new Hashtable();
		}

		// Each entry stores a Boolean, the only type doSetPropertyBoolean accepts, so the returned
		// table can be fed back to setProperty and restore the same states.
		property.put(EDIT_MARK, new Boolean(m_editMark.isSelected()));
		property.put(EDIT_MARK_LINE, new Boolean(m_lineMark.isSelected()));
		property.put(EDIT_MARK_INDENT, new Boolean(m_indentMark.isSelected()));
		property.put(EDIT_MARK_ANCHOR, new Boolean(m_anchorMark.isSelected()));
		property.put(EDIT_MARK_BOOKMARK, new Boolean(m_bookMark.isSelected()));
		property.put(EDIT_MARK_COMMENT, new Boolean(m_commentMark.isSelected()));
		property.put(EDIT_MARK_ASSISTLINE, new Boolean(m_assistTableMark.isSelected()));
		property.put(EDIT_MARK_RETURN, new Boolean(m_returnMark.isSelected()));
		property.put(TEXT_ANTIALIAS, new Boolean(m_textAntiAlias.isSelected()));
		property.put(BOLD_EMULATION, new Boolean(m_boldEmulation.isSelected()));

		return property;
	}

	private void init() {
		// Labels are read from the resource keys; dlgmsg13 is not used here because layoutPanel
		// uses it as the group's border title.
		m_editMark = new JCheckBox(m_resource.getString("str_viewsetting_dlgmsg12"));
		m_lineMark = new JCheckBox(m_resource.getString("str_viewsetting_dlgmsg14"));
		m_indentMark = new JCheckBox(m_resource.getString("str_viewsetting_dlgmsg15"));
		m_anchorMark = new JCheckBox(m_resource.getString("str_viewsetting_dlgmsg16"));
		m_bookMark = new JCheckBox(m_resource.getString("str_viewsetting_dlgmsg17"));
		m_commentMark = new JCheckBox(m_resource.getString("str_viewsetting_dlgmsg18"));
		m_assistTableMark = new JCheckBox(m_resource.getString("str_viewsetting_dlgmsg19"));
		m_returnMark = new JCheckBox(m_resource.getString("str_viewsetting_dlgmsg20"));

		m_textAntiAlias = new JCheckBox( m_resource.getString("str_viewsetting_dlgmsg21"));
		m_boldEmulation = new JCheckBox( m_resource.getString("str_viewsetting_dlgmsg22"));
	}

	// パネルのレイアウトを構築
	private void layoutPanel() {
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		// The inner panel places line and indent on row 0, anchor and bookmark on row 1, comment
		// and assist on row 2, and return alone in column 0 of row 3.
		JPanel panel1 = new JPanel( gbl );

		// A NORTHWEST anchor with zero weights and no fill keeps each box at its preferred size,
		// packed toward the top left.
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;

		gbc.gridx = 0;
		gbc.gridy = 0;
		// gbc is reused for all seven cells, so these zero insets stay in effect while only gridx
		// and gridy change.
		gbc.insets = new Insets(0, 0, 0, 0);
		BasicDialog3.addByGridBagLayout(m_lineMark, panel1, gbl, gbc);
		gbc.gridx = 1;
		gbc.gridy = 0;
		BasicDialog3.addByGridBagLayout(m_indentMark, panel1, gbl, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		BasicDialog3.addByGridBagLayout(m_anchorMark, panel1, gbl, gbc);
		gbc.gridx = 1;
		gbc.gridy = 1;
		BasicDialog3.addByGridBagLayout(m_bookMark, panel1, gbl, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		BasicDialog3.addByGridBagLayout(m_commentMark, panel1, gbl, gbc);
		gbc.gridx = 1;
		gbc.gridy = 2;
		BasicDialog3.addByGridBagLayout(m_assistTableMark, panel1, gbl, gbc);

		gbc.gridx = 0;
		gbc.gridy = 3;
		BasicDialog3.addByGridBagLayout(m_returnMark, panel1, gbl, gbc);

		// The grid is wrapped by BasicDialog3.cover and the border goes on the wrapper, so the
		// title frames the whole group.
		JComponent panel2 = BasicDialog3.cover(panel1, 0, m_aWidth);
		panel2.setBorder( new TitledBorder( m_resource.getString("str_viewsetting_dlgmsg13")));

		GridBagLayout gbl2 = new GridBagLayout();
		GridBagConstraints gbc2 = new GridBagConstraints();

		// The outer layout is one column: the master box at row 0, the group at row 1, and the two
		// rendering boxes at rows 2 and 3.
		this.setLayout(gbl2);
		gbc2.anchor = GridBagConstraints.NORTHWEST;
		gbc2.weightx = 0.0;
		gbc2.weighty = 0.0;
		gbc2.fill = GridBagConstraints.NONE;

		gbc2.gridx = 0;
		gbc2.gridy = 0;
		// The bottom gap is half the height unit, truncated; for m_aHeight 15 it is (int)7.5 = 7.
		gbc2.insets = new Insets(0, 0, (int)(m_aHeight * 0.5), 0);
		BasicDialog3.addByGridBagLayout(m_editMark, this, gbl2, gbc2);
		gbc2.gridy = 1;
		// The group is indented by twice the width unit, for example 2 * 8 = 16, so it sits under
		// the master box, with the same bottom gap below it.
		gbc2.insets = new Insets(0, 2 * m_aWidth, (int)(m_aHeight * 0.5), 0);
		BasicDialog3.addByGridBagLayout(panel2, this, gbl2, gbc2);


		gbc2.gridy = 2;
		// The insets must be reset because gbc2 is reused; otherwise the rendering boxes would
		// inherit the group's indent and gap.
		gbc2.insets = new Insets(0, 0, 0, 0);
		BasicDialog3.addByGridBagLayout(m_textAntiAlias, this, gbl2, gbc2);

		gbc2.gridy = 3;
		gbc2.insets = new Insets(0, 0, 0, 0);
		BasicDialog3.addByGridBagLayout(m_boldEmulation, this, gbl2, gbc2);


	}

	/**
	 * ダイアログのすべてのコンポーネントのニーモニックを設定する。
	 */
	public void setComponentMnemonic() {
		// The mnemonics M, L, I, A, B, C, T, R, X and E are distinct across all ten boxes.
		m_editMark.setMnemonic(KeyEvent.VK_M);
		m_lineMark.setMnemonic(KeyEvent.VK_L);
		m_indentMark.setMnemonic(KeyEvent.VK_I);
		m_anchorMark.setMnemonic(KeyEvent.VK_A);
		m_bookMark.setMnemonic(KeyEvent.VK_B);
		m_commentMark.setMnemonic(KeyEvent.VK_C);
		m_assistTableMark.setMnemonic(KeyEvent.VK_T);
		m_returnMark.setMnemonic(KeyEvent.VK_R);
		m_textAntiAlias.setMnemonic( KeyEvent.VK_X );
		m_boldEmulation.setMnemonic( KeyEvent.VK_E );

	}

	/**
	 * ダイアログのプロパティを設定する。
	 * 
	 * @param property
	 *            プロパティが格納された Hashtable
	 */
	public void setProperty( Hashtable property ) {
		// A null table changes nothing, including the enabled state of the sub-mark boxes.
		if( property == null ) {
			return;
		}
		// A key missing from the table leaves its box as it was, so a partial table updates only
		// the boxes it names.
		doSetPropertyBoolean(property, EDIT_MARK, m_editMark);
		doSetPropertyBoolean(property, EDIT_MARK_LINE, m_lineMark);
		doSetPropertyBoolean(property, EDIT_MARK_INDENT, m_indentMark);
		doSetPropertyBoolean(property, EDIT_MARK_ANCHOR, m_anchorMark);
		doSetPropertyBoolean(property, EDIT_MARK_BOOKMARK, m_bookMark);
		doSetPropertyBoolean(property, EDIT_MARK_COMMENT, m_commentMark);
		doSetPropertyBoolean(property, EDIT_MARK_ASSISTLINE, m_assistTableMark);
		doSetPropertyBoolean(property, EDIT_MARK_RETURN, m_returnMark);
		doSetPropertyBoolean( property, TEXT_ANTIALIAS, m_textAntiAlias );
		doSetPropertyBoolean( property, BOLD_EMULATION, m_boldEmulation );

		// The seven sub-mark boxes are disabled whatever values were read; only the master box and
		// the two rendering boxes stay editable, though getProperty still reports all ten.
		m_lineMark.setEnabled(false);
		m_indentMark.setEnabled(false);
		m_anchorMark.setEnabled(false);
		m_bookMark.setEnabled(false);
		m_commentMark.setEnabled(false);
		m_assistTableMark.setEnabled(false);
		m_returnMark.setEnabled(false);
	}
}
