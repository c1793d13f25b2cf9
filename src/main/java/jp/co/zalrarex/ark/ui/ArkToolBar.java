/*
 * Builds an editor toolbar whose buttons, toggle buttons and combo boxes are created from resource
 * keys and shown in groups switched on by boolean properties, with a right-click popup that
 * changes icon size and group visibility. _buildUI reads the Ark target's property and resource
 * managers and creates each item through _setupToolBarButton or _setupToolBarComboBox, which add
 * it to the toolbar and register it in m_items by key. The public update methods later look items
 * up in that table to mirror the cursor's formatting. Popup items write properties and then call
 * reconstructAll, which runs _destroyUI before _buildUI. Combo boxes have event firing switched
 * off with setCanFire while they are filled or synchronized, so programmatic changes do not reach
 * their bound actions.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

import jp.co.zalrarex.ark.Ark;
import jp.co.zalrarex.ark.ArkActionConstants;
import jp.co.zalrarex.ark.ArkPropertyConstants;
import jp.co.zalrarex.ark.ArkResourceConstants;
import jp.co.zalrarex.uiparts.EmptyIcon;
import jp.co.zalrarex.util.ActionBridge;
import jp.co.zalrarex.util.PropertyManager;
import jp.co.zalrarex.util.ResourceManager;

/**
 * One registry, m_items, serves building, updating and teardown. Toolbar items are stored under
 * their action keys such as TbBold, and popup items under the icon-size names and the show_tbg
 * property names, so all of these keys share a single table.
 */
public class ArkToolBar extends JToolBar implements ArkActionConstants, ArkPropertyConstants, ArkResourceConstants {

    /**
     * Combo box whose action events reach listeners only while m_canFire is true. Its maximum size
     * equals its preferred size, which keeps the toolbar layout from stretching it.
     */
    public static class ArkComboBox extends JComboBox {
        /**
         * Starts false, so items added while _buildUI fills the box raise no action events;
         * _buildUI switches it on only after the items are in.
         */
        boolean m_canFire = false;
            

        /**
         * Depth-first walk that handles the children before the component itself, so the arrow
         * button and editor created by the combo's UI delegate also stop taking focus when
         * clicked.
         */
        private void _setRequestFocusEnabled(Component comp, boolean fh) {
            if (comp instanceof Container) {
                Container cont = (Container)comp;
                Component [] cs = cont.getComponents();
                for (int i = 0; i < cs.length; ++i) {
                    _setRequestFocusEnabled(cs[i], fh);
                }
            }
            if (comp instanceof JComponent) {
                JComponent jc = (JComponent)comp;
                jc.setRequestFocusEnabled(fh);
            }
        }
            

        /**
         * イベントを発火します。
         */
        protected void fireActionEvent() {
            // JComboBox calls this when the selection changes, including selections made by code
            // through setSelectedItem or setSelectedIndex. The gate keeps such changes from
            // invoking the action that was added as a listener.
            if (m_canFire) {
                super.fireActionEvent();
            }
        }


        /**
         * <p>
         * 
         * ツールバーに使用するコンボボックスでは、幅を自動的に決定する必要があります。
         * 
         * </p>
         * 
         * @return Dimension
         */
        public Dimension getMaximumSize() {
            // Without this override the toolbar layout could widen the combo into spare space. The
            // width therefore comes only from setPreferredSize in _buildUI, for example 80 for
            // TbFont and 60 for TbSize.
            return getPreferredSize();
        }


        /**
         * @param canFire
         */
        public void setCanFire(boolean canFire) {
            m_canFire = canFire;
        }


        /**
         * (オーバーライド)
         * 
         * @see javax.swing.JComboBox#updateUI()
         */
        public void updateUI() {
            // The UI delegate replaces the combo's child components on a look-and-feel change, so
            // the focus flag must be applied again after super.updateUI, not before it.
            super.updateUI();
            _setRequestFocusEnabled(this, false);
        }
            
    }


    /**
     * コンボボックスの要素。
     * 
     */
    public static class ComboItem {
        /**
         * Display text. toString returns it, so the combo renders this and not the content.
         */
        String m_face;
        /**
         * Value compared against the cursor's font name, size or paragraph type. It may be null
         * for the first "default" entry of each list.
         */
        String m_content;
        /**
         * True for entries of the fixed list. False marks entries added only to show a cursor
         * value missing from that list; the update methods remove those entries again.
         */
        boolean m_default;
        /**
         * Empty face and content, marked as a default item.
         */
        public ComboItem() {
            this("", "", true);
        }
        /**
         * The same string serves as both face and content.
         */
        public ComboItem(String str) {
            this(str, str, true);
        }
        public ComboItem(String str, String val) {
            this(str, val, true);
        }
        public ComboItem(String str, String val, boolean def) {
            m_face = str;
            m_content = val;
            m_default = def;
        }
        /**
         * Used when updateCharStyleItems appends a cursor value that is not in the list, with def
         * false, so the next synchronization removes it.
         */
        public ComboItem(String str, boolean def) {
            this(str, str, def);
        }
        public String getContent() {
            return m_content;
        }
        public String getFace() {
            return m_face;
        }
        public boolean isDefaultItem() {
            return m_default;
        }
        public String toString() {
            return getFace();
        }
    }


    /**
     * Listener for the icon-size radio items. It stores its name ("large", "small" or "auto") in
     * the tb_iconsize property and rebuilds the toolbar, because the icon size is only chosen
     * while _buildUI runs.
     */
    public class IconSizeChanger implements ActionListener {
        String m_name;
        public IconSizeChanger(String name) {
            m_name = name;
        }
        public void actionPerformed(ActionEvent ev) {
            PropertyManager pm = m_target.getPropertyManager();
            pm.putString("tb_iconsize", m_name);
            //
            reconstructAll();
        }
    }

    /**
     * Listener for the group check items. It flips the boolean property named by its key and
     * rebuilds, so _buildUI's showItemGroup check sees the new value.
     */
    public class IconVisibleChanger implements ActionListener {
        String m_name;
        public IconVisibleChanger(String name) {
            m_name = name;
        }
        public void actionPerformed(ActionEvent ev) {
            PropertyManager pm = m_target.getPropertyManager();
            // The new value comes from the stored property, not from the check item's own state;
            // updatePopupMenu keeps the two in line each time the popup opens.
            pm.putBoolean(m_name, !pm.getBoolean(m_name));
            //
            reconstructAll();
        }
    }
    /**
     * Only read in paint, where it turns on text antialiasing.
     */
    boolean m_antiAlias       = false;
    
    /**
     * Source of resources, properties, UI font, actions and cursor info for every method here.
     * dispose sets it to null, so dispose must be the last call made on the toolbar.
     */
    Ark m_target;
    /**
     * True from the end of a completed _buildUI until the next _destroyUI; both methods return
     * early when it already has the state they would set.
     */
    boolean m_canUse;
    /**
     * Key-to-component table for toolbar items and popup menu items. It is emptied by _destroyUI
     * and filled again by _buildUI.
     */
    Hashtable m_items;
    /**
     * Recreated by createPopupMenu on every build, so items registered in m_items always belong to
     * the current popup.
     */
    JPopupMenu m_popupMenu;
    //
    ImageIcon m_default       = null;

