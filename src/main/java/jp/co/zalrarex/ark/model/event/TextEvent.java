/*
 * Describes a change to a DOM text node: the node, a change-type code from the constants below,
 * and an offset into its text.
 */
package jp.co.zalrarex.ark.model.event;

import org.w3c.dom.Text;

public class TextEvent extends DocumentEvent
{
	private int changeType = 0;
	private int offset = 0;

	/**
	 * TextEvent.UPDATE is 4, the same number as ElementEvent.ATTRIBUTE, so these codes only make
	 * sense next to the event class that carries them.
	 */
	public final static int INSERT = 1;
	public final static int DELETE = 2;
	public final static int REPLACE = 3;
	public final static int UPDATE = 4;


	public TextEvent(Text text, int type, int offset)
	{
		super(text);
		changeType = type;
		this.offset = offset;
	}

	public int getChangeType()
	{
		return changeType;
	}

	public Text getChangedText()
	{
		return (Text)getChangedNode();
	}

	public int getOffset()
	{
		return offset;
	}
}
