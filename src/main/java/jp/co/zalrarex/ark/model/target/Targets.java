/*
 * Orders DOM nodes by document order and provides a Comparator that sends Target pairs to
 * compareTargetPosition and orders other objects by hash code. compareNode builds each node's
 * ancestor list with createParentList, then pops both lists from the root end until they differ.
 */
package jp.co.zalrarex.ark.model.target;

import java.io.Serializable;
import java.util.Comparator;
import java.util.LinkedList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Targets implements Comparator, Serializable {
	
	/**
	 * Pairs of Targets go to compareTargetPosition; other objects are ordered by
	 * their hash codes.
	 */
	public int compare(Object o1, Object o2) {

		if (o1 instanceof Target && o2 instanceof Target) {
			return compareTargetPosition((Target) o1, (Target) o2);
		}
		return (o1.hashCode() < o2.hashCode() ? -1 : (o1.hashCode() == o2.hashCode() ? 0 : 1));
	}

	public static int compareNode(Node node1, Node node2){
		LinkedList parents1;
		LinkedList parents2;
		Node temp1;
		Node temp2;

		if (node1.equals(node2)){
			return 0;
		}

		parents1 = createParentList(node1);
		parents2 = createParentList(node2);

		while (parents1.size() > 0 && parents2.size() > 0) {
			temp1 = (Node)parents1.removeLast();
			temp2 = (Node)parents2.removeLast();
			// At the first divergence the two nodes share a parent, so whichever appears first
			// among its children comes first. Divergence at the root means separate trees and
			// raises InternalError.
			if (!temp1.equals(temp2)) {
				Node parent = temp1.getParentNode();
				if (parent == null) {
					throw new InternalError("Node1 and Node2 are not in same Document.");
				}
				NodeList nodeList = parent.getChildNodes();
				for (int i = 0; i < nodeList.getLength(); i++) {
					Node node = nodeList.item(i);
					if (node.equals(temp1)) {
						return -1;
					}
					if (node.equals(temp2)) {
						return 1;
					}
				}
				throw new InternalError("Node1 or Node2 has illegal parent-child connection.");
			}
		}

		// Without a divergence one node is an ancestor of the other, and its shorter list puts it
		// first; depths 1 and 3 give 0 - 2 = -2.
		return parents1.size() - parents2.size();
	}

	public static int compareTargetPosition(Target target1, Target target2) {

		return 0;
	}

	static LinkedList createParentList(Node node){
		// The node comes first and the root last, so removeLast yields the root first.
		LinkedList parents = new LinkedList();
		while (node != null) {
			parents.add(node);
			node = node.getParentNode();
		}
		return parents;
	}

}
