/*
 * Marks a point in a DOM tree as a node plus an offset, where EON stands for the end of the node.
 * Ordering comes in two forms. The instance comparePosition leaves node order to
 * Targets.compareNode. The static form builds root-first ancestor paths with _getNodePath and
 * settles order by walking siblings. A position can also register itself with its NodeEx node, and
 * moveTo then carries that registration along when the node changes.
 */
package jp.co.zalrarex.ark.model.target;

import jp.co.zalrarex.ark.model.domex.NodeEx;

import org.w3c.dom.Node;

public class Position implements Target {

	/**
	 * Offset meaning the end of the node; both comparisons rank it after every other offset on the
	 * same node.
	 */
	public static final int EON	= -1;

	//---------------------------------------------------------------------
//	Constructor function.
	//---------------------------------------------------------------------
	public Position() {}

	public Position(Node node, int offset) {

		moveTo(node, offset);
	}

	//---------------------------------------------------------------------
//	[Private] Offset の比較
	//---------------------------------------------------------------------
	private static int _compareOffset(int offset1, int offset2) {
		// EON sorts last: (EON, 3) gives 1, (3, EON) gives -1, and (2, 5) gives the plain
		// difference -3.
		int result;

		if (offset1 == EON) {
			if (offset2 == EON) {
				result = 0;
			} else {
				result = 1;
			}
		} else if (offset2 == EON) {
			result = -1;
		} else {
			result = (offset1 - offset2);
		}

		return result;
	}

	//---------------------------------------------------------------------
//	[Private] Get <node parent path>
//	指定された Node の parent を path(array)に詰め込む。
	//---------------------------------------------------------------------
	private static Node[] _getNodePath(Node node) {
		Node[]	parentPath;			// <node parent path>
		Node	parentNode;			//	parent node
		int		pathIndex;			//	path element index
		int		pathIndexMax;		//	largest index of path element

		// <node parent path>作成のため、parent の数をカウント。
		pathIndexMax = 0;
		// Counts the node itself and each ancestor up to the root; for root R, child A and node N
		// the count is 3.
		parentNode = node;
		while (parentNode != null) {
			parentNode = parentNode.getParentNode();
			pathIndexMax++;
		}

		// The extra slot stays null so a walk over two paths stops there; the N example yields [R,
		// A, N, null].
		parentPath = new Node[pathIndexMax + 1];	// + <dummy node>
		parentPath[pathIndexMax] = null;

		// <node parent path>生成
		parentNode = node;
		for (pathIndex = pathIndexMax; pathIndex > 0; pathIndex--) {
			parentPath[pathIndex - 1] = parentNode;
			parentNode = parentNode.getParentNode();
		}

		return parentPath;
	}

	public Object clone() {

		try {
			return super.clone();
		} catch (Exception e) {
			throw new InternalError();
		}
	}

	public int compare(Target target) {

		if (this.equals(target)) {
			return Target.EQUAL;
		}
		// Relies on target returning non-null left and right positions. A point before the left
		// edge is LEFT_AWAY, one after the right edge is RIGHT_AWAY, and anything between is
		// INCLUDED.
		if (comparePosition(target.getLeftPosition()) < 0) {
			return Target.LEFT_AWAY;
		}
		if (target.getRightPosition().comparePosition(this) < 0) {
			return Target.RIGHT_AWAY;
		}
		return Target.INCLUDED;
	}

	public int comparePosition(Position position) {
		int	result;

		result = Targets.compareNode(this.getNode(), position.getNode());

		// 同じ位置に対しての比較
		if (result == 0) {
			if ((this.getOffset() == EON) && (position.getOffset() != EON)) {
				result = Integer.MAX_VALUE;
			} else if ((this.getOffset() != EON) && (position.getOffset() == EON)) {
				result = Integer.MIN_VALUE;
			} else {
				result = (this.getOffset() - position.getOffset());
			}
		}

		return (result);
	}

	public static int comparePosition(Position pos1, Position pos2) {
		return comparePosition(
				pos1.getNode(), pos1.getOffset(),
				pos2.getNode(), pos2.getOffset()
		);
	}
	
