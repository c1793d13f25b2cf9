/*
 * Dialog that collects a hyperlink target either as text typed into an editable combo box backed
 * by a history model sized by MAX_URL_HISTORY, or as a choice from a list of bookmarks.
 * setProperty fills the controls from a table: a URL starting with "#" selects bookmark mode, and
 * any other string selects text mode. getProperty reads the active mode back into a new table
 * under the URL key, and in text mode it also adds the entry to the history and writes the history
 * under URLHISTORY. showDialog builds the dialog with the insert title and passes the input table
 * to doModalDialog.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.uiparts.ComboData;
import jp.co.zalrarex.util.ResourceManager;

/**
 * Dialog window to insert a hyperlink.
 */
public class HyperlinkDialog extends BasicDialog3 {

    //url property key
    public static final String ISINSERT  = "isInsert";
    public static final String URLHISTORY = "urlHistory";
    public static final Integer URL = DocumentModel.INLINE_LOGICAL_A;
    public static final String BOOKMARK_LIST = "bookmark_list";
    public static final Integer BOOKMARK_NAME = DocumentModel.HT_KEY_NAME;
    public static final Integer BOOKMARK_POSITION = DocumentModel.HT_KEY_POSITION;
    
    /** URL history length */
    public static final int MAX_URL_HISTORY = 10;

    JRadioButton m_radioUrl;
    JComboBox m_url;
    HistoryComboBoxModel m_urlModel;
    JRadioButton m_radioBookmark;
    JList m_bookmark;
    JScrollPane m_scrollBookmark;

    public HyperlinkDialog(JDAFrame frame, String title, ResourceManager resource) {
        super(frame, title, resource, 3);
    }

    protected void buildUI() {
        // Sizing reads m_url, so the components must already exist before the layout is built.
        setComponentInitSize();
        Component main = createMainArea();
        setAreas(main, null, "South");
    }

