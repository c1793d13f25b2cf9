/*
 * Rewrites a parsed DOM tree so that elements in one range of nesting levels do not enclose
 * children of a higher level, comparing levels with StyleResolver.getNodeLevel. normalize walks
 * the tree bottom-up through normalizeNode. For each element whose level lies from CHARACTER_LIKE
 * up to below BLOCK, normalizeElement first applies CSS cascading and renames or drops the
 * element. The element's children are then moved out in front of it and wrapped in shallow clones
 * of it, while insertElement pushes such clones down into higher-level children. The cascader and
 * the declaration parser are static and shared by every call.
 */
package jp.co.zalrarex.io.dom;

import javax.swing.JFrame;

import jp.co.zalrarex.ark.model.HTMLTagID;
import jp.co.zalrarex.ark.model.StyleResolver;
import jp.co.zalrarex.ark.model.document.ArkDocument;
import jp.co.zalrarex.ark.model.domex.ElementEx;
import jp.co.zalrarex.ark.model.style.CSSDeclarationParser;
import jp.co.zalrarex.ark.model.style.CSSStyleCascader;
import jp.co.zalrarex.util.debug.treeview.DOMTreeViewPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * A normalizer of DOM Tree.
 */
public class DOMTreeNormalizer {

	private static Document document = null;
	/** An instance to resolve style cascading */
	private final static CSSStyleCascader cssCascader = new CSSStyleCascader("screen");
	/** A parser for CSS declarations */
	private final static CSSDeclarationParser declarationParser = new CSSDeclarationParser( );

	/**
	 * Wraps each child of node whose level is not above element's level in a shallow clone of
	 * element, and a run of such children shares one clone. A SPAN child at the same level instead
	 * absorbs element's declarations, and a child at a higher level is handled recursively.
	 */
	private static void insertElement(Node node, Element element) {
		
		StyleResolver.getNodeLevel(node);
		int elemNest = StyleResolver.getNodeLevel(element);

		boolean inserted = false;
		
		// next is read before the loop body runs because start may be moved into a wrapper, which
		// would change its next sibling.
		Node start = node.getFirstChild();
		Node next = (start == null) ? null : start.getNextSibling();
		
		while (start != null) {
		    int startNest = StyleResolver.getNodeLevel(start);
		    if (elemNest >= startNest) {
			if (elemNest==startNest && elemNest==StyleResolver.SPAN) {
			    // Same level: merge the declarations into the child.
			    ElementEx tmp = (ElementEx) start;
			    tmp.addDeclarationList(((ElementEx) element).getDeclarationList());
			    inserted = false;
			} else {
			    // start directly follows the wrapper made for the previous child, so
			    // getPreviousSibling returns that wrapper and the run keeps to one clone.
			    if (inserted) {
				Node prev = start.getPreviousSibling();
				node.removeChild(start);
				prev.appendChild(start);
			    } else {
				Element wrapper = (Element) element.cloneNode(false);
				node.removeChild(start);
				wrapper.appendChild(start);
				// Inserting before next puts the wrapper where start stood, and a null next
				// appends it at the end.
				node.insertBefore(wrapper, next);
				inserted = true;
			    }
			}
			
		    } else {
			insertElement(start, element);
			// Reset so that a low-level child after a recursed one starts a fresh wrapper instead
			// of joining an earlier one.
			inserted = false;

		    }
		    
		    start = next;
		    next = (start == null) ? null : start.getNextSibling();
		}
	}
	


    public static void main(String[] args) {
	ArkDocument doc = new ArkDocument();
	Node html = doc.createElement("HTML");
	Node body = doc.createElement("BODY");
	Node div = doc.createElement("DIV");
	Node span1 = doc.createElement("B");
	Node span3 = doc.createElement("I");
	Text text1 = doc.createTextNode("text1");
	Text text2 = doc.createTextNode("text2");
	Text text3 = doc.createTextNode("text3");
	Text text4 = doc.createTextNode("text4");
	Text text5 = doc.createTextNode("text5");

	doc.appendChild(html);
	html.appendChild(body);
	body.appendChild(div);
	div.appendChild(text1);
	div.appendChild(span1);
	span1.appendChild(text2);
	span1.appendChild(span3);
	span3.appendChild(text3);
	span1.appendChild(text4);
	div.appendChild(text5);

	normalize(doc);

	JFrame frame = new JFrame("test");
	DOMTreeViewPanel treeview = new DOMTreeViewPanel(doc);
	frame.getContentPane().add(treeview);
	frame.setSize(300,500);
	frame.setVisible(true);
    }
	
