/*
 * Builds a Swing panel for editing table properties: a caption checkbox, a background-colour
 * swatch button, four size fields each paired with a unit combo, and a radio group for horizontal
 * alignment. Both constructors, and so both factory methods, run init() to create and interlock
 * the controls and then layoutPanel() to place them, so callers always get a fully laid-out panel.
 * setData copies a TableAndCellData into the controls and getData reads them back out; the colour
 * travels between them as the string in m_nameBackgroundColor. An owning BasicDialog3 supplies
 * spacing units, resources, mnemonics and the colour dialog's parent; without one, mnemonics are
 * skipped and the swatch button does nothing.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import jp.co.zalrarex.ark.ArkActionConstants;
import jp.co.zalrarex.ark.model.style.CSSColor;
import jp.co.zalrarex.ark.ui.parts.SizeNumericField;
import jp.co.zalrarex.ark.ui.parts.UnitComboBox2;
import jp.co.zalrarex.uiparts.RectAngleIcon;
import jp.co.zalrarex.util.ResourceManager;

public class TablePropertyPanel extends JPanel implements ArkActionConstants {

    
	// common
	protected ResourceManager m_resource;
	/**
	 * Base spacing units that sizes and insets are multiplied from, e.g. with m_aWidth 8 and
	 * m_aHeight 10 the swatch button prefers 112 by 20 pixels.
	 */
	protected int m_aHeight;
	protected int m_aWidth;
	/**
	 * Null when built with the resource-based constructor; setComponentMnemonic and the colour
	 * listener test it before use.
	 */
	protected BasicDialog3 m_dialog;
		
	// first component
	protected JCheckBox m_addTitle;
	protected JCheckBox m_checkBackgroundColor;
	protected JButton m_backgroundColor;
	/**
	 * Colour name exported by getData and handed to the colour dialog; setData and a confirmed
	 * colour choice replace it. "black" matches the swatch's initial foreground.
	 */
	protected String m_nameBackgroundColor = "black";
	
	
	// second component
	protected JCheckBox m_checkWidthTable; 
	protected SizeNumericField m_widthTable; 
	protected UnitComboBox2 m_widthTableUnit; 
	protected JCheckBox m_checkSpaceInCell; 
	protected SizeNumericField m_spaceInCell; 
	protected UnitComboBox2 m_spaceInCellUnit;
	//	third line
	protected JCheckBox m_checkWidthBorder; 
	protected SizeNumericField m_widthBorder; 
	protected UnitComboBox2 m_widthBorderUnit;
	protected JCheckBox m_checkWidthRuleMark;
	protected SizeNumericField m_widthRuleMark; 
	protected UnitComboBox2 m_widthRuleMarkUnit;

	
	// third
	protected JRadioButton m_alignNothing;
	protected JRadioButton m_alignLeft;
	protected JRadioButton m_alignCenter;
	protected JRadioButton m_alignRight;
	
    
    /**
     * コンストラクタ。<br>
     */
    public TablePropertyPanel(BasicDialog3 dialog) {
       
		// m_dialog must be assigned before init(), because init() calls setComponentMnemonic,
		// which reads it; the units and resources must be set too, since init and layoutPanel use
		// them.
		m_dialog = dialog;
		m_aHeight = m_dialog.getAHeight();
		m_aWidth  = m_dialog.getAWidth();
		m_resource = m_dialog.getResource();
		init();
		layoutPanel();

    }    	

	public TablePropertyPanel(ResourceManager resource, int aHeight, int aWidth) {
		m_dialog = null;
		m_aHeight = aHeight;
		m_aWidth  = aWidth;
		m_resource = resource;
		init();
		layoutPanel();
    }    	
    
    public static TablePropertyPanel createTablePropertyPanel(BasicDialog3 dialog) {
    	
    	return new TablePropertyPanel(dialog);
    }
 
    public static TablePropertyPanel createTablePropertyPanel(ResourceManager resource, int aHeight, int aWidth) {
    	
    	return new TablePropertyPanel(resource, aHeight, aWidth);
    }
    
    /**
     * ダイアログの複数設定項目のパネルから、設定値をデータオブジェクトに変換して取得する。
     * @return TableAndCellData これがダイアログから抽出されたデータのオブジェクトインスタンス。
     */ 
    public TableAndCellData getData(TableAndCellData data) {

        TableAndCellData tableAndCellData;
        
		// A caller-supplied object is filled in place and returned, so any of its fields not
		// written below keep their earlier values.
		if (data == null) {
	        tableAndCellData = new TableAndCellData();
		} else {
			tableAndCellData = data;
		}
		
		// 初期化
		tableAndCellData.m_setTableCaption = false;
		tableAndCellData.m_tableBgcolor = null;
		tableAndCellData.m_tableWidth = null;
		tableAndCellData.m_tableCellPadding = null;
		tableAndCellData.m_tableBorder = null;
		tableAndCellData.m_tableCellSpacing = null;
		tableAndCellData.m_tableAlign = null;
		
        // 値を取り出す。
        tableAndCellData.m_setTableCaption = m_addTitle.isSelected();
        // Each flag and its value are copied independently, so colour and size values are exported
        // even when their checkbox is off; readers must check the matching m_set* flag.
        tableAndCellData.m_setTableBgcolor = m_checkBackgroundColor.isSelected();
        tableAndCellData.m_tableBgcolor = m_nameBackgroundColor;
        tableAndCellData.m_setTableWidth = m_checkWidthTable.isSelected();
       	// Each size is read from the unit combo, which was built around its numeric field, rather
       	// than from the field itself.
       	tableAndCellData.m_tableWidth = m_widthTableUnit.getValue();
        tableAndCellData.m_setTableCellPadding = m_checkSpaceInCell.isSelected();
        tableAndCellData.m_tableCellPadding = m_spaceInCellUnit.getValue();
        tableAndCellData.m_setTableBorder = m_checkWidthBorder.isSelected();
        tableAndCellData.m_tableBorder = m_widthBorderUnit.getValue();
        tableAndCellData.m_setTableCellSpacing = m_checkWidthRuleMark.isSelected();
        tableAndCellData.m_tableCellSpacing = m_widthRuleMarkUnit.getValue();
        
        // The ButtonGroup allows at most one selection; "no alignment" and no selection at all
        // both give a null m_tableAlign.
        if (m_alignLeft.isSelected())			// 「左」が選択されているか？
            tableAndCellData.m_tableAlign = "left";
        else if (m_alignCenter.isSelected())	// 「中央」が選択されているか？
            tableAndCellData.m_tableAlign = "center";
        else if (m_alignRight.isSelected())	// 「右」が選択されているか?
            tableAndCellData.m_tableAlign = "right";
        else
			tableAndCellData.m_tableAlign = null;
        
        // 属性値を戻す。
        return tableAndCellData;
    }
    

	private void init() {

		// First Line Components
		int table_u_list[] = new int[4];
		// Each list selects which units a UnitComboBox2 offers: four for the table width, three
		// for the border and rule-mark widths, one for cell padding.
		table_u_list[0] = 0;
		table_u_list[1] = 2;
		table_u_list[2] = 4;
		table_u_list[3] = 9;
		
		// 境界線
		int border_u_list[] = new int[3];
	    border_u_list[0] = 0;
	    border_u_list[1] = 2;
	    border_u_list[2] = 4;
	    
			// セル内余白
		int cell_u_list[] = new int[1];
		cell_u_list[0] = 0;
	    
	    	
		// 見出し
		m_addTitle			  = new JCheckBox(m_resource.getString("str_propertytable_dlgmsg4"));

		// 背景色

		m_checkBackgroundColor = new JCheckBox(m_resource.getString("str_propertytable_dlgmsg5"));
		// The chosen colour is shown by setting this button's foreground, here, in setData and in
		// the colour listener.
		m_backgroundColor	   = new JButton(new RectAngleIcon());
		m_backgroundColor.setForeground(Color.black);
		m_backgroundColor.setPreferredSize(new Dimension(14*m_aWidth, 2*m_aHeight));
		m_backgroundColor.addActionListener(new CommandButtonListener());

		// 表の幅
		m_checkWidthTable = new JCheckBox(m_resource.getString("str_propertytable_dlgmsg7"));
		// Every size field has 5 columns, 4 decimal places and is limited to 0.00 through 9999.9.
		m_widthTable      = new SizeNumericField(5);
		m_widthTable.setDecimalPlace(4);
		m_widthTable.setMaxValue(true, 9999.9);
		m_widthTable.setMinValue(true, 0.00);
		m_widthTableUnit   = new UnitComboBox2(m_resource, table_u_list, m_widthTable);
		// The unit argument 9 is table_u_list[3], which is why initialize() selects index 3 to
		// restore this same default.
		m_widthTableUnit.setValue(100.0, 9);
			
		// セル内余白
		m_checkSpaceInCell = new JCheckBox(m_resource.getString("str_propertytable_dlgmsg8"));
		m_spaceInCell      = new SizeNumericField(5);
		m_spaceInCell.setDecimalPlace(4);
		m_spaceInCell.setMaxValue(true, 9999.9);
		m_spaceInCell.setMinValue(true, 0.00);
		m_spaceInCellUnit   = new UnitComboBox2(m_resource, cell_u_list, m_spaceInCell);
		// Unit 0 is the only entry in cell_u_list.
		m_spaceInCellUnit.setValue(1.0, 0);
		
		// 境界線
		m_checkWidthBorder = new JCheckBox(m_resource.getString("str_propertytable_dlgmsg9"));
		m_widthBorder      = new SizeNumericField(5);
		m_widthBorder.setDecimalPlace(4);
		m_widthBorder.setMaxValue(true, 9999.9);
		m_widthBorder.setMinValue(true, 0.00);
		m_widthBorderUnit   = new UnitComboBox2(m_resource, border_u_list, m_widthBorder);
		m_widthBorderUnit.setValue(1.0, 0);
		
		// 格子
		m_checkWidthRuleMark = new JCheckBox(m_resource.getString("str_propertytable_dlgmsg10"));
		m_widthRuleMark      = new SizeNumericField(5);
		m_widthRuleMark.setDecimalPlace(4);
		m_widthRuleMark.setMaxValue(true, 9999.9);
		m_widthRuleMark.setMinValue(true, 0.00);
		// The rule-mark combo reuses border_u_list, so it offers the same three units as the
		// border width.
		m_widthRuleMarkUnit   = new UnitComboBox2(m_resource, border_u_list, m_widthRuleMark);
		m_widthRuleMarkUnit.setValue(1.0, 0);
			
		// Second Line Components
		ButtonGroup ga = new ButtonGroup();
		// The group starts with nothing selected; initialize() or setData picks a button.
		m_alignNothing = new JRadioButton(m_resource.getString("str_propertytable_dlgmsg12"));
		ga.add(m_alignNothing);
		m_alignLeft = new JRadioButton(m_resource.getString("str_propertytable_dlgmsg13"));
		ga.add(m_alignLeft);
		m_alignCenter = new JRadioButton(m_resource.getString("str_propertytable_dlgmsg14"));
		ga.add(m_alignCenter);
		m_alignRight = new JRadioButton(m_resource.getString("str_propertytable_dlgmsg15"));
		ga.add(m_alignRight);

		// checkboxとインタロックする項目をインタロックさせる
		BasicDialog3.checkboxInterlock(m_checkBackgroundColor, new JComponent[] { m_backgroundColor }, true);
		BasicDialog3.checkboxInterlock(m_checkWidthTable, new JComponent[] { m_widthTable, m_widthTableUnit }, true);
		BasicDialog3.checkboxInterlock(m_checkSpaceInCell, new JComponent[] { m_spaceInCell, m_spaceInCellUnit }, true);
		BasicDialog3.checkboxInterlock(m_checkWidthBorder, new JComponent[] { m_widthBorder, m_widthBorderUnit }, true);
		BasicDialog3.checkboxInterlock(m_checkWidthRuleMark, new JComponent[] { m_widthRuleMark, m_widthRuleMarkUnit }, true);
										   
		// ニーモニックキー設定
		setComponentMnemonic();
		
	}
	    
	/**
	 * Restores the defaults init() gives the size fields, but also ticks every size checkbox,
	 * clears the caption and colour checkboxes and selects "no alignment"; the stored colour name
	 * and swatch are left as they are.
	 */
	public void initialize() {


		m_addTitle.setSelected(false);
		m_checkBackgroundColor.setSelected(false);
		// 表の幅
		m_checkWidthTable.setSelected(true);
		m_widthTable.setValue(100.00);
		m_widthTableUnit.setSelectedIndex(3);
		// セル内の余白
		m_checkSpaceInCell.setSelected(true);
		m_spaceInCell.setValue(1.00);
		m_spaceInCellUnit.setSelectedIndex(0);
		// 境界線
		m_checkWidthBorder.setSelected(true);
		m_widthBorder.setValue(1.00);
		m_widthBorderUnit.setSelectedIndex(0);
		// 格子
		m_checkWidthRuleMark.setSelected(true);
		m_widthRuleMark.setValue(1.00);
		m_widthRuleMarkUnit.setSelectedIndex(0);
		
		m_alignNothing.setSelected(true);
		

	}
		    
	/**
	 * コンポーネントの配置を行う。
	 */
	private void layoutPanel() {

		// First Line Component
		JPanel pnlFirstLine		  = new JPanel(new FlowLayout(FlowLayout.LEFT, m_aWidth, 0));
		pnlFirstLine.add(m_checkBackgroundColor);
		pnlFirstLine.add(m_backgroundColor);
		// 2 Compo
		JPanel pnlFirst		  = new JPanel(new GridLayout(1, 2));
		pnlFirst.add(m_addTitle);
		pnlFirst.add(pnlFirstLine);
		
		// 表の幅
		JPanel pnlTableWidth = new JPanel();
		GridBagLayout tableWidthLayout = new GridBagLayout();
	    pnlTableWidth.setLayout( tableWidthLayout );	
	    // Three constraint objects, one per column role (checkbox, number field, unit combo), are
	    // mutated with new gridx, gridy and insets before each add.
	    GridBagConstraints constCompo0 = new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
		        new Insets( 0, 0, 0, 0 ), 0, 0 );
	    // Only the number-field columns have weightx 1 and fill horizontally, so extra width goes
	    // to the fields.
	    GridBagConstraints constCompo1 = new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			        new Insets( 0, 0, 0, (int)(0.5 * m_aWidth) ), 0, 0 );
	    // The right inset of 3*m_aWidth separates the left group of a row from the right group;
	    // the last column of each row resets it to 0.
	    GridBagConstraints constCompo2 = new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			        new Insets( 0, 0, 0, 3 * m_aWidth ), 0, 0 );

		
		
		// 表の幅
		constCompo0.gridx = 0; constCompo0.gridy = 0;
		BasicDialog3.addByGridBagLayout(m_checkWidthTable, pnlTableWidth, tableWidthLayout, constCompo0);
		constCompo1.gridx = 1; constCompo1.gridy = 0;
		BasicDialog3.addByGridBagLayout(m_widthTable, pnlTableWidth, tableWidthLayout, constCompo1);
		constCompo2.gridx = 2; constCompo2.gridy = 0;
		BasicDialog3.addByGridBagLayout(m_widthTableUnit, pnlTableWidth, tableWidthLayout, constCompo2);
		// セル内の余白
		constCompo0.gridx = 3; constCompo0.gridy = 0;
		BasicDialog3.addByGridBagLayout(m_checkSpaceInCell, pnlTableWidth, tableWidthLayout, constCompo0);
		constCompo1.gridx = 4; constCompo1.gridy = 0;
		BasicDialog3.addByGridBagLayout(m_spaceInCell, pnlTableWidth, tableWidthLayout, constCompo1);
		constCompo2.gridx = 5; constCompo2.gridy = 0; constCompo2.insets = new Insets( 0, 0, 0, 0 );
		BasicDialog3.addByGridBagLayout(m_spaceInCellUnit, pnlTableWidth, tableWidthLayout, constCompo2);
		// 境界線
		constCompo0.gridx = 0; constCompo0.gridy = 1;
		BasicDialog3.addByGridBagLayout(m_checkWidthBorder, pnlTableWidth, tableWidthLayout, constCompo0);
		constCompo1.gridx = 1; constCompo1.gridy = 1;
		BasicDialog3.addByGridBagLayout(m_widthBorder, pnlTableWidth, tableWidthLayout, constCompo1);
		// Restores the gap that the first row's last column cleared.
		constCompo2.gridx = 2; constCompo2.gridy = 1; constCompo2.insets = new Insets( 0, 0, 0, 3 * m_aWidth );
		BasicDialog3.addByGridBagLayout(m_widthBorderUnit, pnlTableWidth, tableWidthLayout, constCompo2);
		// 格子
		constCompo0.gridx = 3; constCompo0.gridy = 1;
		BasicDialog3.addByGridBagLayout(m_checkWidthRuleMark, pnlTableWidth, tableWidthLayout, constCompo0);
		constCompo1.gridx = 4; constCompo1.gridy = 1;
		BasicDialog3.addByGridBagLayout(m_widthRuleMark, pnlTableWidth, tableWidthLayout, constCompo1);
		constCompo2.gridx = 5; constCompo2.gridy = 1; constCompo2.insets = new Insets( 0, 0, 0, 0 );
		BasicDialog3.addByGridBagLayout(m_widthRuleMarkUnit, pnlTableWidth, tableWidthLayout, constCompo2);
		
		// The wrapped grid receives the titled border, not the grid itself.
		JComponent pnlWidthTop =  BasicDialog3.cover(pnlTableWidth, 0, m_aWidth);
		
		pnlWidthTop.setBorder(new TitledBorder(m_resource.getString("str_propertytable_dlgmsg6")));
		
		// 横揃え
		JPanel pnlAlignLeft = new JPanel(new FlowLayout(FlowLayout.LEFT, m_aWidth, 0));
		pnlAlignLeft.add(m_alignNothing);
		pnlAlignLeft.add(m_alignLeft);
		pnlAlignLeft.add(m_alignCenter);
		pnlAlignLeft.add(m_alignRight);

		
		JComponent pnlAlignMiddle = BasicDialog3.cover(pnlAlignLeft, 0, m_aWidth);
		
		
		pnlAlignMiddle.setBorder(new TitledBorder(m_resource.getString("str_propertytable_dlgmsg11")));
		
		// メインレイアウト
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		this.setLayout(layout);

		// First Component
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridx = 0; constraints.gridy = 0;
		// Space below each section: m_aHeight after the first row, half of it after the second,
		// e.g. 10 then 5 pixels when m_aHeight is 10.
		constraints.insets = new Insets( 0, 0, m_aHeight, 0 );   
		// 追加
		BasicDialog3.addByGridBagLayout(pnlFirst, this, layout, constraints);

		// Second Component
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridx = 0; constraints.gridy = 1;
		constraints.insets = new Insets( 0, 0, (int)(0.5*m_aHeight), 0); 
		// 追加
		BasicDialog3.addByGridBagLayout(pnlWidthTop, this, layout, constraints);

		// Third Component
		constraints.fill = GridBagConstraints.NONE;
		constraints.weightx = 0;
		constraints.gridy = 2; 
		constraints.insets = new Insets( 0, 0, 0, 0 );   
		// 追加
		BasicDialog3.addByGridBagLayout(pnlAlignMiddle, this, layout, constraints);
		
	}


	
   
	/**
	 * コンポーネントにニーモニックキーの設定する。<br>
	 */
	public void setComponentMnemonic() {
		// ダイアログなしで生成された場合は設定しない
		if (m_dialog == null) {
			return;
		}
				
		// First line components.
		m_dialog.setMonemonicKey(m_addTitle, KeyEvent.VK_T);
		m_dialog.setMonemonicKey(m_checkBackgroundColor, KeyEvent.VK_O);
		// Second Line Component
		m_dialog.setMonemonicKey(m_checkWidthTable, KeyEvent.VK_W);	
		m_dialog.setMonemonicKey(m_checkSpaceInCell, KeyEvent.VK_P);
		m_dialog.setMonemonicKey(m_checkWidthBorder, KeyEvent.VK_B);	
		m_dialog.setMonemonicKey(m_checkWidthRuleMark, KeyEvent.VK_S);
		// Third Component
		m_dialog.setMonemonicKey(m_alignNothing, KeyEvent.VK_D);
		m_dialog.setMonemonicKey(m_alignLeft, KeyEvent.VK_L);
		m_dialog.setMonemonicKey(m_alignCenter, KeyEvent.VK_E);
		m_dialog.setMonemonicKey(m_alignRight, KeyEvent.VK_G);
		
	}
	
	
	/**
	 * ダイアログの複数設定項目のパネルを設定値に従って設定する。
	 * @param tacd これがダイアログに設定するテーブルやセルの設定値
	 */
	public void setData(TableAndCellData tacd) {

		// A null argument leaves every control unchanged.
		if (tacd == null) {
			return;
		}
		m_addTitle.setSelected(tacd.m_setTableCaption);
		// The colour name is both stored, for getData, and parsed through CSSColor to repaint the
		// swatch.
		m_nameBackgroundColor = tacd.m_tableBgcolor;
		Color color = CSSColor.createColor(m_nameBackgroundColor).getColor();
		m_backgroundColor.setForeground(color);
		m_checkBackgroundColor.setSelected(tacd.m_setTableBgcolor);
		
		// Each size string goes back into the same unit combo that getData reads it from.
		m_widthTableUnit.setValue(tacd.m_tableWidth);
		m_checkWidthTable.setSelected(tacd.m_setTableWidth);
		
		m_spaceInCellUnit.setValue(tacd.m_tableCellPadding);
		m_checkSpaceInCell.setSelected(tacd.m_setTableCellPadding);
		
		m_widthBorderUnit.setValue(tacd.m_tableBorder);
		m_checkWidthBorder.setSelected(tacd.m_setTableBorder);
		
		m_widthRuleMarkUnit.setValue(tacd.m_tableCellSpacing);
		m_checkWidthRuleMark.setSelected(tacd.m_setTableCellSpacing);
		
		// Any value other than "left", "center" or "right", null included, selects "no alignment";
		// e.g. "justify" ends up on m_alignNothing.
		if (tacd.m_tableAlign != null) {
			if (tacd.m_tableAlign.equals("left")) {
				m_alignLeft.setSelected(true);
			} else if (tacd.m_tableAlign.equals("center")) {
				m_alignCenter.setSelected(true);
			} else if (tacd.m_tableAlign.equals("right")) {
				m_alignRight.setSelected(true);
			} else {
				m_alignNothing.setSelected(true);
			}
		} else {
			m_alignNothing.setSelected(true);
		}
	}
	
	
	// Inner class 
	
	// 　文字の色設定ダイアログを表示し、そこで選ばれた色をアイコンに反映させるクラス
	class CommandButtonListener implements ActionListener {
		/**
		 * @param e ActionEvent
		 */
		public void actionPerformed(ActionEvent e) {

			// The listener is attached only to the swatch button, but the source is still checked.
			if (e.getSource() == m_backgroundColor){
				// Without an owning dialog there is no frame for the colour dialog.
				if (m_dialog == null) return;
				// 「色...」色設定モード指定で色選択ダイアログ表示
				Hashtable destTab = new Hashtable();
				// The colour exchange with ColorSettingDialog uses the Hashtable keys "charColor"
				// and "colorMode", and the result comes back under "charColor".
				destTab.put("charColor", m_nameBackgroundColor);
				destTab.put("colorMode", new Integer(5));
				// The owning dialog is disabled while the colour dialog runs and re-enabled once
				// it returns.
				m_dialog.getDialog().setEnabled(false);
				destTab = ColorSettingDialog.showDialog(m_dialog.getParent(), m_resource, destTab);
				m_dialog.getDialog().setEnabled(true);
				// On cancel the stored colour name and the swatch keep their previous values.
				if ( destTab == null) {
					// キャンセルされた
					return;
				}
				// The returned name replaces the one getData will export, and the swatch is
				// repainted to match.
				m_nameBackgroundColor = (String)destTab.get("charColor");
				Color modifiedColor = CSSColor.createColor(m_nameBackgroundColor).getColor();
				m_backgroundColor.setForeground(modifiedColor);
			}
		}
	}	
	
		
	
}