	/**
	 * Negative means (node1, offset1) comes first in document order and positive means it comes
	 * after; when the nodes are the same, the offsets decide.
	 */
	public static int comparePosition(Node node1, int offset1, Node node2, int offset2) {
		Node[]	parentPath1;		//	<parent path of node1> & current parent
		Node	parent1;			//  parent
		Node[]	parentPath2;
		Node	parent2;
		int		pathIndex;			//	パス中の要素へのインデックス。

		if (node1 == node2) {
			return _compareOffset(offset1, offset2);
		}

		parentPath1 = _getNodePath(node1);
		parentPath2 = _getNodePath(node2);

		// 同じ parent 上の比較用 pair(sibling)を探す。
		pathIndex = 0;
		while (parentPath1[pathIndex] == parentPath2[pathIndex]) pathIndex++;
		// A null where the paths diverge means that path ran out, so its node is an ancestor of
		// the other. Its offset is then weighed against 1: ancestor offset 0 gives -1 and EON
		// gives 1.
		if (parentPath1[pathIndex] == null) {
			// node1 は node2 の先祖
			return _compareOffset(offset1, 1);
		}
		if (parentPath2[pathIndex] == null) {
			// node2 は node1 の先祖
			return _compareOffset(1, offset2);
		}

		// 同じ parent を持つ 2 Node を sibling として pair にする。
		parent1 = parentPath1[pathIndex];
		// Both entries are children of the last shared ancestor, so they are siblings.
		parent2 = parentPath2[pathIndex];

		//	parent1 から sibling 順に node が接続されたもの。
		for ( ; (parent1 != parent2) && (parent1 != null); parent1 = parent1.getNextSibling());
		// Walking next siblings from node1's branch reaches node2's branch when that branch comes
		// later, giving -1. Running off the end gives 1.
		if (parent1 == null) {
			return 1;
		} else {
			return -1;
		}
	}

	public boolean equals(Object object) {

		if (object instanceof Position) {
			Position position = (Position) object;

			// Uses the same node and offset that hashCode combines.
			if ((this.getNode().equals(position.getNode())) &&
					(this.getOffset() == position.getOffset())) {
				return true;
			}
		}

		return false;
	}

	public Position getLeftPosition() {

		return this;
	}

	public Node getNode() {

		return node;
	}

	public Node[] getNodes() {

		return new Node[] {getNode()};
	}

	public int getOffset() {

		return offset;
	}

	public Position getRightPosition() {

		return this;
	}

	public int hashCode() {

		return getNode().hashCode() + getOffset();
	}

	public void moveTo(int offset) {

		this.offset = offset;
	}

	public void moveTo(Position position) {

		moveTo(position.getNode(), position.getOffset());
	}

	public void moveTo(Node node, int offset) {

		// When registered, the registration moves with the node: it is removed from the old node
		// before the field changes and added to the new node after.
		if (this.node != node) {
			if (this.node != null && this.registered) {
				((NodeEx) this.node).removePosition(this);
			}
			this.node = node;
			if (this.registered) {
				((NodeEx) this.node).addPosition(this);
			}
		}
		this.offset = offset;
	}

	/**
	 * The node must be a NodeEx because of the cast. Setting the flag afterwards makes later
	 * moveTo calls keep the node's registration in step.
	 */
	public void registerWithNode() {

		((NodeEx) getNode()).addPosition(this);
		this.registered = true;
	}

	public String toString() {

		return new StringBuffer("Position [node = ").append(getNode()).append(
						" offset = ").append(getOffset()).append("]").toString();
	}

	public void unregisterWithNode() {

		((NodeEx) getNode()).removePosition(this);
		// With the flag cleared, moveTo no longer touches node registrations.
		this.registered = false;
	}

	//---------------------------------------------------------------------
//	Instance variable.
	//---------------------------------------------------------------------
	private Node	node	= null;
	private int		offset	= 0;

	private boolean registered	= false;
}
