/*
 * Shows a modal dialog for picking a paragraph type from the types an Ark target reports, and
 * returns the choice as a property table. setProperty stores the target and the size values, fills
 * the list through reroadParagTypeList and selects the current type; getProperty turns the
 * selection into either a type key or a remove key. A popup opened from the edit button adds,
 * copies or removes types through ArkActions, and the format button opens
 * ParagraphTypeFormatDialog for the selected type. After each change the list is rebuilt and the
 * new or edited entry is selected again, while the list listener keeps each button and menu item
 * enabled only where the selected row supports it.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jp.co.zalrarex.ark.Ark;
import jp.co.zalrarex.ark.ArkActions;
import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.uiparts.ArrowMarkRightIcon;
import jp.co.zalrarex.uiparts.ComboData;
import jp.co.zalrarex.util.ResourceManager;

public class ParagraphTypeDialog extends BasicDialog3 {
  // static attribute name
	public static final Integer PARAGRAPH_TYPE = DocumentModel.PARAGRAPH_ATTRIBUTE_PARAGRAPH_TYPE;
	/**
	 * Key that getProperty writes, with an empty string as its value, when the inherit row or no
	 * row is selected.
	 */
	public static final Integer REMOVE_PARAGRAPH_TYPE = DocumentModel.PARAGRAPH_ATTRIBUTE_REMOVE_PARAGRAPH_TYPE;
	/**
	 * Keys for the Ark target and the add-or-edit flag in the property tables passed into this
	 * dialog and on to ParagraphTypeFormatDialog.
	 */
	public static final String ARK_TARGET = "arkTarget";
	public static final String IS_ADD = "isAdd";
	
	public static final int DEFAULT_PARAG_TYPE = 1;
	public static final int USING_PARAG_TYPE = 2;
	/**
	 * Codes compared against ParagTypeData.whatsTypeParagType; the code for a user type (0) is the
	 * only one that allows removal.
	 */
	public static final int USER_PARAG_TYPE = 0;
	public static final int INHERIT_PARAG_TYPE = -1;

	/**
	 * Keys under which setProperty reads the indent grid value and base character size, which the
	 * add and format actions then forward.
	 */
	public static final String INDENT_GRID_VALUE = "indent_grid_value";
	public static final String BASIC_CHAR_SIZE = "basic_char_size";

	// components
	protected JLabel m_labelType;
	protected JList m_type;
	protected JScrollPane m_scrollType;
	protected JButton m_format;
	protected JButton m_edit;
	// popup menu item
	protected JMenuItem m_itemAdd;
	protected JMenuItem m_itemRemove;
	protected JMenuItem m_itemCopy;
	protected JMenuItem m_itemMemory;
	protected JMenuItem m_itemRead;
	// popup menu
	protected JPopupMenu m_popupEdit;
	
	private Ark m_target = null;
	/**
	 * Copied from the incoming property table in setProperty and forwarded unchanged when the add
	 * action opens the format dialog.
	 */
	private Integer m_basicCharSize;
	private String m_indentGridValue;
	
	/**
	 * These initializers run after the superclass constructor returns, so m_resource must already
	 * be set by then.
	 */
	private Icon m_inheritIcon = new ImageIcon( m_resource.getImage( "Ark_pt01.gif" ) );
	private Icon m_userTypeIcon = new ImageIcon( m_resource.getImage( "Ark_pt04.gif" ) );
	private Icon m_htmlTypeIcon = new ImageIcon( m_resource.getImage( "Ark_pt02.gif" ) );
	private Icon m_busyUserTypeIcon = new ImageIcon( m_resource.getImage( "Ark_pt05.gif" ) );
	private Icon m_busyHtmlTypeIcon = new ImageIcon( m_resource.getImage( "Ark_pt03.gif" ) );
	

  public ParagraphTypeDialog(JDAFrame frame, String title, ResourceManager manager) {
    super(frame, title, manager, 3);
  }

  /**
   * setComponentInitSize reads the preferred sizes of components built in init, so it runs before
   * the main area is laid out.
   */
  protected void buildUI(){
    setComponentInitSize();
    Component area = createMainArea();
    setAreas(area, null, "South");
  }

  public Component createMainArea() {
    JPanel result = new JPanel();
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    result.setLayout(gridbag);
    // label
    c.anchor = GridBagConstraints.WEST;
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 0;
    c.weighty = 0;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(0, 0/*hgap*/, 0, 0);
    addByGridBagLayout(m_labelType, result, gridbag, c);
    // type
    c.gridy = 1;
    // Weight 1 in both directions with BOTH fill makes the list take all extra space when the
    // dialog is resized, while the buttons keep their size.
    c.weightx = 1;
    c.weighty = 1;
    c.gridheight = 3;
    c.fill = GridBagConstraints.BOTH;
    c.insets = new Insets(0, 0/*hgap*/, aHeight, aWidth);
    addByGridBagLayout(m_scrollType, result, gridbag, c);
    // buttons
    c.gridx = 1;
    c.gridy = 1;
    c.weightx = 0;
    c.weighty = 0;
    c.gridheight = 1;
    c.fill = GridBagConstraints.NONE;
    // The bottom inset is a quarter of aHeight, so if aHeight were 20 the gap under each button
    // would be 5 pixels.
    c.insets = new Insets(0, 0, (int)(((double)aHeight) * 0.25), 0);
    addByGridBagLayout(m_format, result, gridbag, c);
    c.gridy = 2;
    addByGridBagLayout(m_edit, result, gridbag, c);

    return result;
  }
  
  
	/**
	 * Returns a table with exactly one key: the type name when a row with data is selected, or the
	 * remove key when the inherit row, whose data is null, or nothing is selected.
	 */
	public Hashtable getProperty(){
		Hashtable ret = new Hashtable();
		ComboData paragdata = (ParagTypeData)m_type.getSelectedValue();
		if( paragdata != null && paragdata.getData() != null ) {
			String data = (String)paragdata.getData();
			ret.put(DocumentModel.PARAGRAPH_ATTRIBUTE_PARAGRAPH_TYPE, data);
		} else {
			ret.put(DocumentModel.PARAGRAPH_ATTRIBUTE_REMOVE_PARAGRAPH_TYPE, "");
		}
		return ret;
	}
	
	/**
	 * Maps the code from whatsTypeParagType to an icon: -1 and 0 go through the named constants,
	 * while 2, 1 and 3 select the html, busy user and busy html icons; any other code throws a
	 * RuntimeException.
	 */
	public Icon getTypeIconFromName(String namedata){
		Icon ret = null;
		
		int itype = ParagTypeData.whatsTypeParagType(namedata);
		switch(itype) {
		case INHERIT_PARAG_TYPE:
			ret = m_inheritIcon;
			break;
		case USER_PARAG_TYPE:
			ret = m_userTypeIcon;
			break;
		case 2:
			ret = m_htmlTypeIcon;
			break;
		case 1:
			ret = m_busyUserTypeIcon;
			break;
		case 3:
			ret = m_busyHtmlTypeIcon;
			break;
		default:
			throw new RuntimeException("cannot happen!");
		}
		return ret;
	}
	

	protected void init() {
		// label
		m_labelType = new JLabel(m_resource.getString("str_paragtype_dlgmsg1"));
		// button
		m_format = new JButton(m_resource.getString("str_paragtype_dlgmsg2"));
		m_format.addActionListener(new ParagTypeActionListener());
		// The arrow icon with the text placed to its left marks this button as opening the popup
		// menu rather than acting directly.
		m_edit = new JButton(m_resource.getString("str_paragtype_dlgmsg3"), new ArrowMarkRightIcon());
		m_edit.setHorizontalTextPosition(SwingConstants.LEFT);
		m_edit.addActionListener(new ParagTypeActionListener());
		// list
		m_type = new JList();
		m_type.setCellRenderer(new IconAndTextListCellRenderer());
		m_type.addListSelectionListener(new ParagTypeListListener());
		// Single selection is needed because every action reads only getSelectedValue or
		// getSelectedIndex.
		m_type.setVisibleRowCount(7);
		m_type.setSelectionMode( ListSelectionModel.SINGLE_SELECTION);
		m_scrollType = new JScrollPane(m_type);
		m_scrollType.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// create popup menu & item
		m_popupEdit = new JPopupMenu();
		m_itemAdd = new JMenuItem(m_resource.getString("str_paragtype_dlgmsg4"));
		m_itemAdd.addActionListener(new ParagTypeActionListener());
		m_popupEdit.add(m_itemAdd);
		m_itemRemove = new JMenuItem(m_resource.getString("str_paragtype_dlgmsg5"));
		m_itemRemove.addActionListener(new ParagTypeActionListener());
		m_popupEdit.add(m_itemRemove);
		m_itemCopy = new JMenuItem(m_resource.getString("str_paragtype_dlgmsg6"));
		m_itemCopy.addActionListener(new ParagTypeActionListener());
		m_popupEdit.add(m_itemCopy);
		m_popupEdit.addSeparator();
		m_itemMemory = new JMenuItem(m_resource.getString("str_paragtype_dlgmsg7"));
		m_itemMemory.addActionListener(new ParagTypeActionListener());
		m_popupEdit.add(m_itemMemory);
		// The memory and read items start disabled, and nothing in this class enables them.
		m_itemMemory.setEnabled(false);
		m_itemRead = new JMenuItem(m_resource.getString("str_paragtype_dlgmsg8"));
		m_itemRead.addActionListener(new ParagTypeActionListener());
		m_popupEdit.add(m_itemRead);
		m_itemRead.setEnabled(false);
		
		// set mnemonic key
		setComponentMnemonic();
	}

	/**
	 * Fetches the current type list again on every call and compares names case-insensitively
	 * after removeFlagString, returning the stored name with its flags, or null when nothing
	 * matches.
	 */
	private String isExistParagTypeName(String namedata){
		String ret = null;
		Vector parags = new Vector();
		ArkActions.doAction(m_target, "GetAvailableParagraphTypes", parags);
		Enumeration penum = parags.elements();
		while(penum.hasMoreElements()) {
			String data = (String)penum.nextElement();
			String removekey = ParagTypeData.removeFlagString(data);
			if( namedata.equalsIgnoreCase(removekey) ) {
				ret = data;
				break;
			}
		}
		return ret;
	}

	/**
	 * Replaces the whole list model: row 0 is always the inherit entry with null data, followed by
	 * each available type with its display name from getFaceParagType and the raw name as data.
	 * m_target must be set before this is called.
	 */
	public void reroadParagTypeList(){
		Vector parags = new Vector();
		ArkActions.doAction(m_target, "GetAvailableParagraphTypes", parags);
		DefaultListModel listmodel = new DefaultListModel();
		Icon inheritIcon = getTypeIconFromName(null);
		listmodel.addElement( new ParagTypeData(m_resource.getString("str_paragtype_inherit"), null, inheritIcon));
		Enumeration penum = parags.elements();
		while(penum.hasMoreElements()) {
			String data = (String)penum.nextElement();
			String removekey = ParagTypeData.getFaceParagType(data, m_resource);
			Icon icon = getTypeIconFromName(data);
			listmodel.addElement( new ParagTypeData(removekey, data, icon));
		}
		m_type.setModel(listmodel);
	}
	
	private void setComponentInitSize() {
		// The list is made 30 times aWidth wide and keeps its own preferred height.
		int width = (30 * aWidth);
		Dimension size = m_scrollType.getPreferredSize();
		size.setSize(width, size.height);
		m_scrollType.setPreferredSize(size);
		
    // equal the button's width
    JButton[] array = {m_format, m_edit};
    ActionAreaLayouter.sizeEqualizer(array);
    // The popup is made at least as wide as the edit button that opens it, so the menu never looks
    // narrower than the button above it.
    width = Math.max( m_edit.getPreferredSize().width, m_popupEdit.getPreferredSize().width);
		size = m_popupEdit.getPreferredSize();
		size.setSize(width, size.height);
		m_popupEdit.setPreferredSize(size);
	}

  private void setComponentMnemonic() {
    setMonemonicKey(m_type, m_labelType, KeyEvent.VK_T);
    m_format.setMnemonic(KeyEvent.VK_F);
  	m_edit.setMnemonic(KeyEvent.VK_A);
  	m_itemMemory.setMnemonic(KeyEvent.VK_M);
  	m_itemRead.setMnemonic(KeyEvent.VK_E);
  	m_itemAdd.setMnemonic(KeyEvent.VK_D);
  	m_itemRemove.setMnemonic(KeyEvent.VK_R);
  	m_itemCopy.setMnemonic(KeyEvent.VK_P);
  }
  
  protected void setComponentsFont( Font font ){
    super.setComponentsFont(font);
    m_popupEdit.setFont(getUIFont());
    m_itemAdd.setFont(getUIFont());
    m_itemRemove.setFont(getUIFont());
    m_itemCopy.setFont(getUIFont());
    m_itemMemory.setFont(getUIFont());
    m_itemRead.setFont(getUIFont());
  }
  
  
	/**
	 * A null table leaves the dialog unchanged. The target is stored before the list is loaded
	 * because reroadParagTypeList queries it; selection then matches the list rows through
	 * ParagTypeData's equality test.
	 */
	public void setProperty(Hashtable property) {
		if( property == null ) {
			return;
		}

		m_target = (Ark)property.get(ARK_TARGET);
		reroadParagTypeList();
		String datatype = (String)property.get(PARAGRAPH_TYPE);
		m_basicCharSize = (Integer) property.get(BASIC_CHAR_SIZE);
		m_indentGridValue = (String) property.get(INDENT_GRID_VALUE);
		Icon icon = getTypeIconFromName(datatype);
		ParagTypeData data = new ParagTypeData(datatype, icon);
		if( data != null ) {
			m_type.setSelectedValue(data, true);
		}
	}
	
  /**
   * Builds a new dialog for each call and returns whatever doModalDialog yields for the given
   * property table.
   */
  public static Hashtable showDialog(JDAFrame owner, ResourceManager resource, Hashtable property)
  {
  	String title = resource.getString("str_paragtype_dlgttl");
    ParagraphTypeDialog dlg = new ParagraphTypeDialog(owner, title, resource);
    return dlg.doModalDialog(property);
  }

	
	class ParagTypeActionListener implements ActionListener {
		public void actionPerformed( ActionEvent e ){
			if( e.getSource() == m_format ) {
				// The format action disables itself and the dialog while the modal format dialog
				// is open, and turns both back on once it returns.
				Hashtable property = ArkActions.createDialogParamContainer(m_target);
				ComboData paragdata = (ParagTypeData)m_type.getSelectedValue();
				if( paragdata != null && paragdata.getData() != null ) {
					String data = (String)paragdata.getData();
					m_format.setEnabled(false);
					m_dialog.setEnabled(false);
					property.put(DocumentModel.PARAM_P_PARAGRAPH_TYPE, data);
					// GetParagraphTypeStyle fills the same table with the selected type's style,
					// which is then handed to the format dialog with IS_ADD set to false.
					ArkActions.doAction(m_target, "GetParagraphTypeStyle", property);
					property.put(ARK_TARGET, m_target);
					property.put(IS_ADD, new Boolean(false));
					property.put("paragTypeName", data);
					property.put(ParagraphTypeDialog.BASIC_CHAR_SIZE, m_basicCharSize);
					property.put(ParagraphTypeDialog.INDENT_GRID_VALUE, m_indentGridValue);
					// This second put under BASIC_CHAR_SIZE replaces the value stored from
					// m_basicCharSize, so the format dialog receives the view's base font size.
					Integer baseCharSize = new Integer(m_target.getBaseFontSizeFromView());
					property.put(ParagraphTypeDialog.BASIC_CHAR_SIZE, baseCharSize);
					Hashtable result = ParagraphTypeFormatDialog.showDialog(m_parent, m_resource, property);
					m_dialog.setEnabled(true);
					m_format.setEnabled(true);
					// A null result leaves the list as it was; otherwise the list is rebuilt and
					// the returned name is selected.
					if( result != null) {
						reroadParagTypeList();
				  	String paragstyle = (String) result.get("paragTypeName");
				  	Icon icon = getTypeIconFromName(paragstyle);
						ParagTypeData listdata = new ParagTypeData(paragstyle, icon);
						if( listdata != null ) {
							m_type.setSelectedValue(listdata, true);
						}
					}
				}
			} else if( e.getSource() == m_edit ) {
	      Rectangle bounds = new Rectangle();
	      m_edit.getBounds(bounds);
				// Shows the popup at x 0 and y equal to the button's height, just below the
				// button's bottom edge.
				m_popupEdit.show(m_edit, 0, bounds.height);
			} else if( e.getSource() == m_itemMemory ) {
				System.out.println("Memory! Sorry,not yet implement");
			} else if( e.getSource() == m_itemRead ) {
				System.out.println("Read! Sorry,not yet implement");
			} else if( e.getSource() == m_itemAdd ) {
				Hashtable property = ArkActions.createDialogParamContainer(m_target);
				property.put(ARK_TARGET, m_target);
				property.put(IS_ADD, new Boolean(true));
				property.put(ParagraphTypeDialog.BASIC_CHAR_SIZE, m_basicCharSize);
				property.put(ParagraphTypeDialog.INDENT_GRID_VALUE, m_indentGridValue);
				m_dialog.setEnabled(false);
				Hashtable result = ParagraphTypeFormatDialog.showDialog(m_parent, m_resource, property);
				m_dialog.setEnabled(true);
				// The repaint after the dialog is enabled again redraws the root pane once the add
				// dialog has closed.
				m_dialog.getRootPane().repaint();
				if( result != null) {
					reroadParagTypeList();
			  	String paragstyle = (String) result.get("paragTypeName");
			  	Icon icon = getTypeIconFromName(paragstyle);
					ParagTypeData listdata = new ParagTypeData(paragstyle, icon);
					if( listdata != null ) {
						m_type.setSelectedValue(listdata, true);
					}
				}
			} else if( e.getSource() == m_itemRemove ) {
				int index = m_type.getSelectedIndex();
				ComboData paragdata = (ParagTypeData)m_type.getSelectedValue();
				if( paragdata != null && paragdata.getData() != null ) {
					String data = (String)paragdata.getData();
					int typecode = ParagTypeData.whatsTypeParagType(data);
					// Only user types are removed; for any other code the action does nothing.
					if( typecode == USER_PARAG_TYPE ) {
						Hashtable property = new Hashtable();
						property.put(DocumentModel.PARAM_P_PARAGRAPH_TYPE, (String)paragdata.getData());
						ArkActions.doAction(m_target, "RemoveUserParagraphType", property);
						// to Re-Build
						reroadParagTypeList();
						// Selects the previous row; removing row 3 selects row 2. Row 0 is the
						// inherit row with null data and is never removed, so the index is at
						// least 0 here.
						m_type.setSelectedIndex(index-1);
					}
				}
			} else if( e.getSource() == m_itemCopy ) {
				ComboData paragdata = (ParagTypeData)m_type.getSelectedValue();
				if( paragdata != null && paragdata.getData() != null ) {
					String data = (String)paragdata.getData();
					// get current paragraph name
					String paragname = data;
					// while count
					int ind=1;
					// Appends the suffix string once per pass until no existing type matches: for
					// a name N with suffix S, it tries NS, then NSS if NS exists, and so on.
					do {
						StringBuffer paragbuffer = new StringBuffer(paragname);
						paragbuffer.append(m_resource.getString("str_paragtype_dlgmsg9"));
						paragname = paragbuffer.toString();
						ind ++;
					} while( isExistParagTypeName(ParagTypeData.removeFlagString(paragname)) != null );
					
					Hashtable property = new Hashtable();
					String k = "";
					// The new type's key is two spaces followed by the flag-free copy name, and
					// the same key is used to select the new row after the rebuild.
					StringBuffer kbuffer = new StringBuffer(k).append("  ");
					kbuffer.append(ParagTypeData.removeFlagString(paragname));
					k = kbuffer.toString();
					// get current paragraph style
					property.put(DocumentModel.PARAM_P_PARAGRAPH_TYPE, (String)paragdata.getData());
					// The original type's style is read into the table first; the type key is then
					// replaced by the new key so SetParagraphTypeStyle stores that style under the
					// new name.
					ArkActions.doAction(m_target, "GetParagraphTypeStyle", property);
					// add definition
					property.put(DocumentModel.PARAM_P_PARAGRAPH_TYPE, k);
					ArkActions.doAction(m_target, "SetParagraphTypeStyle", property);

					reroadParagTypeList();
					Icon icon = getTypeIconFromName(k);
					ParagTypeData listdata = new ParagTypeData(k, icon);
					if( listdata != null ) {
						m_type.setSelectedValue(listdata, true);
					}
				}
			}
		}
	}
	
	
	// ListSelectionListener class
	class ParagTypeListListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			// Format, edit and OK are enabled only while a row is selected, and the branches below
			// then narrow format, copy and remove for the chosen row.
			boolean isSelect = (m_type.getSelectedIndex() >= 0);
			m_format.setEnabled( isSelect );
			m_edit.setEnabled( isSelect );
			m_ok.setEnabled( isSelect );
			ComboData paragdata = (ParagTypeData)m_type.getSelectedValue();
			if(paragdata != null) {
				if( paragdata.getData() != null ) {
					boolean isData = (paragdata.getData() != null);
					m_format.setEnabled( isData );
					m_itemCopy.setEnabled( isData );

					// Remove is enabled only for user types, matching the check in the remove
					// action.
					m_itemRemove.setEnabled( isData && ParagTypeData.whatsTypeParagType((String)paragdata.getData()) == USER_PARAG_TYPE );
				} else {
					// The inherit row has null data, so it can be neither formatted, copied nor
					// removed.
					m_itemRemove.setEnabled( false );
					m_itemCopy.setEnabled( false );
					m_format.setEnabled( false );
				}
			}
		}
	}
}
