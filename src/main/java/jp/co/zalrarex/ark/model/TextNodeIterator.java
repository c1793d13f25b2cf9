/*
 * Walks the nodes under a root in document order, forward or back, reporting only non-empty text
 * nodes and elements that StyleResolver treats as block or character-like. The position is a node
 * plus head, which tells whether the walk is at the node's start or its end, so an element with
 * children is passed twice, entering and leaving. The walk returns null once it leaves the root,
 * and returns nothing until setCurrentNode gives it a start.
 */
package jp.co.zalrarex.ark.model;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

class TextNodeIterator {
    private Node parent = null;
    private Node currentNode = null;
    /**
     * True at the start of currentNode, false at its end.
     */
    private boolean head = true;

    TextNodeIterator(Node parent) {
        this.parent = parent;
        this.currentNode = null;
    }

    /**
     * One step forward: from a node's start, descend to its first child; at the root's end, stop;
     * otherwise go to the next sibling's start or, with none, to the parent's end.
     */
    private Node _next() {
        if (currentNode.hasChildNodes() && head) {
            currentNode = currentNode.getFirstChild();
            head = true;
        } else if (currentNode == parent && !head) {
            currentNode = null;
        } else {
            Node sibling = currentNode.getNextSibling();
            if (sibling != null) {
                currentNode = sibling;
                head = true;
            } else {
                currentNode = currentNode.getParentNode();
                head = false;
            }
        }
        return currentNode;
    }

    /**
     * Mirror of _next: from a node's end, descend to its last child; at the root's start, stop;
     * otherwise go to the previous sibling's end or the parent's start.
     */
    private Node _previous() {
        if (currentNode.hasChildNodes() && !head) {
            currentNode = currentNode.getLastChild();
            head = false;
        } else if (currentNode == parent && head) {
            currentNode = null;
        } else {
            Node sibling = currentNode.getPreviousSibling();
            if (sibling != null) {
                currentNode = sibling;
                head = false;
            } else {
                currentNode = currentNode.getParentNode();
                head = true;
            }
        }
        return currentNode;
    }

    public Node getCurrentNode() {
        return currentNode;
    }

    private boolean isAncestorOf(Node ancestor, Node descendant) {
        while (descendant != null) {
            if (ancestor == descendant) return true;
            descendant = descendant.getParentNode();
        }
        return false;
    }

    /**
     * Repeats _next until it reaches a node worth reporting; empty text and other nodes are passed
     * over.
     */
    public Node next() {
        if (currentNode == null) {
            return null;
        }

        while (true) {
            if ((currentNode = _next()) == null) {
                return null;
            } else if (currentNode.getNodeType() == Node.TEXT_NODE) {
                if(((Text)currentNode).getLength() > 0)
                    return currentNode;
            } else if (currentNode.getNodeType() == Node.ELEMENT_NODE &&
                (StyleResolver.isBlock((Element)currentNode) ||
                    StyleResolver.isCharacterLikeElement((Element)currentNode)))
                return currentNode;
        }
    }

    public Node previous() {
        if (currentNode == null) {
            return null;
        }
        while (true) {
            if ((currentNode = _previous()) == null) {
                return null;
            } else if (currentNode.getNodeType() == Node.TEXT_NODE) {
                if(((Text)currentNode).getLength() > 0)
                    return currentNode;
            } else if (currentNode.getNodeType() == Node.ELEMENT_NODE &&
                (StyleResolver.isBlock((Element)currentNode) ||
                    StyleResolver.isCharacterLikeElement((Element)currentNode)))
                return currentNode;
        }
    }

    /**
     * A head of true places the walk before node's content, and false places it after.
     */
    public void setCurrentNode(Node node, boolean head) {
        this.currentNode = node;
        this.head = head;
    }

}
