/*
 * Handles end tags met inside a table cell, closing a cell, row or section only when the parser
 * finds one open, and ignoring all other end tags.
 */
package jp.co.zalrarex.io.dom;

/**
 * ◎TDParsingState: TD要素探索中の状態を表す。
 */
class TDParsingState extends DefaultParsingState {

	/**
	 * TD要素探索中の状態を作成する。
	 */
	TDParsingState(HTMLParser parser) {
		super(parser);
	}

	/**
	 * Each branch asks the parser for a matching open element and does nothing when it returns
	 * null.
	 */
	public void reviseEndTag(String name) {
		// 以下の終了タグのときにこれまでに読み込んだ要素を閉じる。
		if (name.equals("TD") || name.equals("TH")) {
			String previous = parser.findTD();
			if (previous != null) {
				parser.endElement(previous);
			}
		}

		// TR要素の終了タグのときは、前にTR要素がある場合のみ閉じる。
		else if (name.equals("TR")) {
			String previous = parser.findTR();
			if (previous != null) {
				parser.endElement(previous);
			}
		}

		// TBODY要素などの終了タグは、前にTBODY要素がある場合のみ閉じる。
		else if (name.equals("THEAD") || name.equals("TBODY") || name.equals("TFOOT")) {
			String previous = parser.findTBODY();
			if (previous != null) {
				parser.endElement(previous);
			}
		}
	}
}
