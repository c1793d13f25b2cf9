package jp.co.zalrarex.ark.model.document;

import java.util.Vector;

import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.model.domex.NodeEx;
import jp.co.zalrarex.ark.model.domex.NodeIterator;
import jp.co.zalrarex.ark.model.event.ElementEvent;
import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.model.undo.NodeUndoableEdit;
import jp.co.zalrarex.ark.model.visitor.DebuggingVisitor;
import jp.co.zalrarex.ark.model.visitor.Visitor;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;

/**
 * Base DOM node that keeps its tree as doubly linked sibling lists with first/last child pointers,
 * plus a lazily created list of the positions anchored on it.
 */
public abstract class ArkNode implements NodeEx, Cloneable {
  protected Vector positions = null;
  private String nodeName = null;
  private String nodeValue = null;
  private short nodeType = 0;
  private Node parentNode = null;
  private Node firstChild = null;
  private Node lastChild = null;
  private Node previousSibling = null;
  private Node nextSibling = null;
  private Document ownerDocument = null;
  private boolean readOnly = false;

  public ArkNode() {
    super();
  }

  private void __removeChild(Node aNode, boolean moveChildrenPositions) {
    _u_removeChild(aNode, moveChildrenPositions, false);
  }

  private void _insertBefore(Node newChild, Node refChild)
  throws DOMException {
    _u_insertBefore(newChild, refChild, false);
  }

  /**
   * Links newChild in without any argument checks; insertBefore and replaceChild do those first.
   * newChild must already be detached with null sibling links, because only the links touching the
   * new neighbours are set here. When aUndoOrRedo is true, no undoable edit is posted, so
   * replaying an edit does not record a new one.
   */
  public void _u_insertBefore(Node newChild, Node refChild, boolean aUndoOrRedo)
  throws DOMException {

    // Checks whether "this node" can have a child of the type of "newChild".
    checkAllowAsChild(newChild);

    // Checks whether "this node" is a document, if so, a new child must not be
    // an element if the document has already had an element.
    if (getNodeType() == Node.DOCUMENT_NODE
        && newChild.getNodeType() == Node.ELEMENT_NODE
        && ((ArkDocument)this).getDocumentElement() != null) {
      throw new ArkDOMException(
                  DOMException.HIERARCHY_REQUEST_ERR,
                  "Document can have only one Element!");
    }
    
    // May be null for a node with no owner document. It is only dereferenced when the node is in a
    // document tree, which requires an owner document.
    ArkDocument aDocument = 
      ((getNodeType() == Node.DOCUMENT_NODE) ? (ArkDocument)this : (ArkDocument)getOwnerDocument());

    // If "this node" is in a document tree and is an element, the contents
    // about to be updated.
    boolean willBeUpdated = isInDocumentTree() && getNodeType() == Node.ELEMENT_NODE;
    // The willBeUpdated notification must stay paired with the fireUpdated call at the end of this
    // method.
    if (willBeUpdated) {
      aDocument.fireWillBeUpdated();
    }
    
    // Insert "newChild" into the child node list.
    if (refChild == null) {
      ArkNode aLastChild = (ArkNode)getLastChild();
      if (aLastChild == null) {
        setFirstChild(newChild);
      } else {
        aLastChild.setNextSibling(newChild);
        ((ArkNode)newChild).setPreviousSibling(aLastChild);
      }
      setLastChild(newChild);
    } else {
      ArkNode aPreviousSibling = (ArkNode)refChild.getPreviousSibling();
      if (aPreviousSibling == null) {
        setFirstChild(newChild);
      } else {
        ((ArkNode)newChild).setPreviousSibling(aPreviousSibling);
        aPreviousSibling.setNextSibling(newChild);
      }
      ((ArkNode)newChild).setNextSibling(refChild);
      ((ArkNode)refChild).setPreviousSibling(newChild);
    }

    // Sets the parent of "newChild" to "this node".
    ((ArkNode)newChild).setParentNode(this);


    // If "newChild" has no owner document yet, gives it and its descendants
    // the owner document of "this node".
    Document orgOwnerDocument = newChild.getOwnerDocument();
    // Only a node without an owner document is adopted. insertBefore has already rejected nodes
    // from another document, except document fragments.
    if (orgOwnerDocument == null) {
      ((ArkNode)newChild).setOwnerDocumentRecursively(getOwnerDocument());
    }

    // If "this node" is a document, and if "newChild" is an element,
    // let the owner of "newChild" the document as the document element.
    if (getNodeType() == Node.DOCUMENT_NODE
        && newChild.getNodeType() == Node.ELEMENT_NODE) {
      ((ArkDocument)this).setDocumentElement((Element)newChild);
    }

    // Post a undoable edit to the document model for undo/redo.
    if (!aUndoOrRedo && aDocument != null) {
      DocumentModel aDocumentModel = aDocument.getDocumentModel();
      if (aDocumentModel != null) {
        // The edit records refChild so that the insertion can be undone or redone at the same
        // place. The flag is true here and false for a removal.
        aDocumentModel.postEdit(
                         new NodeUndoableEdit(this, newChild, refChild, true));
      }
    }

    // If "this node" is in a document tree and is an element,
    // it was updated, so fire a update event to the document.
    if (isInDocumentTree() && getNodeType() == Node.ELEMENT_NODE) {
      // The change code is 1 here, as opposed to the 2 passed by _u_removeChild.
      aDocument.fireElementChanged((Element)this,
                                   ElementEvent.INSERT,
                                   newChild);
      aDocument.fireUpdated();
    }

  }

