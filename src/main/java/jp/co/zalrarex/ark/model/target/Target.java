package jp.co.zalrarex.ark.model.target;

import org.w3c.dom.Node;

public interface Target extends Cloneable {

	/**
	 * Each constant is a distinct bit, listed from left to right, so compareRange can OR them:
	 * LEFT_TOUCH|INCLUDE is 0x0022.
	 */
	public final int	LEFT_AWAY		= 0x0001;
	public final int	LEFT_TOUCH		= 0x0002;
	public final int	LEFT_CROSS		= 0x0004;
	public final int	INCLUDED		= 0x0008;
	public final int	EQUAL			= 0x0010;
	public final int	INCLUDE			= 0x0020;
	public final int	RIGHT_CROSS		= 0x0040;
	public final int	RIGHT_TOUCH		= 0x0080;
	public final int	RIGHT_AWAY		= 0x0100;
/**
 * Returns a shallow copy of this object.
 */
	public Object clone();
/**
 *	Returns the position relation of this to the passed Target,
 *	as one of the relation constants above.
 */
	public int compare(Target tgt);
/**
 * Returns the nodes of this target.
 */
	public Node[] getNodes();
/**
 * Returns left position.
 * @return the left position, or null if this target has none.
 * if this is 'a' Position, getLeftPosition() == this object is must be.
 */
	public Position getLeftPosition();
/**
 * Returns right position.
 * @see #getLeftPosition()
 */
	public Position getRightPosition();
}
