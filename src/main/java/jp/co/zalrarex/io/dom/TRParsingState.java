/*
 * Repairs markup met inside a table row. Text gets a TD opened before it, and any start tag other
 * than TD or TH gets TR and TD opened. TR and section end tags close only what the parser finds
 * open.
 */
package jp.co.zalrarex.io.dom;

/**
 * ◎TRParsingState: TR要素探索中の状態を表す。
 */
class TRParsingState extends DefaultParsingState {

	/**
	 * TR要素探索中の状態を作成する。
	 */
	TRParsingState(HTMLParser parser) {
		super(parser);
	}

	// テキストが存在する場合は、途中に足りないタグを補う。
	public void parseText(Token token) {
		String text = DefaultParsingState.trimText(token.getData());
		if (text != null) {
			parser.startElement("TD", null);
			super.parseText(token);
		}
	}

	public void reviseEndTag(String name) {
		// TR要素の終了タグの場合は、前にTR要素がある場合のみ閉じる。
		if (name.equals("TR")) {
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

	public void reviseStartTag(String name) {
		// TD要素とTH要素以外のときは、TR要素とTD要素を補う。
		if (!(name.equals("TD") || name.equals("TH"))) {
			// For example, a B tag inside a row is placed in a new TR holding a new TD.
			parser.startElement("TR", null);
			parser.startElement("TD", null);
		}
	}
}
