package jp.co.zalrarex.ark.ui.colorchooser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.colorchooser.AbstractColorChooserPanel;

import jp.co.zalrarex.ark.ArkActionConstants;
import jp.co.zalrarex.ark.model.style.CSSColor;
import jp.co.zalrarex.util.ResourceManager;

/**
 * Chooser panel with one swatch for each named colour of CSSColor. The sixteen basic HTML colours
 * come first, the other names follow in alphabetical order. Clicking a swatch sets the chooser's
 * colour, and getNameSelected tells which name was picked.
 */
public class TypicalChooserPanel extends AbstractColorChooserPanel implements ArkActionConstants {

    /**
     * The sixteen colour names of HTML 4.
     */
    protected static final String[] BASIC_COLORS = {
        "black", "gray", "silver", "white", "maroon", "red", "purple", "fuchsia",
        "green", "lime", "olive", "yellow", "navy", "blue", "teal", "aqua",
    };

    /**
     * Swatches in one row of a grid.
     */
    protected static final int COLUMNS = 16;

    protected ResourceManager m_resource;

    protected int aWidth;
    protected int aHeight;

    /**
     * All swatches in display order, so the first one of a colour wins when two names share it.
     */
    protected Vector m_swatches = new Vector();

    /**
     * Name of the swatch picked last, "" when none.
     */
    protected String m_nameSelected = "";

    protected JLabel m_nameLabel;

    /**
     * constructor.
     * @param resource リソースマネージャ
     * @param aWidth unit width taken from the dialog font
     * @param aHeight unit height taken from the dialog font
     */
    public TypicalChooserPanel(ResourceManager resource, int aWidth, int aHeight) {
        m_resource = resource;
        this.aWidth = aWidth;
        this.aHeight = aHeight;
    }

    /**
     * Builds the swatch grids; called when the panel is installed in the chooser.
     */
    protected void buildChooser() {
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        setLayout(gb);

        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.NONE;
        gc.gridwidth = GridBagConstraints.REMAINDER;

        // basic colours
        JLabel label = new JLabel(m_resource.getString(RKEY_JSTYPICALCOLORSELECT_PNLMSG2));
        gc.insets = new Insets((int)(0.5 * aHeight), aWidth, (int)(0.25 * aHeight), aWidth);
        gb.setConstraints(label, gc);
        add(label);

        JPanel basic = createGrid(BASIC_COLORS);
        gc.insets = new Insets(0, aWidth, 0, aWidth);
        gb.setConstraints(basic, gc);
        add(basic);

        // the other named colours
        label = new JLabel(m_resource.getString(RKEY_JSTYPICALCOLORSELECT_PNLMSG3));
        gc.insets = new Insets((int)(0.5 * aHeight), aWidth, (int)(0.25 * aHeight), aWidth);
        gb.setConstraints(label, gc);
        add(label);

        JPanel others = createGrid(getOtherColorNames());
        gc.insets = new Insets(0, aWidth, 0, aWidth);
        gb.setConstraints(others, gc);
        add(others);

        // name of the selected colour
        label = new JLabel(m_resource.getString(RKEY_JSTYPICALCOLORSELECT_PNLMSG4));
        gc.insets = new Insets((int)(0.5 * aHeight), aWidth, (int)(0.5 * aHeight), 0);
        gc.gridwidth = 1;
        gb.setConstraints(label, gc);
        add(label);

        m_nameLabel = new JLabel(" ");
        gc.insets = new Insets((int)(0.5 * aHeight), aWidth, (int)(0.5 * aHeight), aWidth);
        gc.weightx = 1.0;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gb.setConstraints(m_nameLabel, gc);
        add(m_nameLabel);
    }

    /**
     * Makes a grid of swatches for the given colour names and adds them to m_swatches.
     */
    protected JPanel createGrid(String[] names) {
        int rows = (names.length + COLUMNS - 1) / COLUMNS;
        JPanel panel = new JPanel(new GridLayout(rows, COLUMNS, 1, 1));
        SwatchListener listener = new SwatchListener();
        for (int i = 0; i < names.length; i++) {
            CSSColor color = CSSColor.createColor(names[i]);
            if (color == null) {
                continue;
            }
            Swatch swatch = new Swatch(names[i], color.getColor());
            swatch.addMouseListener(listener);
            m_swatches.addElement(swatch);
            panel.add(swatch);
        }
        return panel;
    }

