package jp.co.zalrarex.ark.model;
import java.util.Enumeration;
import java.util.Hashtable;
import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.model.domex.ElementEx;
import jp.co.zalrarex.ark.model.domex.NodeEx;
import jp.co.zalrarex.ark.model.style.CSSDeclarationList;
import jp.co.zalrarex.ark.model.style.CSSDeclarationParser;
import jp.co.zalrarex.ark.model.style.CSSKeywordValue;
import jp.co.zalrarex.ark.model.style.CSSStyleSheet;
import jp.co.zalrarex.ark.model.style.CSSValue;
import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.model.target.Range;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Edits the document tree and inline CSS declaration lists. In the attribute setters, a positive
 * key adds or sets a property. The negated key removes it, usually by passing an "inherit"
 * declaration to StyleResolver.remove.
 */
public class DocumentModelImpl implements DocumentModel {

  private Document document = null;
  private CSSDeclarationParser declarationParser =
    new CSSDeclarationParser();

  /**
   * removes A element
   */
  private void _removeInlineLogicalA(CaretModel caret, Position position) {
    // When the position is not inside an A element, nothing is edited and no edit is started.
    Node node = getAElementAt(position);
    if (node == null) {
      return;
    }
    Element parent = (Element)node.getParentNode();

    startEdit(caret);

    // Each child is detached with its positions and then reinserted ahead of the A element, so
    // children keep their order in the parent.
    Node child = null;
    while ((child = node.getFirstChild()) != null) {
      ((NodeEx)node).removeChildWithPositions(child);
      parent.insertBefore(child, node);
    }
    parent.removeChild(node);
    parent.normalize(); // merges adjacent text nodes
      
    endEditE(caret, parent, 5, null);
  }

  /**
   * removes all A elements in range
   */
  private void _removeInlineLogicalA(Range range) {
    Position start = (Position)range.getStart();
    Position end = (Position)range.getEnd();

    Element parent = getBlockParent(getCommonParent(start.getNode(),
						    end.getNode()));
    // Start and end are registered so they follow the tree while elements are unwrapped. They are
    // unregistered once the walk is done.
    start.registerWithNode();
    end.registerWithNode();

    Node node = getAElementAt(start);
    if (node == null) {
      node = start.getNode();
    }
    // The following node is taken before the current one may be unwrapped and detached.
    Node next = getNextNode(node);
    Position p = new Position(node, 0);
    // Walks nodes in order until one starts at or after the end of the range.
    while (node != null && p.comparePosition(end) < 0) {
      // Only A elements with a non-empty href are unwrapped. A elements without one stay in place.
      if (node.getNodeType() == Node.ELEMENT_NODE &&
	  ((Element)node).getTagName().equals("A") &&
	  ((Element)node).getAttribute("href")
	  .length() > 0) {
      
	Node child = null;
	while ((child = node.getFirstChild()) != null) {
	  ((NodeEx)node).removeChildWithPositions(child);
	  node.getParentNode().insertBefore(child, node);
	}
	node.getParentNode().removeChild(node);
      }

      node = next;
      if (node != null) {
	next = getNextNode(node);
	p.moveTo(node, 0);
      }
    }
      
    parent.normalize(); // merges adjacent text nodes
    start.unregisterWithNode();
    end.unregisterWithNode();
  }