    ImageIcon m_cssFont       = null;
    ImageIcon m_javaFont      = null;
    ImageIcon m_osFont        = null;
    //
    private final static String   ICONSIZE_LARGE     = "large"; //$NON-NLS-1$
    private final static String   ICONSIZE_SMALL     = "small"; //$NON-NLS-1$
    private final static String   ICONSIZE_AUTO      = "auto"; //$NON-NLS-1$
    //
    private final static String   FONTNAME_DEFAULT   = null;
    /**
     * CSS generic family names, compared with the cursor's font name by equals.
     */
    private final static String   FONTNAME_SERIF     = "serif"; //$NON-NLS-1$
    private final static String   FONTNAME_SANSSERIF = "sans-serif"; //$NON-NLS-1$
    private final static String   FONTNAME_MONOSPACE = "monospace"; //$NON-NLS-1$
    private final static String   FONTNAME_CURSIVE   = "cursive"; //$NON-NLS-1$
    private final static String   FONTNAME_FANTASY   = "fantasy"; //$NON-NLS-1$
    //
    private final static String   FONTSIZE_DEFAULT   = null;
    /**
     * CSS absolute-size keywords, compared with the cursor's font size by equals.
     */
    private final static String   FONTSIZE_XXLARGE   = "xx-large"; //$NON-NLS-1$
    private final static String   FONTSIZE_XLARGE    = "x-large"; //$NON-NLS-1$
    private final static String   FONTSIZE_LARGE     = "large"; //$NON-NLS-1$
    private final static String   FONTSIZE_MEDIUM    = "medium"; //$NON-NLS-1$
    private final static String   FONTSIZE_SMALL     = "small"; //$NON-NLS-1$
    private final static String   FONTSIZE_XSMALL    = "x-small"; //$NON-NLS-1$
    private final static String   FONTSIZE_XXSMALL   = "xx-small"; //$NON-NLS-1$


    /**
     * 
     * @param target エディタ
     */
    public ArkToolBar(Ark target) {
        // The toolbar is built right away, so the target must already supply its resource and
        // property managers and its actions.
        super();
        m_target = target;
        m_items  = new Hashtable();
        //
        _buildUI();
    }

    /**
     * Recursively empties every container below and including comp, children before parents, so
     * nested containers are emptied as well as the top level.
     */
    private void __destroyUI(Component comp) {
        if (comp instanceof Container) {
            Component [] cs = ((Container)comp).getComponents();
            for (int i = 0; i < cs.length; ++i) {
                __destroyUI(cs[i]);
            }
            ((Container)comp).removeAll();
        }
    }


    /**
     * Creates all items in a fixed order. Every item is appended to the toolbar as it is created,
     * so the order of the calls below is the order on screen.
     */
    protected void _buildUI() {
        if (m_canUse) {
            // already built
            return;
        }
        // Sets the toolbar font from the target's UI font. Buttons and combos also get that font
        // individually in their setup methods.
        setFont(m_target.getUIFont());
        //
        ResourceManager rm = m_target.getResourceManager();
        PropertyManager pm = m_target.getPropertyManager();
        JButton button = null;
        //
        m_default    = new ImageIcon(rm.getImage("Ark_fn01.gif"));
        m_cssFont    = new ImageIcon(rm.getImage("Ark_fn02.gif"));
        m_javaFont   = new ImageIcon(rm.getImage("Ark_fn03.gif"));
        m_osFont     = new ImageIcon(rm.getImage("Ark_fn04.gif"));
        
        //
        boolean large = true;
        // Defaults to "auto" when the property is unset. In auto mode a screen of at least 800x600
        // chooses large icons: 1024x768 gives large, while 800x480 gives small because its height
        // is under 600.
        String str = pm.getString("tb_iconsize", ICONSIZE_AUTO); //$NON-NLS-1$
        if (str.equals(ICONSIZE_LARGE)) {
            large = true;
        } else if (str.equals(ICONSIZE_SMALL)) {
            large = false;
        } else {
            Dimension d = getToolkit().getScreenSize();
            if (d.width >= 800 && d.height >= 600) {
                large = true;
            } else {
                large = false;
            }
        }
        //
        boolean nodata = true;

        // File
        if (showItemGroup("show_tbg_file")) { //$NON-NLS-1$
            // New Open Save 
            button = _createToolBarButton("TbNew",    large);
            // Each group appears only when its show_tbg property is explicitly true, because
            // showItemGroup defaults to false. A 4x4 separator follows every group.
            button = _createToolBarButton("TbOpen",   large);
            button = _createToolBarButton("TbSave",   large);
            //
            addSeparator(new Dimension(4, 4));
            nodata = false;
        }

        // Print
        if (showItemGroup("show_tbg_print")) { //$NON-NLS-1$
            button = _createToolBarButton("TbPrint",  large);
            button.setEnabled(false);

            addSeparator(new Dimension(4, 4));
            nodata = false;
        }

        // clip
        if (showItemGroup("show_tbg_edit")) { //$NON-NLS-1$
            button = _createToolBarButton("TbUndo",   large);
            button = _createToolBarButton("TbCut",    large);
            button = _createToolBarButton("TbCopy",   large);
            button = _createToolBarButton("TbPaste",  large);
            //
            addSeparator(new Dimension(4, 4));
            nodata = false;
        }

        // View
        if (showItemGroup("show_tbg_view")) { //$NON-NLS-1$
            // Toggle button whose selected state updateViewItems keeps in line with the view's
            // editing-mark mode.
            _createToolBarToggleButton("TbEditmark", large);
            //
            addSeparator(new Dimension(4, 4));
            nodata = false;
        }

        // Insert 1
        if (showItemGroup("show_tbg_insert1")) { //$NON-NLS-1$
            button = _createToolBarButton("TbImage", large);
            button = _createToolBarButton("TbTable", large);
            button = _createToolBarButton("TbLink",  large);
            //
            addSeparator(new Dimension(4, 4));
            nodata = false;
        }

        // Insert 2
        if (showItemGroup("show_tbg_insert2")) { //$NON-NLS-1$
            button = _createToolBarButton("TbHr",       large);
            button = _createToolBarButton("TbBookmark", large);
            //
            addSeparator(new Dimension(4, 4));
            nodata = false;
        }

        // CharStyle - 1
        if (showItemGroup("show_tbg_charstyle1")) { //$NON-NLS-1$
            // Combos do not take the large flag; their height is set directly to match the button
            // row.
            ArkComboBox ccombo = _createToolBarComboBox("TbFont");
            // The 31 and 25 heights match the button heights used by the empty placeholder below.
            // The size is set before the items: each item added from outside the event thread
            // has the combo invalidated there, which would drop a size set meanwhile.
            ccombo.setPreferredSize(new Dimension(80, large ? 31 : 25));
            setupFontNameCombo(ccombo, rm);
            // Firing is switched on only after the six items are in, so filling the list never
            // calls the TbFont action.
            ccombo.setCanFire(true);

            ccombo = _createToolBarComboBox("TbSize");
            ccombo.setPreferredSize(new Dimension(60, large ? 31 : 25));
            setupFontSizeCombo(ccombo, rm);
            ccombo.setCanFire(true);

            // Color, bold, italic and underline are toggles whose selection updateCharStyleItems
            // sets from the cursor info.
            _createToolBarToggleButton("TbColor",      large);
            _createToolBarToggleButton("TbBold",       large);
            _createToolBarToggleButton("TbItalic",     large);
            _createToolBarToggleButton("TbUnderline",  large);
            //
            addSeparator(new Dimension(4, 4));
            nodata = false;
        }

        // CharStyle - 2
        if (showItemGroup("show_tbg_charstyle2")) { //$NON-NLS-1$
            button = _createToolBarButton("TbLarger", large);
            button = _createToolBarButton("TbSmaller", large);
            _createToolBarToggleButton("TbStrike",    large);
            //
            addSeparator(new Dimension(4, 4));
            nodata = false;
        }

        // ParagraphStyle - 1
        if (showItemGroup("show_tbg_paragstyle1")) { //$NON-NLS-1$
            // The three alignment toggles are not in a ButtonGroup; updateParagStyleItems sets
            // each one on its own from the cursor info.
            _createToolBarToggleButton("TbLeft",       large);
            _createToolBarToggleButton("TbCenter",     large);
            _createToolBarToggleButton("TbRight",      large);
            //
            button = _createToolBarButton("TbList",       large);
            button = _createToolBarButton("TbNumList",    large);
            // updateParagStyleItems enables this button only while the cursor is in a list.
            button = _createToolBarButton("TbListCancel", large);
            //
            addSeparator(new Dimension(4, 4));
            nodata = false;
        }

        // ParagraphStyle - 2
        if (showItemGroup("show_tbg_paragstyle2")) { //$NON-NLS-1$
            button = _createToolBarButton("TbIncIndent", large);
            button = _createToolBarButton("TbDecIndent", large);
            //
            ArkComboBox pcombo = _createToolBarComboBox("TbParagType");
            pcombo.setPreferredSize(new Dimension(80, large ? 31 : 25));
            // Fills the paragraph-type list and also selects the cursor's current type, while
            // firing is still off.
            updateParagraphTypes(pcombo, rm);
            pcombo.setCanFire(true);
            //
            addSeparator(new Dimension(4, 4));
            nodata = false;
        }
        
        // Help
        if (showItemGroup("show_tbg_help")) { //$NON-NLS-1$
            // Help, like Print above, is disabled right after setup.
            button = _createToolBarButton("TbHelp",   large);
            button.setEnabled(false);
            //
            addSeparator(new Dimension(4, 4));
            nodata = false;
        }
        
        if (nodata) {
            // Button-sized separator (31x33 or 25x27) used when every group is hidden, so the
            // toolbar stays about one button row tall and can still be right-clicked to reopen the
            // popup.
            addSeparator(new Dimension(large ? 31 : 25, large ? 33 : 27));
        }

        // popup
        createPopupMenu();
        //
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        // The enableEvents call above makes processMouseEvent receive mouse events even with no
        // MouseListener added. The flag is set last, so a build that throws partway leaves it
        // false.
        m_canUse = true;
    }
    

