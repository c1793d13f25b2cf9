/*
 * Holds the cursor rectangle together with its line and block info. The copy constructor shares
 * the source's three references, and a null source leaves all fields null.
 */
package jp.co.zalrarex.ark.view.caret;

import java.awt.Rectangle;

public class CursorInfo
{

	Rectangle	cursorRect;
	LineInfo	lineInfo;
	BlockInfo	blockInfo;

	public CursorInfo() {
	}

	public CursorInfo(CursorInfo info) {
		if (info != null) {
			this.cursorRect = info.cursorRect;
			this.lineInfo   = info.lineInfo;
			this.blockInfo  = info.blockInfo;
		}
	}

	public boolean equals(Object o) {
		if (o instanceof CursorInfo) {
			CursorInfo info = (CursorInfo)o;
			// Calls equals on this object's own fields, so all three must be set before comparing.
			return (	lineInfo.equals(info.lineInfo) &&
						blockInfo.equals(info.blockInfo) &&
						cursorRect.equals(info.cursorRect)
			);
		}
		return false;
	}

	public BlockInfo getBlockInfo() {
		return blockInfo;
	}

	public Rectangle getCursorRect() {
		return cursorRect;
	}

	public LineInfo getLineInfo() {
		return lineInfo;
	}

	public void setBlockInfo(BlockInfo value) {
		blockInfo = value;
	}

	public void setCursorRect(Rectangle rect) {
		cursorRect = rect;
	}

	public void setLineInfo(LineInfo value) {
		lineInfo = value;
	}

}
