/*
 * Builds a settings dialog that shows three panels as tabs and moves settings between a Hashtable
 * and those panels. init creates the tab pane and the three panels. buildUI then sizes the preview
 * and places the tab pane, so init must run before it, because buildUI, setComponentsFont and the
 * listener all use the panels. showDialog builds a new dialog on each call. setProperty pushes a
 * table into each panel, and getProperty gathers all three panels into one new table.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.util.ResourceManager;

public class ViewSettingDialog extends BasicDialog3 {
    public static final String VIEW_WIDTH_SET_NUMERIC = "view_Width_Set_Numeric";
    public static final String VIEW_WIDTH_NUMERIC     = "view_Width_Numeric";
    public static final String VIEW_SELECTED_CHARSIZE = "view_Selected_Charsize";
    /**
     * This is the same array the first panel uses, so the selected index of m_standardCharSize
     * points straight to the preview's point size.
     */
    public static final int [] VIEW_CHARSIZES = ViewAndCharSizeSetPanel.VIEW_CHARSIZES;

    public static final String EDIT_MARK            = "EditMark";
    public static final String EDIT_MARK_LINE       = "EditMarkLine";
    public static final String EDIT_MARK_INDENT     = "EditMarkIndent";
    public static final String EDIT_MARK_ANCHOR     = "EditMarkAnchor";
    public static final String EDIT_MARK_BOOKMARK   = "EditMarkBookmark";
    public static final String EDIT_MARK_COMMENT    = "EditMarkComment";
    public static final String EDIT_MARK_ASSISTLINE = "EditMarkAssistLine";
    public static final String EDIT_MARK_RETURN     = "EditMarkReturn";

    public static final String TEXT_ANTIALIAS = "TextAntiAlias";
    public static final String BOLD_EMULATION = "BoldEmulation";

    public static final String UI_TOOLBAR = "uiToolbar";
    public static final String UI_TOOLBAR_ICON = "uiToolbarIcon";
    public static final String BIG_ICON = "large";
    public static final String SMALL_ICON = "small";
    public static final String UI_RULER = "uiRuler";
    public static final String UI_STATUSBAR = "uiStatusbar";
    public static final String UI_FUNCTIONKEY = "uiFunctionkey";
    public static final String UI_VSCROLLBAR = "uiVScrollbar";
    public static final String UI_HSCROLLBAR = "uiHScrollbar";
    public static final String UI_LOCALE_LIST = "uiLocaleList";
    public static final String UI_LOCALE = "uiLocale";

    private JTabbedPane             m_tabbedPane;
    private ViewAndCharSizeSetPanel m_viewAndCharSet;
    private ContentViewSetPanel     m_contentViewSet;
    private UISetPanel              m_uiSet;


    /**
     * constructor
     */
    public ViewSettingDialog(JDAFrame frame, String dialogTitle, ResourceManager resource) {
        super(frame, dialogTitle, resource, 3);
    }

    /**
     * ui initialize.
     */
    protected void buildUI() {
        setComponentInitSize();
        setAreas(createMainArea(), null, "South");
    }

    /**
     * Puts the tab pane built in init into one grid cell that fills both directions and takes all
     * extra space, with an aHeight gap below it.
     */
    public Component createMainArea() {
        Container dialogArea = new JPanel();
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        dialogArea.setLayout(gb);

        //
        // all components
        //
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill   = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(0, 0, aHeight, 0);
        addByGridBagLayout(m_tabbedPane, dialogArea, gb, gbc);

        return dialogArea;
    }


    /**
     * create dialog property.
     *
     * @return dialog property
     */
    public Hashtable getProperty() {
        Hashtable table = new Hashtable();

        m_viewAndCharSet.getProperty(table);
        m_contentViewSet.getProperty(table);
        m_uiSet.getProperty(table);

		return table;
    }



    protected void init() {
        // Margins scale with the unit sizes, and the height margin is truncated; for example,
        // aHeight 15 gives 7.
        setWidthMargin( 2*aWidth);
        setHeightMargin((int)(aHeight*0.5));

        // create each panel
        m_tabbedPane    = new JTabbedPane();
        m_viewAndCharSet = ViewAndCharSizeSetPanel.createViewAndCharSizeSetPanel(this);
        m_contentViewSet = ContentViewSetPanel.createContentViewSetPanel(this);
        m_uiSet = UISetPanel.createUISetPanel(this);

        // One constraints object is reused for all three tabs: the first panel fills its cell
        // (BOTH), while the other two get NONE and keep their preferred size inside the cover.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets(0,0,0,0);
        gbc.fill = GridBagConstraints.BOTH;
        m_tabbedPane.addTab(m_resource.getString("str_viewsetting_dlgmsg1"),
                cover(m_viewAndCharSet, aHeight, aWidth, gbc));
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0,0,0,0);
        m_tabbedPane.addTab(m_resource.getString("str_viewsetting_dlgmsg11"),
                cover(m_contentViewSet, aHeight, aWidth, gbc));
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0,0,0,0);
        m_tabbedPane.addTab(m_resource.getString("str_viewsetting_dlgmsg23"),
                cover(m_uiSet, aHeight, aWidth, gbc));

        // set to form each component
        setComponentMnemonic();

    }

    private void setComponentInitSize() {
        // Sets the preview to 50 by 4 units before the main area is built; for example, aWidth 8
        // and aHeight 16 give 400 x 64.
        m_viewAndCharSet.m_preview.
                setPreferredSize(new Dimension(50*aWidth, 4*aHeight));
    }


    private void setComponentMnemonic() {
        m_viewAndCharSet.setComponentMnemonic();
        m_contentViewSet.setComponentMnemonic();
        m_uiSet.setComponentMnemonic();
    }


    /**
     * Runs the base font pass first and then sets the selected size on the preview label, so that
     * size is applied last; an index of -1 or one past VIEW_CHARSIZES leaves the preview
     * unchanged.
     */
    protected void setComponentsFont(Font font) {
        super.setComponentsFont(font);

        // preview sample
        int idx = m_viewAndCharSet.m_standardCharSize.getSelectedIndex();
        if (idx >= 0 && idx < VIEW_CHARSIZES.length) {
            m_viewAndCharSet.m_preview.setLabelFontSize(VIEW_CHARSIZES[idx]);
        }
    }

    /**
     * Left empty, since all layout happens in init and createMainArea.
     */
    protected void setLayoutComponent() {
    }


    /**
     * Hands the same table to each panel in the same order getProperty gathers them, so one table
     * carries settings for all three tabs.
     */
    public void setProperty(Hashtable table) {


        m_viewAndCharSet.setProperty(table);
        m_contentViewSet.setProperty(table);
        m_uiSet.setProperty(table);

    }

    /**
     *
     * @return dialog property
     */
    public static Hashtable showDialog(JDAFrame frame, ResourceManager resource, Hashtable table) {
        // The title comes from the resource strings, and the result is whatever doModalDialog
        // returns for the given starting table.
        String dialogTitle = resource.getString("str_viewsetting_dlgttl");
        return new ViewSettingDialog(frame, dialogTitle, resource).doModalDialog(table);
    }

    /**
     * Reacts only to events whose source is the char-size selector, and resizes the preview label
     * to VIEW_CHARSIZES at the selected index, with the same bounds check as setComponentsFont.
     */
    class StandartCharSizeActionListener implements ActionListener {

        public void actionPerformed(ActionEvent ae) {
            if (ae.getSource() == m_viewAndCharSet.m_standardCharSize) {
                int idx = m_viewAndCharSet.m_standardCharSize.getSelectedIndex();
                if (idx >= 0 && idx < VIEW_CHARSIZES.length) {
                    m_viewAndCharSet.m_preview.setLabelFontSize(VIEW_CHARSIZES[idx]);
                }
            }
        }
    }

}