    /**
     * Creates a group-visibility item with no text. updatePopupMenu supplies its text and check
     * state each time the popup opens.
     */
    private JCheckBoxMenuItem _createCheckBoxMenuItem(JComponent parent, String key) {
        JCheckBoxMenuItem menu = new JCheckBoxMenuItem();
        //
        IconVisibleChanger vic = new IconVisibleChanger(key);
        menu.addActionListener(vic);

        try {
            UIDefaults defaults = UIManager.getDefaults();
            if (defaults != null) {
                // Adds a spacer icon whose width is 16 minus the look-and-feel check icon's width.
                // For example, a 13-pixel check icon gets a 3x16 spacer, giving 16 pixels
                // together. Any exception while reading the defaults is ignored and leaves the
                // item without a spacer.
                Object obj = defaults.get("CheckBoxMenuItem.checkIcon");
                if (obj != null && obj instanceof Icon && menu.getIcon() == null) {
                    Icon ckIcon = (Icon)obj;
                    Icon emIcon = new EmptyIcon(16 - ckIcon.getIconWidth(), 16);
                    menu.setIcon(emIcon);
                    menu.setDisabledIcon(emIcon);
                }
            }
        } catch(Exception e) {
            // ignore
        }
        menu.setBorder(BorderFactory.createEmptyBorder());
        //
        if (parent != null) {
            parent.add(menu);
        }
        //
        m_items.put(key, menu);
        // The item is registered under its property key, which is the same string updatePopupMenu
        // passes to showItemGroup.
        return menu;
    }


    /**
     * Creates an icon-size item. The shared ButtonGroup lets only one of large, small and auto
     * stay selected when the user clicks.
     */
    private JRadioButtonMenuItem _createRadioButtonMenuItem(JComponent parent, ButtonGroup bg, String key) {
        JRadioButtonMenuItem menu = new JRadioButtonMenuItem();
        if (bg != null) {
            bg.add(menu);
        }
        //
        IconSizeChanger isc = new IconSizeChanger(key);
        menu.addActionListener(isc);

        try {
            UIDefaults defaults = UIManager.getDefaults();
            if (defaults != null) {
                Object obj = defaults.get("RadioButtonMenuItem.checkIcon");
                // Same spacer rule as for the check items, based on the radio check icon.
                if (obj != null && obj instanceof Icon && menu.getIcon() == null) {
                    Icon ckIcon = (Icon)obj;
                    Icon emIcon = new EmptyIcon(16 - ckIcon.getIconWidth(), 16);
                    menu.setIcon(emIcon);
                    menu.setDisabledIcon(emIcon);
                }
            }
        } catch(Exception e) {
            // ignore
        }
        menu.setBorder(BorderFactory.createEmptyBorder());
        //
        if (parent != null) {
            parent.add(menu);
        }
        //
        m_items.put(key, menu);
        return menu;
    }
    

    /**
     * The new button is added to the toolbar and registered in m_items by _setupToolBarButton;
     * callers only keep the returned button to change it further.
     */
    private JButton _createToolBarButton(String key, boolean large) {
        JButton button = new JButton();
        _setupToolBarButton(button, key, large);
        return button;
    }
    

    /**
     * 
     * @param key
     * @return
     */
    private ArkComboBox _createToolBarComboBox(String key) {
        // Added and registered by _setupToolBarComboBox; the caller still has to set the size,
        // fill the items and switch firing on.
        ArkComboBox combo = new ArkComboBox();
        _setupToolBarComboBox(combo, key);
        return combo;
    }
    

