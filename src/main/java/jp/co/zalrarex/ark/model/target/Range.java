/*
 * Spans two targets, start and end, kept in the order given rather than in document order; a null
 * end makes the range null. The left and right accessors sort the two ends: targets through
 * Target.compare, positions through the static Position.comparePosition. compare and compareRange
 * report how this range relates to another as Target constants. getNodeIterator passes the common
 * ancestor's descendants through a RangeFilter to keep the covered nodes.
 */
package jp.co.zalrarex.ark.model.target;

import jp.co.zalrarex.ark.model.domex.NodeEx;
import jp.co.zalrarex.ark.model.domex.NodeIterator;

import org.w3c.dom.Node;

public class Range implements Target {

	//---------------------------------------------------------------------
//	Constructor function.
	//---------------------------------------------------------------------
	public Range() {

		// Null as both ends gives a null range.
		this(null);
	}

	public Range(Target target) {

		this(target, target);
	}

	public Range(Target start, Target end1) {

		this.start = start;
		this.end = end1;
	}

	//---------------------------------------------------------------------
//	[Private] Get 2 node の共通親 node。
	//---------------------------------------------------------------------
	private static Node getCommonParent(Node node1, Node node2) {
		Node	parent1;			//	[loop INTERNAL USE] 親 ptr.
		Node	parent2;			//	[loop INTERNAL USE] 親 ptr.
		int		level1;				//	[loop INTERNAL USE] current level of parent1.
		int		level2;				//	[loop INTERNAL USE] current level of parent2.
		int		level;

		// Climbs the deeper node until both sit on the same NodeEx level, then climbs both
		// together until they meet; levels 5 and 3 mean two lone steps for node1.
		parent1 = node1;
		parent2 = node2;
		level1 = ((NodeEx) parent1).getLevel();
		level2 = ((NodeEx) parent2).getLevel();
		if (level1 > level2) {
			for (level = level1; level > level2; level--) {
				parent1 = parent1.getParentNode();
			}
		} else if (level1 < level2) {
			for (level = level2; level > level1; level--) {
				parent2 = parent2.getParentNode();
			}
		}
		while (parent1 != parent2) {
			parent1 = parent1.getParentNode();
			parent2 = parent2.getParentNode();
		}

		return parent1;
	}

	public Object clone() {
		Range	range = null;

		try {
			range = (Range) super.clone();
		} catch (Exception e) {
			throw new InternalError();
		}
		// The ends are cloned as well, so the copy holds its own end objects instead of sharing
		// this range's.
		range.start = (Target) this.start.clone();
		range.end = (Target) this.end.clone();

		return range;
	}

	public int compare(Target target) {
		Target	left = null;
		Target	right = null;
		int		result1;
		int		result2;

		// A null range has no ends to compare, so it is rejected.
		if (isNull()) {
			throw new IllegalArgumentException();
		}
		if (this.equals(target)) {
			return Target.EQUAL;
		}
		left = getLeftTarget();
		right = getRightTarget();
		// The two ends' relations to target are combined. For example, a left end at LEFT_AWAY and
		// a right end INCLUDED means the range starts before target and ends inside it, giving
		// LEFT_CROSS.
		result1 = left.compare(target);		// Left Target の角位置との関係
		result2 = right.compare(target);	// Right Target の角位置との関係
		switch (result1) {
			case Target.LEFT_AWAY:
			case Target.LEFT_CROSS:
				switch (result2) {
					case Target.LEFT_AWAY:
						return Target.LEFT_AWAY;
					case Target.LEFT_CROSS:
					case Target.INCLUDED:
						return Target.LEFT_CROSS;
					case Target.EQUAL:
					case Target.INCLUDE:
					case Target.RIGHT_CROSS:
					case Target.RIGHT_AWAY:
						return Target.INCLUDE;
				}
				throw new InternalError();

			case Target.INCLUDED:
				switch (result2) {
					case Target.INCLUDED:
						return Target.INCLUDED;
					case Target.RIGHT_CROSS:
					case Target.RIGHT_AWAY:
						return Target.RIGHT_CROSS;
				}
				throw new InternalError();

			case Target.EQUAL:
				switch (result2) {
					case Target.EQUAL:
						return Target.EQUAL;
					case Target.RIGHT_CROSS:
					case Target.RIGHT_AWAY:
						return Target.INCLUDE;
				}
				throw new InternalError();

			case Target.INCLUDE:
				// target が完全に範囲内に含まれている。
				return Target.INCLUDE;

			case Target.RIGHT_CROSS:
				return Target.RIGHT_CROSS;

			case Target.RIGHT_AWAY:
				return Target.RIGHT_AWAY;
		}
		throw new InternalError();
	}

