/*
 * A JColorChooser whose first chooser tab is swapped for a TypicalChooserPanel sized by aWidth and
 * aHeight, with an optional custom preview; it remembers its starting color so that initialize can
 * restore it.
 */
package jp.co.zalrarex.ark.ui.colorchooser;

import java.awt.Color;

import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.colorchooser.AbstractColorChooserPanel;

import jp.co.zalrarex.util.ResourceManager;

public class JSColorChooser extends JColorChooser {

    protected boolean         m_isDefault;
    protected JComponent      m_preview;

    protected Color           m_initColor;

    protected ResourceManager m_resource;


    protected int aWidth;
    protected int aHeight;

    /**
     * constructor.
     */
    public JSColorChooser(boolean isDefault, JComponent preview,
    					ResourceManager resource, int aWidth, int aHeight) {
    	this(isDefault, preview, resource, aWidth, aHeight, Color.black);
    }


    /**
     * constructor.
     */
    public JSColorChooser(boolean isDefault, JComponent preview,
    					ResourceManager resource, int aWidth, int aHeight, Color color) {

        super(color);
        m_isDefault = isDefault;
        m_preview = preview;
        m_resource = resource;
        this.aWidth  = aWidth;
        this.aHeight = aHeight;
        init();
    }


    /**
     * initialize panel.
     */
    private void init() {
        AbstractColorChooserPanel panels[] = getChooserPanels();
        // Replaces only the first built-in panel and keeps the rest in order; at least one default
        // panel must exist, or panels[0] throws.
        removeChooserPanel(panels[0]);
        panels[0] = new TypicalChooserPanel(m_resource, aWidth, aHeight);
        setChooserPanels(panels);

        // If not default, show preview panel
        if (!m_isDefault) {
        	// A null preview becomes an empty label only in the non-default case; with isDefault
        	// true, the standard preview stays.
        	if (m_preview == null) {
        		m_preview = new JLabel("");
        	}
            setPreviewPanel(m_preview);
        }

		// Read after the swap, this is the constructor color, which is black through the shorter
		// constructor.
		m_initColor = getColor();
    }


	public void initialize() {
		setColor(m_initColor);
	}


}
