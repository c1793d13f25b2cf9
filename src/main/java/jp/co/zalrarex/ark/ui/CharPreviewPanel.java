/*
 * Shows a sample text in an opaque white label inside a gray-lined titled panel, where callers can
 * preview font and colour choices. The constructor builds the label and panel. The name, size and
 * style setters each derive a new font from the label's current one, and the colour setters ignore
 * null.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import jp.co.zalrarex.ark.ArkActionConstants;
import jp.co.zalrarex.util.ResourceManager;

public class CharPreviewPanel extends JPanel implements ArkActionConstants{

    JLabel m_label;


    public CharPreviewPanel(int aWidth, int aHeight, ResourceManager res) {

        this(aWidth, aHeight, res,  Color.black);
    }

    /**
     * The label text gets two leading spaces. Its insets are half a height unit above and below
     * and one width unit at each side, e.g. 8 and 8 pixels for aHeight 16 and aWidth 8.
     */
    public CharPreviewPanel(int aWidth, int aHeight, ResourceManager res,
                            Color fontColor) {

        //label
        m_label = new JLabel("  "+ res.getString("str_charpreview_pnlmsg1"));

        JPanel pan1 = new JPanel();
        m_label.setOpaque(true);
        m_label.setBackground(Color.white);
	m_label.setForeground(fontColor);


        //pan1
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        pan1.setLayout(gb);

        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets((int)(0.5*aHeight), aWidth, (int)(0.5*aHeight), aWidth);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
        gb.setConstraints(m_label, gbc);
        pan1.add(m_label);

        pan1.setBorder(new TitledBorder(LineBorder.createGrayLineBorder(), res.getString("str_charpreview_pnlmsg2")));

       //this

        this.setLayout(gb);
        // The same GridBagLayout and constraints also lay out this panel, with insets cleared so
        // pan1 fills it edge to edge.
        gbc.insets = new Insets(0,0,0,0);
        gb.setConstraints(pan1, gbc);
        this.add(pan1);

    }

    public Font getLabelFont() {
	return m_label.getFont();
    }

    public void setLabelBackgroundColor( Color c ) {
	if( c == null ) return;
	m_label.setBackground( c );
    }

    public void setLabelFont(Font f) {
        m_label.setFont(f);
        m_label.repaint();
    }

    /**
     * Keeps the current style and size and changes only the family name.
     */
    public void setLabelFontName(String fontName) {
	Font f = getLabelFont();
	if( f == null ) return;
	Font nf = new Font( fontName, f.getStyle(), f.getSize() );
	if( nf == null ) return;
        m_label.setFont(nf);
        m_label.repaint();
    }

    /**
     * Font.deriveFont(float) changes only the size, whereas setLabelFontStyle calls
     * deriveFont(int), which changes only the style. An int passed here is widened to float and
     * sets the size.
     */
    public void setLabelFontSize(float fontSize) {
	Font f = getLabelFont();
	if( f == null ) return;
	Font nf = f.deriveFont( fontSize );
	if( nf == null ) return;
	m_label.setFont(nf);
        m_label.repaint();
    }

    public void setLabelFontStyle(int fontStyle) {
	Font f = getLabelFont();
	if( f == null ) return;
	Font nf = f.deriveFont( fontStyle );
	if( nf == null ) return;
	m_label.setFont(nf);
        m_label.repaint();
    }

    public void setLabelForegroundColor(Color c) {
	if( c == null ) return;
        m_label.setForeground(c);
    }
}