    public Component createMainArea() {
        Container mainArea = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        mainArea.setLayout(gbl);

        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.NONE;

        gbc.gridy = 0;
        // Row 0 holds the URL radio button and a combo that takes the spare width, row 1 the
        // bookmark radio button, and row 2 the bookmark list filling the remaining space; gaps are
        // scaled from aHeight.
        gbc.insets = new Insets(0, 0, (int)(0.5 * aHeight), 0);
        addByGridBagLayout(m_radioUrl, mainArea, gbl, gbc);

        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        addByGridBagLayout(m_url, mainArea, gbl, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        // gridwidth 2 carries over to the list on the next row, so the bookmark radio button and
        // the list both span both columns.
        gbc.gridwidth = 2;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.fill = GridBagConstraints.NONE;
        addByGridBagLayout(m_radioBookmark, mainArea, gbl, gbc);

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets(0, 0, aHeight, 0);
        gbc.fill = GridBagConstraints.BOTH;
        addByGridBagLayout(m_scrollBookmark, mainArea, gbl, gbc);

        return mainArea;
    }

    public Hashtable getProperty() {
        Hashtable retProp = new Hashtable();
        if(m_radioUrl.isSelected()){
            //normal url
            String urlStr = (String) m_url.getEditor().getItem();
            // An empty entry adds neither a URL nor a history item, but the history is still
            // written to the table.
            if(!urlStr.equals("")) {
                //empty string is not inserted.
                retProp.put(URL, urlStr);
                m_urlModel.addHistory(urlStr);
            }
            //combobox history.
            retProp = m_urlModel.getProperty(retProp, URLHISTORY);
        } else {
            //bookmark
            ComboData bookDt = (ComboData) m_bookmark.getSelectedValue();
            // In bookmark mode with no selection, the returned table has no URL key.
            if(bookDt != null && bookDt.getData() != null) {
                retProp.put(URL, bookDt.getData());
            }
        }
        return retProp;
    }

    protected void init(){
        ButtonGroup bg = new ButtonGroup();
        m_radioUrl = new JRadioButton(m_resource.getString("str_hyperlink_dlgmsg1"));
        bg.add(m_radioUrl);
        m_urlModel = new HistoryComboBoxModel(MAX_URL_HISTORY);
        m_url = new JComboBox(m_urlModel);
        m_url.setEditable(true);
        m_radioBookmark = new JRadioButton(m_resource.getString("str_hyperlink_dlgmsg2"));
        bg.add(m_radioBookmark);
        new DefaultListModel();
        m_bookmark = new JList();
        m_bookmark.setVisibleRowCount(5);
        m_bookmark.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The listener enables OK only while a bookmark is selected.
        m_bookmark.addListSelectionListener(new BookmarkListListener());
        m_scrollBookmark = new JScrollPane(m_bookmark);

        BasicDialog3.checkboxInterlock(m_radioUrl, new JComponent[] {m_url}, true);
        BasicDialog3.checkboxInterlock(m_radioBookmark, new JComponent[] {m_bookmark}, false);

        setComponentMnemonic();
    }

    protected boolean isDisposable(){
        String url = (String)m_url.getEditor().getItem();
        
        // Text mode with an empty entry shows an error and returns false; bookmark mode is not
        // checked here.
        if (m_radioUrl.isSelected() && (url == null || url.equals(""))) {
            JOptionPane.showMessageDialog(null,
                                          new Object[] {m_resource.getString("str_hyperlink_dlgmsg3")},
                                          m_resource.getString("str_warnning_error_dlgttl"),
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    private void setComponentInitSize(){
        // Width is 50 times aWidth, and the combo keeps its own preferred height.
        m_url.setPreferredSize(new Dimension(aWidth * 50, m_url.getPreferredSize().height));
    }

    private void setComponentMnemonic() {
        m_radioUrl.setMnemonic('U');
        m_radioBookmark.setMnemonic('B');
    }

    /**
     * Initialize this dialog by the hash table that contains some information.
     * @param prop The hash table that has information to initialize this dialog.
     *    The keys for information are as follows.<br>
     *    ISINSERT -- java.lang.Boolean<br>
     *    URL -- java.lang.String<br>
     *    URLHISTORY -- url history<br>
     *    BOOKMARK_LIST -- java.util.Vector<br>
     *    each element is a java.util.Hashtable that represents a bookmark<br>
     */
    public void setProperty(Hashtable prop){
        Object isInsert = prop.get(ISINSERT);
        if(isInsert instanceof Boolean){
            // The title changes only when ISINSERT holds a Boolean; otherwise it is left as it
            // was.
            if(((Boolean)isInsert).booleanValue()){
                m_dialog.setTitle(m_resource.getString("str_inserthyperlink_dlgttl"));
            } else {
                m_dialog.setTitle(m_resource.getString("str_propertyhyperlink_dlgttl"));
            }
        }

        m_urlModel.setProperty(prop, URLHISTORY);
        Vector bookmarkList = (Vector) prop.get(BOOKMARK_LIST);
        // Each call builds a fresh list model, so repeated calls don't pile up bookmarks, and a
        // missing BOOKMARK_LIST gives an empty list.
        DefaultListModel bm_model = new DefaultListModel();
        if(bookmarkList != null){
            Enumeration bookEnume = bookmarkList.elements();
            while(bookEnume.hasMoreElements()){
                Hashtable eleHt = (Hashtable) bookEnume.nextElement();
                String n = (String) eleHt.get(BOOKMARK_NAME);
                // Each entry pairs the bookmark name with "#" plus the name, the same form
                // setProperty treats as a bookmark link; the name "top" gives "#top".
                String lb = new StringBuffer("#").append(n).toString();
                bm_model.addElement(new ComboData(n, lb));
            }
        }
        m_bookmark.setModel(bm_model);
        Object urlObj = prop.get(URL);
        if(urlObj instanceof String){
            String urlStr = (String) urlObj;
            if(!urlStr.startsWith("#")){
                //url
                m_radioUrl.setSelected(true);
                m_url.getEditor().setItem(urlStr);
            } else {
                //bookmark
                m_radioBookmark.setSelected(true);
                ComboData cData = new ComboData(urlStr);
                // The selection uses a new ComboData built from the URL string, so it depends on
                // how ComboData compares to the list entries; with no match, nothing is selected.
                m_bookmark.setSelectedValue(cData, true);
            }
        }
    }
    
    /**
     * Show this dialog and wait until the dialog is closed.
     */
    public static Hashtable showDialog(JDAFrame parent,
        ResourceManager resource, Hashtable prop) {

        String title = resource.getString("str_inserthyperlink_dlgttl");
        HyperlinkDialog fd = new HyperlinkDialog(parent, title, resource);
        return fd.doModalDialog(prop);
    }

    class BookmarkListListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            // getSelectedIndex returns -1 when nothing is selected, which disables OK.
            boolean enabled = (m_bookmark.getSelectedIndex() >= 0);
            m_ok.setEnabled(enabled);
        }
    }
}
