/*
 * Walks a node subtree with a NodeIterator while keeping a stack of style contexts that mirrors
 * the path to the current node: the root style at the bottom, a factory-made context for each
 * element, and the parent's context reused for other nodes. init must come first; next, previous
 * and toNode pop and push so the top is the current node's style.
 */
package jp.co.zalrarex.ark.view.style;

import java.util.Stack;

import jp.co.zalrarex.ark.model.domex.NodeEx;
import jp.co.zalrarex.ark.model.domex.NodeIterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * ノードの木構造を歩いて、対応するStyleContextを順次返すためのクラスです。
 * 基本的なトラバーサル機能はNodeIteratorの機能で提供されます。
 */
public class StyleIterator {

  boolean isEOT;
  Node rootNode;    // RootNode to walk
  NodeIterator ni;  // Node Iterator
  int rootLevel;    // RootNode's Level
  int prevLevel;
  Stack styleStack = new Stack(); // StyleContext Stack

  StyleFactory factory;

  // NI内で歩いているNodeから、StyleContextを作成して、Stackにつむ
  final void __push(Node n) {
    StyleContext ps;
    if (n.getNodeType() == Node.ELEMENT_NODE) {
      ps = factory.createStyle((Element)n, currentStyle());
    } else {
      ps = currentStyle();
    }
    styleStack.push(ps);
  }

  final void _pop() {
    styleStack.pop();
  }

  final void _push(Node n) {
    __push(n);
  }

  final void _pushTo(Node n, Node tn) {
    if (n == tn) {
      return;
    }
    _pushTo(n.getParentNode(), tn);
    _push(n);
  }

  public final int currentLevel() {
    return ni.getCurrentLevel();
  }
  public final Node currentNode() {
    return ni.getCurrentNode();
  }
  public final StyleContext currentStyle() {
    return (StyleContext)styleStack.peek();
  }
  public void init(Node rootNode, StyleContext rootStyle, StyleFactory factory) {
    ni = ((NodeEx)rootNode).getDescendantNodeIterator();
    rootLevel = ni.getCurrentLevel();
    this.rootNode = rootNode;
    this.factory = factory;
    isEOT = false;
    ni.toFirst();
    styleStack.setSize(0);
    styleStack.push(rootStyle);
  }
  public final boolean isEndOfTree() {
    return isEOT;
  }
  public final boolean isRootNode(Node n) {
    return rootNode == n;
  }
  /**
   * Pops once per level from the new level up to the old one, then pushes the new node: from level
   * 3, a sibling at 3 pops one, a child at 4 pops none, and a node at 2 pops two. At or above the
   * root level only the end flag is set.
   */
  public void next() {
    int prev = ni.getCurrentLevel();
    ni.next();
    int n = ni.getCurrentLevel();

    if (n > rootLevel) {
      for (int i = n; i <= prev; ++i) {
        _pop();
      }
      _push(currentNode());
    } else {
      isEOT = true;
    }
  }
  /**
   * Pops the old node, then pushes the new node's ancestors below the old node's parent and then
   * the new node; nothing is pushed when the new node is that parent.
   */
  public void previous() {
    ni.getCurrentLevel();
    Node cNode = currentNode();
    Node pNode = cNode.getParentNode();
    ni.previous();
    if (ni.getCurrentLevel() > rootLevel) {
      _pop();
      _pushTo(ni.getCurrentNode(), pNode);
    }
  }
  public final Node rootNode() {
    return rootNode;
  }
  public void toFirst() {
    isEOT = false;
    ni.toFirst();
    styleStack.setSize(1);
  }

  /**
   * 指定されたノード位置へイテレータを移動します。
   * @param n ノード
   */
  public void toNode(Node n) {
    toFirst();
    if (n != null) {
      ni.setCurrentNode(n);
      _pushTo(n, rootNode);
    } else {
      ni.toLast();
      ni.next();
      isEOT = true;
    }
  }

}