	public int compareRange(Range range) {
		Position	pos1l;	// 1st range left position
		Position	pos1r;	// 1st range right position
		Position	pos2l;	// 2nd range left position
		Position	pos2r;	// 2nd range right position
		int			res1;
		int			res2;
		int			res3;
		int			res4;
		int			result;

		result = 0;

		pos1l = getLeftPosition();
		pos1r = getRightPosition();
		pos2l = range.getLeftPosition();
		pos2r = range.getRightPosition();

		// Disjoint cases come first. This range's right end before the other's left end is
		// LEFT_AWAY; its left end after the other's right end is RIGHT_AWAY.
		res2 = Position.comparePosition(pos1r, pos2l);
		if (res2 < 0) {
			return Target.LEFT_AWAY;
		}
		res4 = Position.comparePosition(pos1l, pos2r);
		if (res4 > 0) {
			return Target.RIGHT_AWAY;
		}

		res1 = Position.comparePosition(pos1l, pos2l);
		res3 = Position.comparePosition(pos1r, pos2r);

		// Partial overlap: starting before the other and ending inside it is LEFT_CROSS, and the
		// mirror case is RIGHT_CROSS.
		if ((res1 < 0) && (res2 > 0) && (res3 < 0)) {
			return Target.LEFT_CROSS;
		}
		if ((res1 > 0) && (res4 < 0) && (res3 > 0)) {
			return Target.RIGHT_CROSS;
		}
		
		// Otherwise flags are ORed together. For [a, b] against [b, c] with a < b < c, res2 is 0
		// while res1 and res3 are negative, so only LEFT_TOUCH is set. Identical ranges get
		// INCLUDE, INCLUDED and EQUAL.
		if (res2 == 0) result |= Target.LEFT_TOUCH;
		if (res4 == 0) result |= Target.RIGHT_TOUCH;
		if ((res1 <= 0) && (res3 >= 0)) result |= Target.INCLUDE;
		if ((res1 >= 0) && (res3 <= 0)) result |= Target.INCLUDED;
		if ((result & Target.INCLUDE) != 0 && (result & Target.INCLUDED) != 0) {
			result |= Target.EQUAL;
		}

		return result;
	}
	
	public boolean equals(Object object) {

		if (object instanceof Range) {
			Range range = (Range) object;

			// Two null ranges are equal; a null and a non-null range never are. Otherwise the
			// sorted ends are compared, so ranges with start and end swapped are equal.
			if (this.isNull() || range.isNull()) {
				return this.isNull() && range.isNull();
			}
			if (getLeftTarget().equals(range.getLeftTarget()) &&
						getRightTarget().equals(range.getRightTarget())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Unlike equals, start and end must match in the order given.
	 */
	public boolean equalsSensitive(Range range) {

		if (this.isNull() || range.isNull()) {
			return this.isNull() && range.isNull();
		}
		if (getStart().equals(range.getStart()) &&
				getEnd().equals(range.getEnd())) {
			return true;
		}

		return false;
	}

	public Target getEnd() {

		return end;
	}

	public Position getLeftPosition() {
		Position pos1;
		Position pos2;

		// Both ends must be Positions because of the casts. The earlier one in document order is
		// returned, and end on a tie.
		pos1 = (Position) this.start;
		pos2 = (Position) this.end;
		if (!isNull()) {
			return (Position.comparePosition(pos1, pos2) < 0)? pos1 : pos2;
		} else {
			return null;
		}
	}

	public Target getLeftTarget() {

		if (isNull()) {
			return null;
		}
		// EQUAL and INCLUDE fall to start, INCLUDED to end.
		switch (start.compare(end)) {
			case Target.LEFT_AWAY:
			case Target.LEFT_CROSS:
			case Target.EQUAL:
			case Target.INCLUDE:
				return start;
			case Target.INCLUDED:
			case Target.RIGHT_CROSS:
			case Target.RIGHT_AWAY:
				return end;
		}
		throw new InternalError();
	}

	public NodeIterator getNodeIterator() {
		Node	leftNode;
		Node	rightNode;
		Node	parent;

		// Only nodes under the lowest common ancestor of the two end nodes are visited;
		// RangeFilter then drops those outside the positions.
		leftNode = getLeftPosition().getNode();
		rightNode = getRightPosition().getNode();
		parent = getCommonParent(leftNode, rightNode);

		return new RangeFilter(
							((NodeEx) parent).getDescendantNodeIterator(),
							getLeftPosition(), getRightPosition()
				);
	}

	public Node[] getNodes() {

		return new Node[] {};
	}

	public Range getPositionRange() {

		// Start and end of the new range are the sorted positions.
		return new Range(getLeftPosition(), getRightPosition());
	}

	public Position getRightPosition() {
		Position	pos1;
		Position	pos2;

		pos1 = (Position) this.start;
		pos2 = (Position) this.end;
		if (!isNull()) {
			// Mirror of getLeftPosition; on a tie start is returned, so left and right are then
			// different objects.
			return ((Position.comparePosition(pos1, pos2) < 0)? pos2 : pos1);
		} else {
			return null;
		}
	}

	public Target getRightTarget() {

		if (isNull()) {
			return null;
		}
		switch (start.compare(end)) {
			case Target.LEFT_AWAY:
			case Target.LEFT_CROSS:
			case Target.INCLUDED:
			case Target.EQUAL:
				return end;
			case Target.RIGHT_CROSS:
			case Target.RIGHT_AWAY:
			case Target.INCLUDE:
				return start;
		}
		throw new InternalError();
	}

	public Target getStart() {

		return start;
	}

	public int hashCode() {

		if (isNull()) {
			return 0;
		}

		// The sum does not change when start and end are swapped, in line with equals.
		return getStart().hashCode() + getEnd().hashCode();
	}

	public boolean isNull() {

		// Only end decides whether the range is null.
		return (end == null);
	}

	public boolean isSameTarget() {

		if (isNull()) {
			return false;
		}

		return end.equals(start);
	}

	public void setEnd(Target end) {

		// Setting an end on a null range also sets start, leaving a one-point range.
		if (isNull()) {
			start = end;
		}
		this.end = end;
	}

	public void setSameTarget(Target target) {

		end = start = target;
	}

	public void setStart(Target target) {

		// Likewise, setting start on a null range also sets end, so isNull turns false.
		if (isNull()) {
			end = target;
		}
		start = target;
	}

	public String toString() {

		return new StringBuffer("range").append(
						" start = {").append(getStart()).append(
						"} end = {").append(getEnd()).append("}").toString();
	}

	//---------------------------------------------------------------------
//	Instance variable.
	//---------------------------------------------------------------------
	protected Target start;
	protected Target end;
}