  /**
   * Removes SUP or SUB element.
   */
  private void _removeInlineLogicalSupSub(Range range, boolean subscript) {
    Position start = (Position)range.getStart();
    Position end = (Position)range.getEnd();

    // Each split returns the boundary node and a flag. When the flag is false, the boundary node's
    // subtree is excluded, so the walk starts after its last descendant.
    Object[] splittedAtStart = splitTreeToBefore(start, 7);
    Object[] splittedAtEnd = splitTreeToBefore(end, 7);

    Node startNode = (Node)splittedAtStart[0];
    if (! ((Boolean)splittedAtStart[1]).booleanValue()) {
      startNode = getNextNode(((NodeEx)startNode).getLastDescendant());
    }

    Node node = startNode;
    // The first pass stops before the node at the end split.
    while (node != null &&
	   ((NodeEx)node).compare((Node)splittedAtEnd[0]) < 0) {
      if (node.getNodeType() == Node.ELEMENT_NODE) {
	String tagName = ((Element)node).getTagName();
	if (tagName.equals("SUP") ||
	    tagName.equals("SUB")) {
	  Node next = node.getFirstChild();
	  Node parent = node.getParentNode();
	  while (node.hasChildNodes()) {
	    Node child = node.getFirstChild();
	    ((NodeEx)node).removeChildWithPositions(child);
	    parent.insertBefore(child, node);
	  }
	  parent.removeChild(node);
	    
	  // Resumes at the former first child, which now sits in the parent, so SUP or SUB elements
	  // nested inside are unwrapped too.
	  node = next;
	} else {
	  node = getNextNode(node);
	}
      } else {
	node = getNextNode(node);
      }
    }

    // When the end flag is false, the end node's subtree also lies in the range, so the walk goes
    // on to the node after its last descendant.
    if (!((Boolean)splittedAtEnd[1]).booleanValue()) {
      Node h = (Node)splittedAtEnd[0];
      h = ((NodeEx)h).getLastDescendant();
      h = getNextNode(h);
	
      // continues from where the first pass stopped
      while (node != null && ((NodeEx)node).compare(h) < 0) {
	if (node.getNodeType() == Node.ELEMENT_NODE) {
	  String tagName = ((Element)node).getTagName();
	  if (tagName.equals("SUP") ||
	      tagName.equals("SUB")) {
	    Node next = node.getFirstChild();
	    Node parent = node.getParentNode();
	    while (node.hasChildNodes()) {
	      Node child = node.getFirstChild();
	      ((NodeEx)node).removeChildWithPositions(child);
	      parent.insertBefore(child, node);
	    }
	    parent.removeChild(node);
	    
	    node = next;
	  } else {
	    node = getNextNode(node);
	  }
	} else {
	  node = getNextNode(node);
	}
      }
    }
  }

  /**
   * Remove or clear node and returns the closest block parent of node.
   */
  private Element _removeOrClearNode(Node node) {
    // May be the node itself; that case is handled after removal.
    Element parent = getBlockParent(node);

    // is removal allowed?
    switch (node.getNodeType()) {
    case Node.ELEMENT_NODE:
      // Elements of these display types are never removed; only their contents are, recursively.
      switch (StyleResolver.getDisplayType((Element)node)) {
      case 101:
      case 102:
      case 103:
      case 106:
	Node child = node.getFirstChild();
	while (child != null) {
	  Node next = child.getNextSibling();
	  _removeOrClearNode(child);
	  child = next;
	}
	// an emptied element of display type 102 keeps an empty text node
	if (!node.hasChildNodes() &&
	    StyleResolver.getDisplayType((Element)node) == 102) {
	  node.appendChild(document.createTextNode(""));
	}
	return parent;
      }
    }
  
    // A child of the body is removed only if another child of node level 8 or higher remains.
    // Otherwise a DIV holding an empty text node is added after it, so the body keeps a block.
    Node block = node.getParentNode();
    if (block == getBodyElement()) {
      Node n = block.getFirstChild();
      while (n != null && (n == node ||
			   StyleResolver.getNodeLevel(n) < 8)) {
	n = n.getNextSibling();
      }
      if (n == null) {
	Node div = document.createElement("DIV");
	div.appendChild(document.createTextNode(""));
	block.insertBefore(div, node.getNextSibling());
      }
    }
    block.removeChild(node); // removes node

    // The block parent can be the node itself, which is now detached, so it is looked up again
    // from the former parent.
    if (parent == node) {
      parent = getBlockParent(block);
    }

    // A parent of node level 8 or higher left without children gets an empty text node.
    if (! block.hasChildNodes() &&
	StyleResolver.getNodeLevel(block) >= 8) {
      block.appendChild(document.createTextNode(""));
    }

    return parent;
  }

