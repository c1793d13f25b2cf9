package jp.co.zalrarex.io.dom;

import java.util.Stack;

import jp.co.zalrarex.ark.model.StyleResolver;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Get tag name or text and insert accordingly to
 * maintain the buffer that will be inserted to the editor.
 * Abstract the differences between the parsing tree and
 * the document tree.
 */
public class NodeConverter {

	public NodeConverter(JTDToDOMConverter converter, Element element) {
		jtdCvt = converter;
		currentParent = element;
	} // constructor

	/**
	 * Uses only the low 24 bits. 0x12FF8000 gives "#FF8000".
	 */
	String _colorString(int fgColor) {
		int c = fgColor & 0xFFFFFF;
		char[] colorStrBuffer = { '#', ' ', ' ', ' ', ' ', ' ', ' ' };
		for (int i=0; i<6; i++) {
			colorStrBuffer[6 - i] = HEX.charAt(c % 0x10);
			c >>= 4;
		}
		return new String(colorStrBuffer);
	}
	
	/**
	 * Invalidate current case attribute of tagname and attrname.
	 */
	void _invalidateAttribute(String tagname, String attrname) {
		if (tagname.equals("B")) currentBold = false;
		else if (tagname.equals("I")) currentItalic = false;
		else if (tagname.equals("U")) currentUnderline = false;
		else if (tagname.equals("FONT")) {
			// Any attribute name other than "size" clears the color.
			if (attrname.equals("size")) currentFontSize = -1;
			else currentColor = -1;
		}
	} // _invalidateAttribute()

	void _invalidateAttributesAll() {
		currentBold = false;
		currentItalic = false;
		currentUnderline = false;
		currentFontSize = -1;
		currentColor = -1;
	} // _invalidateAttributesAll()

	/**
	 * -1 means unset. One FONT carries both color and size, so closing it for a color change
	 * forces a new FONT holding the size as well.
	 */
	public void colorChanged(int color) {
		// no change
		if (currentColor == color) return;
		
		// end <font> tag
		if (currentColor != -1 || currentFontSize != -1) tagEnd("FONT","color");
		
		// if new color requires <font> tag then start <font> tag
		if (color != -1 || currentFontSize != -1) {
			String[] args = null;
			// font size isn't set yet
			if (currentFontSize == -1) args = new String[] {"color", _colorString(color)};
			// font color isn't set this time
			else if (color == -1) args = new String[] {"size", String.valueOf(currentFontSize)};
			else args = new String[] {"color", _colorString(color), "size", String.valueOf(currentFontSize)};
			tagStart("FONT",args);
		}
		
		// set the new color
		currentColor = color;
	} // colorChanged()

	/**
	 * The element is not made the parent, so it needs no tagEnd.
	 */
	public void insertEmptyTag(String tagname) {
		Element element = jtdCvt.getDocument().createElement(tagname);
		currentParent.insertBefore(element, null);
	} // insertEmptyTag()

	public void insertText(Text text) {
		if (currentParent != null) currentParent.insertBefore(text, null);
	} // insertText()

	public void setAttribute(String name, String value) {
		currentParent.setAttribute(name, value);
	}
	
	public void setDecoration(boolean bold, boolean italic, boolean underline) {
		if (bold != currentBold) {
			if (bold) tagStart("B", null);
			else tagEnd("B", null);
		}
		if (italic != currentItalic) {
			if (italic) tagStart("I", null);
			else tagEnd("I", null);
		}
		if (underline != currentUnderline) {
			if (underline) tagStart("U", null);
			else tagEnd("U", null);
		}
		currentBold = bold;
		currentItalic = italic;
		currentUnderline = underline;
	} // setDecoration()

	public void sizeChanged(int size) {
		// no change
		if (currentFontSize == size) return;
		
		// end <font> tag
		if (currentFontSize != -1 || currentColor != -1) tagEnd("FONT", "size");
		
		// if new size requires <font> tag then start <font> tag
		if (size != -1 || currentColor != -1) {
			String[] args = null;
			// font color isn't set yet
			if (currentColor == -1) args = new String[] {"size", String.valueOf(size)};
			// font size isn't set this time
			else if (size == -1) args = new String[] {"color", _colorString(currentColor)};
			else args = new String[] {"color", _colorString(currentColor), "size", String.valueOf(size)};
			tagStart("FONT",args);
		}
		
		// set the new size
		currentFontSize = size;
	} // sizeChanged()

	public void tagEnd(String tagname, String attrname) {
		// DIV closes everything down to the DIV and reopens nothing, so all decoration state is
		// reset.
		if (tagname.equals("DIV")) { // special treatment!
			while(! currentParent.getTagName().equals("DIV")) {
				Node tempNode = currentParent;
				currentParent = (Element) parentStack.pop();
				// Level-5 elements left without children are removed, not kept empty.
				if (StyleResolver.getNodeLevel(tempNode) == StyleResolver.INLINE
					&& ! tempNode.hasChildNodes()) currentParent.removeChild(tempNode);
			}
			currentParent = (Element) parentStack.pop();
			_invalidateAttributesAll();
			return;
		}
		while(! currentParent.getTagName().equals(tagname)) {
			tempStack.push( new ElementInfoX( currentParent.getTagName(), currentParent.getAttributes() ) );
			Node tempNode = currentParent;
			currentParent = (Element)parentStack.pop();
			if (StyleResolver.getNodeLevel(tempNode) == StyleResolver.INLINE
				&& ! tempNode.hasChildNodes()) currentParent.removeChild(tempNode);
		}
		// pop the current tag
		Node tempNode = currentParent;
		currentParent = (Element)parentStack.pop();
		if (StyleResolver.getNodeLevel(tempNode) == StyleResolver.INLINE
			&& ! tempNode.hasChildNodes()) currentParent.removeChild(tempNode);

		// append tags kept in floating fashion if any.
		while(! tempStack.empty()) {
			ElementInfoX info = (ElementInfoX) tempStack.pop();
			Element element = jtdCvt.getDocument().createElement(info.getTagName());
			NamedNodeMap attrs = info.getAttributes();
			for (int i=0; i<attrs.getLength(); i++) {
				Attr attr = (Attr) attrs.item(i);
				element.setAttribute(attr.getName(), attr.getValue());
			}
			currentParent.insertBefore(element, null);
			parentStack.push(currentParent);
			currentParent = element;
		}
		
		_invalidateAttribute(tagname, attrname);
		return;
	} // tagEnd()

	/**
	 * attributes holds flat name/value pairs and must have even length.
	 */
	public void tagStart(String tagname, String[] attributes) {
		Element element = jtdCvt.getDocument().createElement(tagname);
		if (attributes != null) {
			for (int i=0; i<attributes.length; i+=2) {
				element.setAttribute(attributes[i],attributes[i+1]);
			}
		}
		currentParent.insertBefore(element, null);
		parentStack.push(currentParent);
		currentParent = element;
	} // tagStart()

	private static final String HEX = "0123456789ABCDEF";
	
	private boolean currentBold = false;
	private boolean currentItalic = false;
	private boolean currentUnderline = false;
	private int currentFontSize = -1;
	private int currentColor = -1;

	JTDToDOMConverter jtdCvt;
	Element currentParent = null;
	Stack parentStack = new Stack();
	private Stack tempStack = new Stack();
	
} // class NodeConverter
