package jp.co.zalrarex.ark.view.debug;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import jp.co.zalrarex.ark.view.box.Box;
import jp.co.zalrarex.ark.view.box.Line;

/**
 * Tree cell renderer for Box tree.
 */
public class BoxTreeCellRenderer extends DefaultTreeCellRenderer {

    /**
     * Get icon for given box.
     *
     * @param leaf  true if the cell should be displayed as a node without 
     * 		child-nodes
     */
    static public Icon getIcon(Box box, boolean leaf) {

        if (box.isContainerBox()) {
            // Icons are loaded by relative file name on every call, so they depend on the working
            // directory. A missing file gives an icon without an image rather than an exception.
            return new ImageIcon("container.gif");

        } else {
            return new ImageIcon("box.gif");
        }
    }
    
    /**
     * Get icon for given line.
     *
     * @param leaf  true if the cell should be displayed as a node without 
     * 		child-nodes
     */
    static public Icon getIcon(Line line, boolean leaf) {
        return new ImageIcon("line.gif");
    }
    
    /**
     * Get string for given box.
     */
    static public String getRepresentation(Box box) {
        return box.toString();
    }
    
    /**
     * Get string for given line.
     */
    static public String getRepresentation(Line line) {
        return line.toString();
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, 
		boolean sel, boolean expanded, boolean leaf, int row, 
		boolean hasFocus) {
        
        Component c;
        // The superclass returns itself, a JLabel, with selection colors and a default icon set.
        // This makes the casts below hold, and the text and icon are then replaced.
        c = super.getTreeCellRendererComponent(tree, value, sel, expanded, 
			leaf, row, hasFocus);
        
        // Line is tested before Box, so a value matching both renders as a line. Other values keep
        // the default icon and get a "(?)" prefix.
        if (value instanceof Line) {
            ((JLabel)c).setText(getRepresentation((Line)value));
            ((JLabel)c).setIcon(getIcon((Line)value, leaf));

        } else if (value instanceof Box) {
            ((JLabel)c).setText(getRepresentation((Box)value));
            ((JLabel)c).setIcon(getIcon((Box)value, leaf));
            
        } else {
            ((JLabel)c).setText(new StringBuffer("(?)").append(value.toString()).toString());
        }

        return c;
    }
}