  /**
   * Unlinks oldChild without argument checks; the public removal methods do those. The neighbours
   * are read before any link changes, because the links of oldChild are cleared below.
   */
  public void _u_removeChild(Node oldChild, boolean moveChildrenPositions,
                             boolean aUndoOrRedo) {

    ArkDocument aDocument = 
      ((getNodeType() == Node.DOCUMENT_NODE) ? (ArkDocument)this : (ArkDocument)getOwnerDocument());

    // If "this node" is in a document tree and is an element, the contents
    // about to be updated.
    boolean willBeUpdated = isInDocumentTree() && getNodeType() == Node.ELEMENT_NODE;
    if (willBeUpdated) {
      aDocument.fireWillBeUpdated();
    }

    // Remove "oldChild" from children list.
    ArkNode aPreviousSibling = (ArkNode)oldChild.getPreviousSibling();
    ArkNode aNextSibling = (ArkNode)oldChild.getNextSibling();

    // Moves positions in "oldChild" to the "next sibling" if it exists,
    // otherwise to the "previous sibling", otherwise to "this node".
    if (moveChildrenPositions) {
      if (aNextSibling != null) {
        ((ArkNode)oldChild).movePositions(aNextSibling, 0);
      } else if (aPreviousSibling != null) {
        ((ArkNode)oldChild).movePositions(aPreviousSibling, -1);
      } else {
        ((ArkNode)oldChild).movePositions(this, -1);
      }
    }

    if (aPreviousSibling == null) {
      setFirstChild(aNextSibling);
    } else {
      aPreviousSibling.setNextSibling(aNextSibling);
    }
    if (aNextSibling == null) {
      setLastChild(aPreviousSibling);
    } else {
      aNextSibling.setPreviousSibling(aPreviousSibling);
    }
    ((ArkNode)oldChild).setParentNode(null);
    ((ArkNode)oldChild).setPreviousSibling(null);
    ((ArkNode)oldChild).setNextSibling(null);

    // If "this node" is a document, and if "oldChild" is an element,
    // the document no longer has a document element.
    if (getNodeType() == Node.DOCUMENT_NODE
        && oldChild.getNodeType() == Node.ELEMENT_NODE) {
      ((ArkDocument)this).setDocumentElement(null);
    }

    // Post a undoable edit to the document model for undo/redo.
    if (!aUndoOrRedo && aDocument != null) {
      DocumentModel aDocumentModel = aDocument.getDocumentModel();
      if (aDocumentModel != null) {
        // The next sibling is recorded as the reference child, so that undoing the removal
        // reinserts oldChild before it.
        aDocumentModel.postEdit(
                         new NodeUndoableEdit(this, oldChild, aNextSibling, false));
      }
    }

    // If "this node" is in a document tree and is an element,
    // it was updated, so fire a update event to the document.
    if (isInDocumentTree() && getNodeType() == Node.ELEMENT_NODE) {
      aDocument.fireElementChanged((Element)this,
                         ElementEvent.REMOVE,
                         oldChild);
      aDocument.fireUpdated();
    }

  }

  public abstract void accept(Visitor aVisitor);

  /**
   * Positions are compared by identity, so adding the same Position twice keeps a single entry.
   * The list is created on first use.
   */
  public void addPosition(Position aPosition) {
    if (aPosition == null) {
      throw new ArkDOMException(ArkDOMException.INVALID_ARGUMENT_EXCEPTION, "aPosition is null!");
    }
    if (aPosition.getNode() != this) {
      throw new ArkDOMException(ArkDOMException.INVALID_ARGUMENT_EXCEPTION,
                                "aPosition is not in this node!");
    }
    if (positions == null) {
      positions = new Vector();
    }
    int aSize = positions.size();
    for (int i = 0; i < aSize; i++) {
      if (aPosition == positions.elementAt(i)) {
        return;
      }
    }
    positions.add(aPosition);
  }

  /**
   * Throws HIERARCHY_REQUEST_ERR unless "this node" can have a child of the type of "newChild".
   */
  private void checkAllowAsChild(Node newChild) throws DOMException {
    if (!allowAsChild(newChild)) {
      throw new ArkDOMException(
                  DOMException.HIERARCHY_REQUEST_ERR,
                  "this node is of a type that does not allow children of the type of the newChild node!");
    }
  }

