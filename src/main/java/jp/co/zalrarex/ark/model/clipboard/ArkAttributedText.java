/*
 * Holds a cut or copied fragment of the document as a DOM node, together with the positions that
 * bound it, so that the whole fragment can go onto a clipboard as one object.
 */
package jp.co.zalrarex.ark.model.clipboard;

import java.awt.datatransfer.DataFlavor;

import jp.co.zalrarex.ark.model.target.Position;

import org.w3c.dom.Node;

public class ArkAttributedText {
	
	public Node root = null;					//cutした文字集合でできたNODE
	public Position start = null;				//文字集合の最初の文字の前方のposition
	public Position end = null;					//文字集合の最後の文字の後方のposition
	public boolean inSameBlock = false;			//開始文字と終了文字が同じblockに所属していたらtrue

	/**
	 * ArkTransferableData serves this object under this flavor. It matches requests with equals,
	 * so a receiver must ask with this same flavor to get the fragment back.
	 */
	static public DataFlavor attributedTextFlavor
		= new DataFlavor(ArkAttributedText.class, "Ark attributed text");

	/**
	 * ctor
	 */
	public ArkAttributedText(Node root, Position start, Position end, boolean inSameBlock) {
		this.root = root;
		this.start = start;
		this.end = end;
		this.inSameBlock = inSameBlock;
	}
}
