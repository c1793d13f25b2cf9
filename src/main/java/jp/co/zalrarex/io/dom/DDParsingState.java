/*
 * Parsing state for definition-list content: a DT or DD end tag first closes the open element that
 * HTMLParser.findDD reports, if there is one.
 */
package jp.co.zalrarex.io.dom;

class DDParsingState extends DefaultParsingState {

	DDParsingState(HTMLParser parser) {
		super(parser);
	}

	public void reviseEndTag(String tagName) {
		if ( tagName.equals("DT") || tagName.equals("DD") ) {
			// implicitly end the open definition element.
			String parent = parser.findDD();
			if (parent != null) {
				parser.endElement(parent);
			}
		}
	}

}
