package jp.co.zalrarex.io.dom;

/**
 * ◎ULParsingState: UL要素探索中の状態を表す。
 */
class ULParsingState extends DefaultParsingState {

	/**
	 * UL要素探索中の状態を作成する。
	 */
	ULParsingState(HTMLParser parser) {
		super(parser);
	}

	// 常に一つ前にLI要素が存在することにする。
	public void parseText(Token token) {
		// Text of blanks alone is dropped and opens no LI.
		if (!TokenFilter.isIgnorable(token.getData())) {
			parser.startElement("LI", null);
			super.parseText(token);
		}
	}

	public void reviseStartTag(String name) {
		// UL要素とOL要素以外のときは、LI要素でなければLI要素を補う。
		if (!(name.equals("UL") || name.equals("OL"))) {
			if (!name.equals("LI")) {
				parser.startElement("LI", null);
			}
		}

		// 以下の要素のときは、無条件で前にLI要素を補う。
		else {
			// A nested UL or OL also gets an LI opened first, so the inner list sits inside an
			// item.
			parser.startElement("LI", null);
		}
	}
}