  /**
   * Set cell attributes to *table element.
   */
  private void _setCellAttributes(Hashtable h, ElementEx node) {
    CSSDeclarationList list = node.getDeclarationList();
    // A missing declaration list is replaced by a new one, which is stored on the node at the end.
    if (list == null) {
      list = CSSStyleSheet.createDeclarationList();
    }

    for (Enumeration e = h.keys(); e.hasMoreElements();) {
      int key = ((Integer)e.nextElement()).intValue();

      String value = null;
      // Keys not listed here are ignored; the HR, image and list setters throw instead.
      switch (key) {
      case 319:
	value = "background-color:" + (String)h.get(PARAM_P_TD_BGCOLOR);
	break;
      case -319:
	value = "background-color:inherit";
	break;
      case 320:
	value = "width:" + (String)h.get(PARAM_P_TD_WIDTH);
	break;
      case -320:
	value = "width:inherit";
	break;
      case 321:
	value = "height:" + (String)h.get(PARAM_P_TD_HEIGHT);
	break;
      case -321:
	value = "height:inherit";
	break;
      case 322:
	value = "text-align:" + (String)h.get(PARAM_P_TD_ALIGN);
	break;
      case -322:
	value = "text-align:inherit";
	break;
      case 323:
	value = "vertical-align:" + (String)h.get(PARAM_P_TD_VALIGN);
	break;
      case -323:
	value = "vertical-align:inherit";
	break;
      case 324:
	// This key changes the tag rather than a style: TH when the flag is true, TD otherwise.
	if (((Boolean)h.get(PARAM_P_TD_HEAD)).booleanValue()) {
	  node.setTagName("TH");
	} else {
	  node.setTagName("TD");
	}
	break;
      }
      if (value != null) {
	CSSDeclarationList l = declarationParser.parse(value);
	if (key > 0) {
	  StyleResolver.add(list, l);
	} else {
	  StyleResolver.remove(list, l);
	}
      }
    }

    node.setDeclarationList(list);
  }
  
  /**
   * Set horizontal rule attributes to HR element.
   */
  private void _setHRAttributes(Hashtable h, ElementEx node) {
    CSSDeclarationList list = node.getDeclarationList();
    if (list == null) {
      list = CSSStyleSheet.createDeclarationList();
    }

    for (Enumeration e = h.keys(); e.hasMoreElements(); ) {
      int key = ((Integer)e.nextElement()).intValue();
      String value = null;
      switch (key) {
      // Align on HR is kept as an attribute, not as CSS.
      case 303:
	node.setAttribute("align",
			  (String)h.get(PARAM_P_ALIGN));
	break;
      case -303:
	node.removeAttribute("align");
	break;
      case 304:
	value = "width:" + (String)h.get(PARAM_P_WIDTH);
	break;
      case -304:
	value = "width:inherit";
	break;
      case 325:
	value = "height:" + (String)h.get(PARAM_P_SIZE);
	break;
      case -325:
	value = "height:inherit";
	break;
      default:
	throw new RuntimeException("cannot happen!");
      }
      if (value != null) {
	CSSDeclarationList l = declarationParser.parse(value);
	if (key > 0) {
	  StyleResolver.add(list, l);
	} else {
	  StyleResolver.remove(list, l);
	}
      }
    }

    node.setDeclarationList(list);
  }