    /**
     * The names of CSSColor that are not among BASIC_COLORS, sorted.
     */
    protected static String[] getOtherColorNames() {
        Vector basic = new Vector();
        for (int i = 0; i < BASIC_COLORS.length; i++) {
            basic.addElement(BASIC_COLORS[i]);
        }
        Vector v = new Vector();
        Enumeration e = CSSColor.getColorNames();
        while (e.hasMoreElements()) {
            String name = (String)e.nextElement();
            if (!basic.contains(name)) {
                v.addElement(name);
            }
        }
        String[] names = new String[v.size()];
        v.copyInto(names);
        Arrays.sort(names);
        return names;
    }

    /**
     * Returns the name of the first swatch showing the given colour, or "" when there is none.
     */
    protected String getNameOf(Color color) {
        if (color == null) {
            return "";
        }
        for (int i = 0; i < m_swatches.size(); i++) {
            Swatch swatch = (Swatch)m_swatches.elementAt(i);
            if (swatch.m_color.getRGB() == color.getRGB()) {
                return swatch.m_name;
            }
        }
        return "";
    }

    /**
     * Returns the CSS name of the swatch that matches the chooser's colour, "" when the colour is
     * none of them. The model colour is read here, because the chooser's listeners may ask before
     * updateChooser has run. A name picked by hand is kept while its colour stays selected, so
     * "cyan" is not reported as "aqua".
     */
    public String getNameSelected() {
        Color color = getColorFromModel();
        if (color == null) {
            return "";
        }
        if (m_nameSelected.length() > 0) {
            CSSColor picked = CSSColor.createColor(m_nameSelected);
            if (picked != null && picked.getColor().getRGB() == color.getRGB()) {
                return m_nameSelected;
            }
        }
        return getNameOf(color);
    }

    /**
     * Follows the chooser's colour: marks the matching swatch and shows its name.
     */
    public void updateChooser() {
        m_nameSelected = getNameSelected();
        if (m_nameLabel != null) {
            // A blank keeps the label's height when no name is shown.
            m_nameLabel.setText(m_nameSelected.length() > 0 ? m_nameSelected : " ");
        }
        repaint();
    }

    public String getDisplayName() {
        return m_resource.getString(RKEY_JSTYPICALCOLORSELECT_PNLMSG1);
    }

    public Icon getSmallDisplayIcon() {
        return null;
    }

    public Icon getLargeDisplayIcon() {
        return null;
    }

    /**
     * Sets the chooser's colour from the clicked swatch.
     */
    class SwatchListener extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            if (!isEnabled()) {
                return;
            }
            Swatch swatch = (Swatch)e.getSource();
            // The name is set first, since the chooser's listeners read it while the colour
            // changes.
            m_nameSelected = swatch.m_name;
            getColorSelectionModel().setSelectedColor(swatch.m_color);
            // Picking a second name of the same colour fires no change, so refresh here.
            updateChooser();
        }
    }

    /**
     * One colour cell; the cell of the selected name gets a double frame.
     */
    class Swatch extends JComponent {
        String m_name;
        Color m_color;

        Swatch(String name, Color color) {
            m_name = name;
            m_color = color;
            setToolTipText(name);
            Dimension d = new Dimension(Math.max(2 * aWidth, 8), Math.max(aHeight, 8));
            setPreferredSize(d);
            setMinimumSize(d);
        }

        protected void paintComponent(Graphics g) {
            int w = getWidth();
            int h = getHeight();
            g.setColor(m_color);
            g.fillRect(0, 0, w, h);
            g.setColor(Color.gray);
            g.drawRect(0, 0, w - 1, h - 1);
            if (m_name.equals(m_nameSelected)) {
                g.setColor(Color.black);
                g.drawRect(0, 0, w - 1, h - 1);
                g.setColor(Color.white);
                g.drawRect(1, 1, w - 3, h - 3);
            }
        }
    }
}
