/*
 * A modal dialog for editing the properties of a table and its cells, with one tab for table
 * settings and one for cell settings. showDialog builds the dialog and passes the caller's
 * Hashtable to doModalDialog. setProperty loads that Hashtable into m_data and into both panels,
 * and getProperty gathers the panels' edits back. m_data is the state shared by both panels and
 * the Clear and Memory buttons. buildUI, setProperty and the button listener all use the fields
 * that init creates.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.util.PropertyManager;
import jp.co.zalrarex.util.ResourceManager;

public class TablePropertyDialog extends BasicDialog3 {
	/**
	 * Keys for the Hashtable passed to setProperty. In insert mode, TABLE_CELL_DATA holds a
	 * TableAndCellData object in both directions, and ISTABLE is read only when not inserting.
	 */
	public static final String ISINSERT = "isInsert";
	public static final String ISTABLE = "isTable";
	public static final String TABLE_CELL_DATA = "table_cell_data";
	public static final String PROPERTY_MANAGER = "property_manager";
	
	private JButton m_clear;
	private JButton m_memory;
	
	private JTabbedPane m_tabbedPane;
	private TablePropertyPanel m_tablePanel;
	private CellPropertyPanel m_cellPanel;
	
	private TableAndCellData m_data;			// table の Data
	private PropertyManager m_property;
	/**
	 * Set from ISINSERT in setProperty. It decides whether data travels as one object or as flat
	 * Hashtable entries, and whether the Memory button is shown.
	 */
	private boolean m_isInsert = false;


	public TablePropertyDialog(JDAFrame parent, String title,
										ResourceManager resource) {
		super(parent, title, resource, 3);
	}
	
	protected void buildUI(){
		setComponentInitSize();
		// Relies on init having already created m_tabbedPane, m_clear and m_memory.
		setAreas(createMainArea(), new JButton[]{m_clear, m_memory}, "South");
	}
	
	public Component createMainArea(){
		Container mainArea = new JPanel();
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		mainArea.setLayout(gridbag);
		
		c.anchor = GridBagConstraints.WEST; 
		c.fill = GridBagConstraints.BOTH; 
		c.weightx = 1.0;
		c.weighty = 1.0;
		
		c.gridx = 0;
		c.gridy = 0;
		// The bottom inset of aHeight leaves a gap between the tabs and the button row.
		c.insets = new Insets(0,0, aHeight, 0);
		addByGridBagLayout(m_tabbedPane, mainArea, gridbag, c);
		
		return mainArea;
	}
	
	public Hashtable getProperty(){
		Hashtable prop = new Hashtable();
		
		// Each panel writes its own fields into the current m_data, table panel first, then cell
		// panel.
		m_data = m_tablePanel.getData(m_data);
		m_data = m_cellPanel.getData(m_data);
		
		// Insert mode returns the whole data object under one key. Otherwise m_data copies its
		// fields into prop as separate entries.
		if(m_isInsert)
			prop.put(TABLE_CELL_DATA, m_data);
		else
			prop = m_data.getProperty(prop);
		
		return prop;
	}
	
	protected void init(){
		setWidthMargin(2 * aWidth);
		setHeightMargin((int) (0.5 * aHeight));
		
		// Created here so that setProperty's edit branch and the Memory button always have a
		// non-null object to fill.
		m_data = new TableAndCellData();
		
		m_clear = new JButton(m_resource.getString("str_propertytable_dlgmsg1"));
		m_clear.addActionListener(new CommandButtonListener());
		
		m_memory = new JButton(m_resource.getString("str_propertytable_dlgmsg2"));
		m_memory.addActionListener(new CommandButtonListener());
		
		m_tabbedPane = new JTabbedPane();
		m_tablePanel = TablePropertyPanel.createTablePropertyPanel(this);
		m_cellPanel = CellPropertyPanel.createCellPropertyPanel(this);
	    
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST; 
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(0,0,0,0);
		c.fill = GridBagConstraints.HORIZONTAL; 
		// The table tab is added first (index 0) and the cell tab second (index 1). setProperty
		// relies on this order.
		m_tabbedPane.addTab(m_resource.getString("str_propertytable_dlgmsg3"), cover(m_tablePanel, aHeight, aWidth, c));
		c.insets = new Insets(0,0,0,0);
		m_tabbedPane.addTab(m_resource.getString("str_propertytable_dlgmsg16"), cover(m_cellPanel, aHeight, aWidth, c));
		
		setComponentMnemonic();
	}
	
	private void setComponentInitSize(){
		
	}
	
	private void setComponentMnemonic(){
		setMonemonicKey(m_clear, KeyEvent.VK_C);
		setMonemonicKey(m_memory, KeyEvent.VK_M);
		m_tablePanel.setComponentMnemonic();
		m_cellPanel.setComponentMnemonic();
	}
	
	protected void setLayoutComponent(){
		
	}

	public void setProperty(Hashtable prop){
		if(prop == null)
			return;
		
		m_property = (PropertyManager)prop.get(PROPERTY_MANAGER);
		// ISINSERT must be present as a Boolean, since a missing entry makes the unboxing throw a
		// NullPointerException.
		m_isInsert = ((Boolean)prop.get(ISINSERT)).booleanValue();
		
		boolean openOnTableTab = true;
		if(m_isInsert)
			m_data = (TableAndCellData)prop.get(TABLE_CELL_DATA);
		else{
			m_data.setProperty(prop);
			Object isTable = prop.get(ISTABLE);
			// If ISTABLE is missing or not a Boolean, the dialog opens on the table tab.
			if(isTable instanceof Boolean)
				openOnTableTab = ((Boolean)isTable).booleanValue();
		}
		
		if(openOnTableTab)
			m_tabbedPane.setSelectedIndex(0);
		else
			m_tabbedPane.setSelectedIndex(1);
			
		// In insert mode the cell type and header controls are hidden and the cell width fields
		// are disabled. The Memory button appears only in insert mode.
		m_cellPanel.m_labelType.setVisible(!m_isInsert);
		m_cellPanel.m_normal.setVisible(!m_isInsert);
		m_cellPanel.m_header.setVisible(!m_isInsert);
		m_cellPanel.m_widthCell.setEnabled(!m_isInsert);
		m_cellPanel.m_widthCellUnit.setEnabled(!m_isInsert);
		m_cellPanel.m_header.setVisible(!m_isInsert);
		m_memory.setVisible(m_isInsert);
		if(!m_isInsert)
			BasicDialog3.checkboxInterlock(m_cellPanel.m_checkWidthCell,
									new JComponent[]{m_cellPanel.m_widthCell, m_cellPanel.m_widthCellUnit}, true);
		// The panels are filled last, once m_data has its final value for this call.
		m_tablePanel.setData(m_data);
		m_cellPanel.setData(m_data);
	}

	public static Hashtable showDialog(JDAFrame frame, ResourceManager rm, Hashtable property){
		String title = rm.getString("str_propertytable_dlgttl");
		TablePropertyDialog dlg = new TablePropertyDialog(frame, title, rm);
		return dlg.doModalDialog(property);
	}
	
	class CommandButtonListener	implements ActionListener {
		public void actionPerformed (ActionEvent event){
			// Clear replaces m_data with a new default object and shows it. In insert mode,
			// getProperty then returns this new object rather than the caller's.
			if(event.getSource() == m_clear){
				m_data = new TableAndCellData();
				m_tablePanel.setData(m_data);
				m_cellPanel.setData(m_data);
			}
			else if(event.getSource() == m_memory){
				m_data = m_tablePanel.getData(m_data);
				m_data = m_cellPanel.getData(m_data);
				m_data.writeToRegistry(m_property);
			}
		}
	}
}