  /**
   * Checks whether "this node" can have a child of the type of "newChild".
   */
  private boolean allowAsChild(Node newChild) {
    short newChildType = newChild.getNodeType();
    switch (getNodeType()) {
      case Node.ATTRIBUTE_NODE:
        if (newChildType == Node.TEXT_NODE
            || newChildType == Node.ENTITY_REFERENCE_NODE) {
          return true;
        } else {
          return false;
        }
      case Node.DOCUMENT_NODE:
        if (newChildType == Node.ELEMENT_NODE
            || newChildType == Node.PROCESSING_INSTRUCTION_NODE
            || newChildType == Node.COMMENT_NODE
            || newChildType == Node.DOCUMENT_TYPE_NODE) {
          return true;
        } else {
          return false;
        }
      case Node.DOCUMENT_FRAGMENT_NODE:
      case Node.ENTITY_NODE:
      case Node.ENTITY_REFERENCE_NODE:
        if (newChildType == Node.ELEMENT_NODE
            || newChildType == Node.PROCESSING_INSTRUCTION_NODE
            || newChildType == Node.COMMENT_NODE
            || newChildType == Node.TEXT_NODE
            || newChildType == Node.CDATA_SECTION_NODE
            || newChildType == Node.ENTITY_REFERENCE_NODE) {
          return true;
        } else {
          return false;
        }
      case Node.ELEMENT_NODE:
        if (newChildType == Node.ELEMENT_NODE
            || newChildType == Node.TEXT_NODE
            || newChildType == Node.COMMENT_NODE) {
          return true;
        } else {
          return false;
        }
      case Node.CDATA_SECTION_NODE:
      case Node.COMMENT_NODE:
      case Node.DOCUMENT_TYPE_NODE:
      case Node.NOTATION_NODE:
      case Node.TEXT_NODE:
      case Node.PROCESSING_INSTRUCTION_NODE:
      default:
        return false;
    }
  }

  /**
   * Adds the node newChild to the end of the list of children of this node.
   * If the newChild is already in the document tree, it is first removed.
   *
   * @param newChild  The node to insert.
   * @return The node added.
   * @exception DOMException
   *                NO_MODIFICATION_ALLOWED_ERR: Raised if this node is
   *                read-only.
   *                HIERARCHY_REQUEST_ERR: Raised if this node is of a type
   *                that does not allow children of the type of the newChild
   *                node, or if the node to insert is one of this node's
   *                ancestors.
   *                WRONG_DOCUMENT_ERR: Raised if newChild was created from a
   *                different document than the one that created this node.
   */
  public Node appendChild(Node newChild) throws DOMException {
    return insertBefore(newChild, null);
  }

  /**
   * Typical clone operation.
   */
  protected Object clone() {
    try {
      ArkNode aClone = (ArkNode)super.clone();
      aClone.parentNode = null;
      aClone.firstChild = null;
      aClone.lastChild = null;
      aClone.previousSibling = null;
      aClone.nextSibling = null;
      aClone.positions = null;
      return aClone;
    } catch (CloneNotSupportedException ex) {
      throw new InternalError(ex.toString());
    }
  }

  public Node cloneNode(boolean deep) {
    if (deep) {
      return cloneRecursively();
    } else {
      return (Node)clone();
    }
  }

  /**
   * Children are cloned depth first and appended in order. Under a cloned document, each child
   * subtree is first given the clone as its owner document, since insertBefore would otherwise
   * reject it with WRONG_DOCUMENT_ERR.
   */
  protected Node cloneRecursively() {
    Node aClone = (Node)clone();
    for (ArkNode aChild = (ArkNode)getFirstChild();
         aChild != null;
         aChild = (ArkNode)aChild.getNextSibling()) {
      Node aChildClone = aChild.cloneRecursively();
      if (getNodeType() == Node.DOCUMENT_NODE) {
        ((ArkNode)aChildClone).setOwnerDocumentRecursively((Document)aClone);
      }
      aClone.insertBefore(aChildClone, null);
    }
    return aClone;
  }

  /**
   * Orders two nodes in document order: -1 if this node comes first, 1 if it comes after, 0 if
   * both are the same node. An ancestor comes before its descendants. Both nodes must be NodeEx
   * instances.
   */
  public int compare(Node aNode) {
    Node aNode1 = this;
    Node aNode2 = aNode;
    
    int level1 = getLevel();
    int level2 = ((NodeEx)aNode2).getLevel();
    // First lifts the deeper node to the other's depth. If it lands on the other node, one
    // contains the other. For example, B (level 2) against D (level 4) lifts D to C and then to B,
    // giving -1.
    if (level1 > level2) {
      while (level1 > level2) {
        aNode1 = aNode1.getParentNode();
        level1--;
      }
      if (aNode1 == aNode2) {
        return 1;
      }
    } else if (level1 < level2) {
      while (level1 < level2) {
        aNode2 = aNode2.getParentNode();
        level2--;
      }
      if (aNode1 == aNode2) {
        return -1;
      }
    } else if (aNode1 == aNode2) {
      return 0;
    }
    
    // Both nodes are now at the same depth, so climbing in lockstep reaches a common parent
    // together. For nodes in separate trees it stops when both parents are null.
    for (;;) {
      Node parentNode1 = aNode1.getParentNode();
      Node parentNode2 = aNode2.getParentNode();
      if (parentNode1 == parentNode2) {
        break;
      }
      aNode1 = parentNode1;
      aNode2 = parentNode2;
    }
    
    // The two nodes are now siblings. Only a forward scan is needed: if aNode2 is not found after
    // aNode1, it must lie before it. For example, comparing D and G lifts them to B and F under A;
    // F follows B, so the result is -1.
    Node aNextSibling = aNode1;
    while (aNextSibling != null) {
      aNextSibling = aNextSibling.getNextSibling();
      if (aNextSibling == aNode2) {
        return -1;
      }
    }
    return 1;
  }

