/*
 * Shows a dialog for a paragraph's properties: a combo box of paragraph types with a button that
 * opens a detail dialog, above a ParagraphPanel that edits the other attributes. setProperty takes
 * a Hashtable of properties, reads the Ark target from it, fills the type list through the
 * "GetAvailableParagraphTypes" action and selects the current type. getProperty gathers the edited
 * values back into a new Hashtable. The detail button sends the target, the selected type, the
 * basic char size and the indent grid value to ParagraphTypeDialog. If that dialog returns a
 * result, the list is reloaded and the type it names is selected.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.co.zalrarex.ark.Ark;
import jp.co.zalrarex.ark.ArkActions;
import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.uiparts.ComboData;
import jp.co.zalrarex.util.ResourceManager;

public class ParagraphPropertyDialog extends BasicDialog3 {
    public static final Integer PARAGRAPH_TYPE                  = DocumentModel.PARAGRAPH_ATTRIBUTE_PARAGRAPH_TYPE;
    public static final Integer REMOVE_PARAGRAPH_TYPE           = DocumentModel.PARAGRAPH_ATTRIBUTE_REMOVE_PARAGRAPH_TYPE;
    public static final String  INDENT_GRID_VALUE               = "indent_grid_value";

    public static final String  BASIC_CHAR_SIZE                 = "basic_char_size";
    public static final String  ARK_TARGET                      = "arkTarget";    

    /**
     * Two-character flags, each built from asterisks and spaces.
     */
    public static final String DAMMY_PARAGRAPH_TYPE_FLAG       =  "**";
    public static final String DEFAULT_PARAGRAPH_TYPE_FLAG     =  " *";
    public static final String USED_PARAGRAPH_TYPE_FLAG        =  "* ";
    public static final String USER_PARAGRAPH_TYPE_FLAG        =  "  ";

    protected JLabel   m_labelParagType;
    protected JComboBox   m_paragType;
    protected JButton m_paragTypeDetail;

    /**
     * Edits every paragraph attribute except the type, and fills and reads the same Hashtable as
     * this dialog.
     */
    private ParagraphPanel m_paragraphPanel;
    
    /**
     * Taken from the ARK_TARGET entry in setProperty and used as the target of the type-list
     * action and of the detail dialog.
     */
    private Ark m_target = null;    
    /**
     * Stored only so the detail button can pass it on to ParagraphTypeDialog; the same holds for
     * m_indentGridValue.
     */
    private Integer  m_basicCharSize;
    private String  m_indentGridValue;
    /**
     * Field initializers run after the superclass constructor, so m_resource is read after
     * BasicDialog3's constructor has returned.
     */
    private Icon m_inheritIcon    = new ImageIcon(m_resource.getImage("Ark_pt01.gif"));    
    private Icon m_userTypeIcon   = new ImageIcon(m_resource.getImage("Ark_pt04.gif"));
    private Icon m_htmlTypeIcon   = new ImageIcon(m_resource.getImage("Ark_pt02.gif"));
    private Icon m_busyUserTypeIcon   = new ImageIcon(m_resource.getImage("Ark_pt05.gif"));
    private Icon m_busyHtmlTypeIcon   = new ImageIcon(m_resource.getImage("Ark_pt03.gif"));
    
    public ParagraphPropertyDialog(JDAFrame parent, String title, ResourceManager res) {
        super(parent, title, res, 3);
    }
    
    protected void buildUI() {
        setComponentInitSize();
        setAreas(createMainArea(),
                 null, "South");
    }

    public Component createMainArea() {
        Container panel = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        panel.setLayout(layout);

        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.NONE;
        // Row 0 holds the label, the type combo and the detail button, each with a bottom gap of
        // half of aHeight.
        c.insets = new Insets(0,0,(int)(0.5 * aHeight),0);
        this.addByGridBagLayout(m_labelParagType, panel, layout, c);

        c.gridx = 1;
        // Only the combo gets horizontal weight, so it takes up any extra width while the label
        // and the button keep their preferred sizes.
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0,0,(int)(0.5 * aHeight),(int)(0.5 * aWidth));
        this.addByGridBagLayout(m_paragType, panel, layout, c);

        c.gridx = 2;
        c.weightx = 0.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(0,0,(int)(0.5 * aHeight),0);
        this.addByGridBagLayout(m_paragTypeDetail, panel, layout, c);

        c.gridx = 0;
        c.gridy = 1;
        // The paragraph panel fills row 1 and spans all three columns of the row above.
        c.gridwidth = 3;
        c.insets = new Insets(0,0,aHeight,0);
        this.addByGridBagLayout(m_paragraphPanel, panel, layout, c);
        

        return panel;
    }
    
    public Hashtable getProperty() {
        Hashtable ret;
        ret = new Hashtable();
        // The panel's getProperty returns the table it filled, and that returned table is the one
        // used from here on.
        ret = m_paragraphPanel.getProperty(ret);
        ParagTypeData data = (ParagTypeData)m_paragType.getSelectedItem();
        // The inherit entry carries null data, so choosing it, or having nothing selected, stores
        // REMOVE_PARAGRAPH_TYPE instead of a type name.
        if(data != null && data.getData() != null){
            ret.put(PARAGRAPH_TYPE, data.getData());
        }else{
            ret.put(REMOVE_PARAGRAPH_TYPE, "");
        }
        return ret;
    }
    
    public Icon getTypeIconFromName(String name){
        // Maps the type category of the name, from -1 to 3, to one of the five icons; any other
        // value throws a RuntimeException.
        int iconIdx = ParagTypeData.whatsTypeParagType(name);
        Icon typeIcon;
        switch(iconIdx){
        case -1:
            typeIcon=m_inheritIcon;
            break;      
        case 0:
            typeIcon=m_userTypeIcon;
            break;
        case 1:
            typeIcon=m_busyUserTypeIcon;
            break;
        case 2:
            typeIcon=m_htmlTypeIcon;
            break;
        case 3:
            typeIcon=m_busyHtmlTypeIcon;
            break;
        default:
            throw(new RuntimeException("cannot happen!"));
        }
        return typeIcon;
}    
    
    protected void init() {        
        m_labelParagType = new JLabel(m_resource.getString("str_paragprop_dlgmsg1"));
        m_paragType = new JComboBox();
        m_paragType.setRenderer(new IconAndTextListCellRenderer());
        m_paragTypeDetail = new JButton(m_resource.getString("str_paragprop_dlgmsg2"));
        m_paragTypeDetail.addActionListener(new ParagraphPropertyDialog.DetailButtonAction(this));

        // The paragraph panel must exist before setComponentMnemonic runs, because that method
        // calls the panel's own setComponentMnemonic.
        m_paragraphPanel = ParagraphPanel.createParagraphPanel(this);
        
        setComponentMnemonic();        
    }
    
    /**
     * Replaces the combo's whole model, so the previous selection is lost and the caller has to
     * select an entry again.
     */
    public void reroadParagTypeList(){
        Vector data = new Vector();
        // The action fills the empty vector with the names of the available types.
        ArkActions.doAction(m_target, "GetAvailableParagraphTypes", data);
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        // inherit entry
        Icon typeIcon = getTypeIconFromName(null);
        // The inherit entry goes first with null data, so it sits at index 0 ahead of the fetched
        // names.
        model.addElement(new ParagTypeData(m_resource.getString("str_paragtype_inherit"), null, typeIcon));
        String name;
        String face;
        for(Enumeration types = data.elements(); types.hasMoreElements();) {
            name = (String)types.nextElement();
            face = ParagTypeData.getFaceParagType(name, m_resource);
            typeIcon = getTypeIconFromName(name);
            // Each entry keeps the raw type name as its data and shows the face text obtained from
            // the resources.
            model.addElement(new ParagTypeData(face, name, typeIcon));
        }
        m_paragType.setModel(model);
    }
    
    private void setComponentInitSize() {

    }
    
    private void setComponentMnemonic() {
        this.setMonemonicKey(m_paragType, m_labelParagType, KeyEvent.VK_T);
        m_paragTypeDetail.setMnemonic(KeyEvent.VK_D);
        m_paragraphPanel.setComponentMnemonic();
    }

    public void setProperty(Hashtable prop) {
        // A null table returns at once and leaves the dialog unchanged.
        if (prop == null) {
            return;
        }        
        
        Object obj;
        // The target must be set before the type list is fetched, since the action below runs
        // against it.
        m_target = (Ark)prop.get(ARK_TARGET);
        // paragStyle
        Vector data = new Vector();
        // Builds the same model as reroadParagTypeList.
        ArkActions.doAction(m_target, "GetAvailableParagraphTypes", data);
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        // inherit entry
        Icon typeIcon = getTypeIconFromName(null);
        model.addElement(new ParagTypeData(m_resource.getString("str_paragtype_inherit"), null, typeIcon));
        String name;
        String face;
        for(Enumeration types = data.elements(); types.hasMoreElements();) {
            name = (String)types.nextElement();
            face = ParagTypeData.getFaceParagType(name, m_resource);
            typeIcon = getTypeIconFromName(name);
            model.addElement(new ParagTypeData(face, name, typeIcon));
        }
        m_paragType.setModel(model);
        obj = prop.get(PARAGRAPH_TYPE);        
        name = (String)obj;
        typeIcon = getTypeIconFromName(name);        
        ComboData objData = new ParagTypeData((String)obj, typeIcon);
        if (objData != null) {
            // A non-editable JComboBox selects only a model entry that equals the new item, so
            // this relies on ParagTypeData equality. If nothing matches, the entry the new model
            // selected first stays selected; DefaultComboBoxModel selects the first added element,
            // which here is the inherit entry.
            m_paragType.setSelectedItem(objData);
        }
        int sindex = m_paragType.getSelectedIndex();
        if(sindex >= 0){
            objData.setFace(((ParagTypeData)model.getElementAt(sindex)).toString());
        }
        m_basicCharSize = (Integer)prop.get(BASIC_CHAR_SIZE);
        m_indentGridValue = (String)prop.get(INDENT_GRID_VALUE);
        // paragraph panel
        m_paragraphPanel.setProperty(prop);
        
    }

    //createDialog
    public static Hashtable showDialog(JDAFrame parent, ResourceManager res, Hashtable prop) {
        // Constructs the dialog with its localized title and returns the result of its modal run
        // for the given properties.
        Hashtable result = null;
        String title = res.getString("str_paragprop_dlgttl");
        result = (new ParagraphPropertyDialog(parent, title, res)).doModalDialog(prop);
        return result;
    }    
    //inside class
    static class DetailButtonAction extends AbstractAction {
        
        /**
         * Holds the owning dialog so the action can read its fields and components.
         */
        private final ParagraphPropertyDialog dialog;
        
        DetailButtonAction(ParagraphPropertyDialog dialog) {
            this.dialog = dialog;
        }
        
        public void actionPerformed(ActionEvent e) {
            if(e.getSource() == dialog.m_paragTypeDetail) {
                // Starts from a parameter container built from the dialog's UI and caret fonts.
                Hashtable param = ArkActions.createDialogParamContainer(dialog.getUIFont(), dialog.getCaretFont());
                param.put(ARK_TARGET, dialog.m_target);
                ComboData data = (ParagTypeData)dialog.m_paragType.getSelectedItem();
                // When the inherit entry is selected, no PARAGRAPH_TYPE key is sent to the detail
                // dialog.
                if (data != null && data.getData() != null) {
                    param.put(PARAGRAPH_TYPE, data.getData());
                }
                param.put(BASIC_CHAR_SIZE, dialog.m_basicCharSize);
                param.put(INDENT_GRID_VALUE, dialog.m_indentGridValue);

                // The property dialog is disabled while the type dialog is open and enabled again
                // once it returns.
                dialog.m_dialog.setEnabled(false);
                Hashtable modifiedValue = ParagraphTypeDialog.showDialog(dialog.m_parent, dialog.m_resource, param);
                dialog.m_dialog.setEnabled(true);

                // A null result leaves the list and the selection as they were.
                if (modifiedValue == null) {
                    return;
                }
                // Reloads the list before selecting, so that a type the detail dialog returns
                // which is not yet in the list can still be matched.
                dialog.reroadParagTypeList();                
                String name = (String)modifiedValue.get(PARAGRAPH_TYPE);
                int sindex = 0;
                Icon typeIcon = dialog.getTypeIconFromName(name);
                ComboData objData = new ParagTypeData(name, typeIcon);
                if (objData != null) {
                    dialog.m_paragType.setSelectedItem(objData);
                }
                sindex = dialog.m_paragType.getSelectedIndex();
                if(sindex >= 0){
                    objData.setFace(((ParagTypeData)((DefaultComboBoxModel)dialog.m_paragType.getModel()).getElementAt(sindex)).toString());
                }
            }
        }
    }


}