  /**
   * Set image attributes to IMG element.
   */
  private void _setImageAttributes(Hashtable h, ElementEx node) {
    CSSDeclarationList list = node.getDeclarationList();
    if (list == null) {
      list = CSSStyleSheet.createDeclarationList();
    }

    for (Enumeration e = h.keys(); e.hasMoreElements();) {
      Object obj = e.nextElement();
      // Keys that are not Integers are skipped.
      if (obj instanceof Integer == false) {
	continue;
      }
      int key = ((Integer)obj).intValue();

      String elimination = null;
      String value = null;
      switch (key) {
      case 301:
	node.setAttribute("src", (String)h.get(PARAM_P_SRC));
	break;
      case -301:
	node.removeAttribute("src");
	break;
      case 302:
	node.setAttribute("alt", (String)h.get(PARAM_P_ALT));
	break;
      case -302:
	node.removeAttribute("alt");
	break;
      case 309:
      case -309:
      {
	boolean embed = ((Boolean)h.get(PARAM_P_EMBED)).booleanValue();
	break;
      }
      case 303:
	value = (String)h.get(PARAM_P_ALIGN);
	// Left and right map to float, and every other value maps to vertical-align. The other
	// property is removed, so only one of the two stays set.
	if (value.equals("left") || value.equals("right")) {
	  elimination = "vertical-align:inherit";
	  value = "float:" + value;
	} else {
	  elimination = "float:inherit";
	  value = "vertical-align:" + value;
	}
	break;
      case -303:
	elimination = "float:inherit;vertical-align:inherit";
	break;
      case 304:
	value = "width:" + (String)h.get(PARAM_P_WIDTH);
	break;
      case -304:
	elimination = "width:inherit";
	break;
      case 305:
	value = "height:" + (String)h.get(PARAM_P_HEIGHT);
	break;
      case -305:
	elimination = "height:inherit";
	break;
      case 306:
	value = "border-width:" + (String)h.get(PARAM_P_BORDER);
	break;
      case -306:
	elimination = "border-width:inherit";
	break;
      case 307:
	value = (String)h.get(PARAM_P_HSPACE);
	// One value goes to both sides: "5px" gives "margin-left:5px;margin-right:5px".
	value = "margin-left:" + value + ";"
	        + "margin-right" + ":" + value;
	break;
      case -307:
	elimination = "margin-left:inherit;margin-right:inherit";
	break;
      case 308:
	value = (String)h.get(PARAM_P_VSPACE);
	value = "margin-top:" + value + ";"
	        + "margin-bottom" + ":" + value;
	break;
      case -308:
	elimination = "margin-top:inherit;margin-bottom:inherit";
	break;
      default:
	throw new RuntimeException("cannot happen!");
      }
      // Removal runs before addition, so a property named in both ends with the new value.
      if (elimination != null) {
	StyleResolver.remove(list,
			     declarationParser.parse(elimination));
      }
      if (value != null) {
	StyleResolver.add(list, declarationParser.parse(value));
      }
    }

    node.setDeclarationList(list);
  }