  /**
   * True only for strict descendants; a node does not contain itself.
   */
  public boolean contains(Node aNode) {
    Node aParentNode = aNode.getParentNode();
    while (aParentNode != null) {
      if (aParentNode == this) {
        return true;
      }
      aParentNode = aParentNode.getParentNode();
    }
    return false;
  }

  public NamedNodeMap getAttributes() { return null; }

  public NodeIterator getChildNodeIterator() {
    return new ArkChildNodeIterator(this);
  }

  /**
   * A new list object is created on every call.
   */
  public NodeList getChildNodes() {
    return new ArkChildNodeList(this);
  }

  public NodeIterator getDescendantNodeIterator() {
    return new ArkDescendantNodeIterator(this);
  }
  
  public Node getFirstChild() { return firstChild; }
  
  /**
   * Follows first children down to a leaf. A node with no children returns itself.
   */
  public Node getFirstDescendant() {
    Node aFirst = null;
    Node aNode = this;
    while (aNode != null) {
      aFirst = aNode;
      aNode = aNode.getFirstChild();
    }
    return aFirst;
  }

  public Node getLastChild() { return lastChild; }
  
  public Node getLastDescendant() {
    Node aLast = null;
    Node aNode = this;
    while (aNode != null) {
      aLast = aNode;
      aNode = aNode.getLastChild();
    }
    return aLast;
  }

  /**
   * The document node is level 0 and its root element is level 1. A detached node with no parent
   * is also level 0.
   */
  public int getLevel() {
    int level = -1;
    Node aParent = this;
    while (aParent != null) {
      aParent = aParent.getParentNode();
      level++;
    }
    return level;
  }

  public Node getNextSibling() { return nextSibling; }

  public String getNodeName() { return nodeName; }

  public short getNodeType() { return nodeType; }

  public String getNodeValue() { return nodeValue; }

  public Document getOwnerDocument() { return ownerDocument; }

  public Node getParentNode() { return parentNode; }

  public Node getPreviousSibling() { return previousSibling; }

  /**
   * Returns whether this node has any children.
   */
  public boolean hasChildNodes() { return getFirstChild() != null; }

  /**
   * Returns whether this node is in a document tree.
   */
  public boolean inDocumentTree() {
    // True if this node or any ancestor is a document node, whichever document that is.
    // isInDocumentTree instead requires reaching this node's own owner document.
    Node aNode = this;
    while (aNode != null) {
      if (aNode.getNodeType() == Node.DOCUMENT_NODE) {
        return true;
      }
      aNode = aNode.getParentNode();
    }
    return false;
  }

  /**
   * Inserts the node newChild before the existing child node refChild. If
   * refChild is null, insert newChild at the end of the list of children.
   *
   * If the newChild is already in the document tree, it is first removed.
   *
   * @param newChild  The node to insert.
   * @param refChild  The existing child before which "newChild" will be
   *     inserted, or "null" .
   * @return The node added.
   * @exception DOMException
   *             NO_MODIFICATION_ALLOWED_ERR: Raised if this node is read-only.
   *             NOT_FOUND_ERR: Raised if refChild is not a child of this node.
   *             WRONG_DOCUMENT_ERR: Raised if newChild was created from a
   *                          different document than the one that created
   *                          this node.
   *             HIERARCHY_REQUEST_ERR: Raised if this node is of a
   *                          type that does not allow children of the type
   *                          of the newChild node, or if the node to insert
   *                          is one of this node's ancestors.
   */
  public Node insertBefore(Node newChild, Node refChild) throws DOMException {

    if (newChild == null) {
      throw new ArkDOMException(ArkDOMException.INVALID_ARGUMENT_EXCEPTION, "newChild is null!");
    }
    
    if (isReadOnly()) {
      throw new ArkDOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR,
                 "this node is read-only!");
    }
    
    if (refChild != null && refChild.getParentNode() != this) {
      throw new ArkDOMException(DOMException.NOT_FOUND_ERR,
                 "refChild is not a child of this node!");
    }
    
    // For a document node, the node itself is the reference document, since a document's own owner
    // document field is not what its children carry.
    Document aDocument = ((getNodeType() == Node.DOCUMENT_NODE) ? (Document) this : getOwnerDocument());

    // A fragment with no owner document yet is accepted; any other node must already belong to the
    // same document.
    if (newChild.getNodeType() == Node.DOCUMENT_FRAGMENT_NODE) {
      if (newChild.getOwnerDocument() != null
          && newChild.getOwnerDocument() != aDocument) {
        throw new ArkDOMException(
          DOMException.WRONG_DOCUMENT_ERR,
          "newChild was created from a different document than the one that created this node!");
      }
    } else {
      if (newChild.getOwnerDocument() != aDocument) {
        throw new ArkDOMException(
          DOMException.WRONG_DOCUMENT_ERR,
          "newChild was created from a different document than the one that created this node!");
      }
    }

