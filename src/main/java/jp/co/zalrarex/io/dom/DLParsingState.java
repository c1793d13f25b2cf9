package jp.co.zalrarex.io.dom;

class DLParsingState extends DefaultParsingState {

	DLParsingState(HTMLParser parser) {
		super(parser);
	}

	public void parseText(Token text) {
		// Text directly inside DL is wrapped in a new DD first. Text of blanks alone is dropped
		// and opens no DD.
		if (!TokenFilter.isIgnorable(text.getData())) {
			parser.startElement("DD", null);
			super.parseText(text);
		}
	}

	public void reviseStartTag(String tagName) {
		// Any other start tag opens a DD first, so its content lands inside a DD.
		if ( !(tagName.equals("DT") || tagName.equals("DD")) ) {
			// implicitly add an open element (<DD>).
			parser.startElement("DD", null);
		}
	}

}
