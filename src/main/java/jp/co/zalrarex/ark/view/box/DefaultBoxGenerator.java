/*
 * Chooses and builds the layout box for a DOM node from its node type, its computed display value
 * and, in HTML documents, its tag name. createBoxFor is the entry point: it returns null for
 * KID_NONE display, an InlineTextBox for text and defers elements to _boxForElement. The
 * three-argument _boxForElement handles images inside a CaptionBox, and the two-argument one
 * handles every other element. A floating element's box is returned wrapped in an AnchorBoxImpl
 * that is linked to the float in both directions.
 */
package jp.co.zalrarex.ark.view.box;

import jp.co.zalrarex.ark.model.domex.DocumentEx;
import jp.co.zalrarex.ark.model.style.CSSKeywordValue;
import jp.co.zalrarex.ark.view.box.table.CaptionBox;
import jp.co.zalrarex.ark.view.style.StyleContext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 標準のBox生成クラス
 */
public class DefaultBoxGenerator implements BoxGenerator {

	/**
	 * Tag names are compared exactly with getTagName(), so only these uppercase spellings match.
	 */
	static final String BODY = "BODY";
	
	static final String IMG = "IMG";

	static final String BR = "BR";

	static final String HR = "HR";

	static final String OL = "OL";

	static final String A = "A";

	static final String LI = "LI";

	Box _boxForElement(Element currentNode, StyleContext style){
		// Any floating side other than 5 counts as floating here; this flag selects float or
		// inline variants below.
		boolean floating = style.getBoxStyle().getFloatingSide() != 5;
		FloatBox result = null;
		if(_isHTML(currentNode)){
			if(currentNode.getTagName().equals(BR))
				return new BRBox();
			else if(currentNode.getTagName().equals(HR)){
				HRBox box = new HRBox();
				String s = currentNode.getAttribute("noshade");
				// Shading is on only when the noshade attribute is missing or empty.
				box.setShade(s == null || s.length() == 0);
				return box;
			}else if(currentNode.getTagName().equals(IMG)){
				ImageBox box =
					(ImageBox)_boxForIMG(floating);
				box.setSrc(currentNode.getAttribute("src"));
				box.setAlt(currentNode.getAttribute("alt"));
				// An inline image is returned at once, while a floating image is kept in result so
				// that the anchor step at the end wraps it.
				if(!box.isFloatBox())
					return box;
				result = (FloatBox)box;
			}else if(currentNode.getTagName().equals(OL)){
				ListContainerBox box = new ListContainerBox();
				String s = currentNode.getAttribute("start");
				if((s != null) && (s.length() > 0)){
					// A non-numeric start value makes Integer.parseInt throw
					// NumberFormatException.
					box.setStart(Integer.parseInt(s));
				}
				return box;
			}else if(currentNode.getTagName().equals(LI)){
				ListItemBox box = new ListItemBox();
				String s = currentNode.getAttribute("value");
				if((s != null) && (s.length() > 0)){
					box.setValue(Integer.parseInt(s));
				}
				return box;
			}else if(currentNode.getTagName().equals(A)){
				// An A element without a non-empty name gets no special box and falls through to
				// the display switch below.
				String s = currentNode.getAttribute("name");
				if((s != null) && (s.length() > 0)){
					return new BookMarkBox();
				}
			}else if(currentNode.getTagName().equals(BODY)){
				BodyBox bodyBox = new BodyBox();
				// The body box owns its own FloatMap, which floats inside it are later registered
				// in.
				bodyBox.setFloatMap(new FloatMap(bodyBox));
				return bodyBox;
			}
		}
		Box box = null;
		// Auto width cancels floating unless a floating image was already built, so an auto-width
		// block gets a plain paragraph.
		if(style.getBoxStyle().hasAutoWidth())
			if(result == null)
				floating = false;
		switch(style.getDisplay()){
		case 16:
			break;
		case 17:
			if(result != null)
				break;
			// A floating block with display 17 becomes a FloatContainerProxyBox around a
			// ParagraphBox, so it can be placed as a float while laying out like a paragraph.
			if(floating){
				FloatContainerProxyBox fcpb = new FloatContainerProxyBox();
				fcpb.setContainerBox(new ParagraphBox());
				result = fcpb;
			}else{
				box = new ParagraphBox();
			}
			break;
		case 18:
			box = new ListItemBox();
			break;
		case 19:
			box = new ParagraphBox();
			break;
		case 20:
			box = new ParagraphBox();
			break;
		default:
			break;
		}
		// The anchor is only created when both floating and result are set; for example, a
		// floating element with display 18 still returns its ListItemBox unwrapped.
		if(floating && (result != null)){
			AnchorBoxImpl anchor = new AnchorBoxImpl();
			anchor.setFloatBox(result);
			result.setAnchorBox(anchor);
			return anchor;
		}else{
			return box;
		}
	}

	Box _boxForElement(Element node, StyleContext style, ContainerBox parent){
		// Walks up the ancestors until it reaches a CaptionBox or runs out of parents.
		while(parent != null && !(parent instanceof CaptionBox)){
			parent = parent.getParent();
		}
		if(parent instanceof CaptionBox && _isHTML(node)
		&& node.getTagName().equals(IMG)){
			InlineImageBox iimg = new InlineImageBox();
			iimg.setSrc(node.getAttribute("src"));
			iimg.setAlt(node.getAttribute("alt"));
			return iimg;
		}else{
			return _boxForElement(node, style);
		}
	}

	Box _boxForIMG(boolean floating){
		return floating? (Box)new FloatImageBox(): (Box)new InlineImageBox();
	}

	final boolean _isHTML(Element currentNode){
		// Assumes the owner document is a DocumentEx; any other document type would fail this
		// cast.
		return ((DocumentEx)currentNode.getOwnerDocument())
			.isHTMLDocument();
	}

	/**
	 * BOXを生成する
	 * @param node DOMのノード
	 * @param style スタイル情報
	 * @param parent 親要素
	 */
	public Box createBoxFor(Node node, StyleContext style, ContainerBox parent){
		if(style.getDisplay() == CSSKeywordValue.KID_NONE){
			return null;
		}
		Box box = null;
		// Node types other than element and text, such as comments, get no box.
		switch(node.getNodeType()){
		case Node.ELEMENT_NODE:
			box = _boxForElement((Element)node, style, parent);
			break;
		case Node.TEXT_NODE:
			box = new InlineTextBox();
			break;
		default:
			break;
		}
		return box;
	}
}
