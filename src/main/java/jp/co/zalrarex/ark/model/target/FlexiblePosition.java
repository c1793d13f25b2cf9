/*
 * A Position built only through the node-and-offset constructor; apply takes a position and does
 * nothing with it.
 */
package jp.co.zalrarex.ark.model.target;

import org.w3c.dom.Node;

public class FlexiblePosition extends Position {

	//---------------------------------------------------------------------
//	Constructor function.
	//---------------------------------------------------------------------
	public FlexiblePosition(Node node, int offset) {

		super(node, offset);
	}

	public void apply(Position position) {}
}