    private JToggleButton _createToolBarToggleButton(String key, boolean large) {
        JToggleButton button = new JToggleButton();
        _setupToolBarButton(button, key, large);
        return button;
    }
    
    
    /**
     * Empties the toolbar and its nested containers and clears every registered key, including the
     * popup items. The popup itself is replaced later by createPopupMenu during the next build.
     */
    protected void _destroyUI() {
        if (!m_canUse) {
            // not yet created
            return;
        }
        //
        __destroyUI(this);
        m_items.clear();
        removeAll();
        m_canUse = false;
    }
    

    private static void _setRequestFocusEnabled(Component comp, boolean fh) {
        if (comp instanceof Container) {
            Container cont = (Container)comp;
            Component [] cs = cont.getComponents();
            for (int i = 0; i < cs.length; ++i) {
                _setRequestFocusEnabled(cs[i], fh);
            }
        }
        if (comp instanceof JComponent) {
            JComponent jc = (JComponent)comp;
            jc.setRequestFocusEnabled(fh);
        }
    }

    /**
     * Resolves resources in two steps. For key TbBold with large icons it reads tb_TbBold.icn.l,
     * and if that is missing it falls back to tb_TbBold.icn; the value found names the image. The
     * value of tb_TbBold.tip is itself a key, and the string it names becomes the tooltip.
     */
    private void _setupToolBarButton(AbstractButton button, String key, boolean large) {
        ResourceManager rm   = m_target.getResourceManager();
        String keyBase = "tb_" + key; //$NON-NLS-1$
        String iconKey;
        //
        if (large) {
            iconKey = rm.getString(keyBase + ".icn.l", null); //$NON-NLS-1$
        } else {
            iconKey = rm.getString(keyBase + ".icn.s", null); //$NON-NLS-1$
        }
        if (iconKey == null) {
            iconKey = rm.getString(keyBase + ".icn", null); //$NON-NLS-1$
        }
        //
        String tipsKey = rm.getString(keyBase + ".tip", null); //$NON-NLS-1$
        if (tipsKey != null) {
            button.setToolTipText(rm.getString(tipsKey));
        }
        if (iconKey != null) {
            try {
                // If loading the image throws, empty icons are set instead, so the button still
                // gets an icon.
                button.setIcon(new ImageIcon(rm.getImage(iconKey)));
            } catch (Exception e) {
                // ignore image error. set dummy image.
                button.setIcon(new EmptyIcon());
                button.setDisabledIcon(new EmptyIcon());
            }
        }

        Action action = m_target.getAppAction(key);
        // The ActionBridge instance is not kept; it is created only to link the button to the
        // application action. A key with no action gives a button that does nothing.
        if (action != null) {
            new ActionBridge(button, action);
        }
        add(button);
        button.setFocusPainted(false);
        // Zero margins and no focus painting keep the button tight around its icon.
        button.setMargin(new Insets(0,0,0,0));
        //
        button.setRequestFocusEnabled(false);
        //
        button.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Top-left alignment lines up items of different heights along the top edge in the
        // toolbar's layout.
        button.setAlignmentY(Component.TOP_ALIGNMENT);
        //
        Font tbFont = m_target.getUIFont();
        if (tbFont != null) {
            button.setFont(tbFont);
        }
        //
        m_items.put(key, button);
    }

    /**
     * 
     * @param combo
     * @param key
     */
    private void _setupToolBarComboBox(ArkComboBox combo, String key) {
        // Unlike the buttons, the combo takes the action directly as an ActionListener, so the
        // action receives the combo as the event source. ArkComboBox passes events on only while
        // firing is enabled.
        ResourceManager rm = m_target.getResourceManager();
        String keyBase = "tb_" + key; //$NON-NLS-1$
        
        Action action = m_target.getAppAction(key);
        if (action != null) {
            combo.addActionListener(action);
        }
        //
        combo.setAlignmentX(Component.LEFT_ALIGNMENT);
        combo.setAlignmentY(Component.TOP_ALIGNMENT);
        //
        Font tbFont = m_target.getUIFont();
        if (tbFont != null) {
            combo.setFont(tbFont);
        }
        //
        add(combo);
        // Registered under the action key so the update methods can find it, for example TbFont,
        // TbSize or TbParagType.
        m_items.put(key, combo);
    } // _setupToolBarComboBox(ArkComboBox, String):void
    

    protected void createPopupMenu() {
        m_popupMenu = new JPopupMenu();
        
        // The three size items share this group. Their selection is taken again from the
        // tb_iconsize property whenever the popup opens.
        ButtonGroup bg = new ButtonGroup();
        
        // size
        _createRadioButtonMenuItem(m_popupMenu, bg, ICONSIZE_LARGE);
        _createRadioButtonMenuItem(m_popupMenu, bg, ICONSIZE_SMALL);
        _createRadioButtonMenuItem(m_popupMenu, bg, ICONSIZE_AUTO);
        //
        m_popupMenu.addSeparator();
        
        // show 
        _createCheckBoxMenuItem(m_popupMenu, "show_tbg_file"); //$NON-NLS-1$
        // These keys are the same property names that _buildUI checks, so each check item controls
        // the group of the same name.
        _createCheckBoxMenuItem(m_popupMenu, "show_tbg_print"); //$NON-NLS-1$
        _createCheckBoxMenuItem(m_popupMenu, "show_tbg_edit"); //$NON-NLS-1$
        _createCheckBoxMenuItem(m_popupMenu, "show_tbg_view"); //$NON-NLS-1$
        _createCheckBoxMenuItem(m_popupMenu, "show_tbg_insert1"); //$NON-NLS-1$
        _createCheckBoxMenuItem(m_popupMenu, "show_tbg_insert2"); //$NON-NLS-1$
        _createCheckBoxMenuItem(m_popupMenu, "show_tbg_charstyle1"); //$NON-NLS-1$
        _createCheckBoxMenuItem(m_popupMenu, "show_tbg_charstyle2"); //$NON-NLS-1$
        _createCheckBoxMenuItem(m_popupMenu, "show_tbg_paragstyle1"); //$NON-NLS-1$
        _createCheckBoxMenuItem(m_popupMenu, "show_tbg_paragstyle2"); //$NON-NLS-1$
        _createCheckBoxMenuItem(m_popupMenu, "show_tbg_help"); //$NON-NLS-1$
        
    } // createPopupMenu():void


    /**
     * Tears the UI down and then drops the registry and the target. No other method may be called
     * afterward, because most of them dereference m_items or m_target.
     */
    public void dispose() {
        //
        _destroyUI();
        //
        m_items.clear();
        m_items  = null;
        m_target = null;
    }


    /**
     * @return
     */
    public boolean isAntiAlias() {
        return m_antiAlias;
    }