  /**
   * Set inline styles to the given element.
   */
  private void _setInlineStyles(Hashtable h, CSSDeclarationList list,
				ElementEx node) {
    if (list == null) {
      list = CSSStyleSheet.createDeclarationList();
    }

    for (Enumeration e = h.keys(); e.hasMoreElements();) {
      int key = ((Integer)e.nextElement()).intValue();
	
      String value = null;
      switch (key) {
      case 1:
      // For these on/off styles both signs build the same declaration; the sign only chooses
      // between adding and removing it.
      case -1:
	value = "font-weight:bold";
	break;
      case 2:
      case -2:
	value = "font-style:italic";
	break;
      case 3:
      case -3:
	value = "text-decoration:underline";
	break;
      case 5:
      case -5:
	value = "text-decoration:line-through";
	break;
      case 4:
      case -4:
	value = "text-decoration:overline";
	break;
      case 6:
	value = "color:" + (String)h.get(INLINE_ATTRIBUTE_COLOR);
	break;
      case -6:
	value = "color:inherit";
	break;
      case 11:
	if (node != null) {
	  node.setAttribute("lang",
			    (String)h.get(INLINE_ATTRIBUTE_LANG));
	}
	break;
      case -11:
	if (node != null) {
	  node.removeAttribute("lang");
	}
	break;
      case 7:
	value = "font-size:" + (String)h.get(INLINE_ATTRIBUTE_SIZE);
	break;
      case -7:
	value = "font-size:inherit";
	break;
      // Keys 8 and 9 derive a size from the node, differing only in the flag passed to
      // getResizeFontSize.
      case 8:
	value = "font-size:" +
	StyleResolver.getResizeFontSize(node, true);
	break;
      case 9:
	value = "font-size:" +
	StyleResolver.getResizeFontSize(node, false);
	break;
      case 10:
	Object obj =  h.get(INLINE_ATTRIBUTE_FONT);
	// A String is a family name and is quoted. An Integer from 0 to 4 picks a generic family, and
	// any other Integer sets nothing.
	if (obj instanceof String) {
	  value = "font-family:\"" + obj + "\"";
	} else if (obj instanceof Integer) {
	  String name = null;
	  switch (((Integer)obj).intValue()) {
	  case 0:
	    name = "serif";
	    break;
	  case 1:
	    name = "sans-serif";
	    break;
	  case 2:
	    name = "cursive";
	    break;
	  case 3:
	    name = "fantasy";
	    break;
	  case 4:
	    name = "monospace";
	    break;
	  }
	  if (name != null) {
	    value = "font-family:" + name;
	  }
	}
	break;
      case -10:
	value = "font-family:inherit";
	break;
      default:
	// With a null node, unknown keys are ignored, lang is not touched and the list is not stored.
	// Changes then reach only a list passed in by the caller.
	if (node != null) {
	  throw new RuntimeException("cannot happen!");
	}
	break;
      }
      if (value != null) {
	CSSDeclarationList l = declarationParser.parse(value);
	if (key > 0) {
	  StyleResolver.add(list, l);
	} else {
	  StyleResolver.remove(list, l);
	}
      }
    }

    if (node != null) {
      node.setDeclarationList(list);
    }
  }

  /*
   * Sets or removes the href of the link enclosing the given position.
   */
  private void _setLinkAttributes(Position position, Hashtable h) {
    String value = (String)h.get(INLINE_LOGICAL_A);
    // Returns unless a new href or a removal is requested.
    if (value == null &&
	(h.get(INLINE_LOGICAL_REMOVE_A) == null)) {
      return;
    }

    Node at = getElementAt(position);
    Element node = null;
    // Finds the nearest enclosing element of node level 7 with a non-empty href. If none encloses
    // the position, nothing changes.
    while (at != null) {
      if (at.getNodeType() == Node.ELEMENT_NODE &&
	  StyleResolver.getNodeLevel(at) == 7) {
	Element e = (Element)at;
	if (e.getAttribute("href")
	              .length() > 0) {
	  node = e;
	  break;
	}
      }
      at = at.getParentNode();
    }
    if (node == null) {
      return;
    }

    // A null value here means a removal was requested.
    if (value == null) {
      node.removeAttribute("href");
    } else {
      node.setAttribute("href", value);
    }
  }

  /**
   * Set list attribute *LI and *list elements.
   */
  private void _setListAttributes(Hashtable h, ElementEx node) {
    CSSDeclarationList list = node.getDeclarationList();
    if (list == null) {
      list = CSSStyleSheet.createDeclarationList();
    }
      
    for (Enumeration e = h.keys(); e.hasMoreElements();) {
      int key = ((Integer)e.nextElement()).intValue();
      switch (key) {
      case 329:
      {
	String value = "list-style-type:" +
	  (String)h.get(PARAM_P_LIST_STYLE);
	CSSDeclarationList l = declarationParser.parse(value);
      
	// set ol / ul
	CSSValue v = l.get(0).getValue();
	// Only a keyword value (type 3) changes the tag: keywords 59 to 61 give UL, and any other
	// keyword gives OL. Other value types keep the tag.
	if (v.getValueType() == 3) {
	  switch (((CSSKeywordValue)v).getKeywordID()) {
	  case 59:
	  case 60:
	  case 61:
	    node.setTagName("UL");
	    break;
	  default:
	    node.setTagName("OL");
	    break;
	  }
	}
      
	StyleResolver.add(list, l);
	break;
      }
      
      case 330:
	node.setAttribute("start",
			  (String)h.get(PARAM_P_LIST_START));
	break;
      case -330:
	node.removeAttribute("start");
	break;
      case -329:
	StyleResolver.remove(list,
			     declarationParser.parse("list-style-type:inherit"));
	break;
      default:
	throw new RuntimeException("cannot happen!");
      }
    }
      
    node.setDeclarationList(list);
  }