    // This also rejects inserting a node into itself.
    if (((ArkNode)newChild).isAncestorOf(this)) {
      throw new ArkDOMException(
                  DOMException.HIERARCHY_REQUEST_ERR,
                  "the node to insert is one of this node's ancestors!");
    }

    if (newChild == refChild) {
      return newChild;
    }

    checkAllowAsChild(newChild);

    // The removal goes through the public removeChild, so it moves positions out of newChild and
    // posts its own undoable edit before the insertion is recorded.
    if (newChild.getParentNode() != null) {
      newChild.getParentNode().removeChild(newChild);
    }

    _insertBefore(newChild, refChild);
    return newChild;
  }

  private boolean isAncestorOf(Node aNode) {
    while (aNode != null) {
      if (aNode == this) {
        return true;
      }
      aNode = aNode.getParentNode();
    }
    return false;
  }

  protected boolean isInDocumentTree() {
    Document ownerDocument = getOwnerDocument();
    if (ownerDocument == null) {
      return false;
    }
    Node aNode = this;
    while (aNode != null) {
      if (aNode == ownerDocument) {
        return true;
      }
      aNode = aNode.getParentNode();
    }
    return false;
  }
  
  /**
   * Returns whether this node is readonly.
   */
  public boolean isReadOnly() {
    return readOnly;
  }

  /**
   * Builds document -> A -> B -> C -> {D, E} and A -> F -> G -> H, then prints compare for every
   * ordered pair.
   */
  public static void main(String args[]) {
    ArkDocument aDocument = new ArkDocument();
    Node A = aDocument.createElement("A");
    Node B = aDocument.createElement("B");
    Node C = aDocument.createElement("C");
    Element D = aDocument.createElement("D");
    Element E = aDocument.createElement("E");
    Node F = aDocument.createElement("F");
    Node G = aDocument.createElement("G");
    Element H = aDocument.createElement("H");
    aDocument.appendChild(A);
    A.appendChild(B);
    B.appendChild(C);
    C.appendChild(D);
    C.appendChild(E);
    A.appendChild(F);
    F.appendChild(G);
    G.appendChild(H);
    
    System.out.println("A, A" + ((NodeEx)A).compare(A));
    System.out.println("A, B" + ((NodeEx)A).compare(B));
    System.out.println("A, C" + ((NodeEx)A).compare(C));
    System.out.println("A, D" + ((NodeEx)A).compare(D));
    System.out.println("A, E" + ((NodeEx)A).compare(E));
    System.out.println("A, F" + ((NodeEx)A).compare(F));
    System.out.println("A, G" + ((NodeEx)A).compare(G));
    System.out.println("A, H" + ((NodeEx)A).compare(H));
    System.out.println("B, A" + ((NodeEx)B).compare(A));
    System.out.println("B, B" + ((NodeEx)B).compare(B));
    System.out.println("B, C" + ((NodeEx)B).compare(C));
    System.out.println("B, D" + ((NodeEx)B).compare(D));
    System.out.println("B, E" + ((NodeEx)B).compare(E));
    System.out.println("B, F" + ((NodeEx)B).compare(F));
    System.out.println("B, G" + ((NodeEx)B).compare(G));
    System.out.println("B, H" + ((NodeEx)B).compare(H));
    System.out.println("C, A" + ((NodeEx)C).compare(A));
    System.out.println("C, B" + ((NodeEx)C).compare(B));
    System.out.println("C, C" + ((NodeEx)C).compare(C));
    System.out.println("C, D" + ((NodeEx)C).compare(D));
    System.out.println("C, E" + ((NodeEx)C).compare(E));
    System.out.println("C, F" + ((NodeEx)C).compare(F));
    System.out.println("C, G" + ((NodeEx)C).compare(G));
    System.out.println("C, H" + ((NodeEx)C).compare(H));
    System.out.println("D, A" + ((NodeEx)D).compare(A));
    System.out.println("D, B" + ((NodeEx)D).compare(B));
    System.out.println("D, C" + ((NodeEx)D).compare(C));
    System.out.println("D, D" + ((NodeEx)D).compare(D));
    System.out.println("D, E" + ((NodeEx)D).compare(E));
    System.out.println("D, F" + ((NodeEx)D).compare(F));
    System.out.println("D, G" + ((NodeEx)D).compare(G));
    System.out.println("D, H" + ((NodeEx)D).compare(H));
    System.out.println("E, A" + ((NodeEx)E).compare(A));
    System.out.println("E, B" + ((NodeEx)E).compare(B));
    System.out.println("E, C" + ((NodeEx)E).compare(C));
    System.out.println("E, D" + ((NodeEx)E).compare(D));
    System.out.println("E, E" + ((NodeEx)E).compare(E));
    System.out.println("E, F" + ((NodeEx)E).compare(F));
    System.out.println("E, G" + ((NodeEx)E).compare(G));
    System.out.println("E, H" + ((NodeEx)E).compare(H));
    System.out.println("F, A" + ((NodeEx)F).compare(A));
    System.out.println("F, B" + ((NodeEx)F).compare(B));
    System.out.println("F, C" + ((NodeEx)F).compare(C));
    System.out.println("F, D" + ((NodeEx)F).compare(D));
    System.out.println("F, E" + ((NodeEx)F).compare(E));
    System.out.println("F, F" + ((NodeEx)F).compare(F));
    System.out.println("F, G" + ((NodeEx)F).compare(G));
    System.out.println("F, H" + ((NodeEx)F).compare(H));
    System.out.println("G, A" + ((NodeEx)G).compare(A));
    System.out.println("G, B" + ((NodeEx)G).compare(B));
    System.out.println("G, C" + ((NodeEx)G).compare(C));
    System.out.println("G, D" + ((NodeEx)G).compare(D));
    System.out.println("G, E" + ((NodeEx)G).compare(E));
    System.out.println("G, F" + ((NodeEx)G).compare(F));
    System.out.println("G, G" + ((NodeEx)G).compare(G));
    System.out.println("G, H" + ((NodeEx)G).compare(H));
    System.out.println("H, A" + ((NodeEx)H).compare(A));
    System.out.println("H, B" + ((NodeEx)H).compare(B));
    System.out.println("H, C" + ((NodeEx)H).compare(C));
    System.out.println("H, D" + ((NodeEx)H).compare(D));
    System.out.println("H, E" + ((NodeEx)H).compare(E));
    System.out.println("H, F" + ((NodeEx)H).compare(F));
    System.out.println("H, G" + ((NodeEx)H).compare(G));
    System.out.println("H, H" + ((NodeEx)H).compare(H));
  }

  /**
   * Hands every position anchored in this subtree over to aNode. The loop runs from the end, so
   * indices stay valid if moveTo removes the position from this list.
   */
  protected void movePositions(Node aNode, int aMoveMask) {
    NodeIterator aNodeIterator = getDescendantNodeIterator();
    Node aDescendant = aNodeIterator.toFirst();
    while (aDescendant != null) {
      if (((ArkNode)aDescendant).positions != null) {
        int count = ((ArkNode)aDescendant).positions.size();
        for (int i = count - 1; i >= 0; i--) {
          Position aPosition = (Position)((ArkNode)aDescendant).positions.elementAt(i);
          aPosition.moveTo(aNode, aMoveMask);
        }
      }
      aDescendant = aNodeIterator.next();
    }
  }

  /**
   * Takes the given list as is, not a copy, and replaces any positions already held.
   */
  protected void registerAllPositions(Vector aNewPositions) {
    positions = aNewPositions;
  }
  
  /**
   * The first child is re-read on each pass, because every removal relinks the list.
   */
  protected void removeAllChildren() {
    Node aFirstChild = null;
    while ((aFirstChild = getFirstChild()) != null) {
      removeChild(aFirstChild);
    }
  }

  /**
   * Hands the list itself to the caller and leaves this node with no positions.
   */
  protected Vector removeAllPositions() {
    Vector anOldPositions = positions;
    positions = null;
    return anOldPositions;
  }

  public Node removeChild(Node oldChild) throws DOMException {
    // oldChild is null
    if (oldChild == null) {
      throw new ArkDOMException(
                  ArkDOMException.INVALID_ARGUMENT_EXCEPTION,
                  "oldChild is null!");
    }
    
    // readonly
    if (isReadOnly()) {
      throw new ArkDOMException(
                  DOMException.NO_MODIFICATION_ALLOWED_ERR,
                  "this node is read-only!");
    }
    
    // oldChild is not a child
    if (oldChild.getParentNode() != this) {
      throw new ArkDOMException(
                  DOMException.NOT_FOUND_ERR,
                  "oldChild is not a child of this node!");
    }
    
    __removeChild(oldChild, true);

    return oldChild;
  }

  /**
   * Same checks as removeChild, but positions stay inside the removed subtree instead of moving to
   * its neighbours.
   */
  public Node removeChildWithPositions(Node oldChild) throws DOMException {
    // oldChild is null
    if (oldChild == null) {
      throw new ArkDOMException(
                  ArkDOMException.INVALID_ARGUMENT_EXCEPTION,
                  "oldChild is null!");
    }
    
    // readonly
    if (isReadOnly()) {
      throw new ArkDOMException(
                  DOMException.NO_MODIFICATION_ALLOWED_ERR,
                  "this node is read-only!");
    }
    
    // oldChild is not a child
    if (oldChild.getParentNode() != this) {
      throw new ArkDOMException(
                  DOMException.NOT_FOUND_ERR,
                  "oldChild is not a child of this node!");
    }
    
    __removeChild(oldChild, false);

    return oldChild;
  }

  /**
   * Removes at most one entry, matched by identity. Having no list at all is not an error.
   */
  public void removePosition(Position aPosition) {
    if (aPosition == null) {
      throw new ArkDOMException(ArkDOMException.INVALID_ARGUMENT_EXCEPTION, "aPosition is null!");
    }
    if (aPosition.getNode() != this) {
      throw new ArkDOMException(ArkDOMException.INVALID_ARGUMENT_EXCEPTION,
                                "aPosition is not in this node!");
    }
    if (positions == null) {
      return;
    }
    int aSize = positions.size();
    for (int i = 0; i < aSize; i++) {
      if (aPosition == positions.elementAt(i)) {
        positions.remove(i);
        return;
      }
    }
  }

  /**
   * Replaces the child node oldChild with newChild in the list of children,
   * and returns the oldChild node.
   * 
   * If the newChild is already in the document tree, it is first removed.
   * @param newChild  The new node to put in the child list.
   * @param oldChild  The node being replaced in the list.
   * @return The node replaced.
   * @exception DOMException
   *                NOT_FOUND_ERR: Raised if oldChild is not a child of this node.
   *                Also raised when the old child or the new child is null.
   */
  public Node replaceChild(Node newChild, Node oldChild) throws DOMException {
    // newChild or oldChild is null
    if (newChild == null || oldChild == null) {
      throw new ArkDOMException(
                  ArkDOMException.INVALID_ARGUMENT_EXCEPTION,
                  "either newChild or oldChild is null!");
    }
    
    // readonly
    if (isReadOnly()) {
      throw new ArkDOMException(
                  DOMException.NO_MODIFICATION_ALLOWED_ERR,
                  "this node is read-only!");
    }
    
    // oldChild is not a child
    if (oldChild.getParentNode() != this) {
      throw new ArkDOMException(
                  DOMException.NOT_FOUND_ERR,
                  "oldChild is not a child of this node!");
    }
    
    // Checks the document that creates the node to insert.
    Document aDocument = 
      ((getNodeType() == Node.DOCUMENT_NODE) ? (Document)this : getOwnerDocument());
    if (newChild.getNodeType() == Node.DOCUMENT_FRAGMENT_NODE) {
      if (newChild.getOwnerDocument() != null
            && newChild.getOwnerDocument() != aDocument) {
        throw new ArkDOMException(
                      DOMException.WRONG_DOCUMENT_ERR,
                      "newChild was created from a different document than the one that created this node!");
      }
    } else {
      if (newChild.getOwnerDocument() != aDocument) {
        throw new ArkDOMException(
                      DOMException.WRONG_DOCUMENT_ERR,
                      "newChild was created from a different document than the one that created this node!");
      }
    }

    if (((ArkNode)newChild).isAncestorOf(this)) {
      throw new ArkDOMException(
                  DOMException.HIERARCHY_REQUEST_ERR,
                  "the node to insert is one of this node's ancestors!");
    }

    checkAllowAsChild(newChild);

    if (newChild == oldChild) {
      return oldChild;
    }

    if (newChild.getParentNode() != null) {
      newChild.getParentNode().removeChild(newChild);
    }

    // The reference child is read after newChild has left its old place but before oldChild is
    // unlinked, since the removal clears oldChild's sibling links. When oldChild was last, it is
    // null and newChild is appended.
    Node aRefChild = oldChild.getNextSibling();
    // This removal and the insertion below post two separate undoable edits.
    __removeChild(oldChild, true);
    _insertBefore(newChild, aRefChild);
    return oldChild;
  }

  private void setFirstChild(Node aNewValue) {
    firstChild = aNewValue;
  }

  private void setLastChild(Node aNewValue) {
    lastChild = aNewValue;
  }

  private void setNextSibling(Node aNewValue) {
    nextSibling = aNewValue;
  }

  protected void setNodeName(String aNewValue) {
    nodeName = aNewValue;
  }

  protected void setNodeType(short aNewValue) {
    nodeType = aNewValue;
  }

  /**
   * Sets the value of this node as a String.
   * @exception DOMException
   *                NO_MODIFICATION_ALLOWED_ERR: Raised when the node is readonly.
   */
  public void setNodeValue(String nodeValue1)
    throws DOMException
  {
    if (isReadOnly()) {
      throw new ArkDOMException(
          DOMException.NO_MODIFICATION_ALLOWED_ERR,
            "this node is read-only!");
    }
    nodeValue = nodeValue1;
  }

  protected void setOwnerDocument(Document aNewValue) {
    ownerDocument = aNewValue;
  }

  /**
   * Walks the descendant iterator, setting each visited node's owner document. It is used to give
   * a whole subtree to a new document.
   */
  public void setOwnerDocumentRecursively(Document aNewValue) {
    NodeIterator aNodeIterator = getDescendantNodeIterator();
    Node aDescendant = aNodeIterator.toFirst();
    while (aDescendant != null) {
      ((ArkNode)aDescendant).setOwnerDocument(aNewValue);
      aDescendant = aNodeIterator.next();
    }
  }

  private void setParentNode(Node aNewValue) {
    parentNode = aNewValue;
  }

  private void setPreviousSibling(Node aNewValue) {
    previousSibling = aNewValue;
  }

  /**
   * Not guarded by the flag itself. The flag blocks insertBefore, removeChild, replaceChild and
   * setNodeValue on this node only, not on its children.
   */
  public void setReadOnly(boolean aNewValue) {
    readOnly = aNewValue;
  }


  public String toString() {
    DebuggingVisitor aDebuggingVisitor = new DebuggingVisitor();
    accept(aDebuggingVisitor);
    return aDebuggingVisitor.getInfo2();    
  }

  // DOM Level 2/3

  /**
   * This DOM has no namespaces: namespace URI, prefix and local name are always null.
   */
  public String getNamespaceURI() { return null; }

  public String getPrefix() { return null; }

  /**
   * Has no effect, since the namespace URI is null.
   */
  public void setPrefix(String prefix) throws DOMException { }

  public String getLocalName() { return null; }

  public boolean hasAttributes() {
    NamedNodeMap anAttributes = getAttributes();
    return anAttributes != null && anAttributes.getLength() > 0;
  }

  public boolean isSupported(String feature, String version) {
    return ArkDOMImplementation.getInstance().hasFeature(feature, version);
  }

  public String getBaseURI() { return null; }

  public short compareDocumentPosition(Node other) throws DOMException {
    throw new ArkDOMException(DOMException.NOT_SUPPORTED_ERR,
                              "compareDocumentPosition is not supported!");
  }

  /**
   * Text, CDATA, comment, processing instruction and attribute nodes give their value; the
   * document, document type and notation give null; other nodes join the text content of their
   * children, leaving out comments and processing instructions.
   */
  public String getTextContent() throws DOMException {
    switch (getNodeType()) {
      case Node.DOCUMENT_NODE:
      case Node.DOCUMENT_TYPE_NODE:
      case Node.NOTATION_NODE:
        return null;
      case Node.ELEMENT_NODE:
      case Node.DOCUMENT_FRAGMENT_NODE:
      case Node.ENTITY_NODE:
      case Node.ENTITY_REFERENCE_NODE:
        StringBuffer aBuffer = new StringBuffer();
        for (Node aChild = getFirstChild(); aChild != null; aChild = aChild.getNextSibling()) {
          if (aChild.getNodeType() != Node.COMMENT_NODE
              && aChild.getNodeType() != Node.PROCESSING_INSTRUCTION_NODE) {
            aBuffer.append(aChild.getTextContent());
          }
        }
        return new String(aBuffer);
      default:
        return getNodeValue();
    }
  }

  /**
   * Nodes that may have children lose them all and get one text node instead (none for null or
   * ""); the others take the text as their value. The document, document type and notation are
   * left as they are.
   */
  public void setTextContent(String textContent) throws DOMException {
    switch (getNodeType()) {
      case Node.DOCUMENT_NODE:
      case Node.DOCUMENT_TYPE_NODE:
      case Node.NOTATION_NODE:
        return;
      case Node.ELEMENT_NODE:
      case Node.DOCUMENT_FRAGMENT_NODE:
      case Node.ENTITY_NODE:
      case Node.ENTITY_REFERENCE_NODE:
        removeAllChildren();
        if (textContent != null && textContent.length() > 0) {
          insertBefore(new ArkText(textContent, getOwnerDocument()), null);
        }
        return;
      default:
        setNodeValue(textContent);
    }
  }

  public boolean isSameNode(Node other) { return other == this; }

  public String lookupPrefix(String namespaceURI) { return null; }

  /**
   * Without namespaces, the default namespace is always none.
   */
  public boolean isDefaultNamespace(String namespaceURI) { return namespaceURI == null; }

  public String lookupNamespaceURI(String prefix) { return null; }

  /**
   * Equal when type, name and value match, the attributes match by name, and the children match
   * one by one.
   */
  public boolean isEqualNode(Node arg) {
    if (arg == this) {
      return true;
    }
    if (arg == null || arg.getNodeType() != getNodeType()
        || !equalStrings(getNodeName(), arg.getNodeName())
        || !equalStrings(getNodeValue(), arg.getNodeValue())) {
      return false;
    }
    NamedNodeMap anAttributes = getAttributes();
    NamedNodeMap argAttributes = arg.getAttributes();
    if ((anAttributes == null) != (argAttributes == null)) {
      return false;
    }
    if (anAttributes != null) {
      int aLength = anAttributes.getLength();
      if (aLength != argAttributes.getLength()) {
        return false;
      }
      for (int i = 0; i < aLength; i++) {
        Node anAttr = anAttributes.item(i);
        Node argAttr = argAttributes.getNamedItem(anAttr.getNodeName());
        if (argAttr == null || !anAttr.isEqualNode(argAttr)) {
          return false;
        }
      }
    }
    Node aChild = getFirstChild();
    Node argChild = arg.getFirstChild();
    while (aChild != null && argChild != null) {
      if (!aChild.isEqualNode(argChild)) {
        return false;
      }
      aChild = aChild.getNextSibling();
      argChild = argChild.getNextSibling();
    }
    return aChild == null && argChild == null;
  }

  private static boolean equalStrings(String aString1, String aString2) {
    return (aString1 == null) ? aString2 == null : aString1.equals(aString2);
  }

  public Object getFeature(String feature, String version) { return null; }

  /**
   * No user data is kept, so nothing was set before.
   */
  public Object setUserData(String key, Object data, UserDataHandler handler) { return null; }

  public Object getUserData(String key) { return null; }

  /**
   * ArkElement merges its adjacent text nodes; other nodes only pass the call on to their
   * children.
   */
  public void normalize() {
    for (Node aChild = getFirstChild(); aChild != null; aChild = aChild.getNextSibling()) {
      aChild.normalize();
    }
  }
}