    /**
     * 
     * @param x
     * @param y
     */
    public void openPopupMenu(int x, int y) {
        //
        updatePopupMenu();
        //
        m_popupMenu.setInvoker(this);
        // Converts the click point to screen coordinates and shows the popup there first, so that
        // its size can be read. It then moves the popup back inside the screen.
        Point pos = new Point(x, y);
        SwingUtilities.convertPointToScreen(pos, this);
        m_popupMenu.setLocation(pos.x, pos.y);
        // The popup size is read after it becomes visible, since it is laid out when shown.
        m_popupMenu.setVisible(true);
        //
        Dimension popupSize = m_popupMenu.getSize();
        Dimension screenSize = getToolkit().getScreenSize();
        // Example: on a 1024-wide screen, a 200-wide popup opened at x 900 moves to 824. If the
        // popup is wider than the screen, for example 1200, the negative offset -176 is halved to
        // -88, which splits the overflow between both edges.
        if ((pos.x + popupSize.width) > screenSize.width) {
            pos.x = screenSize.width - popupSize.width;
            if (pos.x < 0) {
                pos.x = pos.x / 2;
            }
        }
        if ((pos.y + popupSize.height) > screenSize.height) {
            pos.y = screenSize.height - popupSize.height;
            if (pos.y < 0) {
                pos.y = pos.y / 2;
            }
        }
        m_popupMenu.setLocation(pos.x, pos.y);

    } // openPopupMenu()


