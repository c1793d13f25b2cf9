/*
 * Handles tokens inside a PRE element so that markup and line breaks survive as content. Start and
 * end tags of inline elements other than BIG, OBJECT, SMALL, SUP and SUB, as well as the PRE end
 * tag, go to DefaultParsingState as real elements; every other tag is written back as literal
 * text. In text, each tab becomes a space and each '\n' becomes a BR element, and parser.normalize
 * runs after each insertion.
 */
package jp.co.zalrarex.io.dom;

import jp.co.zalrarex.ark.model.HTMLTagID;

import org.w3c.dom.Document;
import org.w3c.dom.Text;

class PREParsingState extends DefaultParsingState {
	
	// constructor
	PREParsingState(HTMLParser parser) {
		super(parser);
	}

	public void parseEndTag(Token token) {
		String name = token.getData();
		if (name.equals("PRE")) {
			super.parseEndTag(token);
			return;
		}
		if (HTMLTagID.isInline(HTMLTagID.getTagID(name))
			&& (! name.equals("BIG") && ! name.equals("OBJECT")
				&& ! name.equals("SMALL") && ! name.equals("SUP")
				&& ! name.equals("SUB"))) {
			super.parseEndTag(token);
			return;
		}
		else {
			// The tag is rebuilt from the token's name alone, so any attributes the end tag had
			// are not shown.
			Text text = parser.getDocument().createTextNode("</" + name + ">");
			parser.insertNode(text);
			parser.normalize();
			return;
		}
	} // parseEndTag()

	public void parseStartTag(Token token) {
		String name = token.getData();
		if (HTMLTagID.isInline(HTMLTagID.getTagID(name))
			&& (! name.equals("BIG") && ! name.equals("OBJECT")
				&& ! name.equals("SMALL") && ! name.equals("SUP")
				&& ! name.equals("SUB"))) {
			super.parseStartTag(token);
			return;
		}
		else {
			// Attributes are rebuilt as name="value", and a null value emits only the name, so
			// {"a","1","b",null} on X gives <X a="1" b>.
			String[] attrs = token.getAttributes();
			StringBuffer attrStr = new StringBuffer();
			if (attrs != null) {
				for (int i=0; i<attrs.length; i+=2) {
					attrStr.append(" ");
					attrStr.append(attrs[i]);
					if (attrs[i+1] != null) { // when value is not omitted.
						attrStr.append("=\"");
						attrStr.append(attrs[i+1]);
						attrStr.append("\"");
					}
				}
			}
			Text text = parser.getDocument().createTextNode("<" + name + attrStr.toString() + ">");
			parser.insertNode(text);
			parser.normalize();
			return;
		}
	} //parseStartTag()

	public void parseText(Token token) {
		Document dom = parser.getDocument();
		String text = translateTabIntoSpace(token.getData());
		if (text == null) return;
		int length = text.length();
		int i = 0;
		// Splits on '\n' without creating empty text nodes: "a\nb" gives text "a", BR, text "b",
		// and "\n\n" gives two BRs.
		while (i < length) {
			int begin = i;
			while (i < length && text.charAt(i) != '\n') i++;
			if (begin < i) {
				Text textNode = dom.createTextNode(text.substring(begin, i));
				parser.insertNode(textNode);
			}
			if (i < length) {
				// LF char found. insert a BR Element.
				parser.startElement("BR", null);
				i++;
			}
		}
		parser.normalize();
		return;
	} // parseText()
	
	/**
	 * Left empty, so start tags are never revised while in this state.
	 */
	public void reviseStartTag(String tagName) {
		return;
	}

	/**
	 * Each tab becomes exactly one space with no column alignment, so "a\tb" becomes "a b".
	 */
	private String translateTabIntoSpace(String text) {
		char[] data = text.toCharArray();
		int length = data.length;
		for (int i=0; i<length; i++) {
			if (data[i] == '\t') data[i] = ' ';
		}
		return new String(data);
	} // translateTabIntoSpace()	

} // class PREParsingState
