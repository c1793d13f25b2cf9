/*
 * A modal dialog that asks for a bookmark name and returns it in a Hashtable under BOOKMARK_NAME.
 * showDialog builds a new dialog and hands control to doModalDialog from BasicDialog3. init
 * creates the label and text field, and createMainArea lays them out in one row. isDisposable
 * shows an error and reports false while the name is empty.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.util.ResourceManager;

/**
 * しおり挿入ダイアログ
 */
public class InsertBookmarkDialog extends BasicDialog3 {
  
  /**
   * The key is the document model's inline anchor-name constant, so the returned table can be read
   * with that constant directly.
   */
  public static final Integer BOOKMARK_NAME = DocumentModel.INLINE_LOGICAL_A_NAME;
  
  JLabel m_labelBookmark;
  JTextField m_bookmark;


  public InsertBookmarkDialog( JDAFrame parent,
                      String title,
                      ResourceManager rsrc ) {
    super(parent, title, rsrc, 3);
  }


  //adjusting the components size
  protected void buildUI(){
    this.setComponentInitSize();
    this.setAreas(this.createMainArea(), null, "South");
  }

  
  public  Component createMainArea(){
    JPanel mainPanel = new JPanel();
    GridBagLayout mainGrid = new GridBagLayout();
    GridBagConstraints mainGBC = new GridBagConstraints();
    mainPanel.setLayout(mainGrid);
    
    mainGBC.anchor = GridBagConstraints.NORTHWEST;
    
    //1st Row: [しおり名]
    mainGBC.gridx = 0;
    mainGBC.gridy = 0;
    mainGBC.weightx = 0.0D;
    mainGBC.weighty = 0.0D;
    // Gives the label a bottom gap of one aHeight unit; the text field reuses the same insets
    // because mainGBC is not reset.
    mainGBC.insets = new java.awt.Insets(0,0,aHeight,0);
    mainGBC.fill = GridBagConstraints.NONE;
    addByGridBagLayout(m_labelBookmark, mainPanel, mainGrid, mainGBC);
    
    //1st Row: [しおり名テキスト]
    mainGBC.anchor = GridBagConstraints.NORTHWEST;
    mainGBC.gridx = 1;
    mainGBC.gridy = 0;
    // Only the text field takes extra width and stretches horizontally; the label keeps its
    // preferred size.
    mainGBC.weightx = 1.0D;
    mainGBC.weighty = 0.0D;
    mainGBC.fill = java.awt.GridBagConstraints.HORIZONTAL;
    addByGridBagLayout(m_bookmark, mainPanel, mainGrid, mainGBC);
    
    return mainPanel;
  }  
  
  
  public java.util.Hashtable getProperty() {
    Hashtable ht = new Hashtable();
    // The text is stored exactly as typed, without trimming.
    ht.put(BOOKMARK_NAME, m_bookmark.getText());
    return ht;
  }
  

  protected void init(){
    m_labelBookmark = new JLabel(m_resource.getString("str_insertbookmark_dlgmsg1"));       
    m_bookmark = new JTextField();
    // Width is 30 aWidth units; the height keeps the field's own preferred height.
    m_bookmark.setPreferredSize(new Dimension(aWidth*30, m_bookmark.getPreferredSize().height));
    this.setComponentMnemonic();
  }

  protected boolean isDisposable() {
    boolean bDispose = true;

    String sTemp = m_bookmark.getText();
		
    // Only an exactly empty string is rejected; a name made of spaces passes.
    if (sTemp == null || sTemp.equals("")) {
      // With a null parent the message is shown over a default frame rather than over this dialog.
      JOptionPane.showMessageDialog(  null,
        new Object[]{m_resource.getString("str_insertbookmark_dlgmsg2")}, 
        m_resource.getString("str_warnning_error_dlgttl"), 
        JOptionPane.ERROR_MESSAGE);
    
      bDispose = false;
    }

    return bDispose;
  }


  private void setComponentInitSize(){
  }


  private void setComponentMnemonic(){
    // Links the label to the field with N as the mnemonic key.
    this.setMonemonicKey(m_bookmark, m_labelBookmark, KeyEvent.VK_N);
  }


  public void setProperty(java.util.Hashtable property) {
    // Nothing from the incoming table is copied into the field here.
    if(property == null) return;
  }

  
  public static java.util.Hashtable showDialog(JDAFrame parent,
                                               ResourceManager resource,
                                                Hashtable property)
                                                
  {
    final String dlgTtl = resource.getString("str_insertbookmark_dlgttl");
    InsertBookmarkDialog dlg = new InsertBookmarkDialog(parent,
                                                        dlgTtl,
                                                        resource);
    // Each call builds a new dialog instance, so no text carries over from an earlier call.
    return dlg.doModalDialog(property);
  }
  
}