    /**
     * (オーバーライド)
     * 
     * @see javax.swing.JToolBar#paint(java.awt.Graphics)
     */
    public void paint(Graphics g) {
        // The hint is set before super.paint, so the toolbar and the children painted through this
        // Graphics draw their text antialiased.
        if (m_antiAlias && g instanceof Graphics2D) {
            Graphics2D g2 = (Graphics2D)g;
            g2.setRenderingHints(new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON));
        }
        super.paint(g);
    }


    /**
     * (オーバーライド)
     * 
     * @see java.awt.Component#processMouseEvent(java.awt.event.MouseEvent)
     */
    protected void processMouseEvent(MouseEvent ev) {
        // Whether a press or a release is the popup trigger depends on the platform, so every
        // mouse event is checked. The event is still passed on to super afterward.
        if (ev.isPopupTrigger()) {
            openPopupMenu(ev.getX(), ev.getY());
        }
        super.processMouseEvent(ev);
    }


    /**
     * すべてのメニュー項目を取り直して、再描画を要求します。
     */
    public void reconstructAll() {
        // The order matters: _buildUI returns at once while m_canUse is true, so the toolbar must
        // be destroyed first. The parent is repainted because the toolbar's size may change.
        _destroyUI();
        _buildUI();
        //
        Container container = getParent();
        if (container != null) {
            container.repaint();
        }
    }


    /**
     * @param b
     */
    public void setAntiAlias(boolean b) {
        m_antiAlias = b;
    }



    public void setCurrentParagraphType() {
        // Returns silently when the paragraph-type group is hidden, since no combo is then
        // registered. Firing is turned off around the change so the selection does not call the
        // action.
        ArkComboBox combo = (ArkComboBox) m_items.get("TbParagType");

        if (null != combo) {
            combo.setCanFire(false);
            CursorPositionInfo cpi = m_target.getCursorPositionInfo();
            Font paraFont = m_target.getUIFont();

            setCurrentParagraphType(combo, cpi, paraFont);

            combo.setCanFire(true);
        }
    }


    /**
     * 
     * 
     * @param combo
     * @param cpi
     * @param paraFont
     */
    private void setCurrentParagraphType(
                            ArkComboBox combo,
                            CursorPositionInfo cpi,
                            Font paraFont) {
        // Without cursor info, neither the selection nor the font changes.
        if (cpi == null) {
            return;
        }
                
        // set selected paragraph-types
            if (! ParagraphTypeTool.isSame(((ComboItem) combo.getSelectedItem()).getContent(), cpi.paragraphType)) {
                // Searches from index 0 by ParagraphTypeTool.isSame. If no entry matches, idx
                // equals count and a new entry is appended, marked as a default item unless the
                // type is user-defined, and then selected. An appended entry stays until
                // updateParagraphTypes rebuilds the list.
                int count = combo.getItemCount();
                ComboItem item = null;
                //
                int idx = 0;
                for (; idx < count; ++idx) {
                    item = (ComboItem) combo.getItemAt(idx);
                    if (ParagraphTypeTool.isSame(item.getContent(), cpi.paragraphType)) {
                        break;
                    }
                }
                if (idx >= count) {
                    item = new ComboItem(ParagraphTypeTool.getName(cpi.paragraphType, m_target.getResourceManager()), cpi.paragraphType, !ParagraphTypeTool.isUserDefined(cpi.paragraphType));
                    combo.addItem(item);
                }
                combo.setSelectedItem(item);
            }
            
            // The combo font is applied even when the selection already matched.
            if (paraFont != null) {
                combo.setFont(paraFont);
            }
    }


    /**
     * Index 0 is always the default entry with null content; updateCharStyleItems relies on that
     * position.
     */
    private void setupFontNameCombo(ArkComboBox ccombo, ResourceManager rm) {
        ccombo.addItem(new ComboItem(rm.getString("str_fontname_default"), FONTNAME_DEFAULT)); //$NON-NLS-1$
        ccombo.addItem(new ComboItem(rm.getString("str_fontname_serif"), FONTNAME_SERIF)); //$NON-NLS-1$
        ccombo.addItem(new ComboItem(rm.getString("str_fontname_sansserif"), FONTNAME_SANSSERIF)); //$NON-NLS-1$
        ccombo.addItem(new ComboItem(rm.getString("str_fontname_monospace"), FONTNAME_MONOSPACE)); //$NON-NLS-1$
        ccombo.addItem(new ComboItem(rm.getString("str_fontname_cursive"), FONTNAME_CURSIVE)); //$NON-NLS-1$
        ccombo.addItem(new ComboItem(rm.getString("str_fontname_fantasy"), FONTNAME_FANTASY)); //$NON-NLS-1$
    }


    /**
     * Same layout as the font-name list: the default entry at index 0, then the seven size
     * keywords.
     */
    private void setupFontSizeCombo(ArkComboBox ccombo, ResourceManager rm) {
        ccombo.addItem(new ComboItem(rm.getString("str_tb_size_default"), FONTSIZE_DEFAULT)); //$NON-NLS-1$
        ccombo.addItem(new ComboItem(rm.getString("str_tb_size_xxlarge"), FONTSIZE_XXLARGE)); //$NON-NLS-1$
        ccombo.addItem(new ComboItem(rm.getString("str_tb_size_xlarge"), FONTSIZE_XLARGE)); //$NON-NLS-1$
        ccombo.addItem(new ComboItem(rm.getString("str_tb_size_large"), FONTSIZE_LARGE)); //$NON-NLS-1$
        ccombo.addItem(new ComboItem(rm.getString("str_tb_size_medium"), FONTSIZE_MEDIUM)); //$NON-NLS-1$
        ccombo.addItem(new ComboItem(rm.getString("str_tb_size_small"), FONTSIZE_SMALL)); //$NON-NLS-1$
        ccombo.addItem(new ComboItem(rm.getString("str_tb_size_xsmall"), FONTSIZE_XSMALL)); //$NON-NLS-1$
        ccombo.addItem(new ComboItem(rm.getString("str_tb_size_xxsmall"), FONTSIZE_XXSMALL)); //$NON-NLS-1$
    }


    /**
     * 指定したアイテムグループを表示するかどうかを返します。
     * 
     * @param key プロパティキー
     * @return
     */
    private boolean showItemGroup(String key) {
        PropertyManager pm = m_target.getPropertyManager();
        // An unset property counts as hidden.
        return pm.getBoolean(key, false);
    }


    /**
     * <p>画面上のフォント書式設定用ツールバー項目の状態を最新の情報に変更します。</p>
     * 
     */
    public void updateCharStyleItems() {
        // カーソル位置の文字スタイルを取得して、
        // 各ツールバー項目にフィードバックします。
        CursorPositionInfo cpi = m_target.getCursorPositionInfo();
        // The cursor info is used without a null check, so the target must return cursor info
        // whenever this method is called.
        Font uiFont = m_target.getUIFont();

        // TbBold の状態を変更するコード。
        AbstractButton button = (AbstractButton) m_items.get("TbBold"); //$NON-NLS-1$
        if (button != null) {
            // setSelected is called only when the state differs, so an unchanged state triggers no
            // change on the button.
            if (button.isSelected() != cpi.bold) {
                // 表示状態が異なっている場合のみ変更する。
                button.setSelected(cpi.bold);
            }
        }
        // TbItalic の状態を変更するコード。
        button = (AbstractButton) m_items.get("TbItalic"); //$NON-NLS-1$
        if (button != null) {
            if (button.isSelected() != cpi.italic) {
                // 表示状態が異なっている場合のみ変更する。
                button.setSelected(cpi.italic);
            }
        }
        // TbUnderline の状態を変更するコード。
        button = (AbstractButton) m_items.get("TbUnderline"); //$NON-NLS-1$
        if (button != null) {
            if (button.isSelected() != cpi.underline) {
                button.setSelected(cpi.underline);
            }
        }
        // TbStrike の状態を変更するコードです。
        button = (AbstractButton) m_items.get("TbStrike"); //$NON-NLS-1$
        if (button != null) {
            if (button.isSelected() != cpi.strike) {
                button.setSelected(cpi.strike);
            }
        }
        // TbColor の状態を変更するコードです。
        button = (AbstractButton) m_items.get("TbColor"); //$NON-NLS-1$
        if (button != null) {
            // TbColor shows as selected whenever any color is set at the cursor.
            boolean b = cpi.color != null;
            if (button.isSelected() != b) {
                button.setSelected(b);
            }
        }

        // フォント名を変更します。
        ArkComboBox combo = (ArkComboBox) m_items.get("TbFont");
        if (combo != null) {
            combo.setFont(uiFont);
            // Firing stays off for the whole synchronization, so selecting or removing items here
            // never calls the TbFont action.
            combo.setCanFire(false);
            ComboItem item = ((ComboItem) combo.getSelectedItem());

            // A null cursor font name selects the default entry at index 0 and removes every
            // non-default entry. The loop starts at 1 because index 0 is the default entry, and
            // --i makes up for the shift after a removal. For example, in [default, serif, X,
            // sans-serif] with X non-default, X is removed at i 2, i goes back to 1, and the next
            // check is sans-serif at 2.
            if (cpi.fontName == null) {
                if (item.getContent() == null) {
                    // 更新の必要なし
                } else {
                    // フォントセットをデフォルトに切り替え
                    combo.setSelectedIndex(0);
                    // フォントセットを削除
                    for (int i = 1; i < combo.getItemCount(); ++i) {
                        item = (ComboItem) combo.getItemAt(i);
                        if (item.isDefaultItem()) {
                            continue;
                        }
                        // デフォルト以外の項目を削除
                        combo.removeItem(item);
                        --i;
                    }
                }
            } else {
                if (cpi.fontName.equals(item.getContent())) {
                    // 更新の必要なし
                } else {
                    // One pass removes every non-default entry and selects the default entry whose
                    // content equals the font name, for example "serif" at index 1. If no entry
                    // matches, the name is appended as a non-default entry whose face and content
                    // are both the name, and that entry is selected.
                    boolean found = false;
                    // フォント名に選択を切替。
                    for (int i = 1; i < combo.getItemCount(); ++i) {
                        item = (ComboItem) combo.getItemAt(i);
                        if (!item.isDefaultItem()) {
                            // すべての非デフォルト項目を削除。
                            combo.removeItem(item);
                            --i;
                        } else {
                            // デフォルト項目を検索
                            if (cpi.fontName.equals(item.getContent())) {
                                combo.setSelectedIndex(i);
                                found = true;
                            }
                        }
                    }
                    if (!found) {
                        item = new ComboItem(cpi.fontName, false);
                        combo.addItem(item);
                        combo.setSelectedItem(item);
                    }
                }

            }
            // Firing is switched back on in every branch, including the ones that needed no
            // change.
            combo.setCanFire(true);
        }

        // フォントサイズを変更します。
        combo = (ArkComboBox) m_items.get("TbSize");
        if (combo != null) {
            combo.setFont(uiFont);
            combo.setCanFire(false);
            ComboItem item = ((ComboItem) combo.getSelectedItem());

            // The size combo follows the same rules as the font-name combo. For example, "x-large"
            // selects index 2, and a size that is not a keyword is appended and selected.
            if (cpi.fontSize == null) {
                if (item.getContent() == null) {
                    // 更新の必要なし
                } else {
                    // フォントセットをデフォルトに切り替え
                    combo.setSelectedIndex(0);
                    // フォントセットを削除
                    for (int i = 1; i < combo.getItemCount(); ++i) {
                        item = (ComboItem) combo.getItemAt(i);
                        if (item.isDefaultItem()) {
                            continue;
                        }
                        // デフォルト以外の項目を削除
                        combo.removeItem(item);
                        --i;
                    }
                }
            } else {
                if (cpi.fontSize.equals(item.getContent())) {
                    // 更新は必要なし
                } else {
                    boolean found = false;
                    // フォントサイズに選択を切替。
                    // すべての非デフォルト項目を削除。
                    for (int i = 1; i < combo.getItemCount(); ++i) {
                        item = (ComboItem) combo.getItemAt(i);
                        if (!item.isDefaultItem()) {
                            combo.removeItem(item);
                            --i;
                        } else {
                            if (cpi.fontSize.equals(item.getContent())) {
                                combo.setSelectedIndex(i);
                                found = true;
                            }
                        }
                    }
                    // あれば選ぶ、なければ新規項目として入れる
                    if (!found) {
                        item = new ComboItem(cpi.fontSize, false);
                        combo.addItem(item);
                        combo.setSelectedItem(item);
                    }
                }
            }
            // Firing is switched back on in every branch, as for the font-name combo.
            combo.setCanFire(true);
        }
    }

    /**
     * <p>画面上の編集用ツールバー項目の状態を最新の情報に変更します。</p>
     * 
     */
    public void updateEditItems() {
    }

    /**
     * Refreshes fonts, tooltips, icons and list texts without rebuilding, for example after a
     * change of language. The icon size is worked out again exactly as in _buildUI.
     */
    public void updateLocale() {
        Font uiFont = m_target.getUIFont();
        //
        setFont(uiFont);
        //
        PropertyManager pm = m_target.getPropertyManager();
        ResourceManager rm = m_target.getResourceManager();
        boolean large = true;
        String str = pm.getString("tb_iconsize", ICONSIZE_AUTO); //$NON-NLS-1$
        if (str.equals(ICONSIZE_LARGE)) {
            large = true;
        } else if (str.equals(ICONSIZE_SMALL)) {
            large = false;
        } else {
            Dimension d = getToolkit().getScreenSize();
            if (d.width >= 800 && d.height >= 600) {
                large = true;
            } else {
                large = false;
            }
        }
        //
        Enumeration  keys = m_items.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            String keyBase = "tb_" + key; //$NON-NLS-1$
            Object obj = m_items.get(key);
            if (obj instanceof AbstractButton) {
                AbstractButton button = (AbstractButton) obj;
                button.setFont(uiFont);
                //
                String iconKey = null;
                if (large) {
                    iconKey = rm.getString(keyBase + ".icn.l", null); //$NON-NLS-1$
                } else {
                    iconKey = rm.getString(keyBase + ".icn.s", null); //$NON-NLS-1$
                }
                if (iconKey == null) {
                    iconKey = rm.getString(keyBase + ".icn", null); //$NON-NLS-1$
                }
                //
                String tipsKey = rm.getString(keyBase + ".tip", null); //$NON-NLS-1$
                if (tipsKey != null) {
                    button.setToolTipText(rm.getString(tipsKey));
                }
                if (iconKey != null) {
                    try {
                        button.setIcon(new ImageIcon(rm.getImage(iconKey)));
                    } catch (Exception e) {
                        // ignore image error. set dummy image.
                        button.setIcon(new EmptyIcon());
                        button.setDisabledIcon(new EmptyIcon());
                    }
                }
            }
        }

        ArkComboBox ccombo = (ArkComboBox) m_items.get("TbFont"); //$NON-NLS-1$
        if (ccombo != null) {
            // Firing is turned off before clearing, so removing and refilling the items calls no
            // action. After the refill the first added item, the default entry, is selected until
            // the next call to updateCharStyleItems.
            ccombo.setCanFire(false);
            ccombo.removeAllItems();
            //
            setupFontNameCombo(ccombo, rm);
            //
            ccombo.setFont(uiFont);
            ccombo.setCanFire(true);
            ccombo.revalidate();
        }
    
        ccombo = (ArkComboBox) m_items.get("TbSize"); //$NON-NLS-1$
        if (ccombo != null) {
            ccombo.setCanFire(false);
            ccombo.removeAllItems();
            //
            setupFontSizeCombo(ccombo, rm);
            //
            ccombo.setFont(uiFont);
            ccombo.setCanFire(true);
            ccombo.revalidate();
        }

        ArkComboBox pcombo = (ArkComboBox) m_items.get("TbParagType");
        if (pcombo != null) {
            pcombo.setCanFire(false);
            // Rebuilds the paragraph types with names from the current resources and selects the
            // cursor's type again.
            updateParagraphTypes(pcombo, rm);
            pcombo.setCanFire(true);
            pcombo.revalidate();
        }
        
        // Revalidating lets the layout pick up the new text widths.
        revalidate();
    }

    /**
     * <p>画面上の段落書式設定用ツールバー項目の状態を最新の情報に変更します。</p>
     * 
     */
    public void updateParagStyleItems() {
        // カーソル位置の段落スタイルを取得して、
        // 各ツールバー項目にフィードバックします。
        CursorPositionInfo cpi = m_target.getCursorPositionInfo();
        // The cursor info is used without a null check here as well, so it must be available when
        // this method is called.
        Font uiFont = m_target.getUIFont();

        // TbLeft の状態を設定します。
        AbstractButton button = (AbstractButton) m_items.get("TbLeft"); //$NON-NLS-1$
        if (button != null) {
            if (button.isSelected() != cpi.alignLeft) {
                // 表示状態が異なっている場合のみ変更します。
                button.setSelected(cpi.alignLeft);
            }
        }
        // TbCenter の状態を変更します。
        button = (AbstractButton) m_items.get("TbCenter"); //$NON-NLS-1$
        if (button != null) {
            if (button.isSelected() != cpi.alignCenter) {
                // 表示状態が異なっている場合のみ変更します。
                button.setSelected(cpi.alignCenter);
            }
        }
        // TbRight の状態を変更します。
        button = (AbstractButton) m_items.get("TbRight"); //$NON-NLS-1$
        if (button != null) {
            if (button.isSelected() != cpi.alignRight) {
                // 表示状態が異なっている場合のみ変更します。
                button.setSelected(cpi.alignRight);
            }
        }
        // TbListCancel の状態を変更します。
        button = (AbstractButton) m_items.get("TbListCancel"); //$NON-NLS-1$
        if (button != null) {
            // TbListCancel reflects list membership by being enabled, not by being selected.
            if (button.isEnabled() != cpi.inList) {
                // 表示状態が異なっている場合のみ変更します。
                button.setEnabled(cpi.inList);
            }
        }
        // 段落型を変更します。
        ArkComboBox combo = (ArkComboBox) m_items.get("TbParagType"); //$NON-NLS-1$
        if (combo != null) {
            combo.setCanFire(false);

            // Passing the UI font makes the paragraph combo take the current font along with the
            // current type.
            setCurrentParagraphType(combo, cpi, uiFont);

            combo.setCanFire(true);
        }
        
    }

    /**
     * Public entry point that reloads the paragraph-type list with firing off. It does nothing
     * while the group is hidden.
     */
    public void updateParagraphTypes() {
        // カレントドキュメントの段落型の一覧を取得して、
        // [TbParagType]のコンボボックスに反映させます。

        ArkComboBox combo = (ArkComboBox) m_items.get("TbParagType");
        if (null != combo) {
            combo.setCanFire(false);

            updateParagraphTypes(combo, m_target.getResourceManager());

            combo.setCanFire(true);
        }
        
    }

    private void updateParagraphTypes(ArkComboBox combo, ResourceManager rm) {
        // Empties the list, adds a head entry with null content, then adds the types returned by
        // the document action, and finally selects the cursor's current type.
        if (combo.getItemCount() > 0) {
            combo.removeAllItems();
        }
        // set head
        combo.addItem(new ComboItem(ParagraphTypeTool.getName(null, rm), null));
        // set another
        ActionListener listener = m_target.getDocAction("GetAvailableParagraphTypes");
        //
        if (listener != null) {
            // the action fills the event source with the available paragraph types
            Vector result = new Vector();
            //
            listener.actionPerformed(new ActionEvent(result, ActionEvent.ACTION_PERFORMED, ""));
            
            // set elements
            Enumeration  enumerator = result.elements();
            // The document action fills the Vector passed as the event source; each element must
            // be a String. User-defined types are added as non-default entries. With no action,
            // only the head entry remains.
            String item = null;
            while (enumerator.hasMoreElements()) {
                item = (String) enumerator.nextElement();
                combo.addItem(new ComboItem(ParagraphTypeTool.getName(item, rm), item, !ParagraphTypeTool.isUserDefined(item)));
            }
        }
        
        // If the cursor info is null, the selection stays on the first entry.
        setCurrentParagraphType(combo, m_target.getCursorPositionInfo(), m_target.getUIFont());
    }


    protected void updatePopupMenu() {
        // Sets text, selection and font every time the popup opens, so language changes and
        // property changes show up without rebuilding the popup.
        ResourceManager rm = m_target.getResourceManager();
        PropertyManager pm = m_target.getPropertyManager();
        Font uiFont = m_target.getUIFont();
        //
        JRadioButtonMenuItem menu = null;
        //
        menu = (JRadioButtonMenuItem) m_items.get(ICONSIZE_LARGE);
        if (menu != null) {
            menu.setText(rm.getString("str_tb_iconsize_large")); //$NON-NLS-1$
            // Each size item is selected only when the stored string equals its own constant.
            menu.setSelected(pm.getString("tb_iconsize").equals(ICONSIZE_LARGE)); //$NON-NLS-1$
            menu.setFont(uiFont);
        }
        //
        menu = (JRadioButtonMenuItem) m_items.get(ICONSIZE_SMALL);
        if (menu != null) {
            menu.setText(rm.getString("str_tb_iconsize_small")); //$NON-NLS-1$
            menu.setSelected(pm.getString("tb_iconsize").equals(ICONSIZE_SMALL)); //$NON-NLS-1$
            menu.setFont(uiFont);
        }
        //
        menu = (JRadioButtonMenuItem) m_items.get(ICONSIZE_AUTO);
        if (menu != null) {
            menu.setText(rm.getString("str_tb_iconsize_auto")); //$NON-NLS-1$ 
            menu.setSelected(pm.getString("tb_iconsize").equals(ICONSIZE_AUTO)); //$NON-NLS-1$
            menu.setFont(uiFont);
        }

        // The check state comes from the same showItemGroup lookup that _buildUI uses, so an unset
        // property shows as unchecked.
        JCheckBoxMenuItem menu2 = (JCheckBoxMenuItem) m_items.get("show_tbg_file"); //$NON-NLS-1$
        if (menu2 != null) {
            menu2.setText(rm.getString("str_tbg_file")); //$NON-NLS-1$
            menu2.setState(showItemGroup("show_tbg_file")); //$NON-NLS-1$
            menu2.setFont(uiFont);
        }
        menu2 = (JCheckBoxMenuItem) m_items.get("show_tbg_print"); //$NON-NLS-1$
        if (menu2 != null) {
            menu2.setText(rm.getString("str_tbg_print")); //$NON-NLS-1$
            menu2.setState(showItemGroup("show_tbg_print")); //$NON-NLS-1$
            menu2.setFont(uiFont);
        }
        menu2 = (JCheckBoxMenuItem) m_items.get("show_tbg_edit"); //$NON-NLS-1$
        if (menu2 != null) {
            menu2.setText(rm.getString("str_tbg_edit")); //$NON-NLS-1$
            menu2.setState(showItemGroup("show_tbg_edit")); //$NON-NLS-1$
            menu2.setFont(uiFont);
        }  
        menu2 = (JCheckBoxMenuItem) m_items.get("show_tbg_view"); //$NON-NLS-1$
        if (menu2 != null) {
            menu2.setText(rm.getString("str_tbg_view")); //$NON-NLS-1$
            menu2.setState(showItemGroup("show_tbg_view")); //$NON-NLS-1$
            menu2.setFont(uiFont);
        }
        menu2 = (JCheckBoxMenuItem) m_items.get("show_tbg_insert1"); //$NON-NLS-1$
        if (menu2 != null) {
            menu2.setText(rm.getString("str_tbg_insert1")); //$NON-NLS-1$
            menu2.setState(showItemGroup("show_tbg_insert1")); //$NON-NLS-1$
            menu2.setFont(uiFont);
        }
        menu2 = (JCheckBoxMenuItem) m_items.get("show_tbg_insert2"); //$NON-NLS-1$
        if (menu2 != null) {
            menu2.setText(rm.getString("str_tbg_insert2")); //$NON-NLS-1$
            menu2.setState(showItemGroup("show_tbg_insert2")); //$NON-NLS-1$
            menu2.setFont(uiFont);
        }  
        menu2 = (JCheckBoxMenuItem) m_items.get("show_tbg_charstyle1"); //$NON-NLS-1$
        if (menu2 != null) {
            menu2.setText(rm.getString("str_tbg_charstyle1")); //$NON-NLS-1$
            menu2.setState(showItemGroup("show_tbg_charstyle1")); //$NON-NLS-1$
            menu2.setFont(uiFont);
        }  
        menu2 = (JCheckBoxMenuItem) m_items.get("show_tbg_charstyle2"); //$NON-NLS-1$
        if (menu2 != null) {
            menu2.setText(rm.getString("str_tbg_charstyle2")); //$NON-NLS-1$
            menu2.setState(showItemGroup("show_tbg_charstyle2")); //$NON-NLS-1$
            menu2.setFont(uiFont);
        }  
        menu2 = (JCheckBoxMenuItem) m_items.get("show_tbg_paragstyle1"); //$NON-NLS-1$
        if (menu2 != null) {
            menu2.setText(rm.getString("str_tbg_paragstyle1")); //$NON-NLS-1$
            menu2.setState(showItemGroup("show_tbg_paragstyle1")); //$NON-NLS-1$
            menu2.setFont(uiFont);
        }  
        menu2 = (JCheckBoxMenuItem) m_items.get("show_tbg_paragstyle2"); //$NON-NLS-1$
        if (menu2 != null) {
            menu2.setText(rm.getString("str_tbg_paragstyle2")); //$NON-NLS-1$
            menu2.setState(showItemGroup("show_tbg_paragstyle2")); //$NON-NLS-1$
            menu2.setFont(uiFont);
        }  
        menu2 = (JCheckBoxMenuItem) m_items.get("show_tbg_help"); //$NON-NLS-1$
        if (menu2 != null) {
            menu2.setText(rm.getString("str_tbg_help")); //$NON-NLS-1$
            menu2.setState(showItemGroup("show_tbg_help")); //$NON-NLS-1$
            menu2.setFont(uiFont);
        }
        
    }

    /**
     * <p>表示関連のツールバー項目(編集記号)の状態を最新の情報に変更します。</p>
     * 
     */
    public void updateViewItems() {
        // The button's selection follows the view's editing-mark mode, and it is set only when it
        // differs.
        AbstractButton button = (AbstractButton) m_items.get("TbEditmark"); //$NON-NLS-1$
        if (button != null) {
            boolean selected = m_target.getEditingMarkModeFromView();
            if (button.isSelected() != selected) {
                button.setSelected(selected);
            }
        }
    }


}
