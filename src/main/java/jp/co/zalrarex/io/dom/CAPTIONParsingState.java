/*
 * Parsing state for an open CAPTION: ending a TD, TH, TR, THEAD, TBODY, TFOOT, COL, COLGROUP or
 * TABLE first closes the caption implicitly.
 */
package jp.co.zalrarex.io.dom;

class CAPTIONParsingState extends DefaultParsingState {

	CAPTIONParsingState(HTMLParser parser) {
		super(parser);
	}

	public void reviseEndTag(String tagName) {
		if ( tagName.equals("TD") || tagName.equals("TH") || tagName.equals("TR") || tagName.equals("THEAD")
		|| tagName.equals("TBODY") || tagName.equals("TFOOT") || tagName.equals("COL") || tagName.equals("COLGROUP") ||
		tagName.equals("TABLE") ) {
			// auto close
			parser.endElement("CAPTION");
		}
	}

}