	/**
	 * The tree is changed in place, starting from the document node.
	 */
	public static void normalize(Document doc) {
		document = doc;
		normalizeNode(doc);
	}

	/**
	 * Normalizes a DOM element.
	 * Returns false if the element has been removed.
	 */
	private static boolean normalizeElement(Element element) {
	    boolean preserve = true;

	    // Cascading runs before the class/id check, so preserved elements also get their CSS
	    // converted.
	    cssCascader.convert( declarationParser, element );

	    // getAttribute gives an empty string for an absent attribute, so an element with a
	    // non-empty class or id keeps its tag and is never removed.
	    if ( element.getAttribute("class").length() > 0
		 || element.getAttribute("id").length() > 0 ) {
		// this element must be preserved
		return preserve;
	    }
	    
	    // Convert some spanning elements into <SPAN>.
	    switch (HTMLTagID.getTagID(element.getTagName())) {
	    // These tag IDs become SPAN. With no children the element is removed instead and false is
	    // returned, so the caller merges the text left around the gap.
	    case 6:
	    case 10:
	    case 30:
	    case 43:
	    case 71:
	    case 73:
	    case 87:
	    case 88:
		if (element.hasChildNodes()) {
		    ((ElementEx) element).setTagName("SPAN");
		} else {
		    // Remove this element.
		    element.getParentNode().removeChild(element);
		    preserve = false;
		}
		break;
	    // This tag ID is renamed to DIV whether or not it has children.
	    case 16:
		((ElementEx) element).setTagName("DIV");
		break;
	    }
	    
	    return preserve;
	}

	
	/**
	 * Normalizes a DOM node.
	 */
	private static boolean normalizeNode(Node node) {
		// Children are normalized first, in post-order. next is read before recursing because the
		// child may remove or replace itself.
		Node start = node.getFirstChild();
		Node next = (start == null) ? null : start.getNextSibling();

		boolean needNormalize = false;

		while (start != null) {
		    if ((start.getNodeType() == Node.ELEMENT_NODE) &&
			!normalizeNode(start)) {
			needNormalize = true;
		    }
		    start = next;
		    next = (start == null) ? null : start.getNextSibling();
		}

		if (needNormalize) {
		    // merge the text nodes left adjacent by removed children
		    ((Element) node).normalize();
		}

		int nest = StyleResolver.getNodeLevel(node);

		// Only this level range is dissolved. Levels from BLOCK up to below HTML only pass through
		// normalizeElement and stay in place.
		if (nest >= StyleResolver.CHARACTER_LIKE &&
		    nest < StyleResolver.BLOCK) {
		    // block

		    if (!normalizeElement((Element) node)) {
			return(false);
		    }
		    
		    boolean inserted = false;
		    // The level is read again because normalizeElement may have renamed the tag to SPAN or
		    // DIV.
		    nest = StyleResolver.getNodeLevel((Element) node);

		    if (node.hasChildNodes()) {
			// Each pass removes the first child, so the loop ends when node is empty. For example,
			// with children a and b at or below node's level, then c above it: a goes into clone
			// N1 placed before node, b joins N1, c gets a clone pushed inside it and is moved
			// before node, and a later low-level child would start a new clone.
			while ((start = node.getFirstChild()) != null) {
			    int childNest = StyleResolver.getNodeLevel(start);
			    if (nest >= childNest) {
				if (nest==childNest && nest==StyleResolver.SPAN) {
				    // Same level: merge the declarations into the child.
				    ElementEx tmp = (ElementEx) start;
				    tmp.addDeclarationList(((ElementEx) node).getDeclarationList());
				    node.removeChild(start);
				    node.getParentNode().insertBefore(start, node);
				    inserted = false;
				} else {
				    if (inserted) {
					// The current wrapper was inserted just before node, so node's previous
					// sibling is that wrapper.
					Node prev = node.getPreviousSibling();
					node.removeChild(start);
					prev.appendChild(start);
				    } else {
					Element wrapper = (Element) node.cloneNode(false);
					node.removeChild(start);
					wrapper.appendChild(start);
					node.getParentNode().insertBefore(wrapper, node);
					inserted = true;
				    }
				}
			    } else {
				insertElement(start, (Element) node.cloneNode(false));
				node.removeChild(start);
				node.getParentNode().insertBefore(start, node);
				inserted = false;
			    }
			}
			// An element with no children skips this step and stays in the tree.
			node.getParentNode().removeChild(node);
		    }
		} else if (nest >= StyleResolver.BLOCK &&
			   nest < StyleResolver.HTML) {
		    // inline
		    normalizeElement((Element) node);
		}
		// Also true when node was dissolved above. Only a removal inside normalizeElement reports
		// false.
		return(true);
	}
	
}