  /**
   * Modifies paragraph styles of the given node and, if requested,
   * its paragraph type.
   *
   * @param h paragraph style information
   * @param list targe node styles in CSS
   * @param node target node
   * @return false if a paragraph type change was requested for a node
   *         that is not at block level
   */
  private boolean _setParagraphStyles(Hashtable h, CSSDeclarationList list,
				      ElementEx node) {
    if (list == null) {
      list = CSSStyleSheet.createDeclarationList();
    }
	
    Enumeration e = h.keys();
    // Holds the paragraph type from whichever type key is enumerated last; it is applied after the
    // loop.
    String newTag = null;
    while (e.hasMoreElements()) {
      int key = ((Integer)e.nextElement()).intValue();

      String value = null;
      switch (key) {
      case 101:
	value = "margin-left:" +
	  (String)h.get(PARAGRAPH_ATTRIBUTE_MARGIN_LEFT);
	break;
      case -101:
	value = "margin-left:inherit";
	break;
      case 102:
	value = "margin-right:" +
	  (String)h.get(PARAGRAPH_ATTRIBUTE_MARGIN_RIGHT);
	break;
      case -102:
	value = "margin-right:inherit";
	break;
      case 103:
	value = "margin-top:" +
	  (String)h.get(PARAGRAPH_ATTRIBUTE_MARGIN_TOP);
	break;
      case -103:
	value = "margin-top:inherit";
	break;
      case 104:
	value = "margin-bottom:" +
	  (String)h.get(PARAGRAPH_ATTRIBUTE_MARGIN_BOTTOM);
	break;
      case -104:
	value = "margin-bottom:inherit";
	break;
      case 105:
	value = "text-align:" +
	  (String)h.get(PARAGRAPH_ATTRIBUTE_TEXT_ALIGN);
	break;
      case -105:
	value = "text-align:inherit";
	break;
      case 106:
	value = "text-indent:" +
	  (String)h.get(PARAGRAPH_ATTRIBUTE_TEXT_INDENT);
	break;
      case -106:
	value = "text-indent:inherit";
	break;
	    
      case 107:
	newTag = (String)h.get(PARAGRAPH_ATTRIBUTE_PARAGRAPH_TYPE);
	break;
      case -107:
	// Uses the two-character prefix the type strings carry. Since the second character is not a
	// space, this gives a DIV without class.
	newTag = "**DIV";
	break;

      default:
	if (node != null) {
	  throw new RuntimeException("cannot happen!");
	}
	break;
      }
      if (value != null) {
	CSSDeclarationList l = declarationParser.parse(value);
	if (key > 0) {
	  StyleResolver.add(list, l);
	} else {
	  StyleResolver.remove(list, l);
	}
      }
    }

    if (node != null) {
      node.setDeclarationList(list);
      if (newTag != null) {
	// When the node is not at node level 8, the change of type is refused, but its styles have
	// already been stored.
	if (StyleResolver.getNodeLevel(node) != 8) {
	  return false;
	} else {
		  //
		  // A space as second character selects a DIV whose class is
		  // the rest of the type; otherwise the rest is the tag name.
		  //
		  boolean block = (newTag.charAt(1) == ' ');
	  // The type must be at least two characters long, or charAt and substring throw. For example,
	  // "x note" gives DIV with class "note", and "**P" gives P with no class.
	  node.setTagName(block ?
			  "DIV" :
			  newTag.substring(2));
	  if (block) {
	    node.setAttribute("class",
			      newTag.substring(2));
	  } else {
	    node.removeAttribute("class");
	  }
	}
      }
    }
    return true;
  }

}
