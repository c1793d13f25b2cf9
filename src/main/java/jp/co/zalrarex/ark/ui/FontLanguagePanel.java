/*
 * Swing panel that lets the user pick a font and, unless it is built for paragraph formatting, a
 * language for the current selection. setProperty fills the font list with CSS font names first
 * and basic font names after them, fills the language list behind a placeholder entry, and
 * preselects the current values. getProperty later turns the two selections back into a table
 * keyed by DocumentModel inline-attribute keys. Its branch for custom fonts uses m_caretLocale,
 * which only setProperty assigns, so setProperty has to run first.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import jp.co.zalrarex.ark.ArkActionConstants;
import jp.co.zalrarex.ark.i18n.ArkLocale;
import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.uiparts.ComboData;
import jp.co.zalrarex.util.ResourceManager;

public class FontLanguagePanel extends JPanel implements ArkActionConstants {

    /**
     * Keys under which setProperty expects the CSS and the basic font names, each as a String
     * array.
     */
    static public final String BASIC_FONTLIST = "basicFontList";
    static public final String CSS_FONTLIST = "cssFontList";

    /**
     * These aliases let callers read and write the same keys that getProperty fills.
     */
    static public final Integer SELECTED_FONT        = DocumentModel.INLINE_ATTRIBUTE_FONT;
    static public final Integer REMOVE_FONT          = DocumentModel.INLINE_ATTRIBUTE_REMOVE_FONT;

    /**
     * Key under which setProperty expects a String[][] of language rows.
     */
    static public final String LANGUAGELIST          = "languageList";
    static public final Integer SELECTED_LANG        = DocumentModel.INLINE_ATTRIBUTE_LANG;
    static public final Integer REMOVE_LANG          = DocumentModel.INLINE_ATTRIBUTE_REMOVE_LANG;

    protected ResourceManager m_resource;

    /**
     * Size units from the owning dialog; layoutPanel uses twice m_aWidth as the gap between the
     * two columns.
     */
    protected int m_aHeight, m_aWidth;
    protected BasicDialog3 m_parent;

    public JLabel m_labelLanguage;
    public JList m_languageList;
    public JScrollPane m_languageScrollPane;

    public JLabel m_labelFont;
    public JList m_fontList;
    public JScrollPane m_fontScrollPane;

    /**
     * Maps each of the first six CSS font entries to the text inside its parentheses, where it has
     * any; setProperty fills it.
     */
    public Hashtable m_fontFamilyTable;

    /**
     * When true, the language label and list are still created but layoutPanel never adds them.
     */
    public boolean m_isParagraphTypeFormat;
    /**
     * Locale taken from the "caretLocale" entry in setProperty; getProperty uses it to ask for a
     * localized family name.
     */
    public ArkLocale m_caretLocale;

    /**
     * The dialog-based constructors copy their resources and size units from the parent; every
     * constructor delegates to doConstract, with paragraph mode off unless it is passed in.
     */
    public FontLanguagePanel(BasicDialog3 parent) {
        doConstract( parent.getResource(), parent.getAHeight(), parent.getAWidth(), false );
    }

    public FontLanguagePanel(BasicDialog3 parent, boolean isParagraphTypeFormat) {
        doConstract( parent.getResource(), parent.getAHeight(), parent.getAWidth(), isParagraphTypeFormat );
    }

    public FontLanguagePanel(ResourceManager res, int aHeight, int aWidth) {
        doConstract( res, aHeight, aWidth, false );
    }

    public FontLanguagePanel(ResourceManager res, int aHeight, int aWidth, boolean isParagraphTypeFormat) {
        doConstract( res, aHeight, aWidth, isParagraphTypeFormat );
    }

    /**
     * The factory methods only wrap the matching constructors.
     */
    public static FontLanguagePanel createFontLanguagePanel(BasicDialog3 parent) {
        return new FontLanguagePanel(parent);
    }

    public static FontLanguagePanel createFontLanguagePanel(BasicDialog3 parent, boolean isParagraphTypeFormat) {
        return new FontLanguagePanel(parent, isParagraphTypeFormat);
    }

    public static FontLanguagePanel createFontLanguagePanel(ResourceManager res, int aHeight, int aWidth) {
        return new FontLanguagePanel(res, aHeight, aWidth);
    }

    public static FontLanguagePanel createFontLanguagePanel(ResourceManager res, int aHeight, int aWidth, boolean isParagraphTypeFormat) {
        return new FontLanguagePanel(res, aHeight, aWidth, isParagraphTypeFormat);
    }

    /**
     *  create instance
     *
     *  @param res
     *  @param aHeight
     *  @param aWidth
     *  @param isParagraphTypeFormat
     */
    public void doConstract(ResourceManager res, int aHeight, int aWidth, boolean isParagraphTypeFormat) {

        // The fields must be set before init and layoutPanel run: init reads m_resource for the
        // label text, and layoutPanel reads m_aWidth and m_isParagraphTypeFormat.
        m_aHeight = aHeight;
        m_aWidth = aWidth;
        m_resource = res;

        m_isParagraphTypeFormat = isParagraphTypeFormat;

        init();

        layoutPanel();
    }

    /**
     * Returns the text between the first '(' and the next ')', so "Name (x)" gives "x". It returns
     * null when either bracket is missing.
     */
    private String getLogicalFontNameFromFamilyName(String fname){
        int start = fname.indexOf('(');
        if(start < 0){
            return null;
        }
        int end = fname.indexOf(')',start);
        if(end < 0){
            return null;
        }
        return fname.substring(start+1,end);
    }

    /**
     * Fills the given table, or a new one when it is null. When no font is selected (index -1), no
     * font key is written at all.
     */
    public Hashtable getProperty(Hashtable property) {

        if(property == null){
            property = new Hashtable();
        }

        int index = 0;
        // font
        index = m_fontList.getSelectedIndex();

        if(index >= 0){
            // Index 0 and indices 1 to 5 match the fallback indices that setProperty selects for a
            // missing font and for the generic names, so the CSS list has to supply those six
            // entries in that order.
            switch (index){
            case 0: /// REMOVE_FONT
                property.put(REMOVE_FONT, "");
                break;
            case 1:
                property.put(SELECTED_FONT, DocumentModel.GENERIC_FONT_SERIF);
                break;
            case 2:
                property.put(SELECTED_FONT, DocumentModel.GENERIC_FONT_SANS_SERIF);
                break;
            case 3:
                property.put(SELECTED_FONT, DocumentModel.GENERIC_FONT_MONOSPACE);
                break;
            case 4:
                property.put(SELECTED_FONT, DocumentModel.GENERIC_FONT_CURSIVE);
                break;
            case 5:
                property.put(SELECTED_FONT, DocumentModel.GENERIC_FONT_FANTASY);
                break;
            default:
                // Any later index is a concrete font: a throwaway plain 1-point Font is built from
                // the entry's data so that its family name can be read.
                FontData fdata = (FontData)m_fontList.getSelectedValue();
                if (fdata != null){
                    // create a temporal Font instance to get family name
                    Font f = new Font((String)fdata.getData(), Font.PLAIN, 1);
                    property.put(SELECTED_FONT, f.getFamily(m_caretLocale.getLocale()));
                }
                else {
                    throw new RuntimeException("cannot happen!");
                }
            }
        }


        // language
        ComboData cdata = (ComboData)m_languageList.getSelectedValue();

        if ((cdata != null) && (cdata.getData() != null )) {
            property.put(SELECTED_LANG, cdata.getData());
        } else {
            property.put(REMOVE_LANG, "");
        }

        return property;
    }



    /**
     * Creates the components only; both lists stay without content until setProperty installs
     * their models.
     */
    private void init() {

        m_fontFamilyTable = new Hashtable();

        m_labelLanguage = new JLabel(m_resource.getString( "str_fontlanguage_dlgmsg1" ));
        DefaultListModel lmodel = new DefaultListModel();
        m_languageList = new JList();
        m_languageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_languageList.setVisibleRowCount(10);
        m_languageScrollPane = new JScrollPane(m_languageList);

        m_labelFont = new JLabel(m_resource.getString( "str_fontlanguage_dlgmsg2" ));

        m_fontList = new JList();

        m_fontList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_fontList.setVisibleRowCount(10);

            m_fontList.setCellRenderer(new IconAndTextListCellRenderer());

        m_fontScrollPane = new JScrollPane(m_fontList);
    }

    /**
     * Two-column grid: the font label and list go in column 0, the language label and list in
     * column 1. Both lists have weighty 1 and fill BOTH, so they take any extra height.
     */
    private void layoutPanel() {

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        this.setLayout(gridbag);

        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(m_labelFont, gbc);
        this.add(m_labelFont);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        // The right-hand gap is added only when the language column exists; in paragraph mode the
        // insets stay at zero.
        if(!m_isParagraphTypeFormat){
            gbc.insets = new Insets(0, 0, 0, m_aWidth*2);
        }
        gbc.fill = GridBagConstraints.BOTH;
        gridbag.setConstraints(m_fontScrollPane, gbc);
        this.add(m_fontScrollPane);

        if( !m_isParagraphTypeFormat ) {
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.insets = new Insets(0, 0, 0, 0);
            gbc.fill = GridBagConstraints.NONE;
            gridbag.setConstraints(m_labelLanguage, gbc);
            this.add(m_labelLanguage);

            gbc.gridx = 1;
            gbc.gridy = 1;
            gbc.weightx = 1;
            gbc.weighty = 1;
            gbc.insets = new Insets(0, 0, 0, 0);
            gbc.fill = GridBagConstraints.BOTH;
            gridbag.setConstraints(m_languageScrollPane, gbc);
            this.add(m_languageScrollPane);
        }

        return;
    }

    /**
     * Binds the L and F keys to the language and font lists through their labels; construction
     * does not call this.
     */
    public void setComponentMnemonic() {
        BasicDialog3.setMonemonicKey(m_languageList, m_labelLanguage, KeyEvent.VK_L);
        BasicDialog3.setMonemonicKey(m_fontList, m_labelFont, KeyEvent.VK_F);
    }

    /**
     * A null table returns at once, leaving both lists without content and m_caretLocale unset.
     */
    public void setProperty(Hashtable property) {

        if (property == null) {
            return;
        }

        String[]     fontlist;
        String[][]   langlist;
        String       selected_lang;

        DefaultListModel model = new DefaultListModel();


        // The first CSS entry gets the Ark_fn01 icon, the other CSS entries get Ark_fn02, and
        // basic fonts get Ark_fn03.
        fontlist = (String[])property.get(CSS_FONTLIST);
        ImageIcon imageIcon = new ImageIcon(m_resource.getImage("Ark_fn01.gif"));
        ImageIcon imageIcon2 = new ImageIcon(m_resource.getImage("Ark_fn02.gif"));
        ImageIcon systemFontIcon = new ImageIcon(m_resource.getImage("Ark_fn03.gif"));
        if (fontlist != null) {

            for (int i = 0; i < fontlist.length; i++) {
                // Only positions 0 to 5, the remove and generic slots, are checked for a
                // parenthesized name.
                if (i<6){
                    String fname = getLogicalFontNameFromFamilyName(fontlist[i]);
                    if (fname != null) {
                        m_fontFamilyTable.put(fontlist[i],fname);
                    }
                }

                if (i!=0) {
                    model.addElement(new FontData(fontlist[i], fontlist[i], imageIcon2));
                } else {
                    model.addElement(new FontData(fontlist[i], fontlist[i], imageIcon));
                }
            }
        }

        fontlist = (String[])property.get(BASIC_FONTLIST);
        if (fontlist != null) {
            for (int i = 0; i < fontlist.length; i++) {
                model.addElement(new FontData(fontlist[i], fontlist[i], systemFontIcon));
            }
        }

        // CSS entries are added before basic ones, which keeps indices 0 to 5 in line with the
        // cases in getProperty.
        m_fontList.setModel(model);

        // set current value
        Object o = property.get(SELECTED_FONT);
        if(o instanceof String){
            String fname = (String)o;
            FontData data = new FontData(fname);
            // JList.setSelectedValue sets index -1 when no entry equals the probe, so the check
            // below falls back to the generic names. For example, an unmatched "monospace" selects
            // index 3, and an unknown name selects index 0.
            m_fontList.setSelectedValue(data, true);
            if (m_fontList.getSelectedIndex() < 0){
                if(fname.equals("serif")){
                    m_fontList.setSelectedIndex(1);
                }
                else if(fname.equals("sans-serif")){
                    m_fontList.setSelectedIndex(2);
                }
                else if(fname.equals("cursive")){
                    m_fontList.setSelectedIndex(4);
                }
                else if(fname.equals("monospace")){
                    m_fontList.setSelectedIndex(3);
                }
                else if(fname.equals("fantasy")){
                    m_fontList.setSelectedIndex(5);
                }
                else{
                    m_fontList.setSelectedIndex(0);
                }
            }
        }
        else if (o instanceof Integer) {
            // Integer codes map to list positions out of order: code 2 selects index 4, which
            // getProperty reports as the cursive generic. Codes outside 0 to 4 throw.
            Integer i = (Integer)o;
            switch (i.intValue()){
            case 0:
                m_fontList.setSelectedIndex(1);
                break;
            case 1:
                m_fontList.setSelectedIndex(2);
                break;
            case 2:
                m_fontList.setSelectedIndex(4);
                break;
            case 3:
                m_fontList.setSelectedIndex(5);
                break;
            case 4:
                m_fontList.setSelectedIndex(3);
                break;
            default:
                throw new RuntimeException("It's wrong font number!");
            }
        }
        else{
            m_fontList.setSelectedIndex(0);
        }



        model = new DefaultListModel();
        langlist = (String[][])property.get(LANGUAGELIST);

        // The placeholder at index 0 has null data, so it stands for "no language".
        model.addElement(new ComboData(m_resource.getString("str_fontlanguage_dlgmsg3"), null));

        if (langlist != null) {
            for (int i = 0; i < langlist.length; i++) {
                // Each row passes element 0 as the ComboData's first argument and element 1 as the
                // data that getProperty returns as the language.
                model.addElement(new ComboData(langlist[i][0], langlist[i][1]));
            }
        }
        m_languageList.setModel(model);

        // set current value

        selected_lang = (String)property.get(SELECTED_LANG);
        // selected_lang may be null. The entry is found through ComboData equality, and when
        // nothing matches, JList selects nothing.
        ComboData cd = new ComboData(selected_lang);
        if (cd != null) {
            m_languageList.setSelectedValue(cd, true);
        }

        // Read last; a later getProperty on a custom font entry depends on this value.
        m_caretLocale = (ArkLocale)property.get("caretLocale");
        return;
    }
};
