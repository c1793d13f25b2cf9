/*
 * Repairs table markup met directly inside TABLE by opening the TR and TD that the input left out
 * before text or a stray start tag.
 */
package jp.co.zalrarex.io.dom;

/**
 * ◎TABLEParsingState: TABLE要素探索中の状態を表す。
 */
class TABLEParsingState extends DefaultParsingState {

	/**
	 * TABLE要素探索中の状態を作成する。
	 */
	TABLEParsingState(HTMLParser parser) {
		super(parser);
	}

	// テキストが存在する場合は、途中に足りないタグを補う。
	public void parseText(Token token) {
		String text = DefaultParsingState.trimText(token.getData());
		// Blank text, for which trimText yields null, is dropped, so no empty row is made.
		if (text != null) {
			parser.startElement("TR", null);
			parser.startElement("TD", null);
			super.parseText(token);
		}
	}

	public void reviseStartTag(String name) {
		// TD要素とTH要素のときは、前にタグを補う。
		if (name.equals("TD") || name.equals("TH")) {
			parser.startElement("TR", null);
		}

		// 以下の要素のときは、これまでに読み込んだ要素に続けて
		// そのまま処理を続行。
		else if (!(	name.equals("TR")
				||	name.equals("THEAD")
				||	name.equals("TBODY")
				||	name.equals("TFOOT")
				||	name.equals("CAPTION")
				||	name.equals("COLGROUP")
				||	name.equals("COL") )) {

			// Any other tag, such as B right after TABLE, gets both TR and TD opened so it lands
			// in a cell.
			parser.startElement("TR", null);
			parser.startElement("TD", null);
		}
	}
}
