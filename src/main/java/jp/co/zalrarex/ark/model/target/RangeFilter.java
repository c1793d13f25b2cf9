/*
 * Narrows a NodeIterator to the nodes lying within the span between two positions;
 * Range.getNodeIterator builds it with the sorted ends.
 */
package jp.co.zalrarex.ark.model.target;

import jp.co.zalrarex.ark.model.domex.NodeFilter;
import jp.co.zalrarex.ark.model.domex.NodeIterator;

import org.w3c.dom.Node;

public class RangeFilter extends NodeFilter {

	//---------------------------------------------------------------------
//	Constructor function.
	//---------------------------------------------------------------------
	RangeFilter(NodeIterator iterator, Position start, Position end) {

		super(iterator);
		this.start = start;
		this.end = end;
	}

	protected boolean match(Node node) {

		// A node passes when its end point (offset EON) lies after start and its beginning (offset
		// 0) does not lie after end.
		if ((start.comparePosition(new Position(node, Position.EON))	< 0) &&
				(end.comparePosition(new Position(node, 0)) >= 0)) {
			return true;
		}

		return false;
	}

	//---------------------------------------------------------------------
//	Instance variable.
	//---------------------------------------------------------------------
	private Position start = null;
	private Position end = null;
}
