/*
 * Repairs markup met inside a table section. Text, and start tags other than TR, get the missing
 * TR and TD opened first, and section end tags close the open section.
 */
package jp.co.zalrarex.io.dom;

/**
 * ◎TBODYParsingState: TBODY要素探索中の状態を表す。
 */
class TBODYParsingState extends DefaultParsingState {

	/**
	 * TBODY要素探索中の状態を作成する。
	 */
	TBODYParsingState(HTMLParser parser) {
		super(parser);
	}

	// テキストが存在する場合は、途中に足りないタグを補う。
	public void parseText(Token token) {
		String text = DefaultParsingState.trimText(token.getData());
		if (text != null) {
			parser.startElement("TR", null);
			parser.startElement("TD", null);
			super.parseText(token);
		}
	}

	public void reviseEndTag(String name) {
		if (name.equals("THEAD") || name.equals("TBODY") || name.equals("TFOOT")) {
			String previous = parser.findTBODY();
			// The element is closed only when findTBODY reports an open section; otherwise a stray
			// end tag is ignored.
			if (previous != null) {
				parser.endElement(previous);
			}
		}
	}

	public void reviseStartTag(String name) {
		// TD要素とTH要素のときは、前にTR要素を補う。
		if (name.equals("TD") || name.equals("TH")) {
			parser.startElement("TR", null);
		}

		// TR要素以外のときは、TR要素とTD要素を補う。
		else if (!(name.equals("TR"))) {
			parser.startElement("TR", null);
			parser.startElement("TD", null);
		}
	}
}
