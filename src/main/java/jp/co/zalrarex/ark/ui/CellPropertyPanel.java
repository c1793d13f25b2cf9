/*
 * Builds a Swing panel for editing one table cell's properties and copies them to and from a
 * TableAndCellData: header or normal type, background colour, width, height, and horizontal and
 * vertical alignment. Both constructors store the spacing units and resources, then call init to
 * create the components and layoutPanel to arrange them. That order matters because layoutPanel
 * adds the components init made. setData loads a record into the controls, initialize resets the
 * selections to defaults, and getData reads them back; alignment travels as the strings left,
 * center, right and top, middle, bottom, with null for the Nothing buttons. The background button
 * opens a colour dialog through the owning BasicDialog3 and keeps the chosen colour name in
 * m_nameBackGround.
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import jp.co.zalrarex.ark.ArkActionConstants;
import jp.co.zalrarex.ark.model.style.CSSColor;
import jp.co.zalrarex.ark.ui.parts.SizeNumericField;
import jp.co.zalrarex.ark.ui.parts.UnitComboBox2;
import jp.co.zalrarex.uiparts.RectAngleIcon;
import jp.co.zalrarex.util.ResourceManager;

public class CellPropertyPanel extends JPanel implements ArkActionConstants {
    protected ResourceManager m_resource;
    /**
     * Height and width spacing units; the panel's gaps, insets and colour button size are scaled
     * by them.
     */
    protected int  m_aHeight;
    protected int  m_aWidth;
    protected BasicDialog3 m_dialog;


    //type
    public JLabel m_labelType;
    public JRadioButton m_normal;
    public JRadioButton m_header;

    //bgcolor
    public JCheckBox m_checkBackGround;
    public JButton m_backGround;
    /**
     * Colour name for the cell background, in the form CSSColor.createColor reads. setData and the
     * colour dialog replace it, and getData returns it even when the background checkbox is off.
     */
    public String m_nameBackGround = "black";

    //size
    public JCheckBox m_checkWidthCell;
    public SizeNumericField m_widthCell;
    public UnitComboBox2 m_widthCellUnit;

    public JCheckBox m_checkHeightCell;
    public SizeNumericField m_heightCell;
    public UnitComboBox2 m_heightCellUnit;

    //alignment
    public JRadioButton m_horizontalNothing;
    public JRadioButton m_horizontalLeft;
    public JRadioButton m_horizontalCenter;
    public JRadioButton m_horizontalRight;

    public JRadioButton m_verticalNothing;
    public JRadioButton m_verticalUpper;
    public JRadioButton m_verticalMiddle;
    public JRadioButton m_verticalBottom;


    /**
     * Panel owned by a BasicDialog3: spacing units and resources come from the dialog, and a
     * non-null m_dialog lets init register mnemonics and lets the colour button open its dialog.
     */
    public CellPropertyPanel(BasicDialog3 dialog) {
        m_dialog=dialog;
        m_aHeight = dialog.getAHeight();
        m_aWidth = dialog.getAWidth();
        m_resource = dialog.getResource();

        init();
        layoutPanel();
    }

    /**
     * Standalone panel with no dialog: setComponentMnemonic returns at once and the colour button
     * does nothing, since both check m_dialog for null.
     */
    public CellPropertyPanel(ResourceManager res, int a_height, int a_width) {
	m_dialog = null;
        m_aHeight = a_height;
        m_aWidth = a_width;
        m_resource = res;

        init();
        layoutPanel();
    }

    public static CellPropertyPanel createCellPropertyPanel( BasicDialog3 dialog)
    {
	return new CellPropertyPanel(dialog);
    }

    public static CellPropertyPanel createCellPropertyPanel(ResourceManager res, int a_height, int a_width)
    {
	return new CellPropertyPanel(res,a_height,a_width);
    }
    /**
     * Copies the control state into data, creating a new record when data is null, and returns it.
     * Width and height are read through UnitComboBox2.getValue on the unit boxes, which were built
     * around the numeric fields. The checkbox flags are written apart from the values, so a value
     * is returned even when its box is unchecked.
     */
    public TableAndCellData getData(TableAndCellData data) {
	if (data == null) data = new TableAndCellData();
	// Reset first so that, when a Nothing button is selected, the alignment stays null instead of
	// keeping a value left in a reused record.
	data.m_cellAlign = null;
	data.m_cellVAlign = null;

	data.m_setCellHead = m_header.isSelected();
	data.m_setCellBgcolor= m_checkBackGround.isSelected();
	data.m_cellBgcolor = m_nameBackGround;
	data.m_setCellWidth = m_checkWidthCell.isSelected();
	data.m_cellWidth = m_widthCellUnit.getValue();
	data.m_setCellHeight = m_checkHeightCell.isSelected();
	data.m_cellHeight = m_heightCellUnit.getValue();

	// Only one button per group can be selected; if Nothing is selected none of these match and
	// the field stays null.
	if(m_horizontalLeft.isSelected()) data.m_cellAlign = "left";
	else if (m_horizontalCenter.isSelected()) data.m_cellAlign  = "center";
	else if (m_horizontalRight.isSelected()) data.m_cellAlign  = "right";

	if (m_verticalUpper.isSelected()) data.m_cellVAlign = "top";
	else if (m_verticalMiddle.isSelected()) data.m_cellVAlign = "middle";
	else if (m_verticalBottom.isSelected()) data.m_cellVAlign = "bottom";
	return data;
    }

    /**
     * Creates the controls with their initial state. The fields must exist before layoutPanel and
     * setComponentMnemonic use them, so both constructors run this first.
     */
    private void init(){
       //unit ids offered by the size combo boxes
       int [] units = new int [4];
       units[0] = 0;
       units[1] = 2;
       units[2] = 4;
       units[3] = 9;

        //type
        m_labelType = new JLabel(m_resource.getString("str_propertytable_dlgmsg17"));
        ButtonGroup bgType = new ButtonGroup();
        m_normal = new JRadioButton(m_resource.getString("str_propertytable_dlgmsg18"),true);
        m_header = new JRadioButton(m_resource.getString("str_propertytable_dlgmsg19"));
        bgType.add(m_normal);
        bgType.add(m_header);

        //bgcolor
        m_checkBackGround = new JCheckBox(m_resource.getString("str_propertytable_dlgmsg20"));
        m_backGround = new JButton(new RectAngleIcon());
	// The colour swatch button is 14 width units by 2 height units, e.g. 112 by 32 pixels when
	// m_aWidth is 8 and m_aHeight is 16.
	m_backGround.setPreferredSize(new Dimension(14*m_aWidth,2*m_aHeight));
	m_backGround.addActionListener(new CommandButtonListener());

        //widthCell
        m_checkWidthCell = new JCheckBox(m_resource.getString("str_propertytable_dlgmsg22"));
        // The width and height fields are set up alike: four decimal places, bounded by
        // setMaxValue at 9999.9 and setMinValue at 0.0.
        m_widthCell = new SizeNumericField( 5);
	m_widthCell.setDecimalPlace( 4 );
	m_widthCell.setMaxValue( true, 9999.9 );
	m_widthCell.setMinValue( true, 0.0 );
        m_widthCellUnit = new UnitComboBox2( m_resource, units, m_widthCell );
        // Default is 20.0 with unit id 9, the last entry of units, until setData supplies a
        // record.
        m_widthCellUnit.setValue(20.0, 9);

        //height
        m_checkHeightCell = new JCheckBox(m_resource.getString("str_propertytable_dlgmsg23"));

        m_heightCell = new SizeNumericField(5);
	m_heightCell.setDecimalPlace( 4 );
        m_heightCell.setMaxValue( true, 9999.9 );
	m_heightCell.setMinValue( true, 0.0 );

        m_heightCellUnit = new UnitComboBox2( m_resource, units, m_heightCell );
        m_heightCellUnit.setValue(20.0, 9);


        //horizontal alignment
        ButtonGroup bgHorizontal = new ButtonGroup();
        m_horizontalNothing = new JRadioButton(m_resource.getString("str_propertytable_dlgmsg25"));
        m_horizontalLeft = new JRadioButton(m_resource.getString("str_propertytable_dlgmsg26"));
        m_horizontalCenter = new JRadioButton(m_resource.getString("str_propertytable_dlgmsg27"));
        m_horizontalRight = new JRadioButton(m_resource.getString("str_propertytable_dlgmsg28"));

        bgHorizontal.add(m_horizontalNothing);
        bgHorizontal.add(m_horizontalLeft);
        bgHorizontal.add(m_horizontalCenter);
        bgHorizontal.add(m_horizontalRight);

        //vertical alignment
        ButtonGroup bgVarital  = new ButtonGroup();
        m_verticalNothing = new JRadioButton(m_resource.getString("str_propertytable_dlgmsg30"));
        m_verticalUpper = new JRadioButton(m_resource.getString("str_propertytable_dlgmsg31"));
        m_verticalMiddle = new JRadioButton(m_resource.getString("str_propertytable_dlgmsg32"));
        m_verticalBottom = new JRadioButton(m_resource.getString("str_propertytable_dlgmsg33"));

        bgVarital.add(m_verticalNothing);
        bgVarital.add(m_verticalUpper);
        bgVarital.add(m_verticalMiddle);
        bgVarital.add(m_verticalBottom);

        // Links the background checkbox to the colour button, and the height checkbox to the
        // height field and its unit box, through BasicDialog3.checkboxInterlock.
        BasicDialog3.checkboxInterlock(m_checkBackGround, new JComponent[]{ m_backGround }, true);
        BasicDialog3.checkboxInterlock(m_checkHeightCell, new JComponent[]{ m_heightCell,m_heightCellUnit }, true);

        // Runs after all the controls above exist, since it passes them to the dialog.
        setComponentMnemonic();
    }


    /**
     * Restores the default selections: normal type, all three checkboxes off and both alignment
     * groups on Nothing. The colour name and the width and height values are left as they are.
     */
    public void initialize() {
        m_normal.setSelected(true);
        m_checkBackGround.setSelected(false);

        m_checkWidthCell.setSelected(false);
        m_checkHeightCell.setSelected(false);

        m_horizontalNothing.setSelected(true);
        m_verticalNothing.setSelected(true);
    }

    /**
     * Stacks four rows in this panel with GridBagLayout. The first row holds type and background
     * side by side, followed by the titled width and height row and then the titled horizontal and
     * vertical alignment rows.
     */
    private void layoutPanel() {
        //type
        JPanel panelType = new JPanel(new FlowLayout(FlowLayout.LEFT,m_aWidth,0));
        panelType.add(m_labelType);
        panelType.add(m_normal);
        panelType.add(m_header);

        //bgcolor
        JPanel panelBgcolor = new JPanel(new FlowLayout(FlowLayout.LEFT,m_aWidth,0));
        panelBgcolor.add(m_checkBackGround);
        panelBgcolor.add(m_backGround);

        // GridLayout(1,2) gives the type group and the background group equal halves of the first
        // row.
        JPanel panel1 = new JPanel(new GridLayout(1,2));
        panel1.add(panelType);
        panel1.add(panelBgcolor);

        JPanel panelWH = new JPanel();
        GridBagLayout gbWH = new GridBagLayout();
        panelWH.setLayout(gbWH);

        // Three constraint templates, one each for checkbox, numeric field and unit box. Only the
        // field template has weightx 1.0, so the two numeric fields take any extra width. Each
        // template serves both the width and the height group by changing gridx between adds.
        GridBagConstraints gbcW1
                = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         new Insets(0, 0, 0, 0), 0, 0);

        GridBagConstraints gbcW2
                = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.HORIZONTAL,
                                         new Insets(0,0, 0,(int)(0.5*m_aWidth)), 0, 0);

        GridBagConstraints gbcW3
                = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         new Insets(0,0,0,3*m_aWidth),0,0);
        // Width controls take columns 0 to 2 and height controls columns 3 to 5 of one grid row.
        // The unit box's right inset of 3*m_aWidth separates the two groups, and the field's right
        // inset is half a width unit; with m_aWidth 8 these are 24 and 4 pixels.
        gbcW1.gridx=0;
        gbcW1.gridy=0;
        BasicDialog3.addByGridBagLayout(m_checkWidthCell, panelWH, gbWH, gbcW1);

        gbcW2.gridx=1;
        BasicDialog3.addByGridBagLayout(m_widthCell, panelWH, gbWH, gbcW2);

        gbcW3.gridx=2;
        BasicDialog3.addByGridBagLayout(m_widthCellUnit, panelWH, gbWH, gbcW3);


        gbcW1.gridx=3;
        BasicDialog3.addByGridBagLayout(m_checkHeightCell, panelWH, gbWH, gbcW1);

        gbcW2.gridx=4;
        BasicDialog3.addByGridBagLayout(m_heightCell, panelWH, gbWH, gbcW2);

        gbcW3.gridx=5;
        // The last column needs no trailing gap, so the unit inset is cleared before the height
        // unit box is added.
        gbcW3.insets=new Insets(0,0,0,0);
        BasicDialog3.addByGridBagLayout(m_heightCellUnit, panelWH, gbWH, gbcW3);

	JComponent panelWHa = BasicDialog3.cover( panelWH, 0, m_aWidth );
        panelWHa.setBorder(new TitledBorder(m_resource.getString("str_propertytable_dlgmsg21")));

        //horizontal alignment
        JPanel panelHorizontal = new JPanel(new FlowLayout(FlowLayout.LEFT,m_aWidth,0));
        panelHorizontal.add(m_horizontalNothing);
        panelHorizontal.add(m_horizontalLeft);
        panelHorizontal.add(m_horizontalCenter);
        panelHorizontal.add(m_horizontalRight);
	JComponent panelHorizontala = BasicDialog3.cover( panelHorizontal, 0, m_aWidth );
        panelHorizontala.setBorder(new TitledBorder(m_resource.getString("str_propertytable_dlgmsg24")));

        //vertical alignment
        JPanel panelVarital = new JPanel(new FlowLayout(FlowLayout.LEFT,m_aWidth,0));
        panelVarital.add(m_verticalNothing);
        panelVarital.add(m_verticalUpper);
        panelVarital.add(m_verticalMiddle);
        panelVarital.add(m_verticalBottom);
	JComponent panelVaritala = BasicDialog3.cover( panelVarital, 0, m_aWidth );
	panelVaritala.setBorder(new TitledBorder(m_resource.getString("str_propertytable_dlgmsg29")));


        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        this.setLayout(gridbag);

        c.anchor = GridBagConstraints.WEST;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.HORIZONTAL;

        c.gridx = 0;
        c.gridy = 0;
        // Bottom gaps between rows are a full height unit under the first row, half a unit under
        // the next two and none under the last. With m_aHeight 16 these are 16, 8, 8 and 0; the
        // int cast truncates odd halves, so 15 gives 7.
        c.insets = new Insets(0, 0, m_aHeight, 0);
        BasicDialog3.addByGridBagLayout(panel1, this, gridbag, c);

        c.gridy = 1;
        c.insets = new Insets(0, 0, (int)(0.5*m_aHeight), 0);
        BasicDialog3.addByGridBagLayout(panelWHa, this, gridbag, c);

        c.gridy = 2;
        c.insets = new Insets(0, 0, (int)(0.5*m_aHeight), 0);
        BasicDialog3.addByGridBagLayout(panelHorizontala, this, gridbag, c);

        c.gridy = 3;
        c.insets = new Insets(0, 0, 0, 0);
        BasicDialog3.addByGridBagLayout(panelVaritala, this, gridbag, c);
    }

    /**
     * Assigns keyboard mnemonics to the radio buttons and checkboxes through the owning dialog.
     */
    public void setComponentMnemonic() {
        //panels built without a dialog have nothing to register with
        if (m_dialog == null) return;

        m_dialog.setMonemonicKey(m_normal, KeyEvent.VK_N);
        m_dialog.setMonemonicKey(m_header, KeyEvent.VK_H);

        m_dialog.setMonemonicKey(m_checkBackGround, KeyEvent.VK_O);
        m_dialog.setMonemonicKey(m_checkWidthCell, KeyEvent.VK_W);
        m_dialog.setMonemonicKey(m_checkHeightCell, KeyEvent.VK_G);

        m_dialog.setMonemonicKey(m_horizontalNothing, KeyEvent.VK_F);
        m_dialog.setMonemonicKey(m_horizontalLeft, KeyEvent.VK_L);
        m_dialog.setMonemonicKey(m_horizontalCenter, KeyEvent.VK_E);
        m_dialog.setMonemonicKey(m_horizontalRight, KeyEvent.VK_R);

        m_dialog.setMonemonicKey(m_verticalNothing, KeyEvent.VK_T);
        m_dialog.setMonemonicKey(m_verticalUpper, KeyEvent.VK_P);
        m_dialog.setMonemonicKey(m_verticalMiddle, KeyEvent.VK_D);
        m_dialog.setMonemonicKey(m_verticalBottom, KeyEvent.VK_B);
    }


    /**
     * Loads a record into the controls; a null record leaves them unchanged. Any alignment string
     * other than the three known values, including null, selects the Nothing button of that group.
     */
    public void setData( TableAndCellData data ) {
	if (data == null) return;

	m_header.setSelected(data.m_setCellHead);
	// Both buttons are set explicitly so the group ends on the matching button whichever was
	// selected before.
	m_normal.setSelected(!data.m_setCellHead);
	m_checkBackGround.setSelected(data.m_setCellBgcolor);

	// The name is stored for getData and turned into a Color through CSSColor, which becomes the
	// swatch button's foreground.
	m_nameBackGround = data.m_cellBgcolor;
        Color color = CSSColor.createColor(m_nameBackGround).getColor();
	m_backGround.setForeground(color);

	// Value and checkbox are set separately, so an unchecked record still shows its stored width
	// or height.
	m_widthCellUnit.setValue(data.m_cellWidth);
	m_checkWidthCell.setSelected(data.m_setCellWidth);

	m_heightCellUnit.setValue(data.m_cellHeight);
	m_checkHeightCell.setSelected(data.m_setCellHeight);


	if ("left".equals(data.m_cellAlign)){
	    m_horizontalLeft.setSelected(true);
	} else if ("center".equals(data.m_cellAlign)){
	    m_horizontalCenter.setSelected(true);
	} else	if ("right".equals(data.m_cellAlign)){
	    m_horizontalRight.setSelected(true);
	} else {
	    m_horizontalNothing.setSelected(true);
	}

	if ("top".equals(data.m_cellVAlign)) {
	    m_verticalUpper.setSelected(true);
	} else if ("middle".equals(data.m_cellVAlign)) {
	    m_verticalMiddle.setSelected(true);
	} else if ("bottom".equals(data.m_cellVAlign)) {
	    m_verticalBottom.setSelected(true);
	} else {
	    m_verticalNothing.setSelected(true);
	}
    }

    /**
     * Handles the background button. It passes the current colour name and colour mode 6 to
     * ColorSettingDialog, and on a non-null result stores the returned charColor name and applies
     * it to the swatch.
     */
    class CommandButtonListener implements ActionListener{
	public void actionPerformed( ActionEvent e ) {
	    if( e.getSource() == m_backGround ) {
		Hashtable h =new Hashtable();
		h.put( "charColor", m_nameBackGround );
		h.put( "colorMode", new Integer(6));
		// Without an owning dialog there is no frame for the colour dialog.
		if( m_dialog == null ) return;
		// The owning dialog is disabled while ColorSettingDialog.showDialog runs and enabled again
		// when it returns.
		m_dialog.getDialog().setEnabled( false );
		h = ColorSettingDialog.showDialog(m_dialog.getParent(), m_resource, h );
		m_dialog.getDialog().setEnabled( true );
		// A null result leaves the previous colour name and swatch in place.
		if( h == null ) return;
                m_nameBackGround = (String)h.get( "charColor" );
                Color color = CSSColor.createColor(m_nameBackGround).getColor();
		m_backGround.setForeground(color);
	    }
	}
    }
}
