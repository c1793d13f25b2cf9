/*
 * Renders DOM nodes in a JTree as one line of text. The default renderer first sets up colours and
 * icons, and then the label text is replaced with a description built from the node's type, name,
 * attributes and value.
 */
package jp.co.zalrarex.util.debug.treeview;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import jp.co.zalrarex.util.debug.Assert;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

class DOMTreeCellRenderer extends DefaultTreeCellRenderer {

    public DOMTreeCellRenderer() {
	super();
    }

    /**
     * Picks one of two image files by the open flag and loads it by relative path, so the file is
     * looked up from the working directory; each call makes a new ImageIcon.
     */
    public static Icon getIcon(Node node, boolean open) {
	if (open) {
	    return new ImageIcon("josm_25.gif");
	} else {
	    return new ImageIcon("josm_23.gif");
	}
    }

    /**
     * For example, an element a with attribute href="x" becomes Element:<a href="x">, where each
     * attribute goes through the attribute case recursively; a text node "hi" becomes Text:"hi"
     * length=2.
     */
    public static String getRepresentation(Node node) {
	switch (node.getNodeType()) {
	case Node.DOCUMENT_NODE:
	    return "Document";
	case Node.ELEMENT_NODE:
	    StringBuffer strBuff = new StringBuffer();
	    Element elem = (Element) node;
	    strBuff.append("Element:<");
	    strBuff.append(elem.getNodeName());

	    NamedNodeMap map = elem.getAttributes();
	    int length = map.getLength();
	    for (int i = 0; i < length; i++) {
		Attr a = (Attr) map.item(i);
		strBuff.append(" ");
		strBuff.append(getRepresentation(a));
	    }

	    strBuff.append(">");
	    return new String(strBuff);
	case Node.ATTRIBUTE_NODE:
	    Attr attr = (Attr) node;
	    return new StringBuffer(String.valueOf(attr.getName())).append("=\"").append(attr.getValue()).append("\"").toString();
	case Node.TEXT_NODE:
	    return new StringBuffer("Text:\"").append(((Text) node).getNodeValue()).append("\" length=").append(((Text) node).getLength()).toString();
	case Node.COMMENT_NODE:
	    return new StringBuffer("Comment:\"").append(node.getNodeValue()).append("\"").toString();
	}

	// Any node type other than the five handled above, such as a CDATA section or a processing
	// instruction, ends up at this throw.
	throw new RuntimeException("cannot happen!");
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
	// DefaultTreeCellRenderer is itself a JLabel, so the cast below holds; only its text is
	// replaced.
	Component c = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
	// A value that is not a Node stops rendering with a RuntimeException.
	Assert.isTrue(value instanceof Node, "value is not an instance of Node!");
	Node node = (Node) value;
	((JLabel) c).setText(getRepresentation(node));
	return c;
    }

}
